// Stand-in for the OpenVPN engine's device-level tunnel. Instead of a tunnel it opens a plain TCP
// connection to a config's `remote` host and port (each config in turn), reports connected (or that
// it could not connect), then each second the bytes received and sent on it, and stopped when it ends.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * Extends plain Service, unlike the ics-openvpn OpenVPNService, which extends VpnService.
 */
public class OpenVPNService extends Service {

    /** The client configs (ArrayList<String>), tried in turn until one connects. */
    public static final String EXTRA_CONFIGS = "de.blinkt.openvpn.core.CONFIGS";
    public static final String EXTRA_USERNAME = "de.blinkt.openvpn.core.USERNAME";
    public static final String EXTRA_PASSWORD = "de.blinkt.openvpn.core.PASSWORD";
    /** Packages left out of the tunnel (String[]). */
    public static final String EXTRA_EXCLUDED_APPS = "de.blinkt.openvpn.core.EXCLUDED_APPS";

    private static final byte[] KEEPALIVE = "keepalive\n".getBytes();

    private Tunnel tunnel;
    private String[] excludedApps = new String[0];

    /** The packages the last start left out of the tunnel. */
    public String[] getExcludedApps() {
        return excludedApps;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) return START_NOT_STICKY;
        String[] apps = intent.getStringArrayExtra(EXTRA_EXCLUDED_APPS);
        excludedApps = apps != null ? apps : new String[0];
        if (tunnel != null) tunnel.close(false);
        tunnel = new Tunnel(intent.getStringArrayListExtra(EXTRA_CONFIGS));
        new Thread(tunnel, "openvpn-standin").start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (tunnel != null) tunnel.close(true);
        tunnel = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Always returns null here, unlike ics-openvpn, which returns its own binder for its
        // start-service bind action.
        return null;
    }

    private static final class Tunnel implements Runnable {
        private final List<String> configs;
        private volatile Socket socket = new Socket();
        private volatile boolean closed;
        private volatile boolean silent;

        Tunnel(List<String> configs) {
            this.configs = configs;
        }

        void close(boolean report) {
            silent = !report;
            closed = true;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            boolean connected = false;
            long in = 0, out = 0;
            try {
                for (int i = 0; !connected && !closed; i++) {
                    String[] remote = remote(configs.get(i));
                    try {
                        socket.connect(new InetSocketAddress(remote[1],
                                remote.length > 2 ? Integer.parseInt(remote[2]) : 1194), 10000);
                        connected = true;
                    } catch (IOException e) {
                        if (i == configs.size() - 1) throw e;
                        socket = new Socket();
                    }
                }
                if (!closed) VpnStatus.state(VpnStatus.STATE_CONNECTED);
                socket.setSoTimeout(200);
                InputStream is = socket.getInputStream();
                OutputStream os = socket.getOutputStream();
                byte[] buf = new byte[8192];
                long next = System.nanoTime() + 1_000_000_000L;
                while (!closed) {
                    try {
                        int n = is.read(buf);
                        if (n < 0) break;
                        in += n;
                    } catch (SocketTimeoutException ignored) {
                    }
                    if (System.nanoTime() >= next) {
                        os.write(KEEPALIVE);
                        out += KEEPALIVE.length;
                        VpnStatus.byteCount(in, out);
                        next += 1_000_000_000L;
                    }
                }
            } catch (IOException | RuntimeException ignored) {
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            if (silent) return;
            VpnStatus.state(connected || closed ? VpnStatus.STATE_STOPPED : VpnStatus.STATE_NOT_CONNECTED);
        }

        /** The words of the config's first `remote host port [proto]` line. */
        private static String[] remote(String config) {
            for (String line : config.split("\n")) {
                String[] words = line.trim().split("\\s+");
                if (words.length > 1 && words[0].equals("remote")) return words;
            }
            throw new IllegalArgumentException("no remote in config");
        }
    }
}
