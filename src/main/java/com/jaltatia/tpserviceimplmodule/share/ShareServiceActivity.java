/*
 * Shows a device's paid cloud-storage service and the account's company-share service as swipeable
 * cards, fetches their state and routes the buy, renew, join and remove-from-share actions. The
 * serviceType field picks the active path: 3 drives requestCompanyCurrentService,
 * loadCloudServiceInfo and requestCompanyValidDevices, while other values drive
 * requestPaidServiceInfo and handleServiceInfoResult. The paid path can append the share card and
 * start the company request when its state is 0, 3 or 5. Cards live in cardViews, a list shared
 * with ServiceCardPagerAdapter, so any change to it must be followed by notifyDataSetChanged. Most
 * views are looked up in onCreate before the first fetch; the device and share blocks are looked
 * up again after each successful company reply.
 */
package com.jaltatia.tpserviceimplmodule.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpserviceexportmodule.bean.BusinessShareDeviceBean;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService;
import com.jaltatia.tpserviceexportmodule.service.DevInfoServiceForService;
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudMealListActivity;
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceAgreementActivity;
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity;
import com.jaltatia.tpserviceimplmodule.order.OrderActivity;
import com.jaltatia.tpserviceimplmodule.order.TPCommonServiceCardLayout;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.viewpager.WrapContentHeightViewPager;
import com.jaltatia.util.TPViewUtils;

import app.async.ResponseCallback;
import app.cloudstorage.CompanyShareManager;
import app.cloudstorage.CompanyShareServiceManager;
import app.cloudstorage.PaidShareServiceManagerImpl;
import config.AppConfig;
import app.binding7.ShareServiceBinding;
import app.devicehelper.AppRecoveryUtils;
import app.cloudservice.AppState;
import app.cloudservice.CloudServiceHelper;
import app.res.ColorRes;
import app.motor.DrawableRes;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import app.track2.TrackProxy;

import java.util.ArrayList;
import java.util.List;

