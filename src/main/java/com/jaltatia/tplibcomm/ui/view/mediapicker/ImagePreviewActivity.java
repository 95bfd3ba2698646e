/*
 * A full-screen media previewer with a selection step. launch or launchSelectMode put the media
 * list and flags into the Intent. onCreate reads them through initData, which starts with every
 * item selected and builds one preview fragment per item. onCreate then restores any saved
 * selection and calls initUi. The ViewPager, the horizontal thumbnail strip and the selection
 * controls all share mCurPos and mSelectMediaList, so a page swipe, a thumbnail tap or the select
 * toggle keeps the pager, the strip and the controls in step. The confirm and back actions return
 * the selected list as the activity result.
 */
package com.jaltatia.tplibcomm.ui.view.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import app.res.ColorRes;
import res.LayoutIds;
import app.resources5.ResourceIds;
import app.resources5.ResourceIds2;
import app.ui.binding.MainPageBinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.filemanager.MultiMediaBean;
import com.jaltatia.image.imageloader.TPImageLoaderListener;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.imageview.MatrixImageView;
import androidx.viewpager.widget.ViewPager;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.viewbinding.ViewBinding;
import tracelog.MethodTrace;

/**
 * In each method that calls MethodTrace.enter, every return path calls MethodTrace.exit with the
 * same number, including early returns. Keep that pairing when adding returns.
 */
public class ImagePreviewActivity extends CommonBaseActivity implements MatrixImageView.MatrixSingleTapListener {

