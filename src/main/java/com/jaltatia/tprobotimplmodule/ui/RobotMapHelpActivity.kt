/*
 * Shows robot map help text chosen by an int tag from the launch intent. onCreate binds the layout
 * and reads the tag. initView then sets up a title bar whose left image closes the screen, and
 * fills the text views for that tag. The same tag also serves as the request code when the screen
 * is started.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.devicehelper.AppRecoveryUtils
import resid.StringIds
import app.ui.binding2.ScreenBinding
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseActivity
import tracelog.MethodTrace

/**
 * 机器人地图帮助说明界面
 */
class RobotMapHelpActivity : RobotBaseActivity<ScreenBinding>() {

    /**
     * Stays 0 until readHelpTag runs in onCreate, and 0 selects the full help text.
     */
    private var helpTag = 0

    companion object {
        private const val EXTRA_ROBOT_HELP_TAG = "extra_robot_help_tag"
        /**
         * The help tag doubles as the request code, so a caller that launches with tag 1 sees
         * request code 1 in its result callback.
         */
        fun start(activity: Activity, helpTag: Int) {
            MethodTrace.enter(62609)
            val intent = Intent(activity, RobotMapHelpActivity::class.java)
            intent.putExtra(EXTRA_ROBOT_HELP_TAG, helpTag)
            activity.startActivityForResult(intent, helpTag)
            MethodTrace.exit(62609)
        }
    }

    override fun createBinding(): ScreenBinding {
        MethodTrace.enter(62621)
        val retBinding = ScreenBinding.inflate(layoutInflater)
        MethodTrace.exit(62621)
        return retBinding
    }

    /**
     * Relies on helpTag already being read; onCreate calls readHelpTag first.
     */
    override fun initView() {
        MethodTrace.enter(62624)
        setupTitleBar()
        bindHelpByTag(helpTag)
        MethodTrace.exit(62624)
    }

    /**
     * 读取待显示项ID标记
     */
    private fun readHelpTag() {
        MethodTrace.enter(62622)
        helpTag = intent.getIntExtra(EXTRA_ROBOT_HELP_TAG, 0)
        MethodTrace.exit(62622)
    }

    /**
     * Tag 0 fills all six titles and tag 1 fills four navigation titles; any other tag matches
     * neither branch and sets no text.
     */
    private fun bindHelpByTag(helpTag: Int) {
        MethodTrace.enter(62632)
        when (helpTag) {
            0 -> bindFullHelpText()
            1 -> bindShortHelpText()
        }
        MethodTrace.exit(62632)
    }

    private fun bindFullHelpText() {
        MethodTrace.enter(62640)
        with(binding) {
            fourthText.text = getString(StringIds.robot_map_help_title_four)
            firstText.text = getString(StringIds.robot_map_help_title_one)
            sixthText.text = getString(StringIds.robot_map_help_title_six)
            thirdText.text = getString(StringIds.robot_map_help_title_three)
            fifthText.text = getString(StringIds.robot_map_help_title_five)
            secondText.text = getString(StringIds.robot_map_help_title_two)
        }
        MethodTrace.exit(62640)
    }

    /**
     * The second and fifth texts are not set here, so they keep whatever the layout gives them.
     */
    private fun bindShortHelpText() {
        MethodTrace.enter(62650)
        with(binding) {
            fourthText.text = getString(StringIds.robot_map_set_navigation_help_title_four)
            firstText.text = getString(StringIds.robot_map_set_navigation_help_title_one)
            sixthText.text = getString(StringIds.robot_map_set_navigation_help_title_six)
            thirdText.text = getString(StringIds.robot_map_set_navigation_help_title_three)
        }
        MethodTrace.exit(62650)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(62630)
        val titleBar = binding.titleBar
        // The left image only finishes the activity; the divider under the title bar is hidden.
        titleBar.updateLeftImage {
            MethodTrace.enter(62652)
            finish()
            MethodTrace.exit(62652)
        }

        titleBar.updateDividerVisibility(View.GONE)
        MethodTrace.exit(62630)
    }

    private var intercepted = false
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(62618)
        // When recovery takes over, the method returns before the base onCreate, the content view
        // or the help text are set up.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if(intercepted){
            MethodTrace.exit(62618)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.rootLayout)
        // readHelpTag must come before initView; if the two were swapped, helpTag would stay 0 and
        // the full help would always show.
        readHelpTag()
        initView()
        MethodTrace.exit(62618)
    }

    override fun onDestroy() {
        MethodTrace.enter(62656)
        // super.onDestroy runs only when restoreActivity returns false for the intercepted flag
        // set in onCreate.
        if(AppRecoveryUtils.restoreActivity(this,intercepted)){
            MethodTrace.exit(62656)
            return
        }
        super.onDestroy()
        MethodTrace.exit(62656)
    }
}
