/*
 * Supplies the layouts, toolbar, back icon and view updates that the Ignore base activity calls.
 * The base class drives the screen, and these overrides only show or hide the progress bar and
 * apply button and switch the select-all label.
 */
package com.open.newtool.modules.ignoreapp

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.android.activity.Ignore

import us.vpn.vpnproxy.unlimited.vpnmaster.R

class ActivityChooseIgnoreApp : Ignore() {

    override val itemlayout: Int = R.layout.item_server
    override fun activityRes(): Int = R.layout.activity_content_appignore
    override fun getToolbar(): Int = R.layout.toolbar_appignore
    override val iconBack: Int = com.vpn.vpnlib.R.drawable.ic_arrow_back
    /**
     * Loading ends by revealing btnApply, which is inherited from the base class. loading() shows
     * the bar but never hides the button.
     */
    override fun dismisLoading() {
        btnApply.visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }
    /**
     * Sets the label to the opposite action: after this call the control offers "Unselect All",
     * and setTextUnAll restores "Select All".
     */
    override fun setTextALL(){
        findViewById<TextView>(R.id.tvSelectAll).text = "Unselect All"
    }

    override fun loading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun setTextUnAll() {
        findViewById<TextView>(R.id.tvSelectAll).text = "Select All"
    }

    override fun initView() {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

}
