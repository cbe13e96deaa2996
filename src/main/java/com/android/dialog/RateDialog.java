/*
 * Shows a dialog that asks the user to rate the app and names the app in its message. One button
 * opens the store page for this package; the other only closes the dialog.
 */
package com.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.vpn.vpnlib.R;

/**
 * Asks to rate the app; the rate button opens the app's store page.
 */
public class RateDialog {

    public static void showWithoutCount(Activity activity) {
        // The app's label serves as the name, the same value BaseActivity.getAppName returns.
        showWithoutCount(activity, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
    }

    public static void showWithoutCount(final Activity activity, String appName) {
        // show() builds and displays the dialog in one step. The store link always uses the
        // running package, whatever name the message shows.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(activity.getString(R.string.rate_message, appName))
                .setPositiveButton(R.string.rate_now, (dialog, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName()))))
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }
}
