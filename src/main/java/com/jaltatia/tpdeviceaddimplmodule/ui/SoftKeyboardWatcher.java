/*
 * Detects the soft keyboard opening and closing by comparing the root view's height with the
 * window's visible frame on each global layout pass, and tells registered listeners about each
 * change. The constructor registers the watcher with the view's tree observer, so callbacks start
 * without further calls. keyboardOpen holds the current state, so each transition is reported
 * once.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jaltatia.phone.screen.TPScreenUtils;
import tracelog.MethodTrace;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardListener {
        void onSoftKeyboardClosed();

        void onSoftKeyboardOpened();
    }

    public final Context context;

    // Hidden window height beyond which the soft keyboard counts as open (a third of the screen height).
    public final int minKeyboardHeight;

    public boolean keyboardOpen;

    public final View rootView;

    public SoftKeyboardWatcher(Context context, View rootView) {
        this(context, rootView, false);
    }

    /**
     * The keyboardOpen argument seeds the state, so passing true makes the first layout with a
     * small hidden height report a close instead of nothing.
     */
    public SoftKeyboardWatcher(Context context, View rootView, boolean keyboardOpen) {
        MethodTrace.enter(63751);
        this.listeners = new LinkedList<>();
        this.rootView = rootView;
        this.keyboardOpen = keyboardOpen;
        this.context = context;
        this.minKeyboardHeight = TPScreenUtils.getScreenSize(this.context)[1] / 3;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        MethodTrace.exit(63751);
    }

    public void addListener(SoftKeyboardListener listener) {
        MethodTrace.enter(63769);
        this.listeners.add(listener);
        MethodTrace.exit(63769);
    }

    public final void notifyKeyboardClosed() {
        MethodTrace.enter(63785);
        Iterator<SoftKeyboardListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            SoftKeyboardListener next = it.next();
            // Null entries in the list are skipped.
            if (next != null) {
                next.onSoftKeyboardClosed();
            }
        }
        MethodTrace.exit(63785);
    }

    public final void notifyKeyboardOpened(int keyboardHeight) {
        MethodTrace.enter(63775);
        // Keeps the height measured at opening; it is not cleared on close, so it holds the last
        // open height.
        this.keyboardHeight = keyboardHeight;
        Iterator<SoftKeyboardListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            SoftKeyboardListener next = it.next();
            if (next != null) {
                next.onSoftKeyboardOpened();
            }
        }
        MethodTrace.exit(63775);
    }

    @Override
    public void onGlobalLayout() {
        MethodTrace.enter(63763);
        Rect r = new Rect();
        this.rootView.getWindowVisibleDisplayFrame(r);
        View rootView = this.rootView.getRootView();
        // Hidden height is the root view height minus the visible frame height; for example, a
        // 1920px root with a 1100px visible frame gives 820, above the 640 threshold of a 1920px
        // screen, so the keyboard counts as open.
        int keyboardHeight = rootView.getHeight() - (r.bottom - r.top);
        if (!this.keyboardOpen && keyboardHeight > this.minKeyboardHeight) {
            this.keyboardOpen = true;
            notifyKeyboardOpened(keyboardHeight);
        }
        // A height exactly equal to the threshold matches neither check, so the state stays as it
        // was; an open in this pass leaves the height above the threshold, so this check cannot
        // undo it.
        if (this.keyboardOpen && keyboardHeight < this.minKeyboardHeight) {
            this.keyboardOpen = false;
            notifyKeyboardClosed();
        }
        MethodTrace.exit(63763);
    }

    public int keyboardHeight;

    public final List<SoftKeyboardListener> listeners;
}
