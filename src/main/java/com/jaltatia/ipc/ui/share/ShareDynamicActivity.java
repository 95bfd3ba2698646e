/*
 * Hosts a two-page ViewPager of ShareDynamicPullRefreshFragment pages, with a my-share page at
 * position 0 and an others-share page at position 1 under a tab header. Header taps, page changes
 * and incoming intents all go through selectMyShareTab and selectOthersShareTab. Those two methods
 * move the pager, restyle the headers and record viewMode, which is saved so the same tab comes
 * back after recreation. The launch helpers can reuse a running instance; onNewIntent swaps in the
 * new intent so onResume reads its extras to pick a tab. Results 806 and 814, and the public
 * refresh methods, reload a page by posting a query to its refresh layout.
 */
package com.jaltatia.ipc.ui.share;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ae;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;

public class ShareDynamicActivity extends BaseActivity {
    private static final String TAG = ShareDynamicActivity.class.getSimpleName();

    /**
     * Pages in pager order, index 0 the my-share fragment and index 1 the others-share fragment;
     * the pager's adapter reads positions straight from this list.
     */
    private ArrayList<Fragment> fragments;
    private ShareDynamicPullRefreshFragment othersShareFragment, myShareFragment;

    private ViewPager viewPager;
    private TextView myShareTextView, othersShareTextView;
    private ImageView myShareDivider, othersShareDivider;

    private static final String TAG_MY_SHARE = "my_share";
    private static final String TAG_OTHERS_SHARE = "others_share";
    /**
     * Last push_status read from a message intent; -1 when the extra is absent.
     */
    private int pushStatus;

