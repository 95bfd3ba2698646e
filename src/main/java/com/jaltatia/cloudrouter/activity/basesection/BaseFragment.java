/*
 * Folds pause/resume and hide/show events into the onVisible and onInvisible hooks that subclasses
 * override. Each path checks the other's state, so showing a paused fragment or resuming a hidden
 * one reports nothing.
 */
package com.jaltatia.cloudrouter.activity.basesection;

import android.app.Activity;
import android.app.Fragment;

/**
 * Fragment的基类,在Fragment显示和隐藏时回调
 */
public class BaseFragment extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // While paused, hide/show changes stay silent; onResume reports visibility later if
            // the fragment is not hidden.
            if (isResumed()) {
                onInvisible();
            }
        } else {
            if (isResumed()) {
                onVisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisible();
        }
    }

    /**
     * 当界面不可见时调用
     */
    protected void onInvisible() {
    }

    /**
     * 当界面可见时调用
     */
    protected void onVisible() {
    }

}
