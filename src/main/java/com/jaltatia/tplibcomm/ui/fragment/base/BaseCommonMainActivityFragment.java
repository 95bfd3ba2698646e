/*
 * Base fragment that tracks the signed-in user name reported by its hosting activity. On each
 * custom resume it chooses between a full login-status callback and a lighter one-shot refresh. It
 * reaches the activity only through the nested callback interface, which is captured when the
 * fragment attaches and dropped when it detaches. Subclasses must implement onLoginStatusChanged
 * and may override onTriggerRefresh.
 */
package com.jaltatia.tplibcomm.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.base.AbstractUiViewModel;
import app.base.BaseView;

public abstract class BaseCommonMainActivityFragment<IView extends BaseView, VM extends AbstractUiViewModel, VB extends androidx.viewbinding.ViewBinding> extends BaseContractFragment<IView, VM, VB> {
    private MainActivityCallback mCallBack;
    /**
     * An empty string means signed out; isLogin and the change check in onMyResume both rely on
     * this.
     */
    private String mCurrentUserName = "";
    private boolean mFirstLaunch = true;

    public boolean isLogin() {
        return !TextUtils.isEmpty(mCurrentUserName);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivityCallback) {
            mCallBack = (MainActivityCallback) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallBack = null;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // The previous name is compared with the freshly read one. For example, "" then "amy"
        // fires onLoginStatusChanged, while "amy" then "amy" falls through to the refresh-flag
        // check. The first resume always fires once.
        String lastUserName = mCurrentUserName;
        String currentUserName = (mCallBack != null && mCallBack.isUserLoggedIn()) ? mCallBack.getUserName() : "";
        mCurrentUserName = currentUserName;
        if (mFirstLaunch || !lastUserName.equals(currentUserName)) {
            mFirstLaunch = false;
            onLoginStatusChanged();
        } else {
            if (getArguments() != null && getArguments().getBoolean("setting_need_refresh", false)) {
                // The flag is cleared before refreshing, so a later resume with the same user does
                // not refresh again.
                getArguments().putBoolean("setting_need_refresh", false);
                onTriggerRefresh();
            }
        }
    }

    public abstract void onLoginStatusChanged();

    public void onTriggerRefresh() {
    }

    public void showMainBottomTabLayout(boolean isShow) {
        if (mCallBack != null) {
            mCallBack.setBottomTabLayoutVisible(isShow);
        }
    }

    public interface MainActivityCallback {
        Boolean isUserLoggedIn();

        String getUserName();

        void setBottomTabLayoutVisible(boolean isShow);

        void onFragmentEvent(int eventID, Bundle mBundle);

        void onUserLogout();
    }

}
