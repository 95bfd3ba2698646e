/*
 * Shows a list of images full-screen in a pager above a horizontal thumbnail strip, and lets the
 * user toggle which of them stay selected before returning. The list given to start or startAt
 * becomes mediaList, with one ImagePreviewFragment per entry, and also the initial selectedMedia.
 * currentPosition ties the pager, the thumbnail indicator and the top check badge together. Page
 * changes move the indicator through payload updates, and every toggle runs refreshSelection,
 * which redraws the badge, the current thumbnail's mask and the confirm button. The selection is
 * kept across recreation as indices into mediaList, and it is returned with result code 1 on
 * confirm or 0 on back.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.l_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.view.viewpager.ViewPager;
import com.jaltatia.tplibcomm.util.imagepicker.Media;

import java.util.ArrayList;
import java.util.List;

import viewutils.CountDownViewUtil;

import imageloader.ImageLoader;

import pickercallback.SingleTapListener;

import res.Colors;
import settingres.Ids;
import res.Layouts;
import res.Strings;

/**
 * 多张图片选择预览界面
 */
public class ImagePreviewActivity extends CommonBaseActivity implements SingleTapListener {

    /**
     * Items the user keeps checked, in the order they were checked; that order gives the number on
     * the check badge, and this list is what both result paths return.
     */
    public ArrayList<Media> selectedMedia;

    public ImageView backButton;
    public FrameLayout checkContainer;
    public TextView selectedIndexText;
    public ImageView checkIcon;
    public ConstraintLayout toolbarLayout;
    public TextView confirmButton;
    //切屏用
    public ViewPager viewPager;
    /**
     * Holds one ImagePreviewFragment per mediaList entry in the same order, so a pager position
     * and a mediaList index refer to the same image.
     */
    public ArrayList<Fragment> fragments;

    //切屏时自动显示底部缩略图
    public RecyclerView thumbnailList;
    public ThumbnailAdapter thumbnailAdapter;
    /**
     * The full list passed in; it never changes and is the index space for currentPosition, the
     * thumbnails and the saved state.
     */
    public ArrayList<Media> mediaList;

    /**
     * Index into mediaList of the page on screen; it starts from extra_pre_cur_pos or saved state
     * and is updated afterwards only in onPageSelected.
     */
    public int currentPosition;

    @Override
    public int getStatusBarColorRes() {
        return Colors.preview_background;
    }

    /*
     * 点击跳转的初始化方法
     */
    public static void start(Activity context, ArrayList<Media> rawMediaList) {
        Intent preview = new Intent(context, ImagePreviewActivity.class);
        preview.putExtra("extra_pre_raw_list", rawMediaList);
        context.startActivityForResult(preview, 1804);
    }

    /*
     * 点击跳转的初始化方法，并设置初始播放页面
     */
    public static void startAt(Activity context, ArrayList<Media> rawMediaList, int pos) {
        Intent preview = new Intent(context, ImagePreviewActivity.class);
        preview.putExtra("extra_pre_raw_list", rawMediaList);
        preview.putExtra("extra_pre_cur_pos", pos);
        context.startActivityForResult(preview, 1804);
    }

