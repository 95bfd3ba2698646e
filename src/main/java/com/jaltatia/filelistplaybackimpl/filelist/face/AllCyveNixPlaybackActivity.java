/*
 * Builds the screen that lists playback records under a header grid of followed persons, and lets
 * the user switch between list and album modes. The two static launchers pack the intent extras.
 * initData2 reads albumType (0 is the face-events variant, 1 is list, 2 is album) and applies it
 * to the presenter and view model. In portrait, initViews builds the adapter and tabs, and
 * headerProducer binds that adapter into a 5-column grid inside the list header. Tapping a grid
 * item opens SingleCyveNixPlaybackActivity. The tab buttons go through onClick to switchAlbumType,
 * which rebuilds the player and list state in a fixed order. albumType, isAlbumMode, adapter and
 * the view model's followed list are shared by these paths, and back press saves the current mode.
 */
package com.jaltatia.filelistplaybackimpl.filelist.face;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import app.card.intelligent.DownloadBean2;
import app.album.download.CyveNixViewModel;
import app.followed.FollowedPersonAdapter;
import app.res.ids4.DrawableIds;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.ids4.PlaybackPresenterImpl;
import app.res.StringRes;
import tracelog.MethodTrace;
import app.base.BaseUiViewModel;

import com.jaltatia.filelistplaybackimpl.base.BasePlaybackListActivity;
import com.jaltatia.filelistplaybackimpl.facemanage.AllBriviZaListActivity;
import com.jaltatia.filelistplaybackimpl.facemanage.FaceListActivity;
import com.jaltatia.log.TPLog;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tpdownloader.DownloadResponseBean;
import com.jaltatia.tplibcomm.bean.FollowedPersonBean;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

public class AllCyveNixPlaybackActivity extends BasePlaybackListActivity {

    /**
     * Both launchers pass this request code to startActivityForResult.
     */
    private static final int REQUEST_CODE_ALL_FACE = 1601;

    /**
     * Created by initAdapter, which initViews calls only when isLandscape2() is false;
     * headerProducer attaches it to the inner grid, and onPlayerReset pushes fresh data into it.
     */
    public FollowedPersonAdapter adapter;

    public RelativeLayout emptyLayout;
    public RecyclerView faceGridRecyclerView;
    /**
     * Set to true when the tip close button is clicked; nothing in this class sets it back to
     * false.
     */
    public boolean isTipClosed = false;
    /**
     * Defaults to 1 when the extra is absent. Value 0 changes the title, empty text, right
     * title-bar action and tab visibility, and skips the saved preference. switchAlbumType only
     * ever assigns 1 or 2.
     */
    public int albumType;
    /**
     * True whenever albumType is not 1, so the face-events variant (0) also counts as album mode;
     * it drives presenter decoding and isTimelineShown.
     */
    public boolean isAlbumMode;
    /**
     * Holds the result of recoverAndFinish from onCreate and is handed to restoreActivity in
     * onDestroy, so both ends of the lifecycle see the same decision.
     */
    public boolean isFinishedByCheck;

    /**
     * Built once in the constructor; getViewProducer returns it only in portrait and only when the
     * followed list is non-empty.
     */
    public final ViewProducer headerProducer;

