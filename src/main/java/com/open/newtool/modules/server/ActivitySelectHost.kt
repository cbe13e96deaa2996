/*
 * Server-list screen that loads host data on a worker thread, turns it into categories with
 * toListCategories and passes them to the SelectServerActivity base on the UI thread. Categories
 * are kept in the shared ServerData.listCategories, so a later visit reuses them without
 * converting again. The other overrides supply colors, layouts, the ad container and progress-bar
 * toggling.
 */
package com.open.newtool.modules.server

import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.android.activity.SelectServerActivity
import com.android.feature.ServerData
import com.open.newtool.toListCategories

import us.vpn.vpnproxy.unlimited.vpnmaster.R

class ActivitySelectHost : SelectServerActivity() {
    override fun getLinearAds(): LinearLayout {
        return findViewById(R.id.adView)
    }
    override fun getTabIndicatorColor(): Int = ContextCompat.getColor(this, R.color.color_list_server_hover)
    override fun getToolbar(): Int = 0
    override fun getTabTextColor(): Int = ContextCompat.getColor(this, R.color.color_list_server_text)
    override fun activityRes(): Int = R.layout.activity_content_hostlist
    override fun getViewPagerLayout(): Int = R.layout.item_viewpager

    override fun getDrawableBack(): Int {
        return com.vpn.vpnlib.R.drawable.ic_arrow_back
    }

    override fun initView() {
        Log.d("kimkim", "start")
        // ServerData.getData runs on this worker thread. setCategories is reached only through
        // runOnUiThread, because views may be touched only on the UI thread.
        Thread {
            val hostResponse = ServerData.getData(this)
            Log.d("kimkim", "start" + ServerData.listCategories)
            // There are three outcomes. With no cache and a response, the categories are built,
            // cached and shown. With a cache present, the cache is shown, although getData has
            // still run. With no cache and a null response, nothing is set.
            when {
                ServerData.listCategories == null && hostResponse != null -> {
                    ServerData.listCategories = hostResponse.toListCategories(this@ActivitySelectHost)
                    runOnUiThread {
                        setCategories(ServerData.listCategories)
                    }
                }
                ServerData.listCategories != null -> runOnUiThread {
                    setCategories(ServerData.listCategories)
                }
            }
        }.start()
    }
    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun showLoading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    /**
     * The toolbar home button behaves like back, and every other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
