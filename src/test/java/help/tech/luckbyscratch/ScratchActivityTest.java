/*
 * Robolectric tests that drive ScratchActivity against in-memory Firebase and AdMob classes and
 * check what its screen shows. Each test first writes the user's balance and lives through
 * Start.signUp, then builds the activity. It then runs queued main-looper work with idle, because
 * database listener callbacks and rewarded-video callbacks are posted to the main looper and only
 * land after that. Scratching is imitated by touch moves across the card, and dialogs, toasts and
 * started activities are read back through Robolectric shadows.
 */
package help.tech.luckbyscratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.auth.FirebaseAuth;
import com.robinhood.ticker.TickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ScratchActivityTest {

    /**
     * Seeds user1 before building, so the new activity's queries can find the record;
     * setupActivity drives it to a resumed, visible state.
     */
    private static ScratchActivity open(String dollar, int lives) {
        Start.signUp(dollar, lives);
        return Robolectric.setupActivity(ScratchActivity.class);
    }

    /**
     * Runs every task already queued on the main looper, so that posted listener callbacks have
     * run before views are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * TickerView needs its own getText; any other id must name a TextView or the cast throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof TickerView ? ((TickerView) view).getText() : ((TextView) view).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each check consumes one launch;
     * with none queued, getComponent throws NullPointerException.
     */
    private static void assertStarted(Class<?> type, Activity activity) {
        assertEquals(type.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches any view whose text contains word, ignoring case, and only the
     * first match is clicked; no match throws IndexOutOfBoundsException.
     */
    private static void click(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    private static Dialog scratch(Activity activity) {
        View card = activity.findViewById(R.id.scratch_view);
        // Touches the centre of each cell of a 20 by 20 grid: for i = 47, column 47 % 20 = 7 and
        // row 47 / 20 = 2, so x is 7.5/20 of the width and y is 2.5/20 of the height. That reaches
        // every cell of the card's 10 by 10 grid, which is more than the half needed to reveal it.
        for (int i = 0; i < 400; i++) {
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                    (i % 20 + 0.5f) * card.getWidth() / 20, (i / 20 + 0.5f) * card.getHeight() / 20, 0));
        }
        idle();
        // Expected to be the dialog shown on reveal; it is null if no dialog was ever shown.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void launcherReachesTheScratchScreen() throws Exception {
        // launch resolves the manifest's launcher, so this checks that the launcher screen's
        // scratchBtn opens ScratchActivity.
        Activity home = Start.launch();
        home.findViewById(R.id.scratchBtn).performClick();
        assertStarted(ScratchActivity.class, home);
    }

    @Test
    public void showsBalanceAndLivesAndFollowsChanges() {
        // Creating one activity with no signed-in user only has to avoid throwing; that instance
        // is not checked further.
        FirebaseAuth.getInstance().signOut();
        Robolectric.setupActivity(ScratchActivity.class);
        ScratchActivity activity = open("2.5", 3);
        assertEquals("$ 2.5", text(activity, R.id.dollarTv));
        assertEquals("3", text(activity, R.id.livesText));
        assertTrue(shown(activity, R.id.scratchCardLayout) && !shown(activity, R.id.timerLayout));

        // Rewriting the record while the activity is open notifies its listeners; after idle, the
        // max-balance text and the timer are expected in place of the card.
        Start.signUp("10.0", 0);
        idle();
        assertEquals("$ 10.0", text(activity, R.id.dollar_scratch_max));
        assertTrue(shown(activity, R.id.dollar_scratch_max) && !shown(activity, R.id.dollarTv));
        assertTrue(shown(activity, R.id.timerLayout) && !shown(activity, R.id.scratchCardLayout));
    }

    @Test
    public void countsDownToTomorrowAndRemembersItAndResetsLivesOncePerDay() throws Exception {
        Start.signUp("0.0", 0);
        // With 0 lives at creation, the activity is expected to grant 5 and to store tomorrow's
        // date as futureDate in the Luck By Scratch preferences.
        ActivityController<ScratchActivity> screen = Robolectric.buildActivity(ScratchActivity.class).setup();
        ScratchActivity activity = screen.get();
        assertEquals("5", text(activity, R.id.livesText));
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        // 86400000 ms is 24 hours, so this formats the calendar date one day from now.
        String tomorrow = format.format(new Date(System.currentTimeMillis() + 86400000));
        assertEquals(tomorrow, activity.getSharedPreferences("Luck By Scratch", 0).getString("futureDate", null));

        // Advancing the paused looper by one second lets any one-second countdown task run before
        // the fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Rebuilds the seconds shown: 0 days, 13 hours, 20 minutes and 5 seconds give 13*3600 +
        // 20*60 + 5 = 48005.
        long shown = Long.parseLong(text(activity, R.id.textDay)) * 86400 + Long.parseLong(text(activity, R.id.textHour)) * 3600
                + Long.parseLong(text(activity, R.id.textMinuts)) * 60 + Long.parseLong(text(activity, R.id.textSeconds));
        // Parsing dd/MM/yyyy yields tomorrow's midnight, so this is the number of seconds until
        // then; the delta of 1 absorbs the tick and rounding.
        assertEquals((format.parse(tomorrow).getTime() - new Date().getTime()) / 1000, shown, 1);

        // After destroy, no task may remain scheduled, meaning the countdown stopped. A fresh
        // activity with 0 lives on the same day must then keep 0, so the refill happens once per
        // day.
        screen.destroy();
        idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertEquals("0", text(open("0.0", 0), R.id.livesText));
    }

    @Test
    public void scratchingShowsTheWinAndCollectingStoresIt() {
        ScratchActivity activity = open("1.5", 5);
        // Read before scratching because the reveal dialog must show this same amount.
        String won = text(activity, R.id.wonDollarTv);
        Dialog dialog = scratch(activity);
        assertTrue(dialog.isShowing());
        assertEquals(won, ((TextView) dialog.findViewById(R.id.dollarDiloageTv)).getText().toString());

        // Collecting is expected to cost one life (5 to 4), add the win to 1.5, restart
        // ScratchActivity and finish this one.
        dialog.findViewById(R.id.desmisButtn).performClick();
        idle();
        assertTrue(!dialog.isShowing());
        assertEquals("4", text(activity, R.id.livesText));
        // The expected text uses Java's double formatting; for example 1.5 + 0.25 gives "$ 1.75".
        assertEquals("$ " + (1.5 + Double.parseDouble(won)), text(activity, R.id.dollarTv));
        assertStarted(ScratchActivity.class, activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void watchingTheVideoAddsFiveLives() {
        ScratchActivity activity = open("0.0", 5);
        // The dialog's adPlayBtn shows the rewarded video, which rewards at once here; 5 lives
        // must become 10.
        scratch(activity).findViewById(R.id.adPlayBtn).performClick();
        idle();
        assertEquals("10", text(activity, R.id.livesText));
        assertEquals("Reward", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getLivesShowsTheInterstitialAndAFailedVideoKeepsTheLives() {
        ScratchActivity activity = open("0.0", 5);
        // Lives drop to 0 after creation. failNextLoad(3) then makes the next rewarded-video load
        // fail with code 3, so the click must show the interstitial and the failure toast and add
        // no lives.
        Start.signUp("0.0", 0);
        idle();
        RewardedVideoAd.failNextLoad(3);
        click(activity, "Get lives");
        assertEquals("Interstitial ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("AD fild", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(activity, R.id.livesText));
    }

    @Test
    public void bannerShowsAnAd() {
        // AdView shows Ad only after loadAd, so this checks that the activity loads its banner.
        assertEquals("Ad", text(open("0.0", 5), R.id.adView));
    }

    @Test
    public void arrowClosesAndBackOpensHome() {
        ScratchActivity activity = open("0.0", 5);
        activity.findViewById(R.id.scratchBackBtn).performClick();
        assertTrue(activity.isFinishing());
        activity.onBackPressed();
        assertStarted(HomeActivity.class, activity);
    }

    @Test
    public void privacyPolicyOpensAndShowsThePolicy() {
        ScratchActivity activity = open("0.0", 5);
        click(activity, "Privacy policy");
        assertStarted(PrivacyPolicy.class, activity);
        Activity policy = Robolectric.setupActivity(PrivacyPolicy.class);
        // innerText joins the visible text of the policy screen, which must equal the
        // privacy_policy string alone.
        assertEquals(policy.getString(R.string.privacy_policy), shadowOf(policy.getWindow().getDecorView()).innerText());
    }
}
