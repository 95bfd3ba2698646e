/*
 * Shows the user's orders in three swipeable tabs (finished, paying, cancelled) and sends the user
 * to a screen chosen by service type when they go back. The static starters put the initial tab,
 * service type and optional device, channel, back-mode and pay-result values into the intent.
 * onCreate reads those values in markAsCurrent, builds the three fragments, then initViews wires
 * the title bar, tab headers and ViewPager and selects the starting tab. Header clicks and page
 * swipes both go through setActiveTab, which keeps the header highlight, pager page and currentTab
 * in step. Callers register a TabCallback per tab to receive refresh and pay-result calls; a tab
 * that becomes active with no callback sets pendingRefresh instead.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.log.TPLog;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpmsgexport.core.MessageService;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;
import com.jaltatia.tpserviceimplmodule.cloudai.CloudAIMainActivity;
import com.jaltatia.tpserviceimplmodule.cloudai.CloudAIServiceActivity;
import com.jaltatia.tpserviceimplmodule.cloudnotification.CloudReminderServiceActivity;
import com.jaltatia.tpserviceimplmodule.dalrania.DalraNiaServiceActivity;
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceActivity;
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity;
import com.jaltatia.tpserviceimplmodule.coupon.CloudStorageMainActivity;
import com.jaltatia.tpserviceimplmodule.flowcard.FlowCardServiceActivity;
import com.jaltatia.tpserviceimplmodule.share.ShareServiceActivity;
import com.jaltatia.uifoundation.view.TitleBar;

import java.util.ArrayList;

import app.cloudservice.AppState;
import app.res.ColorRes;
import res.DrawableIds;
import app.res.StringRes;
import app.res.ViewIds;

import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.BridgeNavigator;

import app.binding7.ViewPagerBinding;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

/**
 * The ARouter route path lets other modules open this screen by path string instead of by class.
 */
@Route(path = "/Service/orderActivity")
public class OrderActivity extends OrderBaseActivity {
    /**
     * Tag for the error log written by setActiveTab when it is given an invalid tab.
     */
    public static final String TAG;

    static {
        MethodTrace.begin(79021);
        TAG = OrderActivity.class.getSimpleName();
        MethodTrace.end(79021);
    }

    /**
     * Index of the tab shown first: 0 finished, 1 paying, 2 cancelled. Read from the "order_type"
     * extra, defaulting to 0.
     */
    public int orderType;
    public int currentProductType;
    /**
     * Index of the selected tab, or -1 before the first successful setActiveTab; used to index
     * tabViewHolders and tabCallbacks.
     */
    public int currentTab;

    public ViewPager viewPager;
    public ArrayList<Fragment> fragments;
    /**
     * Set when a tab becomes active but has no callback to refresh it; cleared only through
     * setPendingRefresh.
     */
    public boolean pendingRefresh;
    /**
     * When true, back press takes the default behaviour and skips the service-type routing in
     * onBackPressed.
     */
    public boolean backToFormer;

    /**
     * One slot per tab in tab order; a slot stays null until setTabCallback fills it.
     */
    public TabCallback[] tabCallbacks;

    public TabViewHolder[] tabViewHolders;
    public boolean intercepted;

    /**
     * Picks the back-navigation target in onBackPressed and is copied into channelType, which the
     * batch-invoice button passes on.
     */
    public int serviceType;
    public String deviceId;
    /**
     * -1 when the starting intent carried no channel.
     */
    public int channelId;

    @Override
    public ViewBinding createBinding() {
        MethodTrace.begin(79019);
        ViewPagerBinding viewBinding = inflateBinding();
        MethodTrace.end(79019);
        return viewBinding;
    }

    /**
     * refreshData runs when a tab is selected or after some activity results; onPayResult runs
     * after request 1602 returns a pay result code.
     */
    public interface TabCallback {
        void onPayResult();
        void refreshData();
    }

    /**
     * Holds one tab header's indicator image and label so that selecting a tab can switch their
     * look together.
     */
    public final class TabViewHolder {
        public final ImageView icon;
        public final TextView label;
        public final int activeColor;
        public final int inactiveColor;

