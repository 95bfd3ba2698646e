/*
 * Shows a device's face album as two grids, one of followed people and one of everyone else. From
 * it the user can open a face, add a face, or select two to five faces to merge. The album type
 * from the launching intent picks both the layout binding and the view model class. The view model
 * owns the face lists, paging and image downloads, and its load-state LiveData decides whether the
 * loading, error, no-permission, empty or list view is visible. Adding a face runs through camera
 * or gallery, then permission checks, then a crop screen. Results return through onActivityResult
 * by request code and usually end in a reload.
 */
package com.jaltatia.filelistplaybackimpl.facemanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.pelrinix.BaseFaceListViewModel;
import app.pelrinix.CloudFaceListViewModel;
import app.pelrinix.SdcardFaceListViewModel;
import app.pelrinix.VisitHistoryFaceListViewModel;
import app.base.BaseUiViewModel;
import app.card.intelligent.DownloadBean2;
import app.constants.StoragePaths;
import app.followed.FollowedPersonAdapter;
import app.res.ColorRes;
import app.res.ids4.DrawableIds;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.ui.binding6.PageListBinding;
import app.ui.binding6.ScrollSettingsBinding;
import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import tracelog.MethodTrace;
import com.alibaba.android.arouter.launcher.ARouter;

import com.jaltatia.filelistplaybackimpl.bean.MergedFace;
import com.jaltatia.filelistplaybackimpl.filelist.face.SingleCyveNixPlaybackActivity;
import com.jaltatia.filemanager.TPFileUtils;
import com.jaltatia.image.PictureUtils;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.tpdownloader.DownloadResponseBean;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.FollowedPersonBean;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click, setting-switch and selection listener for both adapters. Every view
 * lookup assumes initViews has run, and every view-model access casts getViewModel() to
 * BaseFaceListViewModel.
 */
public class FaceListActivity extends BaseSdcardSettingActivity implements SettingItemView.OnItemViewClickListener, FollowedPersonSelectAdapter.SelectionListener {

    /**
     * Bind callback for the not-followed adapter. The position is looked up in the full
     * not-followed list, and nothing is bound while that list is empty.
     */
    private void bindStrangerItem(BaseRecyclerViewHolder holder, int position) {
        MethodTrace.enter(77859);
        FollowedPersonBean item;
        if (!((BaseFaceListViewModel) getViewModel()).getNotFollowedPersons().isEmpty()) {
            item = ((BaseFaceListViewModel) getViewModel()).getNotFollowedPersons().get(position);
            bindFaceViewHolder(strangerAdapter, holder, item);
        }
        MethodTrace.exit(77859);
    }

    /**
     * Handler for the upload-from-history option. It opens the add-from-history flow for the
     * current album type, then closes the menu.
     */
    private void onRemoveFacesClicked(CustomLayoutDialog dialog, View v) {
        MethodTrace.enter(77905);
        ((BaseFaceListViewModel) getViewModel()).openAddFromHistory(this, this.albumType);
        dialog.dismiss();
        MethodTrace.exit(77905);
    }

    /**
     * Dismisses the menu first, then does one of three things. With the camera permission held it
     * takes the photo. When the stored tip preference is set it asks the system for the
     * permission. Otherwise it shows the explanation dialog, which names the camera permission so
     * that showPermissionTips can map it to its preference key.
     */
    private void onCameraOptionClicked(CustomLayoutDialog dialog, View v) {
        MethodTrace.enter(77903);
        dialog.dismiss();
        if (PermissionsUtilsKt.hasPermissions(this, "android.permission.CAMERA")) {
            takePhoto();
        } else if (getBooleanPref(this, "permission_tips_known_camera")) {
            PermissionsUtilsKt.requestPermission(this, this, "android.permission.CAMERA");
        } else {
            showErrorDialog(getString(StringRes.camera_permission_tip), "android.permission.CAMERA");
        }
        MethodTrace.exit(77903);
    }