    /**
     * The full input list in its Intent order. Thumbnail positions, fragment positions and mCurPos
     * all index into this list.
     */
    public ArrayList<MultiMediaBean> rawMediaList;

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(84355);
        // onCreate later casts getBinding() to MainPageBinding, so this must keep returning that
        // binding type.
        MainPageBinding viewBinding =  inflateBinding();
        MethodTrace.exit(84355);
        return viewBinding;
    }

    public static final String EXTRA_SELECT_MEDIA_LIST   = "extra_select_media_list";

    public static final String EXTRA_PRE_ONLY_IMAGE      = "extra_pre_only_image";
    public static final String EXTRA_SELECT_ONE_FILE     = "extra_select_one_file_mode";
    public static final String EXTRA_PRE_RAW_LIST        = "extra_pre_raw_list";
    public static final String EXTRA_PRE_CUR_POS         = "extra_pre_cur_pos";
    public static final String EXTRA_UPLOAD_BTN_TEXT     = "extra_upload_btn_text";

    /**
     * Both launchers use this request code, so the caller's onActivityResult receives it together
     * with the selection result.
     */
    private final static int REQUEST_CODE_IMG_PREVIEW    = 0x70c;

    public ViewPager                                     mViewPager;
    public ArrayList<Fragment>                           mFragments;

    public PreviewAdapter                                mAdapter;

    public RecyclerView                                  mThumbnailList;
    public ConstraintLayout                              mBarLayout;
    public ImageView                                     mBackBtn;
    /**
     * The selection kept in the order items were picked. An item's index plus one is the number
     * shown on its select badge.
     */
    public ArrayList<MultiMediaBean>                     mSelectMediaList;

    public FrameLayout                                   mSelectBtnLayout;
    public TextView                                      mSelectedNumTv;
    public ImageView                                     mSelectOneTv;
    public ImageView                                     mSelectIv;
    public TextView                                      mConfirmBtn;

    public int                                           mCurPos;
    public boolean                                       mOnlyImage;
    public boolean                                       mSelectOneMode;
    public String                                        mUploadBtnText;
    /**
     * Holds the recoverAndFinish result so that onDestroy can pass it to restoreActivity.
     */
    public boolean intercepted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(84318);
        // When recovery takes over, onCreate returns before super.onCreate, initData and initUi,
        // so none of the views or lists are built.
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercepted){
            MethodTrace.exit(84318);
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run before the restore block and before initUi, because it creates the lists,
        // fragments and adapter that both of them use.
        initData();
        if (savedInstanceState != null) {
            // Saved indices are mapped back through rawMediaList in their saved order, which
            // replaces the all-selected default. For example, raw [A,B,C] with selection [C,A] is
            // saved as [2,0] and restored as [C,A], so the badge numbers stay the same.
            ArrayList<Integer> selectedIdx = savedInstanceState.getIntegerArrayList("state_selected_idx");
            if (selectedIdx != null) {
                mSelectMediaList.clear();
                for (int idx : selectedIdx) {
                    mSelectMediaList.add(rawMediaList.get(idx));
                }
            }
            // Falls back to the Intent position if no position was saved.
            mCurPos = savedInstanceState.getInt("state_cur_pos", mCurPos);
        }
        setContentView(((MainPageBinding)getBinding()).getRootLayout());
        initUi();
        MethodTrace.exit(84318);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<Integer> selectedIdx = new ArrayList<>();
        for (MultiMediaBean media : mSelectMediaList) {
            // Stores positions in rawMediaList rather than the beans themselves, and in selection
            // order, so onCreate can rebuild the same ordered selection.
            selectedIdx.add(rawMediaList.indexOf(media));
        }
        outState.putIntegerArrayList("state_selected_idx", selectedIdx);
        outState.putInt("state_cur_pos", mCurPos);
    }

    public MainPageBinding inflateBinding()
    {
        MethodTrace.enter(84319);
        MainPageBinding viewBinding = MainPageBinding.inflate(getLayoutInflater());
        MethodTrace.exit(84319);
        return viewBinding;
    }

    @Override
    public void initView() {
    }

    public final void initData() {
        MethodTrace.enter(84326);
        rawMediaList = getIntent().getParcelableArrayListExtra(EXTRA_PRE_RAW_LIST);

        mSelectMediaList = new ArrayList<>();
        // Every item starts out selected. A launch therefore confirms the whole input unless the
        // user deselects items.
        mSelectMediaList.addAll(rawMediaList);

        mFragments = new ArrayList<>();

        for(MultiMediaBean bean : rawMediaList) {
            // Each fragment gets this activity as its single-tap listener before its view exists,
            // which is when the fragment applies the listener.
            ImagePreviewFragment fragment = ImagePreviewFragment.newInstance(bean);
            fragment.setSingleTapListener(this);
            mFragments.add(fragment);
        }

        mAdapter = new PreviewAdapter();
        // launchSelectMode never sets this extra, so select mode always opens on item 0.
        mCurPos = getIntent().getIntExtra(EXTRA_PRE_CUR_POS, 0);

        // Defaults to image-only wording on the confirm button, and launch relies on this default.
        mOnlyImage = getIntent().getBooleanExtra(EXTRA_PRE_ONLY_IMAGE, true);
        mSelectOneMode = getIntent().getBooleanExtra(EXTRA_SELECT_ONE_FILE, false);
        mUploadBtnText = getIntent().getStringExtra(EXTRA_UPLOAD_BTN_TEXT);
        MethodTrace.exit(84326);
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public int getNavigationBarColor()
    {
        return ColorRes.previewNavigationBar;
    }

    public final void initUi() {
        MethodTrace.enter(84327);
        // Runs first because initViews calls updateSelectionViews, which in turn calls
        // updateConfirmButton and needs mConfirmBtn.
        initConfirmBtn();
        initViews();
        initViewPager();
        initRecyclerView();

        // Posting delays the jump until the pager has been attached and laid out with its adapter.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(84263);
                mViewPager.setCurrentItem(mCurPos);
                MethodTrace.exit(84263);
            }
        });
        MethodTrace.exit(84327);
    }

    public final void initViews() {
        MethodTrace.enter(84328);
        mBackBtn = findViewById(ResourceIds.backIv);
        mSelectBtnLayout = findViewById(ResourceIds.selectLayout);
        mSelectedNumTv = findViewById(ResourceIds.selectedNumTv);
        mSelectOneTv = findViewById(ResourceIds.selectOneIv);
        mSelectIv = findViewById(ResourceIds.selectIv);

        // Both views send their clicks to this activity's onClick.
        TPViewUtils.setOnClickListenerTo(this, mBackBtn, mSelectBtnLayout);

        updateSelectionViews();
        MethodTrace.exit(84328);
    }
    public final void initViewPager() {
        MethodTrace.enter(84329);
        mViewPager = (ViewPager) findViewById(ResourceIds.viewPager);
        // The adapter hands out the fragments built in initData, so the page count always equals
        // the raw list size. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page
        // resumed.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                MethodTrace.enter(84266);
                Fragment fragment = mFragments.get(position);
                MethodTrace.exit(84266);
                return fragment;
            }

            @Override
            public int getCount() {
                MethodTrace.enter(84267);
                int counter = mFragments.size();
                MethodTrace.exit(84267);
                return counter;
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MethodTrace.enter(84272);
                // Hides the indicator at the old position before mCurPos is overwritten. Reversing
                // these steps would leave the old thumbnail marked.
                mAdapter.notifyHideItem(mCurPos);
                mCurPos = position;
                mAdapter.notifyShowItem(position);

                // Keeps the selected thumbnail scrolled into view. The badge and mask then follow
                // the new current item.
                mThumbnailList.smoothScrollToPosition(position);
                updateSelectionViews();
                MethodTrace.exit(84272);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        MethodTrace.exit(84329);
    }

    public final void initRecyclerView() {
        MethodTrace.enter(84330);
        mBarLayout = (ConstraintLayout) findViewById(ResourceIds.barLayout);
        mThumbnailList = (RecyclerView) findViewById(ResourceIds.thumbnailRv);
        // The thumbnails are laid out as one horizontal, non-reversed row.
        mThumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mThumbnailList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        MethodTrace.exit(84330);
    }

    /**
     * Thumbnail strip over rawMediaList. Partial updates use payload objects, so moving the
     * current marker or changing selection refreshes one view only, without reloading its image.
     */
    public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {

        public final Object payloadShow;
        public final Object payloadHide;
        public final Object payloadSelect;

        public PreviewAdapter() {
            MethodTrace.enter(84294);
            // Plain Objects compare only by identity with equals, so each payload matches only
            // this exact instance in bindPayloads.
            payloadShow = new Object();
            payloadHide = new Object();
            payloadSelect = new Object();
            MethodTrace.exit(84294);
        }

        public class PreviewViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;
            public ImageView errorIcon;
            public ImageView currentIndicator;
            public View selectedMask;

            public PreviewViewHolder(View itemView) {
                super(itemView);
                MethodTrace.enter(84288);
                thumbnail = itemView.findViewById(ResourceIds.thumbnailIv);
                errorIcon = itemView.findViewById(ResourceIds.errorIv);
                currentIndicator = itemView.findViewById(ResourceIds.currentIndicatorIv);
                selectedMask = itemView.findViewById(ResourceIds.selectedMaskView);
                MethodTrace.exit(84288);
            }
        }

        public PreviewViewHolder createItem(ViewGroup parent, int viewType) {
            MethodTrace.enter(84295);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(LayoutIds.thumbnailItem, parent, false);
            PreviewViewHolder holder = new PreviewViewHolder(view);
            MethodTrace.exit(84295);
            return holder;
        }

        public void bindItem(PreviewViewHolder holder, int position) {
            MethodTrace.enter(84296);
            // Out-of-range positions leave the holder untouched.
            if (0 <= position && position < rawMediaList.size()) {
                MultiMediaBean item = rawMediaList.get(position);

                // 加载缩略图
                TPImageLoaderUtil.getInstance().loadImgWithListener(ImagePreviewActivity.this, item.getPath(), holder.thumbnail,
                        new TPImageLoaderListener() {
                            @Override
                            public void onLoadFail() {
                                MethodTrace.enter(84276);
                                holder.errorIcon.setVisibility(View.VISIBLE);
                                holder.thumbnail.setVisibility(View.GONE);
                                MethodTrace.exit(84276);
                            }

                            @Override
                            public void onLoadSuccess(Drawable drawable) {
                                MethodTrace.enter(84278);
                                holder.errorIcon.setVisibility(View.GONE);
                                holder.thumbnail.setVisibility(View.VISIBLE);
                                MethodTrace.exit(84278);
                            }
                        }, null);

                // 只显示当前的索引
                holder.currentIndicator.setVisibility(position == mCurPos ? View.VISIBLE : View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(84283);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        // Jumps without animation. The page change then fires onPageSelected,
                        // which moves the indicator and updates the selection views.
                        mViewPager.setCurrentItem(position, false);
                        MethodTrace.exit(84283);
                    }
                });

                // 非选中的显示覆盖层
                holder.selectedMask.setVisibility(mSelectMediaList.contains(item) ? View.GONE : View.VISIBLE);
            }
            MethodTrace.exit(84296);
        }

        public void bindPayloads(PreviewViewHolder holder, int position, List<Object> payloads) {
            MethodTrace.enter(84300);
            // An empty payload list means a full rebind was requested. Otherwise only the named
            // parts change, in list order: for example, [hide, show] ends with the indicator
            // visible.
            if (payloads.isEmpty()) {
                bindItem(holder, position);
            }
            for (Object payload : payloads) {
                if (payload.equals(payloadShow)) {
                    holder.currentIndicator.setVisibility(View.VISIBLE);
                } else if (payload.equals(payloadHide)) {
                    holder.currentIndicator.setVisibility(View.GONE);
                } else if (payload.equals(payloadSelect) && 0 <= position && position < rawMediaList.size()) {
                    MultiMediaBean item = rawMediaList.get(position);
                    holder.selectedMask.setVisibility(mSelectMediaList.contains(item) ? View.GONE : View.VISIBLE);
                }
            }
            MethodTrace.exit(84300);
        }

        @Override
        public int getItemCount() {
            MethodTrace.enter(84302);
            int counter = rawMediaList.size();
            MethodTrace.exit(84302);
            return counter;
        }

        public void notifyShowItem(int position) {
            MethodTrace.enter(84304);
            notifyItemChanged(position, this.payloadShow);
            MethodTrace.exit(84304);
        }

        public void notifyHideItem(int position) {
            MethodTrace.enter(84305);
            notifyItemChanged(position, this.payloadHide);
            MethodTrace.exit(84305);
        }

        public void notifySelectChanged(int position) {
            MethodTrace.enter(84307);
            notifyItemChanged(position, this.payloadSelect);
            MethodTrace.exit(84307);
        }

        @Override
        public void onBindViewHolder(PreviewViewHolder holder, int position) {
            MethodTrace.enter(84309);
            bindItem(holder, position);
            MethodTrace.exit(84309);
        }

        @Override
        public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MethodTrace.enter(84310);
            PreviewViewHolder holder = createItem(parent, viewType);
            MethodTrace.exit(84310);
            return holder;
        }

        @Override
        public void onBindViewHolder(PreviewViewHolder holder, int position, List<Object> payloads) {
            MethodTrace.enter(84308);
            bindPayloads(holder, position, payloads);
            MethodTrace.exit(84308);
        }

    }

    public final void initConfirmBtn() {
        MethodTrace.enter(84338);
        mConfirmBtn = findViewById(ResourceIds.confirmBtn);
        TPViewUtils.setOnClickListenerTo(this, mConfirmBtn);
        updateConfirmButton();
        MethodTrace.exit(84338);
    }

    public final void finishWithResult(boolean isOk) {
        MethodTrace.enter(84343);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(EXTRA_SELECT_MEDIA_LIST, mSelectMediaList);
        // The result code is 1 for confirm and 0 for back. In both cases the current selection
        // travels in EXTRA_SELECT_MEDIA_LIST, so callers must check the code.
        setResult(isOk ? 1 : 0, intent);
        finish();
        MethodTrace.exit(84343);
    }

    /**
     * 切换当前素材的选中状态
     */
    public final void toggleSelection() {
        MethodTrace.enter(84333);
        // In select-one mode the selection is left unchanged and stays exactly as initData built
        // it.
        if (mSelectOneMode) {
            MethodTrace.exit(84333);
            return;
        }

        MultiMediaBean bean = rawMediaList.get(mCurPos);
        if (mSelectMediaList.contains(bean)) {
            // Removing and re-adding moves an item to the end. For example, with [A,B,C], toggling
            // A twice gives [B,C,A], so A's badge changes from 1 to 3.
            mSelectMediaList.remove(bean);
        } else {
            mSelectMediaList.add(bean);
        }

        updateSelectionViews();
        MethodTrace.exit(84333);
    }

    /**
     * 更新选择 UI
     */
    public final void updateSelectionViews() {
        MethodTrace.enter(84336);
        if (mSelectOneMode) {
            // In select-one mode only the single-select icon is shown. The numbered badge, the
            // select icon and the thumbnail masks are not updated.
            TPViewUtils.setVisibility(View.VISIBLE, mSelectOneTv);
        }
        else {
            // 选中素材，显示其在选择集中的位置，否则显示未选择
            MultiMediaBean curImg = rawMediaList.get(mCurPos);
            if (mSelectMediaList.contains(curImg)) {
                TPViewUtils.setVisibility(View.VISIBLE, mSelectedNumTv);
                // The loop does not break, so the badge shows the last matching index plus one.
                for (int i = 0; i < mSelectMediaList.size(); i++) {
                    if (mSelectMediaList.get(i).equals(curImg)) {
                        mSelectedNumTv.setText(String.valueOf(i + 1));
                    }
                }
            } else {
                TPViewUtils.setVisibility(View.GONE, mSelectedNumTv);
            }
            // The empty select marker is shown only while the current item is unselected, so it
            // and the numbered badge replace each other.
            TPViewUtils.setVisibility(mSelectMediaList.contains(curImg) ? View.GONE : View.VISIBLE, mSelectIv);

            mAdapter.notifySelectChanged(mCurPos);
        }

        updateConfirmButton();


        MethodTrace.exit(84336);
    }

    public final void updateConfirmButton() {
        MethodTrace.enter(84339);
        // Confirming is possible only while at least one item is selected.
        mConfirmBtn.setEnabled(!mSelectMediaList.isEmpty());

        // A non-empty custom label always wins over the built-in labels, and the count is then not
        // shown.
        if (mUploadBtnText != null && !mUploadBtnText.isEmpty()) {
            mConfirmBtn.setText(mUploadBtnText);
        } else if (mSelectMediaList.isEmpty()) {
            mConfirmBtn.setText(mOnlyImage ? ResourceIds2.confirmImage : ResourceIds2.confirmMedia);
        } else {
            // The count is formatted into the string. For example, three selected images give
            // confirmImageWithCount with 3.
            mConfirmBtn.setText(getString(mOnlyImage ? ResourceIds2.confirmImageWithCount : ResourceIds2.confirmMediaWithCount, mSelectMediaList.size()));
        }
        MethodTrace.exit(84339);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(84321);
        // Back is treated as a cancel but still returns the current selection.
        finishWithResult(false);
        MethodTrace.exit(84321);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(84341);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ResourceIds.backIv) {
            onBackPressed();
        } else if (id == ResourceIds.selectLayout) {
            toggleSelection();
        } else if (id == ResourceIds.confirmBtn) {
            finishWithResult(true);
        }
        MethodTrace.exit(84341);
    }

    @Override
    public void onMatrixSingleTap() {
        MethodTrace.enter(84346);
        boolean visible = mBarLayout.getVisibility() == View.VISIBLE;
        // Uses the bar's visibility to decide for all three views, so they show and hide together
        // even if one of them was changed separately.
        TPViewUtils.setVisibility(visible ? View.GONE : View.VISIBLE, mBarLayout, mBackBtn, mSelectBtnLayout);
        MethodTrace.exit(84346);
    }


    /**
     * input:    用于选择的资源集合
     * onlyImg:  是否仅选择图片
     * *
     */
    public static void launchSelectMode(Activity activity, ArrayList<MultiMediaBean> input, boolean onlyImg, boolean selectOne, String uploadBtnText) {
        MethodTrace.enter(84353);
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_PRE_RAW_LIST, input);
        intent.putExtra(EXTRA_PRE_ONLY_IMAGE, onlyImg);
        intent.putExtra(EXTRA_SELECT_ONE_FILE, selectOne);
        intent.putExtra(EXTRA_UPLOAD_BTN_TEXT, uploadBtnText);
        activity.startActivityForResult(intent, REQUEST_CODE_IMG_PREVIEW);
        MethodTrace.exit(84353);
    }

    /**
     * pos:  起始预览位置
     * *
     */
    public static void launch(Activity activity, ArrayList<MultiMediaBean> input, int pos) {
        MethodTrace.enter(84350);
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_PRE_RAW_LIST, input);
        intent.putExtra(EXTRA_PRE_CUR_POS, pos);
        activity.startActivityForResult(intent, REQUEST_CODE_IMG_PREVIEW);
        MethodTrace.exit(84350);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(84360);
        // When restoreActivity returns true, the method returns before super.onDestroy.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted)) {
            MethodTrace.exit(84360);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(84360);
    }
}
