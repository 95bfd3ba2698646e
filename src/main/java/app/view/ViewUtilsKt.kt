/*
 * Top-level helpers that set a view's visibility and update setting items and animated switches.
 * Each wraps its work in a MethodTrace begin/end pair with matching ids. JvmName sets the Java
 * class name to ViewUtilsKt.
 */
@file:JvmName("ViewUtilsKt")

package app.view

import android.view.View
import com.jaltatia.uifoundation.view.AnimationSwitch
import com.jaltatia.uifoundation.view.SettingItemView
import tracelog.MethodTrace

fun setViewShown(view: View, isShow: Boolean) {
    MethodTrace.begin(86144)
    // False removes the view from layout (GONE), unlike setViewHidden.
    view.visibility = if (isShow) View.VISIBLE else View.GONE
    MethodTrace.end(86144)
}

fun setViewHidden(view: View, isHide: Boolean) {
    MethodTrace.begin(86146)
    // The flag is inverted here: true hides the view but keeps its layout space (INVISIBLE).
    view.visibility = if (isHide) View.INVISIBLE else View.VISIBLE
    MethodTrace.end(86146)
}

fun setItemClickAction(settingItemView: SettingItemView, action: () -> Unit) {
    MethodTrace.begin(86152)
    // The action runs when the item's switch is clicked, not when the item itself is clicked.
    settingItemView.setOnItemViewClickListener(object : SettingItemView.OnItemViewClickListener {
        override fun onItemViewClicked(itemView: SettingItemView) {
            MethodTrace.begin(86137)
            MethodTrace.end(86137)
        }

        override fun onItemSwitchClicked(itemView: SettingItemView) {
            MethodTrace.begin(86138)
            action()
            MethodTrace.end(86138)
        }

    })
    MethodTrace.end(86152)
}

fun setRightText(settingItemView: SettingItemView, rightTvText: String) {
    MethodTrace.begin(86148)
    settingItemView.updateRightTv(rightTvText)
    MethodTrace.end(86148)
}

fun setItemSwitchStatus(settingItemView: SettingItemView, isSwitchOn: Boolean) {
    MethodTrace.begin(86150)
    settingItemView.postUpdateSwitchStatus(isSwitchOn)
    MethodTrace.end(86150)
}

fun setAnimationSwitchState(animationSwitch: AnimationSwitch, isOn: Boolean) {
    MethodTrace.begin(86159)
    animationSwitch.initAnimationSwitch(isOn)
    MethodTrace.end(86159)
}
