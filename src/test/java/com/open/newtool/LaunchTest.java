/*
 * Walks the first two app launches under Robolectric. After the splash, the first launch must open
 * the introduction. Finishing its three pages stores the done flag in Saver and opens the
 * connection screen, and the second launch must then go straight to that screen. launch() resolves
 * and runs the splash the same way both times, so only the stored flag changes the outcome.
 */
package com.open.newtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieTask;
import com.android.activity.IntroductionActivity;
import com.open.newtool.modules.connect.ActivityConnection;
import com.open.newtool.modules.introduction.ActivityIntroductionNew;
import com.vpn.vpnlib.Saver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.vpn.vpnproxy.unlimited.vpnmaster.R;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the launcher as Android does, lets the animation play out, returns what it opened. */
    @SuppressWarnings("unchecked")
    private Intent launch() throws Exception {
        // Resolves the launcher activity from the manifest, so the test does not name the splash
        // class.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(cls, intent).setup().get();
        // Robolectric leaves the window's visibility GONE, so Lottie holds the play until its
        // drawable is shown: deliver the visibility a real window gives, then run the frames.
        LottieAnimationView animation = splash.findViewById(R.id.animationSplash);
        // Frame 50 before playing shows the composition is already loaded, which relies on the
        // inline executor set before launch.
        assertEquals(50, animation.getFrame());
        animation.onVisibilityAggregated(true);
        // Advances the looper's fake clock three seconds, long enough here for the animation to
        // end and the splash to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashThenIntroductionOnceThenMainScreen() throws Exception {
        LottieTask.EXECUTOR = Runnable::run;

        Intent next = launch();
        assertEquals(ActivityIntroductionNew.class.getName(), next.getComponent().getClassName());

        Activity intro = Robolectric.buildActivity(ActivityIntroductionNew.class, next).setup().get();
        // three pages: the first two clicks only page forward
        for (int page = 0; page < 2; page++) {
            intro.findViewById(R.id.btnIntroNext).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A started activity or a stored flag at this point would mean the introduction ended
        // early.
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(Saver.readBoolean(context, IntroductionActivity.KEY_INTRODUCTION_DONE, false));

        intro.findViewById(R.id.btnIntroNext).performClick();
        assertEquals(ActivityConnection.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        // The flag persists in Saver, and that is what makes the next launch skip the
        // introduction.
        assertTrue(Saver.readBoolean(context, IntroductionActivity.KEY_INTRODUCTION_DONE, false));

        assertEquals(ActivityConnection.class.getName(), launch().getComponent().getClassName());
    }
}
