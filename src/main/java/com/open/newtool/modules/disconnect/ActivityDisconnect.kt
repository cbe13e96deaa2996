/*
 * Supplies the concrete screen classes, icons, layout and support contact that DisconnectActivity
 * asks for through overrides. Its only behavior of its own is routing the toolbar home button to
 * back navigation.
 */
package com.open.newtool.modules.disconnect

import android.view.MenuItem
import com.android.activity.DisconnectActivity
import com.android.activity.Ignore
import com.open.newtool.modules.ignoreapp.ActivityChooseIgnoreApp
import com.open.newtool.modules.speedtest.mvp.ViewSpeedTest
import us.vpn.vpnproxy.unlimited.vpnmaster.R

class ActivityDisconnect : DisconnectActivity() {

    /**
     * Points to the same ignore-app and speed-test classes as the connection screen, so both
     * screens open the same destinations.
     */
    override fun getSelectApp(): Class<out Ignore> {
        return ActivityChooseIgnoreApp::class.java
    }

    override fun getSpeedTestClass(): Class<*> {
        return  ViewSpeedTest::class.java
    }

    override fun getDrawableAppIgnore(): Int {
        return R.drawable.ic_appignore
    }

    override fun getDrawableSpeedTest(): Int {
        // A different speed-test drawable from the connection screen's one.
        return R.drawable.ic_speed_test
    }

    override fun getBackButton() : Int {
        return R.drawable.ic_disconnect_arrow_back
    }

    override fun getEmail(): String {
        return "support@vpnapp.example"
    }

    override fun getToolbar(): Int {
        return 0
    }

    override fun initView() {
    }

    override fun getPackageAppName(): String {
        return this.packageName
    }

    /**
     * The content layout for this screen, returned to the base class.
     */
    override fun activityRes(): Int {
        return R.layout.activity_connect_disconnect_report
    }

    /**
     * The home (up) item runs onBackPressed and returns true to consume the event. Every other
     * item is passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
