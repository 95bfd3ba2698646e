/*
 * Shows a list of images full screen, one ImagePreviewFragment per item in a ViewPager, with a
 * horizontal thumbnail strip. The user can drop items from the selection or add them back.
 * currentPos ties together the pager, the thumbnail check mark, the index badge and the select
 * button. selectedList starts as a copy of the given list, and toggleSelect edits it. Back and
 * confirm both finish through finishWithResult, which returns selectedList with RESULT_CANCELED or
 * RESULT_FIRST_USER. Across recreation, the selection is saved as indexes into rawList and rebuilt
 * from them in onCreate.
 */
package com.jaltatia.tplibcomm.ui.view.imagepicker;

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

import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.image.imagepicker.PickImageBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.imageview.MatrixImageView;
import androidx.viewpager.widget.ViewPager;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;

import guard.LifecycleGuard;

import res.R;

import tracelog.MethodTrace;

import tracker.ClickTracker;

public class ImagePreviewActivity extends CommonBaseActivity implements MatrixImageView.MatrixSingleTapListener {

    /**
     * Index, into both rawList and fragments, of the page on screen. It starts at the extra from
     * startPreviewAt, or at 0, and onPageSelected keeps it in step with the pager.
     */
    public int currentPos;
    public ConstraintLayout topBar;
    public ViewPager viewPager;
    public ImageView backButton;
    public TextView indexText;
    public ImageView checkIcon;
    /**
     * One fragment per rawList item, in the same order. They are built up front in readIntent and
     * served by the pager adapter.
     */
    public ArrayList<Fragment> fragments;
    public RecyclerView thumbnailList;
    public ThumbnailAdapter thumbnailAdapter;
    public FrameLayout selectButton;
    /**
     * The list that was passed in. Nothing here changes it, so indexes into it stay stable for the
     * thumbnails, the pager and the saved state.
     */
    public ArrayList<PickImageBean> rawList;
    /**
     * Selected items in the order they were selected; that order gives the number shown on
     * indexText.
     */
    public ArrayList<PickImageBean> selectedList;
    public TextView confirmText;


    /**
     * ImagePickerActivity calls this with its current selection, so every item starts selected.
     * Request code 1804 is the one the picker checks.
     */
    public static void startPreview(Activity activity, ArrayList<PickImageBean> rawImageList) {
        MethodTrace.enter(53067);
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("extra_pre_raw_list", rawImageList);
        activity.startActivityForResult(intent, 1804);
        MethodTrace.exit(53067);
    }

    /**
     * Same as startPreview, but opens at the given position, which readIntent reads into
     * currentPos.
     */
    public static void startPreviewAt(Activity activity, ArrayList<PickImageBean> rawImageList, int position) {
        MethodTrace.enter(53071);
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("extra_pre_raw_list", rawImageList);
        intent.putExtra("extra_pre_cur_pos", position);
        activity.startActivityForResult(intent, 1804);
        MethodTrace.exit(53071);
    }

    /**
     * Both outcomes carry the selection. ImagePickerActivity syncs it on RESULT_CANCELED and
     * returns it to its own caller on RESULT_FIRST_USER.
     */
    public final void finishWithResult(boolean confirmed) {
        MethodTrace.enter(53052);
        Intent data = new Intent();
        data.putParcelableArrayListExtra("extra_select_media_list", selectedList);
        setResult(confirmed ? Activity.RESULT_FIRST_USER : Activity.RESULT_CANCELED, data);
        finish();
        MethodTrace.exit(53052);
    }

    /**
     * Ends with refreshCheckState. That call needs confirmText from initConfirm, plus rawList,
     * currentPos and thumbnailAdapter from readIntent.
     */
    public final void bindViews() {
        MethodTrace.enter(53003);
        backButton = findViewById(R.id.image_preview_back_button);
        selectButton = findViewById(R.id.image_preview_select_button);
        indexText = findViewById(R.id.image_preview_seq_text);
        checkIcon = findViewById(R.id.pick_picture_multi_check);
        TPViewUtils.setOnClickListenerTo(this, backButton, selectButton);
        refreshCheckState();
        MethodTrace.exit(53003);
    }

