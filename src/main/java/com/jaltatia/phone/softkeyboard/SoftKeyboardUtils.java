/*
 * Static helpers that ask the system InputMethodManager to show, hide or toggle the soft keyboard;
 * each one does nothing when that service is unavailable.
 */
package com.jaltatia.phone.softkeyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import tracelog.MethodTrace;

public class SoftKeyboardUtils {

    /**
     * 确认密码后隐藏软键盘
     * @param PwdEdit 待隐藏密码的输入框
     */
    public static void hideKeyBoardAndFocusAfterConfirm(View PwdEdit, Context mContext) {
        MethodTrace.enter(2285);
        // Hiding comes first, then the field is made focusable and asked for focus, so focus stays
        // on it while the keyboard goes away; the context must be an Activity because
        // forceCloseSoftKeyboard casts it.
        forceCloseSoftKeyboard(mContext);
        PwdEdit.setFocusable(true);
        PwdEdit.requestFocusFromTouch();
        MethodTrace.exit(2285);
    }

    /**
     * 强制打开SoftKeyboard
     */
    public static void forceOpenSoftKeyboard(Context context) {
        MethodTrace.enter(2288);
        InputMethodManager i = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (i != null) {
            // toggleSoftInput shows or hides depending on the current state; the hide flag limits
            // hiding to a keyboard that was only shown implicitly.
            i.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        MethodTrace.exit(2288);
    }

    /**
     * 强制隐藏Android软键盘
     */
    public static void forceCloseSoftKeyboard(Context context) {
        MethodTrace.enter(2290);
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The context must be an Activity, or the cast throws ClassCastException; the decor
            // view's token targets the whole window, so no particular focused view is needed.
            imm.hideSoftInputFromWindow(((Activity) context).getWindow()
                    .getDecorView().getWindowToken(), 0);
        }
        MethodTrace.exit(2290);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Context context, View view) {
        MethodTrace.enter(2292);
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the given view's window token, so the view must belong to the window whose
            // keyboard should close.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        MethodTrace.exit(2292);
    }

    /**
     * 显示软键盘
     */
    public static void showSoftInput(Context context, View view) {
        MethodTrace.enter(2293);
        InputMethodManager im = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            // Requests the keyboard for the given view with the forced show flag.
            im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
        MethodTrace.exit(2293);
    }

    /**
     * 显示键盘（view为当前获得焦点的输入框）
     *
     * @param context 上下文
     * @param view    当前获得了焦点的输入框
     */
    public static void showSoftInputForCurrentFocusedView(Context context, View view) {
        MethodTrace.enter(2294);
        InputMethodManager im = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            // Same call as showSoftInput; the input method opens only for a view that is currently
            // focused, so callers pass the field that holds focus.
            im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
        MethodTrace.exit(2294);
    }

    /**
     * 切换输入法显示状态
     */
    public static void toggleSoftInput(Context context) {
        MethodTrace.enter(2295);
        InputMethodManager inputMgr = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr != null) {
            // The first argument 0 asks for no show flags, and SHOW_FORCED is passed in the
            // hide-flags position; whether the keyboard opens or closes depends on its current
            // state.
            inputMgr.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        }
        MethodTrace.exit(2295);
    }
}
