package com.jaltatia.tpmineimplmodule.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.devicelistmanagerexport.service.DeviceListService;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpaccountexportmodule.core.AccountService;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.fragment.base.BaseCommonMainActivityFragment;
import com.jaltatia.tpmineimplmodule.tool.MineToolListActivity;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanWithDevID;
import com.jaltatia.tpshareexportmodule.ShareService;
import com.jaltatia.util.TPViewUtils;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.res2.DrawableIds;
import app.res2.LayoutIds;
import app.res2.StringIds;
import app.res2.ServiceLocator;
import app.res2.ViewIds;
import app.res2.ViewIds2;

import app.binding4.ScrollFormBinding;

import kotlin.Unit;

import app.model2.PageCount;
import app.model2.PageIndex;

import app.base.BaseView;
import app.base.ListUiViewModel;

import app.devicehelper.AppUtils;

import app.track2.TrackProxy;

import crashrecovery.LaunchCrashRecoveryManager;

import appconfig.AppConfig;

import k2.a_2;

import tracelog.MethodTrace;

/**
 * Main "Mine" tab: shows account state and routes taps on its entries to other pages, with most
 * entries gated on login.
 */
@PageRecord(name = "Mine")
public class MineFragment extends BaseCommonMainActivityFragment implements BaseView, View.OnClickListener {

    public static final String TAG;

    static {
        MethodTrace.enter(15406);
        TAG = MineFragment.class.getSimpleName();
        MethodTrace.exit(15406);
    }

    private AccountService mAccountManager;
    private View mRootView;

    private View mUserLayout;
    private View mShareView;
    private View mCloudStorageView;
    private View mNotLoginView;
    private View mToRightView;
    private TextView mLoginTv;
    private TextView mUsernameTv;
    private View mAccountSafetyView;
    private View mFavoriteView;
    private View mAudioLibView;

    private boolean mLogoutSucceed;
    private boolean mDarkStatusBar;
    /**
     * Always false and never written.
     */
    private final boolean mStatusBarChanged = false;

    private View mDalraNiaView;
    private View mCloudAIView;
    private View mFlowCardView;
    private View mToolView;
    private View mToolSpaceView;

