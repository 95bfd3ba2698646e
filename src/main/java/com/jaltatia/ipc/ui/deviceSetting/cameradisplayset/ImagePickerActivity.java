/*
 * Shows media in a 4-column grid for the user to pick, up to a maximum count, optionally starting
 * from a list the caller preselected. A loader delivers the items to the adapter together with the
 * current selection. Each tap toggles an item in the adapter, which returns the new list that
 * refreshUi renders into the bottom bar. Preview opens ImagePreviewActivity with the selection,
 * and its result either finishes this screen or updates the selection. Finishing returns the list
 * under extra_select_media_list with result code 1.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.ImagePicker.Media;
import com.jaltatia.ipc.common.ImagePicker.MediaLoaderCallbacks;
import com.jaltatia.ipc.common.ImagePicker.MediaPickListener;
import com.jaltatia.ipc.common.TitleBar;

import lib.base.util.ViewUtils;

import java.util.ArrayList;

public class ImagePickerActivity extends BaseActivity implements MediaPickListener, ImagePickerAdapter.OnSelectChangeListener {
    private ImagePickerAdapter mediaAdapter;
    private int maxCount;
    /**
     * True when the caller passed a list; it switches the upload label to the count-and-maximum
     * form and enables the limit toast.
     */
    private boolean hasPreselected;
    private TextView uploadBtn;
    private View bottomMask;
    private TextView previewBtn;

    /**
     * Current selection; it is replaced rather than edited whenever the adapter or the preview
     * screen hands back a new list.
     */
    private ArrayList<Media> selectedMedia;

    private void finishWithSelection() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("extra_select_media_list", selectedMedia);
        // Result code 1 is the upload result, and the caller reads the list back from
        // extra_select_media_list.
        setResult(1, intent);
        finish();
    }

    private void readIntentExtras() {
        selectedMedia = new ArrayList<>();
        // The maximum defaults to 9 when the caller passes none.
        maxCount = getIntent().getIntExtra("extra_select_pic_max", 9);
        if (getIntent().getParcelableArrayListExtra("extra_select_media_list") != null) {
            // A preselected list replaces the empty one, so those items show as selected once the
            // adapter receives data.
            selectedMedia = getIntent().getParcelableArrayListExtra("extra_select_media_list");
            hasPreselected = true;
        } else {
            hasPreselected = false;
        }
    }

    private void initRecyclerView() {
        RecyclerView rv = findViewById(R.id.recycle_view);
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        rv.setHasFixedSize(true);
        ArrayList<Media> images = new ArrayList<>();
        // The adapter starts empty; onMediaLoaded fills it once the loader delivers.
        mediaAdapter = new ImagePickerAdapter(this, images, maxCount, this);
        rv.setAdapter(mediaAdapter);

    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackIconClick(this);
        titleBar.setCenterText(getString(R.string.camera_display_pick_image_title));
        titleBar.setDividerVisibility(View.GONE);
    }

    private void initViews() {
        uploadBtn = findViewById(R.id.upload_btn);
        ViewUtils.setOnClickListener(this, new View[]{
                findViewById(R.id.preview_btn),
                uploadBtn});
        bottomMask = findViewById(R.id.bottom_operate_mask);
        previewBtn = findViewById(R.id.preview_btn);
    }

    private void initUi() {
        initTitleBar();
        initRecyclerView();
        initViews();
        // refreshUi needs bottomMask and both buttons, so it runs after initViews.
        refreshUi();
    }

    private void refreshUi() {
        // With nothing selected, the mask covers the bottom bar and both buttons are disabled.
        if (selectedMedia.size() == 0) {
            bottomMask.setVisibility(View.VISIBLE);
            uploadBtn.setEnabled(false);
            previewBtn.setEnabled(false);
            if (!hasPreselected) {
                uploadBtn.setText(getString(R.string.camera_display_upload_img));
            } else {
                uploadBtn.setText(getString(R.string.camera_display_upload_img_cur_sum, selectedMedia.size(), maxCount));
            }

        } else {
            bottomMask.setVisibility(View.GONE);
            uploadBtn.setEnabled(true);
            previewBtn.setEnabled(true);
            if (!hasPreselected) {
                uploadBtn.setText(getString(R.string.camera_display_upload_img_num, selectedMedia.size()));
            } else {
                uploadBtn.setText(getString(R.string.camera_display_upload_img_cur_sum, selectedMedia.size(), maxCount));
                // Example: with maxCount 9 and a ninth item chosen, the label gets 9 and 9 and the
                // limit toast shows; it shows again on every refresh at or above the limit.
                if (selectedMedia.size() >= maxCount) {
                    showToast(getString(R.string.camera_display_upload_img_select_limit, maxCount));
                }
            }

        }
    }

    @Override
    public void onMediaLoaded(ArrayList<Media> images) {
        // Passing the selection along with the items lets the adapter mark preselected entries.
        mediaAdapter.setData(images, selectedMedia);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1804: result from ImagePreviewActivity
        if (requestCode == 1804) {
            if (data != null) {
                // The list returned by the preview replaces the selection before the result code
                // is checked, so both branches see the edited list.
                selectedMedia = data.getParcelableArrayListExtra("extra_select_media_list");
            }
            switch (resultCode) {
                case 1:
                    finishWithSelection();
                    break;
                case 0:
                    // On code 0 the adapter reconciles its marks with the returned list and
                    // returns the list to keep.
                    selectedMedia = mediaAdapter.updateSelected(selectedMedia);
                    refreshUi();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.upload_btn:
                finishWithSelection();
                break;
            case R.id.preview_btn:
                ImagePreviewActivity.launchForResult(this, selectedMedia);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 读取外部参数
        readIntentExtras();
        // 设置页面
        setContentView(R.layout.activity_image_picker);
        initUi();
        // The loader starts only after the UI exists, because onMediaLoaded uses mediaAdapter.
        getLoaderManager().initLoader(0, null, new MediaLoaderCallbacks(this, this));

    }

    @Override
    public void onSelectChanged(int position) {
        // The adapter toggles the item and returns the updated list, which replaces selectedMedia.
        selectedMedia = mediaAdapter.toggleSelect(position);
        refreshUi();
    }

    /**
     * Opened without extras, so the maximum falls back to 9 and nothing is preselected; the result
     * returns to the fragment under request code 1803.
     */
    public static void launchFromFragment(BaseFragment baseFragment) {
        Intent intent = new Intent(baseFragment.getActivity(), ImagePickerActivity.class);
        baseFragment.startActivityForResult(intent, 1803);
    }

    public static void launch(Activity activity, ArrayList<Media> preParcelArrayExtra, int maxCount) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("extra_select_pic_max", maxCount);
        intent.putExtra("extra_select_media_list", preParcelArrayExtra);
        // If a picker is already in the task, the activities above it are cleared and that
        // instance is reused rather than a second one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 1803);
    }
}
