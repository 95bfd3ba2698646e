/*
 * Lets the user pick several images from a four-column grid and returns the chosen list to the
 * caller. Callers launch it with start or startFromFragment under request code 1803. start can
 * pass a cap and a preset selection, which readIntentExtras copies into maxCount and
 * selectedMedia. A loader feeds the grid through onMediaUpdated, and each change to the selection
 * re-runs updateUi to refresh the empty view, the confirm button and the preview button. Preview
 * opens ImagePreviewActivity with the selection, and its result either replaces the selection here
 * or is passed straight back to the caller through returnResult.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tplibcomm.ui.view.TitleBar;
import com.jaltatia.tplibcomm.util.imagepicker.Media;

import java.util.ArrayList;

import viewutils.CountDownViewUtil;

import medialoader.MediaLoaderCallback;

import pickercallback.MediaLoadListener;

import settingres.Ids;
import res.Layouts;
import res.Strings;

/**
 * 多张图片选择界面
 */
public class ImagePickerActivity extends CommonBaseActivity implements MediaLoadListener, ImagePickerAdapter.OnItemListener {


    public ImagePickerAdapter adapter;
    public TextView confirmButton, previewButton;
    /**
     * Current selection, handed to the adapter with every media update and returned to the caller;
     * onItemDeleted and the preview result replace the reference rather than editing the list in
     * place.
     */
    public ArrayList<Media> selectedMedia;
    /**
     * Upper bound on selections, read from extra_select_pic_max with a default of 9; it is passed
     * to the adapter and shown in the confirm label when a preset list came in.
     */
    public int maxCount;
    public View emptyView;
    //是否是带有预选列表跳转过来
    public boolean hasPresetList;

    /**
     * Launches the picker with request code 1803, a cap of count and a starting selection;
     * CLEAR_TOP with SINGLE_TOP brings forward an instance already in the task instead of stacking
     * a new one.
     */
    public static void start(Activity context, ArrayList<Media> selectList, int count) {
        Intent starter = new Intent(context, ImagePickerActivity.class);
        starter.putExtra("extra_select_pic_max", count);
        starter.putExtra("extra_select_media_list", selectList);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(starter, 1803);
    }