        /**
         * The colours are stored as resource ids and resolved in applyState; the label is made
         * bold once here, whatever its state.
         */
        public TabViewHolder(ImageView icon, TextView label) {
            MethodTrace.begin(78917);
            this.activeColor = ColorRes.tab_text_selected;
            this.inactiveColor = ColorRes.tab_text_unselected;
            this.icon = icon;
            this.label = label;
            this.label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            MethodTrace.end(78917);
        }

        /**
         * INVISIBLE rather than GONE keeps the indicator's space, so the header layout does not
         * shift when selection moves.
         */
        public final void applyState(boolean selected) {
            MethodTrace.begin(78922);
            icon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            label.setTextColor(ContextCompat.getColor(OrderActivity.this, selected ? activeColor : inactiveColor));
            MethodTrace.end(78922);
        }
    }

    /**
     * The intent has no device or channel extra, so markAsCurrent sets deviceId to "" and
     * channelId to -1.
     */
    public static void startOrder(Activity from, int orderType, int serviceType) {
        MethodTrace.begin(79008);
        Intent intent = new Intent(from, OrderActivity.class);
        intent.putExtra("order_type", orderType);
        intent.putExtra("extra_service_type", serviceType);
        from.startActivity(intent);
        MethodTrace.end(79008);
    }

    /**
     * Passing true for backToFormer makes back press return to the previous screen instead of the
     * service-type target.
     */
    public static void startOrderBackToFormer(Activity from, int orderType, int serviceType, boolean backToFormer) {
        MethodTrace.begin(79011);
        Intent intent = new Intent(from, OrderActivity.class);
        intent.putExtra("order_type", orderType);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_back_to_former", backToFormer);
        from.startActivity(intent);
        MethodTrace.end(79011);
    }

    /**
     * Carries the device id and channel id used later when opening the pay-result page.
     */
    public static void startOrderForDevice(Activity from, int orderType, int serviceType, String deviceId, int channelId) {
        MethodTrace.begin(79015);
        Intent intent = new Intent(from, OrderActivity.class);
        intent.putExtra("order_type", orderType);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        from.startActivity(intent);
        MethodTrace.end(79015);
    }

    /**
     * SINGLE_TOP with CLEAR_TOP makes an OrderActivity already in the task receive onNewIntent
     * instead of stacking a new one. The pay result travels in "extra_service_pay_result".
     */
    public static void startOrderForPayResult(Activity from, int orderType, int serviceType, String deviceId, int payResult) {
        MethodTrace.begin(79018);
        Intent intent = new Intent(from, OrderActivity.class);
        intent.putExtra("order_type", orderType);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_service_pay_result", payResult);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivityForResult(intent, 1616);
        MethodTrace.end(79018);
    }

    /**
     * Must run before initViews: it creates the arrays that initViews fills and reads orderType,
     * which picks the first tab. A missing device id becomes "", so this field is never null
     * afterwards. The three fragments are created once here, in the same order as the tab headers.
     */
    @Override
    public void markAsCurrent() {
        MethodTrace.begin(78979);
        super.markAsCurrent();
        orderType = getIntent().getIntExtra("order_type", 0);
        backToFormer = getIntent().getBooleanExtra("extra_back_to_former", false);
        serviceType = getIntent().getIntExtra("extra_service_type", 0);
        deviceId = getIntent().getStringExtra("extra_device_id");
        if (deviceId == null) {
            deviceId = "";
        }
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        channelType = serviceType;
        tabViewHolders = new TabViewHolder[3];
        currentTab = -1;
        tabCallbacks = new TabCallback[3];
        fragments = new ArrayList<>();
        fragments.add(createFragment(0));
        fragments.add(createFragment(1));
        fragments.add(createFragment(2));
        paySource = 0;
        // The "cloud_ai_entrance_event" preference is blanked for every service type except 5.
        if (serviceType != 5) {
            SPUtils.putString(this, "cloud_ai_entrance_event", "");
        }
        MethodTrace.end(78979);
    }

    /**
     * Passes deviceId, channelId, payState, paySource and order to the pay-result page, along with
     * the same constant 17 that shouldHandleExternally compares the product type against.
     */
    @Override
    public void onPaymentHandled() {
        MethodTrace.begin(78990);
        BridgeNavigator.openOrderPayResult(this, deviceId, channelId, 17, payState, paySource, order, "", false);
        MethodTrace.end(78990);
    }