public class ShareServiceActivity extends CommonBaseActivity implements TPCommonServiceCardLayout.ServiceCardListener,
        ShareBusinessDeviceAdapter.ItemClickListener {
    /**
     * Each request tag is the class name plus a suffix, giving strings unique to this screen;
     * every tag passed to the share managers with a request is also listed in initView.
     */
    private static final String CLASS_NAME = ShareServiceActivity.class.getName();

    private static final String REQ_CLOUD_SERVICE_INFO = CLASS_NAME + "_cloudReqGetServiceInfo";
    private static final String REQ_COMPANY_CURRENT_SERVICE = CLASS_NAME + "_companyShareReqGetCurService";
    private static final String REQ_PAID_LATEST_SERVICE = CLASS_NAME + "_paidShareReqGetLatestServiceInfo";
    private static final String REQ_COMPANY_VALID_DEVICES = CLASS_NAME + "_companyShareReqGetValidDevices";
    private static final String REQ_COMPANY_ADD_DEVICES = CLASS_NAME + "_companyShareReqAddValidDevices";
    private static final String REQ_COMPANY_DELETE_DEVICES = CLASS_NAME + "_companyShareReqDeleteValidDevices";
    private static final String REQ_BIND_MOBILE = CLASS_NAME + "_bind_mobile";

    /**
     * Opens the screen for one device channel with an explicit service type; initFromIntent reads
     * the extras back under the same keys, so a key renamed here must be renamed there too.
     */
    public static void launchForDevice(Activity activity, String deviceId, int physicalId, int serviceType, boolean isShowExpired) {
        Intent intent = new Intent(activity, ShareServiceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", physicalId);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("show_expired_info", isShowExpired);
        activity.startActivity(intent);
    }

    /**
     * Leaves out extra_service_type, so initFromIntent reads its default of -1 for it.
     */
    public static void launchForDeviceNoType(Activity activity, String deviceId, int physicalId, boolean isShowExpired) {
        Intent intent = new Intent(activity, ShareServiceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", physicalId);
        intent.putExtra("show_expired_info", isShowExpired);
        activity.startActivity(intent);
    }

    /**
     * Carries no device extras; CLEAR_TOP plus SINGLE_TOP reuse an instance already on top of the
     * task, which then gets onNewIntent and a reload instead of a second copy.
     */
    public static void launchWithServiceType(Activity activity, int serviceType) {
        Intent intent = new Intent(activity, ShareServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_service_type", serviceType);
        activity.startActivity(intent);
    }

    /**
     * Same as launchWithServiceType but also sets serve_trans, which onResume turns into a
     * one-time success toast.
     */
    public static void launchServeTrans(Activity activity, int serviceType) {
        Intent intent = new Intent(activity, ShareServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("serve_trans", true);
        activity.startActivity(intent);
    }

    /**
     * Request code 823 is what the caller's onActivityResult sees; this screen sets result code 1
     * when its back icon is used.
     */
    public static void launchForResult(Activity activity, int serviceType) {
        Intent intent = new Intent(activity, ShareServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_service_type", serviceType);
        activity.startActivityForResult(intent, 823);
    }

    /**
     * Result-returning variant of launchForDevice with the same extras and request code 823.
     */
    public static void launchForDeviceResult(Activity activity, String deviceId, int physicalId, int serviceType, boolean isShowExpired) {
        Intent intent = new Intent(activity, ShareServiceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", physicalId);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("show_expired_info", isShowExpired);
        activity.startActivityForResult(intent, 823);
    }

    private RecyclerView sharedDeviceList;
    private Button addDeviceButton;
    private Button emptyAddButton;

    private TitleBar titleBar;
    private String deviceId;

    /**
     * Latest share list from shareDeviceManager after moveShareDeviceToTop; it stays null until
     * updateDeviceRowContent reaches its normal-state branch, which runServiceAction checks before
     * offering to join.
     */
    private ArrayList<BusinessShareDeviceBean> sharedDevices;

    /**
     * Paid cloud-storage info stored by handleServiceInfoResult; deviceServiceInfo below holds the
     * company-share info read from CompanyShareServiceManager. Both are null until their first
     * successful reply.
     */
    private CloudStorageServiceInfo cloudServiceInfo;
    private CloudStorageServiceInfo deviceServiceInfo;
    private int channelId;
    private int serviceType;
    private boolean showExpiredInfo;

    /**
     * Page views for cardPager; the same list object is handed to ServiceCardPagerAdapter, so
     * clearing or adding here changes the pager's data directly.
     */
    private final List<View> cardViews = new ArrayList<>();

    private TextView serviceTitleText;
    private ShareBusinessDeviceAdapter sharedDeviceAdapter;

    private TextView shareCountText;
    private DeviceForService device;
    private View tipsView;
    private WrapContentHeightViewPager cardPager;
    private CardView cloudCardContainer;
    private CardView deviceCardContainer;
    private View serviceEmptyView;
    private ImageView deviceImage;
    private ImageView arrowIcon;

    private TPCommonServiceCardLayout cloudCardLayout;
    private TPCommonServiceCardLayout deviceCardLayout;
    private ServiceCardPagerAdapter cardPagerAdapter;
    /**
     * Set once a reply has appended the share card or moved the pager, so later replies in the
     * same refresh don't repeat it; refreshServiceInfo clears it.
     */
    private boolean cardsInitialized;
    /**
     * Pager position of the style-3 share card (set in createDeviceCard), with deviceCardIndex
     * below holding the style-1 card (set in createCloudCard); both start at -1 in initFromIntent.
     * onPageSelected maps them back to serviceType 3 and 1.
     */
    private int cloudCardIndex;
    private int deviceCardIndex;

    private View emptyPlaceholder;
    /**
     * Amount passed to MealSelectActivity; initFromIntent starts it at 68 and
     * requestDeviceBindingStatus overwrites it on a successful reply.
     */
    private int defaultAmount;
    private TextView aliasText;
    private TextView deviceNameText;
    private TextView sharingText;
    private View cloudBlock;
    private View deviceBlock;
    private View deviceActionsView;
    private View cloudEmptyHolder;
    private View scrollContent;
    private TextView titleText;
    private TextView linkText;
    private View shareCountRow;
    private View sharedDeviceHeader;
    private ImageView bannerImage;
    private ImageView planIconOne;
    private ImageView planIconTwo;
    private ImageView planIconThree;
    private ImageView planIconFour;
    private ImageView planIconFive;
    private ImageView planIconSix;
    private ImageView planIconSeven;
    private ImageView planIconEight;
    private ImageView featureIconOne;
    private ImageView featureIconTwo;
    private ImageView featureIconThree;
    private ImageView featureIconFour;
    private ImageView featureIconFive;
    private ImageView featureIconSix;
    private ImageView cloudIconOne;
    private ImageView cloudIconTwo;
    private ImageView cloudIconThree;
    private ImageView cloudIconFour;
    private ImageView cloudIconFive;
    private ImageView cloudIconSix;
    /**
     * Whether the share-device block may be shown; updateStatusPanel uses it to restore that
     * block's visibility after a page switch.
     */
    private boolean deviceCardEnabled;
    /**
     * True while a refresh started by a user action or another screen runs: the request shows the
     * loading dialog instead of the in-card group, and the first reply dismisses it and clears the
     * flag.
     */
    private boolean refreshing;
    private NestedScrollView scrollContainer;
    private TextView statusText;

    private CompanyShareManager shareDeviceManager;
    private ImageView expandArrow;
    /**
     * Whether the cloud card container qualified in updateCloudRowVisibility, regardless of which
     * page was showing at the time.
     */
    private boolean shareRowVisible;
    /**
     * While false, the scroll listener sends the first non-zero scroll back to the top;
     * scrollRequested below marks a scroll to the bottom after which the tips overlay should
     * appear.
     */
    private boolean scrollPending;
    private boolean scrollRequested;
    /**
     * Result of recoverAndFinish in onCreate, handed back to restoreActivity in onDestroy.
     */
    private boolean guardBlocked;

    /**
     * Runs from onResume after a 32 ms delay. The eight plan icons are always set; the config then
     * picks either the six cloud icons or the feature icons, of which only the first is set unless
     * extended feature icons are enabled.
     */
    private void applyServiceIcons() {
        planIconOne.setImageResource(DrawableRes.share_plan_icon_1);
        planIconTwo.setImageResource(DrawableRes.share_plan_icon_2);
        planIconThree.setImageResource(DrawableRes.share_plan_icon_3);
        planIconFour.setImageResource(DrawableRes.share_plan_icon_4);
        planIconFive.setImageResource(DrawableRes.share_plan_icon_5);
        planIconSix.setImageResource(DrawableRes.share_plan_icon_6);
        planIconSeven.setImageResource(DrawableRes.share_plan_icon_7);
        planIconEight.setImageResource(DrawableRes.share_plan_icon_8);
        if (AppConfig.getInstance().isShareServiceSupported()) {
            cloudIconOne.setImageResource(DrawableRes.share_cloud_icon_1);
            cloudIconTwo.setImageResource(DrawableRes.share_cloud_icon_2);
            cloudIconThree.setImageResource(DrawableRes.share_cloud_icon_3);
            cloudIconFour.setImageResource(DrawableRes.share_cloud_icon_4);
            cloudIconFive.setImageResource(DrawableRes.share_cloud_icon_5);
            cloudIconSix.setImageResource(DrawableRes.share_cloud_icon_6);
        } else {
            featureIconOne.setImageResource(DrawableRes.share_feature_icon_1);
            if (AppConfig.getInstance().isExtendedFeatureIconsEnabled()) {
                featureIconTwo.setImageResource(DrawableRes.share_feature_icon_2);
                featureIconThree.setImageResource(DrawableRes.share_feature_icon_3);
                featureIconFour.setImageResource(DrawableRes.share_feature_icon_4);
                featureIconFive.setImageResource(DrawableRes.share_feature_icon_5);
                featureIconSix.setImageResource(DrawableRes.share_feature_icon_6);
            }
        }
    }

    @Override
    public ShareServiceBinding createBinding() {
        // onCreate casts getBinding back to this type and sets its root as the content view.
        return ShareServiceBinding.inflate(getLayoutInflater());
    }

    /**
     * Loads the company share's valid-device list. On success the cloud row and share-device block
     * are recomputed from the manager's data; on failure the share-device block is hidden and
     * deviceCardEnabled cleared so updateStatusPanel keeps it hidden. The Integer payload is not
     * read.
     */
    private void requestCompanyValidDevices() {
        CompanyShareServiceManager.INSTANCE.reqGetValidDevices(new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
                showLoading(null);
            }

            @Override
            public void callback(int errorCode, Integer data, String errorMsg) {
                dismissLoading();
                if (errorCode == 0) {
                    updateCloudRowVisibility();
                    updateDeviceRowContent();
                } else {
                    deviceCardContainer.setVisibility(View.GONE);
                    deviceCardEnabled = false;
                }
            }
        }, REQ_COMPANY_VALID_DEVICES);
    }

    /**
     * Reached with serviceType 3 from runServiceAction or onUpgradeClick and needs
     * deviceServiceInfo set. Picks the tips arrow for state 1, state 3 or any other value, then
     * shows the overlay at once if the content end is already on screen, or scrolls there and lets
     * the scroll listener show it.
     */
    private void updateActionStateAndScroll() {
        switch (deviceServiceInfo.getState()) {
            case 1:
                expandArrow.setImageResource(DrawableRes.share_tips_arrow_active);
                break;
            case 3:
                expandArrow.setImageResource(DrawableRes.share_tips_arrow_expired);
                break;
            default:
                expandArrow.setImageResource(DrawableRes.share_tips_arrow_default);
                break;
        }
        // 判断scrollContent是否已经在ScrollView可视区域最下方
        Rect scrollBounds = new Rect();
        scrollContent.getLocalVisibleRect(scrollBounds);
        // Visible height of scrollContent inside the scroll view. Example: measured height 3000,
        // visible 1200 and scrollY 1800 give 1800 + 1200 = 3000, so the end is already on screen.
        int viewHeight = scrollBounds.bottom - scrollBounds.top;
        if (scrollContent.getMeasuredHeight() == scrollContainer.getScrollY() + viewHeight) {
            showTipsWithAnimation();
        } else {
            // Set before posting so the listener reacts to the coming scroll; scrollPending is set
            // inside the Runnable just before scrolling so the listener's back-to-top branch does
            // not undo it.
            scrollRequested = true;
            scrollContainer.post(new Runnable() {
                @Override
                public void run() {
                    scrollPending = true;
                    // Asking for the full measured height overshoots; NestedScrollView clamps it
                    // to its maximum scroll.
                    scrollContainer.scrollTo(scrollContainer.getScrollX(), scrollContent.getMeasuredHeight());
                }
            });
        }
    }

    /**
     * The arrow's bottom margin is the screen height minus the top of cloudEmptyHolder in screen
     * coordinates, plus 8 dp; the overlay then fades in over 500 ms. Example: screen height 2000
     * px, holder top at 1500 px and 8 dp at density 3 (24 px) give 524 px.
     */
    private void showTipsWithAnimation() {
        Rect rect = new Rect();
        cloudEmptyHolder.getGlobalVisibleRect(rect);
        ConstraintLayout.LayoutParams arrowParams = (ConstraintLayout.LayoutParams) expandArrow.getLayoutParams();
        arrowParams.bottomMargin = TPScreenUtils.getScreenSize(this)[1] - rect.top + TPScreenUtils.dp2px(8, this);
        // Needed because the margin was changed on the existing params object rather than set
        // through setLayoutParams.
        expandArrow.requestLayout();
        tipsView.setVisibility(View.VISIBLE);
        Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(500L);
        tipsView.startAnimation(fadeIn);
    }

    @Override
    public void onDetailClick() {
        // 仅方法占位
    }

    @Override
    public void onManageClick() {
        // Uses the current serviceType, which onPageSelected keeps in step with the selected card.
        CloudMealListActivity.launch(this, deviceId, channelId, serviceType, false, false, false);
    }

    /**
     * Applies company-share state to the share card. combinedFlag true (cardsInitialized already
     * set) limits it to colours; false also syncs CloudServiceHelper's full-screen flag (off for
     * state 3, on otherwise), resets the title and sets the action text. State 1 uses colour set 0
     * and states 0, 3 and 5 set 1; any other state leaves colours and text as they were.
     */
    private void updateDeviceCardState(int state, boolean combinedFlag) {
        deviceCardLayout.setCurServiceInfo(deviceServiceInfo);
        if (!combinedFlag) {
            if (deviceServiceInfo.getState() == 3) {
                if (CloudServiceHelper.INSTANCE.isInFullScreenActivity()) {
                    CloudServiceHelper.INSTANCE.setInFullScreenActivity(false);
                }
            } else {
                if (!CloudServiceHelper.INSTANCE.isInFullScreenActivity()) {
                    CloudServiceHelper.INSTANCE.setInFullScreenActivity(true);
                }
            }
            titleBar.updateCenterText(getString(StringRes.share_service_title));
        }
        switch (state) {
            case 0:
                deviceCardLayout.bindStateColors(1);
                if (!combinedFlag) {
                    statusText.setText(StringRes.share_service_buy_now);
                }
                break;
            case 1:
                deviceCardLayout.bindStateColors(0);
                if (!combinedFlag) {
                    statusText.setText(StringRes.service_extend_now);
                }
                break;
            case 3:
                deviceCardLayout.bindStateColors(1);
                if (!combinedFlag) {
                    statusText.setText(StringRes.service_renew_now);
                }
                break;
            case 5:
                deviceCardLayout.bindStateColors(1);
                if (!combinedFlag) {
                    statusText.setText(StringRes.share_service_buy_now);
                }
                break;
        }
    }

    /**
     * Shows the cloud card container only if a device id was given, that channel is not in the
     * valid list, the share service is in state 1 and the pager is on the share card;
     * shareRowVisible keeps the first three conditions so updateStatusPanel can restore it after a
     * page change.
     */
    private void updateCloudRowVisibility() {
        if (!TextUtils.isEmpty(deviceId) && !CompanyShareServiceManager.INSTANCE.isValidDevice(device.getCloudDeviceID(), channelId) && deviceServiceInfo.getState() == 1) {
            cloudCardContainer.setVisibility(cardPager.getCurrentItem() == cloudCardIndex ? View.VISIBLE : View.GONE);
            shareRowVisible = true;
        } else {
            cloudCardContainer.setVisibility(View.GONE);
            shareRowVisible = false;
        }
    }

    /**
     * Fills the share-device block from deviceServiceInfo: state 5 hides it, state 3 shows the
     * expired title without count or add button, and any other state lists the shared devices. As
     * in updateCloudRowVisibility, the block shows only while the pager is on the share card.
     */
    private void updateDeviceRowContent() {
        deviceCardEnabled = true;
        if (deviceServiceInfo.getState() == 5) {
            deviceCardEnabled = false;
            deviceCardContainer.setVisibility(View.GONE);
        } else if (deviceServiceInfo.getState() == 3) {
            deviceCardContainer.setVisibility(cardPager.getCurrentItem() == cloudCardIndex ? View.VISIBLE : View.GONE);
            serviceTitleText.setText(StringRes.share_device_service_expired);
            TPViewUtils.setVisibility(View.GONE, emptyAddButton, shareCountText, shareCountRow);
            arrowIcon.setVisibility(View.VISIBLE);
        } else {
            deviceCardContainer.setVisibility(cardPager.getCurrentItem() == cloudCardIndex ? View.VISIBLE : View.GONE);
            // Reads the manager's list and passes it through moveShareDeviceToTop for this device
            // and channel before the first rows are taken.
            sharedDevices = shareDeviceManager.getShareDevices();
            CloudServiceHelper.INSTANCE.moveShareDeviceToTop(sharedDevices, deviceId, channelId);
            if (sharedDevices != null && !sharedDevices.isEmpty()) {
                TPViewUtils.setVisibility(View.VISIBLE, arrowIcon, shareCountText, shareCountRow);
                emptyAddButton.setVisibility(View.GONE);
                serviceTitleText.setText(getString(StringRes.share_device_count_format, sharedDevices.size()));
                // Remaining slots are the plan's device limit minus the shared count; a limit of
                // 10 with 3 shared shows 3 and 7.
                shareCountText.setText(getString(StringRes.share_device_remain_format, deviceServiceInfo.getDeviceNum() - sharedDevices.size()));
                // At most four rows are shown; subList is a view over sharedDevices, so the
                // adapter receives the same objects.
                if (sharedDevices.size() < 4) {
                    sharedDeviceAdapter.setData(sharedDevices);
                } else {
                    sharedDeviceAdapter.setData(sharedDevices.subList(0, 4));
                }
            } else {
                serviceTitleText.setText(StringRes.share_device_empty);
                TPViewUtils.setVisibility(View.GONE, arrowIcon, shareCountText, shareCountRow);
                emptyAddButton.setVisibility(View.VISIBLE);
            }
        }
        // Top margin is 6 dp when the cloud card above is gone and 24 dp when both show;
        // updateStatusPanel repeats the same rule.
        if (deviceCardContainer.getVisibility() == View.VISIBLE) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) deviceCardContainer.getLayoutParams();
            if (cloudCardContainer.getVisibility() == View.GONE) {
                layoutParams.topMargin = TPScreenUtils.dp2px(6, this);
            } else {
                layoutParams.topMargin = TPScreenUtils.dp2px(24, this);
            }
            deviceCardContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Drops every page and rebuilds only the card for the current serviceType, so the pager holds
     * at most one page until a reply appends another. The new card object replaces its field, so
     * later state updates reach the new page.
     */
    private void refreshCardList() {
        cardViews.clear();
        if (serviceType == 3) {
            createDeviceCard();
        } else {
            createCloudCard();
        }
        // POSITION_NONE in the adapter makes the pager discard the old views and instantiate the
        // new ones.
        cardPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Switches the lower panel between the cloud layout (serviceType 1) and the share layout (3);
     * for 3 the card containers come back from shareRowVisible and deviceCardEnabled rather than
     * from the current page.
     */
    private void updateStatusPanel() {
        if (serviceType == 1) {
            titleText.setText(StringRes.cloud_service_intro_title);
            linkText.setText(StringRes.cloud_service_agreement);
            TPViewUtils.setVisibility(View.GONE, cloudCardContainer, deviceCardContainer, cloudEmptyHolder, deviceBlock);
            TPViewUtils.setVisibility(View.VISIBLE, cloudBlock, deviceActionsView);
        } else if (serviceType == 3) {
            titleText.setText(StringRes.share_service_intro_title);
            linkText.setText(StringRes.share_service_agreement);
            TPViewUtils.setVisibility(View.VISIBLE, cloudEmptyHolder, deviceBlock);
            TPViewUtils.setVisibility(View.GONE, cloudBlock, deviceActionsView);
            cloudCardContainer.setVisibility(shareRowVisible ? View.VISIBLE : View.GONE);
            deviceCardContainer.setVisibility(deviceCardEnabled ? View.VISIBLE : View.GONE);
            if (deviceCardContainer.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) deviceCardContainer.getLayoutParams();
                if (cloudCardContainer.getVisibility() == View.GONE) {
                    layoutParams.topMargin = TPScreenUtils.dp2px(6, this);
                } else {
                    layoutParams.topMargin = TPScreenUtils.dp2px(24, this);
                }
                deviceCardContainer.setLayoutParams(layoutParams);
            }
        }
        // Runs for every type, underlining whatever link text is current, including for types that
        // set none above.
        linkText.setText(StringUtils.getUnderLineString(linkText.getText().toString()));
    }

    /**
     * Rebuilds cards and panel before re-requesting data, so the replies update the new card
     * objects.
     */
    private void refreshAllContent() {
        refreshTitleAndCards();
        refreshServiceInfo();
    }

    /**
     * isCloudService picks light icons and text on a dark bar (true, which every caller here
     * passes) or dark on a light bar. The type then overrides the title: 3 uses the share title
     * and hides the orders text; otherwise a cloud service in state 1 gets the active title.
     */
    private void updateTitleBar(boolean isCloudService) {
        if (isCloudService) {
            titleBar.updateLeftImage(DrawableRes.titlebar_back_light, this)
                    .updateRightText(getString(StringRes.title_orders), ContextCompat.getColor(this, ColorRes.title_light), this)
                    .updateCenterText(getString(StringRes.cloud_service_title), ContextCompat.getColor(this, ColorRes.title_light));
            titleBar.updateBackground(ContextCompat.getColor(this, ColorRes.title_dark));
        } else {
            titleBar.updateLeftImage(DrawableRes.titlebar_back_dark, this)
                    .updateCenterText(getString(StringRes.cloud_service_title), ContextCompat.getColor(this, ColorRes.title_dark))
                    .updateRightText(getString(StringRes.title_orders), ContextCompat.getColor(this, ColorRes.title_dark), this);
            titleBar.updateBackground(ContextCompat.getColor(this, ColorRes.title_background_light));
        }
        if (serviceType == 3) {
            titleBar.updateCenterText(getString(StringRes.share_service_title));
            titleBar.getRightText().setVisibility(View.GONE);
        } else if (cloudServiceInfo != null && cloudServiceInfo.getState() == 1) {
            titleBar.updateCenterText(getString(StringRes.cloud_service_title_active));
        }
    }

    /**
     * Applies paid cloud state to the cloud card. isInitialized true skips the action text and
     * title, but it is forced false when the share service is unsupported, so there they are
     * always updated. State 1 offers extending, 0 and 5 buying, and 3 renewing only when
     * showExpiredInfo is set, otherwise buying.
     */
    private void updateCloudCardState(int serviceState, boolean isInitialized) {
        cloudCardLayout.setCurServiceInfo(cloudServiceInfo);
        boolean configSupport = AppConfig.getInstance().isShareServiceSupported();
        if (!configSupport) {
            isInitialized = false;
        }
        switch (serviceState) {
            case 1:
                cloudCardLayout.bindStateColors(0);
                if (!isInitialized) {
                    statusText.setText(StringRes.service_extend_now);
                    titleBar.updateCenterText(getString(StringRes.cloud_service_title_active));
                }
                break;
            case 0:
            case 5:
                cloudCardLayout.bindStateColors(1);
                if (!isInitialized) {
                    statusText.setText(StringRes.cloud_service_buy_now);
                    titleBar.updateCenterText(getString(StringRes.cloud_service_title));
                }
                break;
            case 3:
                cloudCardLayout.bindStateColors(1);
                if (!isInitialized) {
                    statusText.setText(showExpiredInfo ? StringRes.service_renew_now : StringRes.cloud_service_buy_now);
                    titleBar.updateCenterText(getString(StringRes.cloud_service_title));
                }
                break;
        }
    }

    /**
     * The title bar is restyled only when the config asks for it; the card list and panel are
     * always rebuilt.
     */
    private void refreshTitleAndCards() {
        // 刷新标题与卡片
        if (AppConfig.getInstance().isTitleBarRefreshNeeded()) {
            updateTitleBar(true);
        }
        refreshCardList();
        updateStatusPanel();
    }

    @Override
    public void onShareClick() {
        refreshAllContent();
    }

    @Override
    public void onPaymentClick() {
        // Same action as the action text below the cards.
        runServiceAction();
    }

    /**
     * Adds this device channel to the company share and needs sharedDevices and deviceServiceInfo
     * from an earlier load. When the shared count already meets the limit (e.g. 5 of 5) only an
     * information dialog appears. On success the screen moves to the share path and reloads with
     * the loading dialog; on failure only the server message is shown.
     */
    private void addSharedDevice() {
        if (sharedDevices.size() >= deviceServiceInfo.getDeviceNum()) {
            TipsDialog.newInstance(getString(StringRes.share_device_limit_reached), null, false, false)
                    .addButton(2, getString(StringRes.common_known), ColorRes.dialog_action_button)
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                            tipsDialog.dismiss();
                        }
                    }).show(getSupportFragmentManager(), CLASS_NAME);
        } else {
            ArrayList<BusinessShareDeviceBean> shareList = new ArrayList<>();
            shareList.add(new BusinessShareDeviceBean(deviceId, channelId));
            CompanyShareServiceManager.INSTANCE.addValidDevices(shareList, new ResponseCallback<Integer>() {
                @Override
                public void onRequest() {
                    showLoading(null);
                }

                @Override
                public void callback(int errorCode, Integer data, String errorMsg) {
                    dismissLoading();
                    if (errorCode == 0) {
                        serviceType = 3;
                        refreshing = true;
                        refreshAllContent();
                    } else {
                        showToast(errorMsg);
                    }
                }
            }, REQ_COMPANY_ADD_DEVICES);
        }
    }

    /**
     * Removes the current device channel from the company valid-device list. On success it moves
     * to the paid path, reloads and opens plan selection with defaultAmount; on failure it only
     * shows the server message.
     */
    private void shareDevice() {
        ArrayList<BusinessShareDeviceBean> shareList = new ArrayList<>();
        shareList.add(new BusinessShareDeviceBean(deviceId, channelId));
        CompanyShareServiceManager.INSTANCE.deleteValidDevices(shareList, new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
                showLoading(null);
            }

            @Override
            public void callback(int errorCode, Integer data, String errorMsg) {
                dismissLoading();
                if (errorCode == 0) {
                    serviceType = 1;
                    refreshing = true;
                    refreshAllContent();
                    MealSelectActivity.Companion.startWithDeviceAndProduct(ShareServiceActivity.this, device.getCloudDeviceID(), channelId, 1, defaultAmount);
                } else {
                    showToast(errorMsg);
                }
            }
        }, REQ_COMPANY_DELETE_DEVICES);
    }

    /**
     * Loads the company share service. Outside a user refresh the card shows group 0 and the
     * action text is hidden until the reply; the reply's data argument is not used because
     * loadCloudServiceInfo reads the manager's current bean.
     */
    private void requestCompanyCurrentService() {
        // 企业共享信息
        CompanyShareServiceManager.INSTANCE.reqGetCurService(getCoroutineScope(), new ResponseCallback<CloudStorageServiceInfo>() {
            @Override
            public void onRequest() {
                if (refreshing) {
                    showLoading(null);
                } else {
                    deviceCardLayout.updateGroupVisibility(0);
                    statusText.setVisibility(View.GONE);
                }
            }

            @Override
            public void callback(int errorCode, CloudStorageServiceInfo data, String errorMsg) {
                loadCloudServiceInfo(errorCode);
            }
        }, REQ_COMPANY_CURRENT_SERVICE);
    }

    /**
     * Whole days left: the end time minus the point remainTime before the service end, with both
     * timestamps divided by 1000, then divided by 86400 with truncation. Example: end 1,000,000,
     * service end 900,000 and remainTime 13,600 give 1,000,000 − 886,400 = 113,600, i.e. 1 day;
     * anything under 86,400 gives 0, which onUpgradeClick treats as too short.
     */
    private long getRemainingDays() {
        if (serviceType == 3) {
            return (deviceServiceInfo.getEndTimeStamp() / 1000L - (deviceServiceInfo.getServiceEndTimeStamp() / 1000L - deviceServiceInfo.getRemainTime())) / 86400L;
        }
        return (cloudServiceInfo.getEndTimeStamp() / 1000L - (cloudServiceInfo.getServiceEndTimeStamp() / 1000L - cloudServiceInfo.getRemainTime())) / 86400L;
    }

    /**
     * Fetches the amount for plan selection; only a successful reply replaces defaultAmount, so a
     * failure keeps the previous value.
     */
    private void requestDeviceBindingStatus() {
        PaidShareServiceManagerImpl.INSTANCE.requestLatestServiceInfo(device.getCloudDeviceID(), channelId, new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int code, Integer data, String msg) {
                if (code == 0) {
                    defaultAmount = data;
                }
            }
        }, REQ_PAID_LATEST_SERVICE);
    }

    /**
     * Loads the paid cloud service for the device channel, with no request tag passed. Group 0 and
     * hidden action text mark the wait unless a user refresh shows the loading dialog.
     */
    private void requestPaidServiceInfo() {
        PaidShareServiceManagerImpl.INSTANCE.createCloudRequest(getCoroutineScope(), device.getCloudDeviceID(), channelId, new ResponseCallback<CloudStorageServiceInfo>() {
            @Override
            public void onRequest() {
                if (refreshing) {
                    showLoading(null);
                } else {
                    cloudCardLayout.updateGroupVisibility(0);
                    statusText.setVisibility(View.GONE);
                }
            }

            @Override
            public void callback(int errorCode, CloudStorageServiceInfo data, String errorMsg) {
                handleServiceInfoResult(errorCode, data);
            }
        });
    }

    /**
     * Clears cardsInitialized so the next reply may again append or select a card, then starts the
     * request for the current path.
     */
    private void refreshServiceInfo() {
        cardsInitialized = false;
        if (serviceType == 3) {
            requestCompanyCurrentService();
        } else {
            requestPaidServiceInfo();
        }
    }

    /**
     * Handles the company share reply. Group 2 marks success, group 1 a failure or a null bean.
     * With a bean it updates the share card, may jump to it, binds the device and share views and
     * then asks for the valid-device list, whose reply fills the device rows.
     */
    private void loadCloudServiceInfo(int errorCode) {
        if (refreshing) {
            dismissLoading();
            refreshing = false;
        }
        if (errorCode == 0) {
            statusText.setVisibility(View.VISIBLE);
            deviceCardLayout.updateGroupVisibility(2);
            deviceServiceInfo = CompanyShareServiceManager.INSTANCE.getCurrentServiceBean();
            if (deviceServiceInfo == null) {
                deviceCardLayout.updateGroupVisibility(1);
                statusText.setVisibility(View.GONE);
            } else {
                updateDeviceCardState(deviceServiceInfo.getState(), cardsInitialized);
                // Once per refresh and only with a device id: when the share service is in state 3
                // or the device is not in the valid list, the pager is refreshed and moved to the
                // share card, which fires onPageSelected if the page changes.
                if (!cardsInitialized && !TextUtils.isEmpty(deviceId) && (deviceServiceInfo.getState() == 3 || !CompanyShareServiceManager.INSTANCE.isValidDevice(device.getCloudDeviceID(), channelId))) {
                    cardsInitialized = true;
                    cardPagerAdapter.notifyDataSetChanged();
                    cardPager.setCurrentItem(cloudCardIndex);
                }
                // Both bind methods look their views up again and bindShareViews creates a new
                // adapter, so each successful reply empties the device list until the valid-device
                // reply fills it.
                bindDeviceViews();
                bindShareViews();
                requestCompanyValidDevices();
            }
        } else {
            deviceCardLayout.updateGroupVisibility(1);
            statusText.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the paid cloud reply. On success it first asks for the amount, then updates the
     * cloud card; for states 0, 3 or 5 the first reply of a refresh also appends the share card
     * and starts the company request, which shows the in-card wait because refreshing was cleared
     * above.
     */
    private void handleServiceInfoResult(int errorCode, CloudStorageServiceInfo bean) {
        if (refreshing) {
            dismissLoading();
            refreshing = false;
        }
        if (errorCode == 0) {
            requestDeviceBindingStatus();
            statusText.setVisibility(View.VISIBLE);
            cloudCardLayout.updateGroupVisibility(2);
            cloudServiceInfo = bean;
            updateCloudCardState(bean.getState(), cardsInitialized);
            boolean shouldInitialize = cloudServiceInfo.getState() == 3 || cloudServiceInfo.getState() == 5 || cloudServiceInfo.getState() == 0;
            if (!cardsInitialized && shouldInitialize) {
                cardsInitialized = true;
                createDeviceCard();
                cardPagerAdapter.notifyDataSetChanged();
                requestCompanyCurrentService();
            }
        } else {
            cloudCardLayout.updateGroupVisibility(1);
            statusText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the style-3 share card labelled with the account name. It is always assigned to
     * deviceCardLayout but enters the pager only when the share service is supported; its index is
     * 0 when it is the only page and 1 when it follows the cloud card.
     */
    private void createDeviceCard() {
        deviceCardLayout = new TPCommonServiceCardLayout(this);
        deviceCardLayout.getDevNameTv().setText(AppState.INSTANCE.getAccountService().getAccountName());
        deviceCardLayout.setListener(this);
        deviceCardLayout.setStyle(3);
        deviceCardLayout.setCurServiceInfo(deviceServiceInfo);
        deviceCardLayout.setShowExpiredInfo(true);
        if (AppConfig.getInstance().isShareServiceSupported()) {
            cardViews.add(deviceCardLayout);
            if (cardViews.size() == 1) {
                cloudCardIndex = 0;
            } else {
                cloudCardIndex = 1;
            }
        }
    }

    /**
     * Fills the current-device row: channel name for NVR or multi-sensor devices, alias otherwise,
     * a preview image, and the sharing label only when the device is shared.
     */
    private void bindDeviceViews() {
        serviceEmptyView = findViewById(ViewIds.service_empty_view);
        deviceImage = findViewById(ViewIds.device_cover_iv);
        aliasText = findViewById(ViewIds.device_alias_tv);
        deviceNameText = findViewById(ViewIds.device_name_tv);
        sharingText = findViewById(ViewIds.device_sharing_tv);
        addDeviceButton = findViewById(ViewIds.add_share_device_btn);
        addDeviceButton.setOnClickListener(this);

        deviceNameText.setText(device.isNVR() || device.isSupportMultiSensor() ? CloudServiceHelper.INSTANCE.getChannelDisplayName(device, channelId) : device.getAlias());

        aliasText.setVisibility(View.VISIBLE);
        serviceEmptyView.setVisibility(View.GONE);

        CloudServiceHelper.INSTANCE.loadPreviewImage(this, device, channelId, deviceImage);

        if (device.isSharing()) {
            sharingText.setVisibility(View.VISIBLE);
        } else {
            sharingText.setVisibility(View.GONE);
        }
    }

    /**
     * Results for request codes 821 and 822 reload the screen with the loading dialog whatever the
     * result code; other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 822 || requestCode == 821) {
            refreshing = true;
            refreshAllContent();
        }
    }

    /**
     * Dispatches clicks by view id after reporting them to TrackProxy. The back icon finishes with
     * result code 1 for callers that used a result-returning launcher.
     */
    @Override
    public void onClick(View v) {
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.title_bar_left_iv) {
            setResult(1);
            finish();
        } else if (id == ViewIds.title_bar_right_tv) {
            OrderActivity.startOrder(this, 0, 1);
        } else if (id == ViewIds.service_action_tv) {
            runServiceAction();
        } else if (id == ViewIds.service_agreement_tv) {
            CloudServiceAgreementActivity.launch(this, 4);
        } else if (id == ViewIds.add_share_device_btn) {
            addSharedDevice();
        } else if (id == ViewIds.share_device_card) {
            // The card click and onItemClick open the same share-device screen with the current
            // deviceServiceInfo.
            ShareBusinessDeviceActivity.launch(this, deviceId, channelId, deviceServiceInfo);
        } else if (id == ViewIds.share_device_add_btn) {
            ShareBusinessDeviceAddActivity.start(this, deviceId, channelId, deviceServiceInfo.getDeviceNum());
        } else if (id == ViewIds.tips_layout) {
            tipsView.setVisibility(View.GONE);
        }
    }

    /**
     * When the recovery helper returns true the method returns before any setup, and onDestroy
     * hands the flag back. Otherwise order matters: initFromIntent supplies device and serviceType
     * to setupViews, views must exist before refreshServiceInfo's replies touch them, and
     * updateBannerVisibility needs the feature icons found in bindStatusViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        guardBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (guardBlocked) {
            return;
        }
        super.onCreate(savedInstanceState);
        initFromIntent();
        setContentView(((ShareServiceBinding) getBinding()).getRoot());
        setupViews();
        refreshServiceInfo();
        updateBannerVisibility();
    }

    @Override
    public void onDestroy() {
        // Returns early when restoreActivity says so; otherwise the list that initView filled with
        // request tags goes to AppState before the base class is destroyed.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, guardBlocked)) return;
        AppState.INSTANCE.onEventNames(getPendingPermissions());
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        ShareBusinessDeviceActivity.launch(this, deviceId, channelId, deviceServiceInfo);
    }

    /**
     * Reached when a CLEAR_TOP and SINGLE_TOP launch finds this screen on top; the new intent's
     * extras are not read here and the screen only reloads with the loading dialog.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshing = true;
        refreshAllContent();
    }

    /**
     * serve_trans is cleared in the stored intent after the toast so later resumes don't repeat
     * it. The banner is set on every resume, and the icons 32 ms later through the main looper.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getIntent().getBooleanExtra("serve_trans", false)) {
            getIntent().putExtra("serve_trans", false);
            showToast(getString(StringRes.service_transfer_success));
        }

        bannerImage.setImageResource(DrawableRes.share_service_banner);
        new Handler(Looper.getMainLooper()).postDelayed(this::applyServiceIcons, 32L);
    }

    /**
     * Reads the launch extras and resets per-screen state; channelId and serviceType default to -1
     * when absent, and a missing device id is looked up as an empty string. The index fields start
     * at -1 because no card has been created yet.
     */
    private void initFromIntent() {
        shareDeviceManager = CompanyShareServiceManager.INSTANCE;
        deviceId = getIntent().getStringExtra("extra_device_id");
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        serviceType = getIntent().getIntExtra("extra_service_type", -1);
        DevInfoServiceForService devInfoService = AppState.INSTANCE.getDevInfoService();
        device = devInfoService.getDevice(deviceId == null ? "" : deviceId, -1, 0);
        if (serviceType == -1) {
            serviceType = CompanyShareServiceManager.INSTANCE.isValidDevice(device.getCloudDeviceID(), channelId)
                    ? 3 : 1;
        }
        serviceType = 3;
        showExpiredInfo = getIntent().getBooleanExtra("show_expired_info", false);
        defaultAmount = 68;
        refreshing = false;
        cloudCardIndex = -1;
        deviceCardIndex = -1;
        cardsInitialized = false;
        scrollPending = false;
    }

    /**
     * Binds the share-device block and gives it a fresh adapter in mode 1 that highlights the
     * current device channel. Nested scrolling is off so the list moves with the outer
     * NestedScrollView instead of scrolling on its own.
     */
    private void bindShareViews() {
        shareCountRow = findViewById(ViewIds.share_count_layout);
        sharedDeviceHeader = findViewById(ViewIds.share_device_header);
        serviceTitleText = findViewById(ViewIds.share_title_tv);
        shareCountText = findViewById(ViewIds.share_count_tv);
        emptyAddButton = findViewById(ViewIds.share_device_add_btn);
        arrowIcon = findViewById(ViewIds.share_arrow_iv);

        emptyAddButton.setOnClickListener(this);
        sharedDeviceAdapter = new ShareBusinessDeviceAdapter(this, LayoutIds.share_device_list_item);
        sharedDeviceAdapter.setHighlight(deviceId, channelId);
        sharedDeviceAdapter.setItemClickListener(this);
        sharedDeviceAdapter.setMode(1);
        sharedDeviceList = findViewById(ViewIds.share_device_rv);
        sharedDeviceList.setLayoutManager(new LinearLayoutManager(this));
        sharedDeviceList.setNestedScrollingEnabled(false);
        sharedDeviceList.setAdapter(sharedDeviceAdapter);
    }

    /**
     * Creates the first card for the current serviceType, then the adapter over cardViews. Each
     * page change resets scrollPending, maps the page back to serviceType 3 or 1, reapplies that
     * card's state with text and title, and redraws the title bar and panel; a position matching
     * neither index only redraws those two.
     */
    private void setupCardPager() {
        emptyPlaceholder = findViewById(ViewIds.card_placeholder_view);
        cardPager = findViewById(ViewIds.service_card_vp);
        if (serviceType == 3) {
            createDeviceCard();
        } else {
            createCloudCard();
        }
        // 8 dp gap between neighbouring pages.
        cardPager.setPageMargin(TPScreenUtils.dp2px(8, this));
        cardPagerAdapter = new ServiceCardPagerAdapter(cardViews);
        cardPager.setAdapter(cardPagerAdapter);
        cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollPending = false;
                if (position == cloudCardIndex) {
                    serviceType = 3;
                    if (deviceServiceInfo != null) {
                        updateDeviceCardState(deviceServiceInfo.getState(), false);
                    }
                } else if (position == deviceCardIndex) {
                    serviceType = 1;
                    if (cloudServiceInfo != null) {
                        updateCloudCardState(cloudServiceInfo.getState(), false);
                    }
                }
                updateTitleBar(true);
                updateStatusPanel();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Looks up the lower panel and icon views and wires their clicks, then applies
     * updateStatusPanel once. The device actions block shows its first item and hides the second.
     */
    private void bindStatusViews() {
        scrollContent = findViewById(ViewIds.scroll_content_layout);
        titleText = findViewById(ViewIds.service_intro_title_tv);
        linkText = findViewById(ViewIds.service_agreement_tv);
        deviceActionsView = findViewById(ViewIds.device_actions_layout);
        cloudCardContainer = findViewById(ViewIds.cloud_card);
        deviceCardContainer = findViewById(ViewIds.share_device_card);
        cloudEmptyHolder = findViewById(ViewIds.cloud_empty_holder);
        deviceCardContainer.setOnClickListener(this);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        linkText.setOnClickListener(this);
        deviceActionsView.findViewById(ViewIds.device_actions_shown_item).setVisibility(View.VISIBLE);
        deviceActionsView.findViewById(ViewIds.device_actions_hidden_item).setVisibility(View.GONE);
        scrollContainer = findViewById(ViewIds.service_scroll_view);
        // Two jobs: while scrollPending is false a non-zero scroll is sent back to the top once,
        // and after a scroll asked for by updateActionStateAndScroll the tips appear once the
        // content end is on screen.
        scrollContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (!scrollPending && scrollContainer.getScrollY() != 0) {
                    scrollContainer.scrollTo(scrollX, 0);
                    scrollPending = true;
                }
                Rect bounds = new Rect();
                scrollContent.getLocalVisibleRect(bounds);
                int height = bounds.bottom - bounds.top;
                // The end counts as reached when it is on screen and within 50 px. Example: height
                // 3000, visible 1200: scrollY 1780 gives 2980 and passes both tests; scrollY 1700
                // gives 2900 and fails the second.
                boolean reached = scrollContent.getMeasuredHeight() >= scrollY + height;
                boolean notTooFar = scrollContent.getMeasuredHeight() - 50 < scrollY + height;
                boolean shouldShow = reached && notTooFar && scrollRequested;
                if (shouldShow) {
                    // Cleared before showing so further scroll events don't restart the fade.
                    scrollRequested = false;
                    showTipsWithAnimation();
                }
            }
        });
        statusText = findViewById(ViewIds.service_action_tv);
        statusText.setOnClickListener(this);
        cloudBlock = findViewById(ViewIds.cloud_block_layout);
        deviceBlock = findViewById(ViewIds.device_block_layout);
        tipsView = findViewById(ViewIds.tips_layout);
        tipsView.setOnClickListener(this);
        expandArrow = findViewById(ViewIds.tips_arrow_iv);
        bannerImage = findViewById(ViewIds.banner_iv);
        planIconOne = findViewById(ViewIds.plan_icon_iv_1);
        planIconTwo = findViewById(ViewIds.plan_icon_iv_2);
        planIconThree = findViewById(ViewIds.plan_icon_iv_3);
        planIconFour = findViewById(ViewIds.plan_icon_iv_4);
        planIconFive = findViewById(ViewIds.plan_icon_iv_5);
        planIconSix = findViewById(ViewIds.plan_icon_iv_6);
        planIconSeven = findViewById(ViewIds.plan_icon_iv_7);
        planIconEight = findViewById(ViewIds.plan_icon_iv_8);
        featureIconOne = findViewById(ViewIds.feature_icon_iv_1);
        featureIconTwo = findViewById(ViewIds.feature_icon_iv_2);
        featureIconThree = findViewById(ViewIds.feature_icon_iv_3);
        featureIconFour = findViewById(ViewIds.feature_icon_iv_4);
        featureIconFive = findViewById(ViewIds.feature_icon_iv_5);
        featureIconSix = findViewById(ViewIds.feature_icon_iv_6);
        cloudIconOne = findViewById(ViewIds.cloud_icon_iv_1);
        cloudIconTwo = findViewById(ViewIds.cloud_icon_iv_2);
        cloudIconThree = findViewById(ViewIds.cloud_icon_iv_3);
        cloudIconFour = findViewById(ViewIds.cloud_icon_iv_4);
        cloudIconFive = findViewById(ViewIds.cloud_icon_iv_5);
        cloudIconSix = findViewById(ViewIds.cloud_icon_iv_6);

        updateStatusPanel();
    }

    /**
     * On the share path this scrolls to the tips like runServiceAction. On the paid path less than
     * one whole remaining day asks for confirmation, and Continue falls through to
     * runServiceAction; otherwise plan selection opens with 2 as its last argument.
     */
    @Override
    public void onUpgradeClick() {
        if (serviceType == 3) {
            updateActionStateAndScroll();
        } else {
            if (getRemainingDays() < 1L) {
                TipsDialog.newInstance(getString(StringRes.cloud_service_remain_too_short), null, false, false)
                        .addButton(1, getString(StringRes.common_cancel))
                        .addButton(2, getString(StringRes.common_continue), ColorRes.dialog_action_button)
                        .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                            @Override
                            public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                                if (id == 2) {
                                    runServiceAction();
                                }
                                tipsDialog.dismiss();
                            }
                        }).show(getSupportFragmentManager(), CLASS_NAME);
            } else {
                MealSelectActivity.Companion.startWithDevice(this, device.getCloudDeviceID(), channelId, 2);
            }
        }
    }

    /**
     * Finds the title bar, applies the dark-bar style and tags the left and right views with
     * string resources.
     */
    private void setupTitleBar() {
        titleBar = findViewById(ViewIds.title_bar);
        updateTitleBar(true);
        titleBar.getLeftIv().setTag(getString(StringRes.title_left_tag));
        titleBar.getRightText().setTag(getString(StringRes.title_right_tag));
    }

    /**
     * Builds the style-1 cloud card, named the way bindDeviceViews names the device, and always
     * inserts it at the front, so deviceCardIndex is 0 and a share card already present moves to
     * index 1.
     */
    private void createCloudCard() {
        cloudCardLayout = new TPCommonServiceCardLayout(this);
        cloudCardLayout.getDevNameTv().setText(!device.isNVR() && !device.isSupportMultiSensor() ? device.getAlias() : CloudServiceHelper.INSTANCE.getChannelDisplayName(device, channelId));
        cloudCardLayout.setListener(this);
        cloudCardLayout.setStyle(1);
        cloudCardLayout.setCurServiceInfo(cloudServiceInfo);
        cloudCardLayout.setShowExpiredInfo(showExpiredInfo);
        cardViews.add(0, cloudCardLayout);
        deviceCardIndex = 0;
        if (cardViews.size() > 1) {
            cloudCardIndex = 1;
        }
    }

    private void setupViews() {
        setupTitleBar();
        setupCardPager();
        bindStatusViews();
    }

    /**
     * Shows or hides all six feature icons together from the config; runs once in onCreate after
     * the icons are found.
     */
    private void updateBannerVisibility() {
        if (AppConfig.getInstance().isFeatureIconsVisible()) {
            featureIconOne.setVisibility(View.VISIBLE);
            featureIconTwo.setVisibility(View.VISIBLE);
            featureIconThree.setVisibility(View.VISIBLE);
            featureIconFour.setVisibility(View.VISIBLE);
            featureIconFive.setVisibility(View.VISIBLE);
            featureIconSix.setVisibility(View.VISIBLE);
        } else {
            featureIconOne.setVisibility(View.GONE);
            featureIconTwo.setVisibility(View.GONE);
            featureIconThree.setVisibility(View.GONE);
            featureIconFour.setVisibility(View.GONE);
            featureIconFive.setVisibility(View.GONE);
            featureIconSix.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the request tags to the base class's pending list; onDestroy passes the same list to
     * AppState.onEventNames.
     */
    @Override
    public void initView() {
        getPendingPermissions().add(REQ_CLOUD_SERVICE_INFO);
        getPendingPermissions().add(REQ_COMPANY_CURRENT_SERVICE);
        getPendingPermissions().add(REQ_PAID_LATEST_SERVICE);
        getPendingPermissions().add(REQ_COMPANY_VALID_DEVICES);
        getPendingPermissions().add(REQ_COMPANY_ADD_DEVICES);
        getPendingPermissions().add(REQ_COMPANY_DELETE_DEVICES);
    }

    /**
     * Share path: scroll to the tips. Paid path needs cloudServiceInfo: state 1 opens plan
     * selection; a device already in the company share gets a removal prompt leading to
     * shareDevice; an active share plan with free slots offers joining or buying its own plan;
     * anything else opens plan selection. Example: share state 1, limit 5, 3 shared gives the join
     * dialog; with 5 shared, plan selection.
     */
    private void runServiceAction() {
        if (serviceType == 3) {
            updateActionStateAndScroll();
            return;
        }
        if (cloudServiceInfo.getState() == 1) {
            MealSelectActivity.Companion.startWithDeviceAndProduct(this, device.getCloudDeviceID(), channelId, 1, defaultAmount);
            return;
        }
        // 设备已在企业共享中时，需先确认移出共享
        if (CompanyShareServiceManager.INSTANCE.isValidDevice(device.getCloudDeviceID(), channelId)) {
            TipsDialog.newInstance(getString(StringRes.share_device_remove_tips), null, false, false)
                    .addButton(1, getString(StringRes.common_cancel))
                    .addButton(2, getString(StringRes.share_device_remove_confirm), ColorRes.dialog_action_button)
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                            if (id == 2) {
                                shareDevice();
                            }
                            tipsDialog.dismiss();
                        }
                    }).show(getSupportFragmentManager(), CLASS_NAME);
        } else {
            if (deviceServiceInfo != null && deviceServiceInfo.getState() == 1 && sharedDevices != null && sharedDevices.size() < deviceServiceInfo.getDeviceNum()) {
                TipsDialog.newInstance(getString(StringRes.share_device_join_tips), null, false, false)
                        .addButton(1, getString(StringRes.share_device_buy_own))
                        .addButton(2, getString(StringRes.share_device_join_confirm), ColorRes.dialog_action_button)
                        .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                            @Override
                            public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                                if (id == 2) {
                                    addSharedDevice();
                                } else if (id == 1) {
                                    MealSelectActivity.Companion.startWithDeviceAndProduct(ShareServiceActivity.this, device.getCloudDeviceID(), channelId, 1, defaultAmount);
                                }
                                tipsDialog.dismiss();
                            }
                        }).show(getSupportFragmentManager(), CLASS_NAME);
                return;
            }
            MealSelectActivity.Companion.startWithDeviceAndProduct(this, device.getCloudDeviceID(), channelId, 1, defaultAmount);
        }
    }

    /**
     * Pages are the views in the shared list itself. getItemPosition returns POSITION_NONE so
     * notifyDataSetChanged removes and re-adds every page, which refreshes need because they
     * replace card objects and move them between positions.
     */
    private static class ServiceCardPagerAdapter extends PagerAdapter {
        private final List<View> views;

        ServiceCardPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view object is its own page key, matched by identity in isViewFromObject.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
