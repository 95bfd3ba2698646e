/*
 * Lets the user pick image, video or document files from the device in a four-column grid,
 * configured by a serializable PickerOptions passed as an intent extra, and hands the chosen list
 * back through setResult(1). onCreate reads the extras, builds the title bar, grid and buttons,
 * then queries files through AppUtils.runAsync, and filterAndSetMedia filters the result and gives
 * it to the adapter. Taps reach onItemSelectChanged, which applies size limits and single-select
 * bookkeeping before replacing mSelectedMedia with the adapter's list and refreshing the confirm
 * label. Preview results either return the selection at once or resync the adapter.
 */
package com.jaltatia.tplibcomm.ui.view.mediapicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.ListPageBinding2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.filemanager.MultiMediaBean;
import com.jaltatia.filemanager.TPMediaFileUtils;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.resources5.ResourceIds;
import app.resources5.ResourceIds2;

import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.AppUtils;

import app.track2.TrackProxy;

import kotlin.Unit;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：多媒体选择Activity
 */
@Route(path = "/ModuleCommon/MediaPickerActivity")
public class MediaPickerActivity extends CommonBaseActivity implements MediaPickerAdapter.SelectionListener {
    /**
     * Request code passed by both launchers, so the calling screen receives this picker's result
     * under it.
     */
    private static final int REQUEST_CODE_ALBUM = 1803;
    /**
     * onActivityResult handles only results under this code, which it treats as coming from the
     * preview screen.
     */
    private static final int REQUEST_CODE_PREVIEW = 1804;
    private static final String EXTRA_PICK_MEDIA_OPTIONS = "extra_pick_media_options";
    /**
     * One key serves three purposes: the preselection passed in, the list returned by
     * returnSelection, and the list the preview screen sends back.
     */
    private static final String EXTRA_SELECT_MEDIA_LIST = "extra_select_media_list";

    public MediaPickerAdapter mAdapter;
    public TextView mConfirmView;
    public TextView mPreviewView;
    public View mEmptyHint;
    /**
     * Index of the item picked in single-select mode, with -1 meaning none. It is kept together
     * with mSingleSelectedMedia and changed only in onItemSelectChanged.
     */
    public int mSingleSelectedIndex = -1;
    public MultiMediaBean mSingleSelectedMedia = null;
    public PickerOptions mOptions = PickerOptions.createDefault();
    /**
     * Replaced wholesale by the lists the adapter returns rather than edited in place. It drives
     * button state, the running total size and the returned result.
     */
    public ArrayList<MultiMediaBean> mSelectedMedia = new ArrayList<>();
    /**
     * Set in onCreate. When true, all setup was skipped, and onDestroy passes it back to
     * AppRecoveryUtils.restoreActivity.
     */
    public boolean mIsSysRestored = false;

