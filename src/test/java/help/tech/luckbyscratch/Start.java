/*
 * Helpers shared by the tests. signUp signs in user1 and replaces the whole Users/user1 record
 * with an email, a dollar string and a lives count. launch builds whichever activity the manifest
 * names as launcher, passing it the launch intent. The start test prints that screen's text after
 * seeding 5 lives.
 */
package help.tech.luckbyscratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Start {

    static void signUp(String dollar, int lives) {
        FirebaseAuth.getInstance().signIn("user1", "user@example.com");
        FirebaseDatabase.getInstance().getReference("Users").child("user1")
                .setValue(Map.of("email", "user@example.com", "dollar", dollar, "lives", lives));
    }

    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The unchecked cast is needed because Class.forName returns Class<?>.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        signUp("0.0", 5);
        System.out.println(shadowOf(launch().getWindow().getDecorView()).innerText());
    }
}
