/*
 * Shows the map-editing help dialog. It inflates a help layout whose known button closes the
 * dialog, and a tap outside the dialog also closes it. Resume, pause and visibility changes are
 * reported to the tracking proxy before the base handling runs. Each method body is bracketed by
 * MethodTrace enter and exit calls with matching ids.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import res.LayoutIds
import app.res.ViewIds
import app.track2.TrackProxy
import com.jaltatia.uifoundation.dialog.BaseDialog
import tracelog.MethodTrace

/**
 * 该类只用于显示机器人功能指导说明
 */
class RobotMapEditGuideDialog : BaseDialog() {

    companion object {
        /**
         * Factory that builds the dialog with no arguments; callers then show it through a
         * fragment manager.
         */
        fun newInstance(): RobotMapEditGuideDialog {
            MethodTrace.enter(60821)
            val retDialog = RobotMapEditGuideDialog()
            MethodTrace.exit(60821)
            return retDialog
        }
    }

    /**
     * Returning true lets a tap outside the content dismiss the dialog.
     */
    override fun getCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        MethodTrace.enter(60830)
        val retView =
            inflater.inflate(LayoutIds.robot_common_help_dialog_content, container, false)
        // Tapping the known text view dismisses the dialog.
        retView.findViewById<TextView>(ViewIds.tv_known).setOnClickListener {
            MethodTrace.enter(60834)
            dismiss()
            MethodTrace.exit(60834)
        }
        MethodTrace.exit(60830)
        return retView
    }

    override fun onResume() {
        MethodTrace.enter(60837)
        // Tracking is told before the base resume runs; onPause and onHiddenChanged follow the
        // same order.
        TrackProxy.instance.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(60837)
    }

    override fun onPause() {
        MethodTrace.enter(60839)
        TrackProxy.instance.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(60839)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(60841)
        TrackProxy.instance.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(60841)
    }

}
