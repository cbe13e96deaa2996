/*
 * Times a TCP connection to each URL's host on ten worker threads and reports the reachable hosts
 * fastest first. The constructor calls onStart on the caller's thread and starts the workers at
 * once; each worker loops, taking the next URL from getHost until it gets null. getHost and
 * setFastestHost are synchronized, which guards the shared URL list, the result list and the
 * finish count.
 */
package com.open.newtool.modules.speedtest;

import android.util.Log;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Connect {
    List<URL> urls;
    private int workCount = 0;
    private int threadSize = 10;
    private ConnectObject fastestHost = new ConnectObject();
    private List<ConnectObject> sortedHost = new ArrayList<>();
    private PingManagerCallBack pingManagerCallBack;
    private boolean forceStop = false;

    /**
     * @param urls        url list
     * @param pingManagerCallBack result
     */
    public Connect(List<URL> urls, PingManagerCallBack pingManagerCallBack) {
        // The list is consumed in place: getHost removes each URL, so the caller's list ends up
        // empty.
        this.urls = urls;
        this.pingManagerCallBack = pingManagerCallBack;
        pingManagerCallBack.onStart();
        for (int i = 0; i < threadSize; i++) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        URL host = getHost();
                        // if all task is done
                        if (host == null) {
                            Log.d("SpeedTestLog", "brea: ");
                            break;
                        }
                        try {
                            long start = System.currentTimeMillis();
                            Socket soc = new Socket();
                            // Only the TCP connect to port 80 is timed, with a 1500 ms limit; a
                            // host that times out or refuses goes to the catch and is left out of
                            // the results.
                            soc.connect(new InetSocketAddress(host.getHost(), 80), 1500);
                            soc.close();
                            long end = System.currentTimeMillis();
                            ConnectObject current = new ConnectObject();
                            current.setHost(host.getHost());
                            current.setCnt((int) (end - start));
                            setFastestHost(current);
                            Log.d("SpeedTestLog", "host: " + host.getHost() + "  ping: " + (end - start));
                        } catch (Exception e) {
                            Log.d("SpeedTestLog", "host: " + host.getHost() + e.toString());
                        }

                    }

                }
            }).start();

        }
    }

    /**
     * Hands out URLs from the front of the list. Each of the ten workers that finds the list empty
     * counts once, and the tenth sorts and calls onCompleted on its own thread. After StopAll this
     * returns null first, so workCount never reaches ten and onCompleted is not called.
     */
    synchronized URL getHost() {
        if (forceStop) return null;
        if (urls.isEmpty()) {
            workCount++;
            if (workCount == threadSize) {
                // Ascending by connect time, e.g. 42, 17 and 90 ms give 17, 42, 90; equal times
                // keep their order.
                Collections.sort(sortedHost, new Comparator<ConnectObject>() {
                    @Override
                    public int compare(ConnectObject o1, ConnectObject o2) {
                        if (o1.cnt == o2.cnt) return 0;
                        else if (o1.cnt < o2.cnt) return -1;
                        else return 1;
                    }
                });
                Log.d("SpeedTestLog", "COMPLETE????????????????????????????????????????????: ");

                pingManagerCallBack.onCompleted(sortedHost);
            }
            return null;
        } else {
            final URL url = urls.get(0);
            urls.remove(0);
            return url;
        }
    }

    /**
     * Appends each successful measurement; the list is sorted only once, in getHost.
     */
    synchronized void setFastestHost(ConnectObject connectObject) {

        sortedHost.add(connectObject);

    }

    synchronized ConnectObject getFastestHost() {
        return fastestHost;
    }

    public void StopAll() {
        this.forceStop = true;
    }


    public  interface PingManagerCallBack {
        void onStart();

        void onCompleted(List<ConnectObject> list);


    }
}
