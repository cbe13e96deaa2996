/*
 * Fills a report screen from intent extras, wires four menu views to contact, policy, rate and
 * share actions, and adds two toolbar icons that open the subclass's app-selection and speed-test
 * screens. The subclass supplies those classes, the icons, the email address and the package name
 * through the abstract getters. onCreate reads the getters after setContentView and calls initView
 * last, so the subclass sees views that are already filled and wired.
 */
package com.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ShareCompat;

import com.android.dialog.DialogPolicy;
import com.android.dialog.RateDialog;
import com.vpn.vpnlib.R;

/**
 * The report shown after a disconnect: the country, the traffic and the duration that
 * MainActivity.startActivityDisconnect() passes as extras.
 */
public abstract class DisconnectActivity extends BaseActivity {

    protected abstract Class<? extends Ignore> getSelectApp();
    protected abstract Class<?> getSpeedTestClass();
    protected abstract int getDrawableAppIgnore();
    protected abstract int getDrawableSpeedTest();
    protected abstract int getBackButton();
    protected abstract String getEmail();
    protected abstract String getPackageAppName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come first: findViewById only finds the toolbar once the layout is
        // in place. The action bar calls below need setSupportActionBar to have run.
        setContentView(activityRes());
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getBackButton());

        // Each extra is shown as it stands; a missing extra gives null, which a TextView shows as
        // empty text.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.report_tvCountryName)).setText(intent.getStringExtra("country_name"));
        ((TextView) findViewById(R.id.report_tvCountryCode)).setText(intent.getStringExtra("country_code"));
        ((TextView) findViewById(R.id.report_tvUploaded)).setText(intent.getStringExtra("uploaded"));
        ((TextView) findViewById(R.id.report_tvDownloaded)).setText(intent.getStringExtra("downloaded"));
        ((TextView) findViewById(R.id.report_tvDuration)).setText(intent.getStringExtra("duration"));

        findViewById(R.id.menu_contact).setOnClickListener(v -> sendEmail());
        findViewById(R.id.menu_policy).setOnClickListener(v -> new DialogPolicy().buildDialog(this).show());
        findViewById(R.id.menu_rate).setOnClickListener(v -> RateDialog.showWithoutCount(this));
        findViewById(R.id.menu_share).setOnClickListener(v -> share());
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items are in group 1, with ids 1 and 2 and orders 1 and 2. onOptionsItemSelected
        // tells them apart by these ids, so the two methods must stay in step. The empty title
        // leaves the icon as the only cue.
        MenuItem appIgnore = menu.add(1, 1, 1, "");
        appIgnore.setIcon(getDrawableAppIgnore());
        appIgnore.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem speedTest = menu.add(1, 2, 2, "");
        speedTest.setIcon(getDrawableSpeedTest());
        speedTest.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The ids match those added in onCreateOptionsMenu. Every item, including these two and
        // the home button, is still passed on to super.
        if (item.getItemId() == 1) {
            startActivity(new Intent(this, getSelectApp()));
        } else if (item.getItemId() == 2) {
            startActivity(new Intent(this, getSpeedTestClass()));
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendEmail() {
        // A mailto URI built with Uri.fromParts means only email apps answer ACTION_SENDTO. The
        // subject is the app's label from BaseActivity.getAppName.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getEmail(), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getAppName());
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    private void share() {
        // The shared store link is built from getPackageAppName rather than this package's own
        // name, so a subclass chooses which app it points to.
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle("Share URL")
                .setText("https://play.google.com/store/apps/details?id=" + getPackageAppName())
                .startChooser();
    }
}