    /**
     * Same three-way choice as the camera option, but for the storage pair. Both write and read
     * must be held to open the gallery. The explanation dialog names only the read permission,
     * which showPermissionTips expands back into the pair.
     */
    private void onGalleryOptionClicked(CustomLayoutDialog dialog, View v) {
        MethodTrace.enter(77899);
        dialog.dismiss();
        if (PermissionsUtilsKt.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            pickImageFromGallery();
        } else if (getBooleanPref(this, "permission_tips_known_external_storage")) {
            PermissionsUtilsKt.requestPermission(this, this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        } else {
            showErrorDialog(getString(StringRes.storage_permission_tip), "android.permission.READ_EXTERNAL_STORAGE");
        }
        MethodTrace.exit(77899);
    }

    /**
     * Wires the three options of the bottom upload menu. Each handler closes the same dialog
     * instance captured here.
     */
    private void showUploadMenu(CustomLayoutDialog dialog, CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog baseCustomLayoutDialog) {
        MethodTrace.enter(77889);
        holder.setOnClickListener(IdRes.upload_from_history_tv, v -> onRemoveFacesClicked(dialog, v));
        holder.setOnClickListener(IdRes.upload_from_camera_tv, v -> onCameraOptionClicked(dialog, v));
        holder.setOnClickListener(IdRes.upload_from_gallery_tv, v -> onGalleryOptionClicked(dialog, v));
        MethodTrace.exit(77889);
    }

    /**
     * Closes the merge prompt, and submits only for button 2, which onClick labels with the
     * merge-confirm text. Button 1 just closes.
     */
    private void onMergeDialogResult(TipsDialog tipsDialog, int which, TipsDialog dialog) {
        MethodTrace.enter(77882);
        tipsDialog.dismiss();
        if (which == 2) {
            submitMergedFaces();
        }
        MethodTrace.exit(77882);
    }

    /**
     * Forwards a download event into the adapter for this holder. Only the request id, status and
     * path reach the adapter; progress and size are dropped.
     */
    public static void onFaceImageDownloaded(FollowedPersonAdapter finalAdapter, BaseRecyclerViewHolder holder, int status, int progress, long size, String path, long reqId) {
        MethodTrace.enter(77842);
        finalAdapter.handleEvent(holder, new DownloadBean2(reqId, status, path));
        MethodTrace.exit(77842);
    }

    /**
     * Button 2 opens the cloud service page for this device and channel through the router. The
     * dialog closes for any button. showCloudStatusDialog places its negativeButtonText argument
     * on button 2, so the open or renew label given there is the one that acts.
     */
    private void onCloudSettingsDialogResult(int which, TipsDialog tipsDialog) {
        MethodTrace.enter(77840);
        if (which == 2) {
            ((ServiceService) ARouter.getInstance().build("/Service/ServiceService").navigation()).openCloudEventPage(this, this.deviceId, this.channelId, false);
        }
        tipsDialog.dismiss();
        MethodTrace.exit(77840);
    }

    /**
     * Button 2 is the confirm button added by showCloudSubscribeDialog, and only then is the
     * service info handed to the view model.
     */
    private void onCloudStorageDialogResult(CloudStorageServiceInfo cloudStorageServiceInfo, int which, TipsDialog tipsDialog) {
        MethodTrace.enter(77834);
        if (which == 2) {
            ((BaseFaceListViewModel) getViewModel()).setStorageInfo(cloudStorageServiceInfo);
        }
        tipsDialog.dismiss();
        MethodTrace.exit(77834);
    }

    /**
     * Reacts to each load-state value from the view model. Values without a case, such as 3,
     * change nothing. The Integer is unboxed by the switch, so a null state would throw
     * NullPointerException.
     */
    private void onCyveNixStateChanged(Integer state) {
        MethodTrace.enter(77916);
        switch (state) {
            case -2:
                showLoadingState();
                break;
            case -1:
                showErrorState();
                break;
            // Data is ready: reveal the scroll view, then rebuild both grids from the fresh lists.
            case 0:
                showFaceList();
                refreshFaceLists();
                break;
            // Sets result 1 for this screen's caller and re-reads whether face capture is
            // supported, which drives the switch and the content area.
            case 1:
                setResult(1, new Intent());
                refreshSwitchStatus();
                break;
            // Leaves select mode before reloading, then drops both adapters' selections so that
            // the next select session starts from zero.
            case 2:
                setSelectMode(false);
                ((BaseFaceListViewModel) getViewModel()).loadData();
                this.strangerAdapter.clearSelection();
                this.followedAdapter.clearSelection();
                break;
            case 4:
                showNoPermissionState();
                break;
        }
        MethodTrace.exit(77916);
    }

    /**
     * Simple class name, used as the fragment tag for every TipsDialog shown here.
     */
    public final String logTag;
    public SettingItemView switchItem;
    public RecyclerView followedRecycler;
    public RecyclerView strangerRecycler;
    public FollowedPersonSelectAdapter followedAdapter;
    public FollowedPersonSelectAdapter strangerAdapter;
    public TitleBar titleBar;
    /**
     * True while select-to-merge mode is on. The back arrow reads it to leave the mode instead of
     * finishing the activity.
     */
    public boolean selectMode;
    /**
     * Whether the add button was visible when select mode started. It is recorded only on
     * entering, and leaving restores the button only when it is true.
     */
    public boolean moreButtonWasVisible;
    public TextView moreFacesText;
    public ViewGroup bottomBar;
    public TextView countText,confirmText;
    /**
     * Selected count from the last updateFaceCount call. onSelectionChanged compares against it to
     * detect crossing the limit of 5.
     */
    public int faceCount;
    public NestedScrollView scrollView;
    public RoundProgressBar loadingProgressBar;
    public RelativeLayout loadingLayout;
    public LinearLayout loadingContainer;
    public TextView loadingText;
    public LinearLayout errorContainer;
    public RelativeLayout emptyLayout;
    public View rightText;
    /**
     * Path of the camera output file, or the resolved path of the gallery image. It is saved in
     * the instance state so a camera result can still find its file after the activity is
     * recreated.
     */
    public String tempImagePath;
    /**
     * Result of the recovery check in onCreate. onDestroy passes it back to the recovery helper.
     */
    public boolean isBlocked;
    /**
     * Read from the intent in createViewBinding. It chooses the layout, the view model class and
     * the cloud flag, and is passed to every child screen.
     */
    public int albumType;

    /**
     * Grid for the followed faces that refuses vertical scrolling. Nested scrolling is also turned
     * off on the recycler, so the enclosing NestedScrollView scrolls both grids as one page.
     */
    class FollowedGridLayoutManager extends GridLayoutManager {
        FollowedGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     * Same non-scrolling grid, used for the not-followed faces.
     */
    class NotFollowedGridLayoutManager extends GridLayoutManager {
        NotFollowedGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    // Maps the album type to the view model class that serves it.
    public static final class AlbumViewModelResolver {
        /**
         * Worked cases: 0 gives VisitHistoryFaceListViewModel and 2 gives CloudFaceListViewModel.
         * Value 1 (the intent default) or any other value, negatives included, gives
         * SdcardFaceListViewModel.
         */
        public static Class<? extends BaseFaceListViewModel> viewModelClassFor(int albumType) {
            if (albumType != 0) {
                if (albumType != 2) {
                    return SdcardFaceListViewModel.class;
                }
                return CloudFaceListViewModel.class;
            }
            return VisitHistoryFaceListViewModel.class;
        }
    }

    public FaceListActivity() {
        MethodTrace.enter(77514);
        // The tag is fixed per instance, and a subclass gets its own simple name here.
        this.logTag = getClass().getSimpleName();
        MethodTrace.exit(77514);
    }

    @Override
    public ViewBinding createViewBinding() {
        MethodTrace.enter(77605);
        // Defaults to 1 when the extra is missing, which means the sdcard view model and a
        // non-cloud album. createViewModel reads this field, so it must run after this assignment.
        // Before it, the field is 0, which would resolve to the visit-history model.
        int albumType = getIntent().getIntExtra("setting_face_album_type", 1);
        this.albumType = albumType;
        // Only type 1 counts as non-cloud; types 0 and 2 both set the inherited isCloudAlbum flag.
        this.isCloudAlbum = albumType != 1;
        // Type 0 uses the scrolling settings layout, and every other type uses the page-list
        // layout.
        if (albumType == 0) {
            ScrollSettingsBinding binding = ScrollSettingsBinding.inflate(getLayoutInflater());
            MethodTrace.exit(77605);
            return binding;
        }
        PageListBinding binding = PageListBinding.inflate(getLayoutInflater());
        MethodTrace.exit(77605);
        return binding;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        MethodTrace.enter(77612);
        // After the base setup, the view model receives the device id, channel and list type. It
        // then splits its persons into followed and not-followed, computes the first not-followed
        // page, and only then starts loading, so the ids are in place before loadData.
        super.initData(savedInstanceState);
        ((BaseFaceListViewModel) getViewModel()).setSearchKey(this.deviceId);
        ((BaseFaceListViewModel) getViewModel()).setChannelId(this.channelId);
        ((BaseFaceListViewModel) getViewModel()).setSubChannelId(this.listType);
        ((BaseFaceListViewModel) getViewModel()).splitFollowedPersons();
        ((BaseFaceListViewModel) getViewModel()).updateNotFollowedPaging();
        ((BaseFaceListViewModel) getViewModel()).loadData();
        MethodTrace.exit(77612);
    }

    /**
     * Supplies the base class's view model by delegating to createViewModel, so the album type
     * decides its class.
     */
    @Override
    public BaseUiViewModel createPresenter() {
        BaseFaceListViewModel baseFaceListViewModel;
        MethodTrace.enter(77829);
        baseFaceListViewModel = createViewModel();
        MethodTrace.exit(77829);
        return baseFaceListViewModel;
    }

    /**
     * Delegates to initViews, which also builds both adapters. The refresh, selection and state
     * methods all assume it has run.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        MethodTrace.enter(77606);
        initViews();
        MethodTrace.exit(77606);
    }

    /**
     * Each load-state change goes to onCyveNixStateChanged. It is observed with this activity as
     * lifecycle owner, so updates stop once the activity is destroyed.
     */
    @Override
    public void observeViewModel() {
        MethodTrace.enter(77525);
        super.observeViewModel();
        ((BaseFaceListViewModel) getViewModel()).getLoadState().observe(this, state -> onCyveNixStateChanged(state));
        MethodTrace.exit(77525);
    }

    /**
     * Collects followed selections first, then not-followed ones, into MergedFace entries and
     * passes them to the view model. For channel albums the key is the numeric ID as text, so ID
     * 12 becomes "12"; otherwise it is the visitor id. Each entry also carries that person's
     * follow flag.
     */
    public final void submitMergedFaces() {
        MethodTrace.enter(77698);
        ArrayList<MergedFace> mergedFaces = new ArrayList<>();
        ArrayList<FollowedPersonBean> selectedFaces = new ArrayList(this.followedAdapter.getSelectedPersons());
        selectedFaces.addAll(this.strangerAdapter.getSelectedPersons());
        for (int i = 0; i < selectedFaces.size(); i++) {
            mergedFaces.add(new MergedFace(String.valueOf(((BaseFaceListViewModel) getViewModel()).isFromChannel() ? Integer.valueOf(selectedFaces.get(i).getID()) : selectedFaces.get(i).getVisitorId()), selectedFaces.get(i).isFollow()));
        }
        ((BaseFaceListViewModel) getViewModel()).onFacesMerged(mergedFaces);
        MethodTrace.exit(77698);
    }

    /**
     * Re-splits the view model's persons and recomputes the not-followed page before pushing both
     * to the adapters, so the grids reflect the latest data.
     */
    public final void refreshFaceLists() {
        MethodTrace.enter(77694);
        ((BaseFaceListViewModel) getViewModel()).splitFollowedPersons();
        ((BaseFaceListViewModel) getViewModel()).updateNotFollowedPaging();
        // Only album type 0 has an empty screen. When both the followed list and the current
        // not-followed page are empty, the empty layout replaces the scroll view and the adapters
        // keep their old data.
        if (this.albumType == 0 && ((BaseFaceListViewModel) getViewModel()).getFollowedPersons().isEmpty() && ((BaseFaceListViewModel) getViewModel()).getNotFollowedPage().isEmpty()) {
            showEmptyState();
            MethodTrace.exit(77694);
            return;
        }
        this.followedAdapter.setData(((BaseFaceListViewModel) getViewModel()).getFollowedPersons());
        this.strangerAdapter.setData(((BaseFaceListViewModel) getViewModel()).getNotFollowedPage());
        // Visibility 0 shows a view and 8 hides it (View.VISIBLE and View.GONE). The more link
        // follows the view model's paging flag, while each grid and its empty text follow the full
        // list rather than the page.
        TPViewUtils.setVisibility(((BaseFaceListViewModel) getViewModel()).getNeedsNotFollowedPaging() ? 0 : 8, this.moreFacesText);
        TPViewUtils.setVisibility(((BaseFaceListViewModel) getViewModel()).getNotFollowedPersons().isEmpty() ? 0 : 8, findViewById(IdRes.not_followed_empty_tv));
        TPViewUtils.setVisibility(((BaseFaceListViewModel) getViewModel()).getNotFollowedPersons().isEmpty() ? 8 : 0, this.strangerRecycler);
        TPViewUtils.setVisibility(((BaseFaceListViewModel) getViewModel()).getFollowedPersons().isEmpty() ? 0 : 8, findViewById(IdRes.followed_empty_tv));
        TPViewUtils.setVisibility(((BaseFaceListViewModel) getViewModel()).getFollowedPersons().isEmpty() ? 8 : 0, this.followedRecycler);
        // The add button stays laid out but is enabled only while getHasMore() is true.
        findViewById(IdRes.add_face_btn).setEnabled(((BaseFaceListViewModel) getViewModel()).getHasMore());
        MethodTrace.exit(77694);
    }

    /**
     * Starts or reuses a face image download for one holder. A negative request id is reported to
     * the adapter at once, as an event with id -1 and an empty path. A cache hit loads the cached
     * file directly. Otherwise the request id goes into the holder's tag, and later events arrive
     * through onFaceImageDownloaded.
     */
    public final void bindFaceViewHolder(FollowedPersonAdapter adapter, BaseRecyclerViewHolder holder, FollowedPersonBean person) {
        MethodTrace.enter(77751);
        // The tag holds the id of the pending download request for this item.
        holder.itemView.setTag(67108863, (Object) null);
        DownloadResponseBean response = ((BaseFaceListViewModel) getViewModel()).downloadFace(person, (status, progress, size, path, reqId) -> onFaceImageDownloaded(adapter, holder, status, progress, size, path, reqId));
        long requestId = response.getReqId();
        if (requestId < 0) {
            adapter.handleEvent(holder, new DownloadBean2(-1L, 6, ""));
        } else if (response.isExistInCache()) {
            adapter.loadImage(holder, response.getCachePath());
        } else {
            holder.itemView.setTag(67108863, Long.valueOf(requestId));
        }
        MethodTrace.exit(77751);
    }

    /**
     * Builds a two-button tip dialog. Button 1 shows positiveButtonText and button 2 shows
     * negativeButtonText, and only button 2 opens the cloud page. Both calls in
     * onItemSwitchClicked pass cancel as positiveButtonText and the open or renew label as
     * negativeButtonText.
     */
    public final void showCloudStatusDialog(String title, String message, String positiveButtonText, String negativeButtonText) {
        MethodTrace.enter(77755);
        TipsDialog.newInstance(title, message, false, false).addButton(2, negativeButtonText).addButton(1, positiveButtonText).setOnClickListener((which, dialog) -> onCloudSettingsDialogResult(which, dialog)).show(getSupportFragmentManager(), this.logTag);
        MethodTrace.exit(77755);
    }

    /**
     * Swaps the scroll view for the empty layout and leaves the loading layout as it is.
     */
    public final void showEmptyState() {
        MethodTrace.enter(77808);
        TPViewUtils.setVisibility(0, this.emptyLayout);
        TPViewUtils.setVisibility(8, this.scrollView);
        MethodTrace.exit(77808);
    }

    /**
     * Recounts selections across both grids. Every item is redrawn only when the count crosses the
     * limit of 5. Going from 4 to 5 qualifies because 5 > 4 and 5 >= 5, and going from 5 to 4
     * qualifies because 4 < 5 and the previous count was 5. A change such as 2 to 3 redraws
     * nothing.
     */
    @Override
    public void onSelectionChanged() {
        MethodTrace.enter(77782);
        int selectedCount = this.followedAdapter.getSelectedPersons().size() + this.strangerAdapter.getSelectedPersons().size();
        boolean shouldRefreshAdapter = ((selectedCount > this.faceCount && selectedCount >= 5) || (selectedCount < this.faceCount && this.faceCount >= 5));
        if (shouldRefreshAdapter) {
            this.followedAdapter.notifyDataSetChanged();
            this.strangerAdapter.notifyDataSetChanged();
        }
        updateFaceCount(selectedCount);
        MethodTrace.exit(77782);
    }

    /**
     * Button 1 cancels and button 2 confirms. The confirm path hands this service info to the view
     * model.
     */
    public final void showCloudSubscribeDialog(CloudStorageServiceInfo cloudStorageServiceInfo) {
        MethodTrace.enter(77760);
        TipsDialog.newInstance(getString(StringRes.cloud_service_dialog_title), "", false, false).addButton(1, getString(StringRes.common_cancel)).addButton(2, getString(StringRes.common_confirm)).setOnClickListener((which, dialog) -> onCloudStorageDialogResult(cloudStorageServiceInfo, which, dialog)).show(getSupportFragmentManager(), this.logTag);
        MethodTrace.exit(77760);
    }

    /**
     * The switch mirrors face-capture support, and the face content area and the select action are
     * shown only while it is supported.
     */
    public final void refreshSwitchStatus() {
        MethodTrace.enter(77676);
        this.switchItem.updateSwitchStatus(((BaseFaceListViewModel) getViewModel()).isFaceCaptureSupported());
        TPViewUtils.setVisibility(((BaseFaceListViewModel) getViewModel()).isFaceCaptureSupported() ? 0 : 8, findViewById(IdRes.face_album_content_layout), this.rightText);
        MethodTrace.exit(77676);
    }

    /**
     * Maps a permission named by the explanation dialog to its tip-preference key and requests it.
     * The camera permission requests only the camera, and either storage permission requests both
     * storage permissions. Other permissions are ignored.
     */
    @Override
    public void showPermissionTips(String permission) {
        MethodTrace.enter(77719);
        if (TextUtils.equals(permission, "android.permission.CAMERA")) {
            requestPermissions("permission_tips_known_camera", "android.permission.CAMERA");
        } else if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE") || TextUtils.equals(permission, "android.permission.READ_EXTERNAL_STORAGE")) {
            requestPermissions("permission_tips_known_external_storage", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        }
        MethodTrace.exit(77719);
    }

    /**
     * Stores the count and shows it, together with the limit 5, in the selected-count text.
     * Highlighting starts where the count's digits first appear and runs to the end of the text;
     * if the digits do not appear, the text stays plain. Merging needs at least 2 faces, and at 5
     * both adapters limit further selection.
     */
    public final void updateFaceCount(int count) {
        MethodTrace.enter(77796);
        this.faceCount = count;
        String text = getString(StringRes.face_selected_count, count, 5);
        int countIndex = text.indexOf(String.valueOf(count));
        if (countIndex != -1) {
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, ColorRes.theme_highlight)), countIndex, text.length(), 17);
            this.countText.setText(spannableString);
        } else {
            this.countText.setText(text);
        }
        this.confirmText.setEnabled(count >= 2);
        this.followedAdapter.setSelectionLimited(count >= 5);
        this.strangerAdapter.setSelectionLimited(count >= 5);
        MethodTrace.exit(77796);
    }

