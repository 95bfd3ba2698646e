/*
 * Shows the album as a sectioned grid of photos and lets the user pick items by tap, long press or
 * drag, then delete, export or share them. `onResume` asks `AlbumViewModel` to load until the
 * recycler carries a tag. The first successful refresh result runs `setupRecyclerView`, which sets
 * that tag, and later results only rebind the grid. The `selectedPoints` list is one shared
 * instance: the adapter, the select-mode methods and the action methods all read and change it. A
 * delete records flat positions in `pendingRemovals` before the view model runs, and the
 * delete-result observer uses those positions and then clears them.
 */
package com.jaltatia.tpalbumimplmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import albumbinding.AlbumGridListBinding;
import app.servicelocator.NativeMediaBridge;
import app.res.ids2.AlbumViewModel;
import res.AnimRes;
import app.res.ids2.DimenIds;
import app.deviceadd.IdRes;
import app.res.ids2.IntegerIds;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.constants.StoragePaths;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpalbumimplmodule.core.AlbumManagerImpl;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.listener.RecyclerViewDragSelectTouchListener;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AlbumGridListFragment extends BaseVMFragment<AlbumViewModel, AlbumGridListBinding> implements View.OnClickListener, FileExportSelectModeDialog.OnModeSelectedListener {
    /**
     * Set in the static block and used as the log tag, as the recycler's "already set up" tag and
     * as the fragment tag of the delete dialog.
     */
    private static final String TAG;

    /**
     * Looked up in `initView`. A null tag on this view means `setupRecyclerView` has not run yet,
     * and `onResume` and the refresh observer both test for that.
     */
    private RecyclerView recyclerView;
    /**
     * Stays null until the first successful refresh result, so every callback that can fire
     * earlier checks it first.
     */
    private PhotoGridAdapter adapter;
    /**
     * Assigned `AlbumManagerImpl.INSTANCE` in `initData`. Gives section and item counts, item
     * kinds and file paths, all addressed by section and item index.
     */
    private NativeMediaBridge albumManager;
    private View selectBar;
    private TextView storageText;
    private boolean selectMode;
    /**
     * Each Point holds x = section index and y = item index within that section, as built in
     * `selectAll`. The same instance is handed to `PhotoGridAdapter`, so it must be created in
     * `initData` before `setupRecyclerView` and must not be replaced afterwards.
     */
    private ArrayList<Point> selectedPoints;
    /**
     * Flat adapter positions of the items being deleted. `deleteSelectedPhotos` fills it and the
     * delete-result observer empties it.
     */
    private final ArrayList<Integer> pendingRemovals;
    private RecyclerViewDragSelectTouchListener dragSelectListener;
    private TextView stickyHeader;
    /**
     * Handed to the export dialog. It is set from the saved storage mode or from the mode dialog,
     * and otherwise keeps its last value, which starts as false.
     */
    private boolean exportFlag;

    static {
        MethodTrace.enter(15394);
        TAG = AlbumGridListFragment.class.getSimpleName();
        MethodTrace.exit(15394);
    }

    public AlbumGridListFragment() {
        MethodTrace.enter(15055);
        pendingRemovals = new ArrayList<>();
        exportFlag = false;
        MethodTrace.exit(15055);
    }

    /**
     * Handles taps and long presses on grid cells. Each cell's tag is its section/item Point,
     * which both handlers read.
     */
    private class GridItemListener extends PhotoGridAdapter.ItemEventListener {

        /**
         * In select mode a tap toggles the tapped item and redraws the cell and its section
         * header. Outside select mode it opens the detail page, passing the cell's screen
         * rectangle.
         */
        @Override
        public void onClick(View view) {
            MethodTrace.enter(15023);
            TrackProxy.instance.onViewClicked(view);
            Point point = (Point) view.getTag();
            if (AlbumGridListFragment.this.selectMode) {
                PhotoGridAdapter photoGridAdapter = AlbumGridListFragment.this.adapter;
                if (photoGridAdapter == null) {
                    MethodTrace.exit(15023);
                    return;
                } else {
                    if (AlbumGridListFragment.this.selectedPoints.contains(point)) {
                        AlbumGridListFragment.this.selectedPoints.remove(point);
                    } else {
                        AlbumGridListFragment.this.selectedPoints.add(point);
                    }
                    photoGridAdapter.notifyPointChanged(point);
                    // The header of section `point.x` is redrawn too, because it may show that
                    // section's selection state.
                    photoGridAdapter.notifyHeaderChanged(point.x);
                    AlbumGridListFragment.this.updateSelectionState();
                }
            } else {
                Bundle detailBundle = AlbumGridListFragment.this.buildDetailBundle(view);
                // Read now, before any wait, so a delayed launch passes the count taken at tap
                // time.
                int channelCount = AlbumGridListFragment.this.albumManager.getNumberOfItemInAllSections();
                if (AlbumGridListFragment.this.getViewModel().getLoadState() != AlbumViewModel.LoadState.LOADING) {
                    AlbumDetailActivity.launch(AlbumGridListFragment.this.getActivity(), AlbumGridListFragment.this, channelCount, point, detailBundle);
                } else {
                    // While the album is still loading, a loading indicator is shown and dismissed
                    // only after the delayed launch.
                    AlbumGridListFragment.this.showLoading("");
                    // Wait until the album has finished loading before opening the detail page
                    AlbumGridListFragment.this.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Polls on the main thread every 5 ms until the load state leaves
                            // LOADING, then launches exactly once.
                            if (AlbumGridListFragment.this.getViewModel().getLoadState() == AlbumViewModel.LoadState.LOADING) {
                                AlbumGridListFragment.this.recyclerView.postDelayed(this, 5L);
                                return;
                            }
                            AlbumDetailActivity.launch(AlbumGridListFragment.this.getActivity(), AlbumGridListFragment.this, channelCount, point, detailBundle);
                            AlbumGridListFragment.this.dismissLoading();
                        }
                    });
                }
            }
            MethodTrace.exit(15023);
        }

        /**
         * Returns true on every path, so the long press is consumed and no click follows it.
         */
        @Override
        public boolean onLongClick(View view) {
            MethodTrace.enter(15035);
            TrackProxy.instance.onViewLongClicked(view);
            Point point = (Point) view.getTag();
            PhotoGridAdapter photoGridAdapter = AlbumGridListFragment.this.adapter;
            RecyclerViewDragSelectTouchListener recyclerViewDragSelectTouchListener = AlbumGridListFragment.this.dragSelectListener;
            if (photoGridAdapter != null && recyclerViewDragSelectTouchListener != null) {
                if (AlbumGridListFragment.this.selectMode) {
                    // Already in select mode, the drag starts with -1 instead of a real position,
                    // so no item is toggled on press.
                    recyclerViewDragSelectTouchListener.startSelectFromPosition(-1);
                } else {
                    AlbumGridListFragment.this.selectedPoints.add(point);
                    AlbumGridListFragment.this.enterSelectMode();
                    photoGridAdapter.notifyPointChanged(point);
                    AlbumGridListFragment.this.updateSelectionState();
                    // The drag starts from the pressed item's flat position, so dragging from
                    // there extends the selection over the cells it passes.
                    recyclerViewDragSelectTouchListener.startSelectFromPosition(photoGridAdapter.getFlatPosition(point.x, point.y));
                }
                MethodTrace.exit(15035);
                return true;
            }
            MethodTrace.exit(15035);
            return true;
        }
    }

    /**
     * Grid layout manager that catches any RuntimeException thrown during child layout. It logs
     * the exception and skips that layout pass instead of letting it propagate.
     */
    public static class CustomGridLayoutManager extends GridLayoutManager {

        public CustomGridLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
            super(context, attributeSet, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            MethodTrace.enter(14997);
            try {
                super.onLayoutChildren(recycler, state);
            } catch (RuntimeException e) {
                TPLog.e(AlbumGridListFragment.TAG, "java.lang.IndexOutOfBoundsException: Inconsistency detected.");
                TPLog.e(AlbumGridListFragment.TAG, e.toString());
            }
            MethodTrace.exit(14997);
        }

        public CustomGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }
    }

    /**
     * Items of view type 2 take one column each. Every other row type, and every position while
     * the adapter is null, spans the full width. For example, with a span count of 4, type-2 cells
     * sit four to a row and any other type fills a row by itself.
     */
    public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager layoutManager;

        public HeaderSpanSizeLookup(GridLayoutManager gridLayoutManager) {
            this.layoutManager = gridLayoutManager;
        }

        @Override
        public int getSpanSize(int position) {
            MethodTrace.enter(15041);
            BaseRecyclerViewAdapter baseRecyclerViewAdapter = AlbumGridListFragment.this.adapter;
            if (baseRecyclerViewAdapter != null && baseRecyclerViewAdapter.getItemViewType(position) == 2) {
                MethodTrace.exit(15041);
                return 1;
            }
            int spanCount = this.layoutManager.getSpanCount();
            MethodTrace.exit(15041);
            return spanCount;
        }
    }

    /**
     * Registers the refresh, delete and album-change observers. All three are bound to the view
     * lifecycle owner, so they stop when the view is destroyed.
     */
    @Override
    public void startObserve() {
        MethodTrace.enter(15081);
        super.startObserve();
        observeRefreshResult();
        observeDeleteResult();
        observeAlbumChanges();
        MethodTrace.exit(15081);
    }

    /**
     * The export-flag stream rebinds the whole grid. The display-mode stream carries a section and
     * item index pair. It scrolls the grid to that item and, once scrolling is idle, stores the
     * item's screen rectangle for the detail page.
     */
    private void observeAlbumChanges() {
        MethodTrace.enter(15123);
        AlbumManagerImpl.INSTANCE.getExportFlagLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                MethodTrace.enter(14916);
                if (AlbumGridListFragment.this.adapter != null) {
                    AlbumGridListFragment.this.adapter.notifyDataSetChanged();
                }
                MethodTrace.exit(14916);
            }
        });
        AlbumManagerImpl.INSTANCE.getDisplayModesLiveData().observe(getViewLifecycleOwner(), new Observer<int[]>() {
            @Override
            public void onChanged(int[] value) {
                MethodTrace.enter(14946);
                if (AlbumGridListFragment.this.adapter == null || AlbumGridListFragment.this.recyclerView == null) {
                    MethodTrace.exit(14946);
                    return;
                }
                // `value[0]` is the section and `value[1]` the item index, converted to the flat
                // adapter position the recycler uses.
                final int flatPosition = AlbumGridListFragment.this.adapter.getFlatPosition(value[0], value[1]);
                AlbumGridListFragment.this.recyclerView.scrollToPosition(flatPosition);
                AlbumGridListFragment.this.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        MethodTrace.enter(14927);
                        // Retry until scrolling has settled so the child view can be located
                        if (AlbumGridListFragment.this.recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                            // Checks again every 5 ms while the list is still dragging or
                            // settling.
                            AlbumGridListFragment.this.recyclerView.postDelayed(this, 5L);
                        } else {
                            // `findChildViewAt` may return null here. `buildDetailBundle` then
                            // gives an empty bundle.
                            AlbumDetailActivity.setRectBundle(AlbumGridListFragment.this.buildDetailBundle(AlbumGridListFragment.this.findChildViewAt(flatPosition)));
                        }
                        MethodTrace.exit(14927);
                    }
                });
                MethodTrace.exit(14946);
            }
        });
        MethodTrace.exit(15123);
    }

    /**
     * A non-zero code shows the network error text for that code. Zero builds the grid on the
     * first success and only rebinds it afterwards.
     */
    private void observeRefreshResult() {
        MethodTrace.enter(15116);
        getViewModel().getRefreshResult().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCode) {
                MethodTrace.enter(14909);
                if (errorCode.intValue() != 0) {
                    AlbumGridListFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode.intValue()));
                } else if (AlbumGridListFragment.this.recyclerView.getTag() == null) {
                    AlbumGridListFragment.this.setupRecyclerView();
                } else {
                    PhotoGridAdapter photoGridAdapter = AlbumGridListFragment.this.adapter;
                    if (photoGridAdapter != null) {
                        photoGridAdapter.notifyDataSetChanged();
                    }
                }
                MethodTrace.exit(14909);
            }
        });
        MethodTrace.exit(15116);
    }

    /**
     * On any result, select mode is left without animation. On success, the recorded positions are
     * removed one by one. On failure, the whole grid is rebound. Both paths refresh the buttons
     * and empty view and then clear `pendingRemovals`.
     */
    private void observeDeleteResult() {
        MethodTrace.enter(15108);
        getViewModel().getDeleteResult().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCode) {
                MethodTrace.enter(14893);
                PhotoGridAdapter photoGridAdapter = AlbumGridListFragment.this.adapter;
                if (photoGridAdapter == null) {
                    MethodTrace.exit(14893);
                    return;
                }
                AlbumGridListFragment.this.exitSelectMode(false);
                if (errorCode.intValue() == 0) {
                    // `getCount()` no longer includes the deleted items, so their number is added
                    // back. For example, 20 items left after removing 3 gives a range of 23,
                    // covering the list as it was before.
                    int countBeforeDelete = photoGridAdapter.getCount() + AlbumGridListFragment.this.pendingRemovals.size();
                    // Remove from the highest position down so earlier positions stay valid
                    Collections.sort(AlbumGridListFragment.this.pendingRemovals, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer num1, Integer num2) {
                            MethodTrace.enter(14864);
                            int intValue = num2.intValue() - num1.intValue();
                            MethodTrace.exit(14864);
                            return intValue;
                        }
                    });
                    Iterator it = AlbumGridListFragment.this.pendingRemovals.iterator();
                    while (it.hasNext()) {
                        photoGridAdapter.notifyItemRemoved(((Integer) it.next()).intValue());
                    }
                    // Rebinds every position that existed before the delete, so cells whose index
                    // shifted show their new content.
                    photoGridAdapter.notifyItemRangeChanged(0, countBeforeDelete);
                    AlbumGridListFragment albumGridListFragment = AlbumGridListFragment.this;
                    albumGridListFragment.showToast(albumGridListFragment.getString(StringRes.album_delete_success));
                } else {
                    photoGridAdapter.notifyDataSetChanged();
                    AlbumGridListFragment albumGridListFragment2 = AlbumGridListFragment.this;
                    albumGridListFragment2.showToast(albumGridListFragment2.getString(StringRes.album_delete_failed));
                }
                AlbumGridListFragment.this.refreshActionButtons();
                AlbumGridListFragment.this.updateEmptyView();
                // Cleared after both success and failure, so old positions are not carried into
                // the next delete.
                AlbumGridListFragment.this.pendingRemovals.clear();
                MethodTrace.exit(14893);
            }
        });
        MethodTrace.exit(15108);
    }

    /**
     * Must run before `setupRecyclerView`, because that method passes `albumManager` and
     * `selectedPoints` to the adapter.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        MethodTrace.enter(15078);
        this.albumManager = AlbumManagerImpl.INSTANCE;
        selectedPoints = new ArrayList<>();
        this.albumManager.setDefaultExportPath();
        MethodTrace.exit(15078);
    }

    /**
     * Looks up the grid, sticky header, select bar and storage label, and routes the three action
     * buttons to `onClick`. If there is no view yet, these fields stay null.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        MethodTrace.enter(15098);
        if (getView() != null) {
            this.recyclerView = (RecyclerView) getView().findViewById(IdRes.album_recycler_view);
            this.stickyHeader = (TextView) getView().findViewById(IdRes.album_sticky_header);
            this.selectBar = getView().findViewById(IdRes.album_select_bar);
            this.storageText = (TextView) getView().findViewById(IdRes.album_storage_text);
            TPViewUtils.setOnClickListenerTo((View.OnClickListener) this, getView().findViewById(IdRes.album_delete_button), getView().findViewById(IdRes.album_export_button), getView().findViewById(IdRes.album_share_button));
        }
        MethodTrace.exit(15098);
    }

    @Override
    public AlbumGridListBinding initVB(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.enter(15356);
        AlbumGridListBinding binding = createViewBinding(layoutInflater, viewGroup);
        MethodTrace.exit(15356);
        return binding;
    }

    @Override
    public AlbumViewModel initVM() {
        MethodTrace.enter(15353);
        AlbumViewModel createViewModel = createViewModel();
        MethodTrace.exit(15353);
        return createViewModel;
    }

    /**
     * The album is requested on every resume until the first successful refresh tags the recycler.
     * After that, resuming does not reload.
     */
    @Override
    public void onResume() {
        MethodTrace.enter(15064);
        super.onResume();
        if (this.recyclerView.getTag() == null) {
            requestData();
        }
        MethodTrace.exit(15064);
    }

    public void requestData() {
        MethodTrace.enter(15100);
        getViewModel().loadAlbum();
        MethodTrace.exit(15100);
    }

    /**
     * Returns true only when it handled Back by leaving select mode.
     */
    public boolean onBackPressed() {
        MethodTrace.enter(15146);
        if (this.selectMode) {
            exitSelectMode(true);
            MethodTrace.exit(15146);
            return true;
        }
        MethodTrace.exit(15146);
        return false;
    }

    public void toggleSelectMode() {
        MethodTrace.enter(15144);
        if (this.selectMode) {
            exitSelectMode(true);
        } else {
            enterSelectMode();
        }
        MethodTrace.exit(15144);
    }

    /**
     * "All selected" is true when the selection count equals the total item count. With an empty
     * album and nothing selected, 0 equals 0, so it is true. The count and that flag go to the
     * hosting `AlbumActivity`, and the action buttons are refreshed.
     */
    private void updateSelectionState() {
        MethodTrace.enter(15230);
        int size = this.selectedPoints.size();
        boolean allSelected = size == this.albumManager.getNumberOfItemInAllSections();
        if (getActivity() instanceof AlbumActivity) {
            ((AlbumActivity) getActivity()).setEnabled(allSelected);
            ((AlbumActivity) getActivity()).setSelectedCount(size);
            ((AlbumActivity) getActivity()).setSelectionTitleVisible(true);
        }
        refreshActionButtons();
        MethodTrace.exit(15230);
    }

    /**
     * Works as a toggle. If any item is unselected, it adds every missing Point section by section
     * and redraws each one. If all items are already selected, it clears the selection.
     */
    public void selectAll() {
        MethodTrace.enter(15216);
        boolean notAllSelected = this.albumManager.getNumberOfItemInAllSections() != this.selectedPoints.size();
        if (notAllSelected) {
            for (int group = 0; group < this.albumManager.getSectionCount(); group++) {
                for (int index = 0; index < this.albumManager.getSectionItemCount(group); index++) {
                    Point point = new Point(group, index);
                    if (!this.selectedPoints.contains(point)) {
                        this.selectedPoints.add(point);
                        PhotoGridAdapter photoGridAdapter = this.adapter;
                        if (photoGridAdapter != null) {
                            photoGridAdapter.notifyPointChanged(point);
                        }
                    }
                }
            }
        } else {
            clearSelection();
        }
        updateSelectionState();
        MethodTrace.exit(15216);
    }

    /**
     * Dispatches the export, share and delete buttons by view id. Other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        MethodTrace.enter(15136);
        TrackProxy.instance.onViewClicked(view);
        if (view.getId() == IdRes.album_export_button) {
            checkPermissionAndExport();
        } else if (view.getId() == IdRes.album_share_button) {
            shareSelected();
        } else if (view.getId() == IdRes.album_delete_button) {
            showDeleteConfirm();
        }
        MethodTrace.exit(15136);
    }

    /**
     * Exports straight away only when something is selected and both storage permissions are held.
     * Otherwise, if the tips for this permission are already known, it requests the permissions
     * directly. If not, it first shows the tips dialog, and reading the tips then calls
     * `onRequestPermissionTipsRead`.
     */
    private void checkPermissionAndExport() {
        MethodTrace.enter(15284);
        if (getActivity() == null) {
            MethodTrace.exit(15284);
        } else if (this.selectedPoints.isEmpty()) {
            showToast(getString(StringRes.album_no_file_selected));
            MethodTrace.exit(15284);
        } else if (PermissionsUtilsKt.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            exportWithStorageMode();
            MethodTrace.exit(15284);
        } else {
            if (isRequestPermissionTipsKnown(getActivity(), "permission_tips_known_external_storage")) {
                PermissionsUtilsKt.requestPermission(this, this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
            } else {
                showRequestPermissionTipsDialog(getString(StringRes.permission_storage_tips), "android.permission.WRITE_EXTERNAL_STORAGE");
            }
            MethodTrace.exit(15284);
        }
    }

    /**
     * Runs only while the activity is alive. It shows the settings dialog only if either storage
     * permission is still missing.
     */
    @Override
    public void onPermissionDenied(List list, boolean permanentlyDenied) {
        MethodTrace.enter(15339);
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (!PermissionsUtilsKt.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                showSettingPermissionDialog(getString(StringRes.permission_storage_setting));
            }
            MethodTrace.exit(15339);
            return;
        }
        MethodTrace.exit(15339);
    }

    /**
     * Re-checks both permissions before exporting, because the granted list may hold only one of
     * them.
     */
    @Override
    public void onPermissionGranted(List list) {
        MethodTrace.enter(15345);
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (PermissionsUtilsKt.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                exportWithStorageMode();
            }
            MethodTrace.exit(15345);
            return;
        }
        MethodTrace.exit(15345);
    }

    /**
     * Marks the storage tips as known under the same key that `checkPermissionAndExport` checks,
     * for either storage permission.
     */
    @Override
    public void onRequestPermissionTipsRead(String permission) {
        MethodTrace.enter(15349);
        if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE") || TextUtils.equals(permission, "android.permission.READ_EXTERNAL_STORAGE")) {
            requestPermissionTipsRead("permission_tips_known_external_storage", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        }
        MethodTrace.exit(15349);
    }

    /**
     * If every selected item is a photo, it exports with the current `exportFlag`. If any is not,
     * the saved storage mode decides: 1 means false, 2 means true, and any other value opens the
     * mode dialog, whose choice arrives in `onModeSelected`.
     */
    private void exportWithStorageMode() {
        MethodTrace.enter(15296);
        if (hasUnsupportedSelection()) {
            // Use the saved storage mode, otherwise let the user choose
            switch (SPUtils.getInt(BaseApplication.instance, "mine_tool_local_storage_mode", 0)) {
                case 1:
                    this.exportFlag = false;
                    exportSelected();
                    break;
                case 2:
                    this.exportFlag = true;
                    exportSelected();
                    break;
                default:
                    FileExportSelectModeDialog dialog = new FileExportSelectModeDialog();
                    dialog.setOnModeSelectedListener(this);
                    dialog.show(getChildFragmentManager());
                    break;
            }
        } else {
            exportSelected();
        }
        MethodTrace.exit(15296);
    }

    /**
     * Called from the mode dialog. The choice becomes `exportFlag` before the export starts.
     */
    @Override
    public void onModeSelected(boolean modeFlag) {
        MethodTrace.enter(15311);
        this.exportFlag = modeFlag;
        exportSelected();
        MethodTrace.exit(15311);
    }

    private void setActionButtonsEnabled(boolean enabled) {
        MethodTrace.enter(15242);
        if (getView() != null) {
            getView().findViewById(IdRes.album_delete_button).setEnabled(enabled);
            getView().findViewById(IdRes.album_export_button).setEnabled(enabled);
            getView().findViewById(IdRes.album_share_button).setEnabled(enabled);
        }
        MethodTrace.exit(15242);
    }

    /**
     * The delete, export and share buttons are enabled only while at least one item is selected.
     */
    private void refreshActionButtons() {
        MethodTrace.enter(15236);
        setActionButtonsEnabled(!this.selectedPoints.isEmpty());
        MethodTrace.exit(15236);
    }

    /**
     * Copies the selection before clearing it, so each formerly selected cell can still be
     * redrawn. The adapter reads the now-empty shared list, so those cells show as unselected.
     */
    private void clearSelection() {
        MethodTrace.enter(15225);
        List list = new ArrayList(this.selectedPoints);
        this.selectedPoints.clear();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Point point = (Point) it.next();
            PhotoGridAdapter photoGridAdapter = this.adapter;
            if (photoGridAdapter != null) {
                photoGridAdapter.notifyPointChanged(point);
            }
        }
        refreshActionButtons();
        MethodTrace.exit(15225);
    }

    /**
     * The flag is set before the adapter is told, so cells rebound in that call see select mode.
     * The selection count is pushed to the activity as the bar slides in.
     */
    private void enterSelectMode() {
        MethodTrace.enter(15192);
        if (getActivity() instanceof AlbumActivity) {
            ((AlbumActivity) getActivity()).setEditState(true, false);
        }
        this.selectMode = true;
        this.selectBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), AnimRes.select_bar_in));
        this.selectBar.setVisibility(View.VISIBLE);
        updateSelectionState();
        PhotoGridAdapter photoGridAdapter = this.adapter;
        if (photoGridAdapter != null) {
            photoGridAdapter.setSelectMode(this.selectMode);
        }
        MethodTrace.exit(15192);
    }

    /**
     * The `animate` flag only controls the slide-out animation. The bar is hidden and the
     * selection cleared either way.
     */
    public void exitSelectMode(boolean animate) {
        MethodTrace.enter(15201);
        if (getActivity() instanceof AlbumActivity) {
            ((AlbumActivity) getActivity()).setEditState(false, false);
        }
        this.selectMode = false;
        clearSelection();
        if (animate) {
            this.selectBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), AnimRes.select_bar_out));
        }
        this.selectBar.setVisibility(View.GONE);
        PhotoGridAdapter photoGridAdapter = this.adapter;
        if (photoGridAdapter != null) {
            photoGridAdapter.setSelectMode(this.selectMode);
        }
        MethodTrace.exit(15201);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MethodTrace.enter(15070);
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 902, result code 1 and a true refresh extra cause a full rebind and an
        // empty-view update, and only if the grid exists.
        if (intent != null && requestCode == 902 && resultCode == 1 && intent.getBooleanExtra("extra_album_need_refresh", false) && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
            updateEmptyView();
        }
        MethodTrace.exit(15070);
    }

    /**
     * Turns an adapter position into a child index by subtracting the first visible position. For
     * example, with first visible 12, position 15 is child 3. Positions above the first visible
     * one, or any layout manager that is not linear, give null after logging.
     */
    public View findChildViewAt(int position) {
        MethodTrace.enter(15179);
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (position >= firstVisiblePosition) {
                View childAt = this.recyclerView.getChildAt(position - firstVisiblePosition);
                MethodTrace.exit(15179);
                return childAt;
            }
        }
        TPLog.e(TAG, "cannot find RecyclerView's child at " + position);
        MethodTrace.exit(15179);
        return null;
    }

    /**
     * Stores the view's on-screen x/y, width and height for the detail page's transition. A null
     * view gives an empty bundle.
     */
    private Bundle buildDetailBundle(View view) {
        MethodTrace.enter(15174);
        Bundle bundle = new Bundle();
        if (view == null) {
            MethodTrace.exit(15174);
            return bundle;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        bundle.putIntArray("extra_album_rv_location_xy", location);
        bundle.putInt("extra_album_rv_location_width", view.getWidth());
        bundle.putInt("extra_album_rv_location_height", view.getHeight());
        MethodTrace.exit(15174);
        return bundle;
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(15072);
        super.onDestroy();
        MethodTrace.exit(15072);
    }

    /**
     * Inflates the binding without attaching it to the parent.
     */
    public AlbumGridListBinding createViewBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.enter(15058);
        AlbumGridListBinding binding = AlbumGridListBinding.inflate(layoutInflater, viewGroup, false);
        MethodTrace.exit(15058);
        return binding;
    }

    /**
     * The view model is scoped to this fragment.
     */
    public AlbumViewModel createViewModel() {
        MethodTrace.enter(15059);
        AlbumViewModel viewModel = new ViewModelProvider(this).get(AlbumViewModel.class);
        MethodTrace.exit(15059);
        return viewModel;
    }

    /**
     * True as soon as one selected item is not a photo. An empty selection gives false.
     */
    private boolean hasUnsupportedSelection() {
        MethodTrace.enter(15309);
        Iterator<Point> it = this.selectedPoints.iterator();
        while (it.hasNext()) {
            Point point = it.next();
            if (!this.albumManager.isPhoto(point.x, point.y)) {
                MethodTrace.exit(15309);
                return true;
            }
        }
        MethodTrace.exit(15309);
        return false;
    }

    /**
     * With nothing selected, only a toast is shown. Otherwise a confirm dialog is shown, which
     * dismisses on either button and deletes only on confirm.
     */
    private void showDeleteConfirm() {
        MethodTrace.enter(15318);
        if (this.selectedPoints.isEmpty()) {
            showToast(getString(StringRes.album_delete_no_selection));
            MethodTrace.exit(15318);
        } else {
            TipsDialog.newInstance(getString(StringRes.album_delete_confirm_title), getString(StringRes.album_delete_confirm_content), false, false).addButton(TipsDialog.BUTTON_CONFIRM, getString(StringRes.common_delete)).addButton(TipsDialog.BUTTON_CANCEL, getString(StringRes.common_cancel)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int buttonId, TipsDialog tipsDialog) {
                    MethodTrace.enter(14856);
                    tipsDialog.dismiss();
                    if (buttonId == TipsDialog.BUTTON_CONFIRM) {
                        AlbumGridListFragment.this.deleteSelectedPhotos();
                    }
                    MethodTrace.exit(14856);
                }
            }).show(getChildFragmentManager(), TAG);
            MethodTrace.exit(15318);
        }
    }

    /**
     * Splits the selection into parallel section and item arrays. For example, (0,2) and (1,0)
     * give xs=[0,1] and ys=[2,0]. Each flat position is recorded before the view model changes the
     * data, so it matches the grid's current layout.
     */
    private void deleteSelectedPhotos() {
        MethodTrace.enter(15334);
        int[] xs = new int[this.selectedPoints.size()];
        int[] ys = new int[this.selectedPoints.size()];
        for (int i = 0; i < this.selectedPoints.size(); i++) {
            Point point = this.selectedPoints.get(i);
            int x = point.x;
            xs[i] = x;
            int y = point.y;
            ys[i] = y;
            PhotoGridAdapter photoGridAdapter = this.adapter;
            if (photoGridAdapter != null) {
                this.pendingRemovals.add(Integer.valueOf(photoGridAdapter.getFlatPosition(x, y)));
            }
        }
        getViewModel().deletePhotos(xs, ys, getString(StringRes.album_delete_tips));
        MethodTrace.exit(15334);
    }

    /**
     * When the export finishes, select mode is left first. Zero successes show a failure toast and
     * skip the footer refresh. Otherwise a full or partial success toast is shown and the
     * free-space text is refreshed. An export error only shows its message and leaves select mode
     * on.
     */
    private void exportSelected() {
        MethodTrace.enter(15303);
        FileExportDialogFragment.showExportDialog(this.selectedPoints, this.exportFlag, new FileExportDialogFragment.ExportCallback() {

            @Override
            public void onExportFinished(int successCount, int failCount) {
                MethodTrace.enter(14843);
                AlbumGridListFragment.this.exitSelectMode(true);
                if (successCount <= 0) {
                    AlbumGridListFragment albumGridListFragment = AlbumGridListFragment.this;
                    albumGridListFragment.showToast(albumGridListFragment.getString(StringRes.album_export_failed));
                    MethodTrace.exit(14843);
                    return;
                }
                if (failCount <= 0) {
                    AlbumGridListFragment albumGridListFragment2 = AlbumGridListFragment.this;
                    albumGridListFragment2.showToast(albumGridListFragment2.getString(StringRes.album_export_success, new Object[]{Integer.valueOf(successCount)}));
                } else {
                    AlbumGridListFragment albumGridListFragment3 = AlbumGridListFragment.this;
                    albumGridListFragment3.showToast(albumGridListFragment3.getString(StringRes.album_export_partial_success, new Object[]{Integer.valueOf(successCount), Integer.valueOf(failCount)}));
                }
                AlbumGridListFragment.this.refreshFooterView();
                MethodTrace.exit(14843);
            }

            @Override
            public void onExportError(String message) {
                MethodTrace.enter(14845);
                AlbumGridListFragment.this.showToast(message);
                MethodTrace.exit(14845);
            }
        }, getChildFragmentManager());
        MethodTrace.exit(15303);
    }

    /**
     * Per-item checks come before the count limit. The first non-photo or multi-file item stops
     * the share with its own toast. Only when every item passes is the 9-item limit applied, so 10
     * valid photos give the limit toast and no share dialog.
     */
    private void shareSelected() {
        MethodTrace.enter(15268);
        if (this.selectedPoints.isEmpty()) {
            showToast(getString(StringRes.album_no_file_selected));
            MethodTrace.exit(15268);
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Point point : this.selectedPoints) {
            if (!this.albumManager.isPhoto(point.x, point.y)) {
                showToast(getString(StringRes.album_share_not_ready));
                MethodTrace.exit(15268);
                return;
            } else if (this.albumManager.isSupportMultiFile(point.x, point.y)) {
                showToast(getString(StringRes.album_share_not_supported));
                MethodTrace.exit(15268);
                return;
            } else {
                paths.add(this.albumManager.getPath(point.x, point.y));
            }
        }
        if (this.selectedPoints.size() > 9) {
            showToast(getString(StringRes.album_share_max_count, new Object[]{9}));
            MethodTrace.exit(15268);
        } else {
            FileShareDialogFragment.newInstance(paths).show(getChildFragmentManager(), FileShareDialogFragment.TAG);
            MethodTrace.exit(15268);
        }
    }

    /**
     * Decides from the manager's total item count. An empty album hides the sticky header and
     * calls `setLoading(false)` on the activity. A non-empty one shows the header and calls
     * `setLoading(true)`. Both then refresh the footer.
     */
    private void updateEmptyView() {
        MethodTrace.enter(15184);
        if (AlbumManagerImpl.INSTANCE.getNumberOfItemInAllSections() <= 0) {
            if (getActivity() instanceof AlbumActivity) {
                ((AlbumActivity) getActivity()).setLoading(false);
            }
            TPViewUtils.setVisibility(View.GONE, this.stickyHeader);
        } else {
            if (getActivity() instanceof AlbumActivity) {
                ((AlbumActivity) getActivity()).setLoading(true);
            }
            TPViewUtils.setVisibility(View.VISIBLE, this.stickyHeader);
        }
        refreshFooterView();
        MethodTrace.exit(15184);
    }

    /**
     * Posted to the recycler so the scroll checks see the layout after the latest change. The
     * footer slot is at position `getCount()`, after the last item, which is why that position is
     * the one notified.
     */
    private void refreshFooterView() {
        MethodTrace.enter(15104);
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(14782);
                PhotoGridAdapter photoGridAdapter = AlbumGridListFragment.this.adapter;
                if (photoGridAdapter == null) {
                    MethodTrace.exit(14782);
                    return;
                }
                // A scrollable list shows the storage info in its footer, otherwise below the list
                if (photoGridAdapter.getCount() != 0 && (AlbumGridListFragment.this.recyclerView.canScrollVertically(1) || AlbumGridListFragment.this.recyclerView.canScrollVertically(-1))) {
                    AlbumGridListFragment.this.storageText.setVisibility(View.GONE);
                    if (AlbumGridListFragment.this.getActivity() instanceof AlbumActivity) {
                        ((AlbumActivity) AlbumGridListFragment.this.getActivity()).setFooterVisibility(View.VISIBLE);
                        // A false return from setting the producer leads to a direct redraw of the
                        // footer slot.
                        if (!photoGridAdapter.setFooterViewProducer(((AlbumActivity) AlbumGridListFragment.this.getActivity()).getFooterProducer())) {
                            photoGridAdapter.notifyItemChanged(photoGridAdapter.getCount());
                        }
                    }
                } else {
                    AlbumGridListFragment.this.storageText.setVisibility(View.VISIBLE);
                    photoGridAdapter.setFooterViewProducer(null);
                }
                if (AlbumGridListFragment.this.storageText.getVisibility() == View.VISIBLE) {
                    // Shows the free space of the camera directory, formatted as a size string.
                    AlbumGridListFragment.this.storageText.setText(AlbumGridListFragment.this.getString(StringRes.album_free_space, new Object[]{TPTransformUtils.getSizeStringFromBytes(new File(StoragePaths.CAMERA_DIR).getFreeSpace())}));
                } else {
                    photoGridAdapter.notifyItemChanged(photoGridAdapter.getCount());
                }
                MethodTrace.exit(14782);
            }
        });
        MethodTrace.exit(15104);
    }

    /**
     * Tags the recycler first, so the refresh observer and `onResume` treat the grid as set up
     * from then on. The adapter gets the shared selection list. Items of view type 2 form the
     * grid, other rows span full width, drag selection is attached, and the scroll listener keeps
     * the sticky header in sync.
     */
    private void setupRecyclerView() {
        MethodTrace.enter(15165);
        this.recyclerView.setTag(TAG);
        this.adapter = new PhotoGridAdapter(new GridItemListener(), this.albumManager, this.selectedPoints);
        this.adapter.setEmptyViewProducer(new ViewProducer() {
            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder viewHolder) {
            }

            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup viewGroup) {
                MethodTrace.enter(14963);
                View emptyView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.album_empty_view, viewGroup, false);
                // The empty view fills the whole recycler instead of taking a single row.
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                com.jaltatia.cloudrouter.activity.adapter.ViewProducer.DefaultEmptyViewHolder defaultEmptyViewHolder = new com.jaltatia.cloudrouter.activity.adapter.ViewProducer.DefaultEmptyViewHolder(emptyView);
                MethodTrace.exit(14963);
                return defaultEmptyViewHolder;
            }
        });
        if (getActivity() instanceof AlbumActivity) {
            this.adapter.setFooterViewProducer(((AlbumActivity) getActivity()).getFooterProducer());
        }
        this.recyclerView.setAdapter(this.adapter);
        // Posted so the empty and footer state is computed after the adapter has been attached and
        // laid out.
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(14969);
                AlbumGridListFragment.this.updateEmptyView();
                MethodTrace.exit(14969);
            }
        });
        GridLayoutManager gridLayoutManager = new CustomGridLayoutManager(getActivity(), getResources().getInteger(IntegerIds.album_grid_span_count));
        gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(gridLayoutManager));
        this.recyclerView.setLayoutManager(gridLayoutManager);
        final int spacing = getResources().getDimensionPixelOffset(DimenIds.album_grid_item_spacing);
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                MethodTrace.enter(14975);
                // Half the spacing goes on each side and the full spacing below. For example, 8 px
                // gives 4 left, 4 right, 0 top and 8 bottom, so neighbouring columns end up 8 px
                // apart.
                outRect.set(spacing / 2, 0, spacing / 2, spacing);
                MethodTrace.exit(14975);
            }
        });
        this.dragSelectListener = new RecyclerViewDragSelectTouchListener();
        this.recyclerView.addOnItemTouchListener(this.dragSelectListener);
        this.dragSelectListener.setOnSelectListener(new RecyclerViewDragSelectTouchListener.OnSelectListener() {
            @Override
            public void notifyItemPositionChange(int position) {
                MethodTrace.enter(14986);
                PhotoGridAdapter photoGridAdapter = AlbumGridListFragment.this.adapter;
                // Headers reported by the drag are ignored. Every item cell the drag crosses has
                // its selection toggled, just like a tap.
                if (photoGridAdapter.isHeaderPosition(position)) {
                    MethodTrace.exit(14986);
                    return;
                }
                Point pointForPosition = photoGridAdapter.getPointForPosition(position);
                if (AlbumGridListFragment.this.selectedPoints.contains(pointForPosition)) {
                    AlbumGridListFragment.this.selectedPoints.remove(pointForPosition);
                } else {
                    AlbumGridListFragment.this.selectedPoints.add(pointForPosition);
                }
                photoGridAdapter.notifyPointChanged(pointForPosition);
                photoGridAdapter.notifyHeaderChanged(pointForPosition.x);
                AlbumGridListFragment.this.updateSelectionState();
                MethodTrace.exit(14986);
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                MethodTrace.enter(14818);
                super.onScrolled(recyclerView, dx, dy);
                // The item 5 px below the top edge, at the header's left padding, supplies the
                // sticky header's text through its content description.
                View headerChild = AlbumGridListFragment.this.recyclerView.findChildViewUnder(AlbumGridListFragment.this.stickyHeader.getPaddingLeft(), 5.0f);
                if (headerChild != null && headerChild.getContentDescription() != null) {
                    TPViewUtils.setText(AlbumGridListFragment.this.stickyHeader, headerChild.getContentDescription().toString());
                }
                // The child just below the sticky header's bottom edge decides whether the header
                // is pushed up.
                View nextChild = AlbumGridListFragment.this.recyclerView.findChildViewUnder(AlbumGridListFragment.this.stickyHeader.getPaddingLeft(), AlbumGridListFragment.this.stickyHeader.getMeasuredHeight() + 1);
                if (nextChild == null) {
                    MethodTrace.exit(14818);
                    return;
                }
                // Push the sticky header up and fade it while the next untagged item reaches it
                if (nextChild.getTag() == null) {
                    if (nextChild.getTop() > 0) {
                        int measuredHeight = AlbumGridListFragment.this.stickyHeader.getMeasuredHeight();
                        int top = nextChild.getTop();
                        // For example, header height 40 and next top 30 move the header up by 10
                        // and set alpha to 30*255/40 = 191.
                        AlbumGridListFragment.this.stickyHeader.setTranslationY(top - measuredHeight);
                        AlbumGridListFragment.this.stickyHeader.getBackground().mutate().setAlpha((int) ((top * 255.0f) / measuredHeight));
                    } else {
                        AlbumGridListFragment.this.stickyHeader.setTranslationY(0.0f);
                        AlbumGridListFragment.this.stickyHeader.getBackground().mutate().setAlpha(255);
                    }
                } else {
                    AlbumGridListFragment.this.stickyHeader.setTranslationY(0.0f);
                    AlbumGridListFragment.this.stickyHeader.getBackground().mutate().setAlpha(255);
                }
                MethodTrace.exit(14818);
            }
        });
        MethodTrace.exit(15165);
    }
}