    /**
     * 在回去时调用，有确认or取消
     *
     * @param confirm 是否是确定
     */
    public final void finishWithResult(boolean confirm) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("extra_select_media_list", selectedMedia);
        setResult(confirm ? 1 : 0, intent);
        finish();
    }

    public final void initTopViews() {
        backButton = findViewById(Ids.back_button);
        checkContainer = findViewById(Ids.check_layout);
        selectedIndexText = findViewById(Ids.check_index_text);
        checkIcon = findViewById(Ids.check_icon);
        CountDownViewUtil.setOnClickListener(this, backButton, checkContainer);
        refreshSelection();
    }

    /**
     * Everything starts selected: selectedMedia is a separate copy of mediaList, so toggling never
     * changes the pager's own list.
     */
    public final void initData() {
        mediaList = getIntent().getParcelableArrayListExtra("extra_pre_raw_list");
        //多选集合
        selectedMedia = new ArrayList<>();
        selectedMedia.addAll(mediaList);
        fragments = new ArrayList<>();
        //遍历集合中的图片进行大预览展示
        for (Media media : mediaList) {
            ImagePreviewFragment fragment = ImagePreviewFragment.newInstance(media);
            fragment.setListener(this);
            fragments.add(fragment);
        }
        thumbnailAdapter = new ThumbnailAdapter();
        //获取初始播放位置，默认位置是0
        currentPosition = getIntent().getIntExtra("extra_pre_cur_pos", 0);
    }

    @Override
    public void onToggleToolbar() {
        // If the toolbar is showing, it is hidden together with the two top controls; otherwise
        // all three are shown, so each single tap on a page flips them.
        boolean hidden = toolbarLayout.getVisibility() == View.VISIBLE;
        int visibility = hidden ? View.GONE : View.VISIBLE;
        CountDownViewUtil.setVisibility(visibility, toolbarLayout, backButton, checkContainer);
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    public final void initThumbnails() {
        toolbarLayout = findViewById(Ids.toolbar_layout);
        thumbnailList = findViewById(Ids.image_recycler_view);
        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailList.setAdapter(thumbnailAdapter);
        //缩略图列表
        thumbnailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Both the system back and the top back button return the selection with code 0 instead of
        // discarding it.
        finishWithResult(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.back_button) {
            //返回按钮
            onBackPressed();
        } else if (id == Ids.check_layout) {
            //点击选择
            toggleSelection();
        } else if (id == Ids.confirm_button) {
            //点击确定按钮
            finishWithResult(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Restores the selection from the saved indices after initData has rebuilt mediaList from
        // the same intent, so each index maps back to the same item; for mediaList [A,B,C] and
        // saved [2,0] the selection becomes [C,A], keeping its order and therefore its badge
        // numbers.
        if (savedInstanceState != null) {
            ArrayList<Integer> selectedIdx = savedInstanceState.getIntegerArrayList("state_selected_idx");
            if (selectedIdx != null) {
                selectedMedia.clear();
                for (int idx : selectedIdx) {
                    selectedMedia.add(mediaList.get(idx));
                }
            }
            // Falls back to the intent's starting page when no position was saved.
            currentPosition = savedInstanceState.getInt("state_cur_pos", currentPosition);
        }
        setContentView(Layouts.activity_image_preview);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores positions rather than Media objects; indexOf gives the index of the first equal
        // entry in mediaList.
        ArrayList<Integer> selectedIdx = new ArrayList<>();
        for (Media media : selectedMedia) {
            selectedIdx.add(mediaList.indexOf(media));
        }
        outState.putIntegerArrayList("state_selected_idx", selectedIdx);
        outState.putInt("state_cur_pos", currentPosition);
    }

    public final void initConfirm() {
        confirmButton = findViewById(Ids.confirm_button);
        CountDownViewUtil.setOnClickListener(this, confirmButton);

        refreshConfirm();
    }

    /**
     * Order matters: initConfirm runs first because initTopViews triggers refreshSelection, which
     * writes to confirmButton, and the pager must exist before post() is called on it.
     */
    public final void initViews() {
        // 初始化各个部分
        initConfirm();
        initTopViews();
        initPager();
        initThumbnails();

        //延迟跳转到初始图片
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Posted rather than called directly, so the jump happens only after onCreate has
                // finished wiring up the pager, the thumbnails and the indicator.
                viewPager.setCurrentItem(currentPosition);
            }
        });

    }


    /**
     * 初始化图片的预览显示
     */
    public final void initPager() {
        viewPager = findViewById(Ids.view_pager);
        // The second argument 1 is passed to l_2 as it stands; the overridden a returns the
        // prebuilt fragment for a position, and getCount matches the size of fragments.
        viewPager.setAdapter(new l_2(getSupportFragmentManager(), 1) {
            @Override
            public Fragment a(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the indicator on the old page before currentPosition moves, then shows it
                // on the new page and scrolls the strip there, so exactly one thumbnail stays
                // marked.
                thumbnailAdapter.notifyHideCheck(currentPosition);
                currentPosition = position;
                thumbnailAdapter.notifyShowCheck(position);
                thumbnailList.smoothScrollToPosition(position);
                refreshSelection();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Removing an item renumbers the later picks, and adding appends to the end: with the
     * selection [A,B,C], unchecking A and then checking it again gives [B,C,A], so A's badge
     * changes from 1 to 3.
     */
    public final void toggleSelection() {
        Media media = mediaList.get(currentPosition);
        if (selectedMedia.contains(media))
            selectedMedia.remove(media);
        else
            selectedMedia.add(media);
        refreshSelection();
    }

    public final void refreshSelection() {
        // currentPosition has to index mediaList here.
        Media media = mediaList.get(currentPosition);
        if (selectedMedia.contains(media)) {
            selectedIndexText.setVisibility(View.VISIBLE);
            // The badge number is the item's 1-based place in selectedMedia; the loop has no
            // break, so the last equal entry wins.
            for (int i = 0; i < selectedMedia.size(); i++) {
                Media currentMedia = selectedMedia.get(i);
                if (currentMedia.equals(media))
                    selectedIndexText.setText(String.valueOf(i + 1));
            }
        } else {
            selectedIndexText.setVisibility(View.GONE);
        }
        // The empty check icon and the number badge are shown alternately, never together.
        checkIcon.setVisibility(selectedMedia.contains(media) ? View.GONE : View.VISIBLE);
        // Only the current thumbnail's mask is refreshed, through a payload, instead of rebinding
        // it and reloading its image.
        thumbnailAdapter.notifyRefreshCheck(currentPosition);
        refreshConfirm();
    }

    public final void refreshConfirm() {
        int selectedSize = selectedMedia.size();
        // With nothing selected, confirm is disabled and shows the plain label; otherwise the
        // label carries the count, so keeping 2 of 3 shows the with-count text for 2.
        if (selectedSize == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setText(Strings.image_picker_confirm);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setText(getString(Strings.image_picker_confirm_with_count, selectedSize));
        }
    }

    @Override
    public void onEmptyInit() {

    }

    /**
     * Adapter for the thumbnail strip over mediaList; its marker payloads let notifyItemChanged
     * update one part of a thumbnail without a full rebind.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

        /**
         * Plain Object instances, so equals is identity and each payload matches only itself.
         */
        public final Object payloadShowCheck = new Object();
        public final Object payloadHideCheck = new Object();
        public final Object payloadRefreshCheck = new Object();

        @Override
        public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
            Media media = mediaList.get(position);
            ImageLoader.getInstance().loadImage(ImagePreviewActivity.this, media.path, holder.photoView, null);
            // The current-page indicator and the mask for unselected items are both derived at
            // bind time from currentPosition and selectedMedia.
            holder.currentIndicator.setVisibility(position == currentPosition ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps the pager without animation to the position captured when this view
                    // was bound.
                    viewPager.setCurrentItem(position, false);
                }
            });
            holder.selectMask.setVisibility(selectedMedia.contains(media) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onBindViewHolder(ThumbnailViewHolder holder, int position, List<Object> payloads) {
            // Empty payloads mean a full change, so this falls back to the full bind and the loop
            // below has nothing to apply.
            if (payloads.size() == 0)
                onBindViewHolder(holder, position);
            for (Object payload : payloads) {
                if (payload.equals(payloadShowCheck))
                    holder.currentIndicator.setVisibility(View.VISIBLE);
                else if (payload.equals(payloadHideCheck))
                    holder.currentIndicator.setVisibility(View.GONE);
                else if (payload.equals(payloadRefreshCheck)) {
                    // Only the mask is recomputed, using the live selection.
                    Media media = mediaList.get(position);
                    holder.selectMask.setVisibility(selectedMedia.contains(media) ? View.GONE : View.VISIBLE);
                }
            }
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(Layouts.item_image_thumbnail, parent, false);
            return new ThumbnailViewHolder(v);
        }

        //显示当前项的指示器
        public void notifyShowCheck(int position) {
            notifyItemChanged(position, payloadShowCheck);
        }

        //隐藏当前项的指示器
        public void notifyHideCheck(int position) {
            notifyItemChanged(position, payloadHideCheck);
        }

        public void notifyRefreshCheck(int position) {
            notifyItemChanged(position, payloadRefreshCheck);
        }

        @Override
        public int getItemCount() {
            return mediaList.size();
        }

        public class ThumbnailViewHolder extends RecyclerView.ViewHolder {

            public ImageView photoView;
            public ImageView currentIndicator;
            public View selectMask;

            public ThumbnailViewHolder(View itemView) {
                super(itemView);
                photoView = itemView.findViewById(Ids.thumbnail_image);
                currentIndicator = itemView.findViewById(Ids.current_indicator);
                selectMask = (ImageView) itemView.findViewById(Ids.select_mask);
            }
        }
    }
}