    /**
     * Passes no preselection, so readIntentExtras falls back to an empty list. The result is
     * delivered to the fragment.
     */
    public static void startForFragment(CommonBaseFragment fragment, PickerOptions options) {
        Context context = fragment.getActivity();
        Intent intent = new Intent(context, MediaPickerActivity.class);
        intent.putExtra(EXTRA_PICK_MEDIA_OPTIONS, options);
        fragment.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP means an instance already in the task has the activities above it
     * cleared and receives this intent instead of a new instance being created.
     */
    public static void startForResult(Activity activity, PickerOptions options, ArrayList<MultiMediaBean> selectedMedia) {
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra(EXTRA_SELECT_MEDIA_LIST, selectedMedia);
        intent.putExtra(EXTRA_PICK_MEDIA_OPTIONS, options);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * getBinding is cast to ListPageBinding2 in onCreate, so this must keep returning that binding
     * type.
     */
    @Override
    public ViewBinding createBinding() {
        return inflateBinding();
    }

    @Override
    public void initView() {
    }

    public ListPageBinding2 inflateBinding() {
        return ListPageBinding2.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The recovery check runs before super.onCreate. When it reports a restore, the method
        // returns without creating the page.
        mIsSysRestored = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (mIsSysRestored) return;
        super.onCreate(savedInstanceState);
        // Must run before initContent, because the title bar, adapter and labels all read
        // mOptions.
        readIntentExtras();
        setContentView(((ListPageBinding2) getBinding()).getRoot());
        initContent();
        // Runs last so that mAdapter exists by the time filterAndSetMedia hands it the loaded
        // list.
        loadMediaList();
    }

    private void readIntentExtras() {
        // The instanceof check means a missing or wrong-typed extra leaves the default options in
        // place.
        Serializable options = getIntent().getSerializableExtra(EXTRA_PICK_MEDIA_OPTIONS);
        if (options instanceof PickerOptions) {
            mOptions = (PickerOptions) options;
        }
        // Null when the caller sent no preselection, as startForFragment does.
        ArrayList<MultiMediaBean> selected = getIntent().getParcelableArrayListExtra(EXTRA_SELECT_MEDIA_LIST);
        mSelectedMedia = selected != null ? selected : new ArrayList<>();
    }

    private void initContent() {
        setupTitleBar();
        setupRecyclerView();
        setupViews();
        // Passing false sets the initial label and empty hint without the limit-reached toast.
        updateSelectionState(false);
    }

    private void setupTitleBar() {
        TitleBar titleBar = findViewById(ResourceIds.title_bar);
        // An empty left text keeps the back image. Otherwise the image is cleared and text shown.
        // Either way this activity is the click listener, and onClick routes both ids to
        // onBackPressed.
        if (PickerOptions.getLeftText(mOptions).isEmpty()) {
            titleBar.updateLeftImage(this);
        } else {
            titleBar.updateLeftImage(0, null);
            titleBar.updateLeftText(PickerOptions.getLeftText(mOptions), this);
        }
        titleBar.updateCenterText(PickerOptions.getTitle(mOptions));
        titleBar.updateDividerVisibility(View.GONE);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(ResourceIds.media_list);
        // The grid starts with an empty adapter list and is filled only when filterAndSetMedia
        // runs.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        ArrayList<MultiMediaBean> data = new ArrayList<>();
        // The select limit defaults to -1 unless the caller sets it.
        mAdapter = new MediaPickerAdapter(this, data, PickerOptions.getSelectLimit(mOptions), PickerOptions.isShowOriginalOption(mOptions), PickerOptions.isAllowPreviewOnly(mOptions), this);
        recyclerView.setAdapter(mAdapter);
    }

    private void setupViews() {
        mConfirmView = findViewById(ResourceIds.confirm_button);
        // Confirm and preview clicks both come back to onClick. mPreviewView is looked up
        // separately so updateSelectionState can enable or disable it.
        TPViewUtils.setOnClickListenerTo(this, findViewById(ResourceIds.preview_button), mConfirmView);
        mEmptyHint = findViewById(ResourceIds.empty_hint);
        mPreviewView = findViewById(ResourceIds.preview_button);
    }

    private void loadMediaList() {
        // Type codes are 1 for image, 3 for video and 2 for document, the same codes switched on
        // in onItemSelectChanged. With the default options none is enabled, so no query runs, no
        // loading dialog shows, and the grid stays empty.
        List<Integer> mediaTypes = new ArrayList<>();
        if (PickerOptions.isShowImage(mOptions)) {
            mediaTypes.add(1);
        }
        if (PickerOptions.isShowVideo(mOptions)) {
            mediaTypes.add(3);
        }
        if (PickerOptions.isShowDocument(mOptions)) {
            mediaTypes.add(2);
        }
        if (!mediaTypes.isEmpty()) {
            showLoading(null);
            // The query runs through the activity's coroutine scope. Its result is passed to
            // filterAndSetMedia, which also dismisses the loading dialog shown here.
            AppUtils.runAsync(getCoroutineScope(), () -> queryMediaFiles(mediaTypes),
                    this::filterAndSetMedia);
        }

    }

    private List<MultiMediaBean> queryMediaFiles(List<Integer> mediaTypes) {
        // Combines the enabled types into one list, restricted by the caller's extensions.
        return TPMediaFileUtils.INSTANCE.getCombinedMultiMediaList(MediaPickerActivity.this, mediaTypes, PickerOptions.getExtensions(mOptions));

    }

    /**
     * Removes from the shown list every file whose lowercased path ends with fileSuffix and whose
     * on-disk length exceeds minFileSize. The rule applies only when both are set. Example: suffix
     * ".mp4" and minimum 100 remove a 150-byte clip.MP4 but keep an 80-byte one.
     */
    private Unit filterAndSetMedia(List<MultiMediaBean> list) {
        dismissLoading();
        List<MultiMediaBean> data = new ArrayList<>(list);
        List<MultiMediaBean> filterList = new ArrayList<>();
        if (!PickerOptions.getFileSuffix(mOptions).isEmpty() && PickerOptions.getMinFileSize(mOptions) > 0) {
            for (MultiMediaBean media : list) {
                if (media.getPath().toLowerCase().endsWith(PickerOptions.getFileSuffix(mOptions))) {
                    File file = new File(media.getPath());
                    if (file.exists() && file.length() > PickerOptions.getMinFileSize(mOptions)) {
                        filterList.add(media);
                    }
                }
            }
        }
        // removeAll matches by MultiMediaBean.equals.
        data.removeAll(filterList);
        // The preselection is passed along so the adapter can mark those items.
        mAdapter.setMediaList(data, mSelectedMedia);
        return Unit.INSTANCE;
    }

    /**
     * The confirm label takes one of four forms. Example: prefix "Send", limit 9, three selected,
     * counter on: without the selected-count flag it reads "Send" + " " + selected_count(3); with
     * it, "Send" + selected_count_with_limit(3, 9).
     */
    private void updateSelectionState(boolean save) {
        // Confirm and preview are enabled only while something is selected, and the empty hint
        // shows only when nothing is.
        TPViewUtils.setEnabled(!mSelectedMedia.isEmpty(), mConfirmView, mPreviewView);
        TPViewUtils.setVisibility(mSelectedMedia.isEmpty() ? View.VISIBLE : View.GONE, mEmptyHint);
        int maxSelect = PickerOptions.getSelectLimit(mOptions);
        if (mSelectedMedia.isEmpty()) {
            if (PickerOptions.isShowSelectedCount(mOptions) && PickerOptions.isShowLimitHint(mOptions)) {
                mConfirmView.setText(PickerOptions.getSelectPrefix(mOptions) + getString(ResourceIds2.selected_count_with_limit, mSelectedMedia.size(), maxSelect));
            } else {
                mConfirmView.setText(PickerOptions.getSelectPrefix(mOptions));
            }
        } else {
            if (!PickerOptions.isShowCounter(mOptions)) {
                mConfirmView.setText(PickerOptions.getSelectPrefix(mOptions));
            } else if (!PickerOptions.isShowSelectedCount(mOptions)) {
                mConfirmView.setText(PickerOptions.getSelectPrefix(mOptions) + " " + getString(ResourceIds2.selected_count, mSelectedMedia.size()));
            } else {
                mConfirmView.setText(PickerOptions.getSelectPrefix(mOptions) + getString(ResourceIds2.selected_count_with_limit, mSelectedMedia.size(), maxSelect));
            }
        }
        // The limit toast appears only for user taps (save is true), in multi-select mode with the
        // selected count shown, once the count reaches the limit. Its text says media when video
        // or documents are offered, otherwise images.
        if (!PickerOptions.isSingleSelectMode(mOptions) && PickerOptions.isShowSelectedCount(mOptions) && mSelectedMedia.size() >= maxSelect && save) {
            showToast(getString(PickerOptions.isShowVideo(mOptions) || PickerOptions.isShowDocument(mOptions)
                    ? ResourceIds2.max_media_count_reached : ResourceIds2.max_image_count_reached, maxSelect));
        }
    }

    @Override
    public void onItemSelectChanged(int position, MultiMediaBean media, boolean isSelected) {
        boolean showToast = false;
        if (!isSelected) {
            switch (media.getMediaType()) {
                case 1:
                    // Per-type limits are in megabytes, multiplied into bytes as a long. Example:
                    // a limit of 5 gives 5,242,880, so a 6,000,000-byte image is refused. A limit
                    // of 0 turns the check off.
                    if (PickerOptions.getImageSizeLimit(mOptions) > 0 && media.getSize() > PickerOptions.getImageSizeLimit(mOptions) * 1048576L) {
                        showToast(getString(ResourceIds2.image_size_exceeded, PickerOptions.getImageSizeLimit(mOptions)));
                        showToast = true;
                    }
                    break;
                case 3:
                    // Same megabyte rule as for images, applied to type 3.
                    if (PickerOptions.getVideoSizeLimit(mOptions) > 0 && media.getSize() > PickerOptions.getVideoSizeLimit(mOptions) * 1048576L) {
                        showToast(getString(ResourceIds2.video_size_exceeded, PickerOptions.getVideoSizeLimit(mOptions)));
                        showToast = true;
                    }
                    break;
                case 2:
                    // Same megabyte rule, applied to type 2.
                    if (PickerOptions.getDocumentSizeLimit(mOptions) > 0 && media.getSize() > PickerOptions.getDocumentSizeLimit(mOptions) * 1048576L) {
                        showToast(getString(ResourceIds2.document_size_exceeded, PickerOptions.getDocumentSizeLimit(mOptions)));
                        showToast = true;
                    }
                    break;
            }
            // 检查总文件大小限制
            if (!showToast && PickerOptions.getTotalSizeLimit(mOptions) > 0 &&
                    getSelectedTotalSize() + media.getSize() > PickerOptions.getTotalSizeLimit(mOptions)) {
                // The total limit is in bytes and is checked only if no per-type toast fired.
                // Example: limit 10,000,000, already 8,000,000 selected, new item 3,000,000 gives
                // 11,000,000, which is over. With an empty message no toast shows, showToast stays
                // false, and the selection still goes ahead.
                if (!TextUtils.isEmpty(PickerOptions.getTotalSizeLimitMessage(mOptions))) {
                    showToast(PickerOptions.getTotalSizeLimitMessage(mOptions));
                    showToast = true;
                }
            }
        }
        if (!showToast) {
            // 单选模式：处理不同的选择逻辑
            if (PickerOptions.isSingleSelectMode(mOptions)) {
                // 检查是否点击的是同一个已选中的项目
                if (mSingleSelectedIndex == position) {
                    // 点击同一个项目，清除单选记录
                    mSingleSelectedIndex = -1;
                    // Tapping the already-recorded position clears only this record. The adapter
                    // update below still toggles the item itself.
                    mSingleSelectedMedia = null;
                } else {
                    // 点击不同项目
                    if (!isSelected) {
                        // 取消之前选中的项目
                        mSelectedMedia = mAdapter.syncSelection(new ArrayList<>());
                    }

                    // 更新为新选中的项目
                    mSingleSelectedIndex = position;
                    // When a new item is being added, the adapter's selection was emptied first
                    // through syncSelection, so at most one item stays selected.
                    mSingleSelectedMedia = media;
                }
            }
            // The adapter returns the updated selection, which replaces the field. Passing true
            // allows the limit toast.
            mSelectedMedia = mAdapter.updateSelection(position, media, isSelected);
            updateSelectionState(true);
        }
    }

    /**
     * 计算当前已选中媒体的总大小（字节）
     */
    public final long getSelectedTotalSize() {
        // Sums sizes in bytes as a long. It is only consulted by the total-size check before an
        // item is added.
        long totalSize = 0;
        for (MultiMediaBean media : mSelectedMedia) {
            totalSize += media.getSize();
        }
        return totalSize;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PREVIEW) {
            if (data != null) {
                // A missing list falls back to empty, so the grid is cleared on resync.
                ArrayList<MultiMediaBean> selected = data.getParcelableArrayListExtra(EXTRA_SELECT_MEDIA_LIST);
                mSelectedMedia = selected != null ? selected : new ArrayList<>();
            }
            // Result 1 returns the selection straight to the caller. Result 0 pushes the preview's
            // selection back into the adapter and refreshes the label without a toast.
            switch (resultCode) {
                case 1:
                    returnSelection();
                    break;
                case 0:
                    mSelectedMedia = mAdapter.syncSelection(mSelectedMedia);
                    updateSelectionState(false);
                    break;
            }
        }
    }

    public final void returnSelection() {
        Intent intent = new Intent();
        // The result code is 1, so callers must compare against 1 rather than Activity.RESULT_OK.
        intent.putParcelableArrayListExtra(EXTRA_SELECT_MEDIA_LIST, mSelectedMedia);
        setResult(1, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The tracking call runs before any click handling.
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ResourceIds.preview_button) {
            // The third argument is true only when neither videos nor documents are offered.
            ImagePreviewActivity.launchSelectMode(this, mSelectedMedia, !PickerOptions.isShowVideo(mOptions) && !PickerOptions.isShowDocument(mOptions),
                    PickerOptions.isSingleSelectMode(mOptions), PickerOptions.getPreviewTitle(mOptions));
        } else if (id == ResourceIds.confirm_button) {
            returnSelection();
        } else if (id==ResourceIds.title_bar_left_image||id==ResourceIds.title_bar_left_text) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // When restoreActivity reports a restore, super.onDestroy is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, mIsSysRestored)) {
            return;
        }
        super.onDestroy();
    }

