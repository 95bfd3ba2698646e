/*
 * Shows orders in three tabs (finished, paying, cancelled): each tab is a page in a ViewPager of
 * prebuilt fragments, and its header is a divider plus a title. Taps on headers and swipes of the
 * pager both go through setActiveTab, which keeps the headers, the pager and each tab's
 * TabCallback in step. Intent extras choose the first tab, the service type and whether Back
 * simply closes the screen. initData must run before initViews, because initViews fills the arrays
 * it creates. When a tab becomes active before its callback is registered, pendingRefresh is set,
 * and it can be read and reset through isPendingRefresh and setPendingRefresh.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.cloudai.CloudAIServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CloudStorageMainActivity;
import com.jaltatia.ipc.ui.message.MessageServiceListActivity;
import com.jaltatia.ipc.ui.share.ShareServiceActivity;
import com.jaltatia.ipc.util.DataRecordUtils;

import general.lib.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderActivity extends BaseOrderActivity {

    public static final String TAG = OrderActivity.class.getSimpleName();

    /**
     * Index of the active tab, or -1 until setActiveTab first succeeds. It is also used to index
     * tabViewHolders and tabCallbacks.
     */
    int currentTab;
    private TabViewHolder[] tabViewHolders;
    private ArrayList<Fragment> fragments;
    /**
     * One slot per tab index. Each slot stays null until setTabCallback fills it.
     */
    private TabCallback[] tabCallbacks;

    private ViewPager viewPager;
    private int serviceType;

    /**
     * When true, Back skips the service-type routing and does a plain back.
     */
    private boolean backToFormer;

    /**
     * Set when a tab is activated while its callback slot is still empty.
     */
    private boolean pendingRefresh;

    @Nullable
    private String getTabName(int currentTab) {
        switch (currentTab) {
            case 0:
                return "order_finish";
            case 1:
                return "order_paying";
            case 2:
                return "order_cancel";
        }
        return null;
    }

    @Nullable
    private Fragment createFragment(int type) {
        switch (type) {
            case 0:
                return OrderFinishFragment.newInstance();
            case 1:
                return OrderPayingFragment.newInstance();
            case 2:
                return OrderCancelFragment.newInstance();
        }
        return null;
    }

    private void setActiveTab(int currentTab) {
        String tabName = getTabName(currentTab);
        // Rejects out-of-range indexes without changing anything. For example, an order_type extra
        // of 5 logs this error and leaves no header active, even though getOrderType maps 5 to
        // OrderFinish.
        if (currentTab < 0 || TextUtils.isEmpty(tabName)) {
            Logger.error(TAG, "Invalid set active tab " + currentTab + " , current mode is " + this.currentTab);
            return;
        }
        int previousTab = this.currentTab;
        // Re-selecting the current tab does nothing. Because currentTab is updated before
        // setCurrentItem, the onPageSelected call that the pager makes afterwards ends here
        // instead of repeating the work.
        if (previousTab == currentTab) return;
        this.currentTab = currentTab;
        // -1 means there is no earlier header to switch off on the first call.
        if (previousTab != -1) {
            tabViewHolders[previousTab].setActive(false);
        }
        tabViewHolders[currentTab].setActive(true);
        viewPager.setCurrentItem(currentTab);
        if (tabCallbacks[this.currentTab] != null) {
            tabCallbacks[this.currentTab].onTabActivated();
        } else {
            // Callback not registered yet; the fragment refreshes once it attaches
            pendingRefresh = true;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra gives 0, so the finished tab opens.
        orderType = getIntent().getIntExtra("order_type", 0);
        backToFormer = getIntent().getBooleanExtra("extra_back_to_former", false);
        serviceType = getIntent().getIntExtra("extra_service_type", 0);
        // Copied into the inherited field so that BaseOrderActivity code also sees the service
        // type.
        baseServiceType = serviceType;
        tabViewHolders = new TabViewHolder[3];
        // Starts at -1 so the first setActiveTab does not deactivate a header that was never
        // active.
        currentTab = -1;
        fragments = new ArrayList<>();
        // Built once in tab order, and the pager adapter always hands out these same instances.
        fragments.add(createFragment(0));
        fragments.add(createFragment(1));
        fragments.add(createFragment(2));
        pageIndex = 0;
        tabCallbacks = new TabCallback[3];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, which writes into the arrays created in initData and then
        // selects a tab.
        initData();
        setContentView(R.layout.activity_order);
        initViews();
    }

    /**
     * Maps the raw extra: 1 gives OrderPay and 2 gives OrderCancel. Any other value, including -1
     * or 7, falls through to OrderFinish.
     */
    public CloudStorageOrderBean.OrderType getOrderType() {
        CloudStorageOrderBean.OrderType type;
        switch (orderType) {
            case 1:
                type = CloudStorageOrderBean.OrderType.OrderPay;
                break;
            case 2:
                type = CloudStorageOrderBean.OrderType.OrderCancel;
                break;
            case 0:
            default:
                type = CloudStorageOrderBean.OrderType.OrderFinish;
                break;
        }
        return type;
    }

    private void initViews() {
        TitleBar mTitleBar = findViewById(R.id.order_activity_titlebar);
        mTitleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        mTitleBar.setCenterText(getString(R.string.order));

        // Holder indexes must match fragment positions 0, 1 and 2.
        tabViewHolders[0] = new TabViewHolder((ImageView) findViewById(R.id.order_tab_finish_divider_iv),
                (TextView) findViewById(R.id.order_activity_tab_finish_tv));
        tabViewHolders[1] = new TabViewHolder((ImageView) findViewById(R.id.order_tab_paying_divider_iv),
                (TextView) findViewById(R.id.order_activity_tab_paying_tv));
        tabViewHolders[2] = new TabViewHolder((ImageView) findViewById(R.id.order_tab_cancel_divider_iv),
                (TextView) findViewById(R.id.order_activity_tab_cancel_tv));

        findViewById(R.id.order_finish_layout).setOnClickListener(this);
        findViewById(R.id.order_paying_layout).setOnClickListener(this);
        findViewById(R.id.order_cancel_layout).setOnClickListener(this);

        viewPager = findViewById(R.id.order_viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes go through setActiveTab so the headers and callbacks follow the pager
                // just as they do for taps.
                switch (position) {
                    case 0:
                        setActiveTab(0);
                        break;

                    case 1:
                        setActiveTab(1);
                        // An analytics event is recorded each time the paying page is selected by
                        // the pager. Service type 3 and any type not listed record nothing.
                        switch (serviceType) {
                            case 0:
                                DataRecordUtils.dataRecordEvent(getString(R.string.unpay_orders_page), OrderActivity.this, account.getUsername(), new HashMap<String, String>());
                                break;
                            case 1:
                                DataRecordUtils.dataRecordEvent(getString(R.string.share_unpay_orders_page), OrderActivity.this, account.getUsername(), new HashMap<String, String>());
                                break;
                            case 3:
                                break;
                            case 5:
                                DataRecordUtils.dataRecordEvent(getString(R.string.cloud_ai_unpay_orders_page), OrderActivity.this, account.getUsername(), new HashMap<String, String>());
                                break;
                        }
                        break;

                    case 2:
                        setActiveTab(2);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The page count comes from the prebuilt list, so there are three pages.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        // Selects the starting tab from the intent. Unless a callback has already been registered,
        // this first call finds an empty slot and sets pendingRefresh.
        setActiveTab(orderType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar was given this activity as its back listener, so back-icon taps arrive
            // here.
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;

            case R.id.order_finish_layout:
                setActiveTab(0);
                break;

            case R.id.order_paying_layout:
                setActiveTab(1);
                break;

            case R.id.order_cancel_layout:
                setActiveTab(2);
                break;

            default:
                break;
        }
    }

    /**
     * Leaves backToFormer false, so Back follows the service-type routing.
     */
    public static void start(Activity activity, int type, int serviceType) {
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra("order_type", type);
        intent.putExtra("extra_service_type", serviceType);
        activity.startActivity(intent);
    }

    public static void startBackToFormer(Activity activity, int type, int serviceType, boolean backToFormer) {
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra("order_type", type);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_back_to_former", backToFormer);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Closes this screen without opening a service screen.
        if (backToFormer) {
            super.onBackPressed();
            return;
        }
        // Each known service type opens its own screen instead of returning. For example, 8, 9 and
        // 10 all restart MealSelectActivity, and unknown types fall back to a plain back.
        switch (serviceType) {
            case -3:
                MessageServiceListActivity.startClearTop(this);
                break;
            case -2:
                FlowCardServiceActivity.startForRefresh(this, true);
                break;
            case 0:
                // Prefers an existing cloud service screen and returns right away. Otherwise it
                // reopens the cloud storage main screen on tab 0, or does a plain back if that
                // screen is not present either.
                boolean hasCloudServiceActivity = IPCApplication.instance.hasCloudServiceActivity();
                if (hasCloudServiceActivity) {
                    CloudServiceActivity.startRefresh(this, true);
                    return;
                }
                boolean hasCloudStorageMainActivity = IPCApplication.instance.hasCloudStorageMainActivity();
                if (hasCloudStorageMainActivity) {
                    CloudStorageMainActivity.launchWithTab(this, true, 0);
                } else {
                    super.onBackPressed();
                }
                break;
            case 1:
                ShareServiceActivity.start(this, 1);
                break;
            case 3:
                ShareServiceActivity.start(this, 3);
                break;
            case 8:
            case 9:
            case 10:
                MealSelectActivity.restartToFinish(this);
                break;
            case 5:
                CloudAIServiceActivity.start(this, true);
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // For request 1602, both accepted result codes tell the active tab's callback. This
        // expects currentTab to be 0..2 and that tab's callback to be registered.
        switch (requestcode) {
            case 1602:
                if (resultcode == 70101) {
                    tabCallbacks[currentTab].onResultReceived();
                } else if (resultcode == 70201) {
                    tabCallbacks[currentTab].onResultReceived();
                }
                break;
            default:
                break;
        }
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * The tab must be 0..2. Registering again for the same tab replaces the earlier callback.
     */
    public void setTabCallback(int tab, TabCallback callback) {
        this.tabCallbacks[tab] = callback;
    }

    /**
     * onTabActivated is called from setActiveTab when a tab becomes active. onResultReceived is
     * called from onActivityResult.
     */
    public interface TabCallback {
        void onTabActivated();
        void onResultReceived();
    }


    /**
     * Titles are set to bold once in the constructor. After that, setActive changes only the
     * divider visibility and the text colour.
     */
    private final class TabViewHolder {
        private ImageView dividerView;
        private TextView titleView;

        public TabViewHolder(ImageView dividerView, TextView titleView) {
            this.dividerView = dividerView;
            this.titleView = titleView;
            this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        private void setActive(boolean active) {
            // INVISIBLE rather than GONE keeps the divider's space, so the header layout does not
            // move when tabs change.
            dividerView.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
            titleView.setTextColor(getResources().getColor(active ? R.color.black : R.color.black_60));
        }
    }
}
