/*
 * Keeps one shared instance, which the first getInstance registers as the engine's status
 * listener. startVpn and stopVpn send intents to OpenVPNService and remember the application
 * context. State and byte-count reports are posted to the main looper. There a state picks the
 * notification text and the listener call, and byte counts are stored and then forwarded unless
 * paused. If no config is set before startVpn, no notification is posted and no apps are excluded.
 */
package com.vpn.vpnlib;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

/**
 * The app's side of the VPN engine: starts and stops OpenVPNService, turns what the engine
 * reports into the listeners' calls on the main thread, stores the traffic under the Saver keys
 * "traffic_in" / "traffic_out" and keeps a notification with the state.
 */
public class VpnManager implements VpnStatus.StatusListener {

    public interface OnVPNStateListener {
        void onConnected();

        void onDisconnected();

        void onConnectFailed();
    }

    public interface OnTrafficUpdate {
        void onUpdate(String download, String upload);
    }

    public static final int REQUEST_VPN_PERMISSION = 70;
    private static final String CHANNEL_ID = "vpn_state";
    private static final int NOTIFICATION_ID = 1;

    private static VpnManager instance;
    private static VpnNotifyConfig config;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnVPNStateListener stateListener;
    private OnTrafficUpdate trafficListener;
    /**
     * Set by startVpn and stopVpn; until then byte counts are not stored and no notification is
     * posted.
     */
    private Context appContext;
    private boolean paused;

    /**
     * synchronized, so concurrent first calls create and register a single instance with
     * VpnStatus.
     */
    public static synchronized VpnManager getInstance() {
        if (instance == null) {
            instance = new VpnManager();
            VpnStatus.setListener(instance);
        }
        return instance;
    }

    public static void setConfig(VpnNotifyConfig notifyConfig) {
        config = notifyConfig;
    }

    public void setStateListener(OnVPNStateListener listener) {
        stateListener = listener;
    }

    public void setTrafficListener(OnTrafficUpdate listener) {
        trafficListener = listener;
    }

    /** True when the VPN permission is granted. */
    public boolean checkVpnAvailable(Context context) {
        return VpnService.prepare(context) == null;
    }

    /** Asks for the VPN permission; the answer comes to the activity's onActivityResult(70). */
    public void startRequestActivity(Activity activity) {
        // prepare returns null when permission is already granted; then no activity starts and no
        // result arrives.
        Intent intent = VpnService.prepare(activity);
        if (intent != null) {
            activity.startActivityForResult(intent, REQUEST_VPN_PERMISSION);
        }
    }

    public void startVpn(Context context, List<String> configs, String username, String password) {
        appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, OpenVPNService.class);
        // The extra needs an ArrayList, so the list is copied; a null list throws here.
        intent.putStringArrayListExtra(OpenVPNService.EXTRA_CONFIGS, new ArrayList<>(configs));
        intent.putExtra(OpenVPNService.EXTRA_USERNAME, username);
        intent.putExtra(OpenVPNService.EXTRA_PASSWORD, password);
        // Without a config this is an empty array, so no package is excluded.
        intent.putExtra(OpenVPNService.EXTRA_EXCLUDED_APPS,
                config != null ? config.getDisableAppList() : new String[0]);
        appContext.startService(intent);
        // Runs after appContext is set, so this first notification can show if a config exists.
        notifyState("Connecting…", false);
    }

    /**
     * Stops the engine; its stopped report reaches onDisconnected(). isCancel tells that a connect
     * still pending is given up rather than a tunnel closed; the engine is stopped the same way.
     */
    public void stopVpn(Context context, boolean isCancel) {
        appContext = context.getApplicationContext();
        appContext.stopService(new Intent(appContext, OpenVPNService.class));
    }

    /** While the screen is paused the traffic is only stored, not passed to onUpdate(). */
    public void onPause(Context context) {
        paused = true;
    }

    public void onResume(Context context) {
        paused = false;
    }

    @Override
    public void onState(int state) {
        // Reports may come from the engine's thread; posting moves the notification and listener
        // calls onto the main thread.
        mainHandler.post(() -> {
            if (state == VpnStatus.STATE_CONNECTED) {
                notifyState("Connected", true);
                if (stateListener != null) stateListener.onConnected();
            } else if (state == VpnStatus.STATE_NOT_CONNECTED) {
                notifyState("Could not connect", false);
                if (stateListener != null) stateListener.onConnectFailed();
            } else {
                notifyState("Disconnected", false);
                if (stateListener != null) stateListener.onDisconnected();
            }
        });
    }

    @Override
    public void onByteCount(long in, long out) {
        // Formatting happens on the reporting thread; only the finished strings cross to the main
        // thread.
        String download = humanReadable(in);
        String upload = humanReadable(out);
        mainHandler.post(() -> {
            if (appContext != null) {
                // Stored even while paused, so a screen can read the last totals from Saver when
                // it returns.
                Saver.write(appContext, "traffic_in", download);
                Saver.write(appContext, "traffic_out", upload);
            }
            if (trafficListener != null && !paused) trafficListener.onUpdate(download, upload);
        });
    }

    /** 999 → "999 B", 1234 → "1.2 KB", 5 * 1024 * 1024 → "5.0 MB". */
    static String humanReadable(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        // Divides by 1024 until the value is under 1024 or the units run out, so 2^50 bytes stops
        // at TB as "1024.0 TB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    private void notifyState(String text, boolean connected) {
        // Skipped silently before startVpn or stopVpn, or when no config is set.
        if (config == null || appContext == null) return;
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8; older versions post without one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "VPN", NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = new Intent(appContext, config.getActivity());
        PendingIntent pending = PendingIntent.getActivity(appContext, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // One fixed id, so each state replaces the previous notification. It is ongoing only while
        // connected, so the user can dismiss the other states.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(connected ? config.getConnectedIcon() : config.getNotConnectedIcon())
                .setContentTitle(text)
                .setContentIntent(pending)
                .setOngoing(connected)
                .build());
    }
}
