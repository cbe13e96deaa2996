/*
 * Declares the speed test contracts: View extends BaseView with speed display and completion
 * hooks, and Presenter binds a view, starts a run from a host list and stops it.
 */
package com.open.newtool.modules.speedtest.mvp;

import com.open.newtool.modules.speedtest.BaseView;
import com.open.newtool.modules.speedtest.ConnectObject;

import java.util.List;

public class PresenterImplement {
    interface  View extends BaseView {
        void showDownload(Double downloadSpeed);
        void  uploadFinished();

        void showUpload(Double uploadSpeed);
        void updateMeter();
    }

    interface Presenter{
        void attachView(PresenterImplement.View view);
        void detachView();
        void onGoClick(List<ConnectObject> list);
        void stopAll();
    }
}
