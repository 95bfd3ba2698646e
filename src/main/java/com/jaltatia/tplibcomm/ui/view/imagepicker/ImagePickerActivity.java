/*
 * Lets the user pick images from a four-column grid and returns the chosen list to the caller.
 * onCreate reads the intent extras, builds the views and starts a loader whose callbacks are
 * forwarded to a PickImageLoader that is given this activity. As PickImageCallback, the activity
 * receives the loaded list in onPick and hands it, with the current selection, to the adapter.
 * selectedList is the shared state: the adapter replaces it on each selection change, and
 * ImagePreviewActivity's result replaces it under request code 1804. returnResult sends it back
 * with RESULT_FIRST_USER under the same extra key the caller used to pass it in.
 */
package com.jaltatia.tplibcomm.ui.view.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.image.imagepicker.PickImageBean;
import com.jaltatia.image.imagepicker.PickImageCallback;
import com.jaltatia.image.imagepicker.PickImageLoader;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

import guard.LifecycleGuard;

import res.R;

import tracelog.MethodTrace;

import tracker.ClickTracker;

public class ImagePickerActivity extends CommonBaseActivity implements PickImageCallback, ImagePickerAdapter.SelectionListener {

    /**
     * Created in initRecycler with an empty list and filled only by onPick; onCreate builds it
     * before starting the loader that leads to onPick.
     */
    public ImagePickerAdapter adapter;
    /**
     * The current selection. onSelectionChanged and the preview result replace it as a whole
     * rather than editing it in place, and its size drives updateButtons.
     */
    public ArrayList<PickImageBean> selectedList;
    /**
     * Upper bound passed to the adapter and shown in the confirm text; it falls back to 9 when the
     * intent has no value, as with startFromFragment.
     */
    public int maxCount;
    /**
     * True only when the intent carried a list. It switches the confirm label between the
     * count-only and the count-of-max forms, and it enables the limit toast.
     */
    public boolean hasInitialList;
    public TextView confirmText;
    public View emptyView;
    public TextView previewText;


    /**
     * Passes the limit and the preselected list as extras and uses request code 1803. The caller
     * sees that code in its onActivityResult, along with the list that returnResult sends back.
     */
    public static void start(Activity activity, ArrayList<PickImageBean> initialList, int maxPicture) {
        MethodTrace.enter(52849);
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("extra_select_pic_max", maxPicture);
        intent.putExtra("extra_select_media_list", initialList);
        // Start from stack top if it exists.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 1803);
        MethodTrace.exit(52849);
    }

    /**
     * Puts no extras, so readIntent falls back to a limit of 9, an empty selection and
     * hasInitialList false. The result goes to the fragment's onActivityResult under code 1803.
     */
    public static void startFromFragment(CommonBaseFragment fragment) {
        MethodTrace.enter(52843);
        Intent intent = new Intent(fragment.getActivity(), ImagePickerActivity.class);
        fragment.startActivityForResult(intent, 1803);
        MethodTrace.exit(52843);
    }

    /**
     * RESULT_FIRST_USER marks a confirmed pick. The list goes under the same key that start used
     * for input, so a caller can pass the returned list straight back in.
     */
    public final void returnResult() {
        MethodTrace.enter(52832);
        Intent data = new Intent();
        data.putParcelableArrayListExtra("extra_select_media_list", selectedList);
        setResult(Activity.RESULT_FIRST_USER, data);
        finish();
        MethodTrace.exit(52832);
    }

    /**
     * Must run before initViews, because initRecycler reads maxCount and updateButtons reads
     * selectedList and hasInitialList. Without the list extra, selectedList stays the empty list
     * made here.
     */
    public final void readIntent() {
        MethodTrace.enter(52789);
        selectedList = new ArrayList<>();
        maxCount = getIntent().getIntExtra("extra_select_pic_max", 9);
        ArrayList<PickImageBean> initialList = getIntent().getParcelableArrayListExtra("extra_select_media_list");
        if (initialList != null) {
            selectedList = getIntent().getParcelableArrayListExtra("extra_select_media_list");
            hasInitialList = true;
        } else {
            hasInitialList = false;
        }
        MethodTrace.exit(52789);
    }

