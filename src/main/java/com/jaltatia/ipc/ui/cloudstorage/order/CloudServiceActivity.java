/*
 * Shows the cloud-storage service page for a whole device or for one of its two sensor channels.
 * From this page the user can start a trial, move on to package selection, enable a purchased
 * service, switch channels and redeem coupons. onCreate reads intent extras and cached service
 * info, builds the views, applies brand-specific title styling and then loads coupons.
 * Service-info and trial requests return numeric request ids, and the registered app-event handler
 * matches replies against those ids. The other requests (coupons, enable, reload, coupon use)
 * report through RequestTask callbacks. The flags mNeedRefresh, mAutoProbation and mIsProbation
 * carry state from a request to its reply. They decide whether a loading spinner is shown and
 * later dismissed, and what the operate button does.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCConfig;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.CouponBean;
import com.jaltatia.ipc.bean.CouponGroupBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TPCommonServiceCardLayout;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CloudStorageCouponActivity;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CouponExchangeDialog;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CouponExchangeSuccessActivity;
import com.jaltatia.ipc.ui.cloudstorage.coupon.manager.CouponManager;
import com.jaltatia.ipc.ui.cloudstorage.coupon.adapter.CloudStorageCouponAdapter;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.TimeUtils;

import foundation.lib.util.DisplayUtils;
import foundation.lib.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for the service card and for coupon-item taps; onClick also receives taps
 * from every view that is given this activity as its click listener.
 */
public class CloudServiceActivity extends BaseActivity implements TPCommonServiceCardLayout.ServiceCardListener, CloudStorageCouponAdapter.OnItemClickListener {

    /**
     * Used as the fragment tag when the tips dialogs are shown.
     */
    private static final String TAG = CloudServiceActivity.class.getName();

    private long mDeviceId;
    private DeviceBean mDeviceBean;
    private boolean mAutoProbation;
    private CloudStorageServiceInfo mServiceInfo;
    /**
     * Channel -1 means the whole device; every request maps it to channel 0, while the displayed
     * name then uses the device alias instead of a channel name.
     */
    private int mChannelId;
    TPCommonServiceCardLayout mServiceCardLayout;
    TitleBar mTitleBar;
    /**
     * Set only by refreshServiceView, and true only for state 0; onOperateClick2 uses it to choose
     * between opening a trial and opening package selection.
     */
    private boolean mIsProbation;
    /**
     * Becomes true once a service-info reply has succeeded; after that, onResume redraws the card
     * from the cached info each time the page returns.
     */
    private boolean mOperateTipShown;
    /**
     * Marks a query whose start should show the loading spinner; onServiceEvent dismisses the
     * spinner and clears the flag only when this is set.
     */
    private boolean mNeedRefresh;
    /**
     * Tracks which title-bar style is applied, so the scroll listener switches styles only when
     * the threshold is crossed.
     */
    private boolean mTitleDarkMode;
    /**
     * Holds the outcome of the last enable request; reloadServiceInfo picks its toast from it.
     */
    private boolean mServiceEnabled;

    View mChannelTabLayout;
    Button mChannel1Btn, mChannel2Btn;
    TextView mOperateTv;
    NestedScrollView mScrollView;
    TextView mIllustrateTv;
    TextView mNvrTryTipTv;
    TextView mNvrAdTipTv;
    View mCouponLayout;
    TextView mCouponTitleTv;
    TextView mCouponAllTv;
    RecyclerView mCouponRv;
    private CloudStorageCouponAdapter mCouponAdapter;
    /**
     * Still unloaded when the adapter is created in onCreate; loadCoupons replaces it with at most
     * two groups.
     */
    private List<CouponGroupBean> mCouponList;

    /**
     * Read from the intent; the first onResume opens package selection and then clears it, so the
     * jump happens only once.
     */
    private boolean mToPay;

