/*
 * Runs a scratch-card game screen for the signed-in user, backed by Firebase Realtime Database
 * records under Users that hold a dollar balance and a count of lives. onCreate builds the won
 * dialog, wires the views, subscribes to the user's record by email, starts a once-per-second
 * countdown to tomorrow's midnight, and loads banner and interstitial ads. The subscription
 * refreshes the balance, the lives and the choice of card or timer whenever the record changes.
 * Scratching the card fully opens the won dialog, and its OK button calls updatedata, which spends
 * one life and adds the shown prize to the balance, then restarts this screen. Lives are reset to
 * 5 on the first launch of each new day through a date kept in shared preferences, and a watched
 * rewarded video raises them again.
 */
package help.tech.luckbyscratch;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.robinhood.ticker.TickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

public class ScratchActivity extends AppCompatActivity {
    private final String TAG = ScratchActivity.class.getSimpleName();

    FirebaseAuth firebaseAuth= FirebaseAuth.getInstance();
    String uid;
    String email;
    /**
     * Prize in cents for this screen instance, picked once when the activity is created:
     * nextInt(1,5) yields 1 to 4, so the prize text becomes "0.01" up to "0.04".
     */
    int winCash=ThreadLocalRandom.current().nextInt(1,5);
    /**
     * Lives from the latest snapshot delivered to the email query in onCreate; the rewarded-video
     * callback writes this value plus 5.
     */
    int scratchlives;

    CardView scratchLayout;
    LinearLayout timerLayout;

    TickerView dollarText;
    TickerView dollar_max_Text;
    TickerView livesText;
    TextView wonDollarText;
    TextView dialogText;
    TextView futureDateText;

    ScratchView scratchView;
    String date;
    /**
     * Tomorrow's date formatted as dd/MM/yyyy; it is both shown on screen and compared with the
     * stored date to detect a new day.
     */
    String futureDate;
    private TextView txtDay;
    private TextView txtHour;
    private TextView txtMinute;
    private TextView txtSecond;
    private TextView tvEventStart;
    private Handler handler;
    private Runnable runnable;
    ImageButton backBtn;
    Button adPlayBtn;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mAd;

   boolean loadAd= false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // The won dialog is built before the views so the reveal listener and the buttons below
        // can capture it; being non-cancelable, it stays up until the OK button dismisses it.
        Dialog won = new Dialog(this);
        won.requestWindowFeature(Window.FEATURE_NO_TITLE);
        won.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        won.setContentView(R.layout.won_dilog);
        won.getWindow().getAttributes().windowAnimations=R.style.MyAnimation_Window;
        won.setCancelable(false);

