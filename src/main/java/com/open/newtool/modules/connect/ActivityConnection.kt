/*
 * Gives MainActivity the concrete types and resources it asks for through overrides. These cover
 * the disconnect, host-selection, speed-test and ignore-app screen classes, plus layouts, icons,
 * the support contact, the server endpoint and the ad container. No override keeps state. Each
 * returns a fixed value, or one read from the activity itself.
 */
package com.open.newtool.modules.connect

import android.widget.LinearLayout
import com.android.activity.DisconnectActivity
import com.android.activity.Ignore
import com.android.activity.MainActivity
import com.android.activity.SelectServerActivity
import com.open.newtool.modules.disconnect.ActivityDisconnect
import com.open.newtool.modules.ignoreapp.ActivityChooseIgnoreApp
import com.open.newtool.modules.server.ActivitySelectHost
import com.open.newtool.modules.speedtest.mvp.ViewSpeedTest
import us.vpn.vpnproxy.unlimited.vpnmaster.R

class ActivityConnection : MainActivity() {

    override fun getDisconnectClass(): Class<out DisconnectActivity> {
        return ActivityDisconnect::class.java
    }

    override fun getSelectCountryClass(): Class<out SelectServerActivity> {
        return ActivitySelectHost::class.java
    }

    /**
     * Unlike the other class getters this is typed Class<*>, so no supertype is enforced for the
     * speed-test screen.
     */
    override fun getSpeedTestClass(): Class<*> {
        return ViewSpeedTest::class.java
    }

    override fun getSelectApp(): Class<out Ignore> {
        return ActivityChooseIgnoreApp::class.java
    }

    override fun getDrawableAppIgnore(): Int {
        return R.drawable.ic_appignore
    }

    override fun getDrawableSpeedTest(): Int {
        return R.drawable.ic_speedtest_main
    }

    override fun getEmail(): String {
        return "support@vpnapp.example"
    }

    override fun getIconBack(): Int {
        return com.vpn.vpnlib.R.drawable.ic_arrow_back
    }

    /**
     * Reads the package name from this activity's Context at call time.
     */
    override fun getPackageAppName(): String {
        return this.packageName
    }

    override fun getToolbar(): Int {
        return R.layout.toolbar_main_connection
    }

    /**
     * The layout for the main content, separate from the toolbar layout above.
     */
    override fun activityRes(): Int {
        return R.layout.activity_content_main_connection
    }

    override fun getPolicyLink(): String {
        return ""
    }

    override fun getServer(): String {
        return "https://203.0.113.10/vpn/back_end/index.php?side=android&method=GetVPS"
    }

    /**
     * findViewById searches the current content view. This must only be called once a layout
     * holding R.id.adView has been set, or no view is found.
     */
    override fun getLinearAds(): LinearLayout {
        return findViewById(R.id.adView)
    }
}