    @Override
    public ListUiViewModel initVM() {
        MethodTrace.enter(15396);
        ListUiViewModel viewModel = new ListUiViewModel();
        MethodTrace.exit(15396);
        return viewModel;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(15193);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // All three request codes share the same refresh handling.
            case 1001:
            case 1002:
            case 1101:
                // data is dereferenced only when resultCode is 1, since && short-circuits on any
                // other code; a null Intent with resultCode 1 would throw.
                if (resultCode == 1 && data.getBooleanExtra("devicelist_refresh", false)) {
                    BaseApplication.instance.getBusManager().postEvent(new PageIndex(0));
                }
                break;
            default:
                break;
        }
        MethodTrace.exit(15193);
    }

    private void onFlowCardRechargeClick() {
        MethodTrace.enter(15368);
        a_2 router = a_2.d();
        ArrayList<String> devIdList = new ArrayList<>();
        List<DeviceForList> deviceForLists = ((DeviceListService) router.b("/DeviceListManager/ServicePath").navigation()).getDevicesByCount(0);
        for (DeviceForList device : deviceForLists) {
            // Outside the domestic region, only strict IPC devices and solar controllers qualify.
            boolean match = AppConfig.getInstance().isDomesticRegion() || device.isStrictIPCDevice() || device.isOblaVik();
            // A device qualifies only if it is bound, supports LTE, and is not marked as "others".
            boolean isSupportCard = match && !device.isOthers() && device.isBind() && device.isSupportLTE();

            if (isSupportCard) {
                devIdList.add(device.getCloudDeviceID());
            }
        }

        // With no qualifying device, the entry page opens directly and no card query is made.
        if (devIdList.isEmpty()) {
            ServiceLocator.INSTANCE.getServiceService().showFlowCardEntry(requireActivity(), "", -1, "");
            MethodTrace.exit(15368);
            return;
        }

        // Paired with dismissLoading in the callback; if the callback never runs, the loading view
        // stays up.
        showLoading("");

        // 查询卡列表
        ServiceLocator.INSTANCE.getServiceService().queryFlowCards(getMainScope(), devIdList, new Function2<Integer, ArrayList<FlowCardInfoBeanWithDevID>, Unit>() {
            @Override
            public Unit invoke(Integer errorCode, final ArrayList<FlowCardInfoBeanWithDevID> infos) {
                MethodTrace.enter(15169);
                dismissLoading();

                // The error code is ignored, so an empty list is treated the same as a failed
                // query. infos must be non-null here.
                if (infos.isEmpty()) {
                    ServiceLocator.INSTANCE.getServiceService().showFlowCardEntry(requireActivity(), "", -1, "");
                } else {
                    ServiceLocator.INSTANCE.getServiceService().showFlowCardList(requireActivity(), false, "");
                }
                MethodTrace.exit(15169);
                return null;
            }
        });
        MethodTrace.exit(15368);
    }

    @Override
    public ScrollFormBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(15393);
        ScrollFormBinding viewBinding = ScrollFormBinding.inflate(inflater, container, false);
        MethodTrace.exit(15393);
        return viewBinding;
    }

    @Override
    public BaseView checkIViewInstance() {
        return this;
    }

    public static MineFragment newInstance() {
        MethodTrace.enter(15401);
        Bundle bundle = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        MethodTrace.exit(15401);
        return fragment;
    }

    private void onToolsClick() {
        MethodTrace.enter(15384);
        MineToolListActivity.openFromFragment(this);
        MethodTrace.exit(15384);
    }

    private void refreshView(boolean isLogin) {
        MethodTrace.enter(15297);
        // Logged-out state: the prompt and login text are shown, while the username, arrow and
        // account-safety entry are hidden.
        TPViewUtils.setVisibility(isLogin ? View.GONE : View.VISIBLE, mNotLoginView, mLoginTv);
        TPViewUtils.setVisibility(isLogin ? View.VISIBLE : View.GONE, mUsernameTv, mToRightView, mAccountSafetyView);
        TPViewUtils.setVisibility(isLogin ? View.VISIBLE : View.GONE, mRootView.findViewById(ViewIds2.logged_in_layout));
        // The account text is only read when logged in; logged out, the field is cleared.
        mUsernameTv.setText(isLogin ? mAccountManager.getCurrentAccount() : "");
        if (isLogin) {
            mUserLayout.setEnabled(true);
            // Listeners are added but never removed, so after a state switch both views keep this
            // listener; the enabled flag is what blocks the user-layout click.
            mUserLayout.setOnClickListener(this);
            mUserLayout.setEnabled(true);
        } else {
            mUserLayout.setEnabled(false);
            mLoginTv.setOnClickListener(this);
            mUserLayout.setEnabled(false);
        }
        // Audio library visibility depends on login, so it is recomputed on every state change.
        updateAudioLibView();
        MethodTrace.exit(15297);
    }

    @Override
    public void onLoginStatusChanged() {
        MethodTrace.enter(15205);
        boolean isLogin = isLogin();

        refreshView(isLogin);
        MethodTrace.exit(15205);
    }

    @Override
    public void onMyResume() {
        MethodTrace.enter(15196);
        super.onMyResume();
        LaunchCrashRecoveryManager.INSTANCE.markFinished();
        // Posts 1 for a light status bar and 0 for a dark one; onCreateView posts 2 after a
        // logout.
        BaseApplication.instance.getBusManager().postEvent(new PageCount(!mDarkStatusBar ? 1 : 0));
        updateAudioLibView();
        MethodTrace.exit(15196);
    }

    @Override
    public void recordShowEventWithParams(HashMap<String, String> params) {
        MethodTrace.enter(15198);
        // Every show event from this page is tagged with isNewUE=true.
        params.put("isNewUE", Boolean.TRUE.toString());
        super.recordShowEventWithParams(params);
        MethodTrace.exit(15198);
    }

    private void initData() {
        MethodTrace.enter(15211);
        a_2 router = a_2.d();
        mAccountManager = (AccountService) router.b("/Account/AccountService").navigation();

        // False when the fragment is not attached to an activity.
        mLogoutSucceed = getActivity() != null && getActivity().getIntent().getBooleanExtra("account_logout_success", false);
        MethodTrace.exit(15211);
    }

    private void initView() {
        MethodTrace.enter(15262);
        mUserLayout = mRootView.findViewById(ViewIds2.user_layout);
        mShareView = mRootView.findViewById(ViewIds2.share_item);
        mAudioLibView = mRootView.findViewById(ViewIds2.audio_lib_item);
        mCloudStorageView = mRootView.findViewById(ViewIds2.cloud_storage_item);
        mDalraNiaView = mRootView.findViewById(ViewIds2.cloud_space_item);
        mCloudAIView = mRootView.findViewById(ViewIds2.cloud_ai_item);
        mFlowCardView = mRootView.findViewById(ViewIds2.flow_card_item);
        mToolView = mRootView.findViewById(ViewIds2.tool_item);
        mAccountSafetyView = mRootView.findViewById(ViewIds2.account_safety_item);
        mNotLoginView = mRootView.findViewById(ViewIds2.not_login_layout);
        mToRightView = mRootView.findViewById(ViewIds2.to_right_view);
        mLoginTv = (TextView) mRootView.findViewById(ViewIds2.login_tv);
        mUsernameTv = (TextView) mRootView.findViewById(ViewIds2.username_tv);
        // mFavoriteView is never assigned, so a null is passed in this list.
        TPViewUtils.setOnClickListenerTo(this, mToolView, mShareView, mCloudStorageView, mAccountSafetyView, mFavoriteView, mDalraNiaView, mFlowCardView, mCloudAIView, mAudioLibView,
                mRootView.findViewById(ViewIds2.ai_analysis_item), mRootView.findViewById(ViewIds2.album_item), mRootView.findViewById(ViewIds2.about_item), mRootView.findViewById(ViewIds2.help_and_feedback_item), mRootView.findViewById(ViewIds2.device_manager_item), mRootView.findViewById(ViewIds2.question_item));
        View safeGuide = mRootView.findViewById(ViewIds2.question_item);
        View aiAnalysisView = mRootView.findViewById(ViewIds2.ai_analysis_item);
        // The question, AI analysis and cloud AI entries are all hidden unless AI is enabled.
        TPViewUtils.setVisibility(AppConfig.getInstance().isAiEnabled() ? View.VISIBLE : View.GONE, safeGuide, aiAnalysisView, mCloudAIView);

        // The flag is written before the guide is shown, so the guide appears at most once per
        // install, even if showing it fails.
        if (!SPUtils.getBoolean(BaseApplication.instance, "apk_mine_device_manager_item_click_guide", false)) {
            SPUtils.putBoolean(BaseApplication.instance, "apk_mine_device_manager_item_click_guide", true);
            showDeviceManagerGuide();
        }

        mDarkStatusBar = AppConfig.getInstance().isDarkStatusBar();

        if (!AppConfig.getInstance().isFlowCardEnabled()) {
            TPViewUtils.setVisibility(View.GONE, mFlowCardView);
        }
        BaseApplication.instance.getBusManager().postEvent(new PageCount(!mDarkStatusBar ? 1 : 0));

        MethodTrace.exit(15262);
    }

    private void showDeviceManagerGuide() {
        MethodTrace.enter(15273);
        // Inflated with a null parent, so the root's layout params are not applied; the popup's
        // WRAP_CONTENT size is used instead.
        View guideLayout = LayoutInflater.from(getActivity()).inflate(LayoutIds.device_manager_guide, null);
        final PopupWindow guide = new PopupWindow(guideLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final View content = guide.getContentView();
        content.findViewById(ViewIds2.guide_content).setBackgroundResource(DrawableIds.device_manager_guide_bg);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(15148);
                TrackProxy.instance.onViewClicked(v);
                guide.dismiss();
                MethodTrace.exit(15148);
            }
        });

        // A non-null background drawable is set so outside touches can dismiss the popup.
        guide.setBackgroundDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));
        guide.setTouchable(true);
        guide.setOutsideTouchable(true);

        final View view = mRootView.findViewById(ViewIds2.device_manager_item);

        // Posting defers the placement until after layout, so the view's screen position and
        // height are known.
        view.post(new Runnable() {
            public void run() {
                MethodTrace.enter(15158);
                int[] locations = new int[2];
                view.getLocationOnScreen(locations);
                // Places the popup just below the device manager entry, raised by a dimension
                // resource; for example, top 800 + height 120 - 24 gives y = 896.
                guide.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                        locations[1] + view.getHeight() - getResources().getDimensionPixelSize(ViewIds.viewId));
                MethodTrace.exit(15158);
            }
        });
        MethodTrace.exit(15273);
    }

    @Override
    public void onClick(View v) {
        Activity activity;

        MethodTrace.enter(15344);
        TrackProxy.instance.onViewClicked(v);
        activity = getActivity();
        // Taps are ignored while the activity is missing or destroyed, so requireActivity below
        // cannot throw.
        if (activity == null || activity.isDestroyed()) {
            MethodTrace.exit(15344);
        } else {
            int id = v.getId();
            if (id == ViewIds2.login_tv) {
                // 1013 is the request code passed to the login launcher; onActivityResult does not
                // handle it.
                ServiceLocator.INSTANCE.getAccountActivity().launchLogin(requireActivity(), 1013);
            } else if (id == ViewIds2.user_layout) {
                ServiceLocator.INSTANCE.getAccountActivity().launchAccountInfo(requireActivity(), mAccountManager.getCurrentAccount(), mAccountManager.getAccountName(), mAccountManager.getDeviceId());
            } else if (id == ViewIds2.album_item) {
                ServiceLocator.INSTANCE.getAlbumService().openAlbum(requireActivity(), 0);
            } else if (id == ViewIds2.audio_lib_item) {
                // 音频库
                if (isLogin()) {
                    AppUtils.openBridgePage("audio-library", new Bundle());
                } else {
                    showToast(getString(StringIds.not_login_tip));
                }
            } else if (id == ViewIds2.share_item) {
                if (isLogin()) {
                    ShareService shareService = (ShareService) a_2.d().b("/Share/ShareService").navigation();
                    shareService.openShareManager(getActivity());
                } else {
                    showToast(getString(StringIds.not_login_tip));
                }
            } else if (id == ViewIds2.cloud_storage_item) {
                if (isLogin()) {
                    // This entry calls exitFullScreen, and the cloud AI entry below calls
                    // enterFullScreen.
                    BaseApplication.instance.exitFullScreen(requireActivity());
                } else {
                    showToast(getString(StringIds.not_login_tip));
                }
            } else if (id == ViewIds2.cloud_ai_item) {
                if (isLogin()) {
                    BaseApplication.instance.enterFullScreen(requireActivity());
                } else {
                    showToast(getString(StringIds.not_login_tip));
                }
            } else if (id == ViewIds2.cloud_space_item) {
                if (isLogin()) {
                    ServiceLocator.INSTANCE.getServiceService().openCloudService(requireActivity());
                } else {
                    showToast(getString(StringIds.not_login_tip));
                }
            } else if (id == ViewIds2.ai_analysis_item) {
                if (isLogin()) {
                    AppUtils.openServicePage("ai-analysis-service-list", new Bundle());
                } else {
                    showToast(getString(StringIds.not_login_tip));
                }
            } else if (id == ViewIds2.flow_card_item) {
                if (isLogin()) {
                    onFlowCardRechargeClick();
                } else {
                    showToast(getString(StringIds.not_login_tip));
                }
            } else if (id == ViewIds2.about_item) {
                MineAboutActivity.companion.launch(requireActivity());
            } else if (id == ViewIds2.help_and_feedback_item) {
                Activity now = getActivity();
                if (now != null) {
                    MineHelpAndFeedbackActivity.openPage(now);
                }
            } else if (id == ViewIds2.tool_item) {
                onToolsClick();
            } else if (id == ViewIds2.account_safety_item) {
                ServiceLocator.INSTANCE.getAccountActivity().launchAccountSafety(requireActivity());
            } else if (id == ViewIds2.device_manager_item) {
                MineDeviceManagerActivity.launchFromFragment(this);
            } else if (id == ViewIds2.question_item) {
                MineQuestionActivity.Companion.launch(this);
            }
            MethodTrace.exit(15344);
        }
    }

    private void updateAudioLibView() {
        MethodTrace.enter(15381);
        boolean haveVoiceBox = false;
        DeviceListService deviceListService = a_2.d().h(DeviceListService.class);
        List<DeviceForList> deviceForLists = deviceListService.getDevicesByTypeAll(0);
        for (DeviceForList device : deviceForLists) {
            // Does not stop at the first match; any supporting device makes the result true.
            if (device.isSupportCloudSpeaker()) {
                haveVoiceBox = true;
            }
        }
        // The entry shows only when the user is logged in, owns a cloud-speaker device, and the
        // feature is enabled.
        boolean enable = isLogin() && haveVoiceBox && AppConfig.getInstance().isAudioLibEnabled();
        TPViewUtils.setVisibility(enable ? View.VISIBLE : View.GONE, mAudioLibView);
        MethodTrace.exit(15381);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(15185);
        // The root view must be assigned before initView, which looks up every child through it.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initView();
        // After a logout, the logged-out UI is forced and the resume work runs once right away.
        if (mLogoutSucceed) {
            BaseApplication.instance.getBusManager().postEvent(new PageCount(2));
            refreshView(false);
            onMyResume();
        }
        View view = mRootView;
        MethodTrace.exit(15185);
        return view;
    }
}