    /**
     * Serializable so it can travel as an intent extra. Instance setters return this for chaining,
     * for example new PickerOptions().setImageLimit(true, 5).setSelectLimit(9), while static
     * getters read a given instance.
     */
    public static class PickerOptions implements Serializable {
        /**
         * In bytes, unlike the per-type limits, and 0 disables it.
         */
        public long totalSizeLimit = 0;
        public String totalSizeLimitMessage = "";
        public boolean showImage = false;
        /**
         * In megabytes, and 0 disables it. videoSizeLimit and documentSizeLimit follow the same
         * rule.
         */
        public int imageSizeLimit = 0;
        public boolean showVideo = false;
        public int videoSizeLimit = 0;
        public boolean showDocument = false;
        public int documentSizeLimit = 0;
        /**
         * Passed to the media query to narrow which files are listed.
         */
        public ArrayList<String> extensions = new ArrayList<>();
        /**
         * Used both by the adapter and as the limit number shown on the confirm button.
         */
        public int selectLimit = -1;
        public String title = "";
        public String leftText = "";
        public String selectPrefix = "";
        public String previewTitle = "";
        public boolean showCounter = true;
        /**
         * Also required for the limit-reached toast and for the limit hint on an empty selection.
         */
        public boolean showSelectedCount = false;
        public boolean showOriginalOption = false;
        public boolean allowPreviewOnly = false;
        public boolean showLimitHint = true;
        public boolean singleSelectMode = false;
        /**
         * Compared against the lowercased path, and applied only together with a positive
         * minFileSize.
         */
        public String fileSuffix ="";
        /**
         * In bytes, compared with File.length as a strict greater-than.
         */
        public long minFileSize =0;

