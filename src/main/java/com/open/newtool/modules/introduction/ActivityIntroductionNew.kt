/*
 * Gives the introduction base activity three slide images and names ActivityConnection as the
 * screen to open next. getToolbar returns 0 rather than a layout id.
 */
package com.open.newtool.modules.introduction

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle

import com.android.activity.IntroductionActivity
import com.open.newtool.modules.connect.ActivityConnection

import us.vpn.vpnproxy.unlimited.vpnmaster.R

class ActivityIntroductionNew : IntroductionActivity() {

    override fun getToolbar(): Int = 0

    override fun initView() {
    }

    override fun getMainClass(): Class<*> {
        return ActivityConnection::class.java
    }

    override fun activityRes(): Int  = R.layout.activity_content_intro

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The slides are handed over after super.onCreate has run. A null drawable lookup falls
        // back to a plain white ColorDrawable, so the list always holds exactly three entries.
        val list = arrayListOf<Drawable>()
        list.add(getDrawable(R.drawable.screen1) ?: ColorDrawable(Color.WHITE))
        list.add(getDrawable(R.drawable.screen2) ?: ColorDrawable(Color.WHITE))
        list.add(getDrawable(R.drawable.screen3) ?: ColorDrawable(Color.WHITE))
        setListDrawable(list)
    }
}
