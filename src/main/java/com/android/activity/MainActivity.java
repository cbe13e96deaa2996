/*
 * Runs the main screen of a VPN client, as an abstract base whose subclasses supply the layout,
 * icons, texts, target screens and server source through abstract getters. onCreate restores the
 * connected and connecting flags from Saver, reconciles them with whether OpenVPNService is
 * running, and then initView wires the views and redraws that state. The connect button picks its
 * action from the chosen country, the permission flag and the two state flags. VpnManager reports
 * back through the state and traffic listener callbacks, which update the flags, store them with
 * Saver and call connect() or disconnect() to redraw the screen. The Saver keys "isConnected",
 * "isConnecting", "timeStartVpn" and "current_country" carry state across activity restarts.
 */
package com.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ShareCompat;

import com.android.dialog.DialogPolicy;
import com.android.dialog.RateDialog;
import com.android.feature.ServerData;
import com.android.model.Country;
import com.android.utils.TrackingManager;
import com.android.view.ClockView;
import com.android.view.ConnectButtonShadowView;
import com.vpn.vpnlib.R;
import com.vpn.vpnlib.Saver;
import com.vpn.vpnlib.VpnManager;

import de.blinkt.openvpn.core.OpenVPNService;

@SuppressLint("WrongViewCast")
public abstract class MainActivity extends BaseActivity implements VpnManager.OnVPNStateListener, VpnManager.OnTrafficUpdate {

    /**
     * Hooks each subclass must implement: ad container, menu icons, target activity classes,
     * policy link, contact email, package name for sharing, and the server value passed to
     * ServerData.
     */
    public abstract LinearLayout getLinearAds();
    protected abstract int getIconBack();
    protected abstract int getDrawableSpeedTest();
    protected abstract int getDrawableAppIgnore();
    protected abstract Class<? extends BaseActivity> getSelectCountryClass();
    protected abstract Class<? extends Ignore> getSelectApp();
    protected abstract Class<? extends DisconnectActivity> getDisconnectClass();
    protected abstract Class<?> getSpeedTestClass();
    protected abstract String getPolicyLink();
    protected abstract String getEmail();
    protected abstract String getPackageAppName();
    protected abstract String getServer();

    /**
     * Posts runnableStopService with a delay after a disconnect or a failure; onDestroy removes
     * any pending post.
     */
    private Handler handler = new Handler();

    /**
     * Runs 3000 ms after onDisconnected or onConnectFailed to stop the VPN through VpnManager with
     * the flag false.
     */
    private Runnable runnableStopService = () -> VpnManager.getInstance().stopVpn(this,false);

    ConnectButtonShadowView connectBtn;
    TextView tvUpload, tvDownload,tvStatus;
    RelativeLayout cvSelectCountry;
    Group groupConnected;
    RelativeLayout timeout;
    Country country;
    CountDownTimer timer;
    ClockView clockViewDuration;

    /**
     * isAccept keeps its default true until onResume replaces it with checkVpnAvailable();
     * isGetResult marks a granted permission result that onResume consumes once to start the VPN.
     */
    boolean isConnected = false;
    boolean isAccept = true;
    boolean isConnecting = false;
    boolean isGetResult = false;
    /**
     * Lets onActivityResult tell the server list result apart from the VPN permission result.
     */
    private final int REQUEST_CODE_SELECT_COUNTRY = 991;