    /**
     * Registered in initData and unregistered in onDestroy. Events whose id matches neither stored
     * request id are ignored.
     */
    IPCAppEvent.AppEventHandler mAppEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == mProbationRequestId) {
                onOpenResult(event);
            } else if (event.id == mServiceRequestId) {
                onServiceEvent(event);
            }
        }
    };

    /**
     * Ids returned by the app context for the trial and service-info requests; a negative id means
     * the request was not issued.
     */
    private int mProbationRequestId;
    private int mServiceRequestId;

    /**
     * Called only when the tapped tab is not already selected. Setting mNeedRefresh makes the new
     * query show the spinner and lets its reply dismiss it.
     */
    private void selectChannel(int channelId) {
        mChannelId = channelId;
        mChannel1Btn.setSelected(mChannelId == 0);
        mChannel2Btn.setSelected(mChannelId == 1);
        mNeedRefresh = true;
        requestServiceInfo();
    }

    /**
     * Only state 1 shows the operate text. States 0 and 2 both hide it; callers pair 0 with an
     * in-progress query and 2 with a failed one.
     */
    private void setOperateTipState(int state) {
        mOperateTv.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        mOperateTipShown = state == 1;
    }

    /**
     * errCode is either the event's param1 or the negative request id. In auto-trial mode, the
     * card is first drawn as state 0 and the error dialog's button re-queries with the spinner.
     * The flag is then cleared, so later failures only show a toast.
     */
    private void showOpenFailure(int errCode) {
        if (mAutoProbation) {
            refreshServiceView(0);
            TipsDialog.newInstance(getString(R.string.cloud_storage_open_fail_title),
                         getString(R.string.cloud_storage_open_fail_content), false, false)
                      .addButton(2, getString(R.string.common_known))
                      .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                          @Override
                          public void onButtonClick(int which, TipsDialog dialog) {
                              dialog.dismiss();
                              mNeedRefresh = true;
                              requestServiceInfo();
                          }
                      })
                      .show(getSupportFragmentManager(), TAG);
            mAutoProbation = false;
        } else {
            showToast(mIPCAppContext.getErrorMessage(errCode));
        }
    }

    @Override
    protected String getDeviceTypeName() {
        // Type 0 maps to "ipc" and every other type to "nvr"; the value is sent as "dety" in
        // page-view and click tracking.
        return mDeviceBean.getType() == 0 ? "ipc" : "nvr";
    }

    /**
     * mIsProbation is reset on every call and set again only for state 0. A state with no case,
     * such as 4, still updates the device name and NVR tip but leaves the card and operate text as
     * they were. Example for states 1 and 2: remainDay 5 selects continue-pay, 30 selects extend,
     * and -1 selects the advanced-service text.
     */
    private void refreshServiceView(int state) {
        long remainDay = mServiceInfo.getRemainDay();
        mServiceCardLayout.setCurServiceInfo(mServiceInfo);
        mServiceCardLayout.getDevNameTv().setText(mChannelId == -1 ? mDeviceBean.getAlias() : TimeUtils.getChannelName(mDeviceBean, mChannelId));
        updateNvrTipVisibility(state);
        mIsProbation = false;
        switch (state) {
            case 1:
            case 2:
                mServiceCardLayout.updateCardView(0);
                // -1 must be tested before the <= 7 check, or it would fall into the continue-pay
                // branch.
                if (remainDay == -1) {
                    mOperateTv.setText(R.string.service_operate_buy_advanced_service);
                } else {
                    if (remainDay <= 7) {
                        mOperateTv.setText(R.string.service_operate_continue_pay);
                    } else {
                        mOperateTv.setText(R.string.service_operate_extend);
                    }
                }
                break;

            case 3:
                mServiceCardLayout.updateCardView(1);
                mOperateTv.setText(R.string.service_meal_operate_continue);
                break;

            case 0:
                mServiceCardLayout.updateCardView(1);
                mOperateTv.setText(getString(R.string.cloud_service_try, mServiceInfo.getProductName()));
                mIsProbation = true;
                break;

            case 5:
                mServiceCardLayout.updateCardView(1);
                mOperateTv.setText(R.string.service_operate_open);
                break;
        }
    }

    /**
     * The tip shows only for state 0 on a specific channel; with channel -1 it stays hidden.
     */
    private void updateNvrTipVisibility(int state) {
        mNvrTryTipTv.setVisibility(state == 0 && mChannelId != -1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Coupon group type 0 is requested and read back from CouponManager after success. A failure
     * leaves the coupon section as it was. onNewIntent hides the section before calling this, so
     * it stays hidden until a successful load.
     */
    private void loadCoupons() {
        RequestTask requestTask = new RequestTask();
        requestTask.register();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onSuccess(BaseEvent baseEvent) {
                // The title shows this total count even when the list below is cut to two groups.
                int couponCount = baseEvent.param1;
                mCouponList = CouponManager.INSTANCE.getCouponGroups(0);
                if (mCouponList.isEmpty()) {
                    mCouponLayout.setVisibility(View.GONE);
                } else {
                    mCouponLayout.setVisibility(View.VISIBLE);
                    mCouponTitleTv.setText(getString(R.string.cloud_storage_my_coupon_with_count, couponCount));
                    // Example: five groups and a total count of 7 give a title with 7 and two
                    // cards. subList returns a view of the first two entries of the manager's
                    // list.
                    if (mCouponList.size() > 2) {
                        mCouponList = mCouponList.subList(0, 2);
                    }
                    mCouponAdapter.setData(mCouponList);
                }
            }

            @Override
            public void onFailure(BaseEvent baseEvent) {

            }

            @Override
            public void onStart(int i) {

            }
        });
        requestTask.bindRequest(CouponManager.INSTANCE.reqGetCoupons(0));
    }

    private void requestServiceInfo() {
        // A negative id shows the card's refresh control and hides the operate text. Otherwise the
        // page shows either the full spinner (when mNeedRefresh is set) or the card's in-progress
        // state, and the reply arrives through onServiceEvent.
        mServiceRequestId = mIPCAppContext.cloudStorageReqGetServiceInfo(mDeviceBean.getCloudDeviceID(), mChannelId < 0 ? 0 : mChannelId);
        if (mServiceRequestId < 0) {
            mServiceCardLayout.setRefreshVisible(1);
            setOperateTipState(2);
        } else {
            if (mNeedRefresh) {
                showLoading(null);
            } else {
                mServiceCardLayout.setRefreshVisible(0);
                setOperateTipState(0);
            }
        }
    }

    /**
     * Runs from initViews before loadCoupons, so the adapter starts with the unloaded list. It
     * then receives data through setData in loadCoupons.
     */
    private void initCouponViews() {
        mCouponLayout = findViewById(R.id.cloud_storage_coupon_layout);
        mCouponTitleTv = (TextView) findViewById(R.id.coupon_title_tv);
        mCouponAllTv = (TextView) findViewById(R.id.coupon_all_tv);
        mCouponRv = (RecyclerView) findViewById(R.id.coupon_rv);
        mCouponAllTv.setOnClickListener(this);
        mCouponRv.setLayoutManager(new LinearLayoutManager(this));
        mCouponAdapter = new CloudStorageCouponAdapter(this, R.layout.listitem_cloud_storage_coupon_card);
        mCouponAdapter.setListener(this);
        mCouponAdapter.setData(mCouponList);
        mCouponRv.setAdapter(mCouponAdapter);
    }

    /**
     * Runs before setContentView and touches no views; the views built next depend on mDeviceBean.
     * The cached service info may be null. The listener is registered here, before any request is
     * issued, so no reply can arrive unheard.
     */
    private void initData() {
        mDeviceId = getIntent().getLongExtra("extra_device_id", 0);
        mChannelId = getIntent().getIntExtra("extra_channel_id", -1);
        mAutoProbation = getIntent().getBooleanExtra("auto_probation", false);
        mToPay = getIntent().getBooleanExtra("extra_to_pay", false);
        mDeviceBean = mIPCAppContext.devGetDeviceBeanById(mDeviceId, 0);
        mServiceInfo = mIPCAppContext.cloudStorageGetCurServiceInfo(mDeviceBean.getCloudDeviceID(), mChannelId < 0 ? 0 : mChannelId);
        mIPCAppContext.registerEventListener(mAppEventHandler);
        mIsProbation = false;
        mOperateTipShown = false;
        mNeedRefresh = false;
        // The reminder is turned off only for states 1 or 2 with remainDay at most 7 and not -1,
        // and only while the reminder is still on. Example: remainDay 3 turns it off, while -1 or
        // 10 leave it untouched.
        mServiceEnabled = false;

        /*
         *  套餐剩余不超过7天时进入详情页，关闭到期提醒
         */
        if (mServiceInfo != null && mServiceInfo.hasGetInfo()
            && (mServiceInfo.getState() == 1 || mServiceInfo.getState() == 2)
            && mServiceInfo.getRemainDay() <= 7 && mServiceInfo.getRemainDay() != -1 && mIPCAppContext.AppConfigGetServiceRemind(mServiceInfo.getServiceID())) {
            mIPCAppContext.AppConfigUpdateServiceRemind(mServiceInfo.getServiceID(), false);
        }
    }

    /**
     * The name shown follows the same rule as elsewhere: the device alias for channel -1,
     * otherwise the channel name.
     */
    private void initServiceCard() {
        mServiceCardLayout = (TPCommonServiceCardLayout) findViewById(R.id.service_card_layout);
        mServiceCardLayout.getDevNameTv().setText(mChannelId == -1 ? mDeviceBean.getAlias() : TimeUtils.getChannelName(mDeviceBean, mChannelId));
        mServiceCardLayout.setListener(this);
        mServiceCardLayout.setStyle(0);
    }

    /**
     * Tabs appear only for a multi-sensor device with exactly two channels, and the title divider
     * is shown exactly when the tabs are hidden. Devices of neither the panorama nor the zoom kind
     * keep the layout's default labels. With channel -1, neither tab starts selected.
     */
    private void initChannelTabs() {
        mChannelTabLayout = findViewById(R.id.cloud_service_tab_layout);
        mChannel1Btn = (Button) findViewById(R.id.cloud_service_channel1_btn);
        mChannel2Btn = (Button) findViewById(R.id.cloud_service_channel2_btn);
        if (!mDeviceBean.isSupportMultiSensor() || mDeviceBean.getChannelList().size() != 2) {
            mChannelTabLayout.setVisibility(View.GONE);
            mTitleBar.setDividerVisibility(View.VISIBLE);
            return;
        }

        if (mDeviceBean.isPanoramaCloseupDevice()) {
            mChannel1Btn.setText(R.string.cloud_service_tab_panorama);
            mChannel2Btn.setText(R.string.cloud_service_tab_feature);
        } else if (mDeviceBean.isZoomDualDevice()) {
            mChannel1Btn.setText(R.string.cloud_service_tab_zoom);
            mChannel2Btn.setText(R.string.cloud_service_tab_fixed_focus);
        }
        mChannelTabLayout.setVisibility(View.VISIBLE);
        mTitleBar.setDividerVisibility(View.GONE);
        ViewUtils.setOnClickListener(this, mChannel1Btn, mChannel2Btn);
        mChannel1Btn.setSelected(mChannelId == 0);
        mChannel2Btn.setSelected(mChannelId == 1);
    }

    /**
     * Must run before initChannelTabs, which sets the divider on mTitleBar. The tags attach
     * operand strings to the order text and the back icon.
     */
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.cloud_service_activity_titlebar);
        updateTitleBar(true);
        mTitleBar.getRightText().setTag(getString(R.string.operands_order));
        mTitleBar.getLeftIv().setTag(getString(R.string.operands_back));
    }

    /**
     * The order matters. mTitleBar must exist before initChannelTabs. mOperateTv and mNvrTryTipTv
     * must be found before the first query or trial request, because a failed trial calls
     * refreshServiceView, which uses both.
     */
    private void initViews() {
        initTitleBar();
        initServiceCard();
        initChannelTabs();
        initCouponViews();
        LinearLayout ads = (LinearLayout) findViewById(R.id.cloud_storage_ad_layout);

        TextView adTitle2 = ads.findViewById(R.id.ads_flexible_detail);
        adTitle2.setText(mDeviceBean.isNVR() ? R.string.cloud_storage_ads_nvr_detail : R.string.cloud_storage_ads_title2_detail);

        TextView adTitle3 = ads.findViewById(R.id.ads_secure_detail);
        adTitle3.setText(mDeviceBean.isNVR() ? R.string.cloud_storage_ads_nvr_detail2 : R.string.cloud_storage_ads_title3_detail);

        View adShare = ads.findViewById(R.id.paid_share_ad_detail_layout);
        adShare.setVisibility(View.GONE);

        View adDetails = ads.findViewById(R.id.cloud_storage_ad_detail_layout);
        adDetails.setVisibility(View.VISIBLE);

        mOperateTv = (TextView) findViewById(R.id.service_operate_tv);
        mScrollView = (NestedScrollView) findViewById(R.id.cloud_service_scrollView);
        mIllustrateTv = (TextView) findViewById(R.id.service_illustrate_tv);
        // Posted so it runs after layout, when getHeight returns the measured height. The view
        // grows by 10 px and its text is reformatted.
        mIllustrateTv.post(new Runnable() {
            @Override
            public void run() {
                mIllustrateTv.setHeight(mIllustrateTv.getHeight() + 10);
                mIllustrateTv.setText(DisplayUtils.formatText(mIllustrateTv.getText().toString()));
            }
        });

        mNvrTryTipTv = (TextView) findViewById(R.id.nvr_try_tip);

        // The NVR tip is the default. Type-0 devices of the panorama or zoom kind get their own
        // multi-sensor tip, and other type-0 devices keep the default.
        int stringResId = R.string.cloud_service_nvr_tip;
        if (mDeviceBean.getType() == 0) {
            if (mDeviceBean.isPanoramaCloseupDevice()) {
                stringResId = R.string.cloud_service_multi_sensor_panorama_closeup_tip;
            } else if (mDeviceBean.isZoomDualDevice()) {
                stringResId = R.string.cloud_service_multi_sensor_zoom_dual_tip;
            }
        }
        mNvrTryTipTv.setText(stringResId);

        TextView privilege = (TextView) findViewById(R.id.cloud_service_privilege_tv);
        privilege.setText(R.string.cloud_service_privilege);
        privilege.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        mOperateTv.setOnClickListener(this);
        mIllustrateTv.setOnClickListener(this);

        // An auto-trial launch skips the first service query and opens the trial at once; the
        // query follows after the trial reply.
        if (!mAutoProbation) {
            requestServiceInfo();
        } else {
            openProbation();
        }

        // These views are needed by initBrandViews and onResume, which both run after initViews.
        introduceImage2 = (ImageView) findViewById(R.id.introduce_2);
        introduceImage3 = (ImageView) findViewById(R.id.introduce_3);
        introduceImage4 = (ImageView) findViewById(R.id.introduce_4);
        introduceImage5 = (ImageView) findViewById(R.id.introduce_5);
        introduceImage6 = (ImageView) findViewById(R.id.introduce_6);
        introduceImage7 = (ImageView) findViewById(R.id.introduce_7);
        introduceImage8 = (ImageView) findViewById(R.id.introduce_8);
        introduceImage9 = (ImageView) findViewById(R.id.introduce_9);
        introduceImage10 = (ImageView) findViewById(R.id.introduce_10);
        introduceImage11 = (ImageView) findViewById(R.id.introduce_11);

        mNvrAdTipTv = (TextView) findViewById(R.id.cloud_storage_nvr_ad_tip_tv);
        // Shown only for device type 1.
        mNvrAdTipTv.setVisibility(mDeviceBean.getType() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 差异化之 ui 刷新
     */
    private void initBrandViews() {
        // When the brand string resource differs from the fixed literal, the title becomes
        // transparent over the content, the channel tabs are hidden even if initChannelTabs showed
        // them, and scrolling switches the title style. This must run after initViews, because it
        // uses the title bar, tab layout, scroll view and intro images.
        if (!getString(R.string.brand_type_tplink).equalsIgnoreCase("tplink")) {
            mTitleBar.setDividerVisibility(View.GONE);
            mChannelTabLayout.setVisibility(View.GONE);
            updateTitleBar(false);
            mTitleDarkMode = true;

            ConstraintLayout.LayoutParams mParams = (ConstraintLayout.LayoutParams)mTitleBar.getLayoutParams();
            // The top margin equals the status-bar height, so the transparent title sits just
            // below the status bar.
            mParams.setMargins(0, DisplayUtils.getStatusBarHeight(this), 0, 0);

            mImmersionBar.e();
            mImmersionBar.c(false);
            mImmersionBar.c();
            mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Example with a 72 px status bar: scrolling to 80 applies the light title
                    // once, and scrolling back to 10 restores the dark one. mTitleDarkMode stops
                    // the style from being reapplied on every scroll event.
                    if (scrollY >= DisplayUtils.getStatusBarHeight(CloudServiceActivity.this)) {
                        if (mTitleDarkMode) {
                            resetStatusBar();
                            updateTitleBar(true);
                            mTitleDarkMode = false;
                        }
                    } else {
                        if (!mTitleDarkMode) {
                            mImmersionBar.e();
                            mImmersionBar.c(false);
                            mImmersionBar.c();
                            updateTitleBar(false);
                            mTitleDarkMode = true;
                        }
                    }
                }
            });
            introduceImage9.setVisibility(View.VISIBLE);
            introduceImage10.setVisibility(!getString(R.string.brand_type_fast).equalsIgnoreCase("tplink") ? View.VISIBLE : View.GONE);
            introduceImage11.setVisibility(View.VISIBLE);
        } else {
            introduceImage9.setVisibility(View.VISIBLE);
            introduceImage10.setVisibility(View.VISIBLE);
            introduceImage11.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tab cases ignore taps on the already-selected tab, so no duplicate query is sent.
        switch (v.getId()) {
            case R.id.cloud_service_channel1_btn:
                if (!mChannel1Btn.isSelected()) {
                    selectChannel(0);
                }
                break;

            case R.id.cloud_service_channel2_btn:
                if (!mChannel2Btn.isSelected()) {
                    selectChannel(1);
                }
                break;

            case R.id.service_operate_tv:
                // Shares its path with the card's onOperateClick, so both entry points behave the
                // same.
                onOperateClick2();
                break;

            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;

            case R.id.title_bar_right_tv:
                OrderActivity.start(this, 0, 0);
                break;

            case R.id.service_illustrate_tv:
                CloudServiceAgreementActivity.start(this, 2);
                break;

            case R.id.coupon_all_tv:
                CloudStorageCouponActivity.start(this, 0, mDeviceId, mChannelId);
                break;

            default:
                break;
        }
    }

    /**
     * The click is logged first, while mIsProbation still describes the button that was tapped. On
     * LTE devices, the trial opens only after the confirm button (2) is chosen; every button
     * closes the dialog.
     */
    private void onOperateClick2() {
        recordClickEvent();

        if (mIsProbation) {
            if (mDeviceBean.isSupportLTE()) {
                TipsDialog.newInstance(getString(R.string.cloud_storage_open),
                             getString(R.string.cloud_storage_open_tip),
                             false, false)
                          .addButton(2, getString(R.string.cloud_storage_open_confirm))
                          .addButton(1, getString(R.string.cloud_storage_open_cancel))
                          .setOnClickListener((which, dialog) -> {
                              if (which == 2) {
                                  openProbation();
                              }
                              dialog.dismiss();
                          })
                          .show(getSupportFragmentManager(), TAG);
            } else {
                openProbation();
            }
        } else {
            MealSelectActivity.start(this, mDeviceId, mChannelId, 0);
        }
    }

    /**
     * Builds the event name as page, operand and click action joined by dots, for example
     * page.probation-operand.click. Nothing is logged when the page name is null or empty.
     */
    private void recordClickEvent() {
        HashMap<String, String> map = new HashMap<>();
        map.put("dety", getDeviceTypeName());
        map.put("enid", IPCConfig.getString(this, "cloud_storage_entrance_event", ""));

        String eventName = DataRecordUtils.getPageName(this);
        String operand = getString(mIsProbation ? R.string.operands_probation : R.string.operands_pay);
        if (eventName != null && !eventName.isEmpty()) {
            DataRecordUtils.trackEvent(eventName
                              .concat(".")
                              .concat(operand)
                              .concat(".")
                              .concat(getString(R.string.action_click)),
                              mIPCAppContext.getUsername(), this, map);
        }
    }

    /**
     * onStart shows the spinner, and reloadServiceInfo's callbacks dismiss it. Both success and
     * the one specific error code go on to reload the service info. Any other failure ends here
     * with the server's error message. Math.max maps channel -1 to 0, like the ternaries
     * elsewhere.
     */
    private void enableService() {
        RequestTask requestTask = new RequestTask();
        requestTask.register();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onStart(int errCode) {
                mServiceEnabled = false;
                showLoading(null);
            }

            @Override
            public void onSuccess(BaseEvent baseEvent) {
                mServiceEnabled = true;
                reloadServiceInfo();
            }

            @Override
            public void onFailure(BaseEvent baseEvent) {
                // 套餐已过期，仍刷新服务信息
                if (baseEvent.lparam == -82102L) {
                    mServiceEnabled = false;
                    reloadServiceInfo();
                } else {
                    dismissLoading();
                    showToast(baseEvent.errorMsg);
                }
            }
        });
        requestTask.bindRequest(mIPCAppContext.cloudStorageReqEnableService(mDeviceBean.getCloudDeviceID(),
                                                       Math.max(mChannelId, 0),
                                                       mServiceInfo.getServiceID(), true, 0));
    }

    /**
     * This reload goes through a RequestTask callback rather than the app-event handler, so
     * mServiceRequestId is left untouched. On success, the view is redrawn from the freshly cached
     * info.
     */
    private void reloadServiceInfo() {
        RequestTask requestTask = new RequestTask();
        requestTask.register();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onFailure(BaseEvent baseEvent) {
                dismissLoading();
                showToast(baseEvent.errorMsg);
            }

            @Override
            public void onSuccess(BaseEvent baseEvent) {
                dismissLoading();
                if (mServiceEnabled) {
                    showToast(getString(R.string.video_upload_service_open));
                } else {
                    showToast(getString(R.string.video_upload_order_expired));
                }
                mServiceInfo = mIPCAppContext.cloudStorageGetCurServiceInfo(mDeviceBean.getCloudDeviceID(), Math.max(mChannelId, 0));
                refreshServiceView(mServiceInfo.getState());
            }

            @Override
            public void onStart(int errCode) {

            }
        });
        requestTask.bindRequest(mIPCAppContext.cloudStorageReqGetServiceInfo(mDeviceBean.getCloudDeviceID(), Math.max(mChannelId, 0)));
    }

    //** callback
    @Override
    public void onCheckedCountChange(int checkCount) {

    }

    @Override
    public void onLeftTimeClick() {

    }

    @Override
    public void onEnableServiceClick() {
        enableService();
    }

    /**
     * Logs the products click with an empty property map before opening the package list.
     */
    @Override
    public void onUnuseClick() {
        DataRecordUtils.trackAction(getString(R.string.operands_products), getString(R.string.action_click), mIPCAppContext.getUsername(),
                          this, new HashMap<>());
        CloudMealListActivity.start(this, mDeviceId, mChannelId, 0, true, true);
    }

    /**
     * mNeedRefresh is not set here, so a manual retry shows the card's in-progress state rather
     * than the full spinner.
     */
    @Override
    public void onRefreshClick() {
        requestServiceInfo();
    }

    @Override
    public void onSettingClick() {
        VideoUploadSettingActivity.start(this, mDeviceId, mChannelId, mServiceInfo);
    }

    /**
     * param0 of 0 means success, and the page then re-queries with the spinner. Otherwise param1
     * carries the error code passed to showOpenFailure.
     */
    private void onOpenResult(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            if (mAutoProbation) {
                mAutoProbation = false;
            }
            showToast(getString(R.string.cloud_storage_open_success));
            mNeedRefresh = true;
            requestServiceInfo();
        } else {
            showOpenFailure(event.param1);
        }
    }

    /**
     * A negative request id is passed straight to showOpenFailure as the error code.
     * mAutoProbation must still be set at that point for the dialog path to run.
     */
    private void openProbation() {
        mProbationRequestId = mIPCAppContext.cloudStorageReqOpenProbationService(mDeviceBean.getCloudDeviceID(),
                                                                      mChannelId < 0 ? 0 : mChannelId, mDeviceBean.getSubType());
        if (mProbationRequestId < 0) {
            showOpenFailure(mProbationRequestId);
        } else {
            onProbationOpened();
        }
    }

    /**
     * In auto-trial mode, only the card's in-progress state is shown. Otherwise the spinner is
     * shown, and onOpenResult dismisses it in both cases.
     */
    private void onProbationOpened() {
        if (mAutoProbation) {
            mServiceCardLayout.setRefreshVisible(0);
            setOperateTipState(0);
        } else {
            showLoading(null);
        }
    }

    @Override
    public void onOperateClick() {
        onOperateClick2();
    }

    @Override
    public void onGroupClick(CouponGroupBean group) {
        showExchangeDialog(group);
    }

    /**
     * 优惠券兑换余量
     */
    private void showExchangeDialog(CouponGroupBean group) {
        // The dialog shows the available coupon count, and its listener passes the chosen amount
        // on to exchangeCoupon.
        String alias = mChannelId == -1 ? mDeviceBean.getAlias() : TimeUtils.getChannelName(mDeviceBean, mChannelId);
        CouponExchangeDialog dialog = new CouponExchangeDialog(alias, group.getProductName(), group.getCouponCount());
        dialog.setOnExchangeListener(count -> exchangeCoupon(group.getProductId(), group.getProductName(), count));
        dialog.setDimAmount(0.3f)
              .setShowBottom(true)
              .showDialog(getSupportFragmentManager());
    }

    /**
     * 使用优惠券
     */
    private void exchangeCoupon(int productId, String productName, int amount) {
        // Sends a single-entry list for the current device, with channel -1 sent as 0. The local
        // deviceName is captured by the success callback and passed to the success page together
        // with the amount and product name.
        ArrayList<CouponBean> list = new ArrayList<>();
        String deviceName = mChannelId == -1
                            ? mDeviceBean.getAlias()
                            : TimeUtils.getChannelName(mDeviceBean, mChannelId);
        CouponBean bean = new CouponBean();
        bean.setDeviceId(mDeviceBean.getCloudDeviceID());
        bean.setDeviceName(deviceName);
        bean.setDeviceType(mDeviceBean.getType());
        bean.setChannelId(mChannelId == -1 ? 0 : mChannelId);
        bean.setAmount(amount);
        list.add(bean);

        RequestTask requestTask = new RequestTask();
        requestTask.register();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onSuccess(BaseEvent baseEvent) {
                dismissLoading();
                // The reply buffer is turned into a String with the platform default charset
                // before it is handed to the success page.
                CouponExchangeSuccessActivity.start(CloudServiceActivity.this,
                                                    new String(baseEvent.buffer), 1,
                                                    deviceName, amount, productName, 0);
            }

            @Override
            public void onStart(int errCode) {
                showLoading("");
            }

            @Override
            public void onFailure(BaseEvent baseEvent) {
                dismissLoading();
                showToast(baseEvent.errorMsg);
            }
        });
        requestTask.bindRequest(com.jaltatia.ipc.ui.cloudstorage.coupon.manager.CouponManager.INSTANCE.reqUseCoupon(productId, list));
    }

    /**
     * The spinner is dismissed only if this query showed it. On success, setting the operate state
     * to 1 also sets mOperateTipShown, which makes later resumes redraw from the cache. On
     * failure, the card shows its refresh control.
     */
    private void onServiceEvent(IPCAppEvent.AppEvent event) {
        if (mNeedRefresh) {
            dismissLoading();
            mNeedRefresh = false;
        }
        if (event.param0 == 0) {
            setOperateTipState(1);
            mServiceCardLayout.setRefreshVisible(2);
            mServiceInfo = mIPCAppContext.cloudStorageGetCurServiceInfo(mDeviceBean.getCloudDeviceID(), mChannelId < 0 ? 0 : mChannelId);
            refreshServiceView(mServiceInfo.getState());
        } else {
            mServiceCardLayout.setRefreshVisible(1);
            setOperateTipState(2);
        }
    }

    /**
     * start, startFromFragment and startToPay all pass the device and channel and use the same
     * request code. startToPay adds no auto-trial extra, so it defaults to false.
     */
    public static void start(Activity activity, long deviceID, int chId, boolean autoProbation) {
        Intent intent = new Intent(activity, CloudServiceActivity.class);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_channel_id", chId);
        intent.putExtra("auto_probation", autoProbation);
        activity.startActivityForResult(intent, 1603);
    }

    public static void startFromFragment(Activity activity, Fragment fragment,
                                         long deviceID, int chId, boolean autoProbation) {
        Intent intent = new Intent(activity, CloudServiceActivity.class);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_channel_id", chId);
        intent.putExtra("auto_probation", autoProbation);
        fragment.startActivityForResult(intent, 1603);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing instance forward and delivers the
     * intent to onNewIntent. No device extras are sent, so that instance keeps its current device
     * and channel.
     */
    public static void startRefresh(Activity activity, boolean needRefresh) {
        Intent intent = new Intent(activity, CloudServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("refresh_view", needRefresh);
        activity.startActivity(intent);
    }

    /**
     * Also sets serve_trans, which onResume turns into a one-time success toast.
     */
    public static void startWithTransfer(Activity activity) {
        Intent intent = new Intent(activity, CloudServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("refresh_view", true);
        intent.putExtra("serve_trans", true);
        activity.startActivity(intent);
    }

    public static void startToPay(Activity activity, long deviceID, int chId) {
        Intent intent = new Intent(activity, CloudServiceActivity.class);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_channel_id", chId);
        intent.putExtra("extra_to_pay", true);
        activity.startActivityForResult(intent, 1603);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("refresh_view", false)) {
            mNeedRefresh = true;
            requestServiceInfo();
            mCouponLayout.setVisibility(View.GONE);
            loadCoupons();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIPCAppContext.appIsLogin()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("dety", getDeviceTypeName());
            map.put("enid", IPCConfig.getString(this, "cloud_storage_entrance_event", ""));
            DataRecordUtils.trackPageView(DataRecordUtils.getPageName(this), this, mIPCAppContext.getUsername(), map);
        }
        if (mOperateTipShown) {
            mServiceInfo = mIPCAppContext.cloudStorageGetCurServiceInfo(mDeviceBean.getCloudDeviceID(), mChannelId < 0 ? 0 : mChannelId);
            refreshServiceView(mServiceInfo.getState());
        }
        if (getIntent().getBooleanExtra("serve_trans", false)) {
            // Clearing the extra in place stops the toast from repeating on later resumes.
            getIntent().putExtra("serve_trans", false);
            showToast(getString(R.string.serve_transfer_succeed));
        }

        // When the pay jump is taken, the intro images are not loaded on this resume; they load on
        // the next resume.
        if (mToPay) {
            MealSelectActivity.start(this, mDeviceId, mChannelId, 0);
            mToPay = false;
        } else {
            introduceImage2.setImageResource(R.drawable.cloudservice_info_01);
            // A Handler built with no looper uses the calling thread's looper, which is the main
            // thread here. The first image is set at once and the rest after 32 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    introduceImage3.setImageResource(R.drawable.cloudservice_info_02);
                    introduceImage4.setImageResource(R.drawable.cloudservice_info_03);
                    introduceImage5.setImageResource(R.drawable.cloudservice_info_04);
                    introduceImage6.setImageResource(R.drawable.cloudservice_info_05);
                    introduceImage7.setImageResource(R.drawable.cloudservice_info_06);
                    // Images 8 to 10 load only under the same brand condition that initBrandViews
                    // uses for the transparent title; image 11 depends on a second brand string.
                    if (!getString(R.string.brand_type_tplink).equalsIgnoreCase("tplink")) {
                        introduceImage8.setImageResource(R.drawable.cloudservice_info_07);
                        introduceImage9.setImageResource(R.drawable.cloudservice_info_08);
                        introduceImage10.setImageResource(R.drawable.cloudservice_info_09);
                        if (getString(R.string.brand_type_mercury).equalsIgnoreCase("tplink")) {
                            introduceImage11.setImageResource(R.drawable.cloudservice_info_10);
                        }
                    }
                }
            }, 32);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops app events from reaching this activity after it is destroyed.
        mIPCAppContext.unregisterEventListener(mAppEventHandler);
    }

    /**
     * The light style uses the light back icon with black text on white, and the dark style uses
     * the dark back icon with white text on a transparent background. Both styles register this
     * activity for the back and order taps that onClick handles.
     */
    private void updateTitleBar(boolean isLight) {
        if (isLight) {
            mTitleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this)
                      .setRightTextWithClick(this.getString(R.string.order),
                                             getResources().getColor(R.color.text_black_87), this)
                      .setCenterTextColored(getString(R.string.cloud_storage),  getResources().getColor(R.color.text_black_87));
            mTitleBar.setBarBackgroundColor(getResources().getColor(R.color.white));
        } else {
            mTitleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_dark, this)
                      .setCenterTextColored(getString(R.string.cloud_storage),  getResources().getColor(R.color.white))
                      .setRightTextWithClick(getString(R.string.order), getResources().getColor(R.color.white), this);
            mTitleBar.setBarBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    ImageView introduceImage2;
    ImageView introduceImage3;
    ImageView introduceImage4;
    ImageView introduceImage5;
    ImageView introduceImage6;
    ImageView introduceImage7;
    ImageView introduceImage8;
    ImageView introduceImage9;
    ImageView introduceImage10;
    ImageView introduceImage11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must come before the views, which read mDeviceBean. initBrandViews overrides
        // parts of what initViews set up, and loadCoupons runs last because it fills the adapter
        // that initViews creates.
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.activity_cloud_service);
        initViews();
        initBrandViews();
        loadCoupons();
    }
}
