// Stand-in for the OpenVPN engine's device-level tunnel: the hook through which the engine
// reports its state and byte counts to the app. Only what VpnManager listens to.
package de.blinkt.openvpn.core;

public class VpnStatus {

    public static final int STATE_CONNECTED = 1;
    public static final int STATE_NOT_CONNECTED = 2;
    public static final int STATE_STOPPED = 3;

    public interface StatusListener {
        /** One of the STATE_ constants; called on the engine's thread. */
        void onState(int state);

        /** Totals since the connection opened; called on the engine's thread each second. */
        void onByteCount(long in, long out);
    }

    private static volatile StatusListener listener;

    public static void setListener(StatusListener l) {
        listener = l;
    }

    static void state(int state) {
        StatusListener l = listener;
        if (l != null) l.onState(state);
    }

    static void byteCount(long in, long out) {
        StatusListener l = listener;
        if (l != null) l.onByteCount(in, out);
    }
}
