/*
 * Checks end to end, under Robolectric, the screen that picks which installed launcher apps bypass
 * the VPN. Three fake packages with launcher activities are installed before each test. The test
 * then searches, deselects one row by tapping it, applies, and reads the two Gson lists that Apply
 * writes to Saver. A second opening must restore the choice from those lists and toggle every row
 * through the select-all label. Finally, a VPN start must carry the deselected package as the
 * excluded-app extra.
 */
package com.open.newtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.adapter.AppsAdapter;
import com.android.model.AppModel;
import com.airbnb.lottie.LottieTask;
import com.google.gson.Gson;
import com.open.newtool.modules.ignoreapp.ActivityChooseIgnoreApp;
import com.open.newtool.modules.splash.ActivitySplash;
import com.vpn.vpnlib.Saver;
import com.vpn.vpnlib.VpnManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import de.blinkt.openvpn.core.OpenVPNService;

import us.vpn.vpnproxy.unlimited.vpnmaster.R;

@RunWith(RobolectricTestRunner.class)
public class IgnoreAppsTest {
    /**
     * Parallel arrays: LABELS[i] is the label shown for PKGS[i].
     */
    private static final String[] PKGS = {"com.example.gallery", "com.example.editor", "com.example.music"};
    private static final String[] LABELS = {"Photo Gallery", "Photo Editor", "Music"};

    @Before
    public void installApps() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (int i = 0; i < PKGS.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = PKGS[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = PKGS[i];
            // The label comes from nonLocalizedLabel, so no resources are needed; the search
            // matches this text.
            info.applicationInfo.nonLocalizedLabel = LABELS[i];
            pm.installPackage(info);
            // A MAIN/LAUNCHER activity makes each package resolvable as a launchable app, like the
            // test app's own entry counted later.
            ComponentName main = new ComponentName(PKGS[i], PKGS[i] + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    private static ActivityChooseIgnoreApp open() throws InterruptedException {
        ActivityChooseIgnoreApp a = Robolectric.buildActivity(ActivityChooseIgnoreApp.class).setup().get();
        View apply = a.findViewById(R.id.btnApply);
        // Polls until Apply becomes visible. Each pass sleeps so other threads can progress, then
        // runs queued main-thread work, giving up after 500 × 10 ms, about five seconds.
        for (int i = 0; i < 500 && apply.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, apply.getVisibility());
        return a;
    }

    private static AppModel row(ActivityChooseIgnoreApp a, String pkg) {
        // Searches only the adapter's current data, so a row hidden by the search filter is
        // reported as not listed.
        for (AppModel m : adapter(a).getData()) if (m.getPackageName().equals(pkg)) return m;
        throw new AssertionError(pkg + " not listed");
    }

    private static AppsAdapter adapter(ActivityChooseIgnoreApp a) {
        return (AppsAdapter) a.<RecyclerView>findViewById(R.id.rvApps).getAdapter();
    }

    private static String label(ActivityChooseIgnoreApp a) {
        return a.<TextView>findViewById(R.id.tvSelectAll).getText().toString();
    }

    @Test
    public void choosesAppsThatBypassTheVpn() throws Exception {
        ActivityChooseIgnoreApp a = open();
        // Every app starts selected, so the toggle offers to unselect all.
        for (String p : PKGS) assertTrue(row(a, p).isSelected());
        assertEquals("Unselect All", label(a));

        EditText search = a.findViewById(R.id.edtSearch);
        search.setText("PHOTO E"); // a shortened keyword widens the list again
        // Matching ignores case: PHOTO finds both photo apps and not Music.
        search.setText("PHOTO");
        List<String> shown = new ArrayList<>();
        for (AppModel m : adapter(a).getData()) shown.add(m.getLabelName());
        assertEquals(new HashSet<>(Arrays.asList("Photo Gallery", "Photo Editor")), new HashSet<>(shown));
        search.setText("");
        assertEquals(4, adapter(a).getData().size()); // with this app's own launcher entry

        // tap the Photo Editor row on screen, then Apply
        RecyclerView rv = a.findViewById(R.id.rvApps);
        // RecyclerView creates view holders only during layout; a tall 1000 × 5000 box lays out
        // all four rows, so the holder lookup below is not null.
        rv.layout(0, 0, 1000, 5000);
        int pos = adapter(a).getData().indexOf(row(a, PKGS[1]));
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        assertFalse(row(a, PKGS[1]).isSelected());
        a.findViewById(R.id.btnApply).performClick();

        // Apply stores both lists as JSON strings; Gson reads them back as plain lists of package
        // names.
        List<?> notSelected = new Gson().fromJson(Saver.readString(a, "notSelectedApp", ""), List.class);
        List<?> selected = new Gson().fromJson(Saver.readString(a, "selectedApp", ""), List.class);
        assertEquals(Arrays.asList(PKGS[1]), notSelected);
        // The selected list also holds this app's own package.
        assertEquals(new HashSet<>(Arrays.asList(PKGS[0], PKGS[2], a.getPackageName())), new HashSet<>(selected));

        ActivityChooseIgnoreApp again = open();
        assertTrue(row(again, PKGS[0]).isSelected() && row(again, PKGS[2]).isSelected());
        assertFalse(row(again, PKGS[1]).isSelected());
        // With one app off, the label offers Select All; each click then flips every row and the
        // label.
        assertEquals("Select All", label(again));
        again.findViewById(R.id.tvSelectAll).performClick();
        assertEquals("Unselect All", label(again));
        for (AppModel m : adapter(again).getData()) assertTrue(m.isSelected());
        again.findViewById(R.id.tvSelectAll).performClick();
        assertEquals("Select All", label(again));
        for (AppModel m : adapter(again).getData()) assertFalse(m.isSelected());

        // the splash hands its config to VpnManager; a VPN start passes the unselected app to the engine
        LottieTask.EXECUTOR = Runnable::run;
        // With Lottie's loader running inline on the calling thread, the splash's animation setup
        // finishes within create.
        Robolectric.buildActivity(ActivitySplash.class).create();
        VpnManager.getInstance().startVpn(a, Arrays.asList("remote 127.0.0.2 1194 tcp"), "", "");
        // Robolectric records the started service instead of running it, so its intent can be
        // inspected.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OpenVPNService.class.getName(), start.getComponent().getClassName());
        // read as the engine reads it; not started here, as its tunnel thread would outlive the test
        assertEquals(Arrays.asList(PKGS[1]), Arrays.asList(start.getStringArrayExtra(OpenVPNService.EXTRA_EXCLUDED_APPS)));
    }
}
