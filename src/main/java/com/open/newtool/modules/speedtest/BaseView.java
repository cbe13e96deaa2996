/*
 * Callbacks a screen implements so a presenter can show loading, errors and messages.
 */
package com.open.newtool.modules.speedtest;

public interface BaseView {
    void showLoading();
    void hideLoading();
    void onError(String error);
    void onMessage(String message);
}
