/*
 * Hosts the favorites screen: a ViewPager of three lists (products, videos and information) whose
 * tabs, edit header, delete bar and long-press popup all read and change selection state kept in
 * FavoriteViewModel. Item clicks either open a detail screen or, in edit mode, toggle the item's
 * mark and refresh the delete bar and select-all text. Deletions go through the view model, whose
 * LiveData index lists drive the adapters' row removals. FavoritePagerAdapter records each
 * inflated page in mPageView, and updateCurrentPageState uses that record to swap between the list
 * and the empty hint for the selected tab.
 */
package com.jaltatia.tpdiscover.ui.favorite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.ColorRes;
import app.motor.DrawableRes;
import app.ids.ItemIds;
import res.LayoutIds;
import app.res.StringRes;
import app.ids.ViewIds;

import app.track2.TrackProxy;

import com.google.android.material.tabs.TabLayout;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdiscover.ui.information.InformationDetailActivity;
import com.jaltatia.tpdiscover.ui.product.ProductDetailActivity;
import com.jaltatia.tpdiscover.ui.video.VideoDetailActivity;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.util.TPViewUtils;

import app.devicehelper.AppRecoveryUtils;
import popup.AnchoredPopupWindow;
import favorite.FavoriteViewModel;
import ui.binding.MainLayoutBinding;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class FavoriteListActivity extends BaseVMActivity<FavoriteViewModel, MainLayoutBinding>
        implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    public static final String TAG = FavoriteListActivity.class.getSimpleName();

    /**
     * Tab captions from a resource array; its length sets the page count, the offscreen limit and
     * the number of custom tab views, while the page-to-adapter mapping below is fixed to
     * positions 0, 1 and 2.
     */
    public String[] mTabTitles;
    public TabLayout mTabLayout;
    public ViewPager mViewPager;
    public ImageView mIvBack;
    public TextView mTvEdit;
    public TextView mTvTitle;
    public TextView mTvSelect;
    /**
     * Index of the currently styled tab and page. It is written only by onTabChanged after the
     * initial 0, and it selects the list for select-all, popup delete and the empty-state check.
     */
    public int mTabSelected;
    /**
     * Despite its name, this adapter is built over getFavoriteInfoList() and is shown on page 2.
     */
    public FavoriteInfoAdapter mProductAdapter;
    public FavoriteInfoAdapter mVideoAdapter;
    /**
     * Despite its name, this ProductAdapter is built over getFavoriteProductList() and is shown on
     * page 0.
     */
    public ProductAdapter mInfoAdapter;
    public FavoritePagerAdapter mPagerAdapter;
    public Button mBtnDelete;
    public View mDeleteContent;
    public View mHighlightView;
    public AnchoredPopupWindow mPopupWindow;
    /**
     * Adapter position of the row that opened the popup; it is read only when the popup's delete
     * button is clicked.
     */
    public int mPopupItemSelected;

    /**
     * Page views keyed by page position, filled in instantiateItem and cleared in destroyItem;
     * weak references keep this map from holding detached pages in memory.
     */
    public SparseArray<WeakReference<View>> mPageView = new SparseArray<>();
    /**
     * Result of the recovery check in onCreate, passed back to the recovery helper in onDestroy.
     */
    public boolean appRestoredFinished;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTabTitles = getResources().getStringArray(ItemIds.favorite_tab_titles);
        // Loads the favorite lists before initViews hands them to the adapters; onResume loads
        // them again.
        getViewModel().loadData(this);
        mTabSelected = 0;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        mIvBack = findViewById(ViewIds.back_iv);

        mTvTitle = findViewById(ViewIds.title_tv);
        mTvTitle.getPaint().setFakeBoldText(true);
        mTvTitle.setText(getString(StringRes.favorite_title));

        mTvSelect = findViewById(ViewIds.select_all_tv);
        mTvEdit = findViewById(ViewIds.edit_tv);
        mTvEdit.setVisibility(View.VISIBLE);

        mBtnDelete = findViewById(ViewIds.delete_btn);
        mDeleteContent = findViewById(ViewIds.delete_layout);

        TPViewUtils.setOnClickListenerTo(this, mIvBack, mTvSelect, mTvEdit, mBtnDelete);

        // Starts in the non-edit header state, with Select hidden and Back shown.
        updateEditHeader(false);

        mTabLayout = findViewById(ViewIds.tab_layout);
        mViewPager = findViewById(ViewIds.view_pager);
        mInfoAdapter = new ProductAdapter(getViewModel().getFavoriteProductList(), this,
                new ProductAdapter.OnProductItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // In edit mode a tap toggles the item's mark instead of opening it. The
                        // payload lets the adapter redraw only the check state, and the delete bar
                        // and select-all text are refreshed from the new count.
                        if (getViewModel().isEditMode()) {
                            getViewModel().toggleProductFavor(position);
                            mInfoAdapter.notifyItemChanged(position, "product_payloads");
                            updateDeleteBar();
                            updateSelectText();
                        } else {
                            // Guards against a position that no longer lies inside the list, for
                            // example a tap that arrives during a removal animation.
                            if (position < 0 || position >= getViewModel().getFavoriteProductList().size()) {
                                return;
                            }
                            // start product detail activity
                            ProductDetailActivity.start(FavoriteListActivity.this,
                                    getViewModel().getFavoriteProductList().get(position));
                        }
                    }

                    @Override
                    public void onItemLongClick(int position, View owner, int xMax, int yMax) {
                        showMorePopup(position, owner, xMax, yMax);
                    }
                });
        mProductAdapter = new FavoriteInfoAdapter(getViewModel().getFavoriteInfoList(), this,
                new FavoriteInfoAdapter.OnInfoItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (getViewModel().isEditMode()) {
                            getViewModel().toggleInfoFavor(position);
                            mProductAdapter.notifyItemChanged(position, "info_payloads");
                            updateDeleteBar();
                            updateSelectText();
                        } else {
                            if (position < 0 || position >= getViewModel().getFavoriteInfoList().size()) {
                                return;
                            }
                            // start information detail activity
                            InformationDetailActivity.Companion.startFromActivity(FavoriteListActivity.this,
                                    getViewModel().getFavoriteInfoList().get(position));
                        }
                    }

                    @Override
                    public void onItemLongClick(int position, View owner, int xMax, int yMax) {
                        showMorePopup(position, owner, xMax, yMax);
                    }
                });
        // Same adapter class as mProductAdapter but built with the other constructor argument
        // order, over the video list.
        mVideoAdapter = new FavoriteInfoAdapter(this, getViewModel().getFavoriteVideoList(),
                new FavoriteInfoAdapter.OnInfoItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (getViewModel().isEditMode()) {
                            getViewModel().toggleVideoFavor(position);
                            mVideoAdapter.notifyItemChanged(position, "info_payloads");
                            updateDeleteBar();
                            updateSelectText();
                        } else {
                            if (position < 0 || position >= getViewModel().getFavoriteVideoList().size()) {
                                return;
                            }
                            // start video detail activity
                            VideoDetailActivity.Companion.launchDetail(FavoriteListActivity.this,
                                    getViewModel().getFavoriteVideoList().get(position));
                        }
                    }

                    @Override
                    public void onItemLongClick(int position, View owner, int xMax, int yMax) {
                        showMorePopup(position, owner, xMax, yMax);
                    }
                });

        mPagerAdapter = new FavoritePagerAdapter(this);
        mViewPager.setAdapter(mPagerAdapter);
        // With three titles the limit is 2, so every page stays instantiated and mPageView holds
        // an entry for each tab while the pager is alive.
        mViewPager.setOffscreenPageLimit(mTabTitles.length - 1);
        mTabLayout = findViewById(ViewIds.tab_layout);
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager creates one tab per page, so getTabAt should return a tab for each
        // title; the null check skips any missing one.
        for (int i = 0; i < mTabTitles.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
        // Customize tab item padding
        setTabPadding(mTabLayout,12,12);

        // Applies the selected style (bold, full opacity) to the initial tab, because onTabChanged
        // only restyles when the position actually changes.
        TabLayout.Tab tabSelected = mTabLayout.getTabAt(mTabSelected);
        if (tabSelected != null) {
            View tabView = tabSelected.getCustomView();
            if (tabView instanceof TextView) {
                TextView tabTextView = (TextView) tabView;
                tabTextView.getPaint().setFakeBoldText(true);
                tabTextView.setAlpha(1.0f);
            }
        }
        // Both listeners route to onTabChanged, so a tab tap and a swipe each end up in the same
        // handler; the equality guard there makes the second notification a no-op.
        mTabLayout.addOnTabSelectedListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        getViewModel().getInfoResultData().observe(this, this::onInfoItemsRemoved);
        getViewModel().getProductResultData().observe(this, this::onProductItemsRemoved);
        getViewModel().getVideoResultData().observe(this, this::onVideoItemsRemoved);
    }

    /**
     * Removes rows from mProductAdapter, which shows the info list, one notification per index in
     * the order the view model sends them.
     */
    private void onInfoItemsRemoved(ArrayList<Integer> indexList) {
        for (int i : indexList) {
            mProductAdapter.notifyItemRemoved(i);
        }
    }

    /**
     * Rows removed from the product list are reported to mInfoAdapter, the adapter that shows that
     * list.
     */
    private void onProductItemsRemoved(ArrayList<Integer> indexList) {
        for (int i : indexList) {
            mInfoAdapter.notifyItemRemoved(i);
        }
    }

    private void onVideoItemsRemoved(ArrayList<Integer> indexList) {
        for (int i : indexList) {
            mVideoAdapter.notifyItemRemoved(i);
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FavoriteListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Builds each page on demand from one layout and attaches the adapter for that position: 0
     * shows products, 1 shows videos, 2 shows information.
     */
    public class FavoritePagerAdapter extends PagerAdapter {
        public final Context mContext;

        public FavoritePagerAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mTabTitles.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough here.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View pageView = getLayoutInflater().inflate(LayoutIds.favorite_list_page, container, false);
            RecyclerView recyclerView = pageView.findViewById(ViewIds.recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            if (position == 0) {
                recyclerView.setAdapter(mInfoAdapter);
                mPageView.append(0, new WeakReference<>(pageView));
            } else if (position == 2) {
                recyclerView.setAdapter(mProductAdapter);
                mPageView.append(2, new WeakReference<>(pageView));
            } else if (position == 1) {
                recyclerView.setAdapter(mVideoAdapter);
                mPageView.append(1, new WeakReference<>(pageView));
            }
            // Refreshes the empty-state view as soon as a page is registered. This matters when
            // the selected page is the last one created, since mPageView was empty before.
            updateCurrentPageState();
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Drops the page from mPageView as well, so updateCurrentPageState never sees a
            // removed page through this map.
            container.removeView((View) object);
            mPageView.remove(position);
        }
    }

    /**
     * Tab labels start dimmed at 0.6 alpha in 15 dip text; onTabChanged raises the selected one to
     * full opacity and bold.
     */
    public final View createTabView(int tabIndex) {
        TextView tabView = new TextView(this);
        tabView.setText(mTabTitles[tabIndex]);
        tabView.setAlpha(0.6f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabView.setLayoutParams(layoutParams);
        tabView.setGravity(Gravity.CENTER);
        tabView.setTextColor(ContextCompat.getColor(this, ColorRes.tab_text));
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        return tabView;
    }

    /**
     * Gives every tab an equal share of the strip (width 0, weight 1), clears the tab's own
     * padding and puts the requested dp values on its left and right margins, for example 12 dp on
     * each side.
     */
    public void setTabPadding(TabLayout tabLayout, int leftPadding, int rightPadding) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field slidingTabIndicatorField;
        try {
            // The tab container is not exposed publicly, so it is read via reflection
            slidingTabIndicatorField = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            slidingTabIndicatorField.setAccessible(true);
            LinearLayout slidingTabIndicator = (LinearLayout) slidingTabIndicatorField.get(tabLayout);
            // Values are converted from dp to pixels once, outside the loop, and reused for each
            // tab.
            int leftMargin = TPScreenUtils.dp2px(leftPadding);
            int rightPaddingPx = TPScreenUtils.dp2px(rightPadding);
            if (slidingTabIndicator != null) {
                for (int i = 0; i < slidingTabIndicator.getChildCount(); i++) {
                    slidingTabIndicator.getChildAt(i).setPadding(0, 0, 0, 0);
                    // A new LayoutParams replaces the tab's existing one, so any earlier margins
                    // or weights on the tab are discarded.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.rightMargin = rightPaddingPx;
                    slidingTabIndicator.getChildAt(i).setLayoutParams(layoutParams);
                    slidingTabIndicator.getChildAt(i).invalidate();
                }
            }
        } catch (Exception e) {
            TPLog.e(TAG, e.toString());
        }
    }


    @Override
    public void onBackPressed() {
        // Back first leaves edit mode and stays on the screen; only a press outside edit mode
        // closes the activity.
        if (getViewModel().isEditMode()) {
            getViewModel().setEditMode(false);
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        TrackProxy.INSTANCE.onViewClicked(view);
        int viewId = view.getId();
        if (viewId == ViewIds.back_iv) {
            finish();
        } else if (viewId == ViewIds.select_all_tv) {
            // Select-all flips on the current tab's state: if every item there is marked, all are
            // unmarked, otherwise all are marked.
            boolean favor = !getViewModel().isAllFavored(mTabSelected);
            getViewModel().setAllFavor(favor, mTabSelected);
            // All three adapters redraw their full range with their check payloads, since which
            // lists setAllFavor changed depends on the view model.
            mInfoAdapter.notifyItemRangeChanged(0, getViewModel().getFavoriteProductList().size(),
                    "product_payloads");
            mProductAdapter.notifyItemRangeChanged(0, getViewModel().getFavoriteInfoList().size(),
                    "info_payloads");
            mVideoAdapter.notifyItemRangeChanged(0, getViewModel().getFavoriteVideoList().size(),
                    "info_payloads");
            mTvSelect.setText(favor ? getResources().getString(StringRes.deselect_all) : getResources().getString(StringRes.select_all));
            updateDeleteBar();
        } else if (viewId == ViewIds.edit_tv) {
            getViewModel().setEditMode(!getViewModel().isEditMode());
            setEditMode(getViewModel().isEditMode());
        } else if (viewId == ViewIds.delete_btn) {
            // Asks the view model to remove the marked items of each list; the removed indices
            // come back through the LiveData observers registered in observeViewModel.
            getViewModel().refreshProductResult(this);

            getViewModel().refreshInfoResult(this);

            getViewModel().refreshVideoResult(this);

            // The count is read before setEditMode(false) resets it to 0, so the toast appears
            // only when something was marked.
            if (getViewModel().getFavorCount() > 0) {
                showToast(getString(StringRes.delete_success));
            }
            getViewModel().setEditMode(false);
            setEditMode(false);

            updateCurrentPageState();
        } else if (viewId == ViewIds.popup_delete) {
            // Dismissing first also restores the highlighted row's background through the dismiss
            // listener.
            mPopupWindow.dismiss();
            if (mTabSelected == 0) {
                getViewModel().deleteInfo(this, mPopupItemSelected);
            } else if (mTabSelected == 2) {
                getViewModel().deleteProduct(this, mPopupItemSelected);
            } else if (mTabSelected == 1) {
                getViewModel().deleteVideo(this, mPopupItemSelected);
            }
            showToast(getString(StringRes.delete_success));
            // Recomputes the empty hint, for example after the last item of the current tab is
            // deleted.
            updateCurrentPageState();
        }
    }

    /**
     * Applies an edit-mode change to the header and all three adapters, then zeroes the marked
     * count so the delete bar starts from "delete" with the disabled background.
     */
    public final void setEditMode(boolean edit) {
        updateEditHeader(edit);
        mProductAdapter.setCheckMode(edit);
        mInfoAdapter.setCheckMode(edit);
        mVideoAdapter.setCheckMode(edit);
        getViewModel().setFavorCount(0);
        updateDeleteBar();
    }

    public final void updateEditHeader(boolean edit) {
        if (edit) {
            mTvEdit.setText(getString(StringRes.edit_done));
            mIvBack.setVisibility(View.GONE);
            mTvSelect.setVisibility(View.VISIBLE);
            mTvSelect.setText(getResources().getString(StringRes.select_all));
            // Entering edit mode clears every mark, so each edit session starts with nothing
            // selected.
            getViewModel().clearFavorites();
        } else {
            mTvEdit.setText(getString(StringRes.edit));
            mTvSelect.setVisibility(View.GONE);
            mIvBack.setVisibility(View.VISIBLE);
            mIvBack.setImageResource(DrawableRes.back_icon);
        }
    }

    public final void updateSelectText() {
        if (getViewModel().isAllFavored(mTabSelected)) {
            mTvSelect.setText(getResources().getString(StringRes.deselect_all));
        } else {
            mTvSelect.setText(getResources().getString(StringRes.select_all));
        }
    }

    /**
     * Shows the delete bar only in edit mode. With a count above zero, the button uses the enabled
     * background and a formatted label with that count.
     */
    public final void updateDeleteBar() {
        if (getViewModel().isEditMode()) {
            mDeleteContent.setVisibility(View.VISIBLE);
            if (getViewModel().getFavorCount() > 0) {
                mBtnDelete.setBackgroundResource(DrawableRes.delete_btn_enabled_bg);
                mBtnDelete.setText(getResources().getString(StringRes.delete_with_count, getViewModel().getFavorCount()));
            } else {
                mBtnDelete.setBackgroundResource(DrawableRes.delete_btn_disabled_bg);
                mBtnDelete.setText(getResources().getString(StringRes.delete));
            }
        } else {
            mDeleteContent.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the pressed row's content view and opens an AnchoredPopupWindow positioned from
     * the owner view and the xMax and yMax values. The popup's delete button reports back to
     * onClick.
     */
    public final void showMorePopup(int position, View owner, int xMax, int yMax) {
        View popupView = LayoutInflater.from(this).inflate(LayoutIds.popup_favorite_delete, null);
        View btnMore = popupView.findViewById(ViewIds.popup_delete);
        // Highlight the long-click item
        mHighlightView = owner.findViewById(ViewIds.item_content);
        btnMore.setOnClickListener(this);
        // set background to highlight
        mHighlightView.setBackgroundResource(ColorRes.item_highlight_bg);
        // A new popup is built on every long press, and mHighlightView is overwritten each time.
        mPopupWindow = new AnchoredPopupWindow(this, popupView, owner, xMax, yMax);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mHighlightView.setBackgroundResource(ColorRes.item_normal_bg);
            }
        });
        // Saved so the popup_delete branch of onClick knows which row to remove on the current
        // tab.
        mPopupItemSelected = position;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        onTabChanged(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Restyles the previous tab as unselected and the new one as selected, then updates the
     * select-all text and empty state for the new page.
     */
    public final void onTabChanged(int position) {
        if (mTabSelected != position) {
            TabLayout.Tab tabSelected = mTabLayout.getTabAt(mTabSelected);
            if (tabSelected != null) {
                View tabView = tabSelected.getCustomView();
                if (tabView instanceof TextView) {
                    TextView tabTextView = (TextView) tabView;
                    tabTextView.getPaint().setFakeBoldText(false);
                    tabTextView.setAlpha(0.6f);
                    tabTextView.postInvalidate();
                }
            }
            // mTabSelected must change between the two restyles, because the first block reads the
            // old index and the rest of the method reads the new one.
            mTabSelected = position;
            TabLayout.Tab tab = mTabLayout.getTabAt(position);
            if (tab != null) {
                View tabView = tab.getCustomView();
                if (tabView instanceof TextView) {
                    TextView tabTextView = (TextView) tab.getCustomView();
                    tabTextView.getPaint().setFakeBoldText(true);
                    tabTextView.setAlpha(1.0f);
                    tabTextView.postInvalidate();
                }
            }
            updateSelectText();
            updateCurrentPageState();
        }
    }

    // Shows the list or the empty hint of the current page and enables the header actions accordingly
    public final void updateCurrentPageState() {
        // Before any page has been instantiated there is nothing to update.
        if (mPageView == null || mPageView.size() == 0) {
            return;
        }
        View pageView = mPageView.get(mTabSelected).get();
        View favoritesList = pageView.findViewById(ViewIds.recycler_view);
        View emptyHint = pageView.findViewById(ViewIds.empty_layout);
        // An empty tab shows the hint instead of the list and disables Edit and Select, greying
        // their text; a non-empty tab re-enables both with their normal colours.
        if (getViewModel().isTabEmpty(mTabSelected)) {
            favoritesList.setVisibility(View.GONE);
            emptyHint.setVisibility(View.VISIBLE);
            mTvEdit.setEnabled(false);
            mTvSelect.setEnabled(false);
            mTvEdit.setTextColor(ContextCompat.getColor(this, ColorRes.text_disabled));
            mTvSelect.setTextColor(ContextCompat.getColor(this, ColorRes.text_disabled));
        } else {
            favoritesList.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
            mTvEdit.setEnabled(true);
            mTvEdit.setTextColor(ContextCompat.getColor(this, ColorRes.edit_text));
            mTvSelect.setEnabled(true);
            mTvSelect.setTextColor(ContextCompat.getColor(this, ColorRes.select_text));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When the recovery helper reports that it finished this activity, super.onCreate is
        // skipped and the method returns immediately.
        appRestoredFinished = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (appRestoredFinished) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The same flag is handed to the helper, which decides whether super.onDestroy runs.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, appRestoredFinished)) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes keep the tab styling and mTabSelected in step with the visible page.
        onTabChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @NonNull
    @Override
    public MainLayoutBinding createBinding() {
        return MainLayoutBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    public FavoriteViewModel createViewModel() {
        // Obtains the view model through a ViewModelProvider scoped to this activity.
        return new ViewModelProvider(this).get(FavoriteViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the lists on each resume, for example after an item is unfavored on a detail
        // screen. Every adapter is then fully rebound, and the empty state is recomputed.
        getViewModel().loadData(this);
        mProductAdapter.notifyDataSetChanged();
        mInfoAdapter.notifyDataSetChanged();
        mVideoAdapter.notifyDataSetChanged();
        updateCurrentPageState();
    }
}
