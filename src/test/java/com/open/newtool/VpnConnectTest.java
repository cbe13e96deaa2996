/*
 * Drives ActivityConnection with the OpenVPNService from stubs: choose saves a one-address country
 * through Saver, a tap on the connect button asks for the service, and startEngine hands that
 * request to a ServiceController. Afterwards the tests check the button status, the on-screen
 * traffic and clock, and the alert or report that follows. The status the assertions trace is 1
 * before connecting and after a disconnect or a failure, 2 right after the tap, and 3 once
 * connected. The engine field and the static VPN permission result are shared state, and both are
 * cleared after each test.
 */
package com.open.newtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.model.Country;
import com.android.view.ConnectButtonShadowView;
import com.google.gson.Gson;
import com.open.newtool.modules.connect.ActivityConnection;
import com.open.newtool.modules.disconnect.ActivityDisconnect;
import com.vpn.vpnlib.Saver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import de.blinkt.openvpn.core.OpenVPNService;
import us.vpn.vpnproxy.unlimited.vpnmaster.R;

@RunWith(RobolectricTestRunner.class)
public class VpnConnectTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<OpenVPNService> engine;

    /**
     * Stores one country as JSON under current_country, with the given address as its only entry;
     * the tests later check that the app blanks this key.
     */
    private void choose(String address) {
        Country c = new Country(Collections.singletonList(address), "US", "United States", "1", "tcp", "0", "1",
                false, 0, new ArrayList<>(), 10f, "", "1");
        Saver.write(app, "current_country", new Gson().toJson(c));
    }

    /**
     * The condition is polled up to 500 times, each round taking 20 ms of real sleep and 100 ms of
     * looper time, so about 10 s real and 50 s virtual; the final assertion fails if it is still
     * false.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands the service start the screen asked for to the engine. */
    private void startEngine() {
        // Robolectric only records service starts, so this pops the recorded intent and builds the
        // service from it with the screen's extras; startCommand passes flags 0 and startId 1.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(OpenVPNService.class.getName(), start.getComponent().getClassName());
        engine = Robolectric.buildService(OpenVPNService.class, start).create().startCommand(0, 1);
    }

    @Before
    public void grantVpnPermission() {
        // A null prepare result makes VpnService.prepare report that permission is already
        // granted.
        ShadowVpnService.setPrepareResult(null);
    }

    @After
    public void stopEngine() {
        if (engine != null) engine.destroy();
        // The static prepare result is reset so a non-null value does not carry into the next
        // test.
        ShadowVpnService.reset();
    }

    @Test
    public void connectShowsTrafficAndClockThenDisconnectOpensReport() throws Exception {
        choose("127.0.0.1");
        ActivityConnection a = Robolectric.buildActivity(ActivityConnection.class).setup().get();
        ConnectButtonShadowView btn = a.findViewById(R.id.main_btnConnect);
        assertEquals(1, btn.getStatus());

        btn.performClick();
        assertEquals(2, btn.getStatus());
        startEngine();
        await(() -> btn.getStatus() == 3);
        assertEquals("TAP TO DISCONNECT", text(a, R.id.tv_status));
        assertEquals(View.VISIBLE, a.findViewById(R.id.groupConnected).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_ClockViewDuration).getVisibility());

        // the server sends data each second, the engine a keepalive: both counts reach the texts
        await(() -> !text(a, R.id.main_tvDownload).equals("0 B") && !text(a, R.id.main_tvUpload).equals("0 B")
                && text(a, R.id.main_tvDownload).equals(Saver.readString(app, "traffic_in", ""))
                && text(a, R.id.main_tvUpload).equals(Saver.readString(app, "traffic_out", "")));
        // Upload counts only the tunnel's 10-byte keepalives, one each second, so it stays in
        // plain bytes, for example "30 B" after three seconds.
        assertTrue(text(a, R.id.main_tvUpload).matches("\\d+ B"));
        await(() -> !text(a, R.id.main_ClockViewDuration).equals("00:00:00"));

        btn.performClick();
        // Destroying the controller runs onDestroy, whose close(true) lets the tunnel, which had
        // connected, report STATE_STOPPED; that report leads to the report screen awaited below.
        assertEquals(OpenVPNService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        engine.destroy();
        engine = null;
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityDisconnect.class.getName(), report.getComponent().getClassName());
        assertEquals(1, btn.getStatus());
        // After a disconnect, the selected country is blanked to "", not removed.
        assertEquals("", Saver.readString(app, "current_country", null));
        String uploaded = report.getStringExtra("uploaded"), downloaded = report.getStringExtra("downloaded");
        assertEquals(text(a, R.id.main_tvDownload), downloaded);
        assertEquals(text(a, R.id.main_tvUpload), uploaded);
        // For example, "00h 00m 07s" passes: the session must be nonzero and shorter than ten
        // minutes.
        assertTrue(report.getStringExtra("duration").matches("00h 0\\dm \\d\\ds")
                && !report.getStringExtra("duration").equals("00h 00m 00s"));

        ActivityDisconnect d = Robolectric.buildActivity(ActivityDisconnect.class, report).setup().get();
        assertEquals("United States", text(d, R.id.report_tvCountryName));
        assertEquals("US", text(d, R.id.report_tvCountryCode));
        assertEquals(uploaded, text(d, R.id.report_tvUploaded));
        assertEquals(downloaded, text(d, R.id.report_tvDownloaded));
        assertEquals(report.getStringExtra("duration"), text(d, R.id.report_tvDuration));
    }

    @Test
    public void deadServerFailsWithAlertAndClearsCountry() throws Exception {
        choose("127.0.0.2");
        ActivityConnection a = Robolectric.buildActivity(ActivityConnection.class).setup().get();
        ConnectButtonShadowView btn = a.findViewById(R.id.main_btnConnect);
        btn.performClick();
        startEngine();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.alert_connect_failed), shadowOf(alert).getMessage().toString());
        assertEquals(1, btn.getStatus());
        assertEquals("", Saver.readString(app, "current_country", null));
        // A failed connect opens no report screen.
        assertEquals(null, shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void missingPermissionIsAskedThenConnectStartsOnResume() {
        choose("127.0.0.1");
        // A non-null prepare intent means the permission must still be asked for.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        ActivityController<ActivityConnection> c = Robolectric.buildActivity(ActivityConnection.class).setup();
        ActivityConnection a = c.get();
        ConnectButtonShadowView btn = a.findViewById(R.id.main_btnConnect);
        btn.performClick();
        assertEquals(1, btn.getStatus());
        // No service starts before the permission is granted.
        assertEquals(null, shadowOf(app).getNextStartedService());
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        // The permission request uses request code 70.
        assertEquals(70, ask.requestCode);

        // Permission is granted before the result comes back, so the retry's prepare call then
        // succeeds.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, null);
        // The connect runs only on resume, which is why the status becomes 2 only after this line.
        c.pause().resume();
        assertEquals(2, btn.getStatus());
        assertNotNull(shadowOf(app).getNextStartedService());
    }
}
