/*
 * Shows the details of one time-lapse mission passed in through the intent. It sets up a title bar
 * with a back button and a text line built from the mission's start and end times, interval,
 * picture count, video duration and frame rate. start puts the mission in as a parcelable extra,
 * and onCreate, after the recovery guard, sets the content view, reads the mission and fills the
 * views in that order. If the extra is missing, only the title bar is set up.
 */
package com.jaltatia.filelistplaybackimpl.timelapsephotography

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import app.ui.binding6.TitleTextBinding
import app.res.StringRes

import app.devicehelper.AppRecoveryUtils

import com.jaltatia.tpfilelistplaybackexport.bean.TimeLapseMission
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils

import tracelog.MethodTrace

class TimeLapseAlbumInfoActivity : CommonBaseActivity<TitleTextBinding>() {

    companion object {

        fun start(
            activity: Activity,
            timeLapseMission: TimeLapseMission
        ) {
            MethodTrace.enter(94534)
            // The mission is stored under the same key that readMissionFromIntent reads back.
            activity.startActivity(Intent(activity, TimeLapseAlbumInfoActivity::class.java).apply {
                putExtra("time_lapse_mission", timeLapseMission)
            })
            MethodTrace.exit(94534)
        }

        /**
         * Finishes the activity; the clicked view is not used.
         */
        @JvmStatic
        private fun onBackClick(activity: TimeLapseAlbumInfoActivity, view: View) {
            MethodTrace.enter(94549)
            activity.finish()
            MethodTrace.exit(94549)
        }
    }

    /**
     * Null until readMissionFromIntent runs, and stays null if the extra is absent.
     */
    @JvmField
    var mission: TimeLapseMission? = null
    override fun createBinding(): TitleTextBinding {
        MethodTrace.enter(94551)
        val titleTextBinding = inflateBinding()
        MethodTrace.exit(94551)
        return titleTextBinding
    }

    /**
     * Left empty; the views are filled by updateInfoView, called from onCreate.
     */
    override fun initView() {
    }


    fun inflateBinding() : TitleTextBinding {
        MethodTrace.enter(94539)
        var titleTextBinding = TitleTextBinding.inflate(layoutInflater)
        MethodTrace.exit(94539)
        return titleTextBinding
    }

    fun updateInfoView() {
        MethodTrace.enter(94548)
        val titleBar = (binding as TitleTextBinding).titleBar
        titleBar.updateCenterText(getString(StringRes.timeLapsePhotographyAlbumInfo))
        titleBar.updateLeftImage {
            onBackClick(this, it)
        }

        // With no mission, the text view is left unset.
        mission?.run {
            val dataStringFormat =
                TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(getString(StringRes.prideTorDateStringFormat2))
            // The formatter reads milliseconds, so the start and end times are scaled by 1000; for
            // example, 60 becomes 60000.
            TPViewUtils.setText(
                (binding as TitleTextBinding).titleText, getString(
                    StringRes.formatTPMediaTimeNumerical,
                    dataStringFormat.format(missionStartTime * 1000),
                    dataStringFormat.format(missionEndTime * 1000),
                    interval,
                    picNum,
                    videoDuration,
                    fpsNum
                )
            )
        }

        MethodTrace.exit(94548)
    }

    fun readMissionFromIntent() {
        MethodTrace.enter(94543)
        // getParcelableExtra returns null when the key is absent.
        mission = intent.getParcelableExtra("time_lapse_mission")
        MethodTrace.exit(94543)
    }

    @JvmField
    var intercepted: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(94541)
        // The recovery guard may finish this activity before normal creation
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.exit(94541)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView((binding as TitleTextBinding).getRootLayout())
        // Must run before updateInfoView, which reads mission.
        readMissionFromIntent()
        updateInfoView()
        MethodTrace.exit(94541)
    }

    override fun onDestroy() {
        MethodTrace.enter(94553)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.exit(94553)
            return
        }
        super.onDestroy()
        MethodTrace.exit(94553)
    }
}
