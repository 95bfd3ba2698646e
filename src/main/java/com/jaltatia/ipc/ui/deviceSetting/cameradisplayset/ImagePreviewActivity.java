/*
 * Shows a list of media full screen in a swipeable pager, with a horizontal thumbnail strip and a
 * check control for the current page. Every item starts selected; the check control removes or
 * re-adds the current item, and the number on it is the item's place in the selection. The pager,
 * thumbnails, check views and upload button all read currentPos and selectedList, and thumbnail
 * updates use payload objects so that only the border or mask of one row is redrawn. Leaving
 * returns the selection with code 1 or 0, and the selection and page survive recreation as indices
 * into rawList.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.ImagePicker.Media;
import com.jaltatia.ipc.common.ViewPager;
import com.jaltatia.ipc.ui.message.MessageImageListener;

import lib.base.image.loader.ImageLoader;
import lib.base.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends BaseActivity implements MessageImageListener {

    /**
     * Full list from the caller; it is never changed, and thumbnails, pages and saved indices all
     * index into it.
     */
    private ArrayList<Media> rawList;
    private ViewPager pager;
    private ArrayList<Fragment> fragments;
    private ConstraintLayout bottomLayout;
    private RecyclerView thumbList;
    private ThumbAdapter thumbAdapter;
    /**
     * Ordered subset of rawList, kept in the order items were checked; that order gives the
     * numbers shown on the check.
     */
    private ArrayList<Media> selectedList;
    private TextView uploadBtn;
    /**
     * Index of the page on screen, defaulting to 0, and kept in step with the pager in
     * onPageSelected.
     */
    private int currentPos;

    private ImageView backIv;
    private TextView checkTv;
    private ImageView uncheckedIv;
    private FrameLayout checkLayout;

    private void initCheckViews() {
        backIv = findViewById(R.id.back_iv);
        checkLayout = findViewById(R.id.check_layout);
        checkTv = findViewById(R.id.check_tv);
        uncheckedIv = findViewById(R.id.unchecked_iv);
        ViewUtils.setOnClickListener(this, new View[]{
                backIv, checkLayout});
        // refreshCheckState also notifies thumbAdapter and updates uploadBtn, so both must already
        // exist at this point.
        refreshCheckState();
    }

    private void readIntentExtras() {
        rawList = getIntent().getParcelableArrayListExtra("extra_pre_raw_list");
        selectedList = new ArrayList<>();
        // A separate list, so toggling never changes rawList; every item starts selected.
        selectedList.addAll(rawList);
        fragments = new ArrayList<>();
        for (Media media : rawList) {
            // One fragment per item is created up front, and each one forwards single taps to this
            // activity.
            ImagePreviewFragment imageFragment = ImagePreviewFragment.newInstance(media);
            imageFragment.setListener(this);
            fragments.add(imageFragment);
        }
        thumbAdapter = new ThumbAdapter();
        // launchForResult passes no position, so in that case the preview opens at the first item.
        currentPos = getIntent().getIntExtra("extra_pre_cur_pos", 0);
    }

    private void initThumbList() {
        bottomLayout = findViewById(R.id.bottom_layout);
        thumbList = findViewById(R.id.recycle_view);
        thumbList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbList.setAdapter(thumbAdapter);
        thumbAdapter.notifyDataSetChanged();
    }

    private void initUploadBtn() {
        uploadBtn = findViewById(R.id.upload_btn);
        ViewUtils.setOnClickListener(this, new View[]{uploadBtn});
        refreshUploadBtn();

    }

    private void initViews() {
        // Order matters: initCheckViews needs uploadBtn and thumbAdapter, and setCurrentItem runs
        // last because the page change listener touches thumbList.
        initUploadBtn();
        initCheckViews();
        initPager();
        initThumbList();
        pager.setCurrentItem(currentPos);
    }

    private void initPager() {
        pager = findViewById(R.id.viewpager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old position gets maskPayload, which hides its current-item border, and the
                // new one gets currentPayload, which shows it.
                thumbAdapter.notifyMaskChanged(currentPos);
                currentPos = position;
                thumbAdapter.notifyCurrentChanged(currentPos);
                thumbList.smoothScrollToPosition(currentPos);
                refreshCheckState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private class ThumbAdapter extends RecyclerView.Adapter<ImagePreviewActivity.ThumbAdapter.ThumbHolder> {
        /**
         * Tokens for partial rebinds; each is matched with equals, which for a plain Object is
         * identity, and selects which part of a row to redraw.
         */
        final Object currentPayload = new Object();
        final Object maskPayload = new Object();
        final Object checkPayload = new Object();

        class ThumbHolder extends RecyclerView.ViewHolder {

            ImageView thumbIv;
            ImageView currentRectIv;
            View maskIv;

            ThumbHolder(View itemView) {
                super(itemView);

                thumbIv = itemView.findViewById(R.id.thumb_preview_iv);
                currentRectIv = itemView.findViewById(R.id.current_rect_iv);
                maskIv = (ImageView) itemView.findViewById(R.id.mask_iv);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbHolder holder, int position) {
            Media media = rawList.get(position);
            ImageLoader.getInstance().loadImage(ImagePreviewActivity.this, media.path, holder.thumbIv, null);
            holder.currentRectIv.setVisibility(position == currentPos ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.selectItem(position, false);
                }
            });
            // An item no longer in selectedList is covered by the mask.
            holder.maskIv.setVisibility(selectedList.contains(media) ? View.GONE : View.VISIBLE);
        }

        public void notifyMaskChanged(int position) {
            notifyItemChanged(position, maskPayload);
        }

        public void notifyCheckChanged(int position) {
            notifyItemChanged(position, checkPayload);
        }

        @Override
        public int getItemCount() {
            return rawList.size();
        }

        @NonNull
        @Override
        public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_thumb_preview_item,
                    parent, false);
            return new ThumbHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full rebind; otherwise only the parts named by the
            // payloads are updated.
            if (payloads.size() == 0) {
                onBindViewHolder(holder, position);
            }
            for (Object payload : payloads) {
                if (payload.equals(currentPayload)) {
                    holder.currentRectIv.setVisibility(View.VISIBLE);
                } else if (payload.equals(maskPayload)) {
                    holder.currentRectIv.setVisibility(View.GONE);
                } else if (payload.equals(checkPayload)) {
                    // checkPayload recomputes only the mask, based on selectedList.
                    Media media = rawList.get(position);
                    holder.maskIv.setVisibility(selectedList.contains(media) ? View.GONE : View.VISIBLE);
                }
            }
        }

        public void notifyCurrentChanged(int currentPos) {
            notifyItemChanged(currentPos, currentPayload);
        }
    }

    private void toggleCurrentChecked() {
        Media media = rawList.get(currentPos);
        if (selectedList.contains(media)) {
            // Unchecking removes the item, while checking appends it at the end, so its number
            // becomes the new selection size.
            selectedList.remove(media);
        } else {
            selectedList.add(media);

        }
        refreshCheckState();
    }

    private void refreshCheckState() {
        Media media = rawList.get(currentPos);
        if (selectedList.contains(media)) {
            checkTv.setVisibility(View.VISIBLE);
            // The number is the item's 1-based place in selectedList; with a selection of [A, C]
            // while on page C, the check shows 2.
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).equals(media)) {
                    checkTv.setText(String.valueOf(i + 1));
                }
            }
        } else {
            checkTv.setVisibility(View.GONE);
        }
        uncheckedIv.setVisibility(selectedList.contains(media) ? View.GONE : View.VISIBLE);
        // Each check change also updates the thumbnail mask and the upload button.
        thumbAdapter.notifyCheckChanged(currentPos);
        refreshUploadBtn();

    }

    private void refreshUploadBtn() {
        // Example: unchecking all 3 items disables upload and restores the plain label.
        if (selectedList.size() == 0) {
            uploadBtn.setEnabled(false);
            uploadBtn.setText(R.string.camera_display_upload_img);
        } else {
            uploadBtn.setEnabled(true);
            uploadBtn.setText(getString(R.string.camera_display_upload_img_num, selectedList.size()));
        }
    }

    // result code 1: upload the selection, 0: back to the picker
    private void finishWithResult(boolean finish) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("extra_select_media_list", selectedList);
        // Both paths return the selection, so even backing out hands the edited list to the
        // picker.
        setResult(finish ? 1 : 0, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back also returns the selection, with code 0, instead of cancelling.
        finishWithResult(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.upload_btn:
                finishWithResult(true);
                break;
            case R.id.check_layout:
                toggleCurrentChecked();
                break;
        }
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        // On recreation, the saved indices rebuild the selection in its saved order, replacing the
        // all-selected default, and the saved page replaces the intent position.
        if (savedInstanceState != null) {
            ArrayList<Integer> selectedIdx = savedInstanceState.getIntegerArrayList("state_selected_idx");
            if (selectedIdx != null) {
                selectedList.clear();
                for (int idx : selectedIdx) {
                    selectedList.add(rawList.get(idx));
                }
            }
            currentPos = savedInstanceState.getInt("state_cur_pos", currentPos);
        }
        setContentView(R.layout.activity_image_preview);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<Integer> selectedIdx = new ArrayList<>();
        for (Media media : selectedList) {
            // Indices are saved instead of the Media, and rawList is read again from the intent on
            // recreation, so each index maps back to the same item.
            selectedIdx.add(rawList.indexOf(media));
        }
        outState.putIntegerArrayList("state_selected_idx", selectedIdx);
        outState.putInt("state_cur_pos", currentPos);
    }

    @Override
    public void onSingleTap() {
        // A single tap on a page toggles the bottom bar and the back and check controls together,
        // using the bottom bar's visibility as the current state.
        boolean toShow = bottomLayout.getVisibility() != View.VISIBLE;
        ViewUtils.setVisibility(toShow ? View.VISIBLE : View.GONE,
                new View[]{bottomLayout, backIv, checkLayout});
    }

    /**
     * Opens at the first item with request code 1804, which the picker's onActivityResult waits
     * for.
     */
    public static void launchForResult(Activity activity, ArrayList<Media> list) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("extra_pre_raw_list", list);
        activity.startActivityForResult(intent, 1804);
    }

    /**
     * Same as launchForResult, except that it opens on the given page.
     */
    public static void launchAtPosition(Activity activity, ArrayList<Media> list,int position) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("extra_pre_raw_list", list);
        intent.putExtra("extra_pre_cur_pos", position);
        activity.startActivityForResult(intent, 1804);
    }
}
