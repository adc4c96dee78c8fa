set -e
S= P=
mkdir -p target/aar target/gen
for a; do
    d=target/aar/$(basename $a .aar)
    unzip -qo $a -d $d
    unzip -qo $d/classes.jar -d target/classes
    if [ -n "$(ls $d/res 2>/dev/null)" ]; then
        S="$S -S $d/res"
        P=$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $S \
    --extra-packages ${P#:} -J target/gen -F target/app.ap_
cp -r stubs/. target/gen