    /**
     * Uses four columns. The adapter starts with an empty list and gets the loaded images later
     * through onPick.
     */
    public final void initRecycler() {
        MethodTrace.enter(52803);
        RecyclerView recycler = findViewById(R.id.pick_picture_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 4));
        recycler.setHasFixedSize(true);
        ArrayList<PickImageBean> displayList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, displayList, maxCount, this);
        recycler.setAdapter(adapter);
        MethodTrace.exit(52803);
    }

    public final void initTitleBar() {
        MethodTrace.enter(52798);
        TitleBar titleBar = findViewById(R.id.pick_picture_titlebar);
        titleBar.updateLeftImage(this);
        titleBar.updateCenterText(getString(R.string.cm_image_picker_title));
        titleBar.updateDividerVisibility(View.GONE);
        MethodTrace.exit(52798);
    }

    /**
     * Clicks on the preview area and on the confirm text both go to onClick. previewText is that
     * same preview view, kept so updateButtons can enable and disable it.
     */
    public final void initButtons() {
        MethodTrace.enter(52808);
        confirmText = findViewById(R.id.pick_picture_confirm_text);
        TPViewUtils.setOnClickListenerTo(this, findViewById(R.id.pick_picture_preview_layout), confirmText);
        emptyView = findViewById(R.id.pick_picture_empty_view);
        previewText = findViewById(R.id.pick_picture_preview_layout);
        MethodTrace.exit(52808);
    }

    /**
     * initButtons must run before updateButtons, which uses confirmText, emptyView and
     * previewText. Passing false keeps the limit toast from showing on launch.
     */
    public final void initViews() {
        MethodTrace.enter(52793);
        initTitleBar();
        initRecycler();
        initButtons();
        updateButtons(false);
        MethodTrace.exit(52793);
    }

    /**
     * Example: with an initial list, maxCount 9 and 9 selected, the label reads 9 of 9, and the
     * limit toast appears when showMaxMsg is true. With no initial list and 3 selected, the label
     * shows just 3, and this branch never raises the toast. With nothing selected, the empty view
     * shows and both buttons are disabled.
     */
    public final void updateButtons(boolean showMaxMsg) {
        MethodTrace.enter(52829);
        if (selectedList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            confirmText.setEnabled(false);
            previewText.setEnabled(false);
            if (!hasInitialList) {
                confirmText.setText(getString(R.string.cm_image_picker_confirm));
            } else {
                confirmText.setText(getString(R.string.cm_image_picker_confirm_with_max, selectedList.size(), maxCount));
            }
        } else {
            emptyView.setVisibility(View.GONE);
            confirmText.setEnabled(true);
            previewText.setEnabled(true);
            if (!hasInitialList) {
                confirmText.setText(getString(R.string.cm_image_picker_confirm_with_number, selectedList.size()));
            } else {
                confirmText.setText(getString(R.string.cm_image_picker_confirm_with_max, selectedList.size(), maxCount));
                if (selectedList.size() >= maxCount && showMaxMsg) {
                    showToast(getString(R.string.cm_image_picker_max_tips, maxCount));
                }
            }
        }
        MethodTrace.exit(52829);
    }

    @Override
    public void onBaseHook() {
    }

    @Override
    public void onSelectionChanged(int count) {
        MethodTrace.enter(52840);
        // The list the adapter returns replaces the activity's list. Passing true lets
        // updateButtons warn once the limit is reached.
        selectedList = adapter.updateSelection(count);
        updateButtons(true);
        MethodTrace.exit(52840);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(52785);
        super.onActivityResult(requestCode, resultCode, data);
        // 1804 is the request code that ImagePreviewActivity uses. Both of its outcomes put the
        // preview's selection in the data, so that selection replaces the local list before the
        // result code is checked.
        if (requestCode == 1804) {
            if (data != null) {
                selectedList = data.getParcelableArrayListExtra("extra_select_media_list");
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                // Preview was left without confirming: sync the selection.
                if (selectedList != null) {
                    selectedList = adapter.syncSelection(selectedList);
                }
                updateButtons(false);
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                returnResult();
            }
        }
        MethodTrace.exit(52785);
    }

    @Override
    public void onPick(ArrayList<PickImageBean> pickList) {
        MethodTrace.enter(52837);
        // The current selection, which may be the preselected list from the intent, is passed
        // along with the loaded images.
        adapter.setData(pickList, selectedList);
        MethodTrace.exit(52837);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(52813);
        ClickTracker.INSTANCE.track(view);
        if (view.getId() == R.id.pick_picture_preview_layout) {
            // The preview gets only the selected items as its list, and it returns its edits under
            // request code 1804.
            ImagePreviewActivity.startPreview(this, selectedList);
        } else if (view.getId() == R.id.pick_picture_confirm_text) {
            returnResult();
        } else if (view.getId() == R.id.image_picker_title_button_left) {
            // The title bar's left button is handled the same way as the system back key.
            onBackPressed();
        }
        MethodTrace.exit(52813);
    }


    public boolean needsRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(52776);
        // The flag is stored so onDestroy can pass it on. Returning here skips super.onCreate and
        // all of the setup below.
        if (needsRedirect = LifecycleGuard.INSTANCE.shouldRedirect(this)) {
            MethodTrace.exit(52776);
            return;
        }
        super.onCreate(savedInstanceState);
        readIntent();
        // The layout and views are built after readIntent and before the loader, so the adapter
        // already exists when data arrives.
        setContentView(R.layout.cm_image_picker_activity);
        initViews();
        PickImageLoader pickLoader = new PickImageLoader(ImagePickerActivity.this, ImagePickerActivity.this);
        // Uses loader id 0. initLoader reuses an existing loader with that id, so onCreateLoader
        // runs only when none exists yet. Each callback simply delegates to pickLoader.
        LoaderManager.getInstance(ImagePickerActivity.this).initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
                MethodTrace.enter(52742);
                androidx.loader.content.Loader<Cursor> loaderObj = pickLoader.onCreateLoader(id, args);
                MethodTrace.exit(52742);
                return loaderObj;
            }

            @Override
            public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
                MethodTrace.enter(52743);
                pickLoader.onLoadFinished(loader, data);
                MethodTrace.exit(52743);
            }

            @Override
            public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
                MethodTrace.enter(52747);
                pickLoader.onLoaderReset(loader);
                MethodTrace.exit(52747);
            }
        });
        MethodTrace.exit(52776);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(52852);
        // When handleDestroy returns true, super.onDestroy is skipped, matching the early return
        // in onCreate.
        if (LifecycleGuard.INSTANCE.handleDestroy(this, needsRedirect)) {
            MethodTrace.exit(52852);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(52852);
    }
}