        public static PickerOptions createDefault() {
            return new PickerOptions();
        }

        public static String getLeftText(PickerOptions options) {
            return options.leftText;
        }

        public static String getTitle(PickerOptions options) {
            return options.title;
        }

        public static boolean isShowSelectedCount(PickerOptions mOptions) {
            return mOptions.showSelectedCount;
        }

        public static boolean isShowLimitHint(PickerOptions mOptions) {
            return mOptions.showLimitHint;
        }

        public static String getSelectPrefix(PickerOptions mOptions) {
            return mOptions.selectPrefix;
        }

        public static boolean isShowCounter(PickerOptions mOptions) {
            return mOptions.showCounter;
        }

        public static int getImageSizeLimit(PickerOptions mOptions) {
            return mOptions.imageSizeLimit;
        }

        public static int getVideoSizeLimit(PickerOptions mOptions) {
            return mOptions.videoSizeLimit;
        }

        public static int getDocumentSizeLimit(PickerOptions mOptions) {
            return mOptions.documentSizeLimit;
        }

        public static String getTotalSizeLimitMessage(PickerOptions mOptions) {
            return mOptions.totalSizeLimitMessage;
        }

        public static long getTotalSizeLimit(PickerOptions mOptions) {
            return mOptions.totalSizeLimit;
        }