    /**
     * Shows the loading layout with its loading container, and hides the progress bar and the
     * error container.
     */
    public final void showLoadingState() {
        MethodTrace.enter(77818);
        TPViewUtils.setVisibility(0, this.loadingLayout, this.loadingContainer);
        TPViewUtils.setVisibility(8, this.loadingProgressBar, this.errorContainer);
        MethodTrace.exit(77818);
    }

    /**
     * Shows the loading layout with its progress bar and a blank tip text, and hides the loading
     * container, the list and the error container.
     */
    public final void showErrorState() {
        MethodTrace.enter(77814);
        TPViewUtils.setVisibility(0, this.loadingLayout, this.loadingProgressBar);
        TPViewUtils.setText((TextView) this.loadingLayout.findViewById(IdRes.loading_tip_tv), "");
        TPViewUtils.setVisibility(8, this.loadingContainer, this.scrollView, this.errorContainer);
        MethodTrace.exit(77814);
    }

    /**
     * Switches both adapters into or out of edit mode and toggles the page chrome. Entering hides
     * the title action, the switch, the headers and the titles, hides the add button if it was
     * showing, shows the bottom bar and refreshes the count from the current selections. Leaving
     * restores the title, the switch (only when follow is enabled) and the headers.
     */
    public final void setSelectMode(boolean enabled) {
        MethodTrace.enter(77778);
        this.selectMode = enabled;
        this.followedAdapter.setEditMode(enabled);
        this.strangerAdapter.setEditMode(enabled);
        TPViewUtils.setVisibility(((BaseFaceListViewModel) getViewModel()).getNeedsNotFollowedPaging() ? 0 : 8, this.moreFacesText);
        if (enabled) {
            // Recorded only on entering, so that leaving can restore the button exactly when it
            // had been showing.
            this.moreButtonWasVisible = findViewById(IdRes.add_face_btn).getVisibility() == 0;
            this.titleBar.updateCenterText(getString(StringRes.face_select_title));
            TPViewUtils.setVisibility(8, this.rightText, this.switchItem, findViewById(IdRes.device_title_tv), findViewById(IdRes.followed_header_layout), findViewById(IdRes.not_followed_header_layout), findViewById(IdRes.not_followed_title_tv));
            if (this.moreButtonWasVisible) {
                findViewById(IdRes.add_face_btn).setVisibility(8);
            }
            TPViewUtils.setVisibility(0, this.bottomBar);
            updateFaceCount(this.followedAdapter.getSelectedPersons().size() + this.strangerAdapter.getSelectedPersons().size());
        } else {
            this.titleBar.updateCenterText(((BaseFaceListViewModel) getViewModel()).getTitle());
            // The right text's click listener is set again to this activity when leaving the mode.
            this.titleBar.getRightText().setOnClickListener(this);
            TPViewUtils.setVisibility(((BaseFaceListViewModel) getViewModel()).isFollowEnabled() ? 0 : 8, this.switchItem);
            // bottomBar appears in this show list, but the call below hides it again, so it ends
            // up hidden.
            TPViewUtils.setVisibility(0, this.rightText, this.bottomBar, findViewById(IdRes.device_title_tv), findViewById(IdRes.followed_header_layout), findViewById(IdRes.not_followed_header_layout), findViewById(IdRes.not_followed_title_tv));
            if (this.moreButtonWasVisible) {
                findViewById(IdRes.add_face_btn).setVisibility(0);
            }
            TPViewUtils.setVisibility(8, this.bottomBar);
        }
        MethodTrace.exit(77778);
    }