    /**
     * selectedList is a separate copy, so toggling never alters rawList. This must run before the
     * state restore in onCreate, which maps saved indexes through rawList.
     */
    public final void readIntent() {
        MethodTrace.enter(52993);
        rawList = getIntent().getParcelableArrayListExtra("extra_pre_raw_list");
        selectedList = new ArrayList<>();
        selectedList.addAll(rawList);
        fragments = new ArrayList<>();
        for (PickImageBean media : rawList) {
            ImagePreviewFragment fragment = ImagePreviewFragment.newInstance(media);
            // The tap listener is set before the fragment's view exists, because the fragment
            // reads the listener once, when it builds its view.
            fragment.setTapListener(this);
            fragments.add(fragment);
        }
        thumbnailAdapter = new ThumbnailAdapter();
        currentPos = getIntent().getIntExtra("extra_pre_cur_pos", 0);
        MethodTrace.exit(52993);
    }

    public final void initThumbnails() {
        MethodTrace.enter(53014);
        topBar = findViewById(R.id.image_preview_top_layout);
        thumbnailList = findViewById(R.id.pick_picture_recycler);
        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailList.setAdapter(thumbnailAdapter);
        thumbnailAdapter.notifyDataSetChanged();
        MethodTrace.exit(53014);
    }

    public final void initConfirm() {
        MethodTrace.enter(53039);
        confirmText = findViewById(R.id.pick_picture_confirm_text);
        TPViewUtils.setOnClickListenerTo(this, confirmText);
        refreshConfirmButton();
        MethodTrace.exit(53039);
    }

    @Override
    public int getStatusBarColorRes() {
        return R.color.image_preview_status_bar;
    }

    @Override
    public boolean useDefaultStatusBar() {
        return false;
    }

    @Override
    public void onBaseHook() {
    }