    ImageView ivContact,ivPolicy,ivRate,ivShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because countryChange() there reads the country through
        // ServerData.
        ServerData.setServer(getServer());
        setContentView(activityRes());
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        isConnected = Saver.readBoolean(this, "isConnected", false);
        isConnecting = Saver.readBoolean(this, "isConnecting", false);
        VpnManager.getInstance().setStateListener(this);
        VpnManager.getInstance().setTrafficListener(this);
        // If the service is not running, both restored flags are cleared. If it is running and no
        // connect was pending, the tunnel counts as up; for example, stored false/false with a
        // running service gives isConnected true.
        if (!isMyServiceRunning(OpenVPNService.class)) {
            isConnecting = false;
            isConnected = false;
        } else {
            if (!isConnecting) {
                isConnected = true;
            }
        }
        initView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 1 and 2 are the ones onOptionsItemSelected checks; the titles are empty, so only the
        // subclass icons show.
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
        // Both actions are ignored while a connection attempt is pending.
        if (item.getItemId() == 1) {
            if (!isConnecting) {
                startSelectApp();
            }
        } else if (item.getItemId() == 2) {
            if (!isConnecting) {
                onSpeedTestAction();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in this order: no country opens the server list; no VPN permission asks for it; a
     * live connection stops with false; a pending attempt stops with true; otherwise a new
     * connection starts.
     */
    private View.OnClickListener onBtnConnectClick = v -> {
        if (country == null) {
            startServerListScreen();
        } else {
            if (!isAccept) {
                VpnManager.getInstance().startRequestActivity(this);
            } else {
                if (isConnected) {
                    Log.d("ICT", "onBtConnectClicked: activity_connect_disconnect_report");
                    VpnManager.getInstance().stopVpn(getApplicationContext(), false);
                } else {
                    if (isConnecting) {
                        VpnManager.getInstance().stopVpn(getApplicationContext(), true);
                    } else {
                        prepareStartVPN();
                    }
                }
            }
        }
    };

    private void setupConnectButton() {
        connectBtn = findViewById(R.id.main_btnConnect);
        connectBtn.setOnClickListener(onBtnConnectClick);
        // Button status codes as used here: 1 idle, 2 connecting, 3 connected; update() compares
        // against 3.
        connectBtn.setStatus(1);

        ivContact = findViewById(R.id.menu_contact);
        ivPolicy = findViewById(R.id.menu_policy);
        ivRate = findViewById(R.id.menu_rate);
        ivShare = findViewById(R.id.menu_share);

        ivContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail(getEmail());
            }
        });
        ivPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPolicyView();
            }
        });
        ivRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateDialog.showWithoutCount(MainActivity.this);
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void prepareStartVPN() {
        startVpn();
    }

    @Override
    public void initView() {
        tvDownload = findViewById(R.id.main_tvDownload);
        tvUpload = findViewById(R.id.main_tvUpload);
        cvSelectCountry = findViewById(R.id.main_cvSelectCountry);
        groupConnected = findViewById(R.id.groupConnected);
        timeout = findViewById(R.id.rl_timeout);
        tvStatus = findViewById(R.id.tv_status);
        clockViewDuration = findViewById(R.id.main_ClockViewDuration);
        setupConnectButton();

        // Hides the traffic and clock views first, then loads the country, so the restore steps
        // below start from the idle layout.
        onOpen();

        countryChange();

        if (cvSelectCountry!=null) {
            cvSelectCountry.setOnClickListener(view -> {
                startServerListScreen();
            });
        }

        // isAccept is still its default true here, because onResume runs after onCreate, so a
        // restored connected flag always redraws the connected state.
        if (isConnecting) {
            onConnecting();
        }
        if (isConnected && isAccept) {
            connect();
            tvStatus.setText("TAP TO DISCONNECT");
        }
    }

    private void countryChange() {
        // country stays null when none is chosen; createConfigData prepares the data that startVpn
        // later passes on through getConfigDatas().
        country = ServerData.getCountry(getApplicationContext());
        if (country!=null) {
            country.createConfigData(this);
        }
    }

    private void onSpeedTestAction() {
        Intent intent = new Intent(this, getSpeedTestClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Request code 0 matches neither branch in onActivityResult, so returning from this screen
        // changes no state.
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.right_in, R.anim.stay);
    }

    private void startPolicyView() {
        new DialogPolicy().buildDialog(this).show();
    }

    private void sendEmail(String email) {
        // A mailto URI limits the chooser to apps that handle email; the subject is the app name.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getAppName());
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    private void share() {
        // Shares a plain text store listing URL built from getPackageAppName().
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle("Share URL")
                .setText("https://play.google.com/store/apps/details?id=" + getPackageAppName())
                .startChooser();
    }

    private void startSelectApp() {
        Intent intent = new Intent(this, getSelectApp());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.right_in, R.anim.stay);
    }

    private void startServerListScreen() {
        Intent intentSelectCountry = new Intent(getApplicationContext(), getSelectCountryClass());
        intentSelectCountry.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The result comes back with REQUEST_CODE_SELECT_COUNTRY and is handled in
        // onActivityResult.
        startActivityForResult(intentSelectCountry, REQUEST_CODE_SELECT_COUNTRY);
        overridePendingTransition(R.anim.right_in, R.anim.stay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a granted permission only flags are set; the actual start happens in onResume, which
        // runs after this callback, through isGetResult.
        if (resultCode == Activity.RESULT_OK && requestCode == VpnManager.REQUEST_VPN_PERMISSION) {
            isAccept = true;
            isGetResult = true;
            Log.d("ICT", "onActivityResult: ");
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_COUNTRY) {
            // After a server is picked, and only if the service is not running, the new country is
            // loaded and a click is simulated. With country now set, the click either asks for
            // permission or starts the VPN.
            if (!isMyServiceRunning(OpenVPNService.class)) {
                countryChange();
                connectBtn.callOnClick();
            }
        }
    }

    private void startVpn(){
        Log.d("ICT", "onBtConnectClicked: vpn check");
        if (this.country == null) {
            Log.d("ICT", "startVpn: country null");
            return;
        }

        // Switches the UI and the stored flag to connecting before VpnManager is called, so any
        // state callback finds isConnecting set.
        onConnecting();

        Log.d("ICT", "onBtConnectClicked: connect");
        Log.d("ICT", "onBtConnectClicked: " + this.country.getConfigDatas());
        // Type "1" connects with empty username and password; any other type passes the country's
        // credentials. getType() must not be null.
        if (this.country.getType().equals("1")) {
            Log.d("ICT", "start type 1");
            VpnManager.getInstance().startVpn(this,country.getConfigDatas(), "", "");
        } else {
            Log.d("ICT", "start type 2");
            VpnManager.getInstance().startVpn(this,country.getConfigDatas(), country.getUsername(), country.getPassword());
        }
        TrackingManager.getInstanse().onStartPressed();
    }

    /**
     * Extras are filled only when a country is set, so disconnect() must call this before it
     * clears country. The duration is measured from the stored "timeStartVpn"; with no stored
     * value it defaults to now and formats as 00h 00m 00s.
     */
    public void startActivityDisconnect() {
        Intent intentDisconnect = new Intent(getApplicationContext(), getDisconnectClass());
        Bundle bundle1 = new Bundle();
        if (country != null) {
            bundle1.putString("country_name", country.getCountryLong());
            bundle1.putString("country_code", country.getCountryShort());
            bundle1.putString("uploaded", tvUpload.getText().toString());
            bundle1.putString("downloaded", tvDownload.getText().toString());
            bundle1.putString("duration", formatTime(System.currentTimeMillis() - Saver.readLong(getApplicationContext(), "timeStartVpn", System.currentTimeMillis())));
        }
        intentDisconnect.putExtras(bundle1);
        startActivityForResult(intentDisconnect, 0);
        overridePendingTransition(R.anim.right_in, R.anim.stay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the button animation and cancels the per-second traffic polling started in
        // connect().
        if (connectBtn!=null) {
            connectBtn.setPauseAnimation();
        }
        VpnManager.getInstance().onPause(this);
        if (timer != null) timer.cancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (connectBtn!=null) {
            connectBtn.setResumeAnimation();
        }
        VpnManager.getInstance().onResume(this);
        if (clockViewDuration != null) {
            // Redraws the clock from the stored start time, falling back to now when none was
            // stored.
            clockViewDuration.setTimeStart(Saver.readLong(getApplicationContext(), "timeStartVpn", System.currentTimeMillis()));
        }
        // Refreshed on each resume, so the click handler sees the current permission state.
        isAccept = VpnManager.getInstance().checkVpnAvailable(this);
        countryChange();
        if (country == null) {
            return;
        }
        // Consumes the permission flag once so that a later resume does not start the VPN again.
        if (isGetResult){
            Log.d("ICT", "onResume: ");
            isGetResult = false;
            startVpn();
            return;
        }
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds; for example 3725000 ms
     * gives 3725 s, so 1 hour with 125 s left, which is 2 minutes 5 seconds, formatted as "01h 02m
     * 05s".
     */
    private String formatTime(long millis) {
        long second = (millis / 1000);
        long hour = (second / 3600);
        second = (second % 3600);
        long minute = (second / 60);
        second = (second % 60);
        String h = "" + hour;
        if (hour < 10) {
            h = 0 + h;
        }

        String m = "" + minute;
        if (minute < 10) {
            m = 0 + m;
        }

        String s = "" + second;
        if (second < 10) {
            s = 0 + s;
        }

        return h + "h " + m + "m " + s + "s";
    }

    /**
     * Stores isConnecting, puts the button in status 2, dims and disables the country picker and
     * the four menu icons, and hides the status text. connectBtn and tvStatus are used without
     * null checks, so the layout must contain them.
     */
    protected void onConnecting() {
        isConnecting = true;
        Saver.write(this, "isConnecting", isConnecting);
        connectBtn.setStatus(2);

        if (cvSelectCountry!=null) {
            cvSelectCountry.setAlpha(0.5f);
            cvSelectCountry.setEnabled(false);
        }
        if (ivPolicy!=null) {
            ivPolicy.setAlpha(0.5f);
            ivPolicy.setEnabled(false);
        }
        if (ivContact!=null) {
            ivContact.setAlpha(0.5f);
            ivContact.setEnabled(false);
        }
        if (ivRate!=null) {
            ivRate.setAlpha(0.5f);
            ivRate.setEnabled(false);
        }
        if (ivShare!=null) {
            ivShare.setAlpha(0.5f);
            ivShare.setEnabled(false);
        }

        tvStatus.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the flags in memory only; onConnected stores them. Each call creates a new timer and
     * overwrites the timer field.
     */
    protected void connect() {
        isConnected = true;
        isConnecting = false;
        connectBtn.setStatus(3);
        if (tvUpload != null && tvDownload != null) {
            // A Long.MAX_VALUE duration with 1000 ms ticks never runs out in practice; each tick
            // reads "traffic_in" and "traffic_out" from Saver, showing "0 kb" when they are
            // missing.
            timer = new CountDownTimer(Long.MAX_VALUE, 1000) {
                public void onTick(long millisUntilFinished) {
                    tvDownload.setText(Saver.readString(getApplicationContext(), "traffic_in", "0 kb"));
                    tvUpload.setText(Saver.readString(getApplicationContext(), "traffic_out", "0 kb"));
                }

                public void onFinish() {
                }
            };
            timer.start();
        }


        if (clockViewDuration != null) {
            clockViewDuration.setVisibility(View.VISIBLE);
            clockViewDuration.setTimeStart(Saver.readLong(getApplicationContext(), "timeStartVpn", System.currentTimeMillis()));
        }
        if (tvDownload != null) {
            tvDownload.setVisibility(View.VISIBLE);
        }
        if (tvUpload != null) {
            tvUpload.setVisibility(View.VISIBLE);
        }
        if (clockViewDuration != null) {
            clockViewDuration.setVisibility(View.VISIBLE);
        }
        // While connected, the country picker is hidden rather than dimmed; disconnect() restores
        // its alpha, visibility and enabled state.
        if (cvSelectCountry!=null){
            cvSelectCountry.setVisibility(View.INVISIBLE);
            cvSelectCountry.setEnabled(false);
        }
        if (ivPolicy!=null) {
            ivPolicy.setAlpha(1f);
            ivPolicy.setEnabled(true);
        }
        if (ivContact!=null) {
            ivContact.setAlpha(1f);
            ivContact.setEnabled(true);
        }
        if (ivRate!=null) {
            ivRate.setAlpha(1f);
            ivRate.setEnabled(true);
        }
        if (ivShare!=null) {
            ivShare.setAlpha(1f);
            ivShare.setEnabled(true);
        }
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText("TAP TO DISCONNECT");
        if (groupConnected!=null){
            groupConnected.setVisibility(View.VISIBLE);
        }
        if (timeout!=null) {
            timeout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isShowReport false opens the disconnect report, and true skips it. Afterwards the country
     * and the stored "current_country" are cleared, so the next tap opens the server list.
     */
    protected void disconnect(boolean isShowReport) {
        isConnected = false;
        isConnecting = false;
        connectBtn.setStatus(1);
        // Stops the traffic polling so the texts no longer change after disconnect.
        if (timer != null) timer.cancel();
        if (clockViewDuration != null) {
            clockViewDuration.setVisibility(View.INVISIBLE);
        }
        if (tvDownload != null) {
            tvDownload.setVisibility(View.INVISIBLE);
        }
        if (tvUpload != null) {
            tvUpload.setVisibility(View.INVISIBLE);
        }
        if (cvSelectCountry!=null) {
            cvSelectCountry.setAlpha(1f);
            cvSelectCountry.setVisibility(View.VISIBLE);
            cvSelectCountry.setEnabled(true);
        }
        if (ivPolicy!=null) {
            ivPolicy.setAlpha(1f);
            ivPolicy.setEnabled(true);
        }
        if (ivContact!=null) {
            ivContact.setAlpha(1f);
            ivContact.setEnabled(true);
        }
        if (ivRate!=null) {
            ivRate.setAlpha(1f);
            ivRate.setEnabled(true);
        }
        if (ivShare!=null) {
            ivShare.setAlpha(1f);
            ivShare.setEnabled(true);
        }
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText("TAP TO CONNECT");
        if (groupConnected!=null){
            groupConnected.setVisibility(View.GONE);
        }
        if (timeout!=null) {
            timeout.setVisibility(View.GONE);
        }
        if (!isShowReport) {
            startActivityDisconnect();
        }
        country = null;
        Saver.write(this, "current_country", "");
    }

    protected void update(String traffic_in, String traffic_out) {
        // Skips all view work once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        Log.d("ICT", "update " + traffic_in + "/" + traffic_out);
        Log.d("ICT", "isConnected " + isConnected);
        // A traffic update while the screen does not show the connected state calls onConnected,
        // which also stores a new "timeStartVpn".
        if (!isConnected || connectBtn.getStatus() != 3) {
            onConnected();
        }

        tvDownload.setText(traffic_in);
        tvUpload.setText(traffic_out);
    }

    protected void onOpen() {
        if (tvUpload != null) {
            tvUpload.setVisibility(View.INVISIBLE);
        }
        if (tvDownload != null) {
            tvDownload.setVisibility(View.INVISIBLE);
        }
        if (clockViewDuration != null) {
            clockViewDuration.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ids that are not found are skipped; false gives INVISIBLE, which keeps the view's layout
     * space, not GONE.
     */
    protected void setVisible(boolean visible, int... viewIds) {
        for (int ID : viewIds) {
            View view = findViewById(ID);
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void onConnected() {
        isConnected = true;
        isConnecting = false;
        // Stores the flags and the start time before connect(), so the clock set inside connect()
        // reads this new start time.
        Saver.write(this, "isConnected", isConnected);
        Saver.write(this, "isConnecting", isConnecting);
        Saver.write(this, "timeStartVpn", System.currentTimeMillis());
        connect();
        tvStatus.setText("TAP TO DISCONNECT");
        TrackingManager.getInstanse().onConnected();
    }

    @Override
    public void onDisconnected() {
        // Acts only while a connection is up or pending, so repeated disconnect callbacks after
        // the flags were cleared do nothing.
        if (isConnected || isConnecting) {
            isConnected = false;
            isConnecting = false;
            Saver.write(this, "isConnecting", isConnecting);
            Saver.write(this, "isConnected", isConnected);
            // View work is posted to the UI thread: the report screen opens through
            // disconnect(false), then the service stop follows 3000 ms later.
            runOnUiThread(() -> {
                disconnect(false);
                tvStatus.setText("TAP TO CONNECT");
                handler.postDelayed(runnableStopService, 3000);
            });
            TrackingManager.getInstanse().onDisconnected();
        }
    }

    @Override
    public void onConnectFailed() {
        // Same guard as onDisconnected. The failing country goes to tracking before it is cleared,
        // and disconnect(true) skips the report screen.
        if (isConnected || isConnecting) {
            isConnected = false;
            isConnecting = false;
            TrackingManager.getInstanse().onConnectFailed(this.country);
            country = null;
            Saver.write(this, "current_country", "");
            Saver.write(this, "isConnecting", isConnecting);
            Saver.write(this, "isConnected", isConnected);
            runOnUiThread(() -> {
                disconnect(true);
                tvStatus.setText("TAP TO CONNECT");
                handler.postDelayed(runnableStopService, 3000);
                // The alert is shown only while the activity is neither finishing nor flagged
                // stopped, since a dialog needs a live window.
                if (!isFinishing() && !isActivityStop) {
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.alert_connect_failed))
                            .setPositiveButton("OK", (dialog, which) -> {
                            })
                            .show();
                }
            });
        }
    }

    @Override
    public void onUpdate(String download, String upload) {
        // Forwards VpnManager traffic readings to update(), which writes them straight to the text
        // views.
        update(download,upload);
    }

    /**
     * đây là hàm kiểm tra xem nó có chạy Sevice không.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Walks the running service list and returns true on the first entry whose class name
        // equals the given class; no match returns false.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        Log.d("alexalexalexalex", "onDestroy: ");
        // Drops any pending delayed stop so it does not run after the activity is destroyed.
        handler.removeCallbacks(runnableStopService);
        super.onDestroy();
    }
}
