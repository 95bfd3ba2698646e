/*
 * Builds the display data for the robot's physical buttons. Each bean holds a title, an optional
 * subtitle and up to two hint paragraphs, and each paragraph is paired with an image resource id.
 * getRobotEntityButtonTypeList turns a group number into a fixed, ordered list of button type
 * codes, and getRobotEntityButton turns each code into a filled bean. updateContentText styles
 * every hint string in a fixed order: bold keywords, then two inline icons, then keyword colour.
 * All text and drawables are read through BaseApplication.BASEINSTANCE. These are instance methods
 * that read no fields of the bean, so any instance, including a default one, can act as the
 * factory.
 */
package com.jaltatia.tprobotimplmodule.bean

import android.graphics.Rect
import android.text.SpannableString
import app.resid.ColorIds
import app.res.text.RobotStateCodes
import app.res.text.StringIds
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.imagespan.VerticalImageSpan
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

/**
 * Describes one of the robot's physical buttons: its title, usage hints and illustrations.
 */
data class RobotEntityButtonBean(var title: String = "",
                                 var subTitle: String = "",
                                 var contentOne: SpannableString = SpannableString(""),
                                 var contentOneImg: Int = 0,
                                 var contentTwo: SpannableString = SpannableString(""),
                                 var contentTwoImg: Int = 0,
                                 var titleType: Int = 0,
                                 var contentType: Int = 0) {
    companion object{
        /**
         * Size in dp of each inline icon. It is converted to pixels once per call and used as both
         * the width and the height, so the icons are always square.
         */
        private const val ICON_SIZE = 24
    }

    /**
     * Returns styled text for one hint string id, with each step taking the previous step's
     * result. An id that no branch below matches leaves the keyword array empty, so the bold and
     * colour steps get no keywords, but the two icon steps still run.
     */
    private fun updateContentText(stringId: Int): SpannableString {
        MethodTrace.enter(14543)
        // Keywords of the hint text that are shown bold and highlighted
        var stringIDS = intArrayOf()
        // Several hint ids share keyword sets; for example, homeCleanContentOne and
        // homeCleanContentTwo both use homeCleanKeywordOne and homeCleanKeywordTwo. The same array
        // is passed to both the bold and the colour step, so bolded and coloured words always
        // match.
        when (stringId) {
            StringIds.homeCleanContentOne ->                 stringIDS = intArrayOf(StringIds.homeCleanKeywordOne,
                        StringIds.homeCleanKeywordTwo)
            StringIds.homeCleanContentTwo ->                 stringIDS = intArrayOf(StringIds.homeCleanKeywordOne,
                        StringIds.homeCleanKeywordTwo)
            StringIds.partCleanContent ->                 stringIDS = intArrayOf(StringIds.homeCleanKeywordOne,
                        StringIds.partCleanKeywordTwo)
            StringIds.pauseCleanContent ->                 stringIDS = intArrayOf(StringIds.homeCleanKeywordOne,
                        StringIds.pauseCleanKeywordTwo,
                        StringIds.pauseCleanKeywordThree,
                        StringIds.homeCleanKeywordTwo)
            StringIds.stopCleanContentOne ->                 stringIDS = intArrayOf(StringIds.stopCleanKeywordOne,
                    StringIds.pauseCleanKeywordTwo,
                    StringIds.stopCleanKeywordThree,
                    StringIds.homeCleanKeywordTwo)
            StringIds.stopCleanContentTwo ->                 stringIDS = intArrayOf(StringIds.stopCleanKeywordThree,
                    StringIds.homeCleanKeywordTwo)
            StringIds.rechargeContentOne ->                 stringIDS = intArrayOf(StringIds.homeCleanKeywordOne,
                    StringIds.rechargeKeywordTwo)
            StringIds.rechargeContentTwo ->                 stringIDS = intArrayOf(StringIds.homeCleanKeywordOne,
                    StringIds.rechargeKeywordTwo)
            StringIds.stopRechargeContentOne ->                 stringIDS = intArrayOf(StringIds.homeCleanKeywordOne,
                    StringIds.pauseCleanKeywordTwo)
            StringIds.stopRechargeContentTwo ->                 stringIDS = intArrayOf(StringIds.homeCleanKeywordOne,
                    StringIds.rechargeKeywordTwo,
                    StringIds.homeCleanKeywordTwo)
            StringIds.collectDustContent ->                 stringIDS = intArrayOf(StringIds.homeCleanKeywordOne,
                    StringIds.collectDustKeywordTwo)
            StringIds.washMopContent ->                 stringIDS = intArrayOf(StringIds.homeCleanKeywordOne,
                    StringIds.washMopKeywordTwo)
            StringIds.stopTaskContent ->                 stringIDS = intArrayOf(StringIds.stopCleanKeywordThree,
                    StringIds.homeCleanKeywordTwo)
            StringIds.pumpWaterContent ->                 stringIDS = intArrayOf(StringIds.stopCleanKeywordThree,
                    StringIds.washMopKeywordTwo)
            StringIds.childLockContentOne ->                 stringIDS = intArrayOf(StringIds.childLockKeywordOne,
                    StringIds.childLockKeywordTwo)
            StringIds.childLockContentTwo ->                 stringIDS = intArrayOf(StringIds.childLockTwoKeywordOne,
                    StringIds.collectDustKeywordTwo,
                    StringIds.washMopKeywordTwo)
        }
        // Bolding runs first and produces the initial styled text; the later steps reassign
        // message with their output rather than starting again from the raw string.
        var message = StringUtils.setBoldString(stringId,
                stringIDS,
                BaseApplication.BASEINSTANCE)

        // 图片文本
        val imgSize = TPScreenUtils.dp2px(ICON_SIZE)
        // Both drawables are loaded on every call, even for strings that may hold only one or
        // neither placeholder.
        val drawableFlat = ContextCompat.getDrawable(BaseApplication.BASEINSTANCE, RobotStateCodes.inlineIconOne)
        val drawableHeavy = ContextCompat.getDrawable(BaseApplication.BASEINSTANCE, RobotStateCodes.inlineIconTwo)
        // If a drawable cannot be loaded, this step is skipped and message moves on to the next
        // step unchanged.
        if (drawableFlat != null) {
            // Bounds must be set before the drawable goes into the span. If dp2px returns 72 for
            // 24 dp, for example, the bounds become (0, 0, 72, 72).
            drawableFlat.bounds = Rect(0, 0, imgSize, imgSize)
            // The raw string is fetched again and passed with the styled text, alongside the
            // placeholder id that marks where the first icon goes.
            message = StringUtils.setImageString(
                BaseApplication.BASEINSTANCE, VerticalImageSpan(drawableFlat),
                BaseApplication.BASEINSTANCE.getString(stringId), StringIds.iconOnePlaceholder,
                message
            )
        }
        if (drawableHeavy != null) {
            drawableHeavy.bounds = Rect(0, 0, imgSize, imgSize)
            // This step works on the output of the first icon step, so both icons can end up in
            // the same string.
            message = StringUtils.setImageString(
                BaseApplication.BASEINSTANCE, VerticalImageSpan(drawableHeavy),
                BaseApplication.BASEINSTANCE.getString(stringId), StringIds.iconTwoPlaceholder,
                message
            )
        }
        // Colouring runs last, on top of the bold and icon result, with the same keyword array as
        // the bolding step.
        message =
            StringUtils.setColorString(stringId, stringIDS, BaseApplication.BASEINSTANCE, ColorIds.keywordHighlight, message)
        MethodTrace.exit(14543)
        return message
    }
    /**
     * Maps a button type code to a filled bean. Codes 0 to 3 and 5 to 11 are handled; 4 and any
     * other value fall to the else branch. contentType is set to 1 only for codes 0, 3, 5, 6 and
     * 10, the ones that supply a second paragraph and image. titleType is set to 1 only for code
     * 9, the one with a subtitle.
     */
    fun getRobotEntityButton(type: Int): RobotEntityButtonBean {
        MethodTrace.enter(14455)
        when (type) {
            0 -> {
                return RobotEntityButtonBean(
                    title = BaseApplication.BASEINSTANCE.getString(StringIds.buttonTitleStartHomeClean),
                    contentOne =updateContentText( StringIds.homeCleanContentOne),
                    contentOneImg = RobotStateCodes.homeCleanImage,
                    contentTwo = updateContentText(StringIds.homeCleanContentTwo),
                    contentTwoImg = RobotStateCodes.homeCleanImageTwo,
                    contentType = 1).apply {
                    // Every return path calls `MethodTrace.exit(14455)` inside `apply` so that the
                    // exit trace pairs with the `enter` call at entry. A new branch must do the same.
                    MethodTrace.exit(14455)
                }

            }
            // The first positional argument fills title. Only one paragraph is given, so
            // contentTwo keeps an empty string and contentTwoImg stays 0.
            1 -> {
                return RobotEntityButtonBean(
                    BaseApplication.BASEINSTANCE.getString(StringIds.buttonTitleStartPartClean),
                    contentOne = updateContentText(StringIds.partCleanContent),
                    contentOneImg = RobotStateCodes.partCleanImage

                    ).apply {
                    MethodTrace.exit(14455)
                }
            }
            // The pause button uses the same image as the home-clean button, but only a single
            // paragraph.
            2 -> {
                return RobotEntityButtonBean(
                    BaseApplication.BASEINSTANCE.getString(StringIds.buttonTitlePauseClean),
                    contentOne = updateContentText(StringIds.pauseCleanContent),
                    contentOneImg = RobotStateCodes.homeCleanImage).apply {
                    MethodTrace.exit(14455)
                }
            }
            3 -> {
                return RobotEntityButtonBean(
                    BaseApplication.BASEINSTANCE.getString(StringIds.buttonTitleStopClean),
                    contentOne = updateContentText(StringIds.stopCleanContentOne),
                    contentOneImg = RobotStateCodes.stopCleanImage,
                    contentTwo = updateContentText(StringIds.stopCleanContentTwo),
                    contentTwoImg = RobotStateCodes.stopCleanImageTwo,
                    contentType = 1).apply {
                    MethodTrace.exit(14455)
                }
            }
            5 -> {
                return RobotEntityButtonBean(
                    title = BaseApplication.BASEINSTANCE.getString(StringIds.buttonTitleRecharge),
                    contentOne =updateContentText( StringIds.rechargeContentOne),
                    contentOneImg = RobotStateCodes.rechargeImage,
                    contentTwo = updateContentText(StringIds.rechargeContentTwo),
                    contentTwoImg = RobotStateCodes.rechargeImageTwo,
                    contentType = 1).apply {
                    MethodTrace.exit(14455)
                }
            }
            6 -> {
                return RobotEntityButtonBean(
                    title = BaseApplication.BASEINSTANCE.getString(StringIds.buttonTitleStopRecharge),
                    contentOne =updateContentText( StringIds.stopRechargeContentOne),
                    contentOneImg = RobotStateCodes.stopRechargeImage,
                    contentTwo = updateContentText(StringIds.stopRechargeContentTwo),
                    contentTwoImg = RobotStateCodes.stopRechargeImageTwo,
                    contentType = 1).apply {
                    MethodTrace.exit(14455)
                }
            }
            7 -> {
                return RobotEntityButtonBean(
                    title = BaseApplication.BASEINSTANCE.getString(StringIds.buttonTitleCollectDust),
                    contentOne =updateContentText( StringIds.collectDustContent),
                    contentOneImg = RobotStateCodes.collectDustImage).apply {
                    MethodTrace.exit(14455)
                }
            }
            8 -> {
                return RobotEntityButtonBean(
                    title = BaseApplication.BASEINSTANCE.getString(StringIds.buttonTitleWashMop),
                    contentOne = updateContentText(StringIds.washMopContent),
                    contentOneImg = RobotStateCodes.washMopImage).apply {
                    MethodTrace.exit(14455)
                }
            }
            // This is the only entry with a subtitle, and it uses the stop-clean button's second
            // image as its own main image.
            9 -> {
                return RobotEntityButtonBean(
                    title = BaseApplication.BASEINSTANCE.getString(StringIds.buttonTitleStopTask),
                    subTitle = BaseApplication.BASEINSTANCE.getString(StringIds.buttonSubTitleStopTask),
                    contentOne = updateContentText(StringIds.stopTaskContent),
                    contentOneImg = RobotStateCodes.stopCleanImageTwo,
                    titleType = 1).apply {
                    MethodTrace.exit(14455)
                }
            }
            // The child lock entry is reached only through group 2 of the list builder.
            10 -> {
                return RobotEntityButtonBean(
                    title = BaseApplication.BASEINSTANCE.getString(StringIds.buttonTitleChildLock),
                    contentOne = updateContentText(StringIds.childLockContentOne),
                    contentOneImg = RobotStateCodes.childLockImage,
                    contentTwo = updateContentText(StringIds.childLockContentTwo),
                    contentTwoImg = RobotStateCodes.childLockImageTwo,
                    contentType = 1).apply {
                    MethodTrace.exit(14455)
                }
            }
            // Code 11 comes last in group 1, after code 9; code 10 is skipped there.
            11 -> {
                return RobotEntityButtonBean(
                    title = BaseApplication.BASEINSTANCE.getString(StringIds.buttonTitlePumpWater),
                    contentOne = updateContentText(StringIds.pumpWaterContent),
                    contentOneImg = RobotStateCodes.pumpWaterImage).apply {
                    MethodTrace.exit(14455)
                }
            }
            else -> {
                // For an unknown code the bean is built from the constructor defaults: empty
                // title, subtitle and paragraphs, zero image ids and zero type flags.
                return RobotEntityButtonBean().apply {
                    MethodTrace.exit(14455)
                }
            }
        }
    }

    /**
     * Returns a new list of beans for a button group, in a fixed order. Group 0 gives codes 0, 1,
     * 2 and 3 (four beans). Group 1 gives 5, 6, 7, 8, 9 and 11 (six beans). Group 2 gives only 10,
     * and any other group gives an empty list. Each call rebuilds every bean and restyles every
     * hint string.
     */
    fun getRobotEntityButtonTypeList(type: Int): ArrayList<RobotEntityButtonBean> {
        MethodTrace.enter(14475)
        val ret = ArrayList<RobotEntityButtonBean>()
        when (type) {
            0 -> {
                ret.add(getRobotEntityButton(0))
                ret.add(getRobotEntityButton(1))
                ret.add(getRobotEntityButton(2))
                ret.add(getRobotEntityButton(3))
            }
            1->{
                ret.add(getRobotEntityButton(5))
                ret.add(getRobotEntityButton(6))
                ret.add(getRobotEntityButton(7))
                ret.add(getRobotEntityButton(8))
                ret.add(getRobotEntityButton(9))
                ret.add(getRobotEntityButton(11))
            }
            2 -> {
                ret.add(getRobotEntityButton(10))
            }
        }
        // This single exit trace follows the when block, so every group, including an unmatched
        // one, pairs with the enter trace at the top of the method.
        MethodTrace.exit(14475)
        return ret
    }
}