    /**
     * Shows the error container inside the loading layout, and hides the progress bar, the list,
     * the tip text and the loading container.
     */
    public final void showNoPermissionState() {
        MethodTrace.enter(77827);
        TPViewUtils.setVisibility(0, this.loadingLayout, this.errorContainer);
        TPViewUtils.setVisibility(8, this.loadingProgressBar, this.scrollView);
        if (this.loadingText.getVisibility() == 0) {
            TPViewUtils.setVisibility(8, this.loadingText);
        }
        TPViewUtils.setVisibility(8, this.loadingContainer);
        MethodTrace.exit(77827);
    }

    /**
     * Dispatches on request code. Code 28 comes from openFaceDetail, and codes 902, 903 and 904
     * come from the gallery, camera and crop screens started here. Other codes are handled by the
     * two flags computed below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(77550);
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for 1603, or result 1 for 7 or 26, passes result 1 back to this screen's
        // caller. Codes 1704 or 1601 with RESULT_OK (-1) trigger a reload.
        boolean isFinishSuitContext = (requestCode == 1603 || ((requestCode == 7 || requestCode == 26) && resultCode == 1));
        boolean needLoadData = ((requestCode == 1704 || requestCode == 1601) && resultCode == -1);
        // Code 28 is checked on its own, outside the chain below. Result 90001 reloads from the
        // view model, and any other result only rebuilds the grids from current data.
        if (requestCode == 28) {
            if (resultCode == 90001) {
                ((BaseFaceListViewModel) getViewModel()).loadData();
            } else {
                refreshFaceLists();
            }
        }
        // Gallery: the picked content URI is resolved to a file path and sent to cropping. A
        // cancelled pick or an unresolvable path does nothing.
        if (requestCode == 902) {
            if (resultCode == -1 && data != null) {
                this.tempImagePath = PictureUtils.getRealPathFromUri(BaseApplication.instance, data.getData());
                if (this.tempImagePath != null) {
                    cropImage(Uri.fromFile(new File(this.tempImagePath)));
                }
            }
        } else if (requestCode == 904) {
            // The crop finished with RESULT_OK, so reload and let the new face appear.
            if (resultCode == -1) {
                ((BaseFaceListViewModel) getViewModel()).loadData();
            }
        } else if (requestCode == 903) {
            // Camera: on success, crop the file the photo was written to. Otherwise delete that
            // temp file, so a cancelled shot leaves nothing behind.
            if (resultCode == -1) {
                cropImage(Uri.fromFile(new File(this.tempImagePath)));
            } else if (this.tempImagePath != null) {
                TPFileUtils.INSTANCE.deleteFile(new File(this.tempImagePath));
            }
        } else if (requestCode == 905) {
            // Code 905 reloads only on result 1, not on RESULT_OK.
            if (resultCode == 1) {
                ((BaseFaceListViewModel) getViewModel()).loadData();
            }
        } else if (isFinishSuitContext) {
            setResult(1, new Intent());
        } else if (needLoadData) {
            ((BaseFaceListViewModel) getViewModel()).loadData();
            // The visit-history model also reloads its cloud visitor faces.
            if ((getViewModel() instanceof VisitHistoryFaceListViewModel)) {
                ((VisitHistoryFaceListViewModel) getViewModel()).loadCloudVisitorFaces();
            }
        }
        MethodTrace.exit(77550);
    }

    /**
     * For people-visit albums this opens single playback at the face's visit time. A visitTime of
     * "12345" plays from 12345 with hasVisitTime true, while a null or empty one starts at the
     * current time with the flag false. visitTime must be a plain number, because Long.parseLong
     * throws otherwise. Other albums open the face detail editor.
     */
    private void onStrangerItemClicked(int position) {
        MethodTrace.enter(77857);
        FollowedPersonBean bean = ((BaseFaceListViewModel) getViewModel()).getNotFollowedPersons().get(position);
        if (((BaseFaceListViewModel) getViewModel()).isPeopleVisitFollow()) {
            boolean hasVisitTime = (bean.getVisitTime() == null || bean.getVisitTime().isEmpty()) ? false : true;
            long currentTimeMillis = hasVisitTime ? Long.parseLong(bean.getVisitTime()) : System.currentTimeMillis();
            SingleCyveNixPlaybackActivity.launch(this, this.deviceId, this.channelId, currentTimeMillis, 0L, this.listType, hasVisitTime, true, this.albumType, bean);
        } else {
            openFaceDetail(bean);
        }
        MethodTrace.exit(77857);
    }

