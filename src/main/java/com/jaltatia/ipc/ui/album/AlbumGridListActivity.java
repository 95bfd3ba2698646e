/*
 * Shows the local album as a sectioned photo grid and lets the user select, delete, export or
 * share items. Loading starts in onResume, and deletes start from the operation bar. Both return a
 * request id, and the result comes back later as an album event, which the handler matches against
 * the stored ids. The selection is a list of (section, item) points that is shared with the
 * adapter, so the activity changes it and then asks the adapter to redraw the affected cells.
 * After each load or delete, the title bar and footer are rebuilt from the manager's item counts.
 */
package com.jaltatia.ipc.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.ae;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.foundation.FileSizeFormatter;
import com.jaltatia.foundation.ViewUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.AppConstants;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.ServiceLocator;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.CommonHelper;
import com.jaltatia.ipc.common.TipsDialog;
import com.jaltatia.ipc.common.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumGridListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AlbumGridListActivity.class.getSimpleName();

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private AlbumGridAdapter adapter;
    private FooterAdapter footerAdapter;
    private View operationBar;
    private TextView footerText;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private RelativeLayout allSelectLayout;

    private AlbumManager albumManager;
    private boolean editMode;
    //存放已经选中的ITEM
    private ArrayList<Point> selectedItems;

    /**
     * Ids of the pending load and delete requests. The event handler compares incoming event ids
     * against these to route each result.
     */
    private int loadRequestId;
    private int deleteRequestId;

    public static void start(Activity activity) {
        // Opens the grid with request code 901.
        activity.startActivityForResult(new Intent(activity, AlbumGridListActivity.class), 901);
    }

    @Override
    protected void onCreate(@ae Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        initData();
        initViews();
        // The listener is registered here, before onResume sends the first load request, so the
        // load result event has a handler to reach.
        CommonHelper.registerEventListener(eventHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null tag means setupRecyclerView has already run after a successful load, so later
        // resumes skip reloading. A failed load leaves the tag null, and the load is tried again
        // on the next resume.
        if (recyclerView.getTag() == null) {
            loadRequestId = albumManager.localAlbumReqLoadData();
            // A positive id means the request was queued and its result will arrive as an event.
            // Any other value is an error code, which is turned straight into a message.
            if (loadRequestId > 0) {
                showProgress((String) null);
            } else {
                dismissProgress();
                showToast(CommonHelper.getErrorMessage(loadRequestId));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 902:
                // Only result code 1 with the "setting_need_refresh" extra set to true triggers a
                // reload. Any other result keeps the current data.
                if (resultCode == 1) {
                    if (data != null && data.getBooleanExtra("setting_need_refresh", false)) {
                        adapter.refreshData();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonHelper.unregisterEventListener(eventHandler);
    }

    private void initData() {
        albumManager = ServiceLocator.getAlbumManager();
        selectedItems = new ArrayList<>();
        albumManager.localAlbumSetExportPath(AppConstants.ALBUM_EXPORT_PATH);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.album_grid_list_title);
        recyclerView = (RecyclerView) findViewById(R.id.album_grid_list_recyclerview);
        operationBar = findViewById(R.id.album_operation_bar);
        footerText = (TextView) findViewById(R.id.album_grid_list_footer_tv);
        selectAllIcon = (ImageView) findViewById(R.id.album_grid_operationbar_select_all_iv);
        selectAllText = (TextView) findViewById(R.id.album_grid_operationbar_select_all_tv);
        allSelectLayout = (RelativeLayout) findViewById(R.id.album_all_select_layout);
        titleBar.setCenterText(getString(R.string.album_title_center_text), true, 0,
                null).setLeftBackListener(this);
        ViewUtils.setOnClickListener(this, new View[]{findViewById(R.id.album_grid_operationbar_select_all_tv),
                findViewById(R.id.album_grid_operationbar_delete_iv),
                findViewById(R.id.album_grid_operationbar_export_iv),
                findViewById(R.id.album_grid_operationbar_share_iv),
                findViewById(R.id.album_grid_operationbar_select_all_iv)});
    }

    private void updateFooter() {
        // Posted so the check runs after layout, when canScrollVertically reflects the real
        // content height.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // If the list is empty or everything fits on screen, the fixed footerText below
                // the list shows the free space and the in-list footer row is removed. Otherwise
                // the footer row is shown after the last item. For example, 0 items takes the
                // first branch.
                if (adapter.getItemCount() == 0 ||
                        (!recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1))) {
                    footerText.setVisibility(View.VISIBLE);
                    adapter.setFooterAdapter(null);
                } else {
                    footerText.setVisibility(View.GONE);
                    footerAdapter.visibility = View.VISIBLE;
                    // When setFooterAdapter returns false, the row at position getItemCount() is
                    // redrawn instead, so it picks up the new VISIBLE flag.
                    if (!adapter.setFooterAdapter(footerAdapter)) {
                        adapter.refreshItemAt(adapter.getItemCount());
                    }
                }
                if (footerText.getVisibility() == View.VISIBLE) {
                    // Free space is read from the export path at the moment this runs. Calling
                    // updateFooter again is therefore the way to show a changed value.
                    footerText.setText(IPCApplication.appContext.getString(R.string.album_remaining_space,
                            FileSizeFormatter.format(new File(AppConstants.ALBUM_EXPORT_PATH).getFreeSpace())));
                } else {
                    adapter.refreshItemAt(adapter.getItemCount());
                }
            }
        });
    }

    private void onDeleteResult(IPCAppEvent.AlbumEvent event) {
        // Edit mode is left without the slide-out animation, and the selection is cleared before
        // the data reloads, so no stale points survive the delete.
        exitEditMode(false);
        dismissProgress();
        if (event.param0 == 0) {
            showToast(getString(R.string.album_delete_success));
        } else {
            showToast(getString(R.string.album_delete_fail));
        }
        updateOperationButtons();
        adapter.refreshData();
        refreshTitleBar();
    }

    private void onLoadResult(IPCAppEvent.AlbumEvent event) {
        dismissProgress();
        if (event.param0 == 0) {
            setupRecyclerView();
        } else {
            // On failure the error text comes from param1, while param0 only signals success (0)
            // or failure.
            showToast(CommonHelper.getErrorMessage(event.param1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_grid_operationbar_select_all_iv:
            case R.id.album_grid_operationbar_select_all_tv:
                selectAll();
                break;
            case R.id.album_grid_operationbar_export_iv:
                export();
                break;
            case R.id.album_grid_operationbar_share_iv:
                share();
                break;
            case R.id.album_grid_operationbar_delete_iv:
                confirmDelete();
                break;
            case R.id.title_bar_left_back_iv:
                finish();
                break;
            case R.id.title_bar_right_tv:
                if (editMode) {
                    exitEditMode(true);
                } else {
                    enterEditMode();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            exitEditMode(true);
        } else {
            super.onBackPressed();
        }
    }

    private void setupRecyclerView() {
        // Marks the list as loaded so onResume does not request the data again.
        recyclerView.setTag(TAG);
        adapter = new AlbumGridAdapter(new ItemClickListener(), albumManager, selectedItems);
        adapter.setEmptyViewDelegate(new CommonHelper() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_album_empty_view, parent, false);
                // -1, -1 is MATCH_PARENT in both directions, so the empty view fills the list
                // area.
                view.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                return new CommonHelper.SimpleViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {
                // the empty view has nothing to bind
            }
        });

        footerAdapter = new FooterAdapter();
        adapter.setFooterAdapter(footerAdapter);
        recyclerView.setAdapter(adapter);

        // Posted so the title bar and footer update after the adapter is attached and the list has
        // been laid out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                refreshTitleBar();
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.album_grid_list_grid_span_num));
        layoutManager.setSpanSizeLookup(new AlbumSpanSizeLookup(layoutManager));
        recyclerView.setLayoutManager(layoutManager);

        final int padding = getResources().getDimensionPixelOffset(R.dimen.album_grid_list_grid_padding);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each cell gets half the padding on its left and right, so two neighbours add up
                // to the full gap. For example, 8px padding gives 4px per side and an 8px gap
                // between cells. The full padding is added below each row.
                outRect.set(padding / 2, 0, padding / 2, padding);
            }
        });
    }

    private void refreshTitleBar() {
        // With no items at all, the "choose" action is removed, so edit mode cannot be entered.
        if (albumManager.localAlbumReqGetNumberOfItemInAllSections() <= 0) {
            titleBar.setRightView(null);
        } else {
            titleBar.setRightText(getString(R.string.album_title_choose), this);
        }
        updateFooter();
    }

    private void enterEditMode() {
        editMode = true;
        allSelectLayout.setVisibility(View.VISIBLE);
        // Passing 0 and null for the left icon hides the back action while editing. The right text
        // becomes a cancel button that calls exitEditMode(true) through onClick.
        titleBar.setLeftIcon(0, null).setRightText(getString(R.string.common_cancel), this);
        operationBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_bottom_in));
        operationBar.setVisibility(View.VISIBLE);
        updateSelectAllText();
    }

    /**
     * The anim flag only controls the slide-out animation. The bar is hidden and the selection
     * cleared either way.
     */
    public void exitEditMode(boolean anim) {
        editMode = false;
        allSelectLayout.setVisibility(View.GONE);
        titleBar.setLeftBackListener(this).setRightText(getString(R.string.album_title_choose), this);
        clearSelection();
        if (anim) {
            operationBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_bottom_out));
        }
        operationBar.setVisibility(View.GONE);
    }

    private void selectAll() {
        // This acts as a toggle. If any item is unselected, every missing (section, item) point is
        // added. For example, with 10 items and 3 selected, 7 are added and only those 7 cells are
        // redrawn. If all items are already selected, the selection is cleared instead.
        boolean selectAll = (albumManager.localAlbumReqGetNumberOfItemInAllSections() != selectedItems.size());
        if (selectAll) {
            for (int section = 0; section < albumManager.localAlbumReqGetNumberOfSection(); section++) {
                for (int item = 0; item < albumManager.localAlbumReqGetNumberOfItemInSection(section); item++) {
                    Point selectedItem = new Point(section, item);
                    if (!selectedItems.contains(selectedItem)) {
                        selectedItems.add(selectedItem);
                        adapter.updateItem(selectedItem);
                    }
                }
            }
        } else {
            clearSelection();
        }
        updateSelectAllText();
    }

    private void clearSelection() {
        // 1. put all selected position into a list
        // 2. empty selectedItems
        // 3. tell adapter to refresh each position
        List<Point> old = (ArrayList<Point>) selectedItems.clone();
        selectedItems.clear();
        for (Point point : old) {
            adapter.updateItem(point);
        }
        updateOperationButtons();
    }

    private void updateSelectAllText() {
        // The label flips to "deselect all" only when the counts match. That includes the case of
        // 0 items with 0 selected.
        boolean selectAll = (selectedItems.size() == albumManager.localAlbumReqGetNumberOfItemInAllSections());
        if (selectAll) {
            selectAllText.setText(getString(R.string.common_deselect_all));
        } else {
            selectAllText.setText(getString(R.string.common_select_all));
        }
        updateOperationButtons();
    }

    private void updateOperationButtons() {
        if (selectedItems.size() > 0) {
            setOperationButtonsEnabled(true);
        } else {
            setOperationButtonsEnabled(false);
        }
    }

    private void setOperationButtonsEnabled(boolean enabled) {
        // Delete, export and share are enabled exactly when at least one item is selected.
        findViewById(R.id.album_grid_operationbar_delete_iv).setEnabled(enabled);
        findViewById(R.id.album_grid_operationbar_export_iv).setEnabled(enabled);
        findViewById(R.id.album_grid_operationbar_share_iv).setEnabled(enabled);
    }

    private void share() {
        if (selectedItems.size() != 0) {
            ArrayList<String> sharePaths = new ArrayList<>();
            // Every selected item must be a photo. The first non-photo stops the share with a
            // toast, before the count is checked.
            for (Point item : selectedItems) {
                if (!CommonHelper.localAlbumReqIsPhoto(item.x, item.y)) {
                    showToast(getString(R.string.album_cannot_share_video));
                    return;
                }
                sharePaths.add(CommonHelper.localAlbumReqGetPath(item.x, item.y));
            }
            // At most 9 items can be shared at once. A larger selection is rejected after the
            // paths have been collected.
            if (selectedItems.size() > 9) {
                showToast(getString(R.string.album_share_num_exceed, 9));
                return;
            }
            FileShareDialogFragment fragment = FileShareDialogFragment.newInstance(sharePaths);
            fragment.show(getSupportFragmentManager(), FileShareDialogFragment.TAG);
        } else {
            showToast(getString(R.string.file_hint_choose_file_please));
        }
    }

    private void export() {
        if (selectedItems.size() == 0) {
            showToast(getString(R.string.file_hint_choose_file_please));
        } else {
            FileExportDialogFragment.newInstance(selectedItems, new FileExportDialogFragment.OnExportListener() {
                @Override
                public void onExportFinished(int successCount, int failCount) {
                    // Edit mode is left whatever the outcome. The footer is refreshed only when at
                    // least one file was exported.
                    exitEditMode(true);
                    if (successCount <= 0) {
                        showToast(getString(R.string.album_export_fail));
                    } else {
                        if (failCount <= 0) {
                            showToast(getString(R.string.album_export_success_with_num, successCount));
                        } else {
                            showToast(getString(R.string.album_export_partial, successCount, failCount));
                        }
                        //因为　FooterAdapter 里的可用空间数据已经过时，需要自动导出成功后，更新一次 FooterAdapter 管理的　VIEW
                        updateFooter();
                    }
                }

                @Override
                public void onExportMessage(String message) {
                    showToast(message);
                }
            }, getSupportFragmentManager());
        }
    }

    private void confirmDelete() {
        if (selectedItems.size() == 0) {
            showToast(getString(R.string.album_hint_choose_none));
        } else {
            TipsDialog.newInstance(getString(R.string.common_hint), getString(R.string.album_file_delete_content), false, false)
                    .addButton(2, getString(R.string.common_confirm))
                    .addButton(1, getString(R.string.common_cancel))
                    .setTipsClickListener(new TipsDialog.OnTipsClickListener() {
                        @Override
                        public void onButtonClick(int type, TipsDialog dialog) {
                            dialog.dismiss();
                            // The dialog is dismissed for either button. Only button type 2, the
                            // confirm button, starts the delete.
                            if (type == 2) {
                                deleteSelected();
                            }
                        }
                    })
                    .show(getFragmentManager(), TAG);

        }
    }

    private void deleteSelected() {
        // The manager takes parallel arrays: rows[i] is the section and cols[i] is the item index
        // of the i-th selected point.
        int[] rows = new int[selectedItems.size()];
        int[] cols = new int[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            Point item = selectedItems.get(i);
            rows[i] = item.x;
            cols[i] = item.y;
        }
        deleteRequestId = albumManager.localAlbumReqDeleteItems(rows, cols);
        // A negative id is an error shown right away. Otherwise the progress dialog stays up until
        // onDeleteResult receives the matching event.
        if (deleteRequestId < 0) {
            showToast(CommonHelper.getErrorMessage(deleteRequestId));
        } else {
            showProgress(getString(R.string.album_deleting));
        }
    }

    private IPCAppEvent.AlbumEventHandler eventHandler = new IPCAppEvent.AlbumEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AlbumEvent event) {
            // The load id is checked first. An event whose id matches neither stored id is
            // ignored.
            if (loadRequestId == event.id) {
                onLoadResult(event);
            } else if (deleteRequestId == event.id) {
                onDeleteResult(event);
            }
        }
    };

    private class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private GridLayoutManager spanManager;

        AlbumSpanSizeLookup(GridLayoutManager manager) {
            spanManager = manager;
        }

        @Override
        public int getSpanSize(int position) {
            // view type 2 takes a single cell, every other type spans the whole row
            if (adapter.getItemViewType(position) == 2) {
                return 1;
            } else {
                // Any other view type spans the full row. For example, with a span count of 4 from
                // the resource, a full-row entry takes all 4 cells while type-2 cells sit four per
                // row.
                return spanManager.getSpanCount();
            }
        }
    }

    private static class FooterAdapter implements CommonHelper {
        /**
         * The footer starts INVISIBLE, so it takes up space but shows nothing until updateFooter
         * sets it to VISIBLE.
         */
        private int visibility = View.INVISIBLE;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_grid_list_footer_title, parent, false);
            return new SimpleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder) {
            // The free space is read again on every bind, so redrawing this row shows the current
            // value.
            holder.itemView.setVisibility(visibility);
            ((TextView) holder.itemView.findViewById(R.id.album_grid_list_footer_tv))
                    .setText(IPCApplication.appContext.getString(R.string.album_remaining_space,
                            FileSizeFormatter.format(new File(AppConstants.ALBUM_EXPORT_PATH).getFreeSpace())));
        }
    }

    private class ItemClickListener extends AlbumGridAdapter.ItemListener {
        @Override
        public void onClick(View v) {
            // Each cell's tag holds its (section, item) Point.
            Point item = (Point) v.getTag();
            if (editMode) {
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                } else {
                    selectedItems.add(item);
                }
                adapter.updateItem(item);
                // The cell's whole section is also redrawn, since a selection change can affect
                // more than the single cell.
                adapter.notifySectionChanged(item.x);
                updateSelectAllText();
            } else {
                AlbumDetailActivity.start(AlbumGridListActivity.this, item);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The long press is consumed, and edit mode entered with the pressed item already
            // selected, only when edit mode is off. In edit mode it returns false and changes
            // nothing.
            boolean result = !editMode;
            if (!editMode) {
                Point item = (Point) v.getTag();
                selectedItems.add(item);
                enterEditMode();
                adapter.updateItem(item);
                updateSelectAllText();
            }
            return result;
        }

        @Override
        void onSelectionChanged() {
            updateSelectAllText();
        }
    }
}
