/*
 * Runs the speed test over one SpeedTestSocket. Its listener turns progress into speeds for the
 * view and restarts the current phase on error. Each phase starts on a fresh thread that takes the
 * head host, stops any running task and starts a 10-second repeated transfer. When the download
 * completes it posts DOWNLOADCOMPLETED to the Handler, which starts the upload. An upload
 * completion, an empty list or a failed start each end with uploadFinished. isDownloading is the
 * shared state that tells the error listener which phase to rerun.
 */
package com.open.newtool.modules.speedtest.mvp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.open.newtool.modules.speedtest.ConnectObject;
import com.open.newtool.modules.speedtest.Const;
import com.open.newtool.modules.speedtest.TestPoint;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.IRepeatListener;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;
import fr.bmartel.speedtest.model.SpeedTestMode;

import java.util.List;

/**
 * Runs a download and then an upload, taking hosts from the front of the onGoClick list. A failed
 * phase moves on to the next host. A download that used up the list leaves its host for the upload.
 * Once detachView has run, the callbacks leave the screen alone.
 */
public class PresenterSpeedTest implements PresenterImplement.Presenter {
    PresenterImplement.View mView;
    private  Handler handler;
    Thread downloadThread;
    Thread uploadThread;
    SpeedTestSocket speedTestSocket;
    Context context;
    /**
     * This is the caller's list itself, shortened in place by each phase; retries after errors
     * keep taking hosts from it until it is empty.
     */
    private List<ConnectObject> fastest;
    private boolean isDownloading = false;
    public PresenterSpeedTest(Context context) {
        this.context = context;
        speedTestSocket = new SpeedTestSocket();
        speedTestSocket.addSpeedTestListener(new ISpeedTestListener() {
            @Override
            public void onCompletion(SpeedTestReport report) {

            }

            @Override
            public void onError(SpeedTestError speedTestError, String errorMessage) {

                // retry the current phase on the next host
                if(isDownloading){
                    startDownload();
                }else {
                    startUpload();
                }


            }

            @Override
            public void onProgress(float percent, SpeedTestReport report) {
                // The rate is truncated to a whole number first (a long: an int wraps above about
                // 2 Gbit/s). For example, 10,485,760 bit/s gives 10.0.
                double mSpeedBps = report.getTransferRateBit().longValue();
                Double speedMbs = mSpeedBps / 1024d / 1024d;
                if (mView == null) {
                    return;
                }
                // The report's mode, not isDownloading, picks which meter gets the speed.
                if (report.getSpeedTestMode().equals(SpeedTestMode.UPLOAD)) {
                    mView.showUpload(speedMbs);
                }else {
                    mView.showDownload(speedMbs);
                }


            }
        });
         // A Handler made without a Looper argument binds to the constructing thread's Looper, so
         // the presenter must be built on a Looper thread such as the main thread; startUpload is
         // then called there and starts its own worker.
         handler = new Handler() {
            @Override
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message msg) {
                if (msg.what == Const.DOWNLOADCOMPLETED) {
                    startUpload();

                }

            }
        };
    }

    @Override
    public void attachView(PresenterImplement.View view) {
        mView = view;
    }

    /**
     * Callbacks still run after this but skip the view, because each one checks mView for null
     * first.
     */
    @Override
    public void detachView() {
        mView = null;
    }


    @Override
    public  void onGoClick(List<ConnectObject> ps){
        fastest = ps;

        startDownload();


    }

    private void startDownload() {


        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(fastest.size()>0){
                    try {
                            ConnectObject selectedHost = fastest.get(0);
                            fastest.remove(0);
                            // Set before the transfer starts so that an error from it reruns the
                            // download.
                            isDownloading = true;
                            TestPoint testPoint = new TestPoint("",selectedHost.host,"");
                            Log.d("SpeedTestLog", "onGoClick: " + testPoint.getTestPointDownload());
                            // Stops any running task first so the new transfer does not overlap
                            // it.
                            speedTestSocket.forceStopTask();
                            // Repeats the download of the test image for a 10,000 ms window;
                            // onCompletion fires once the window ends.
                            speedTestSocket.startDownloadRepeat(testPoint.getTestPointDownload(),
                                    10000, new IRepeatListener() {
                                        @Override
                                        public void onCompletion(SpeedTestReport report) {

                                            // With one host A, the download removes A and leaves
                                            // the list empty, so A is put back for the upload.
                                            if (fastest.isEmpty()) {
                                                fastest.add(selectedHost);
                                            }
                                            if (mView != null) {
                                                mView.updateMeter();
                                            }
                                            Message completeMessage = Message.obtain();
                                            completeMessage.what = Const.DOWNLOADCOMPLETED;
                                            handler.sendMessage(completeMessage);


                                        }

                                        @Override
                                        public void onReport(SpeedTestReport report) {

                                        }
                                    });
                    }catch (Exception e){
                        // A failed start ends the run: the error is shown and uploadFinished is
                        // called as if the test had ended.
                        if (mView != null) {
                            mView.onError(Const.CHECKYOURCONNECTION);
                            mView.uploadFinished();
                        }
                    }

                }else {
                    // No host is left, either from the start or after retries used them all.
                    if (mView != null) {
                        mView.onError(Const.CHECKYOURCONNECTION);
                        mView.uploadFinished();
                    }
                }

            }
        });
        downloadThread.start();

    }

    private void startUpload(){
        uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(fastest.size()>0) {
                    try {
                        ConnectObject selectedHost = fastest.get(0);
                        fastest.remove(0);
                        // Cleared so that an error in this transfer reruns the upload rather than
                        // the download.
                        isDownloading = false;

                        speedTestSocket.forceStopTask();
                        TestPoint testPoint = new TestPoint("",selectedHost.host,"");
                        // Uploads a 30 * 1000000 = 30,000,000-byte payload repeatedly within a
                        // 10,000 ms window.
                        speedTestSocket.startUploadRepeat(testPoint.getTestPointUpload(),10000, 30 * 1000000
                                , new IRepeatListener() {
                                    @Override
                                    public void onCompletion(SpeedTestReport report) {


                                        if (mView != null) {
                                            mView.uploadFinished();
                                        }

                                    }

                                    @Override
                                    public void onReport(SpeedTestReport report) {

                                    }
                                });
                    } catch (Exception e) {
                        if (mView != null) {
                            mView.onError(Const.CHECKYOURCONNECTION);
                            mView.uploadFinished();
                        }
                    }
                }else {
                    if (mView != null) {
                        mView.onError(Const.CHECKYOURCONNECTION);
                        mView.uploadFinished();
                    }
                }
            }
        });
        uploadThread.start();

    }

    @Override
    public void stopAll(){
        speedTestSocket.forceStopTask();
    }
}