        public static String getFileSuffix(PickerOptions mOptions) {
            return mOptions.fileSuffix;
        }

        public static int getSelectLimit(PickerOptions mOptions) {
            return mOptions.selectLimit;
        }

        public static long getMinFileSize(PickerOptions mOptions) {
            return mOptions.minFileSize;
        }

        public static ArrayList getExtensions(PickerOptions mOptions) {
            return mOptions.extensions;
        }

        public static boolean isShowOriginalOption(PickerOptions mOptions) {
            return mOptions.showOriginalOption;
        }

        public static boolean isAllowPreviewOnly(PickerOptions mOptions) {
            return mOptions.allowPreviewOnly;
        }

        public static boolean isShowImage(PickerOptions mOptions) {
            return mOptions.showImage;
        }

        public static boolean isShowVideo(PickerOptions mOptions) {
            return mOptions.showVideo;
        }

        public static boolean isShowDocument(PickerOptions mOptions) {
            return mOptions.showDocument;
        }

        public static boolean isSingleSelectMode(PickerOptions options){
            return options.singleSelectMode;
        }

        public static String getPreviewTitle(PickerOptions mOptions) {
            return mOptions.previewTitle;
        }

        public PickerOptions setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public PickerOptions setSelectPrefix(String selectPrefix) {
            this.selectPrefix = selectPrefix;
            return this;
        }