    /**
     * NO_VIEW_MODE marks a fresh start and ends up showing the my-share tab, since initViews
     * treats only VIEW_MODE_OTHERS_SHARE specially.
     */
    private static final int NO_VIEW_MODE = -1;
    private static final int VIEW_MODE_MY_SHARE = 0;
    private static final int VIEW_MODE_OTHERS_SHARE = 1;
    private int viewMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_dynamic);
        // A restored state whose key is missing defaults to the my-share tab.
        if (savedInstanceState != null) {
            viewMode = savedInstanceState.getInt("share_view_mode", VIEW_MODE_MY_SHARE);
        } else {
            viewMode = NO_VIEW_MODE;
        }
        // Fragments must exist before initViews, whose adapter reads the fragments list.
        initFragments();
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without replacing the stored intent, onResume would keep reading the first launch's
        // extras and miss the refresh or message request.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are checked. When both are set the message branch runs last, so its tab wins.
        // The extras stay on the intent, so each later resume repeats the same selection.
        if (getIntent().getBooleanExtra("is_refresh_need", false)) {
            selectOthersShareTab();
        }
        if (getIntent().getBooleanExtra("is_from_message", false)) {
            pushStatus = getIntent().getIntExtra("push_status", -1);
            // Status 2 and 5 open the others-share tab; 0, 1, 3, 4 and any other value, including
            // the -1 default, open my-share.
            switch (pushStatus) {
                case 0:
                case 1:
                case 3:
                case 4:
                    selectMyShareTab();
                    break;
                case 2:
                case 5:
                    selectOthersShareTab();
                    break;
                default:
                    selectMyShareTab();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("share_view_mode", viewMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Work happens only for resultCode 1 with non-null data and is_refresh_need true. Each
        // case reloads one page and then calls appContext.updateMainTab(0).
        if (resultCode == 1) {
            switch (requestCode) {
                case 806: {
                    if (data != null) {
                        boolean isRefreshNeed = data.getBooleanExtra("is_refresh_need", false);
                        if (isRefreshNeed) {
                            // Posting to the refresh layout runs the query later from the UI
                            // thread's queue rather than inside this callback; for 806 the query
                            // is queryOtherShareList(true) on myShareFragment.
                            myShareFragment.getSwipeRefreshLayout().post(new Runnable() {
                                @Override
                                public void run() {
                                    myShareFragment.queryOtherShareList(true);
                                }
                            });
                            appContext.updateMainTab(0);
                        }
                    }
                    break;
                }
                case 814: {
                    if (data != null) {
                        boolean isRefreshNeed = data.getBooleanExtra("is_refresh_need", false);
                        if (isRefreshNeed) {
                            // Request 814 reloads the other page the same way, through
                            // queryMyShareList(true) on othersShareFragment.
                            othersShareFragment.getSwipeRefreshLayout().post(new Runnable() {
                                @Override
                                public void run() {
                                    othersShareFragment.queryMyShareList(true);
                                }
                            });
                            appContext.updateMainTab(0);
                        }
                    }
                    break;
                }
            }

        }
    }

    /**
     * othersShareFragment is looked up first, but the list order fixes the pages: my-share at 0
     * and others-share at 1, matching createFragment's positions.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        othersShareFragment = (ShareDynamicPullRefreshFragment) findOrCreateFragment(1);
        myShareFragment = (ShareDynamicPullRefreshFragment) findOrCreateFragment(0);
        fragments.add(myShareFragment);
        fragments.add(othersShareFragment);
    }

    /**
     * Reuses the page fragment the pager adapter restored after recreation, else creates a new one.
     */
    private Fragment findOrCreateFragment(int pos) {
        // The tag joins the pager's view id and the page position, so position 1 looks for
        // "android:switcher:" plus the id plus ":1".
        Fragment fragment = getFragmentManager().findFragmentByTag("android:switcher:" + R.id.share_dynamic_viewPager + ":" + pos);
        return fragment != null ? fragment : createFragment(pos);
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.share_dynamic_title);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        })
                .setCenterText(getString(R.string.share_dynamic_information))
                .setRightText(getString(R.string.share_dynamic_start), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sharing starts only when the app context returns at least one device for
                        // share selection. An empty list shows a toast instead of opening the
                        // start menu with SHARE_DYNAMIC_SELECT.
                        if (appContext.shareGetDeviceListForShareSelect().size() == 0) {
                            showToast(getString(R.string.share_no_share_device));
                        } else {
                            ShareStartMenuActivity.startShareStartMenu(ShareDynamicActivity.this, ShareEntryType.SHARE_DYNAMIC_SELECT);
                        }
                    }
                });

        RelativeLayout myShareLayout = (RelativeLayout) findViewById(R.id.share_dynamic_my_share_layout);
        RelativeLayout otherShareLayout = (RelativeLayout) findViewById(R.id.share_dynamic_other_share_layout);

        viewPager = (ViewPager) findViewById(R.id.share_dynamic_viewPager);
        myShareTextView = (TextView) findViewById(R.id.share_dynamic_my_share_tv);
        othersShareTextView = (TextView) findViewById(R.id.share_dynamic_other_share_tv);

        myShareDivider = (ImageView) findViewById(R.id.share_dynamic_my_share_divider);
        othersShareDivider = (ImageView) findViewById(R.id.share_dynamic_other_share_divider);

        // Header taps go to this activity's onClick, which selects the matching tab.
        myShareLayout.setOnClickListener(this);
        otherShareLayout.setOnClickListener(this);

        viewPager.a(new ViewPager.e() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            // switches the tab to the selected page
            @Override
            public void b(int position) {
                switch (position) {
                    case 0:
                        selectMyShareTab();
                        break;
                    case 1:
                        selectOthersShareTab();
                        break;
                }
            }

            @Override
            public void a(int state) {

            }
        });
        // a(position) returns the prepared fragment for that position and b() returns the list
        // size, two, so the pager shows exactly these two fragments.
        viewPager.setAdapter(new android.support.v13.app.c(getFragmentManager()) {
            @Override
            public Fragment a(int position) {
                return fragments.get(position);
            }

            @Override
            public int b() {
                return fragments.size();
            }
        });

        // Applies the saved or default tab only after the pager has its adapter, so setCurrentItem
        // has pages to move to.
        if (viewMode == VIEW_MODE_OTHERS_SHARE) {
            selectOthersShareTab();
        } else {
            selectMyShareTab();
        }
    }

    /**
     * Public reload of the others-share page, posted the same way as the 814 result.
     */
    public void refreshOthersShare() {
        othersShareFragment.getSwipeRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                othersShareFragment.queryMyShareList(true);
            }
        });

    }

    /**
     * Public reload of the my-share page, posted the same way as the 806 result.
     */
    public void refreshMyShare() {
        myShareFragment.getSwipeRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                myShareFragment.queryOtherShareList(true);
            }
        });
    }

    /**
     * Sets viewMode first so onSaveInstanceState records the tab, then moves to page 0 and styles
     * the header. The selected text turns black and bold, the other black_40 and normal, and only
     * the selected tab's divider stays visible.
     */
    private void selectMyShareTab() {
        viewMode = VIEW_MODE_MY_SHARE;
        viewPager.setCurrentItem(0);
        myShareTextView.setTextColor(ContextCompat.getColor(this, R.color.black));
        myShareTextView.getPaint().setFakeBoldText(true);
        othersShareTextView.setTextColor(ContextCompat.getColor(this, R.color.black_40));
        othersShareTextView.getPaint().setFakeBoldText(false);
        myShareDivider.setVisibility(View.VISIBLE);
        othersShareDivider.setVisibility(View.GONE);
    }

    /**
     * Mirror of selectMyShareTab for page 1.
     */
    private void selectOthersShareTab() {
        viewMode = VIEW_MODE_OTHERS_SHARE;
        viewPager.setCurrentItem(1);
        othersShareTextView.setTextColor(ContextCompat.getColor(this, R.color.black));
        othersShareTextView.getPaint().setFakeBoldText(true);
        myShareTextView.setTextColor(ContextCompat.getColor(this, R.color.black_40));
        myShareTextView.getPaint().setFakeBoldText(false);
        myShareDivider.setVisibility(View.GONE);
        othersShareDivider.setVisibility(View.VISIBLE);
    }

    @ae
    private String getTabTag(int pos) {
        String tabTag = null;
        switch (pos) {
            case 0:
                tabTag = TAG_MY_SHARE;
                break;
            case 1:
                tabTag = TAG_OTHERS_SHARE;
                break;
        }
        return tabTag;
    }

    /**
     * Page 0 is built with DYNAMIC_SHARE_FOR_ME and SHARE_FROM_OTHERS, page 1 with
     * DYNAMIC_SHARE_FOR_OTHERS and SHARE_FROM_MY; any other position returns null.
     */
    @ae
    private Fragment createFragment(int pos) {
        Fragment fragment = null;
        switch (pos) {
            case 0:
                fragment = ShareDynamicPullRefreshFragment.newInstance(DeviceSelectType.SHOW_DEVICE_SELECT_INFO_DYNAMIC_SHARE_FOR_ME, ShareDetailInfoActivity.ShareFromType.SHARE_FROM_OTHERS);
                break;
            case 1:
                fragment = ShareDynamicPullRefreshFragment.newInstance(DeviceSelectType.SHOW_DEVICE_SELECT_INFO_DYNAMIC_SHARE_FOR_OTHERS, ShareDetailInfoActivity.ShareFromType.SHARE_FROM_MY);
                break;
        }
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_dynamic_my_share_layout:
                selectMyShareTab();
                break;
            case R.id.share_dynamic_other_share_layout:
                selectOthersShareTab();
                break;
        }
    }

    /**
     * Plain launch with no extras, so onResume keeps the tab chosen in onCreate.
     */
    public static void startShareDynamic(BaseActivity activity) {
        Intent intent = new Intent(activity, ShareDynamicActivity.class);
        activity.startActivity(intent);
    }

    public static void startShareDynamicRefresh(BaseActivity activity) {
        Intent intent = new Intent(activity, ShareDynamicActivity.class);
        intent.putExtra("is_refresh_need", true);
        // CLEAR_TOP with SINGLE_TOP reuses a running instance, removing the activities above it
        // and delivering the intent to onNewIntent. There, is_refresh_need then selects the
        // others-share tab.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen from a message, with push_status deciding the tab in onResume; it uses the
     * same reuse flags as startShareDynamicRefresh.
     */
    public static void startShareDynamicFromMessage(BaseActivity activity, int pushShareStatus) {
        Intent intent = new Intent(activity, ShareDynamicActivity.class);
        intent.putExtra("is_from_message", true);
        intent.putExtra("push_status", pushShareStatus);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
