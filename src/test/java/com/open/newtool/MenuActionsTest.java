/*
 * Runs one shared check of the contact, policy, rate and share menu items on three screens, each
 * built fresh by Robolectric. checkMenus clicks the items in order and inspects the started
 * intents or the latest dialog, so each step reads the newest recorded activity or dialog. Only
 * the contact address differs between screens.
 */
package com.open.newtool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.open.newtool.modules.connect.ActivityConnection;
import com.open.newtool.modules.disconnect.ActivityDisconnect;
import com.open.newtool.modules.speedtest.mvp.ViewSpeedTest;
import com.vpn.vpnlib.Saver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import us.vpn.vpnproxy.unlimited.vpnmaster.R;

@RunWith(RobolectricTestRunner.class)
public class MenuActionsTest {
    /**
     * The application id that the store links are expected to carry.
     */
    private static final String PKG = "us.vpn.vpnproxy.unlimited.vpnmaster";

    /**
     * Order matters: getNextStartedActivity pops recorded intents, so each check must follow the
     * click that produced its intent.
     */
    private static void checkMenus(Activity a, String email) {
        a.findViewById(R.id.menu_contact).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // For a mailto URI the scheme-specific part is the bare address.
        assertEquals(email, mail.getData().getSchemeSpecificPart());
        assertEquals("VPN Master", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        a.findViewById(R.id.menu_policy).performClick();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(policy.isShowing());
        assertEquals(a.getString(R.string.policy_text),
                ((TextView) policy.findViewById(android.R.id.message)).getText().toString());
        policy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted dismissal, so isShowing turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(policy.isShowing());

        a.findViewById(R.id.menu_rate).performClick();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // Proves the rate item built a new dialog, rather than the policy dialog still being the
        // latest.
        assertNotSame(policy, rate);
        assertTrue(rate.isShowing());
        assertTrue(((TextView) rate.findViewById(android.R.id.message)).getText().toString().contains("VPN Master"));
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button, not the menu click, starts the store intent.
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + PKG, market.getDataString());

        a.findViewById(R.id.menu_share).performClick();
        chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + PKG,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test public void mainScreen() {
        // Written before the screen is built, so the screen finds a backend address in the server
        // setting.
        Saver.write(RuntimeEnvironment.getApplication(), "server",
                "http://127.0.0.1:8080/vpn/back_end/index.php?side=android&method=GetVPS");
        checkMenus(Robolectric.buildActivity(ActivityConnection.class).setup().get(), "support@vpnapp.example");
    }

    @Test public void speedTestScreen() {
        checkMenus(Robolectric.buildActivity(ViewSpeedTest.class).setup().get(), "support@example.com");
    }

    @Test public void reportScreen() {
        checkMenus(Robolectric.buildActivity(ActivityDisconnect.class).setup().get(), "support@vpnapp.example");
    }
}
