/*
 * Watches a root view's layout passes to infer whether the soft keyboard is showing, and reports
 * each open or close change to registered listeners. The constructor fixes a height threshold and
 * registers the helper with the view's tree observer, so every global layout runs onGlobalLayout.
 * That method compares the hidden part of the window with the threshold and flips the shared
 * isSoftKeyboardOpened flag. Callbacks fire only when the flag changes, so repeated layouts while
 * the keyboard stays up report nothing more.
 */
package com.jaltatia.phone.softkeyboard;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jaltatia.phone.screen.TPScreenUtils;

import java.util.LinkedList;
import java.util.List;

import tracelog.MethodTrace;

public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {

        void onSoftKeyboardOpened();

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> keyboardStateListeners;
    private final View rootView;
    private final Context context;

    /**
     * One third of screenSize[1] from TPScreenUtils.getScreenSize, fixed at construction; a hidden
     * height above it counts as open, and one below it counts as closed.
     */
    private final int keyboardHeightThreshold;
    /**
     * Set only when an open is dispatched, so it keeps the last opened height after a close and
     * stays 0 until the first open.
     */
    private int lastKeyboardHeightInPx;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(Context context, View rootView){
        this(context, rootView, false);
    }

    public SoftKeyboardStateHelper(Context context, View rootView, boolean isOpened) {
        MethodTrace.enter(2257);
        keyboardStateListeners = new LinkedList<>();
        this.rootView = rootView;
        isSoftKeyboardOpened = isOpened;
        this.context = context;
        int[] screenSize = TPScreenUtils.getScreenSize(context);
        keyboardHeightThreshold = screenSize[1] / 3;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        MethodTrace.exit(2257);
    }

    private void dispatchSoftKeyboardClosed() {
        MethodTrace.enter(2262);
        // Listeners are called in registration order and null entries are skipped; adding or
        // removing listeners from inside a callback makes this iterator throw
        // ConcurrentModificationException.
        for (SoftKeyboardStateListener listener : keyboardStateListeners) {
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
        MethodTrace.exit(2262);
    }

    private void dispatchSoftKeyboardOpened(int softKeyboardHeightInPx) {
        MethodTrace.enter(2261);
        lastKeyboardHeightInPx = softKeyboardHeightInPx;
        for (SoftKeyboardStateListener listener : keyboardStateListeners) {
            if (listener != null) {
                listener.onSoftKeyboardOpened();
            }
        }
        MethodTrace.exit(2261);
    }

    public void addSoftKayboardStateListener(SoftKeyboardStateListener listener) {
        MethodTrace.enter(2272);
        keyboardStateListeners.add(listener);
        MethodTrace.exit(2272);
    }

    public int getLastSoftKeyboardHeightInPx() {
        return lastKeyboardHeightInPx;
    }

    public boolean getIsSoftKeyboardOpened() {
        return isSoftKeyboardOpened;
    }

    @Override
    public void onGlobalLayout() {
        MethodTrace.enter(2266);
        Rect r = new Rect();
        //判断窗口可见区域大小
        rootView.getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = rootView.getRootView().getHeight();
        //获取键盘高度
        int keyboardHeight = screenHeight - (r.bottom - r.top);
        // Example: with a root height of 1920, a threshold of 640 and a visible frame from 0 to
        // 1100, the hidden height is 820, which is above 640, so the keyboard counts as opened. A
        // height exactly equal to the threshold matches neither branch and leaves the state
        // unchanged.
        if (!isSoftKeyboardOpened && keyboardHeight > keyboardHeightThreshold) {
            //键盘打开
            isSoftKeyboardOpened = true;
            dispatchSoftKeyboardOpened(keyboardHeight);
        }

        if (isSoftKeyboardOpened && keyboardHeight < keyboardHeightThreshold) {
            //键盘关闭
            isSoftKeyboardOpened = false;
            dispatchSoftKeyboardClosed();
        }
        MethodTrace.exit(2266);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        MethodTrace.enter(2273);
        keyboardStateListeners.remove(listener);
        MethodTrace.exit(2273);
    }

    /**
     * Changes only the flag and dispatches nothing, so it decides which change the next layout
     * pass can report.
     */
    public void setIsSoftKeyboardOpened(boolean isSoftKeyboardOpened) {
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
    }
}
