/*
 * Shows a screen where the user ticks face pictures and then adds them to, or removes them from, a
 * white or black comparison list. The album type decides whether the work goes to the device or to
 * the cloud visitor calls. The two static starters put device, channel, list, album, operation and
 * list-mode values into the intent; onCreate reads them, fills the face lists once, then builds
 * the five-column grids. Taps flip each bean's checked flag, and every count, button and title is
 * recomputed by scanning those flags. The action button sends an SDK request whose id is kept in a
 * field, and the event handler matches incoming event ids to finish with result 1, show an error,
 * or bind a downloaded picture.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.FaceComparisonFaceInfo;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.common.RoundImageView;

import shared.foundation.util.DisplayUtils;
import shared.foundation.util.ViewUtils;
import shared.foundation.media.image.ImageLoadOptions;
import shared.foundation.media.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the click listener to ViewUtils and the title bar, so each click wired here
 * lands in onClick below.
 */
public class SettingOperateFaceActivity extends BaseActivity {
    private TitleBar titleBar;
    private TextView actionBtn;

    private TextView familyFaceListTitleTv;
    private RecyclerView familyFaceListRv;
    /**
     * In add mode this grid holds the followed faces; in remove mode the same grid holds the
     * comparison faces, and strangeAdapter is never created.
     */
    private CyveNixAdapter familyAdapter;

    private TextView strangeFaceListTitleTv;
    private RecyclerView strangeFaceListRv;
    private CyveNixAdapter strangeAdapter;

    private TextView selectedFaceNumTv;

    private long deviceId;
    private int channelId;
    /**
     * deviceId, channelId and listType fall back to -1 when the extra is missing; here they are
     * only passed on to SDK calls.
     */
    private int listType;
    /**
     * An albumType of 0 or 2 selects the cloud visitor calls everywhere in this class; any other
     * value selects the device calls. It defaults to 1 when absent.
     */
    private int albumType;

    private int operationType; // add or remove face to or from white list or black list
    private boolean whiteListMode; // white list if true, black list if false

    /**
     * Ids of the pending SDK requests; onAppEvent compares each incoming event id against these to
     * route results. Until a request is sent they hold 0.
     */
    private int deleteRequestId;
    private int addWhiteRequestId;
    private int addBlackRequestId;
    private int addVisitorsRequestId;
    private int deleteVisitorsRequestId;

    /**
     * Plain Object instances used as RecyclerView payloads. Object.equals is identity, so only
     * these exact instances match in the partial bindItem.
     */
    private final Object disablePayload = new Object();
    private final Object checkPayload = new Object();

    /**
     * Filled by loadFaceList: followedFaces and strangeFaces in add mode, split by isFollow, and
     * comparisonFaces in remove mode.
     */
    private ArrayList<FollowedPersonBean> followedFaces = new ArrayList<>();
    private ArrayList<FollowedPersonBean> strangeFaces = new ArrayList<>();
    private ArrayList<FollowedPersonBean> comparisonFaces = new ArrayList<>();

