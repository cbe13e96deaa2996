package com.android.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the library's screens. Each screen names its content layout and the toolbar layout
 * that the content includes, and fills its views in initView().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** True from onStop until the next onStart, so callbacks can tell the screen is hidden. */
    protected boolean isActivityStop = false;

    public abstract int activityRes();

    public abstract int getToolbar();

    protected abstract void initView();

    @Override
    protected void onStart() {
        super.onStart();
        isActivityStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityStop = true;
    }

    public String getAppName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }
}