    /**
     * initConfirm comes first because bindViews ends with refreshCheckState, which updates
     * confirmText.
     */
    public final void initViews() {
        MethodTrace.enter(52997);
        initConfirm();
        bindViews();
        initPager();
        initThumbnails();
        // Posted so the jump to currentPos runs after this setup returns, once the pager and its
        // adapter are in place.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(52864);
                viewPager.setCurrentItem(currentPos);
                MethodTrace.exit(52864);
            }
        });
        MethodTrace.exit(52997);
    }

    public final void initPager() {
        MethodTrace.enter(53011);
        viewPager = findViewById(R.id.viewpager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed; the
        // other pages stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                MethodTrace.enter(52872);
                Fragment fragment = fragments.get(position);
                MethodTrace.exit(52872);
                return fragment;
            }

            @Override
            public int getCount() {
                MethodTrace.enter(52873);
                int size = fragments.size();
                MethodTrace.exit(52873);
                return size;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MethodTrace.enter(52887);
                // Clears the check mark at the old position before currentPos moves on. Doing it
                // afterwards would clear the new page's mark instead.
                thumbnailAdapter.hideCheckedAt(currentPos);

                currentPos = position;
                thumbnailAdapter.showCheckedAt(position);
                // Scrolls the strip so the new page's thumbnail is in view, then updates the
                // badge, the select state and the confirm label for that page.
                thumbnailList.smoothScrollToPosition(position);


                refreshCheckState();
                MethodTrace.exit(52887);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        MethodTrace.exit(53011);
    }

    /**
     * contains and remove compare items with equals. A re-added item goes to the end, so its badge
     * number can change: with rawList [A, B, C], deselecting and then reselecting B gives [A, C,
     * B], and B shows 3.
     */
    public final void toggleSelect() {
        MethodTrace.enter(53023);
        PickImageBean currentObj = rawList.get(currentPos);
        if (selectedList.contains(currentObj)) {
            selectedList.remove(currentObj);
        } else {
            selectedList.add(currentObj);
        }
        refreshCheckState();
        MethodTrace.exit(53023);
    }

    /**
     * indexText shows the current item's 1-based place in selectedList, e.g. 2 for C in [A, C].
     * checkIcon shows instead when the item is not selected, so exactly one of the two is visible.
     * This also refreshes the thumbnail mask and the confirm label.
     */
    public final void refreshCheckState() {
        MethodTrace.enter(53035);
        PickImageBean currentObj = rawList.get(currentPos);
        if (selectedList.contains(currentObj)) {
            indexText.setVisibility(View.VISIBLE);
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).equals(currentObj)) {
                    indexText.setText(String.valueOf(i + 1));
                }
            }
        } else {
            indexText.setVisibility(View.GONE);
        }
        checkIcon.setVisibility(selectedList.contains(currentObj) ? View.GONE : View.VISIBLE);
        thumbnailAdapter.refreshSelectAt(currentPos);
        refreshConfirmButton();
        MethodTrace.exit(53035);
    }

    /**
     * Example: 3 selected gives the numbered label and an enabled button; 0 selected gives the
     * plain label and a disabled button.
     */
    public final void refreshConfirmButton() {
        MethodTrace.enter(53044);
        if (selectedList.size() == 0) {
            confirmText.setEnabled(false);
            confirmText.setText(R.string.cm_image_picker_confirm);
        } else {
            confirmText.setEnabled(true);
            confirmText.setText(getString(R.string.cm_image_picker_confirm_with_number, selectedList.size()));
        }
        MethodTrace.exit(53044);
    }

    /**
     * Back leaves with RESULT_CANCELED but still hands over the edited selection.
     */
    @Override
    public void onBackPressed() {
        MethodTrace.enter(52987);
        finishWithResult(false);
        MethodTrace.exit(52987);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(53046);
        ClickTracker.INSTANCE.track(view);
        if (view.getId() == R.id.image_preview_back_button) {
            onBackPressed();
        } else if (view.getId() == R.id.image_preview_select_button) {
            toggleSelect();
        } else if (view.getId() == R.id.pick_picture_confirm_text) {
            finishWithResult(true);
        }
        MethodTrace.exit(53046);
    }


    public boolean needsRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(52985);
        if (needsRedirect = LifecycleGuard.INSTANCE.shouldRedirect(this)) {
            MethodTrace.exit(52985);
            return;
        }
        super.onCreate(savedInstanceState);
        readIntent();
        // Replaces both the selection and currentPos from the saved state. The saved order is
        // kept, so badge numbers stay the same after recreation.
        if (savedInstanceState != null) {
            ArrayList<Integer> selectedIdx = savedInstanceState.getIntegerArrayList("state_selected_idx");
            if (selectedIdx != null) {
                selectedList.clear();
                for (int idx : selectedIdx) {
                    // The indexes were saved in onSaveInstanceState against the same rawList,
                    // which readIntent reads again from the unchanged intent.
                    selectedList.add(rawList.get(idx));
                }
            }
            currentPos = savedInstanceState.getInt("state_cur_pos", currentPos);
        }
        setContentView(R.layout.cm_image_picker_preview_activity);
        initViews();
        MethodTrace.exit(52985);
    }

    /**
     * Saves positions rather than the items themselves: with rawList [A, B, C] and selection [C,
     * A], it stores [2, 0]. indexOf finds the first equal item.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<Integer> selectedIdx = new ArrayList<>();
        for (PickImageBean media : selectedList) {
            selectedIdx.add(rawList.indexOf(media));
        }
        outState.putIntegerArrayList("state_selected_idx", selectedIdx);
        outState.putInt("state_cur_pos", currentPos);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(53089);
        if (LifecycleGuard.INSTANCE.handleDestroy(this, needsRedirect)) {
            MethodTrace.exit(53089);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(53089);
    }

    /**
     * One toggle drives three views, keyed on topBar: if topBar is visible, all three are hidden;
     * otherwise, all three are shown.
     */
    @Override
    public void onMatrixSingleTap() {
        MethodTrace.enter(53059);
        boolean visible = topBar.getVisibility() == View.VISIBLE;
        TPViewUtils.setVisibility(visible ? View.GONE : View.VISIBLE, topBar, backButton, selectButton);
        MethodTrace.exit(53059);
    }

    /**
     * Binds rawList to the thumbnail strip. checkIcon marks the page on screen, and selectView
     * shows over items that are not in selectedList.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {

        // Payloads for partial updates of a thumbnail item.
        public final Object checkedPayload = new Object();
        /**
         * Plain Objects compare by identity, so each payload matches only itself in
         * onBindViewHolder.
         */
        public final Object uncheckedPayload = new Object();
        public final Object selectPayload = new Object();

        public ThumbnailAdapter() {
            MethodTrace.enter(52916);
            MethodTrace.exit(52916);
        }

        @NonNull
        @Override
        public ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            MethodTrace.enter(52923);
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cm_image_picker_preview_thumbnail, viewGroup, false);
            ThumbnailHolder holderObj = new ThumbnailHolder(view);
            MethodTrace.exit(52923);
            return holderObj;
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbnailHolder thumbnailHolder, int i) {
            MethodTrace.enter(52973);
            bindThumbnail(thumbnailHolder, i);
            MethodTrace.exit(52973);
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbnailHolder thumbnailHolder, int position, @NonNull List<Object> payloads) {
            MethodTrace.enter(52954);
            if (payloads.size() == 0) {
                bindThumbnail(thumbnailHolder, position);
            }
            // RecyclerView can merge several payloads for one item; they are applied in order.
            for (Object o : payloads) {
                if (o.equals(checkedPayload)) {
                    thumbnailHolder.checkIcon.setVisibility(View.VISIBLE);
                } else if (o.equals(uncheckedPayload)) {
                    thumbnailHolder.checkIcon.setVisibility(View.GONE);
                } else if (o.equals(selectPayload)) {
                    PickImageBean media = rawList.get(position);
                    thumbnailHolder.selectView.setVisibility(selectedList.contains(media) ? View.GONE : View.VISIBLE);
                }
            }
            MethodTrace.exit(52954);
        }

        /**
         * Full bind: loads the image, sets the current-page mark from currentPos and sets the mask
         * from selectedList.
         */
        public void bindThumbnail(ThumbnailHolder holder, int position) {
            MethodTrace.enter(52936);
            PickImageBean pickPicture = rawList.get(position);
            TPImageLoaderUtil.getInstance().loadImg(ImagePreviewActivity.this, pickPicture.path, holder.image, null);
            holder.checkIcon.setVisibility(position == currentPos ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(52898);
                    ClickTracker.INSTANCE.track(v);
                    // Jumps without animation. The pager then calls onPageSelected, which moves
                    // the check mark and updates the badge.
                    viewPager.setCurrentItem(position, false);
                    MethodTrace.exit(52898);
                }
            });
            holder.selectView.setVisibility(selectedList.contains(pickPicture) ? View.GONE : View.VISIBLE);
            MethodTrace.exit(52936);
        }

        @Override
        public int getItemCount() {
            MethodTrace.enter(52958);
            // Same size as fragments, because both are built from rawList.
            int size = rawList.size();
            MethodTrace.exit(52958);
            return size;
        }

        /**
         * These helpers post a payload for one item, so only that part of the item view is
         * rebound.
         */
        public void showCheckedAt(int position) {
            MethodTrace.enter(52961);
            notifyItemChanged(position, checkedPayload);
            MethodTrace.exit(52961);
        }

        public void hideCheckedAt(int position) {
            MethodTrace.enter(52964);
            notifyItemChanged(position, uncheckedPayload);
            MethodTrace.exit(52964);
        }

        public void refreshSelectAt(int position) {
            MethodTrace.enter(52967);
            notifyItemChanged(position, selectPayload);
            MethodTrace.exit(52967);
        }

        /**
         * Caches the item's image, check mark and mask views.
         */
        public class ThumbnailHolder extends RecyclerView.ViewHolder {

            public ImageView image;
            public ImageView checkIcon;
            public View selectView;

            public ThumbnailHolder(@NonNull View itemView) {
                super(itemView);
                MethodTrace.enter(52905);
                image = itemView.findViewById(R.id.image_preview_thumbnail_image);
                checkIcon = itemView.findViewById(R.id.pick_picture_single_check);
                selectView = itemView.findViewById(R.id.image_preview_thumbnail_mask);
                MethodTrace.exit(52905);
            }
        }
    }

}