    /**
     * Forwards every SDK event to onAppEvent; it is registered in readIntentExtras and
     * unregistered in onDestroy.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            onAppEvent(event);
        }
    };

    /**
     * Starts in add mode (operation_type 1). group_mode is 10 for the white list and 11 for the
     * black list, decoded again in readIntentExtras. The result returns to the fragment under
     * request code 408, with result code 1 after a successful request.
     */
    public static void startAddFaces(Activity activity, Fragment fragment, long deviceId, int channelID, int listType, boolean whiteListMode, int albumType) {
        Intent intent = new Intent(activity, SettingOperateFaceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("setting_face_album_type", albumType);
        intent.putExtra("operation_type", 1);
        intent.putExtra("group_mode", whiteListMode ? 10 : 11);
        fragment.startActivityForResult(intent, 408);
    }

    /**
     * Same extras as startAddFaces but with operation_type 2, which turns the screen into remove
     * mode over the faces already in the chosen list.
     */
    public static void startRemoveFaces(Activity activity, Fragment fragment, long deviceId, int channelID, int listType, boolean whiteListMode, int albumType) {
        Intent intent = new Intent(activity, SettingOperateFaceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("setting_face_album_type", albumType);
        intent.putExtra("operation_type", 2);
        intent.putExtra("group_mode", whiteListMode ? 10 : 11);
        fragment.startActivityForResult(intent, 408);
    }

    /**
     * readIntentExtras must run before initViews, because it fills the face lists that initViews
     * hands to the adapters and tests for title visibility.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_operate_face);
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps SDK results from reaching this screen after it is gone.
        appSdk.unregisterEventListener(appEventHandler);
    }

    /**
     * Besides decoding extras, this registers the event handler and loads the face lists. Any
     * group_mode other than 10 counts as the black list, and missing values fall back to add mode
     * and album type 1.
     */
    private void readIntentExtras() {
        appSdk.registerEventListener(appEventHandler);
        operationType = getIntent().getIntExtra("operation_type", 1);
        albumType = getIntent().getIntExtra("setting_face_album_type", 1);
        whiteListMode = getIntent().getIntExtra("group_mode", 10) == 10;
        deviceId = getIntent().getLongExtra("extra_device_id", -1L);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        loadFaceList();
    }

    private void initViews() {
        titleBar = findViewById(R.id.setting_operate_face_title_bar);
        setupTitleBar();

        familyFaceListTitleTv = findViewById(R.id.setting_operate_family_face_list_title_tv);
        familyFaceListRv = findViewById(R.id.setting_operate_family_face_list_rv);

        strangeFaceListTitleTv = findViewById(R.id.setting_operate_strange_face_list_title_tv);
        strangeFaceListRv = findViewById(R.id.setting_operate_strange_face_list_rv);

        selectedFaceNumTv = findViewById(R.id.setting_operation_selected_face_num_proportion_tv);
        actionBtn = findViewById(R.id.setting_operation_action_btn);
        ViewUtils.setOnClickListeners(this, actionBtn);

        // canScrollVertically returning false stops the grid from scrolling on its own, and nested
        // scrolling is off, so all rows are laid out.
        familyFaceListRv.setHasFixedSize(true);
        familyFaceListRv.setNestedScrollingEnabled(false);
        familyFaceListRv.setLayoutManager(new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // In remove mode this grid is reused for the comparison faces, so
        // familyAdapter.getCheckedCount is the whole selected count there.
        familyAdapter = new CyveNixAdapter(this, R.layout.listitem_face_album_5_raw);
        if (operationType == 1) {
            familyAdapter.setData(followedFaces);
        } else {
            familyAdapter.setData(comparisonFaces);
        }
        familyFaceListRv.setAdapter(familyAdapter);

        // The second grid exists only in add mode; in remove mode both titles and the second grid
        // are hidden, leaving a single list.
        if (operationType == 1) {
            strangeFaceListRv.setHasFixedSize(true);
            strangeFaceListRv.setNestedScrollingEnabled(false);
            strangeFaceListRv.setLayoutManager(new GridLayoutManager(this, 5) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            strangeAdapter = new CyveNixAdapter(this, R.layout.listitem_face_album_5_raw);
            strangeAdapter.setData(strangeFaces);
            strangeFaceListRv.setAdapter(strangeAdapter);
            // A title is hidden when its list is empty; the grids themselves stay visible.
            ViewUtils.setVisibility(strangeFaces.isEmpty() ? View.GONE : View.VISIBLE, strangeFaceListTitleTv);
            ViewUtils.setVisibility(followedFaces.isEmpty() ? View.GONE : View.VISIBLE, familyFaceListTitleTv);
        } else {
            ViewUtils.setVisibility(View.GONE, familyFaceListTitleTv, strangeFaceListTitleTv, strangeFaceListRv);
        }
        // Button, count line and title start from whatever checked flags the loaded beans carry;
        // with none checked the button is disabled.
        updateActionButton();
        updateRemoveHint(getSelectedCount());
    }

    private void setupTitleBar() {
        String title;
        // In remove mode the title is first formatted with 0, later replaced by updateRemoveHint
        // with the real count, and the title bar gets a 14 dp bottom margin.
        if (operationType == 1) {
            title = whiteListMode ? getString(R.string.setting_face_compare_add_face_to_white_list) : getString(R.string.setting_face_compare_add_face_to_black_list);
        } else {
            title = getString(R.string.setting_face_compare_remove_face, 0);
            ((LinearLayout.LayoutParams) titleBar.getLayoutParams()).bottomMargin = DisplayUtils.dpToPx(14, this);
            titleBar.requestLayout();
        }
        titleBar.setCenterTextBold(title, true, 0, null);
        // The left text is the select-all toggle and the right text cancels; both route to
        // onClick, and the back icon is cleared.
        titleBar.setLeftTextClick(getString(R.string.common_select_all), this);
        titleBar.setRightTextClick(getString(R.string.common_cancel), this);
        titleBar.setLeftBackIcon(0, null);
        updateSelectAllButton(true);
    }

    /**
     * Adapter for one five-column face grid. It reads and writes each bean's checked flag
     * directly, so selection state lives in the beans, not in the adapter.
     */
    public class CyveNixAdapter extends BaseRecyclerAdapter<FollowedPersonBean> {

        public CyveNixAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void bindItem(BaseRecyclerViewHolder holder, final int position) {
            final FollowedPersonBean item = items.get(position);
            TextView nameTv = (TextView) holder.getView(R.id.face_album_item_name_tv);
            RoundImageView photoIv = (RoundImageView) holder.getView(R.id.face_album_item_face_iv);
            ImageView checkIv = (ImageView) holder.getView(R.id.face_album_item_check_iv);

            // Shows the placeholder over a gray rounded background first, so a recycled cell does
            // not show the previous face while its own photo is looked up or downloaded.
            holder.getView(R.id.face_album_item_face_default_iv).setVisibility(View.VISIBLE);
            photoIv.setImageResource(R.drawable.shape_gray1_bg_with_8dp_corner);
            loadFacePhoto(this, holder, item);

            // The name label collapses when the name is null or empty.
            if (TextUtils.isEmpty(item.getName())) {
                nameTv.setVisibility(View.GONE);
            } else {
                nameTv.setText(item.getName());
                nameTv.setVisibility(View.VISIBLE);
            }

            checkIv.setVisibility(View.VISIBLE);
            checkIv.setImageResource(item.isChecked() ? R.drawable.checkbox_check_nor : R.drawable.checkbox_uncheck_nor);

            // The dim layer appears only in add mode, only when 100 or more faces are selected
            // across both grids, and only on unchecked items. Example: with 100 checked an
            // unchecked cell is dimmed; with 99 none is.
            ViewUtils.setVisibility(operationType == 2 || getSelectedCount() < 100 || item.isChecked() ? View.GONE : View.VISIBLE, holder.getView(R.id.disable_layer_view));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the layer: once 100 are selected, a tap on an unchecked item is
                    // ignored while checked ones can still be unticked, so tapping never lifts the
                    // add-mode count above 100. Remove mode has no cap.
                    if (operationType == 2 || getSelectedCount() < 100 || item.isChecked()) {
                        item.setChecked(!item.isChecked());
                        // Passes only this adapter's count; updateRemoveHint does nothing in add
                        // mode, and in remove mode this adapter is the only list.
                        updateRemoveHint(getCheckedCount());
                        updateActionButton();
                        // Only the check icon is rebound through the payload; refreshDisableLayers
                        // then updates the dim layer of every item, since crossing 100 changes all
                        // of them.
                        notifyItemChanged(position, checkPayload);
                        refreshDisableLayers();
                    }
                }
            });
        }

        /**
         * Scans all items on each call; getSelectedCount sums this over the grids.
         */
        public int getCheckedCount() {
            int count = 0;
            for (FollowedPersonBean item : items) {
                if (item.isChecked()) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Partial rebind: after the base call, each known payload updates only the dim layer or
         * only the check icon; other payloads are ignored here.
         */
        @Override
        public void bindItem(BaseRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
            super.bindItem(holder, position, payloads);
            if (payloads.size() > 0) {
                FollowedPersonBean item = items.get(position);
                for (Object payload : payloads) {
                    if (payload.equals(disablePayload)) {
                        ViewUtils.setVisibility(operationType == 2 || getSelectedCount() < 100 || item.isChecked() ? View.GONE : View.VISIBLE, holder.getView(R.id.disable_layer_view));
                    } else if (payload.equals(checkPayload)) {
                        ImageView checkIv = (ImageView) holder.getView(R.id.face_album_item_check_iv);
                        checkIv.setImageResource(item.isChecked() ? R.drawable.checkbox_check_nor : R.drawable.checkbox_uncheck_nor);
                    }
                }
            }
        }

        /**
         * Hides the placeholder and shows the local file through ImageLoader with memory and disk
         * caching turned off in its options.
         */
        public void bindPhoto(BaseRecyclerViewHolder holder, String cacheAlbumFacePath) {
            holder.getView(R.id.face_album_item_face_default_iv).setVisibility(View.GONE);
            ImageLoadOptions options = new ImageLoadOptions();
            options.setCacheOnDisk(false);
            options.setCacheInMemory(false);
            ImageLoader.getInstance().displayImage(SettingOperateFaceActivity.this, cacheAlbumFacePath, (RoundImageView) holder.getView(R.id.face_album_item_face_iv), options);
        }
    }


    /**
     * Remove mode only: puts the count in the title and flips the left text to deselect-all once
     * every comparison face is checked. Example: 4 faces with 4 checked gives 4 < 4 false, so
     * deselect-all; with 3 checked it shows select-all.
     */
    private void updateRemoveHint(int selectedFaceNum) {
        if (operationType == 2) {
            titleBar.setCenterText(getString(R.string.setting_face_compare_remove_face, selectedFaceNum));
            updateSelectAllButton(selectedFaceNum < comparisonFaces.size());
        }
    }

    private void refreshDisableLayers() {
        // The early return is needed because strangeAdapter is null in remove mode.
        if (operationType == 2) {
            return;
        }
        // Every position of both grids is notified with the disable payload, not just the tapped
        // one.
        for (int i = 0; i < familyAdapter.getItemCount(); i++) {
            familyAdapter.notifyItemChanged(i, disablePayload);
        }
        for (int i = 0; i < strangeAdapter.getItemCount(); i++) {
            strangeAdapter.notifyItemChanged(i, disablePayload);
        }
    }

    /**
     * Counts checked followed faces by scanning the list; used to size request arrays and to
     * choose or chain the add requests.
     */
    private int countCheckedFollowed() {
        int followed = 0;
        for (int i = 0; i < followedFaces.size(); i++) {
            if (followedFaces.get(i).isChecked()) {
                followed++;
            }
        }
        return followed;
    }

    /**
     * Counts checked strange faces the same way for addStrangeToComparison and for the chaining in
     * onAppEvent.
     */
    private int countCheckedStrange() {
        int unfollowed = 0;
        for (int i = 0; i < strangeFaces.size(); i++) {
            if (strangeFaces.get(i).isChecked()) {
                unfollowed++;
            }
        }
        return unfollowed;
    }

    /**
     * Device add path for followed faces, each sent with type 1. A positive request id keeps the
     * loading dialog up until onAppEvent sees the result; otherwise the SDK error text is shown.
     */
    private void addFollowedToComparison() {
        int followed = countCheckedFollowed();
        int[] ids = new int[followed];
        int[] types = new int[followed];
        // i walks the whole list while j advances only on checked items, so the arrays fill
        // densely. Example: checked at 0 and 2 of 3 gives ids = [id0, id2].
        for (int i = 0, j = 0; i < followedFaces.size(); i++) {
            if (followedFaces.get(i).isChecked()) {
                ids[j] = followedFaces.get(i).getID();
                types[j] = 1;
                j++;
            }
        }
        addWhiteRequestId = appSdk.devReqAddComparisonFace(deviceId, listType,
                whiteListMode, "",
                "", "", true, types, ids, ids.length);
        if (addWhiteRequestId > 0) {
            showLoading("");
        } else {
            showToast(appSdk.getErrorMessage(addWhiteRequestId));
        }
    }

    /**
     * Device add path for strange faces, each sent with type 0. It runs either directly from
     * onClick or chained from onAppEvent after the followed request succeeded, when loading is
     * already showing.
     */
    private void addStrangeToComparison() {
        int unfollowed = countCheckedStrange();
        int[] ids = new int[unfollowed];
        int[] types = new int[unfollowed];
        for (int i = 0, j = 0; i < strangeFaces.size(); i++) {
            if (strangeFaces.get(i).isChecked()) {
                ids[j] = strangeFaces.get(i).getID();
                types[j] = 0;
                j++;
            }
        }
        addBlackRequestId = appSdk.devReqAddComparisonFace(deviceId, listType,
                whiteListMode,
                "", "", "", true, types, ids, ids.length);
        // Loading is shown only when no followed face was checked, because in the chained case the
        // dialog from the first request is still up.
        if (addBlackRequestId > 0) {
            if (countCheckedFollowed() <= 0) {
                showLoading("");
            }
        } else {
            // If the chained request is rejected, the dialog opened for the first request is
            // closed before the toast.
            if (countCheckedFollowed() > 0) {
                dismissLoading();
            }
            showToast(appSdk.getErrorMessage(addBlackRequestId));
        }
    }

    /**
     * Cloud add path: visitor ids from checked faces in both lists go into one request, so there
     * is no chaining. When nothing is checked it returns without sending anything.
     */
    private void addVisitorsToComparison() {
        ArrayList<String> cloudVisitorIdList = new ArrayList<>();
        for (int i = 0; i < followedFaces.size(); i++) {
            if (followedFaces.get(i).isChecked()) {
                cloudVisitorIdList.add(followedFaces.get(i).getVisitorId());
            }
        }
        for (int i = 0; i < strangeFaces.size(); i++) {
            if (strangeFaces.get(i).isChecked()) {
                cloudVisitorIdList.add(strangeFaces.get(i).getVisitorId());
            }
        }
        if (cloudVisitorIdList.isEmpty()) {
            return;
        }

        String[] visitorsID = new String[cloudVisitorIdList.size()];
        for (int i = 0; i < cloudVisitorIdList.size(); i++) {
            visitorsID[i] = cloudVisitorIdList.get(i);
        }
        // The device bean is looked up by device, list type and channel to get the cloud device id
        // the cloud call needs.
        DeviceBean deviceBean = appSdk.devGetDeviceBeanById(deviceId, listType, channelId);
        // whiteListMode maps to 0 for white and 1 for black; the last flag is true only when
        // albumType is 0.
        addVisitorsRequestId = appSdk.cloudReqAddVisitorsIntoComparison(deviceBean.getCloudDeviceID(), channelId, visitorsID, whiteListMode ? 0 : 1, albumType == 0);
        if (addVisitorsRequestId > 0) {
            showLoading("");
        } else {
            showToast(appSdk.getErrorMessage(addVisitorsRequestId));
        }
    }

    /**
     * Device remove path. The ids come from getOperationId, which loadFaceList set from each
     * FaceComparisonFaceInfo id.
     */
    private void deleteComparisonFaces() {
        // familyAdapter shows comparisonFaces in remove mode, so its checked count matches the
        // flags scanned below and j ends at the array length.
        int[] ids = new int[familyAdapter.getCheckedCount()];
        for (int i = 0, j = 0; i < comparisonFaces.size(); i++) {
            if (comparisonFaces.get(i).isChecked()) {
                ids[j] = comparisonFaces.get(i).getOperationId();
                j++;
            }
        }
        deleteRequestId = appSdk.devReqDeleteComparisonFace(deviceId, listType, whiteListMode,
                ids, ids.length);
        if (deleteRequestId > 0) {
            showLoading("");
        } else {
            showToast(appSdk.getErrorMessage(deleteRequestId));
        }
    }

    /**
     * Cloud remove path: collects visitor ids from checked comparisonFaces; an empty selection
     * sends nothing.
     */
    private void deleteVisitorsFromComparison() {
        ArrayList<String> cloudVisitorIdList = new ArrayList<>();
        for (int i = 0; i < comparisonFaces.size(); i++) {
            if (comparisonFaces.get(i).isChecked()) {
                cloudVisitorIdList.add(comparisonFaces.get(i).getVisitorId());
            }
        }
        if (cloudVisitorIdList.isEmpty()) {
            return;
        }

        String[] visitorsID = new String[cloudVisitorIdList.size()];
        for (int i = 0; i < cloudVisitorIdList.size(); i++) {
            visitorsID[i] = cloudVisitorIdList.get(i);
        }
        DeviceBean deviceBean = appSdk.devGetDeviceBeanById(deviceId, listType, channelId);
        // List mode and album flag are mapped exactly as in addVisitorsToComparison.
        deleteVisitorsRequestId = appSdk.cloudReqDeleteVisitorsFromComparison(deviceBean.getCloudDeviceID(), channelId, visitorsID, whiteListMode ? 0 : 1, albumType == 0);
        if (deleteVisitorsRequestId > 0) {
            showLoading("");
        } else {
            showToast(appSdk.getErrorMessage(deleteVisitorsRequestId));
        }
    }

    /**
     * Add mode sums both grids; remove mode uses the single grid, since strangeAdapter exists only
     * in add mode.
     */
    private int getSelectedCount() {
        int size;
        if (operationType == 1) {
            size = familyAdapter.getCheckedCount() + strangeAdapter.getCheckedCount();
        } else {
            size = familyAdapter.getCheckedCount();
        }
        return size;
    }

    /**
     * Rebuilds the count line with the number highlighted in dark blue, sets the button label by
     * mode, and enables the button only for a count above 0.
     */
    private void updateActionButton() {
        String number = String.valueOf(getSelectedCount());
        String text;
        if (operationType == 2) {
            text = getString(R.string.setting_face_compare_remove_face_format, getSelectedCount());
            ViewUtils.setText(actionBtn, getString(R.string.common_delete));
        } else {
            text = getString(R.string.setting_face_compare_add_face_format, getSelectedCount());
            ViewUtils.setText(actionBtn, whiteListMode ? getString(R.string.setting_action_add_face_to_white_list) :
                    getString(R.string.setting_action_add_face_to_black_list));
        }
        selectedFaceNumTv.setText(DisplayUtils.buildHighlightText(this, text, number, R.color.text_blue_dark, null));
        updateActionButtonStyle(getSelectedCount() > 0);
    }

    /**
     * White-list add uses the theme highlight color, black-list add dark gray, and remove red,
     * each with a pressed variant. The state drawable pairs normal and pressed rounded shapes with
     * an 18 dp radius.
     */
    private void updateActionButtonStyle(boolean enabled) {
        int borderRadius = DisplayUtils.dpToPx(18, this);
        ViewUtils.setEnabled(enabled, actionBtn);

        int bgColor, bgColorPrs;
        if (operationType == 1) {
            if (whiteListMode) {
                bgColor = getResources().getColor(R.color.theme_highlight_on_bright_bg);
                bgColorPrs = getResources().getColor(R.color.theme_highlight_on_bright_bg_prs);
            } else {
                bgColor = getResources().getColor(R.color.dark_gray);
                bgColorPrs = getResources().getColor(R.color.device_add_error_progress);
            }
        } else {
            bgColor = getResources().getColor(R.color.red);
            bgColorPrs = getResources().getColor(R.color.red_12);
        }
        actionBtn.setBackground(DisplayUtils.createStateDrawable(
                DisplayUtils.createRoundedDrawable(borderRadius, bgColor),
                null,
                null,
                DisplayUtils.createRoundedDrawable(borderRadius, bgColorPrs)
        ));
    }


    /**
     * Runs once, before the views exist. Add mode splits the album into followed and strange by
     * isFollow. Remove mode loads the faces already in the chosen list.
     */
    private void loadFaceList() {
        if (operationType == 1) {
            List<FollowedPersonBean> raw;
            if (albumType == 0 || albumType == 2) {
                raw = appSdk.cloudGetVisitorList();
            } else {
                raw = appSdk.devGetAllFaceListOrderedByStartTimestamp(deviceId, listType);
            }
            for (FollowedPersonBean item : raw) {
                if (item.isFollow()) {
                    followedFaces.add(item);
                } else {
                    strangeFaces.add(item);
                }
            }
        } else {
            if (albumType == 0 || albumType == 2) {
                // The cloud branch replaces comparisonFaces with the list the SDK returns instead
                // of adding to the existing one.
                comparisonFaces = this.appSdk.cloudGetVisitorListOfComparisonType(whiteListMode ? 0 : 1);
            } else {
                ArrayList<FaceComparisonFaceInfo> faceInfoList = this.appSdk.devGetFaceComparisonCurrentModeGroupInfo(deviceId, listType)
                        .getFaceInfoListByComparisonMode(whiteListMode);
                for (int i = 0; i < faceInfoList.size(); i++) {
                    // Each face info becomes a new unchecked bean with its name and path; the
                    // operation id carries the face info id that deleteComparisonFaces sends.
                    FollowedPersonBean faceInfoBean = new FollowedPersonBean(faceInfoList.get(i).getName(), false, faceInfoList.get(i).getPath(), 0L, "");
                    faceInfoBean.setOperationId(faceInfoList.get(i).getID());
                    comparisonFaces.add(faceInfoBean);
                }
            }
        }
    }

    /**
     * Sets or clears every comparison face, notifying only items whose flag actually changes, then
     * refreshes button and title.
     */
    private void selectAll(boolean check) {
        if (check) {
            for (FollowedPersonBean person : comparisonFaces) {
                if (!person.isChecked()) {
                    person.setChecked(true);
                    // indexOf gives the adapter position because familyAdapter shows
                    // comparisonFaces in remove mode.
                    familyAdapter.notifyItemChanged(comparisonFaces.indexOf(person), checkPayload);
                }
            }
            updateSelectAllButton(false);
        } else {
            for (FollowedPersonBean person : comparisonFaces) {
                if (person.isChecked()) {
                    person.setChecked(false);
                    familyAdapter.notifyItemChanged(comparisonFaces.indexOf(person), checkPayload);
                }
            }
            updateSelectAllButton(true);
        }
        updateActionButton();
        updateRemoveHint(getSelectedCount());
    }

    /**
     * Hidden in add mode. In remove mode the label follows selectable, and the text is disabled
     * and grayed when there are no comparison faces.
     */
    private void updateSelectAllButton(boolean selectable) {
        TextView selectTv = titleBar.getLeftTv();
        if (operationType == 1) {
            ViewUtils.setVisibility(View.GONE, selectTv);
        } else {
            ViewUtils.setVisibility(View.VISIBLE, selectTv);
            ViewUtils.setText(selectTv, getString(selectable ? R.string.common_select_all : R.string.common_deselect_all));
            ViewUtils.setEnabled(!comparisonFaces.isEmpty(), selectTv);
            ViewUtils.setTextColor(selectTv, !comparisonFaces.isEmpty() ? getResources().getColor(R.color.devicelist_group_select_device_finish_btn) : getResources().getColor(R.color.text_black_28));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_tv:
                if (operationType == 2) {
                    // Checks all faces unless all are already checked, in which case it clears
                    // them.
                    selectAll(familyAdapter.getCheckedCount() < comparisonFaces.size());
                }
                break;

            case R.id.title_bar_right_tv:
                // Cancel closes the screen without setting a result.
                finish();
                break;

            case R.id.setting_operation_action_btn:
                if (operationType == 1) {
                    // The device add path sends one request here: followed faces first if any,
                    // else strange faces. The strange request follows from onAppEvent after the
                    // followed one succeeds.
                    if (albumType == 0 || albumType == 2) {
                        addVisitorsToComparison();
                    } else if (countCheckedFollowed() > 0) {
                        addFollowedToComparison();
                    } else if (countCheckedStrange() > 0) {
                        addStrangeToComparison();
                    }
                } else {
                    if (albumType == 0 || albumType == 2) {
                        deleteVisitorsFromComparison();
                    } else {
                        deleteComparisonFaces();
                    }
                }
                break;
        }
    }

    /**
     * Matches the event id against each pending request id. param0 0 means success, which sets
     * result 1 and closes the screen; any other value shows the error for param1. Events matching
     * no request are handled as photo downloads.
     */
    private void onAppEvent(IPCAppEvent.AppEvent event) {
        if (event.id == addWhiteRequestId) {
            if (event.param0 == 0) {
                // After the followed request succeeds, checked strange faces trigger the second
                // request and the dialog stays; the screen finishes only when none remain.
                if (countCheckedStrange() > 0) {
                    addStrangeToComparison();
                } else {
                    dismissLoading();
                    setResult(1);
                    finish();
                }
            } else {
                dismissLoading();
                showToast(appSdk.getErrorMessage(event.param1));
            }
        } else if (event.id == addBlackRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                setResult(1);
                finish();
            } else {
                showToast(appSdk.getErrorMessage(event.param1));
            }
        } else if (event.id == deleteRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                setResult(1);
                finish();
            } else {
                showToast(appSdk.getErrorMessage(event.param1));
            }
        } else if (event.id == addVisitorsRequestId || event.id == deleteVisitorsRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                setResult(1);
                finish();
            } else {
                showToast(appSdk.getErrorMessage(event.param1));
            }
        } else {
            // Photo events go to each visible grid; the strange grid is tried only in add mode,
            // the only mode where its adapter exists.
            if (operationType == 1 && strangeFaceListRv != null && strangeAdapter != null && strangeFaceListRv.getVisibility() == View.VISIBLE) {
                handlePhotoEvent(strangeAdapter, strangeFaceListRv, event);
            }
            if (familyFaceListRv != null && familyAdapter != null && familyFaceListRv.getVisibility() == View.VISIBLE) {
                handlePhotoEvent(familyAdapter, familyFaceListRv, event);
            }
        }
    }

