/*
 * Drives the server picker against an HTTP backend on the loopback address. The first test goes
 * from the main screen's country bar to the picker and picks a country. It checks what ServerData
 * stores and that the main screen then starts the engine with those configs. It then reopens the
 * picker to check the cached list and the test-profile entry. The second test points the setting
 * at a backend that does not answer and checks that the picker waits without tabs, then checks the
 * fallback to the address from setServer. ServerData.listCategories is static and shared by both
 * tests.
 */
package com.open.newtool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.android.feature.ServerData;
import com.android.model.Country;
import com.google.android.material.tabs.TabLayout;
import com.open.newtool.modules.connect.ActivityConnection;
import com.open.newtool.modules.server.ActivitySelectHost;
import com.vpn.vpnlib.Saver;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import us.vpn.vpnproxy.unlimited.vpnmaster.R;

/** Needs the stand-in server (stubs/server/StandInServer.java) running. */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    private static final String BACKEND = "http://127.0.0.1:8080/vpn/back_end/index.php?side=android&method=GetVPS";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetCache() {
        // The category cache is static; clearing it keeps one test's loaded list out of the other.
        ServerData.listCategories = null;
    }

    @Test
    public void countryBarOpensListAndPickIsSavedForTheMainScreen() throws Exception {
        Saver.write(app, "server", BACKEND);
        // prepare then returns null, so the main screen can start the engine without asking for
        // permission.
        ShadowVpnService.setPrepareResult(null); // VPN permission granted
        ActivityConnection main = Robolectric.buildActivity(ActivityConnection.class).setup().get();
        main.findViewById(R.id.main_cvSelectCountry).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(991, started.requestCode);

        ActivitySelectHost select = open(started.intent);
        TabLayout tabs = select.findViewById(R.id.tabLayoutCategory);
        // Polls for up to ten seconds for the three categories from the backend.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("All", tabs.getTabAt(0).getText());
        assertEquals("United State", tabs.getTabAt(1).getText());
        assertEquals("Japan", tabs.getTabAt(2).getText());
        assertEquals(View.GONE, select.findViewById(R.id.progressBar).getVisibility());

        click(select, "United States");
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The pick is stored, so ServerData.getCountry reads it back outside the picker.
        Country country = ServerData.getCountry(app);
        assertEquals("US", country.getCountryShort());
        assertEquals(Arrays.asList("127.0.0.1", "localhost"), country.getIp());
        // One config per address in getIp, each with that address in its remote line.
        assertEquals(2, country.getConfigDatas().size());
        assertTrue(country.getConfigDatas().get(0).contains("remote 127.0.0.1 1194 tcp"));
        assertTrue(country.getConfigDatas().get(1).contains("remote localhost 1194 tcp"));

        // The main screen takes the pick and starts connecting to it.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        // Once the result reaches the main screen, the engine start is recorded as a service
        // intent.
        Intent vpn = shadowOf(app).getNextStartedService();
        assertEquals(country.getConfigDatas(), vpn.getStringArrayListExtra(OpenVPNService.EXTRA_CONFIGS));

        // A second opening reuses the cache; a test server gets the test profile, not its own configs.
        ActivitySelectHost again = open(started.intent);
        TabLayout tabs2 = again.findViewById(R.id.tabLayoutCategory);
        waitFor(() -> tabs2.getTabCount() == 3);
        ((ViewPager2) again.findViewById(R.id.viewPagerCategory)).setCurrentItem(2, false);
        // find matches only shown views, which is why the third tab's page is brought up first.
        click(again, "Japan (test profile)");
        Country test = ServerData.getCountry(app);
        assertEquals(1, test.getConfigDatas().size());
        assertTrue(test.getConfigDatas().get(0).contains("remote 127.0.0.1 1194 tcp"));
        assertEquals(test.getTestProfile(), test.getConfigDatas().get(0));
        // The cached country keeps its empty config list: the test profile goes only into the
        // stored pick.
        Country cached = ServerData.listCategories.get(2).getListCountry().get(1);
        assertEquals(Collections.emptyList(), cached.getConfigDatas());
    }

    @Test
    public void deadBackendGivesNullAndScreenStaysOpen() throws Exception {
        Saver.write(app, "server", "http://127.0.0.2:8080/vpn/back_end/index.php?side=android&method=GetVPS");
        // Called directly, an unreachable backend yields null rather than throwing.
        assertNull(ServerData.getData(app));
        ActivitySelectHost select = open(new Intent(app, ActivitySelectHost.class));
        long end = System.currentTimeMillis() + 500;
        // Keeps idling the main looper for half a second, so the failed load can finish before the
        // screen is checked.
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(select.isFinishing());
        assertNull(ServerData.listCategories);
        assertEquals(0, ((TabLayout) select.findViewById(R.id.tabLayoutCategory)).getTabCount());
        assertEquals(View.VISIBLE, select.findViewById(R.id.progressBar).getVisibility());

        // Without the setting, the address handed over by the main screen is used.
        Saver.write(app, "server", "");
        ServerData.setServer(BACKEND);
        assertNotNull(ServerData.getData(app));
    }

    private static ActivitySelectHost open(Intent intent) {
        return Robolectric.buildActivity(ActivitySelectHost.class, intent).setup().get();
    }

    private static void click(Activity activity, String countryName) throws Exception {
        // Waits until a shown TextView with exactly this text exists, then clicks its parent, the
        // row that takes the click.
        View decor = activity.getWindow().getDecorView();
        waitFor(() -> find(decor, countryName) != null);
        ((View) find(decor, countryName).getParent()).performClick();
    }

    private static TextView find(View view, String text) {
        // contentEquals compares against any CharSequence, including styled text; isShown also
        // requires every ancestor to be visible.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        // Depth first in child order; the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit. Each pass advances the fake clock 10 ms to run due main-thread tasks,
        // then sleeps 5 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }
}