    /**
     * Passes no extras, so the picker starts empty with the default cap of 9 and hasPresetList
     * false; the result goes back to the fragment under 1803.
     */
    public static void startFromFragment(CommonBaseFragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ImagePickerActivity.class), 1803);
    }

    @Override
    public void onMediaUpdated(ArrayList<Media> mediaList) {
        /* 更新图片显示 */
        adapter.updateMedia(mediaList, selectedMedia);
    }

    @Override
    public void onItemDeleted(int rawPosition) {
        //删除列表中某个item
        selectedMedia = adapter.deleteItem(rawPosition);
        // The adapter returns the list that remains after the deletion, so the labels and button
        // states are refreshed from that list.
        updateUi();
    }

    @Override
    public void onEmptyInit() {

    }

    /**
     * Returns the selection under the same extra key the caller used for the preset, with result
     * code 1, then closes the picker.
     */
    public final void returnResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("extra_select_media_list", selectedMedia);
        setResult(1, intent);
        finish();
    }

    /**
     * Must run before initViews, because the adapter needs maxCount and updateUi reads
     * selectedMedia; selectedMedia is never null after this, since it starts as an empty list.
     */
    public final void readIntentExtras() {
        selectedMedia = new ArrayList<>();
        maxCount = getIntent().getIntExtra("extra_select_pic_max", 9);
        ArrayList<Media> presetList = getIntent().getParcelableArrayListExtra("extra_select_media_list");
        if (presetList != null) {
            // A non-null preset becomes the selection and switches updateUi to the count-of-max
            // labels.
            selectedMedia = getIntent().getParcelableArrayListExtra("extra_select_media_list");
            hasPresetList = true;
        } else {
            hasPresetList = false;
        }
    }

    public final void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(Ids.image_recycler_view);
        // The grid has four columns, and the adapter starts with an empty list that gets filled
        // later through onMediaUpdated.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        ArrayList<Media> list = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, list, maxCount, this);
        recyclerView.setAdapter(adapter);

    }

    public final void setupTitleBar() {
        TitleBar titleBar = findViewById(Ids.title_bar);
        titleBar.setLeftClickListener(this);
        titleBar.setCenterText(getString(Strings.image_picker_title));
        titleBar.setRightVisibility(View.GONE);
    }

    public final void setupButtons() {
        confirmButton = findViewById(Ids.confirm_button);
        previewButton = findViewById(Ids.preview_button);
        emptyView = findViewById(Ids.empty_view);

        CountDownViewUtil.setOnClickListener(this, previewButton, confirmButton);
    }

    /**
     * setupButtons has to run before updateUi, which writes to emptyView and to both buttons.
     */
    public final void initViews() {
        setupTitleBar();
        setupRecyclerView();
        setupButtons();
        updateUi();
    }

    /**
     * 每次需要时更新界面显示
     */
    public final void updateUi() {
        // Without a preset, 0 selected shows the plain confirm label and 2 selected shows the
        // with-count label; with a preset and maxCount 3, selecting 3 shows 3 of 3 and also raises
        // the max-reached toast.
        int selectSize = selectedMedia.size();
        if (selectSize == 0) {
            emptyView.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(false);
            previewButton.setEnabled(false);
            if (!hasPresetList)
                confirmButton.setText(getString(Strings.image_picker_confirm));
            else
                confirmButton.setText(getString(Strings.image_picker_confirm_with_max, selectedMedia.size(), maxCount));
        } else {
            emptyView.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
            previewButton.setEnabled(true);
            if (!hasPresetList)
                confirmButton.setText(getString(Strings.image_picker_confirm_with_count, selectedMedia.size()));
            else {
                confirmButton.setText(getString(Strings.image_picker_confirm_with_max, selectedMedia.size(), maxCount));
                if (selectedMedia.size() >= maxCount) {
                    showToast(getString(Strings.image_picker_max_tip, maxCount));
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set and the views are built, because initViews
        // depends on maxCount and selectedMedia.
        readIntentExtras();
        setContentView(Layouts.activity_image_picker);

        initViews();

        // Uses loader id 0 with no args; each LoaderCallbacks method only forwards to a
        // MediaLoaderCallback that is constructed with this activity for both of its arguments.
        MediaLoaderCallback loadImgCallback = new MediaLoaderCallback(this, this);
        LoaderManager.getInstance(this)
                .initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
                    @Override
                    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                        return loadImgCallback.onCreateLoader(id, args);
                    }

                    @Override
                    public void onLoaderReset(Loader<Cursor> loader) {
                        loadImgCallback.onLoaderReset(loader);
                    }

                    @Override
                    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                        loadImgCallback.onLoadFinished(loader, cursor);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理来自预览的返回
        if (requestCode == 1804) {
            // 1804 is the request code that ImagePreviewActivity.start uses; when the preview
            // sends data, its list replaces the current selection before the result code is
            // examined.
            if (data != null) {
                selectedMedia = data.getParcelableArrayListExtra("extra_select_media_list");
            }
            switch (resultCode) {
                // 0 comes from backing out of the preview: the adapter reconciles its checked
                // state with the returned list and hands back the list to keep.
                case 0://取消
                    //更新预览返回的数据
                    selectedMedia = adapter.updateSelected(selectedMedia);
                    updateUi();
                    break;
                // 1 means the user confirmed in the preview, so the preview's list goes straight
                // to this picker's caller and the picker closes.
                case 1://确认
                    returnResult();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Preview opens only the selected items, not the whole grid; title-bar back goes through
     * onBackPressed, so no result is set on that path.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.preview_button) {
            //预览按钮
            ImagePreviewActivity.start(this, selectedMedia);
        } else if (id == Ids.confirm_button) {
            //确定按钮
            returnResult();
        } else if (id == Ids.title_bar_left) {
            onBackPressed();
        }
    }
}