    /**
     * The tag is cleared first so a recycled holder does not match a download started for its
     * previous item. A cached file is bound at once; otherwise a download is requested and its id
     * stored in the tag for handlePhotoEvent.
     */
    private void loadFacePhoto(CyveNixAdapter cyveNixAdapter, BaseRecyclerViewHolder holder, FollowedPersonBean faceBean) {
        // the tag holds the id of the pending photo download request
        holder.itemView.setTag(0x3FFFFFF, null);

        String cachePath;
        // Cloud albums look up a cached AES file by path, device albums a cached face photo by
        // cache key; null or empty means no cached copy.
        if (albumType == 0 || albumType == 2) {
            cachePath = appSdk.downloaderGetCachedAesFile(faceBean.getPath(), -1L);
        } else {
            cachePath = appSdk.downloaderGetCachedFacePhoto(deviceId, channelId, faceBean.getCacheKey());
        }
        if (cachePath != null && !cachePath.isEmpty()) {
            cyveNixAdapter.bindPhoto(holder, cachePath);
            return;
        }

        int reqId;
        if (albumType == 0 || albumType == 2) {
            reqId = appSdk.downloaderReqGetCallLogPhoto(faceBean.getPath(), -1L);
        } else {
            reqId = appSdk.downloaderReqFacePhoto(deviceId, channelId, faceBean.getCacheKey(), faceBean.getPath(), listType);
        }
        holder.itemView.setTag(0x3FFFFFF, reqId);
    }

