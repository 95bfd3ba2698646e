/*
 * Builds the "Mine" tab: the account header, a menu of rows that each open another screen, and the
 * status bar colour. onCreateView runs initData, then initView, and, when the hosting intent flags
 * a finished logout, resets the tab to its logged-out state and switches the main activity back to
 * its first tab. The header and row visibility follow the login state through refreshView, which
 * runs again on every onLoginStatusChanged call. Each row click goes through the single onClick
 * dispatcher, keyed on the clicked view's id. The status bar colour is set on creation, on
 * onMyResume and, outside the APK build, again on scroll.
 */
package com.jaltatia.superapp.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.ipc.R;
import com.jaltatia.superapp.ui.main.tool.MineToolListActivity;
import com.jaltatia.tpaccountexportmodule.core.AccountService;
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl;
import com.jaltatia.tpalbumimplmodule.ui.AlbumActivity;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.ui.fragment.base.BaseCommonMainActivityFragment;
import com.jaltatia.tpserviceimplmodule.coupon.CloudStorageMainActivity;
import com.jaltatia.tpshareexportmodule.ShareService;

import app.share.ShareManager;
import com.alibaba.android.arouter.launcher.ARouter;
import mine.MineView;
import mine.MineViewModel;
import config.FeatureUtils;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.util.TPViewUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpmineimplmodule.mine.MineDeviceManagerActivity;

@PageRecord(name = "Mine")
public class MineFragment extends BaseCommonMainActivityFragment<MineView, MineViewModel, ViewBinding> implements MineView, View.OnClickListener {

    public static final String TAG = MineFragment.class.getSimpleName();
    private View mRootView;

    private View mUserLayout;
    private TextView mUsernameTv;
    private View mToRightView;
    private View mNotLoginView;
    private TextView mLoginTv;

    /**
     * Fetched through ARouter in initData; onClick and refreshView read the account name from it,
     * so it must be set before a logged-in refresh or a header click.
     */
    private AccountService mAccountManager;
    /**
     * True only when the hosting activity's intent carried account_logout_success; onCreateView
     * reads it right after initData sets it.
     */
    private boolean mLogoutSucced;

    /**
     * True means the status bar uses mDarkStatusBarColor, false means white; initView sets it and
     * the scroll listener changes it.
     */
    private boolean mDarkStatusBar;
    private final boolean mStatusBarChanged = false;
    /**
     * Replaced in initData by either dark gray or transparent, depending on the brand check.
     */
    private int mDarkStatusBarColor = R.color.dark_gray;

    private View mShareView;
    private View mShareSpaceView;
    private View mFavoriteView;
    private View mCloudStorageView;
    private View mCloudStorageSpaceView;
    private View mToolView;
    private View mToolSpaceView;
    private View mAccountSafetyView;
    private View mAccountSafetySpaceView;

    public MineFragment() {
    }