    public AllCyveNixPlaybackActivity() {
        MethodTrace.begin(88000);
        headerProducer = new ViewProducer() {
            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                MethodTrace.begin(87983);
                // Inflated against the parent without attaching, then given MATCH_PARENT width and
                // WRAP_CONTENT height so the header spans the whole list row.
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.faceGridHeader, parent, false);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                DefaultHeaderViewHolder vh = new DefaultHeaderViewHolder(view);
                MethodTrace.end(87983);
                return vh;
            }

            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder viewHolder) {
                MethodTrace.begin(87985);
                // Each bind looks up the inner grid again, stores it in the field, and installs a
                // new 5-column manager plus whatever adapter the field holds at that moment.
                AllCyveNixPlaybackActivity.this.faceGridRecyclerView = viewHolder.itemView.findViewById(IdRes.faceGridRecyclerView);
                faceGridRecyclerView.setLayoutManager(new GridLayoutManager(AllCyveNixPlaybackActivity.this, 5) {
                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        MethodTrace.begin(87976);
                        // A RuntimeException thrown during the nested grid's layout pass is logged
                        // under logTag and not rethrown.
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (RuntimeException e) {
                            TPLog.e(logTag, e.toString());
                        }
                        MethodTrace.end(87976);
                    }
                });
                faceGridRecyclerView.setAdapter(adapter);
                MethodTrace.end(87985);
            }
        };
        MethodTrace.end(88000);
    }

    /**
     * Packs nine extras for the target; of these, only extra_face_album_type is read back in this
     * class, by initData2.
     */
    public static void launchForResult(Activity host, String cloudDeviceId, int channelId, long latestTime,
                                       long currentTime, long playbackTime, int listType, boolean isAutoPlay,
                                       boolean isPlayback, int albumType) {
        MethodTrace.begin(88058);
        Intent intent = new Intent(host, AllCyveNixPlaybackActivity.class);
        intent.putExtra("extra_cloud_device_id", cloudDeviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_latest_time", latestTime);
        intent.putExtra("extra_current_time", currentTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_playback_time", playbackTime);
        intent.putExtra("extra_is_auto_play", isAutoPlay);
        intent.putExtra("extra_is_playback", isPlayback);
        intent.putExtra("extra_face_album_type", albumType);
        host.startActivityForResult(intent, REQUEST_CODE_ALL_FACE);
        MethodTrace.end(88058);
    }

    /**
     * Carries the same extras as launchForResult, but starts through the fragment, so Android
     * delivers the result to that fragment's onActivityResult.
     */
    public static void startFromFragment(Fragment fragment, String cloudDeviceId, int channelId, long latestTime,
                                         long currentTime, long playbackTime, int listType, boolean isAutoPlay,
                                         boolean isPlayback, int albumType) {
        MethodTrace.begin(88055);
        Intent intent = new Intent(fragment.getContext(), AllCyveNixPlaybackActivity.class);
        intent.putExtra("extra_cloud_device_id", cloudDeviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_latest_time", latestTime);
        intent.putExtra("extra_current_time", currentTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_playback_time", playbackTime);
        intent.putExtra("extra_is_auto_play", isAutoPlay);
        intent.putExtra("extra_is_playback", isPlayback);
        intent.putExtra("extra_face_album_type", albumType);

        fragment.startActivityForResult(intent, REQUEST_CODE_ALL_FACE);
        MethodTrace.end(88055);
    }

    @Override
    public boolean isLandscapeOnly() {
        MethodTrace.begin(88027);
        // The face-events variant defers to the base rule. Otherwise all four conditions must
        // hold: the view model is not record-only, the device supports both cloud PelriNix and
        // PelriNix, and cloudDeviceState is 0. For example, a record-only view model gives false
        // no matter what the device supports.
        if (albumType == 0) {
            boolean isLandscapeOnly = super.isLandscapeOnly();
            MethodTrace.end(88027);
            return isLandscapeOnly;
        }
        boolean isLandscapeOnly = !((CyveNixViewModel) getViewModel()).isRecordOnly()
                && ((CyveNixViewModel) getViewModel()).getDevice().isSupportCloudPelriNix()
                && ((CyveNixViewModel) getViewModel()).getDevice().isSupportPelriNix()
                && cloudDeviceState == 0;
        MethodTrace.end(88027);
        return isLandscapeOnly;
    }

    @Override
    public void onPlayerReset() {
        MethodTrace.begin(88030);
        // Reloads the grid from the view model, then re-installs the header. That header is null
        // when the list is empty or in landscape, which leaves the list with no header.
        adapter.setData2(((CyveNixViewModel) getViewModel()).getFollowedList());
        if (getFileListFragment() != null) {
            getFileListFragment().setHeaderViewProducer(getViewProducer());
        }
        MethodTrace.end(88030);
    }

    @Override
    public void initData2(Bundle savedInstanceState) {
        MethodTrace.begin(88004);
        // A missing extra yields 1, so the screen opens in plain list mode.
        albumType = getIntent().getIntExtra("extra_face_album_type", 1);
        isAlbumMode = albumType != 1;
        // The presenter decoding flag and the view model mode are set before super.initData2 runs,
        // so they are already in place during base initialization; the playback status is set only
        // after it.
        presenter.setDecoding(isAlbumMode);
        ((CyveNixViewModel) getViewModel()).setMode(albumType, false);
        super.initData2(savedInstanceState);
        ((CyveNixViewModel) getViewModel()).setPlaybackStatus(1);
        if (albumType == 0) {
            dialogShown = true;
        }
        MethodTrace.end(88004);
    }

    @Override
    public BaseUiViewModel createViewModel() {
        MethodTrace.begin(88059);
        // initViewModel also assigns presenter, and it is the only place in this class that does
        // so.
        CyveNixViewModel initViewModel = initViewModel();
        MethodTrace.end(88059);
        return initViewModel;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        MethodTrace.begin(88006);
        super.initViews(savedInstanceState);

        // In landscape no adapter is built and the tabs are left untouched.
        if (!isLandscape2()) {
            initAdapter();
            updateTabs(isAlbumMode);
        }
        MethodTrace.end(88006);
    }

    @Override
    public int getContentLayoutId() {
        MethodTrace.begin(88016);
        if (albumType == 0) {
            int i = DrawableIds.allFaceEventsIcon;
            MethodTrace.end(88016);
            return i;
        }
        int contentLayoutId = super.getContentLayoutId();
        MethodTrace.end(88016);
        return contentLayoutId;
    }

    @Override
    public int getTitleResId() {
        MethodTrace.begin(88014);
        if (albumType == 0) {
            int i = StringRes.faceEventsTitle;
            MethodTrace.end(88014);
            return i;
        }
        int titleResId = super.getTitleResId();
        MethodTrace.end(88014);
        return titleResId;
    }

    @Override
    public ViewProducer getViewProducer() {
        // Returns null in two cases: landscape, or an empty followed list. For example, a portrait
        // screen with zero followed persons gets no header row.
        MethodTrace.begin(88025);
        if (isLandscape2()) {
            MethodTrace.end(88025);
            return null;
        }
        if (((CyveNixViewModel) getViewModel()).getFollowedList().isEmpty()) {
            MethodTrace.end(88025);
            return null;
        }
        ViewProducer viewProducer = headerProducer;
        MethodTrace.end(88025);
        return viewProducer;
    }

    @Override
    public void callFileListTertiary() {
        MethodTrace.begin(88021);
        super.callFileListTertiary();

        // The base call runs first, then the right image is cleared with -1 and a null listener
        // when people-visit follow is supported.
        if (((CyveNixViewModel) getViewModel()).isPeopleVisitFollowSupported()) {
            titleBar.updateRightImage(-1, null);
        }
        MethodTrace.end(88021);
    }

    /**
     * Hands four request tags to cancelAndSetTags. It is called before each navigation away from
     * this screen (item tap, list mode, face list, tab switch) and again after super.onDestroy.
     */
    public final void refreshVisitFilters() {
        MethodTrace.begin(88051);
        ArrayList<String> tags = new ArrayList<>();
        tags.add("VisitorManager_cloudReqGetAllVisitHistories");
        tags.add("VisitorManager_devReqGetPelriNixAnyFaceEvents");
        tags.add("VisitorManager_devReqGetAllFaceList");
        tags.add("VisitorManager_cloudReqGetVisitorListFromHistoryForDate");
        ((CyveNixViewModel) getViewModel()).cancelAndSetTags(tags);
        MethodTrace.end(88051);
    }

    /**
     * clearRightImage wires this handler as a text action in the face-events variant;
     * onRightImageClick is used otherwise, and both open the same face list.
     */
    private void onRightTextClick(View v) {
        MethodTrace.begin(88065);
        openFaceList();
        MethodTrace.end(88065);
    }

    private void onRightImageClick(View v) {
        MethodTrace.begin(88064);
        openFaceList();
        MethodTrace.end(88064);
    }

    /**
     * Also used by switchAlbumType as the title bar's center text.
     */
    @Override
    public int getEmptyTextResId() {
        int i;
        if (albumType == 0) {
            i = StringRes.faceEventsHeader;
        } else {
            i = StringRes.cyveNixHeader;
        }
        return i;
    }

    /**
     * isAlbumMode is passed only when the adapter is constructed; switchAlbumType does not rebuild
     * the adapter. Each bound item reaches loadItemThumbnail through onBindItem.
     */
    public void initAdapter() {
        MethodTrace.begin(88037);
        adapter = new FollowedPersonAdapter(this, LayoutRes.faceGridItem,
                (baseRecyclerViewHolder, i) -> AllCyveNixPlaybackActivity.this.onBindItem(baseRecyclerViewHolder, i),
                isAlbumMode);
        adapter.setGrid(5, 2);
        adapter.setData2(((CyveNixViewModel) getViewModel()).getFollowedList());
        adapter.setActionListener(new FollowedPersonAdapter.ItemActionListener() {
            @Override
            public boolean isSelectable() {
                // Items count as selectable only while cloud sync is enabled in the view model.
                MethodTrace.begin(87991);
                boolean isCloudSyncEnabled = ((CyveNixViewModel) getViewModel()).isCloudSyncEnabled();
                MethodTrace.end(87991);
                return isCloudSyncEnabled;
            }

            @Override
            public void onItemAction(int position) {
                MethodTrace.begin(87990);
                // The position indexes the view model's followed list directly, so it relies on
                // that list being the one last passed to setData2.
                FollowedPersonBean personBean = (FollowedPersonBean) ((CyveNixViewModel) getViewModel()).getFollowedList().get(position);

                // In record-only mode the playback list is refreshed, the cloud event is cleared
                // and lastSeekTime is reset to 0 before leaving.
                if (((CyveNixViewModel) getViewModel()).isRecordOnly()) {
                    refreshPlaybackList();
                    applyCloudEvent(null, false);
                    lastSeekTime = 0L;
                }
                refreshVisitFilters();
                // Prefer the person's own visit time when visit follow is supported
                boolean useVisitTime = ((CyveNixViewModel) getViewModel()).isPeopleVisitFollowSupported() && (personBean.getVisitTime() != null && !personBean.getVisitTime().isEmpty());
                // The visit time string is parsed as a long, so "12345" gives a seekTime of 12345;
                // without a usable visit time the view model's current time is used.
                // Long.parseLong throws NumberFormatException on text that is not a number.
                long seekTime = useVisitTime ? Long.parseLong(personBean.getVisitTime()) : ((CyveNixViewModel) getViewModel()).getCurrentTimeMillis();
                // useVisitTime is also passed along, so the target receives which of the two time
                // sources produced seekTime.
                SingleCyveNixPlaybackActivity.launch(AllCyveNixPlaybackActivity.this,
                        deviceId, channelId, seekTime, 0L, cloudDeviceState,
                        useVisitTime, true, albumType, personBean);
                MethodTrace.end(87990);
            }
        });
        MethodTrace.end(88037);
    }

    public CyveNixViewModel initViewModel() {
        MethodTrace.begin(88001);
        // The presenter is assigned before the view model is fetched. ViewModelProvider scoped to
        // this activity returns the same instance across configuration changes.
        presenter = new PlaybackPresenterImpl(this);
        CyveNixViewModel viewModel = new ViewModelProvider(this).get(CyveNixViewModel.class);
        MethodTrace.end(88001);
        return viewModel;
    }

    @Override
    public boolean isFeatureEnabled() {
        return false;
    }

    @Override
    public void setListMode(int position) {
        MethodTrace.begin(88053);
        refreshVisitFilters();
        // Passes the tapped position together with the current seek state (current time and
        // lastSeekTime) and the album type to the operation screen.
        CyveNixOperationActivity.start(this, position, deviceId, latestTime, channelId, ((CyveNixViewModel) getViewModel()).getCurrentTimeMillis(), lastSeekTime, cloudDeviceState, albumType, false);
        MethodTrace.end(88053);
    }

    public final void loadItemThumbnail(BaseRecyclerViewHolder viewHolder, int position) {
        MethodTrace.begin(88040);
        // Tag key 67108863 holds the id of the pending thumbnail download
        viewHolder.itemView.setTag(67108863, null);
        // The tag is cleared first, so a recycled holder does not keep the previous row's request
        // id.
        DownloadResponseBean responseBean = ((CyveNixViewModel) getViewModel()).downloadFace(
                (FollowedPersonBean) ((CyveNixViewModel) getViewModel()).getFollowedList().get(position),
                (status, id, errorFlag, cachePath, reqId) -> AllCyveNixPlaybackActivity.this.bindDownloadResult(viewHolder, status, id, errorFlag, cachePath, reqId));
        // There are three outcomes. A negative reqId becomes an immediate event with id -1 and
        // status 6. A cached file is loaded from its path. Otherwise reqId is stored under the tag
        // while the download callback is pending.
        if (responseBean.getReqId() < 0) {
            adapter.handleEvent(viewHolder, new DownloadBean2(-1L, 6, ""));
        } else if (responseBean.isExistInCache()) {
            adapter.loadImage(viewHolder, responseBean.getCachePath());
        } else {
            viewHolder.itemView.setTag(67108863, Long.valueOf(responseBean.getReqId()));
        }
        MethodTrace.end(88040);
    }

    /**
     * Forwards reqId, status and cachePath as a DownloadBean2 to the adapter, using the same
     * holder that started the request.
     */
    private void bindDownloadResult(BaseRecyclerViewHolder viewHolder, int status, int id, long errorFlag, String cachePath, long reqId) {
        MethodTrace.begin(88060);
        adapter.handleEvent(viewHolder, new DownloadBean2(reqId, status, cachePath));
        MethodTrace.end(88060);
    }

    private void onBindItem(BaseRecyclerViewHolder viewHolder, int position) {
        MethodTrace.begin(88063);
        loadItemThumbnail(viewHolder, position);
        MethodTrace.end(88063);
    }

    /**
     * The target activity depends on whether the device supports people-visit follow. In both
     * branches the safe channel id replaces the plain channel id when isCalreRioModeFlag is true.
     */
    public final void openFaceList() {
        MethodTrace.begin(88024);
        refreshVisitFilters();
        CyveNixViewModel viewModel = (CyveNixViewModel) getViewModel();
        if (viewModel.getDevice().isSupportPeopleVisitFollow()) {
            AllBriviZaListActivity.Companion.launch(this, viewModel.getCloudDeviceId(), viewModel.isCalreRioModeFlag() ? viewModel.getSafeChannelId() : viewModel.getChannelId(), viewModel.getStreamType(), viewModel.getMode());
        } else {
            FaceListActivity.launch(this, viewModel.getCloudDeviceId(), viewModel.isCalreRioModeFlag() ? viewModel.getSafeChannelId() : viewModel.getChannelId(), viewModel.getStreamType(), viewModel.getMode());
        }
        MethodTrace.end(88024);
    }

    /**
     * The key combines a fixed prefix, the device's cloud id and channelId. Album mode stores 1
     * and list mode stores 0; for example, leaving after tapping the album tab stores 1. The
     * face-events variant writes nothing.
     */
    public final void saveAlbumTypePref() {
        MethodTrace.begin(88013);
        if (albumType == 0) {
            MethodTrace.end(88013);
        } else {
            String saveTag = StringUtils.generateSpecificDevConfigKeyWithPrefix("preview_saved_face_album_type", ((CyveNixViewModel) getViewModel()).getDevice().getCloudDeviceId(), channelId);
            if (isAlbumMode) {
                SPUtils.putInt(this, saveTag, 1);
            } else {
                SPUtils.putInt(this, saveTag, 0);
            }
            MethodTrace.end(88013);
        }
    }

    @Override
    public void onPlaybackIdle() {
        MethodTrace.begin(88002);
        ((CyveNixViewModel) getViewModel()).setMode(albumType, false);
        super.onPlaybackIdle();
        MethodTrace.end(88002);
    }

    public final void updateTabs(boolean showAlbum) {
        MethodTrace.begin(88049);
        if (albumType == 0) {
            // Face-events mode never shows the list/album tabs.
            TPViewUtils.setVisibility(View.GONE, this.bottomLayout4);
            MethodTrace.end(88049);
            return;
        }
        TextView tabList = (TextView) findViewById(IdRes.listTab);
        TextView tabAlbum = (TextView) findViewById(IdRes.albumTab);
        // The tab clicks are routed to this activity's onClick.
        TPViewUtils.setOnClickListenerTo(this, tabList, tabAlbum);
        // The tab bar is shown only when isLandscapeOnly() is true.
        TPViewUtils.setVisibility(isLandscapeOnly() ? View.VISIBLE : View.GONE, this.bottomLayout4);
        // Exactly one tab is selected, chosen by showAlbum.
        tabAlbum.setSelected(showAlbum);
        tabList.setSelected(!showAlbum);
        MethodTrace.end(88049);
    }

    /**
     * Runs the full sequence even when the tapped tab is already selected. The steps go in this
     * order: tabs, timer, mode fields, presenter, view model mode, player re-init, list reload,
     * playback reset, timeline, title, and banner.
     */
    public final void switchAlbumType(boolean showAlbum) {
        MethodTrace.begin(88044);
        refreshVisitFilters();
        updateTabs(showAlbum);
        // This reads the previous mode, before it is overwritten, so the timer stops only when
        // leaving album mode. Going from list to album skips this step.
        if (isAlbumMode) {
            stopPlaybackTimer();
        }
        isAlbumMode = showAlbum;
        presenter.setDecoding(showAlbum);
        // After any switch albumType is 1 or 2, so the face-events-only branches elsewhere stop
        // applying.
        this.albumType = isAlbumMode ? 2 : 1;
        ((CyveNixViewModel) getViewModel()).setMode(albumType, false);
        ((CyveNixViewModel) getViewModel()).initPlayer(this);
        if (getFileListFragment() != null) {
            getFileListFragment().reloadList();
        }
        resetPlaybackState();
        refreshTimeline();
        if (!isLandscape2()) {
            titleBar.updateCenterText(getString(getEmptyTextResId()));
        }
        updateExpiredBanner();
        MethodTrace.end(88044);
    }

    @Override
    public void updateSwitchState(boolean showAlbum) {
        MethodTrace.begin(88035);
        super.updateSwitchState(showAlbum);
        // The playback list is refreshed only when cloud sync is on, the view model is
        // record-only, and the screen is in portrait.
        if (((CyveNixViewModel) getViewModel()).isCloudSyncEnabled() && ((CyveNixViewModel) getViewModel()).isRecordOnly() && !isLandscape2()) {
            refreshPlaybackList();
        }
        MethodTrace.end(88035);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(88009);
        super.onActivityResult(requestCode, resultCode, data);
        // Playback state is reset for every request code except 1611 and 1612, but the timeline is
        // refreshed for all of them.
        if (requestCode != 1611 && requestCode != 1612) {
            resetPlaybackState();
        }
        refreshTimeline();
        // File-list events are refreshed only for request code 2001 with result code 1, and only
        // when the fragment exists.
        if (requestCode == 2001 && resultCode == 1 && getFileListFragment() != null) {
            getFileListFragment().refreshEvents();
        }
        MethodTrace.end(88009);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.begin(88012);
        // The mode is saved before super.onBackPressed, which can finish the activity.
        saveAlbumTypePref();
        super.onBackPressed();
        MethodTrace.end(88012);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(88011);
        TrackProxy.instance.onViewClicked(v);
        super.onClick(v);
        int viewID = v.getId();
        // super.onClick always runs first; then the list tab selects list mode, the album tab
        // selects album mode, and the tip close button hides emptyLayout and records that the tip
        // was closed.
        if (viewID != IdRes.listTab) {
            if (viewID != IdRes.albumTab) {
                if (viewID == IdRes.tipCloseButton) {
                    isTipClosed = true;
                    TPViewUtils.setVisibility(View.GONE, this.emptyLayout);
                }
            } else {
                switchAlbumType(true);
            }
        } else {
            switchAlbumType(false);
        }
        MethodTrace.end(88011);
    }

    @Override
    public boolean isTimelineShown() {
        // The timeline is shown whenever isAlbumMode is true, which includes the face-events
        // variant.
        return this.isAlbumMode;
    }

    @Override
    public boolean isAutoPlayEnabled(){
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(88078);
        AppRecoveryUtils appRecoveryUtils = AppRecoveryUtils.INSTANCE;
        // The assignment keeps the result for onDestroy; when it is true, super.onCreate is
        // skipped entirely.
        if (isFinishedByCheck = appRecoveryUtils.recoverAndFinish(this)) {
            MethodTrace.end(88078);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.end(88078);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(88007);
        AppRecoveryUtils appRecoveryUtils = AppRecoveryUtils.INSTANCE;
        // When restoreActivity returns true, both super.onDestroy and refreshVisitFilters are
        // skipped.
        boolean recoverActivity = appRecoveryUtils.restoreActivity(this, isFinishedByCheck);
        if (recoverActivity) {
            MethodTrace.end(88007);
            return;
        }
        super.onDestroy();
        refreshVisitFilters();
        MethodTrace.end(88007);
    }

    @Override
    public void onTabChanged() {
    }

    @Override
    public void clearRightImage() {
        MethodTrace.begin(88020);
        // A device that is not "others", or one that supports people-visit follow, gets this
        // screen's own manage action. Every other device falls back to the base behavior.
        if (!((CyveNixViewModel) getViewModel()).getDevice().isOthers() || ((CyveNixViewModel) getViewModel()).isPeopleVisitFollowSupported()) {
            if (albumType == 0) {
                titleBar.updateRightText(getString(StringRes.manageFaces), this::onRightTextClick);
            } else {
                titleBar.updateRightImage(DrawableIds.faceManageIcon, this::onRightImageClick);
            }
            MethodTrace.end(88020);
        } else {
            super.clearRightImage();
            MethodTrace.end(88020);
        }
    }
}
