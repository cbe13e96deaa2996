/*
 * Runs the speed-test screen under Robolectric in four ways: by tapping its go button, by calling
 * Connect with an address where nothing answers, by driving PresenterSpeedTest directly with one
 * host, and by detaching the view before a transfer that fails. The helpers below share one
 * pattern: waitUntil pumps the paused main looper while it polls a condition, atRest and mbps read
 * the screen's state, and dump turns that state into the failure message. Tests that expect
 * positive readings depend on something answering HTTP at 127.0.0.1.
 */
package com.open.newtool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieTask;
import com.open.newtool.modules.speedtest.Connect;
import com.open.newtool.modules.speedtest.ConnectObject;
import com.open.newtool.modules.speedtest.mvp.PresenterSpeedTest;
import com.open.newtool.modules.speedtest.mvp.ViewSpeedTest;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.vpn.vpnproxy.unlimited.vpnmaster.R;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

    /** The screen with no readable host list, so its Connect gets no hosts. */
    public static class NoHostsScreen extends ViewSpeedTest {
        /**
         * This is set only after setup(), so onCreate still reads the real assets and only later
         * getAssets calls get null.
         */
        boolean noAssets;
        @Override public AssetManager getAssets() { return noAssets ? null : super.getAssets(); }
    }

    /**
     * Lottie tasks then run inline on the calling thread, so animation loading finishes
     * synchronously instead of on a background pool.
     */
    @Before public void inlineLottie() { LottieTask.EXECUTOR = Runnable::run; }

    /**
     * Each round advances the main looper by 50 ms of virtual time, so posted UI work runs, then
     * sleeps 20 ms of real time so background threads can progress; the deadline is measured in
     * real time.
     */
    private static void waitUntil(BooleanSupplier done, long seconds, Supplier<String> state) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        while (!done.getAsBoolean()) {
            // The check runs only after done has returned false, so a condition that is already
            // true passes even when the budget is 0.
            assertTrue("timed out: " + state.get(), System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * "12.34 Mbps" gives 12.34; any other text, including "0 Mbps", which has no two decimals,
     * gives 0, so the > 0 checks read it as no measurement.
     */
    private static double mbps(ViewSpeedTest a, int id) {
        String s = ((TextView) a.findViewById(id)).getText().toString();
        return s.matches("\\d+\\.\\d\\d Mbps") ? Double.parseDouble(s.split(" ")[0]) : 0;
    }

    /**
     * At rest means the go button is shown, the prepare indicator is not, and all four menu
     * entries are enabled; right after a tap this must be false.
     */
    private static boolean atRest(ViewSpeedTest a) {
        return a.findViewById(R.id.iv_go).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.iv_prepare).getVisibility() != View.VISIBLE
                && a.findViewById(R.id.menu_contact).isEnabled() && a.findViewById(R.id.menu_policy).isEnabled()
                && a.findViewById(R.id.menu_rate).isEnabled() && a.findViewById(R.id.menu_share).isEnabled();
    }

    private static String dump(ViewSpeedTest a) {
        return ((TextView) a.findViewById(R.id.main_tvDownload)).getText() + " / "
                + ((TextView) a.findViewById(R.id.main_tvUpload)).getText() + ", at rest " + atRest(a);
    }

    /**
     * The Arrays.asList result is copied into an ArrayList so the list can be resized.
     */
    private static List<ConnectObject> hosts(String host) {
        ConnectObject o = new ConnectObject();
        o.setHost(host);
        return new ArrayList<>(Arrays.asList(o));
    }

    @Test public void tapMeasuresDownloadAndUploadThenRests() throws Exception {
        ViewSpeedTest a = Robolectric.buildActivity(ViewSpeedTest.class).setup().get();
        assertTrue(a.findViewById(R.id.iv_go).performClick());
        assertFalse(atRest(a));
        // The whole download and upload run gets 60 s of real time.
        waitUntil(() -> atRest(a), 60, () -> dump(a));
        assertTrue(dump(a), mbps(a, R.id.main_tvDownload) > 0 && mbps(a, R.id.main_tvUpload) > 0);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl_meter).getVisibility());
    }

    @Test public void deadHostsGiveEmptyListAndScreenRests() throws Exception {
        CompletableFuture<List<ConnectObject>> result = new CompletableFuture<>();
        new Connect(new ArrayList<>(Arrays.asList(new URL("http://127.0.0.2:80/"))), new Connect.PingManagerCallBack() {
            @Override public void onStart() { }
            @Override public void onCompleted(List<ConnectObject> list) { result.complete(list); }
        });
        // If onCompleted is not called within 10 s, a TimeoutException fails the test.
        assertTrue(result.get(10, TimeUnit.SECONDS).isEmpty());

        NoHostsScreen a = Robolectric.buildActivity(NoHostsScreen.class).setup().get();
        a.noAssets = true;
        a.findViewById(R.id.iv_go).performClick();
        assertFalse(atRest(a));
        waitUntil(() -> atRest(a), 10, () -> dump(a));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl_meter).getVisibility());
        // "0 Mbps" shows that no download reading was ever written.
        assertEquals("0 Mbps", ((TextView) a.findViewById(R.id.main_tvDownload)).getText().toString());
    }

    @Test public void singleHostServesDownloadThenUpload() throws Exception {
        ViewSpeedTest a = Robolectric.buildActivity(ViewSpeedTest.class).setup().get();
        // The presenter is built and attached by hand, so onGoClick can take a chosen host list
        // instead of one read from assets.
        PresenterSpeedTest p = new PresenterSpeedTest(a);
        p.attachView(a);
        p.onGoClick(hosts("127.0.0.1"));
        // The test waits only on upload; download is asserted afterwards, so it must also be
        // positive by then.
        waitUntil(() -> mbps(a, R.id.main_tvUpload) > 0, 40, () -> dump(a));
        assertTrue(dump(a), mbps(a, R.id.main_tvDownload) > 0);
        // This ends the presenter's remaining work once the readings are seen.
        p.stopAll();
    }

    @Test public void detachedScreenIsLeftAloneWhenTheTransferFails() throws Exception {
        ViewSpeedTest a = Robolectric.buildActivity(ViewSpeedTest.class).setup().get();
        PresenterSpeedTest p = new PresenterSpeedTest(a);
        p.attachView(a);
        CompletableFuture<Throwable> crash = new CompletableFuture<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception thrown on a background thread completes the future instead of going
        // unnoticed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.complete(e));
        try {
            p.detachView();
            p.onGoClick(hosts("127.0.0.2"));
            // fail runs only if some thread crashed within 3 s; the TimeoutException below is the
            // passing path.
            fail("crashed: " + crash.get(3, TimeUnit.SECONDS));
        } catch (TimeoutException expected) {
        } finally {
            // The previous handler is restored even when the test fails, so later tests keep the
            // normal behaviour.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