    /**
     * Shows a denial dialog only when a denied permission is still missing. Camera is checked
     * first, so a mixed list produces at most one dialog.
     */
    @Override
    public void onPermissionDenied(List<String> permissions, boolean wasNeverAskChecked) {
        MethodTrace.enter(77714);
        if (permissions.contains("android.permission.CAMERA")
            && !PermissionsUtilsKt.hasPermissions(this, "android.permission.CAMERA")) {
            showPermissionDialog(getString(StringRes.camera_permission_denied));
        } else if ((permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE") || permissions.contains("android.permission.READ_EXTERNAL_STORAGE"))
            && !PermissionsUtilsKt.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            showPermissionDialog(getString(StringRes.storage_permission_denied));
        }
        MethodTrace.exit(77714);
    }

    /**
     * Continues the action that needed the permission: a camera grant takes the photo. The gallery
     * opens only when both storage permissions are in the grant list and are held.
     */
    @Override
    public void onPermissionGranted(List<String> permissions) {
        MethodTrace.enter(77704);
        if (permissions.contains("android.permission.CAMERA") && PermissionsUtilsKt.hasPermissions(this, "android.permission.CAMERA")) {
            takePhoto();
        } else if (permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")
            && permissions.contains("android.permission.READ_EXTERNAL_STORAGE")
            && PermissionsUtilsKt.hasPermissions(this,
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            pickImageFromGallery();
        }
        MethodTrace.exit(77704);
    }

    /**
     * Decides what the face album switch does. For channel albums, supported capture adds faces
     * directly. Otherwise the sdcard must pass its check; then history mode adds faces and any
     * other mode shows the sdcard tips.
     */
    @Override
    public void onItemSwitchClicked(SettingItemView itemView) {
        MethodTrace.enter(77565);
        if (itemView.getId() == IdRes.face_album_switch_item) {
            if (((BaseFaceListViewModel) getViewModel()).isFromChannel()) {
                if (((BaseFaceListViewModel) getViewModel()).isFaceCaptureSupported()) {
                    ((BaseFaceListViewModel) getViewModel()).requestAddFaces();
                } else if (checkSdcardState()) {
                    if (((BaseFaceListViewModel) getViewModel()).isHistoryMode()) {
                        ((BaseFaceListViewModel) getViewModel()).requestAddFaces();
                    } else {
                        showSdcardTips();
                    }
                }
            } else if (!((BaseFaceListViewModel) getViewModel()).isVisitorHistory()) {
                // Cloud albums that are not visitor history read the service info, and null does
                // nothing. State 0 asks to open the service and state 5 asks to renew it. State 2
                // without capture support offers to subscribe, since the negated test means state
                // == 2 && !supported. Any other state adds faces. Visitor-history albums ignore
                // the switch.
                CloudStorageServiceInfo cloudStorageServiceInfo = ((BaseFaceListViewModel) getViewModel()).getCloudStorageServiceInfo();
                if (cloudStorageServiceInfo != null) {
                    if (cloudStorageServiceInfo.getState() == 0) {
                        showCloudStatusDialog(getString(StringRes.cloud_service_tip_title), getString(StringRes.cloud_service_not_opened_tip), getString(StringRes.common_cancel), getString(StringRes.cloud_service_open));
                    } else if (cloudStorageServiceInfo.getState() == 5) {
                        showCloudStatusDialog(getString(StringRes.cloud_service_tip_title), "", getString(StringRes.common_cancel), getString(StringRes.cloud_service_renew));
                    } else if (!(cloudStorageServiceInfo.getState() != 2 || ((BaseFaceListViewModel) getViewModel()).isFaceCaptureSupported())) {
                        showCloudSubscribeDialog(cloudStorageServiceInfo);
                    } else {
                        ((BaseFaceListViewModel) getViewModel()).requestAddFaces();
                    }
                }
            }
        }
        MethodTrace.exit(77565);
    }

    /**
     * Plain item clicks need no action; only the switch is handled.
     */
    @Override
    public void onItemViewClicked(SettingItemView itemView) {
    }

    /**
     * Bind callback for the followed adapter. It indexes the followed list and binds nothing while
     * that list is empty.
     */
    private void bindFollowedItem(BaseRecyclerViewHolder holder, int position) {
        MethodTrace.enter(77878);
        FollowedPersonBean item;
        if (!((BaseFaceListViewModel) getViewModel()).getFollowedPersons().isEmpty()) {
            item = ((BaseFaceListViewModel) getViewModel()).getFollowedPersons().get(position);
            bindFaceViewHolder(followedAdapter, holder, item);
        }
        MethodTrace.exit(77878);
    }

    /**
     * People-visit albums open the followed-person detail marked as watched. On another user's
     * device the tap does nothing. Other albums open the face detail editor with request code 28.
     */
    private void onFollowedItemClicked(int position) {
        MethodTrace.enter(77873);
        FollowedPersonBean bean = ((BaseFaceListViewModel) getViewModel()).getFollowedPersons().get(position);
        if (((BaseFaceListViewModel) getViewModel()).isPeopleVisitFollow()) {
            if (!((BaseFaceListViewModel) getViewModel()).isOthersDevice()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("setting_face_has_watched", true);
                bundle.putInt("extra_face_album_type", this.albumType);
                bundle.putParcelable("setting_current_face", bean);
                FollowedPersonDetailActivity.start(this, this.deviceId, this.channelId, this.listType, bundle);
            }
        } else {
            openFaceDetail(bean);
        }
        MethodTrace.exit(77873);
    }

    /**
     * Hides the loading layout and reveals the list.
     */
    public final void showFaceList() {
        MethodTrace.enter(77822);
        TPViewUtils.setVisibility(8, this.loadingLayout);
        TPViewUtils.setVisibility(0, this.scrollView);
        MethodTrace.exit(77822);
    }

    /**
     * Sets up a pick on external images, then switches the action to GET_CONTENT while keeping the
     * image URI and type. The result comes back as request 902.
     */
    public final void pickImageFromGallery() {
        MethodTrace.enter(77724);
        Intent intent = new Intent(Intent.ACTION_PICK, (Uri) null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setFlags(603979776);
        startActivityForResult(intent, 902);
        MethodTrace.exit(77724);
    }

    /**
     * Camera output goes to a fresh file, named by the current millis, under the app image folder.
     * Its path is stored before launch so request 903 can later crop or delete it.
     */
    public final void takePhoto() {
        MethodTrace.enter(77734);
        String dirPath = StoragePaths.ROOT_DIR + File.separator + "image";
        this.tempImagePath = dirPath + File.separator + System.currentTimeMillis() + ".jpg";

        File dirFile = new File(dirPath);
        File imageFile = new File(this.tempImagePath);

        // If the folder is missing and cannot be created, no camera is launched, although
        // tempImagePath already points at the new name.
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            MethodTrace.exit(77734);
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a FileProvider declared for this package as packageName +
        // ".fileprovider", or getUriForFile throws.
        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);

        // The camera writes into this content URI, and the grant flag gives it access to that URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 903);
        MethodTrace.exit(77734);
    }

    /**
     * Opens the clip screen for this device, list type and album. Its result returns as request
     * 904, which reloads on RESULT_OK.
     */
    public final void cropImage(Uri imageUri) {
        MethodTrace.enter(77736);
        ImageClipActivity.launchFromActivity(this, imageUri, this.deviceId, this.listType, this.albumType, 1, 0, 904);
        MethodTrace.exit(77736);
    }

    /**
     * Obtains the model from an activity-scoped ViewModelProvider, so a recreated activity gets
     * the same instance. The class comes from albumType.
     */
    public BaseFaceListViewModel createViewModel() {
        MethodTrace.enter(77520);
        BaseFaceListViewModel baseFaceListViewModel = new ViewModelProvider(this).get(AlbumViewModelResolver.viewModelClassFor(this.albumType));
        MethodTrace.exit(77520);
        return baseFaceListViewModel;
    }

    /**
     * Looks up every view, sets texts and visibility from the view model, and builds both
     * adapters. It must run before any refresh, selection or state method, because those use these
     * fields.
     */
    public void initViews() {
        MethodTrace.enter(77671);
        this.titleBar = findViewById(IdRes.title_bar);
        this.titleBar.updateCenterText(((BaseFaceListViewModel) getViewModel()).getTitle());
        this.titleBar.findViewById(IdRes.title_bar_left_iv).setOnClickListener(v -> onTitleBarBackClicked(v));
        this.titleBar.updateRightText(getString(StringRes.face_list_select));
        this.rightText = this.titleBar.getRightText();
        this.rightText.setOnClickListener(this);
        View view = this.rightText;
        int i = 8;
        // The select action shows only when face capture is supported and the gallery is visible.
        view.setVisibility(((BaseFaceListViewModel) getViewModel()).isFaceCaptureSupported() && ((BaseFaceListViewModel) getViewModel()).isGalleryVisible() ? 0 : 8);
        this.scrollView = findViewById(IdRes.face_list_scroll_view);
        this.emptyLayout = findViewById(IdRes.face_list_empty_layout);
        this.loadingLayout = findViewById(IdRes.face_list_loading_layout);
        this.loadingProgressBar = this.loadingLayout.findViewById(IdRes.loading_progress_bar);
        this.loadingContainer = this.loadingLayout.findViewById(IdRes.loading_container);
        this.loadingText = this.loadingLayout.findViewById(IdRes.loading_tip_tv);
        this.errorContainer = this.loadingLayout.findViewById(IdRes.error_container);
        // The reload button routes to onClick, which calls loadData.
        TPViewUtils.setOnClickListenerTo(this, this.loadingLayout.findViewById(IdRes.reload_btn));
        boolean isFaceCaptureSupported = ((BaseFaceListViewModel) getViewModel()).isFaceCaptureSupported();
        this.switchItem = findViewById(IdRes.face_album_switch_item);
        this.switchItem
            .setTwoLineWithSwitchStyle(((BaseFaceListViewModel) getViewModel()).getDevAlias(), ((BaseFaceListViewModel) getViewModel()).getDevIdName(), isFaceCaptureSupported)
            .updateBackground(ContextCompat.getDrawable(this, DrawableIds.setting_item_bg))
            .setOnItemViewClickListener(this)
            .setVisibility(((BaseFaceListViewModel) getViewModel()).isFollowEnabled() ? 0 : 8);
        TPViewUtils.setVisibility(isFaceCaptureSupported ? 0 : 8, findViewById(IdRes.face_album_content_layout));
        TPViewUtils.setText((TextView) findViewById(IdRes.device_title_tv), ((BaseFaceListViewModel) getViewModel()).getDevTitle());
        this.followedRecycler = findViewById(IdRes.followed_recycler_view);
        // Nested scrolling is off here and the layout manager refuses vertical scrolling, so
        // scrolling is left to the enclosing NestedScrollView. The span count is the view model's
        // page size.
        this.followedRecycler.setHasFixedSize(true);
        this.followedRecycler.setNestedScrollingEnabled(false);
        this.followedRecycler.setLayoutManager(new FollowedGridLayoutManager(this, ((BaseFaceListViewModel) getViewModel()).getPageSize()));
        TPViewUtils.setText((TextView) findViewById(IdRes.followed_title_tv), ((BaseFaceListViewModel) getViewModel()).getSubtitle());
        TPViewUtils.setText((TextView) findViewById(IdRes.not_followed_title_tv), ((BaseFaceListViewModel) getViewModel()).getEmptyHint());
        if (((BaseFaceListViewModel) getViewModel()).isPeopleVisitFollow()) {
            TPViewUtils.setText((TextView) findViewById(IdRes.not_followed_empty_tv), getString(StringRes.face_no_visitor_tip));
        }
        this.strangerRecycler = findViewById(IdRes.not_followed_recycler_view);
        this.strangerRecycler.setHasFixedSize(true);
        this.strangerRecycler.setNestedScrollingEnabled(false);
        this.strangerRecycler.setLayoutManager(new NotFollowedGridLayoutManager(this, ((BaseFaceListViewModel) getViewModel()).getPageSize()));
        TPViewUtils.setVisibility(((BaseFaceListViewModel) getViewModel()).getFollowedPersons().isEmpty() ? 0 : 8, findViewById(IdRes.followed_empty_tv));
        TPViewUtils.setVisibility(((BaseFaceListViewModel) getViewModel()).getFollowedPersons().isEmpty() ? 8 : 0, this.followedRecycler);
        TPViewUtils.setVisibility(((BaseFaceListViewModel) getViewModel()).getNotFollowedPersons().isEmpty() ? 0 : 8, findViewById(IdRes.not_followed_empty_tv));
        TPViewUtils.setVisibility(((BaseFaceListViewModel) getViewModel()).getNotFollowedPersons().isEmpty() ? 8 : 0, this.strangerRecycler);
        // The add button shows when deleting is enabled, or for a people-visit album on the user's
        // own device.
        int visibility = (((BaseFaceListViewModel) getViewModel()).isDeleteEnabled() || (((BaseFaceListViewModel) getViewModel()).isPeopleVisitFollow() && !((BaseFaceListViewModel) getViewModel()).isOthersDevice())) ? 0 : 8;
        TPViewUtils.setVisibility(visibility, findViewById(IdRes.add_face_btn));
        // Both adapters share this activity as selection listener, so selections in either grid
        // count toward the same limit of 5.
        this.followedAdapter = new FollowedPersonSelectAdapter(this, LayoutRes.item_face_select, (holder, position) -> bindFollowedItem(holder, position));
        this.followedAdapter.setActionListener(position -> onFollowedItemClicked(position));
        this.followedAdapter.setSelectionListener(this);
        this.followedAdapter.setGrid(((BaseFaceListViewModel) getViewModel()).getPageSize(), 0);
        this.followedRecycler.setAdapter(this.followedAdapter);
        this.followedAdapter.setData(((BaseFaceListViewModel) getViewModel()).getFollowedPersons());
        this.strangerAdapter = new FollowedPersonSelectAdapter(this, LayoutRes.item_face_select, (holder, position) -> bindStrangerItem(holder, position));
        this.strangerAdapter.setActionListener(position -> onStrangerItemClicked(position));
        this.strangerAdapter.setSelectionListener(this);
        this.strangerAdapter.setGrid(((BaseFaceListViewModel) getViewModel()).getPageSize(), 0);
        this.strangerRecycler.setAdapter(this.strangerAdapter);
        // The not-followed grid gets only the current page, not the full list.
        this.strangerAdapter.setData(((BaseFaceListViewModel) getViewModel()).getNotFollowedPage());

        this.moreFacesText = findViewById(IdRes.more_faces_tv);
        TPViewUtils.setOnClickListenerTo(this, this.moreFacesText, findViewById(IdRes.add_face_btn));
        TextView textView = this.moreFacesText;
        // The more link starts visible only when the not-followed faces exceed four rows. With a
        // page size of 4, that means 17 or more faces.
        if (((BaseFaceListViewModel) getViewModel()).getNotFollowedPersons().size() > ((BaseFaceListViewModel) getViewModel()).getPageSize() * 4) {
            i = 0;
        }
        TPViewUtils.setVisibility(i, textView);
        this.bottomBar = findViewById(IdRes.select_bottom_bar);
        this.countText = findViewById(IdRes.select_count_tv);
        TextView confirmButton = findViewById(IdRes.select_confirm_tv);
        this.confirmText = confirmButton;
        confirmButton.setOnClickListener(this);
        // The add button's enabled state follows getHasMore, as it does in refreshFaceLists.
        findViewById(IdRes.add_face_btn).setEnabled(((BaseFaceListViewModel) getViewModel()).getHasMore());
        MethodTrace.exit(77671);
    }

    /**
     * In select mode the back arrow only leaves the mode; otherwise it finishes the activity.
     */
    private void onTitleBarBackClicked(View v) {
        MethodTrace.enter(77881);
        if (!this.selectMode) {
            finish();
        } else {
            setSelectMode(false);
        }
        MethodTrace.exit(77881);
    }

    /**
     * Packs the face into a bundle, keyed by numeric ID for channel albums or by visitor id
     * otherwise. It adds the follow status, name, image paths and album type, then opens the
     * modify screen through the view model's device setting service with request code 28.
     */
    public final void openFaceDetail(FollowedPersonBean person) {
        MethodTrace.enter(77742);
        Bundle bundle = new Bundle();
        if (!((BaseFaceListViewModel) getViewModel()).isFromChannel()) {
            bundle.putString("setting_visitor_id", person.getVisitorId());
        } else {
            bundle.putInt("setting_face_info_id", person.getID());
        }
        bundle.putBoolean("setting_from_single_face_album", false);
        bundle.putBoolean("setting_face_info_follow_status", person.isFollow());
        bundle.putString("setting_face_info_comment", person.getName());
        bundle.putString("setting_face_info_image_path", person.getPath());
        bundle.putString("setting_face_info_cached_path", person.getCachedImagePath());
        bundle.putInt("setting_face_album_type", this.albumType);
        ((BaseFaceListViewModel) getViewModel()).getDeviceSettingService().startModifyActivityWithBundle(
            this,
            ((BaseFaceListViewModel) getViewModel()).getDeviceId(), ((BaseFaceListViewModel) getViewModel()).getSubChannelId(), 28, ((BaseFaceListViewModel) getViewModel()).getChannelId(), bundle);
        MethodTrace.exit(77742);
    }

    @Override
    public void onClick(View v) {
        // Every click is tracked and passed to the base class before the id dispatch below.
        MethodTrace.enter(77600);
        TrackProxy.INSTANCE.onViewClicked(v);
        super.onClick(v);
        int id = v.getId();
        // The more link turns on the view model's not-followed paging flag, hides itself and
        // reloads the stranger grid with the new page.
        if (id == IdRes.more_faces_tv) {
            ((BaseFaceListViewModel) getViewModel()).setPageNotFollowed(true);
            TPViewUtils.setVisibility(8, this.moreFacesText);
            this.strangerAdapter.setData(((BaseFaceListViewModel) getViewModel()).getNotFollowedPage());
        } else if (id == IdRes.add_face_btn) {
            // People-visit albums add a followed person directly, up to getPageLimit. The default
            // name is numbered one past the current count in two digits, so with 2 followed faces
            // it uses 03. At the limit a toast is shown instead.
            if (((BaseFaceListViewModel) getViewModel()).isPeopleVisitFollow()) {
                int size = ((BaseFaceListViewModel) getViewModel()).getFollowedPersons().size();
                if (size < ((BaseFaceListViewModel) getViewModel()).getPageLimit()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("setting_face_has_watched", false);
                    bundle.putString("setting_face_info_comment", getString(StringRes.face_default_name, String.format(Locale.getDefault(), "%02d", Integer.valueOf(size + 1))));
                    bundle.putInt("extra_face_album_type", this.albumType);
                    FollowedPersonDetailActivity.start(this, this.deviceId, this.channelId, this.listType, bundle);
                } else {
                    showToast(getString(StringRes.face_follow_limit_reached));
                }
                MethodTrace.exit(77600);
                return;
            }
            // Other albums show the bottom upload menu with history, camera and gallery options.
            CustomLayoutDialog uploadDialog = CustomLayoutDialog.init();
            uploadDialog.setLayoutId(LayoutRes.dialog_face_upload_menu);
            uploadDialog.setConvertViewHolder((holder, baseCustomLayoutDialog) -> showUploadMenu(uploadDialog, holder, baseCustomLayoutDialog));
            uploadDialog.setShowBottom(true);
            uploadDialog.setDimAmount(0.3f);
            uploadDialog.show(getSupportFragmentManager());
        } else if (id == IdRes.title_bar_right_tv) {
            setSelectMode(true);
        } else if (id == IdRes.select_confirm_tv) {
            // Merge prompt: button 2 is the highlighted confirm, and onMergeDialogResult handles
            // it.
            TipsDialog  mergeDialog = TipsDialog.newInstance(getString(StringRes.face_merge_tip), null, true, true);
            mergeDialog.addButton(1, getString(StringRes.face_merge_cancel));
            mergeDialog.addButton(2, getString(StringRes.face_merge_confirm), ColorRes.theme_highlight);
            mergeDialog.setOnClickListener((which, dialog) -> onMergeDialogResult(mergeDialog, which, dialog));
            mergeDialog.show(getSupportFragmentManager(), this.logTag);
        } else if (id == IdRes.reload_btn) {
            ((BaseFaceListViewModel) getViewModel()).loadData();
        }
        MethodTrace.exit(77600);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the recovery helper reports the activity blocked, super.onCreate is skipped
        // entirely. Otherwise the saved temp image path is restored before the base class creates
        // the screen, so a pending camera result can find its file.
        MethodTrace.enter(77918);
        this.isBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (this.isBlocked) {
            MethodTrace.exit(77918);
            return;
        }
        if (savedInstanceState != null) {
            this.tempImagePath = savedInstanceState.getString("face_list_temp_image_path");
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(77918);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the camera or gallery temp path across recreation; onCreate reads it back under
        // the same key.
        super.onSaveInstanceState(outState);
        outState.putString("face_list_temp_image_path", this.tempImagePath);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs only when the recovery helper's restoreActivity returns false.
        MethodTrace.enter(77921);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.isBlocked)) {
            MethodTrace.exit(77921);
        } else {
            super.onDestroy();
            MethodTrace.exit(77921);
        }
    }

    /**
     * Starts the screen for a result with request code 2001. Of these extras, only
     * setting_face_album_type is read in this class, in createViewBinding.
     */
    public static void launch(Activity activity, String deviceId, int channelId, int listType, int albumType) {
        MethodTrace.enter(77803);
        Intent intent = new Intent(activity, FaceListActivity.class);
        intent.putExtra("extra_cloud_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("setting_face_album_type", albumType);
        activity.startActivityForResult(intent, 2001);
        MethodTrace.exit(77803);
    }
}