    /**
     * Walks the grid's attached children across the visible span to find the holder whose tag
     * equals the event id. The loop stops at the first match, or at a child that is missing or is
     * not a BaseRecyclerViewHolder.
     */
    private void handlePhotoEvent(CyveNixAdapter adapter, RecyclerView rv, IPCAppEvent.AppEvent event) {
        GridLayoutManager lm = (GridLayoutManager) rv.getLayoutManager();
        if (lm == null) {
            return;
        }
        // The bound is last minus first visible position, so i covers that many children plus one.
        // Example: positions 10 to 24 visible give 14, so i runs 0 to 14 over fifteen children.
        for (int i = 0, lastVisibleItemIndex = lm.findLastVisibleItemPosition() - lm.findFirstVisibleItemPosition(); i <= lastVisibleItemIndex; i++) {
            View view = rv.getChildAt(i);
            if (view == null || rv.getChildViewHolder(view) == null || !(rv.getChildViewHolder(view) instanceof BaseRecyclerViewHolder)) {
                break;
            }
            BaseRecyclerViewHolder holder = (BaseRecyclerViewHolder) rv.getChildViewHolder(view);
            // A missing tag counts as 0.
            int taggedReqid = holder.itemView.getTag(0x3FFFFFF) != null ? (int) holder.itemView.getTag(0x3FFFFFF) : 0;
            if (event.id != taggedReqid) {
                continue;
            }

            // param0 5 binds the photo, reading the event buffer as the path string passed to
            // bindPhoto; 6 restores the placeholder; other values leave the cell unchanged.
            switch (event.param0) {
                case 5:
                    adapter.bindPhoto(holder, new String(event.buffer));
                    break;

                case 6:
                    holder.getView(R.id.face_album_item_face_default_iv).setVisibility(View.VISIBLE);
                    break;
            }
            // The search ends after the first matching cell, whatever param0 was.
            break;
        }
    }


}