    /**
     * True only when the order's product type equals 17; order must already be set when this runs.
     */
    @Override
    public boolean shouldHandleExternally() {
        MethodTrace.begin(78989);
        boolean shouldHandleAPPExternally = order.getProductType() == 17;
        MethodTrace.end(78989);
        return shouldHandleAPPExternally;
    }

    /**
     * Positions 0 to 2 match the tab headers and getTabTag; any other position gives null.
     */
    public final Fragment createFragment(int position) {
        MethodTrace.begin(78998);
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = OrderFinishFragment.newInstance();
                break;
            case 1:
                fragment = OrderPayingFragment.newInstance();
                break;
            case 2:
                fragment = OrderCancelFragment.newInstance();
                break;
            default:
                fragment = null;
                break;
        }
        MethodTrace.end(78998);
        return fragment;
    }

    /**
     * Any orderType outside 0 to 2 falls back to OrderFinish; for example orderType 5 gives
     * OrderFinish.
     */
    public CloudStorageOrderBean.OrderType getOrderType() {
        switch (orderType) {
            case 0:
                return CloudStorageOrderBean.OrderType.OrderFinish;
            case 1:
                return CloudStorageOrderBean.OrderType.OrderPay;
            case 2:
                return CloudStorageOrderBean.OrderType.OrderCancel;
            default:
                return CloudStorageOrderBean.OrderType.OrderFinish;
        }
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    /**
     * A null result marks the position as invalid; setActiveTab relies on this to reject bad
     * indexes.
     */
    public final String getTabTag(int position) {
        switch (position) {
            case 0:
                return "order_finish";
            case 1:
                return "order_paying";
            case 2:
                return "order_cancel";
            default:
                return null;
        }
    }

    public ViewPagerBinding inflateBinding() {
        MethodTrace.begin(78952);
        ViewPagerBinding viewPagerBinding = ViewPagerBinding.inflate(getLayoutInflater());
        MethodTrace.end(78952);
        return viewPagerBinding;
    }

    /**
     * The title bar's left and right buttons and the three tab layouts all use this activity as
     * their click listener, so every click lands in onClick.
     */
    public final void initViews() {
        MethodTrace.begin(78984);
        TitleBar titleBar = findViewById(ViewIds.title_bar);
        titleBar.updateDividerVisibility(View.GONE);
        titleBar.updateLeftImage(DrawableIds.back_icon, this);
        titleBar.updateCenterText(getString(StringRes.order_title));
        titleBar.updateRightText(getString(StringRes.batch_invoice), this);

        tabViewHolders[0] = new TabViewHolder(findViewById(ViewIds.tab_finish_indicator), findViewById(ViewIds.tab_finish_text));
        tabViewHolders[1] = new TabViewHolder(findViewById(ViewIds.tab_paying_indicator), findViewById(ViewIds.tab_paying_text));
        tabViewHolders[2] = new TabViewHolder(findViewById(ViewIds.tab_cancel_indicator), findViewById(ViewIds.tab_cancel_text));
        findViewById(ViewIds.tab_finish_layout).setOnClickListener(this);
        findViewById(ViewIds.tab_paying_layout).setOnClickListener(this);
        findViewById(ViewIds.tab_cancel_layout).setOnClickListener(this);

        viewPager = findViewById(ViewIds.order_view_pager);

        // Swipes reach setActiveTab through onPageSelected. Because setActiveTab updates
        // currentTab before moving the pager, the onPageSelected it triggers sees the same tab and
        // returns at once.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MethodTrace.begin(78893);
                switch (position) {
                    case 0:
                        setActiveTab(0);
                        break;
                    case 1:
                        setActiveTab(1);
                        break;
                    case 2:
                        setActiveTab(2);
                        break;
                    default:
                        break;
                }
                MethodTrace.end(78893);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment is resumed.
        // The adapter hands out the instances built in markAsCurrent rather than creating new
        // ones.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @Override
            public Fragment getItem(int position) {
                MethodTrace.begin(78902);
                Fragment fragment = fragments.get(position);
                MethodTrace.end(78902);
                return fragment;
            }

            @Override
            public int getCount() {
                MethodTrace.begin(78905);
                int count = fragments.size();
                MethodTrace.end(78905);
                return count;
            }
        });
        // Runs after the adapter is set so setCurrentItem has pages to move to. An orderType
        // outside 0 to 2 is logged and leaves currentTab at -1.
        setActiveTab(orderType);
        MethodTrace.end(78984);
    }

    /**
     * Out-of-range positions are ignored.
     */
    public void clearTabCallback(int pos) {
        if (tabCallbacks != null && pos < tabCallbacks.length && pos >= 0) {
            tabCallbacks[pos] = null;
        }
    }

    /**
     * Example: with currentTab 0, setActiveTab(2) greys tab 0, highlights tab 2, moves the pager
     * to page 2, then calls refreshData on tab 2's callback or sets pendingRefresh if there is
     * none. setActiveTab(3) only logs, because getTabTag(3) is null. Repeating the current tab
     * does nothing, so it triggers no refresh.
     */
    public final void setActiveTab(int tab) {
        MethodTrace.begin(78997);
        String tabTag = getTabTag(tab);
        if (tab < 0 || TextUtils.isEmpty(tabTag)) {
            TPLog.e(TAG, "Invalid set active tab " + tab + " , current mode is " + currentTab);
            MethodTrace.end(78997);
            return;
        }
        int previousTab = currentTab;
        if (previousTab == tab) {
            MethodTrace.end(78997);
            return;
        }
        // Updated before setCurrentItem so that the re-entrant onPageSelected call stops at the
        // equal-tab check.
        currentTab = tab;

        // On the first selection there is no previous tab, and -1 would be an invalid index.
        if (previousTab != -1) {
            tabViewHolders[previousTab].applyState(false);
        }
        tabViewHolders[tab].applyState(true);
        viewPager.setCurrentItem(tab);
        if (tabCallbacks != null && currentTab < tabCallbacks.length) {
            TabCallback tabCallback = tabCallbacks[currentTab];
            if (tabCallback != null) {
                tabCallback.refreshData();
            } else {
                this.pendingRefresh = true;
            }
        } else {
            this.pendingRefresh = true;
        }
        MethodTrace.end(78997);
    }

    /**
     * Registering a callback does not act on a pendingRefresh left by an earlier selection; the
     * flag stays set until cleared through setPendingRefresh.
     */
    public void setTabCallback(int pos, TabCallback callback) {
        if (tabCallbacks != null && pos < tabCallbacks.length && pos >= 0) {
            tabCallbacks[pos] = callback;
        }
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * Every case acts only on the callback of the selected tab and skips it when that slot is
     * empty. 4203 always refreshes, 1613 refreshes only for result 70402, and 1602 forwards a pay
     * result for 70101 (with a toast) or 70201. Other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(78964);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4203: {
                if (tabCallbacks != null && currentTab < tabCallbacks.length && tabCallbacks[currentTab] != null) {
                    tabCallbacks[currentTab].refreshData();
                }
                break;
            }
            case 1613: {
                if (resultCode == 70402) {
                    if (tabCallbacks != null && currentTab < tabCallbacks.length && tabCallbacks[currentTab] != null) {
                        tabCallbacks[currentTab].refreshData();
                    }
                }
                break;
            }
            case 1602: {
                if (tabCallbacks != null && currentTab < tabCallbacks.length && tabCallbacks[currentTab] != null) {
                    // callback is the same object as tabCallbacks[currentTab], so both result
                    // branches notify the same tab.
                    TabCallback callback = tabCallbacks[currentTab];
                    if (resultCode == 70101) {
                        showToast(getString(StringRes.order_pay_result_tip));
                        tabCallbacks[currentTab].onPayResult();
                    } else if (resultCode == 70201) {
                        callback.onPayResult();
                    }
                }
                break;
            }
            default:
                break;
        }

        MethodTrace.end(78964);
    }

    /**
     * backToFormer takes priority over serviceType. Each listed service type opens its own screen;
     * 17 does nothing, so back press does not leave; any unlisted value uses the default back
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        MethodTrace.begin(78971);
        if (backToFormer) {
            super.onBackPressed();
            MethodTrace.end(78971);
            return;
        }
        switch (serviceType) {
            case 0:
            case 15:
                // Offline mode is checked before first launch, so when both hold the cloud service
                // screen wins.
                if (AppState.INSTANCE.isOfflineMode()) {
                    CloudServiceActivity.launch(this, true);
                } else if (AppState.INSTANCE.isFirstLaunch()) {
                    CloudStorageMainActivity.launchRefresh(this, true, 0);
                } else {
                    super.onBackPressed();
                }
                break;
            case 7:
                DalraNiaServiceActivity.start(this, false, true);
                break;
            case 16:
                CloudReminderServiceActivity.launchWithRefresh(this, true);
                break;
            case 5:
                // Network availability picks between the device-specific AI service screen, which
                // receives deviceId, and the AI main screen.
                if (AppState.INSTANCE.isNetworkAvailable()) {
                    CloudAIServiceActivity.launchWithRefresh(this, deviceId, true, false);
                } else {
                    CloudAIMainActivity.start(this, true, false);
                }
                break;
            case 8:
            case 9:
            case 10:
                MealSelectActivity.Companion.startClearingTask(this);
                break;
            // The object at the ARouter path is cast to MessageService, so the path must resolve
            // to that type.
            case -3:
                ((MessageService) ARouter.getInstance().build("/MessageManager/ServicePath").navigation()).openMessageCenter(this);
                break;
            case -2:
                FlowCardServiceActivity.startTop(this, true);
                break;
            case 1:
                ShareServiceActivity.launchWithServiceType(this, 1);
                break;
            case 3:
                ShareServiceActivity.launchWithServiceType(this, 3);
                break;
            case 17:
                // stays on this screen
                break;
            default:
                super.onBackPressed();
                break;
        }
        MethodTrace.end(78971);
    }

    /**
     * The click is reported to TrackProxy before being handled, whichever view was clicked. The
     * right title button opens batch invoicing with channelType, which markAsCurrent copied from
     * serviceType.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.begin(78987);
        TrackProxy.INSTANCE.onViewClicked(v);
        if (v.getId() == ViewIds.title_bar_left) {
            onBackPressed();
        } else if (v.getId() == ViewIds.tab_finish_layout) {
            setActiveTab(0);
        } else if (v.getId() == ViewIds.tab_paying_layout) {
            setActiveTab(1);
        } else if (v.getId() == ViewIds.tab_cancel_layout) {
            setActiveTab(2);
        } else if (v.getId() == ViewIds.title_bar_right) {
            OrderBatchInvoiceActivity.openPage(this, channelType);
        }
        MethodTrace.end(78987);
    }

    /**
     * When recoverAndFinish returns true, onCreate returns before super.onCreate and no views are
     * built. The flag is kept so onDestroy can pass it to restoreActivity. markAsCurrent must come
     * before setContentView and initViews because they use the arrays and extras it sets up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(78955);
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercepted) {
            MethodTrace.end(78955);
            return;
        }
        super.onCreate(savedInstanceState);
        markAsCurrent();
        setContentView(((ViewPagerBinding) getBinding()).getRoot());
        initViews();
        MethodTrace.end(78955);
    }

    /**
     * When restoreActivity returns true, super.onDestroy is skipped.
     */
    @Override
    public void onDestroy() {
        MethodTrace.begin(79023);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted)) {
            MethodTrace.end(79023);
            return;
        }
        super.onDestroy();
        MethodTrace.end(79023);
    }

    /**
     * Only payState is updated from the new intent, defaulting to 3. orderType, the selected tab
     * and getIntent() stay unchanged. The paying tab (index 1) is refreshed only when the new
     * intent has order_type 1, pay result 0 and a callback in slot 1.
     */
    @Override
    public void onNewIntent(Intent intent) {
        MethodTrace.begin(78956);
        super.onNewIntent(intent);
        if (intent != null) {
            int newOrderType = intent.getIntExtra("order_type", -1);
            payState = intent.getIntExtra("extra_service_pay_result", 3);
            if (newOrderType == 1 && payState == 0 && tabCallbacks != null && 1 < tabCallbacks.length && tabCallbacks[1] != null) {
                tabCallbacks[1].refreshData();
            }
        }
        MethodTrace.end(78956);
    }

}
