package com.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.vpn.vpnlib.R;

/**
 * The privacy policy, shown in a dialog with a button that closes it.
 */
public class DialogPolicy {

    public Dialog buildDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.policy_title)
                .setMessage(R.string.policy_text)
                .setPositiveButton(R.string.policy_close, null)
                .create();
    }
}