        adPlayBtn= (Button) won.findViewById(R.id.adPlayBtn);
        adPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               loadRewardedVideoAd();
            }
        });

        futureDateText=(TextView)findViewById(R.id.futureDate);
        txtDay=(TextView) findViewById(R.id.textDay);
        txtHour=(TextView)findViewById(R.id.textHour);
        txtMinute=(TextView)findViewById(R.id.textMinuts);
        txtSecond=(TextView)findViewById(R.id.textSeconds);
        backBtn= (ImageButton) findViewById(R.id.scratchBackBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dollar_max_Text=(TickerView)findViewById(R.id.dollar_scratch_max);
        wonDollarText=(TextView)findViewById(R.id.wonDollarTv);
        dialogText=(TextView)won.findViewById(R.id.dollarDiloageTv);
        // str is captured by the reveal timer so the dialog shows the same prize as the card; a
        // winCash of 3 gives "0.03" in both places.
        String str = Integer.toString(winCash);
        wonDollarText.setText("0.0"+str);
        timerLayout=(LinearLayout) findViewById(R.id.timerLayout);
        scratchLayout=(CardView)findViewById(R.id.scratchCardLayout);
        dollarText=(TickerView)findViewById(R.id.dollarTv);
        livesText=(TickerView)findViewById(R.id.livesText);
        scratchView = (ScratchView) findViewById(R.id.scratch_view);

        //once the card is fully scratched, show the won dialog
        scratchView.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView scratchView) {
                // CountDownTimer fires onTick at start and about once a second for 3 seconds, so
                // show() and the text update repeat; the dialog text must hold the prize before OK
                // is pressed, because updatedata parses it.
                new CountDownTimer(3000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        won.show();
                        dialogText.setText("0.0"+str);
                    }

                    public void onFinish() {

                    }
                }.start();}

            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
            }
        });
        Button okBtn= (Button) won.findViewById(R.id.desmisButtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // updatedata's callback reads dialogText later, after this activity has finished,
                // and the fresh instance started here draws a new random prize.
                won.dismiss();
                updatedata(uid);
            startActivity(new Intent(ScratchActivity.this,ScratchActivity.class));
            finish();

            }
        });

        Button adPlayBtn1= (Button) won.findViewById(R.id.adPlayBtn);
        adPlayBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRewardedVideoAd();
            }
        });
        // Without a signed-in user, email and uid stay null, so the query below runs with a null
        // email and setPluslives is skipped.
        FirebaseUser user = firebaseAuth.getCurrentUser();
        if (user !=null){
            //user is signed in stay here
            email=user.getEmail();
            uid=user.getUid();


        }


        // A persistent listener: it fires now and again on every change to the matching record,
        // including the writes made by updatedata, setPluslives and the reward callback, so the
        // screen follows the database.
        Query query= FirebaseDatabase.getInstance().getReference("Users").orderByChild("email").equalTo(email);
        query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot ds:snapshot.getChildren()){
                    //got the required data

                    String dollar=""+ds.child("dollar").getValue();
                    String lives=""+ds.child("lives").getValue();
                    // Values arrive as text through string concatenation, and parseInt and
                    // parseDouble expect numeric content, for example lives "3" and dollar "1.53".
                    scratchlives=Integer.parseInt(lives);
                    dollarText.setText("$ "+dollar);
                    dollar_max_Text.setText("$ "+dollar);

                    // At a balance of 10 or more, for example "10.02", the plain ticker is hidden
                    // and the max ticker shown; below 10 the visibility set by the layout is left
                    // as it is.
                    if (10<=(Double.parseDouble(dollar))){
                        dollarText.setVisibility(View.GONE);
                        dollar_max_Text.setVisibility(View.VISIBLE);
                    }


                    livesText.setText(lives);
                    // Zero lives swaps the scratch card for the countdown panel; any other value
                    // shows the card and hides the timer.
                    if (lives.equals("0")){
                        scratchLayout.setVisibility(View.GONE);
                        timerLayout.setVisibility(View.VISIBLE);
                    }else
                    {
                        scratchLayout.setVisibility(View.VISIBLE);
                        timerLayout.setVisibility(View.GONE);

                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        // Tomorrow's date at day precision; countDownStart parses it back from futureDateText, so
        // that text must be set before the first tick.
        final SimpleDateFormat dm = new SimpleDateFormat("dd/MM/yyyy");
       final Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_MONTH, 1);
        futureDate = dm.format(cal.getTime());
        futureDateText.setText(futureDate);
        //count dwon start
        countDownStart();

         // The stored value is the tomorrow computed on the last launch that changed it; while the
         // day stays the same it matches futureDate, and on a later day it differs, so lives reset
         // at most once per day on this device.
         date= getSharedPreferences("Luck By Scratch",MODE_PRIVATE)
                .getString("futureDate","");


        if (date==null) {
            Toast.makeText(this, "Wellcome", Toast.LENGTH_SHORT).show();


        }else {
            if (!date.equals(futureDate)){
                // commit writes synchronously, so the new date is stored before the lives are
                // reset.
                getSharedPreferences("Luck By Scratch",MODE_PRIVATE).edit().putString("futureDate",futureDate).commit();
                if (uid!=null){
                    setPluslives(uid);
                }
            }

        }

        

        //Admob Add important for intialize

        MobileAds.initialize(this,
                getString(R.string.Admob_APP_ID));

        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        loadInterstitialAd();
        // The interstitial is loaded here and is shown only from showAd, once isLoaded reports
        // true.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.Admob_INTERSTITIAL_ID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        loadAd=false;

    }


    @Override
    protected void onDestroy() {
            super.onDestroy();
            // Stops the self-reposting countdown runnable so it no longer updates views of a
            // destroyed activity; handler is always set in onCreate through countDownStart.
            handler.removeCallbacks(runnable);
    }

    private void loadInterstitialAd() {
        loadAd=true;
    }

  ///Firebase method for update the data dollar and lives
    boolean mProcessUpdate=false;
    /**
     * Reads the user's record once, then writes lives minus one and the balance plus the prize
     * from dialogText, with the balance stored as a string. For example, lives 3, dollar "1.5" and
     * prize "0.03" become 2 and "1.53". Each setValue is a separate write and triggers the
     * persistent listener in onCreate.
     */
    private void updatedata(String myUid) {
        mProcessUpdate=true;
        final DatabaseReference userReference= FirebaseDatabase.getInstance().getReference("Users").child(myUid);
        userReference.addListenerForSingleValueEvent(new ValueEventListener(){
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (mProcessUpdate) {

                    String userlives= ""+snapshot.child("lives").getValue();
                    String userdollar= ""+snapshot.child("dollar").getValue();

                    int newLives=Integer.parseInt(userlives)-1;
                    userReference.child("lives").setValue(newLives);

                    // dialogText holds text like "0.03" set by the reveal timer; Double.valueOf
                    // throws if it holds anything but a number.
                    Double a=Double.valueOf(dialogText.getText().toString());
                    Double b=Double.parseDouble(userdollar);
                    Double c=a+b;
                    userReference.child("dollar").setValue(""+c);

                    mProcessUpdate=false;

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opens the home screen before the default back handling finishes this activity.
        startActivity(new Intent(ScratchActivity.this,HomeActivity.class));
        super.onBackPressed();
    }

    ///Firebase method that resets the user's lives to 5
    boolean pluslives=false;
    /**
     * Overwrites lives with 5 rather than adding to them, so any lives still left are replaced.
     */
    private void setPluslives(String myUid) {
        pluslives=true;
        if (pluslives) {

            final DatabaseReference userReference = FirebaseDatabase.getInstance().getReference("Users").child(myUid);
            userReference.child("lives").setValue(5);
        pluslives=false;
        }
    }

    /**
     * Reposts itself every second. Each run parses futureDateText as local midnight and splits the
     * time left into days, hours, minutes and seconds. At 22:30:15 the difference is 5,385,000 ms,
     * which gives 00, 01, 29 and 45.
     */
    public void countDownStart() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Reposting first keeps the timer running even when the parsing below throws.
                handler.postDelayed(this, 1000);
                try {

                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    Date futureDate = formatter.parse(futureDateText.getText().toString().trim());
                    Date currentDate = new Date();
                    // Once midnight has passed, the fields keep their last values, because
                    // futureDateText is set only in onCreate.
                    if (!currentDate.after(futureDate)) {
                        long diff = futureDate.getTime() - currentDate.getTime();
                        // A day is 86,400,000 ms; since the target is tomorrow's midnight, days is
                        // normally 0.
                        long days = diff / (24 * 60 * 60 * 1000);
                        diff -= days * (24 * 60 * 60 * 1000);
                        long hours = diff / (60 * 60 * 1000);
                        diff -= hours * (60 * 60 * 1000);
                        long minutes = diff / (60 * 1000);
                        diff -= minutes * (60 * 1000);
                        long seconds = diff / 1000;

                        txtDay.setText("" + String.format("%02d", days));
                        txtHour.setText("" + String.format("%02d", hours));
                        txtMinute.setText("" + String.format("%02d", minutes));
                        txtSecond.setText("" + String.format("%02d", seconds));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Starts a rewarded-video load and, independently, shows the interstitial only if it has
     * finished loading.
     */
    public void showAd(View view) {
        loadRewardedVideoAd();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Shows a progress dialog, requests a rewarded video and shows it as soon as it loads; the
     * progress dialog is dismissed on load, on close or on failure.
     */
    private void loadRewardedVideoAd() {

        final ProgressDialog pd=new ProgressDialog(this);
        pd.setMessage("Please wait");
        pd.show();

        MobileAds.initialize(this,
                getString(R.string.Admob_APP_ID));

        // The listener is attached after loadAd is called, on the same instance that is later
        // shown.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAd.loadAd(getString(R.string.Admob_VIDEO_ID), adRequest);


        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                mAd.show();
                pd.dismiss();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                pd.dismiss();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // setPluslives first writes 5, then the write below replaces it with
                // scratchlives+5, so the later value is the final one: with 2 lives left, the
                // record ends at 7.
                setPluslives(uid);
                Toast.makeText(ScratchActivity.this, "Reward", Toast.LENGTH_SHORT).show();

                final DatabaseReference userReference= FirebaseDatabase.getInstance().getReference("Users").child(uid);
                userReference.child("lives").setValue(scratchlives+5);

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                pd.dismiss();
                // A failed load only informs the user; lives are left unchanged.
                Toast.makeText(ScratchActivity.this, "AD fild", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
       }



    /**
     * Opens the privacy policy screen on top of this one.
     */
    public void openPrivacyscrtch(View view) {
        startActivity(new Intent(this,PrivacyPolicy.class));

    }
}