    /**
     * Returns null when the fragment is detached or hosted by any other activity, so each caller
     * checks for null first.
     */
    private MainActivity getMainActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            return (MainActivity) activity;
        }
        return null;
    }

    private void initData() {
        mAccountManager = (AccountService) ARouter.getInstance().build("/Account/AccountService").navigation();
        mLogoutSucced =
                getActivity() != null && getActivity().getIntent().getBooleanExtra("account_logout_success", false);

        // Compares the brand string resource against a fixed name, ignoring case: a match keeps
        // dark gray, anything else gives a transparent bar.
        mDarkStatusBarColor = "tplink".equalsIgnoreCase(getString(R.string.brand_type_mercury))
                ? R.color.dark_gray : R.color.transparent;
    }

    private void initView() {
        mUserLayout = mRootView.findViewById(R.id.mine_menu_me_layout);
        mShareView = mRootView.findViewById(R.id.mine_menu_share_layout);
        mShareSpaceView = mRootView.findViewById(R.id.mine_menu_share_space);
        mFavoriteView = mRootView.findViewById(R.id.mine_menu_favorite_layout);
        mCloudStorageView = mRootView.findViewById(R.id.mine_menu_cloud_storage_layout);
        mCloudStorageSpaceView = mRootView.findViewById(R.id.mine_menu_cloud_storage_space);
        mToolView = mRootView.findViewById(R.id.mine_menu_tool_layout);
        mToolSpaceView = mRootView.findViewById(R.id.mine_menu_tool_space);
        mAccountSafetyView = mRootView.findViewById(R.id.mine_menu_account_safety_layout);
        mAccountSafetySpaceView = mRootView.findViewById(R.id.mine_menu_account_safety_space);
        mNotLoginView = mRootView.findViewById(R.id.mine_menu_not_login_layout);
        mToRightView = mRootView.findViewById(R.id.mine_menu_login_next_iv);
        mLoginTv = mRootView.findViewById(R.id.mine_menu_login_tv);
        mUsernameTv = mRootView.findViewById(R.id.mine_menu_username_tv);

        // The login text and the user header are missing from this list; refreshView attaches
        // their listeners according to the login state.
        TPViewUtils.setOnClickListenerTo(this, mRootView.findViewById(R.id.mine_menu_album_layout),
                mToolView,
                mShareView,
                mCloudStorageView,
                mAccountSafetyView,
                mFavoriteView,
                mRootView.findViewById(R.id.mine_menu_about_layout),
                mRootView.findViewById(R.id.mine_menu_feedback_layout),
                mRootView.findViewById(R.id.mine_menu_device_manager));

        // The preference flag is written before the guide is shown, so the device manager tip pops
        // up once per install even if it is never dismissed.
        if (!SPUtils.getBoolean(getActivity(), "apk_mine_device_manager_item_click_guide", false)) {
            SPUtils.putBoolean(getActivity(), "apk_mine_device_manager_item_click_guide", true);
            showDeviceManagerGuide();
        }

        // Outside the APK build the header starts with a dark status bar, and the user id footer,
        // its divider and the favorite row are hidden (8 is View.GONE).
        if (!FeatureUtils.isApkVersion()) {
            mDarkStatusBar = true;
            TPViewUtils.setVisibility(8,
                    mRootView.findViewById(R.id.mine_user_id_layout_bottom_view),
                    mRootView.findViewById(R.id.mine_user_id_layout_bottom_divider));
            TPViewUtils.setVisibility(8,
                    mRootView.findViewById(R.id.mine_menu_favorite_layout),
                    mRootView.findViewById(R.id.mine_menu_favorite_space));
        } else {
            mDarkStatusBar = false;
        }

        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            // Needs initData to have run first, because the colour picked here comes from
            // mDarkStatusBarColor.
            mainActivity.setupStatusBarColor(mDarkStatusBar ? mDarkStatusBarColor : R.color.white);
        }

        NestedScrollView scrollView = mRootView.findViewById(R.id.mine_fragment_scroll_view);
        // The listener does nothing in the APK build, where the bar stays white. Elsewhere the bar
        // stays dark while the header is still on screen: with a 72 px status bar and a 600 px
        // header, scrollY 500 is below 672 and stays dark, while scrollY 700 turns it white.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Scroll events can arrive after the activity is gone, and getResources and the cast
            // below need it alive.
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            if (FeatureUtils.isApkVersion()) {
                return;
            }
            mDarkStatusBar = scrollY < TPScreenUtils.getStatusBarHeight(getActivity()) +
                    getResources().getDimensionPixelOffset(R.dimen.mine_fragment_user_id_layout_height);
            ((MainActivity) getActivity()).setupStatusBarColor(mDarkStatusBar ? mDarkStatusBarColor : R.color.white);
        });
    }

    public static MineFragment newInstance() {
        Bundle args = new Bundle();

        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these three request codes, together with result code 1, are handled; every other
        // result is ignored after the super call.
        if ((requestCode == 1001
                || requestCode == 1002
                || requestCode == 1101)
                && resultCode == 1) {
            // The result intent asks for a device list refresh, which here means moving the main
            // activity to tab 0.
            if (data.getBooleanExtra("devicelist_refresh", false)) {
                if (getMainActivity() != null)
                    getMainActivity().switchTab(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click that lands after the activity is detached or destroyed is dropped, so no screen
        // gets launched from a dead context.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.mine_menu_login_tv) {
            // 1013 is the request code passed with the login screen launch.
            StartAccountActivityImpl.Companion.getInstance().startLoginActivity(requireActivity(), 1013);
        } else if (id == R.id.mine_menu_me_layout) {
            StartAccountActivityImpl.Companion.getInstance().startAccountInfoActivity(getActivity(), mAccountManager.getAccountName(),
                    null, null);
        } else if (id == R.id.mine_menu_album_layout) {
            AlbumActivity.launch(requireActivity(), 0);
        } else if (id == R.id.mine_menu_share_layout) {
            ((ShareService) ARouter.getInstance()
                    .build("/Share/ShareService")
                    .navigation()).openShareManager(getActivity());
        } else if (id == R.id.mine_menu_cloud_storage_layout) {
            CloudStorageMainActivity.launch(getActivity());
        } else if (id == R.id.mine_menu_about_layout) {
            MineAboutActivity.Companion.start(getActivity());
        } else if (id == R.id.mine_menu_feedback_layout) {
            if (getActivity() != null) {
                MineHelpActivity.start(getActivity());
            }

        } else if (id == R.id.mine_menu_tool_layout) {
            // Opens the tool list through a helper that starts it from this fragment.
            onToolsClick();

        } else if (id == R.id.mine_menu_account_safety_layout) {
            StartAccountActivityImpl.Companion.getInstance().startAccountSafetyActivity(requireActivity());
        } else if (id == R.id.mine_menu_favorite_layout) {
            ShareManager.INSTANCE.openFavoriteList(requireActivity());
        }else if (id == R.id.mine_menu_device_manager) {
            // Started from the fragment itself, so its result comes back to this fragment's
            // onActivityResult.
            MineDeviceManagerActivity.startFromFragment(this);
        }
    }

    private void onToolsClick() {
        MineToolListActivity.startFromFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated by hand here, and every later lookup in initView and refreshView
        // goes through mRootView.
        mRootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // initData must come first: initView reads the status bar colour that initData picks.
        initData();
        initView();
        // After a logout the main activity is told first, then the views switch to the logged-out
        // state, the status bar is applied again, and the first tab is selected.
        if (mLogoutSucced) {
            MainActivity mainActivity = getMainActivity();
            if (mainActivity != null) {
                mainActivity.onUserLogout();
            }
            refreshView(false);
            onMyResume();
            if (mainActivity != null) {
                mainActivity.switchTab(0);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Logged out: only the not-login block and the login text show, and the header is disabled.
     * Logged in: username, arrow, share and account safety rows show, and the header gets its
     * click listener.
     */
    private void refreshView(boolean isLogined) {
        TPViewUtils.setVisibility(isLogined ? View.GONE : View.VISIBLE, mNotLoginView, mLoginTv);

        TPViewUtils.setVisibility(isLogined ? View.VISIBLE : View.GONE,
                mUsernameTv, mToRightView,
                mShareView, mShareSpaceView,
                mAccountSafetyView, mAccountSafetySpaceView);
        boolean isApkVersion = FeatureUtils.isApkVersion();
        // The cloud storage row needs both a login and the APK build; one without the other hides
        // it.
        TPViewUtils.setVisibility((isLogined && isApkVersion) ? View.VISIBLE : View.GONE, mCloudStorageView, mCloudStorageSpaceView);

        // Reads the account name from mAccountManager when logged in, so initData must have run
        // before this call.
        mUsernameTv.setText(isLogined ? mAccountManager.getAccountName() : "");
        if (isLogined) {
            mUserLayout.setOnClickListener(this);
            mUserLayout.setEnabled(true);
        } else {
            mLoginTv.setOnClickListener(this);
            mUserLayout.setEnabled(false);
        }
    }

    @Override
    public void onLoginStatusChanged() {
        // Re-derives the whole header and menu from the base class login check, so calling it
        // twice does no harm.
        refreshView(isLogin());
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.setupStatusBarColor(mDarkStatusBar ? mDarkStatusBarColor : R.color.white);
        }
    }

    // 显示我的界面tips
    private void showDeviceManagerGuide() {
        // Focusable, content-sized popup that holds the guide image; a tap on its content
        // dismisses it.
        PopupWindow popupWindow = new PopupWindow(LayoutInflater.from(getActivity()).inflate(R.layout.view_local_device_item_click_guide, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        View popupView = popupWindow.getContentView();
        ImageView iv = popupView.findViewById(R.id.local_device_item_click_guide);
        iv.setBackgroundResource(R.drawable.mine_positon_change);

        popupView.setOnClickListener(view -> popupWindow.dismiss());

        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
        popupWindow.setTouchable(true);

        //动态给设置界面的view设置popupwindow显示位置
        popupWindow.setOutsideTouchable(true);
        View view = mRootView.findViewById(R.id.mine_menu_device_manager);
        // Posted so the row is laid out before its screen position and height are read; before
        // layout both would read as zero.
        view.post(() -> {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The guide sits horizontally centred, just below the device manager row, raised by
            // the guide padding: row top 1200, height 150 and padding 20 give y = 1330.
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + view.getHeight() -
                    getResources().getDimensionPixelSize(R.dimen.device_list_guide_padding));
        });
    }

    @Override
    public MineViewModel initVM() {
        return new MineViewModel();
    }

    @Override
    public MineView checkIViewInstance() {
        return this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedStateInstance) {

    }

    @Override
    public int getLayoutResId() {
        return 0;
    }
}