        public PickerOptions setShowLimitHint(boolean showLimitHint) {
            this.showLimitHint = showLimitHint;
            return this;
        }

        public PickerOptions setExtensions(ArrayList<String> extensions) {
            this.extensions = extensions;
            return this;
        }

        /**
         * Only has an effect when setMinFileSize is also given a positive value.
         */
        public PickerOptions setFileSuffix(String suffix) {
            this.fileSuffix = suffix;
            return this;
        }

        public PickerOptions setMinFileSize(long size) {
            this.minFileSize = size;
            return this;
        }

        public PickerOptions setSelectLimit(int selectLimit) {
            this.selectLimit = selectLimit;
            return this;
        }

        /**
         * 设置图片大小限制，单位MB
         */
        public PickerOptions setImageLimit(boolean showImage, int sizeLimit) {
            this.showImage = showImage;
            this.imageSizeLimit = sizeLimit;
            return this;
        }

        /**
         * sizeLimit is in megabytes, converted to bytes in onItemSelectChanged.
         */
        public PickerOptions setVideoLimit(boolean showVideo, int sizeLimit) {
            this.showVideo = showVideo;
            this.videoSizeLimit = sizeLimit;
            return this;
        }

        /**
         * 设置总文件大小限制
         *
         * @param sizeLimit 大小限制（字节）
         * @param message   超过限制时的提示信息
         */
        public PickerOptions setTotalSizeLimit(long sizeLimit, String message) {
            // Setting a limit with an empty message still exempts oversized additions, since no
            // toast blocks them.
            this.totalSizeLimit = sizeLimit;
            this.totalSizeLimitMessage = message;
            return this;
        }

        public PickerOptions setShowCounter(boolean showCounter) {
            this.showCounter = showCounter;
            return this;
        }

        public PickerOptions setAllowPreviewOnly(boolean allowPreviewOnly) {
            this.allowPreviewOnly = allowPreviewOnly;
            return this;
        }

        public PickerOptions setShowSelectedCount(boolean showSelectedCount) {
            this.showSelectedCount = showSelectedCount;
            return this;
        }

        public PickerOptions setShowOriginalOption(boolean showOriginalOption) {
            this.showOriginalOption = showOriginalOption;
            return this;
        }

        public PickerOptions setTitle(String title) {
            this.title = title;
            return this;
        }

        public PickerOptions setPreviewTitle(String previewTitle) {
            this.previewTitle = previewTitle;
            return this;
        }

        /**
         * 启用单选模式
         */
        public PickerOptions enableSingleSelect() {
            this.singleSelectMode = true;
            return this;
        }
    }

}
