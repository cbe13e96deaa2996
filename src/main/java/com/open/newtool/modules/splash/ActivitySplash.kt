/*
 * Splash screen that tells the base splash activity its layout, animation, frame range and the
 * main and introduction activities. It also registers a VPN notification config with VpnManager.
 * That config uses the launcher icon for both states, opens ActivityConnection and lists the apps
 * to exclude.
 */
package com.open.newtool.modules.splash

import android.os.Bundle
import android.util.Log

import com.android.activity.LibSplashScreenActivity
import com.google.gson.Gson
import com.open.newtool.modules.connect.ActivityConnection
import com.open.newtool.modules.introduction.ActivityIntroductionNew
import com.vpn.vpnlib.Saver
import com.vpn.vpnlib.VpnManager
import com.vpn.vpnlib.VpnNotifyConfig

import us.vpn.vpnproxy.unlimited.vpnmaster.R

class ActivitySplash : LibSplashScreenActivity() {
    override fun getMainActivity(): Class<*> {
        return ActivityConnection::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_content_splash
    }

    override fun getRawResAnimation(): Int {
        return R.raw.splash_loopf50_end
    }

    override fun getIntroductionActivity(): Class<*> {
        return ActivityIntroductionNew::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This and VpnManager.setConfig both run before super.onCreate.
        setMinMaxFrame(50, 1000)
        VpnManager.setConfig(object : VpnNotifyConfig() {
            override fun getNotConnectedIcon(): Int {
                return R.mipmap.ic_launcher
            }

            override fun getConnectedIcon(): Int {
                return R.mipmap.ic_launcher
            }

            override fun getActivity(): Class<*> {
                return ActivityConnection::class.java
            }


            // The saved value is read on each call. An empty string, which is the default when
            // nothing is stored, yields an empty array. Otherwise Gson parses the JSON list, so
            // ["a","b"] becomes a two-element array.
            override fun getDisableAppList(): Array<String> {
                // ignored apps are saved as a JSON list under "notSelectedApp"
                val s: String? = Saver.readString(this@ActivitySplash, "notSelectedApp", "")

                val listDisabled = if (s != "") {
                    Gson().fromJson(s, ArrayList<String>().javaClass)
                } else {
                    ArrayList<String>()
                }.toTypedArray()

                Log.d("ICT", "listDisabled: $listDisabled")
                return listDisabled
            }
        })
        super.onCreate(savedInstanceState)
    }

    /**
     * The base class receives the version code as the string "-1".
     */
    override fun getVersionCode(): String = (-1).toString()

}
