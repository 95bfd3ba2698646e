/*
 * Shows a device's recorded events or files as a grouped grid for a playback or album screen, and
 * fills the empty area with storage, recording and cloud-service prompts. onCreateView takes the
 * view model from the host activity, then initData copies its mode flags and the fragment
 * arguments, initView builds the loading view, the list and the empty view, and observeViewModel
 * subscribes to thumbnail, GIF and delete results. The list adapter, the grid layout manager, the
 * two offsets (scrollOffset, listOffset) and the cachedPositions list are shared between the
 * scroll listeners, the item decorations and the scroll helpers. Much of the behaviour depends on
 * the type of the host activity, which is tested with instanceof before each callback into it.
 */
package com.jaltatia.filelistplaybackimpl.filelist;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.filelistplaybackimpl.base.BasePlaybackListActivity;
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.filelistplaybackimpl.bean.FileDeleteResultBean;
import com.jaltatia.filelistplaybackimpl.bean.TalraVioGroupInfo;
import com.jaltatia.filelistplaybackimpl.common.IndexBar;
import com.jaltatia.filelistplaybackimpl.facemanage.FaceListActivity;
import com.jaltatia.filelistplaybackimpl.filelist.album.base.BaseAllAlbumPlaybackActivity;
import com.jaltatia.filelistplaybackimpl.filelist.album.base.BaseSingleAlbumPlaybackActivity;
import com.jaltatia.filelistplaybackimpl.filelist.cloudstorage.CloudStoragePlaybackActivity;
import com.jaltatia.filelistplaybackimpl.filelist.people.PeopleAlbumOperationActivity;
import com.jaltatia.filelistplaybackimpl.filelist.people.TalraVioListAdapter;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.DevStorageInfoForFileList;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdownloader.DownloadResponseBean;
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.BaseEvent;
import com.jaltatia.tplibcomm.bean.BaseGroupInfo;
import com.jaltatia.tplibcomm.bean.CloudStorageEvent;
import com.jaltatia.tplibcomm.bean.GifDecodeBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.dialog.FormatSDCardProgressDialog;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.listener.RecyclerViewDragSelectTouchListener;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisBar;
import com.jaltatia.util.TPViewUtils;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.aianalysis.AiAnalysisDialogs;
import feature.download.BaseAlbumPlaybackViewModel;
import feature.download.BaseAlbumViewModel;
import app.track2.TrackProxy;
import app.callback2.ProgressCallback;
import app.callback.RequestCallback;
import app.playback.cloudlist.CloudEventListener;
import app.playback.cloudlist.CloudStorageEventAdapter;
import app.ui.binding6.IndexBarListBinding;
import app.doorbell.DoorbellLogAdapter;
import app.doorbell.DoorbellLogViewModel;
import app.ui.highlight.EventListMode;
import app.album.download.CyveNixViewModel;
import app.velnodor.FeedbackVideoType;
import app.velnodor.FeedbackPage;
import app.listener.item.PlaybackListener;
import talravio.TalraVioViewModel;
import app.res.ColorRes;
import app.resources.DimenRes;
import app.motor.DrawableRes;
import app.res.ids4.GifDecodeViewModel;
import app.deviceadd.IdRes;
import app.router.common.IntegerRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.devicehelper.AppUtils;
import settings.PreferenceUtilsKt;
import app.playback.filelist.FileListBaseViewModel;
import viewmodel.FileListViewModelProvider;
import briviza.FaceVisitorCloudManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The retry icon's click arrives through onClick, and the alarm-mode adapter reports its events
 * through onCloudEvent, which opens a feedback dialog.
 */
public class FileListFragment extends CommonBaseFragment implements View.OnClickListener, CloudEventListener {
    /**
     * Serves as the log tag and as the RecyclerView's view tag; tipsDialogTag is shared by the
     * format progress dialog and the format result dialog.
     */
    public static final String tag = FileListFragment.class.getSimpleName();
    public static final String tipsDialogTag = tag + "tips_dialog_tag";
    public RecyclerView recyclerView;
    public GroupedFileListAdapter listAdapter;
    public GridLayoutManager gridLayoutManager;
    /**
     * Read from the arguments in initData; AI mode changes the background, the empty-view hint and
     * the adapter built for ordinary events.
     */
    public EventListMode eventListMode;
    /**
     * Set in onCreateView before anything else runs, because initData and every later method read
     * their mode flags and data from it.
     */
    public FileListBaseViewModel viewModel;
    public PopupWindow indexPopup;
    /**
     * Built the first time drag-select is enabled and reused after that, so its select callback is
     * attached only once.
     */
    public RecyclerViewDragSelectTouchListener dragSelectListener;
    /**
     * True when the fragment is created for multi-selection; in doorbell-log mode it brings back
     * the spacing decoration that is otherwise skipped.
     */
    public boolean isEditMode;
    public boolean isPeopleMode = false;
    public boolean isFaceMode = false;
    public boolean isSdCardMode = false;
    public boolean isDeviceMode = false;
    public boolean isDoorbellMode = false;
    public boolean isAlarmMode = false;
    public boolean isCloudAlbumMode = false;
    /**
     * Derived in initData as people, doorbell, alarm or cloud-album mode; in these modes the index
     * bar replaces the bottom section bar and the storage empty view is not used.
     */
    public boolean isCloudMode = false;
    /**
     * Switched on in setupRecyclerView for the doorbell-log grid; nothing in this class resets it,
     * so it stays on when onTimeChanged rebuilds the list.
     */
    public boolean isIndexBarMode = false;
    /**
     * Makes toggleListPanel run once per scroll gesture; it is set when scrolling starts and
     * cleared when the list goes idle.
     */
    public boolean isScrolled;
    /**
     * Makes the format result handled once per format request; formatSDCard's onRequest clears it
     * and onFormatSDCardFinish sets it.
     */
    public boolean isFormatHandled;
    /**
     * Top offset that the decoration from updateItemDecoration gave the first item, or 0 when the
     * first item got none.
     */
    public int scrollOffset;
    /**
     * Gap kept above a target item when scrolling to it; set to 44dp in portrait when a
     * playback-list activity hosts the list, or set by updateItemDecoration.
     */
    public int listOffset;
    /**
     * 0 is the default grouped layout; 1 and 2 are both handled as list records, which changes the
     * adapter flag, the footer and the header position offset.
     */
    public int recordListType;
    public LinearLayout tertiaryLayout, secondaryLayout, bottomLayout;
    public RelativeLayout loadingLayout;
    public RoundProgressBar loadingProgressBar;
    public IndexBar indexBar;
    public SectionAxisBar sectionAxisBar;
    /**
     * Adapter positions that were on screen when the list last went idle; an item in this list is
     * not dispatched again on the next idle.
     */
    public final ArrayList<Integer> cachedPositions = new ArrayList<>();
    public TextView hintText, primaryText, secondaryText, titleText;
    public ImageView iconImage;
    public View emptyActionView, rootView;
    public FormatSDCardProgressDialog formatProgressDialog;
    public CloudStorageServiceInfo cloudServiceInfo;
    public GifDecodeViewModel eventViewModel;
    public PlaybackListener playbackCallback;
    /**
     * Storage state of the device, one entry per disk; checkStorageStatus and formatSDCard use the
     * first entry only.
     */
    public ArrayList<DevStorageInfoForFileList> storageInfoList = new ArrayList<>();
    /**
     * Times of the onScrolled calls in the current gesture, used by the scroll-statistics listener
     * to add up the time spent scrolling.
     */
    public ArrayList<Long> scrollTimestamps = new ArrayList<>();
    public boolean hasPendingRefresh = false;

    /**
     * The keys written here are the ones initData reads back; a missing key falls back to the
     * defaults given there.
     */
    public static FileListFragment newInstance(boolean isEditMode, int recordListType, int eventListMode, long timestamp) {
        Bundle args = new Bundle();
        args.putBoolean("is_edit_mode", isEditMode);
        args.putInt("record_list_type", recordListType);
        args.putInt("event_list_mode", eventListMode);
        args.putLong("current_time", timestamp);
        FileListFragment fragment = new FileListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes no event-list mode, so initData falls back to EventListMode.NORMAL for fragments made
     * here.
     */
    public static FileListFragment newInstanceWithTime(boolean isEditMode, int recordListType, long value) {
        Bundle args = new Bundle();
        args.putBoolean("is_edit_mode", isEditMode);
        args.putInt("record_list_type", recordListType);
        args.putLong("current_time", value);
        FileListFragment fragment = new FileListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The third argument is false because the base fragment returns the inflated root from
     * onCreateView instead of attaching it to the container.
     */
    public IndexBarListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return IndexBarListBinding.inflate(inflater, container, false);
    }

    /**
     * Routes the base class's binding hook through createBinding so the layout can be changed by
     * overriding that one method.
     */
    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        return createBinding(inflater, container);
    }

    /**
     * The host activity must implement FileListViewModelProvider, or the cast throws
     * ClassCastException. The order matters: initData needs the view model, initView needs the
     * flags, and the observers need the adapter and layout manager that initView creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        viewModel = ((FileListViewModelProvider) requireActivity()).getFileListViewModel();
        initData();
        initView();
        observeViewModel();
        return rootView;
    }

    /**
     * Copies the mode flags out of the view model so later checks are plain field reads. For
     * example, a doorbell view model gives isDoorbellMode true and therefore isCloudMode true,
     * which selects the index bar instead of the bottom section bar.
     */
    public final void initData() {
        this.isPeopleMode = viewModel.isPeopleMode();
        this.isFaceMode = viewModel.isFaceMode();
        this.isSdCardMode = viewModel.isSdCardMode();
        this.isDeviceMode = viewModel.isDeviceMode();
        this.isDoorbellMode = viewModel.isDoorbellMode();
        this.isAlarmMode = viewModel.isAlarmMode();
        this.isCloudAlbumMode = viewModel.isCloudAlbumMode();
        this.isCloudMode = isPeopleMode || isDoorbellMode || isAlarmMode || isCloudAlbumMode;
        // Without arguments the fragment behaves as a non-edit, default-type list in NORMAL event
        // mode.
        if (getArguments() != null) {
            this.isEditMode = getArguments().getBoolean("is_edit_mode", false);
            this.recordListType = getArguments().getInt("record_list_type", 0);
            this.eventListMode = EventListMode.fromValue(getArguments().getInt("event_list_mode", EventListMode.NORMAL.getValue()));
        } else {
            this.isEditMode = false;
            this.recordListType = 0;
            this.eventListMode = EventListMode.NORMAL;
        }
        this.isScrolled = false;
        // onCreateView has already cast the activity to FileListViewModelProvider, so this branch
        // runs whenever the fragment gets this far and eventViewModel is set before
        // observeViewModel uses it.
        if (getActivity() instanceof FileListViewModelProvider) {
            eventViewModel = ((FileListViewModelProvider) requireActivity()).getGifDecodeViewModel();
            // The thumbnail and GIF view model is set up with the cloud device id, the safe
            // channel id and the stream type before any item asks it for images.
            eventViewModel.setLabel(viewModel.getCloudDeviceId());
            eventViewModel.setTotal(viewModel.getSafeChannelId());
            eventViewModel.setCurrent(viewModel.getStreamType());
            // May be null when the service has no record for this device and channel;
            // shouldShowIndexBar treats null as no index bar.
            cloudServiceInfo = viewModel.getCloudService().getCloudStorageInfo(viewModel.getCloudDeviceId(), viewModel.getSafeChannelId());
        }
        // playbackCallback stays null when the host does not implement PlaybackListener, and the
        // scroll listener checks for null before pausing or resuming.
        if (getActivity() instanceof PlaybackListener) {
            playbackCallback = (PlaybackListener) getActivity();
        }
    }

    /**
     * hintText must be looked up before hideLoading runs at the end, because hideLoading reads its
     * visibility.
     */
    public final void setupLoadingView() {
        loadingLayout = rootView.findViewById(IdRes.loadingLayout);
        loadingProgressBar = loadingLayout.findViewById(IdRes.loadingProgressBar);
        hintText = loadingLayout.findViewById(IdRes.loadingHint);
        secondaryLayout = loadingLayout.findViewById(IdRes.loadingSecondaryLayout);
        tertiaryLayout = loadingLayout.findViewById(IdRes.loadingTertiaryLayout);
        ImageView retryIcon = rootView.findViewById(IdRes.retryIcon);
        TextView retryText = rootView.findViewById(IdRes.retryText);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingLayout.getLayoutParams();
        // -1 is MATCH_PARENT for both sizes, so the loading overlay covers the whole fragment
        // area.
        params.width = -1;
        params.height = -1;
        loadingLayout.setLayoutParams(params);
        // Landscape uses the dark background with light progress and retry colours; portrait uses
        // the light background with darker text.
        if (isLandscape()) {
            loadingLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorRes.landscapeBackground));
            loadingProgressBar.setProgressColor(ContextCompat.getColor(requireContext(), ColorRes.lightColor));
            retryIcon.setImageResource(DrawableRes.retryIconLandscape);
            retryText.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.lightColor));
        } else {
            loadingLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorRes.lightColor));
            loadingProgressBar.setProgressColor(ContextCompat.getColor(requireContext(), ColorRes.progressColor));
            retryIcon.setImageResource(DrawableRes.retryIcon);
            retryText.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.portraitText));
        }
        // Starts with the overlay hidden. bottomLayout is still null at this point, so the
        // setBottomVisible call inside hideLoading returns without doing anything.
        hideLoading();
        // The retry icon sends its clicks to onClick, which reloads the data and releases the
        // event view model.
        TPViewUtils.setOnClickListenerTo(this, loadingLayout.findViewById(IdRes.retryIcon));
    }

    /**
     * applyBackground needs eventListMode from initData; setupLoadingView has to run before
     * setupRecyclerView, and updateEmptyView runs last because its checks can show or hide the
     * loading view.
     */
    public final void initView() {
        applyBackground();
        setupLoadingView();
        setupRecyclerView();
        updateEmptyView();
    }

    /**
     * All three observers use the view lifecycle owner, so they stop when the view is destroyed;
     * thumbnail and GIF updates are also dropped while the fragment is not resumed.
     */
    public final void observeViewModel() {
        eventViewModel.observeEvent(getViewLifecycleOwner(), new Observer<BaseEvent>() {
            @Override
            public void onChanged(BaseEvent baseEvent) {
                if (isResumed()) {
                    onImageEvent(baseEvent);
                }
            }
        });
        eventViewModel.observeGif(getViewLifecycleOwner(), new Observer<GifDecodeBean>() {
            @Override
            public void onChanged(GifDecodeBean gifDecodeBean) {
                if (isResumed()) {
                    onGifDecodeComplete(gifDecodeBean);
                }
            }
        });
        viewModel.getDeleteResult().observe(getViewLifecycleOwner(), new Observer<FileDeleteResultBean>() {
            @Override
            public void onChanged(FileDeleteResultBean fileDeleteResultBean) {
                dismissLoading();
                // A negative error code means the request failed as a whole; only a toast is shown
                // and the list is not refreshed.
                if (fileDeleteResultBean.getErrorCode() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(fileDeleteResultBean.getErrorCode()));
                    return;
                }
                // The list refreshes before the failure count is checked, so the files that were
                // deleted disappear even when some deletions failed.
                onDataChanged(viewModel.getCalendar().getTimeInMillis());
                // When nothing failed, an operation activity is told the delete finished; other
                // hosts just keep the refreshed list.
                if (fileDeleteResultBean.getFailCount() == 0) {
                    if (getActivity() instanceof AbstractFileListOperationActivity) {
                        ((AbstractFileListOperationActivity) getActivity()).returnDeletedResult();
                    }
                    return;
                }
                // For example, a fail count of 3 with isAllFailed false shows the partial-failure
                // text formatted with 3.
                showToast(fileDeleteResultBean.isAllFailed() ? getString(StringRes.deleteAllFailed) : getString(StringRes.deletePartFailedFormat, new Object[]{Integer.valueOf(fileDeleteResultBean.getFailCount())}));
                onEmptyHook();
            }
        });
    }

    /**
     * Only AI mode recolours the record layout; in other modes the layout keeps its own
     * background.
     */
    public final void applyBackground() {
        if (eventListMode == EventListMode.AI) {
            RelativeLayout recordLayout = rootView.findViewById(IdRes.recordLayout);
            TPViewUtils.setBackgroundColor(recordLayout, ContextCompat.getColor(requireContext(), ColorRes.aiBackground));
        }
    }

    /**
     * Undoes showLoading and the two tip layouts: the overlay goes away and the list is made
     * visible again.
     */
    public void hideLoading() {
        View[] hideViews = new View[]{loadingLayout};
        TPViewUtils.setVisibility(View.GONE, hideViews);
        if (hintText.getVisibility() == View.VISIBLE) {
            TPViewUtils.setVisibility(View.GONE, hintText);
        }
        TPViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(IdRes.fileList));
        // In cloud modes the index bar's visibility is recomputed from shouldShowIndexBar; outside
        // the doorbell-log grid the bottom bar is shown in portrait when there are records.
        if (isCloudMode) {
            TPViewUtils.setVisibility(shouldShowIndexBar() ? View.VISIBLE : View.GONE, indexBar);
        } else if (!isIndexBarMode) {
            setBottomVisible(!isLandscape() && !viewModel.getRecordList().isEmpty());
        }
    }

    /**
     * Every condition must hold. For example, two date groups with a file duration of 60 give
     * true; a single group, or a duration of exactly 30, gives false.
     */
    public final boolean shouldShowIndexBar() {
        return isCloudMode && !viewModel.isIndexBarDisabled() && viewModel.getRecordList().size() > 1 && cloudServiceInfo != null && cloudServiceInfo.getFileDuration() > 30;
    }

    /**
     * Builds the list: it picks the adapter by mode, sets the side bar, footer and header, the
     * empty view, the scroll listeners, the layout manager and the decoration. onTimeChanged clears
     * the old scroll listeners and decorations before calling this again.
     */
    public final void setupRecyclerView() {
        indexBar = rootView.findViewById(IdRes.indexBar);
        sectionAxisBar = rootView.findViewById(IdRes.sectionAxisBar);
        bottomLayout = rootView.findViewById(IdRes.bottomLayout);
        recyclerView = rootView.findViewById(IdRes.fileList);
        recyclerView.setTag(tag);

        // Both list-record types use the same row adapters; type 0 gets the grid form.
        boolean isListRecord = recordListType == 2 || recordListType == 1;
        // The TalraVio mode is checked first and doorbell-log mode second, so those view models
        // take precedence over the people, doorbell, alarm and cloud-album flags.
        if (viewModel.isTalraVioMode()) {
            listAdapter = new TalraVioListAdapter(isListRecord, (TalraVioViewModel) viewModel, eventViewModel, true, (holder, position) -> onBindPeopleItem(holder, position));
        } else if (viewModel.isDoorbellLogMode()) {
            if (isListRecord) {
                listAdapter = new CloudStorageEventListAdapter(true, viewModel, eventViewModel, viewModel.isCustomColumnMode(), eventListMode);
            } else {
                // The doorbell-log grid turns on index-bar mode, which keeps both the bottom
                // section bar and the side index bar out of this list.
                isIndexBarMode = true;
                listAdapter = new DoorbellLogAdapter(false, (DoorbellLogViewModel) viewModel, eventViewModel, new DoorbellLogAdapter.DoorbellLogListener() {
                    @Override
                    public void seekToSeconds(long seconds) {
                        openMisinfoFeedback(seconds);
                    }

                    @Override
                    public void seekToTimestamp(long timestamp) {
                        // The inaccurate-video dialog needs a CommonBaseActivity; with any other
                        // host the request is ignored.
                        if (getActivity() instanceof CommonBaseActivity) {
                            CommonBaseActivity baseActivity = (CommonBaseActivity) getActivity();
                            AiAnalysisDialogs.showVideoNotAccurateDialog(getMainScope(), baseActivity, viewModel.getCloudDeviceId(), viewModel.getChannelId(), timestamp, FeedbackVideoType.CLOUD_VIDEO.getValue(), FeedbackPage.DOORBELL_LOG.getValue());
                        }
                    }
                });
            }
        } else if (isPeopleMode) {
            // Each cloud mode passes its own pair of adapter constants; face mode changes only the
            // first one within people mode.
            listAdapter = new CloudStorageEventAdapter(isFaceMode ? 8 : 2, 3, isListRecord, viewModel, eventViewModel);
        } else if (isDoorbellMode) {
            listAdapter = new CloudStorageEventAdapter(7, 5, isListRecord, viewModel, eventViewModel);
        } else if (isAlarmMode) {
            CloudStorageEventAdapter alarmAdapter = new CloudStorageEventAdapter(6, 6, isListRecord, viewModel, eventViewModel);
            listAdapter = alarmAdapter;
            // Only the alarm adapter gets this fragment as its listener, so onCloudEvent is
            // reached from alarm lists alone.
            alarmAdapter.setListener(this);
        } else if (isCloudAlbumMode) {
            listAdapter = new CloudStorageEventAdapter(11, 7, isListRecord, viewModel, eventViewModel);
        } else {
            listAdapter = new CloudStorageEventListAdapter(isListRecord, viewModel, eventViewModel, viewModel.isCustomColumnMode(), eventListMode);
        }

        // Cloud modes use the side index bar; other modes use the bottom section bar unless the
        // doorbell-log grid disabled both.
        if (isCloudMode) {
            setupIndexBar();
        } else if (!isIndexBarMode) {
            setupSectionBar();
        }
        // Full-width padding applies in landscape, in cloud and index-bar modes and with custom
        // columns; otherwise the right side keeps room for the section bar.
        setListPadding(isLandscape() || isCloudMode || isIndexBarMode || viewModel.isCustomColumnMode());
        // Only the default list type with records gets the count footer, 44dp tall in landscape
        // and 88dp in portrait.
        boolean hasFileFooter = recordListType == 0 && !viewModel.getRecordList().isEmpty();
        if (hasFileFooter) {
            int footerHeight = TPScreenUtils.isLandscape(requireActivity()) ? TPScreenUtils.dp2px(44) : TPScreenUtils.dp2px(88);
            updateFooter(footerHeight);
        }
        // This footer needs list type 1 or 2, so it never clashes with the count footer above; it
        // is added only while the operation activity reports a playing time above zero.
        boolean shouldShowFooter = !viewModel.getRecordList().isEmpty() && (recordListType == 1 || recordListType == 2);
        if (shouldShowFooter && (getActivity() instanceof AbstractFileListOperationActivity) && ((AbstractFileListOperationActivity) getActivity()).getPlayingTime() > 0L) {
            updateFooter(TPScreenUtils.dp2px(44, getActivity()));
        }
        // The TalraVio header is turned on in preview mode or under the people album operation
        // activity, and is told the orientation for its layout.
        boolean hasHeaderEnabled = viewModel.isTalraVioMode() && (viewModel.isPreviewMode() || getActivity() instanceof PeopleAlbumOperationActivity);
        if (hasHeaderEnabled) {
            ((TalraVioListAdapter) listAdapter).setHeaderEnabled(true, TPScreenUtils.isLandscape(requireActivity()));
        }
        // A playback-list activity supplies the header view for every adapter except the TalraVio
        // one, which has its own header.
        if (getActivity() instanceof BasePlaybackListActivity && !viewModel.isTalraVioMode()) {
            setHeaderViewProducer(((BasePlaybackListActivity) getActivity()).getViewProducer());
        }
        // Builds the empty view's text, icon and height from the host activity and the mode flags
        // each time it is bound.
        listAdapter.setEmptyViewProducer(new ViewProducer() {
            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {
                String emptyHint;
                // A playback-list activity's title string is used ahead of the mode-based hints;
                // AI mode uses its own hint among ordinary events.
                if (getActivity() instanceof BasePlaybackListActivity) {
                    emptyHint = getString(((BasePlaybackListActivity) getActivity()).getTitleResId());
                } else if (isPeopleMode) {
                    emptyHint = getString(StringRes.peopleEmptyHint);
                } else if (isDoorbellMode) {
                    emptyHint = getString(StringRes.doorbellEmptyHint);
                } else if (isAlarmMode) {
                    emptyHint = getString(StringRes.alarmEmptyHint);
                } else if (isCloudAlbumMode) {
                    emptyHint = getString(StringRes.cloudAlbumEmptyHint);
                } else {
                    emptyHint = eventListMode == EventListMode.AI ? getString(StringRes.aiEmptyHint) : getString(StringRes.eventEmptyHint);
                }
                TextView emptyText = holder.itemView.findViewById(IdRes.emptyViewText);
                ImageView emptyIcon = holder.itemView.findViewById(IdRes.emptyViewIcon);
                TPViewUtils.setText(emptyText, emptyHint);
                if (isLandscape()) {
                    TPViewUtils.setTextColor(emptyText, ContextCompat.getColor(requireContext(), ColorRes.landscapeText));
                } else {
                    TPViewUtils.setTextColor(emptyText, ContextCompat.getColor(requireContext(), ColorRes.emptyText));
                }
                // In TalraVio preview mode the icon is hidden and the text is set to 12 in dip
                // units, since setTextSize unit 1 is TypedValue.COMPLEX_UNIT_DIP.
                boolean hideIcon = viewModel.isTalraVioMode() && viewModel.isPreviewMode();
                if (hideIcon) {
                    TPViewUtils.setVisibility(View.GONE, emptyIcon);
                    emptyText.setTextSize(1, 12.0f);
                } else {
                    TPViewUtils.setVisibility(View.VISIBLE, emptyIcon);
                    if (getActivity() instanceof BasePlaybackListActivity) {
                        TPViewUtils.setImageSource(emptyIcon, ((BasePlaybackListActivity) getActivity()).getContentLayoutId());
                    } else if (isAlarmMode) {
                        TPViewUtils.setImageSource(emptyIcon, DrawableRes.alarmEmptyIcon);
                    } else {
                        TPViewUtils.setImageSource(emptyIcon, isPeopleMode ? DrawableRes.peopleEmptyIcon : DrawableRes.eventEmptyIcon);
                    }
                }
                // On the portrait doorbell-log grid the guideline is moved to 38.2% of the item
                // height plus 68dp. For example, a 1000px item at 3x density gives (382 + 204) /
                // 1000 = 0.586; a zero height, before layout, skips this to avoid dividing by
                // zero.
                if (listAdapter instanceof DoorbellLogAdapter && !isLandscape()) {
                    Guideline guideline = holder.itemView.findViewById(IdRes.emptyViewGuideline);
                    if (guideline != null) {
                        float itemHeight = holder.itemView.getHeight();
                        if (itemHeight > 0.0f && viewModel.isGuidelineAdjustable()) {
                            guideline.setGuidelinePercent((0.382f * itemHeight + TPScreenUtils.dp2px(68)) / itemHeight);
                        }
                    }
                }
                // Under a single-album activity in portrait, the empty view fills what is left
                // below the top offset, capped at 270dp. For example, 1200px available, both
                // offsets 132px and 270dp at 3x being 810px gives min(1068, 810) = 810.
                if (getActivity() instanceof BaseSingleAlbumPlaybackActivity && !isLandscape()) {
                    BaseSingleAlbumPlaybackActivity playbackActivity = (BaseSingleAlbumPlaybackActivity) getActivity();
                    int topHeight = Math.min(scrollOffset, listOffset);
                    int availableHeight = playbackActivity.calculateAvailableHeight() - topHeight;
                    availableHeight = Math.min(availableHeight, TPScreenUtils.dp2px(270, requireActivity()));
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, availableHeight));
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                // Starts at MATCH_PARENT; TalraVio preview uses a fixed 270dp, and the
                // single-album rule below replaces both.
                int height = -1;
                if (viewModel.isTalraVioMode() && viewModel.isPreviewMode()) {
                    height = TPScreenUtils.dp2px(270, requireActivity());
                }
                if (getActivity() instanceof BaseSingleAlbumPlaybackActivity && !isLandscape()) {
                    BaseSingleAlbumPlaybackActivity playbackActivity = (BaseSingleAlbumPlaybackActivity) getActivity();
                    int topHeight = Math.min(scrollOffset, listOffset);
                    int availableHeight = playbackActivity.calculateAvailableHeight() - topHeight;
                    availableHeight = Math.min(availableHeight, TPScreenUtils.dp2px(270, requireActivity()));
                    height = availableHeight;
                }
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.listEmptyView, parent, false);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(-1, height));
                return new ViewProducer.DefaultEmptyViewHolder(emptyView);
            }
        });

        // Adds up scroll distance and time for cloud playback when statistics are on. Gaps are
        // measured only between onScrolled calls of the same gesture, because the idle state (0)
        // clears the timestamps.
        if (getActivity() instanceof CloudStoragePlaybackActivity && viewModel.isScrollStatisticsEnabled()) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == 0) {
                        scrollTimestamps.clear();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    CloudStoragePlaybackActivity playbackActivity = null;
                    if (getActivity() instanceof CloudStoragePlaybackActivity) {
                        playbackActivity = (CloudStoragePlaybackActivity) getActivity();
                    }
                    int distance = Math.abs(dy);
                    int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                    long now = System.currentTimeMillis();
                    scrollTimestamps.add(now);
                    // A zero screen limit or zero time limit on the activity turns the counting
                    // off.
                    if (playbackActivity != null && playbackActivity.getScrollScreenLimit() != 0 && playbackActivity.getScrollTimeLimit() != 0L) {
                        // Counting goes on while distance stays under limit times screen height
                        // and duration under the time limit. For example, with a limit of 3
                        // screens and a 2000px screen, 6000px of scrolling resets both counters
                        // and marks the limit as reached on the activity.
                        if (viewModel.getScrollDistance() < playbackActivity.getScrollScreenLimit() * screenHeight && viewModel.getScrollDuration() < playbackActivity.getScrollTimeLimit()) {
                            viewModel.setScrollDistance(viewModel.getScrollDistance() + distance);
                            if (scrollTimestamps.size() > 1) {
                                // The gap is taken from the timestamp just before the one added
                                // for this call, so the first call of a gesture adds no time.
                                long interval = now - scrollTimestamps.get(scrollTimestamps.size() - 2);
                                viewModel.setScrollDuration(viewModel.getScrollDuration() + interval);
                            }
                        } else {
                            viewModel.setScrollDistance(0);
                            viewModel.setScrollDuration(0L);
                            playbackActivity.setScrollLimitReached(true);
                            playbackActivity.updateVisibility();
                        }
                    }
                }
            });
        }

        // Main scroll listener: while the list moves it marks the adapter as scrolling and pauses
        // playback; when it goes idle it dispatches newly visible event items and resumes
        // playback.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstCompleteItem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompleteItem = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                // Nothing is done for an empty list, or when the completely visible span equals
                // the item count.
                if (viewModel.getRecordList().isEmpty() || lastCompleteItem - firstCompleteItem == listAdapter.getItemCount()) {
                    return;
                }
                // State 1 is SCROLL_STATE_DRAGGING, so dragging is flagged only while a finger
                // moves the list, not while it settles.
                listAdapter.setDragging(newState == 1);
                // State 0 is SCROLL_STATE_IDLE; any other state takes the scrolling branch below.
                if (newState == 0) {
                    listAdapter.setScrolling(false);
                    int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
                    int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
                    int visibleCount = lastPosition - firstPosition + 1;
                    Point event = null;
                    int adapterPosition = 0;
                    // Child index i runs over the attached views in layout order; the lookups can
                    // throw while the list is changing, so each child is tried separately and a
                    // failure is logged.
                    for (int i = 0; i < visibleCount; i++) {
                        try {
                            View child = recyclerView.getChildAt(i);
                            if (recyclerView.getChildViewHolder(child) instanceof CloudStorageEventListAdapter.GridEventViewHolder
                                    || recyclerView.getChildViewHolder(child) instanceof CloudStorageEventListAdapter.FullEventViewHolder
                                    || recyclerView.getChildViewHolder(child) instanceof CloudStorageEventAdapter.EventViewHolder
                                    || recyclerView.getChildViewHolder(child) instanceof DoorbellLogAdapter.DoorbellLogViewHolder) {
                                adapterPosition = recyclerView.getChildAdapterPosition(child);
                                // With a playback-list header in the default layout, adapter
                                // position 0 is the header, so the data position is one lower.
                                if (getActivity() instanceof BasePlaybackListActivity && listAdapter.hasHeaderView()) {
                                    if (recordListType == 0) {
                                        event = listAdapter.getPointOfPosition(adapterPosition - 1);
                                    } else {
                                        event = listAdapter.getPointOfPosition(adapterPosition);
                                    }
                                } else {
                                    event = listAdapter.getPointOfPosition(adapterPosition);
                                }
                                // Only items that were not on screen at the last idle are
                                // dispatched, so an item that stays visible across scrolls is not
                                // clicked again.
                                if (!cachedPositions.contains(adapterPosition) && event != null) {
                                    CloudStorageEvent storageEvent = viewModel.getEventByPoint(event);
                                    if (storageEvent != null) {
                                        listAdapter.dispatchItemClick(child, recyclerView.getChildViewHolder(child), storageEvent);
                                    }
                                }
                            }
                        } catch (IllegalStateException exception) {
                            TPLog.e(tag, "java.lang.IllegalStateException, ChildCount = " + recyclerView.getChildCount() + "; VisibleListPosition = " + i + "; AdapterPosition = " + adapterPosition + "; pointer = " + event);
                        } catch (IllegalArgumentException exception) {
                            TPLog.e(tag, "java.lang.IllegalArgumentException, ChildCount = " + recyclerView.getChildCount() + "; VisibleListPosition = " + i + "; AdapterPosition = " + adapterPosition + "; pointer = " + event);
                        }
                    }
                    // The visible positions are recorded for the next idle check once dispatching
                    // is done.
                    cachedPositions.clear();
                    for (int i = 0; i < visibleCount; i++) {
                        View child = recyclerView.getChildAt(i);
                        int childAdapterPosition = recyclerView.getChildAdapterPosition(child);
                        cachedPositions.add(childAdapterPosition);
                    }
                    isScrolled = false;
                    // The host's controls are hidden and playback resumed once scrolling stops.
                    if (getActivity() instanceof BasePlaybackListActivity) {
                        ((BasePlaybackListActivity) getActivity()).hideControls();
                    }
                    if (playbackCallback != null) {
                        playbackCallback.onResume2();
                    }
                } else {
                    listAdapter.setScrolling(true);
                    // The list panel is toggled at the first non-idle state of a gesture only;
                    // isScrolled blocks repeats until the next idle.
                    if (!isScrolled) {
                        if (getActivity() instanceof BasePlaybackListActivity) {
                            ((BasePlaybackListActivity) getActivity()).toggleListPanel();
                        }
                        isScrolled = true;
                    }
                    // Drops cached positions that are no longer on screen, so an item scrolled
                    // away and back is treated as new.
                    updateCachedPositionList();
                    if (playbackCallback != null) {
                        playbackCallback.onPause2();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The group of the first completely visible item gives the date shown by the host
                // and the index-bar entry. For example, a date of "0312" gives the anchor "03",
                // matching the two-character entries built in updateIndexList.
                if (!viewModel.getRecordList().isEmpty()) {
                    int firstItem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int groupPosition = listAdapter.getGroupChildPosition(firstItem)[0];
                    String date = viewModel.getRecordList().get(groupPosition).getDate();
                    String anchor = date != null && date.length() >= 2 ? date.substring(0, 2) : "";
                    if (isCloudMode) {
                        indexBar.setSelectedIndex(anchor);
                    }
                    if (getActivity() instanceof BasePlaybackListActivity) {
                        ((BasePlaybackListActivity) getActivity()).setStatusText(date);
                    }
                }
                updateCachedPositionList();
            }
        });

        recyclerView.setAdapter(listAdapter);
        // The span count comes from a resource by default, from a separate resource in TalraVio
        // mode, and from the saved arrangement in custom-column mode.
        int spanCount = getResources().getInteger(IntegerRes.spanCount);
        if (viewModel.isTalraVioMode()) {
            spanCount = getResources().getInteger(IntegerRes.peopleSpanCount);
        } else if (viewModel.isCustomColumnMode()) {
            spanCount = PreferenceUtilsKt.getPlaybackArrange(true);
        }

        // Layout errors from out-of-range indexes are logged instead of crashing, and vertical
        // scrolling is turned off while cloud sync is enabled.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException exception) {
                    TPLog.e(tag, exception.toString());
                }
            }

            @Override
            public boolean canScrollVertically() {
                return !viewModel.isCloudSyncEnabled();
            }
        };
        gridLayoutManager = manager;
        // Lets headers, footers and the empty view span the full row while items take one cell.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup(manager));
        recyclerView.setLayoutManager(gridLayoutManager);
        // With no offscreen view cache, views that scroll back into view are bound through the
        // adapter again, so their thumbnails and selection state are refreshed.
        recyclerView.setItemViewCacheSize(0);
        // Half the spacing on each side gives a full gap between neighbours. For example, 8px
        // spacing adds 4px to each side of every cell, so adjacent cells are 8px apart.
        int spacing = getResources().getDimensionPixelOffset(DimenRes.itemSpacing);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // TalraVio lists, and doorbell logs outside edit mode, get no spacing.
                boolean isScrollLock = viewModel.isTalraVioMode() || (viewModel.isDoorbellLogMode() && !isEditMode);
                if (isScrollLock) {
                    return;
                }
                outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
            }
        });

        // Playback type 0 opens at the last item, type 6 at the first; other types keep the
        // default position.
        if (viewModel.getPlaybackType() == 0) {
            scrollToItem(listAdapter.getCount());
        } else if (viewModel.getPlaybackType() == 6) {
            scrollToTop();
        }
        // The event at the activity's selected time is highlighted and scrolled to, keeping a 44dp
        // gap above it in portrait.
        if (getActivity() instanceof BasePlaybackListActivity) {
            CloudStorageEvent selectedEvent = viewModel.getEventByTimeStamp(((BasePlaybackListActivity) getActivity()).getSelectedTime(), false);
            if (!TPScreenUtils.isLandscape(getActivity())) {
                listOffset = TPScreenUtils.dp2px(44, getActivity());
            }
            selectEvent(selectedEvent, true);
        }
        // The compact layout takes the activity's landscape offset, otherwise the portrait one;
        // both are in dp and converted before setTopPadding adds its own margins.
        if (getActivity() instanceof BasePlaybackListActivity) {
            BasePlaybackListActivity playbackActivity = (BasePlaybackListActivity) getActivity();
            if (viewModel.isCompactLayout()) {
                setTopPadding(TPScreenUtils.dp2px(playbackActivity.landscapeBottomOffset));
            } else {
                setTopPadding(TPScreenUtils.dp2px(playbackActivity.portraitBottomOffset));
            }
        }
    }

    /**
     * Non-cloud layout: the index bar is hidden, and in portrait the section bar gets its index
     * data and touch handling.
     */
    public final void setupSectionBar() {
        TPViewUtils.setVisibility(View.GONE, indexBar);
        setBottomVisible(!isLandscape());
        if (isLandscape()) {
            return;
        }
        updateSectionBar();
        sectionAxisBar.setOnTouchBarListener(new SectionAxisBar.OnBarTouchListener() {
            // Touching the bar hides this fragment's copy and passes the progress to the host's
            // larger bar; a playback-list host is checked first and returns early.
            @Override
            public void onTouch(float progress) {
                setSectionBarVisible(false);
                if (getActivity() instanceof BasePlaybackListActivity) {
                    ((BasePlaybackListActivity) getActivity()).updateAmplifyBar(true, progress);
                    return;
                }
                if (getActivity() instanceof AbstractFileListOperationActivity) {
                    ((AbstractFileListOperationActivity) getActivity()).updateSectionBarVisibility(true, progress);
                }
            }

            @Override
            public void onLongPress() {
                setSectionBarVisible(false);
                if (getActivity() instanceof BasePlaybackListActivity) {
                    ((BasePlaybackListActivity) getActivity()).updateAmplifyBar(true, null);
                    return;
                }
                if (getActivity() instanceof AbstractFileListOperationActivity) {
                    ((AbstractFileListOperationActivity) getActivity()).updateSectionBarVisibility(true, null);
                }
            }
        });
    }

    /**
     * Cloud layout: the bottom bar is hidden, and the index bar is filled and wired only when
     * shouldShowIndexBar allows it.
     */
    public final void setupIndexBar() {
        setBottomVisible(false);
        if (!shouldShowIndexBar()) {
            return;
        }
        TPViewUtils.setVisibility(View.VISIBLE, indexBar);
        updateIndexList();
        if (isLandscape()) {
            indexBar.setNormalIndexTextColor(ColorRes.landscapeText);
            indexBar.setBackground(TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(12, requireContext()), ContextCompat.getColor(requireContext(), ColorRes.indexBarBackground)));
        } else {
            indexBar.setNormalIndexTextColor(ColorRes.indexText);
        }
        // The popup is created on touch down, moved and used for scrolling while the index
        // changes, and dismissed and cleared on release.
        indexBar.setOnIndexChangeListener(new IndexBar.OnIndexChangeListener() {
            @Override
            public void onTouchIndexUp() {
                if (indexPopup != null && indexPopup.isShowing()) {
                    indexPopup.dismiss();
                    indexPopup = null;
                }
            }

            @Override
            public void onIndexChanged(String index, int position) {
                if (indexPopup != null && indexPopup.isShowing()) {
                    updateIndexPopup(index, position, false);
                }
                // Every group whose date starts with the touched index triggers a scroll, so with
                // groups "03", "03" and "04" and index "03" the list ends at the second group.
                ArrayList<CloudStorageRecordGroupInfo> alarmList = viewModel.getRecordList();
                if (recyclerView == null || alarmList.isEmpty()) {
                    return;
                }
                for (BaseGroupInfo baseTimeGroupInfo : alarmList) {
                    if (baseTimeGroupInfo.getDate().substring(0, 2).equals(index)) {
                        int finalPosition = listAdapter.toAdapterPosition(alarmList.indexOf(baseTimeGroupInfo), 0);
                        scrollToAdapterPosition(listAdapter.getAdapterPosition(finalPosition));
                    }
                }
            }

            @Override
            public void onTouchIndexDown(String index, int position) {
                // -2 is WRAP_CONTENT for both sizes; the last argument makes the popup focusable.
                indexPopup = new PopupWindow(LayoutInflater.from(getActivity()).inflate(LayoutRes.indexPopup, null), -2, -2, true);
                // An empty background drawable is set so that outside touches, enabled below,
                // reach the popup.
                indexPopup.setBackgroundDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));
                indexPopup.setTouchable(true);
                indexPopup.setOutsideTouchable(true);
                updateIndexPopup(index, position, true);
            }
        });
    }

    /**
     * One entry per date group, duplicates included, each made of the first two characters of the
     * group's date.
     */
    public final void updateIndexList() {
        ArrayList<String> indexList = new ArrayList<>();
        for (CloudStorageRecordGroupInfo groupInfo : viewModel.getRecordList()) {
            indexList.add(groupInfo.getDate().substring(0, 2));
        }
        indexBar.setIndexList(indexList);
    }

    /**
     * Applies only to the portrait non-cloud layout; an empty list hides the bottom bar and leaves
     * the section bar unchanged.
     */
    public final void updateSectionBar() {
        if (isLandscape() || isCloudMode || isIndexBarMode) {
            return;
        }
        boolean isEmptyList = viewModel.getRecordList().isEmpty();
        setBottomVisible(!isEmptyList);
        if (isEmptyList) {
            return;
        }
        // The same section list goes to this fragment's bar and to the host's larger bar, so both
        // show identical sections.
        ArrayList<Triple<Float, Float, Integer>> indexList = viewModel.getSectionIndexList();
        sectionAxisBar.updateIndexList(indexList);
        FragmentActivity activity = getActivity();
        if (activity instanceof BasePlaybackListActivity) {
            ((BasePlaybackListActivity) activity).updateAxisIndexList(indexList);
        } else if (activity instanceof AbstractFileListOperationActivity) {
            ((AbstractFileListOperationActivity) activity).updateSectionBarIndex(indexList);
        }
    }

    /**
     * The bottom layout takes clicks only while the section bar is showing.
     */
    public void setSectionBarVisible(boolean visible) {
        if (isLandscape()) {
            return;
        }
        sectionAxisBar.updateVisibility(visible);
        TPViewUtils.setClickable(visible, bottomLayout);
    }

    /**
     * Does nothing in landscape, before the bottom layout is found, or with custom columns;
     * otherwise padding changes only when the visibility actually changes.
     */
    public final void setBottomVisible(boolean visible) {
        if (isLandscape() || bottomLayout == null || viewModel.isCustomColumnMode()) {
            return;
        }
        int targetVisibility = visible ? View.VISIBLE : View.GONE;
        if (bottomLayout.getVisibility() != targetVisibility) {
            TPViewUtils.setVisibility(targetVisibility, bottomLayout);
            // A visible bottom bar gives the narrow padding that leaves room on the right; a
            // hidden one gives full width.
            setListPadding(!visible);
        }
    }

    /**
     * Picks the bar that showLoading and the tip layouts hide along with the list.
     */
    public final int getSideBarId() {
        return isCloudMode ? IdRes.indexBar : IdRes.bottomLayout;
    }

    /**
     * Full width gives 16dp on both sides, 8dp for TalraVio and 0 for doorbell logs. Otherwise the
     * left is 8dp and the right 31dp (4 and 27 for TalraVio), keeping the right edge clear for the
     * section bar.
     */
    public final void setListPadding(boolean fullWidth) {
        if (recyclerView == null) {
            return;
        }
        if (fullWidth) {
            int horizontalPaddingDp = viewModel.isDoorbellLogMode() ? 0 : 16;
            int horizontalPadding = TPScreenUtils.dp2px(horizontalPaddingDp);
            if (viewModel.isTalraVioMode()) {
                horizontalPadding /= 2;
            }
            recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        } else {
            int leftPadding = TPScreenUtils.dp2px(viewModel.isTalraVioMode() ? 4 : 8);
            int rightPadding = TPScreenUtils.dp2px(viewModel.isTalraVioMode() ? 27 : 31);
            recyclerView.setPadding(leftPadding, 0, rightPadding, 0);
        }
    }

    /**
     * In portrait the popup sits 84dp left of the index bar; in landscape it is placed from the
     * second value of the screen size minus the bar width and 84dp. Y centres a 48dp popup on the
     * touch point, for example 120 + 300 - 72 = 348 with the bar at y 300 and 48dp being 144px.
     */
    public final void updateIndexPopup(String index, int position, boolean showPopup) {
        int[] indexBarLocation = new int[2];
        indexBar.getLocationOnScreen(indexBarLocation);
        int popupX = isLandscape() ? (TPScreenUtils.getScreenSize(requireActivity())[1] - indexBar.getWidth()) - TPScreenUtils.dp2px(84, requireContext()) : indexBarLocation[0] - TPScreenUtils.dp2px(84, requireContext());
        int popupY = position + indexBarLocation[1] - TPScreenUtils.dp2px(48, requireActivity()) / 2;
        // The position is worked out first, but nothing is drawn once the popup has been dismissed
        // and cleared.
        if (indexPopup == null) {
            return;
        }
        ((TextView) indexPopup.getContentView().findViewById(IdRes.indexPopupText)).setText(index);
        if (showPopup) {
            indexPopup.showAtLocation(indexBar, Gravity.START | Gravity.TOP, popupX, popupY);
        } else {
            // The -1 sizes make PopupWindow.update keep the current width and height and move only
            // the popup.
            indexPopup.update(popupX, popupY, -1, -1);
        }
    }

    /**
     * Shows both tip texts and attaches the action; making the surrounding action view visible is
     * left to the caller.
     */
    public final void showEmptyTip(String primary, String secondary, View.OnClickListener listener) {
        TPViewUtils.setVisibility(View.VISIBLE, primaryText, secondaryText);
        TPViewUtils.setText(primaryText, primary);
        TPViewUtils.setText(secondaryText, secondary);
        TPViewUtils.setOnClickListenerTo(listener, secondaryText);
    }

    /**
     * Reads the service state again instead of using the cached cloudServiceInfo. States 0 and 5
     * each show a tip with their own action text and return true so callers stop; any other state,
     * or no record, returns false.
     */
    public final boolean showCloudServiceTip() {
        CloudStorageServiceInfo serviceInfo = viewModel.getCloudService().getCloudStorageInfo(viewModel.getCloudDeviceId(), viewModel.getSafeChannelId());
        if (serviceInfo != null && serviceInfo.getState() == 0) {
            TPViewUtils.setVisibility(View.VISIBLE, emptyActionView, primaryText, secondaryText);
            TPViewUtils.setText(primaryText, getString(StringRes.cloudServiceTip));
            TPViewUtils.setText(secondaryText, getString(StringRes.cloudServiceAction));
            TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackProxy.instance.onViewClicked(view);
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    // This fragment is passed along, so the result of the service screen comes
                    // back to onActivityResult.
                    viewModel.getCloudService().startCloudServiceActivity(getActivity(), FileListFragment.this, viewModel.getCloudDeviceId(), viewModel.getChannelId(), false, false);
                }
            }, secondaryText);
            return true;
        }
        if (serviceInfo != null && serviceInfo.getState() == 5) {
            TPViewUtils.setVisibility(View.VISIBLE, emptyActionView, primaryText, secondaryText);
            TPViewUtils.setText(primaryText, getString(StringRes.cloudServiceTip));
            TPViewUtils.setText(secondaryText, getString(StringRes.cloudServiceAlternateAction));
            TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackProxy.instance.onViewClicked(view);
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    viewModel.getCloudService().startCloudServiceActivity(getActivity(), FileListFragment.this, viewModel.getCloudDeviceId(), viewModel.getChannelId(), false, false);
                }
            }, secondaryText);
            return true;
        }
        return false;
    }

    /**
     * The message depends on the mode, and its colour is set explicitly to the error colour.
     */
    public final void showStorageError() {
        TPViewUtils.setVisibility(View.VISIBLE, primaryText, secondaryText);
        int errorResId = StringRes.storageErrorTip;
        if (isSdCardMode) {
            errorResId = StringRes.sdCardModeStorageErrorTip;
        } else if (isDeviceMode) {
            errorResId = StringRes.deviceModeStorageErrorTip;
        }
        TPViewUtils.setText(primaryText, getString(errorResId));
        TPViewUtils.setTextColor(primaryText, ContextCompat.getColor(BaseApplication.instance.getBaseContext(), ColorRes.errorText));
        TPViewUtils.setText(secondaryText, getString(StringRes.storageErrorAction));
        TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackProxy.instance.onViewClicked(view);
                if (getActivity() == null || getActivity().isDestroyed() || viewModel == null) {
                    return;
                }
                // Page value 7 is passed here; onActivityResult refreshes the empty view for
                // request code 7 when the result code is 1.
                viewModel.getDeviceSettingService().startActivityFragmentBundle(getActivity(), FileListFragment.this, viewModel.getDeviceInfo().getDeviceID(), viewModel.getChannelId(), viewModel.getStreamType(), 7, null);
            }
        }, secondaryText);
    }

    /**
     * Works from the first storage entry. Statuses 0, 5 and 8 show a status tip; 1 offers
     * formatting; 2, 3, 4, 7 and 10 start an asynchronous recording check whose success runs
     * callback; any other status shows the storage error. With no storage info the state is
     * fetched from the device instead.
     */
    public final void checkStorageStatus(Action callback) {
        storageInfoList = loadStorageInfo();
        if (!storageInfoList.isEmpty() && storageInfoList.get(0) != null) {
            int status = storageInfoList.get(0).getStatus();
            boolean isCheckEnabled = false;
            switch (status) {
                case 0:
                case 5:
                case 8:
                    TPViewUtils.setVisibility(View.VISIBLE, primaryText);
                    TPViewUtils.setText(primaryText, getString(StringRes.storageStatusTip));
                    break;
                case 1:
                    TPViewUtils.setVisibility(View.VISIBLE, primaryText, secondaryText);
                    if (isDeviceMode || isSdCardMode) {
                        TPViewUtils.setText(primaryText, getString(StringRes.storageUnformattedAlbumTip));
                    } else {
                        TPViewUtils.setText(primaryText, getString(StringRes.storageUnformattedTip));
                    }
                    TPViewUtils.setText(secondaryText, getString(StringRes.formatAction));
                    TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackProxy.instance.onViewClicked(view);
                            formatSDCard();
                        }
                    }, secondaryText);
                    break;
                case 2:
                case 3:
                case 4:
                case 7:
                case 10:
                    isCheckEnabled = true;
                    break;
                default:
                    showStorageError();
                    break;
            }
            // An abnormal card overrides every status except 1, replacing the text with the
            // storage error and cancelling the recording check.
            if (status != 1 && storageInfoList.get(0).isSDCardAbnormal()) {
                showStorageError();
                isCheckEnabled = false;
            }
            if (isCheckEnabled) {
                // The request result is ignored when the activity is gone or the error code is not
                // 0.
                viewModel.getDeviceSettingService().devGetBooleanRequest(viewModel.getCloudDeviceId(), viewModel.getChannelId(), viewModel.getStreamType(), new RequestCallback<Boolean>() {
                    @Override
                    public void onRequest() {
                    }

                    private void onRetry(View view) {
                        openSDCardSetting();
                    }

                    @Override
                    public void callback(int errorCode, Boolean isSuccess, String response) {
                        if (getActivity() == null || getActivity().isDestroyed() || errorCode != 0) {
                            return;
                        }
                        // When recording is on, the host's tip panel is cleared and callback runs,
                        // which may set the tip texts; the visibility check at the end of this
                        // method then shows the action view.
                        if (isSuccess) {
                            if (getActivity() instanceof BasePlaybackListActivity) {
                                ((BasePlaybackListActivity) getActivity()).showTipPanel(false, null, null);
                            }
                            callback.run();
                        } else if (isSdCardMode || isDeviceMode) {
                            if (getActivity() instanceof BasePlaybackListActivity) {
                                BasePlaybackListActivity baseActivity = (BasePlaybackListActivity) getActivity();
                                int textResId = isSdCardMode ? StringRes.sdCardModeRecordDisabledTip : StringRes.deviceModeRecordDisabledTip;
                                baseActivity.showTipPanel(true, getString(textResId), view -> onRetry(view));
                                baseActivity.setEmptyViewVisible(true);
                            }
                        } else {
                            TPViewUtils.setVisibility(View.VISIBLE, primaryText, secondaryText);
                            TPViewUtils.setText(primaryText, getString(isSdCardMode ? StringRes.sdCardModeRecordDisabledTip : StringRes.recordDisabledTip));
                            TPViewUtils.setText(secondaryText, getString(StringRes.actionGoSetting));
                            TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TrackProxy.instance.onViewClicked(view);
                                    openSDCardSetting();
                                }
                            }, secondaryText);
                        }
                        // Album modes also watch the follow state: followed hides the action view,
                        // not followed shows the state tip. The action view's top margin is 0 when
                        // recording was on and 44dp otherwise.
                        if (isSdCardMode || isDeviceMode) {
                            ((BaseAlbumViewModel) viewModel).observeFollowState(new Function1<Boolean, Unit>() {
                                @Override
                                public Unit invoke(Boolean aBoolean) {
                                    if (getActivity() == null || getActivity().isDestroyed() || isDetached()) {
                                        return Unit.INSTANCE;
                                    }
                                    boolean isFollowed = aBoolean;
                                    if (isFollowed) {
                                        TPViewUtils.setVisibility(View.GONE, emptyActionView);
                                        if (getActivity() instanceof BasePlaybackListActivity) {
                                            ((BasePlaybackListActivity) getActivity()).setEmptyViewVisible(true);
                                        }
                                    } else {
                                        TPViewUtils.setVisibility(View.VISIBLE, emptyActionView, primaryText);
                                        TPViewUtils.setText(primaryText, getString(isSdCardMode ? StringRes.sdCardModeStateTip : StringRes.stateTip));
                                        TPViewUtils.setTextColor(primaryText, ContextCompat.getColor(BaseApplication.instance.getBaseContext(), ColorRes.portraitText));
                                    }
                                    if (emptyActionView != null) {
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyActionView.getLayoutParams();
                                        if (params != null) {
                                            params.topMargin = TPScreenUtils.dp2px(isSuccess ? 0 : 44, getActivity());
                                            emptyActionView.setLayoutParams(params);
                                        }
                                    }
                                    return Unit.INSTANCE;
                                }
                            });
                        }
                        if (primaryText.getVisibility() == View.VISIBLE || secondaryText.getVisibility() == View.VISIBLE) {
                            TPViewUtils.setVisibility(View.VISIBLE, emptyActionView);
                        }
                    }
                });
            }
            // The action view is shown now unless the recording check is pending with no text
            // showing; in that case the request callback decides.
            if (!(isCheckEnabled) || (primaryText.getVisibility() == View.VISIBLE || secondaryText.getVisibility() == View.VISIBLE)) {
                TPViewUtils.setVisibility(View.VISIBLE, emptyActionView);
            }
            // The album activity's right-hand action is enabled only when the storage status
            // allowed the recording check.
            if (getActivity() instanceof BaseAllAlbumPlaybackActivity) {
                ((BaseAllAlbumPlaybackActivity) getActivity()).setRightTextEnabled(isCheckEnabled);
            }
        } else {
            loadStorageStatus();
        }
    }

    /**
     * Both flags are set in the bundle passed to the device settings page, opened with page value
     * 26.
     */
    public final void openSDCardSetting() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_sdcard_enable_status", true);
        bundle.putBoolean("setting_sdcard_record_enable_status", true);
        if (getActivity() != null) {
            viewModel.getDeviceSettingService().startActivityFragmentBundle(getActivity(), this, viewModel.getDeviceInfo().getDeviceID(), viewModel.getChannelId(), viewModel.getStreamType(), 26, bundle);
        }
    }

    /**
     * Formats the disk named in the first storage entry. onRequest opens the progress dialog and
     * clears isFormatHandled, onProgress updates the dialog's percentage, and onFinish treats
     * result 162 as success and every other result as failure.
     */
    public final void formatSDCard() {
        storageInfoList = loadStorageInfo();
        viewModel.getDeviceSettingService().reqFormatDisk(getMainScope(), viewModel.getCloudDeviceId(), viewModel.getChannelId(), viewModel.getStreamType(), storageInfoList.get(0).getDiskName(), new ProgressCallback() {
            @Override
            public void onProgress(int progress) {
                if (formatProgressDialog != null) {
                    formatProgressDialog.updateProgressWithTitle(getString(StringRes.formatProgressTitle), getString(StringRes.formatProgressFormat, Integer.valueOf(progress)), progress);
                }
            }

            @Override
            public void onFinish(int result) {
                if (result == 162) {
                    onFormatSDCardFinish(true);
                } else if (result == 163) {
                    onFormatSDCardFinish(false);
                } else {
                    onFormatSDCardFinish(false);
                }
            }

            @Override
            public void onRequest() {
                formatProgressDialog = FormatSDCardProgressDialog.newInstance();
                formatProgressDialog.show(getParentFragmentManager(), tipsDialogTag);
                isFormatHandled = false;
            }
        });
    }

    /**
     * A successful fetch stores the list and runs updateEmptyView, which runs the storage check
     * again; a failure shows the error message for its code.
     */
    public final void loadStorageStatus() {
        viewModel.getDeviceSettingService().devGetStorageFileList(getMainScope(), viewModel.getCloudDeviceId(), viewModel.getChannelId(), viewModel.getStreamType(), new RequestCallback<ArrayList<DevStorageInfoForFileList>>() {
            @Override
            public void onRequest() {
                showLoading();
            }

            private void handleResult(int resultCode, ArrayList<DevStorageInfoForFileList> list, String response) {
                hideLoading();
                if (resultCode == 0) {
                    storageInfoList = list;
                    updateEmptyView();
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(resultCode));
                }
            }

            @Override
            public void callback(int resultCode, ArrayList<DevStorageInfoForFileList> list, String response) {
                handleResult(resultCode, list, response);
            }
        });
    }

    /**
     * Turns the service's storage records into the list form used here, one entry per disk, in the
     * same order.
     */
    public final ArrayList<DevStorageInfoForFileList> loadStorageInfo() {
        ArrayList<DevStorageInfoForFileList> list = new ArrayList<>();
        ArrayList<DeviceStorageInfo> originalList = viewModel.getDeviceSettingService().getStorageInfos(viewModel.getCloudDeviceId(), viewModel.getStreamType(), viewModel.getChannelId());
        for (DeviceStorageInfo original : originalList) {
            // The XOR with true negates the expression. For example, a valid card with status 2,
            // no protection and detect status 0 makes the bracket true, so the flag is false; a
            // valid card with status 6 makes it false, so the flag is true; an invalid card gives
            // false.
            boolean isSDCardAbnormal = (original.isStorageInvalid() || (original.getStatus() != 6 && !original.isWriteProtect() && !original.isReadOnly() && original.getDetectStatus() != 4 && original.getDetectStatus() != 3 && original.getDetectStatus() != 2 && original.getDetectStatus() != 7 && original.getDetectStatus() != 8)) ^ true;
            list.add(new DevStorageInfoForFileList(original.getStatus(), isSDCardAbnormal, original.getDiskName()));
        }
        return list;
    }

    /**
     * Nothing is bound while there are no TalraVio groups, so the index lookup below has data to
     * index.
     */
    private void onBindPeopleItem(RecyclerView.ViewHolder holder, int position) {
        if (viewModel.getTalraVioGroups().isEmpty()) {
            return;
        }
        bindPeopleItem((BaseRecyclerViewHolder) holder, position);
    }

    /**
     * Non-TalraVio view models get a new empty response bean, so nothing is loaded for them. The
     * download callback is bound to the holder it was started for.
     */
    public final DownloadResponseBean requestDownload(long cacheKey, String path, BaseRecyclerViewHolder holder) {
        return viewModel instanceof TalraVioViewModel ? ((TalraVioViewModel) viewModel).startDownload(cacheKey, path, (flags, dataType, reqId, url, expectedReqId) -> onPeopleCoverDownloaded(holder, flags, dataType, reqId, url, expectedReqId)) : new DownloadResponseBean();
    }

    public final void bindPeopleItem(BaseRecyclerViewHolder holder, int position) {
        // Tag 67108863 holds the pending download request id of the item view.
        holder.itemView.setTag(67108863, null);
        // getGroupChildIndex gives the group index first and the item index inside the group
        // second.
        ArrayList<TalraVioGroupInfo> peopleList = viewModel.getTalraVioGroups();
        int[] groupIndex = listAdapter.getGroupChildIndex(position);
        TalraVioBean bean = (TalraVioBean) peopleList.get(groupIndex[0]).getItemInfos().get(groupIndex[1]);
        long cacheKey = bean.getCacheKey();
        // In CalreRio mode the capture URL is downloaded instead of the stored path.
        String path = viewModel.isCalreRioModeFlag() ? bean.getCaptureUrl() : bean.getPath();
        DownloadResponseBean responseBean = requestDownload(cacheKey, path, holder);
        // A cached cover is shown straight away; otherwise the request id is stored on the view so
        // the callback can check that the view still shows the same item.
        if (responseBean.isExistInCache() && listAdapter instanceof TalraVioListAdapter) {
            ((TalraVioListAdapter) listAdapter).loadCoverImage(holder, responseBean.getCachePath());
        } else {
            holder.itemView.setTag(67108863, Long.valueOf(responseBean.getReqId()));
        }
    }

    /**
     * Loads the cover only when the holder still carries the same nonzero request id and flags is
     * 5. For example, a holder rebound to request 42 ignores a late callback for request 17.
     */
    private void onPeopleCoverDownloaded(BaseRecyclerViewHolder holder, int flags, int dataType, long reqId, String url, long expectedReqId) {
        TalraVioListAdapter adapter = (TalraVioListAdapter) listAdapter;
        long tagReqId = (holder.itemView.getTag(67108863) != null) ? (Long) holder.itemView.getTag(67108863) : 0L;
        if (expectedReqId == tagReqId && tagReqId != 0L && flags == 5 && adapter != null) {
            adapter.loadCoverImage(holder, url);
        }
    }

    /**
     * List-type records get no footer in landscape. The footer shows the count text only for the
     * default type, and collapses to zero height when there are no records.
     */
    public void updateFooter(int footerHeight) {
        if (recordListType != 0 && isLandscape()) {
            return;
        }
        listAdapter.setFooterViewProducer(new ViewProducer() {
            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {
                TextView countView = holder.itemView.findViewById(IdRes.footerText);
                if (recordListType == 0) {
                    TPViewUtils.setVisibility(View.VISIBLE, countView);
                    // For example, 12 events with the event count format give that string with 12
                    // filled in.
                    TPViewUtils.setText(countView, String.format(getString(getCountFormatResId()), Integer.valueOf(viewModel.getEventCount())));
                    if (isLandscape()) {
                        TPViewUtils.setTextColor(countView, ContextCompat.getColor(BaseApplication.instance.getBaseContext(), ColorRes.landscapeFooterText));
                    } else {
                        TPViewUtils.setTextColor(countView, ContextCompat.getColor(BaseApplication.instance.getBaseContext(), ColorRes.portraitText));
                    }
                } else {
                    TPViewUtils.setVisibility(View.GONE, countView);
                }
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, viewModel.getRecordList().isEmpty() ? 0 : footerHeight));
            }

            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                View footerView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.listFooter, parent, false);
                if (viewModel != null) {
                    footerView.setLayoutParams(new RecyclerView.LayoutParams(-1, viewModel.getRecordList().isEmpty() ? 0 : footerHeight));
                }
                return new ViewProducer.DefaultFootViewHolder(footerView);
            }
        });
        // getCount converted by getAdapterPosition gives the row after the last data item, where
        // the footer is drawn.
        listAdapter.notifyItemChanged(listAdapter.getAdapterPosition(listAdapter.getCount()));
    }

    /**
     * The doorbell log is checked first, then people, doorbell, alarm and cloud album; anything
     * else uses the plain event count text.
     */
    public final int getCountFormatResId() {
        if (viewModel.isDoorbellLogMode()) {
            if (viewModel.isVideoLog()) {
                return StringRes.doorbellLogVideoCountFormat;
            }
            return StringRes.doorbellLogCountFormat;
        }
        if (isPeopleMode) {
            return StringRes.peopleCountFormat;
        }
        if (isDoorbellMode) {
            return StringRes.doorbellCountFormat;
        }
        if (isAlarmMode) {
            return StringRes.alarmCountFormat;
        }
        if (isCloudAlbumMode) {
            return StringRes.cloudAlbumCountFormat;
        }
        return StringRes.eventCountFormat;
    }

    /**
     * 36 is added to the top padding and the bottom is set to 80; both are raw pixels, not dp.
     */
    public void setTopPadding(int padding) {
        if (bottomLayout == null) {
            return;
        }
        bottomLayout.setPadding(0, padding + 36, 0, 80);
    }

    /**
     * Skipped for devices of other users and in cloud modes. In landscape it only hides the action
     * view. In portrait it clears the tips and picks a check by playback type.
     */
    public void updateEmptyView() {
        if (viewModel.getDeviceInfo().isOthers() || isCloudMode) {
            return;
        }
        emptyActionView = rootView.findViewById(IdRes.emptyActionLayout);
        primaryText = rootView.findViewById(IdRes.emptyPrimaryText);
        secondaryText = rootView.findViewById(IdRes.emptySecondaryText);
        titleText = rootView.findViewById(IdRes.emptyTitleText);
        iconImage = rootView.findViewById(IdRes.emptyIcon);
        TPViewUtils.setVisibility(View.GONE, emptyActionView);
        if (isLandscape()) {
            return;
        }
        View[] hideViews = new View[]{primaryText, secondaryText};
        TPViewUtils.setVisibility(View.GONE, hideViews);
        if (getActivity() instanceof BasePlaybackListActivity) {
            ((BasePlaybackListActivity) getActivity()).setEmptyViewVisible(false);
        }
        int playbackType = viewModel.getPlaybackType();
        FragmentActivity activity = getActivity();
        // Type 7 under an album activity with an album view model uses the album flow instead of
        // the checks below.
        if (playbackType == 7 && viewModel instanceof BaseAlbumViewModel && activity instanceof BaseAllAlbumPlaybackActivity) {
            showAlbumState();
            return;
        }
        // Type 1 outside preview either runs the storage check followed by the face guide, or in
        // CalreRio mode shows the cloud-service tip or the CyveNix prompt.
        if (playbackType == 1 && !viewModel.isPreviewMode() && !viewModel.isCalreRioModeFlag()) {
            checkStorageStatus(() -> showFaceEntry());
        } else if (playbackType == 1 && !viewModel.isPreviewMode() && viewModel.isCalreRioModeFlag()) {
            if (showCloudServiceTip()) {
                return;
            }
            // The prompt appears only in CyveNix mode 2 and while the face-visitor manager is not
            // loading; otherwise the host's own empty view is shown.
            if (viewModel instanceof CyveNixViewModel && ((CyveNixViewModel) viewModel).getMode() == 2 && !FaceVisitorCloudManager.INSTANCE.isLoading()) {
                TPViewUtils.setVisibility(View.VISIBLE, emptyActionView, primaryText, secondaryText);
                TPViewUtils.setText(primaryText, getString(StringRes.cyveNixTip));
                TPViewUtils.setText(secondaryText, getString(StringRes.actionGoSetting));
                TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TrackProxy.instance.onViewClicked(view);
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            return;
                        }
                        FaceListActivity.launch(getActivity(), viewModel.getCloudDeviceId(), viewModel.getChannelId(), viewModel.getStreamType(), 2);
                    }
                }, secondaryText);
            } else {
                TPViewUtils.setVisibility(View.GONE, emptyActionView);
                if (getActivity() instanceof BasePlaybackListActivity) {
                    ((BasePlaybackListActivity) getActivity()).setEmptyViewVisible(true);
                }
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, emptyActionView);
            if (getActivity() instanceof BasePlaybackListActivity) {
                ((BasePlaybackListActivity) getActivity()).setEmptyViewVisible(true);
            }
        }
    }

    /**
     * Runs as the storage check's callback; when capture is off it sets the guide tip, and the
     * check then shows the action view because the texts are visible.
     */
    private void showFaceEntry() {
        if (!FaceVisitorCloudManager.INSTANCE.getCaptureEnabled()) {
            TPViewUtils.setVisibility(View.VISIBLE, primaryText, secondaryText);
            TPViewUtils.setText(primaryText, getString(StringRes.faceGuideTip));
            TPViewUtils.setText(secondaryText, getString(StringRes.actionGoSetting));
            TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackProxy.instance.onViewClicked(view);
                    FaceListActivity.launch(getActivity(), viewModel.getCloudDeviceId(), viewModel.getChannelId(), viewModel.getStreamType(), 1);
                }
            }, secondaryText);
        } else {
            TPViewUtils.setVisibility(View.GONE, emptyActionView);
            if (getActivity() instanceof BasePlaybackListActivity) {
                ((BasePlaybackListActivity) getActivity()).setEmptyViewVisible(true);
            }
        }
    }

    /**
     * Album flow: a CalreRio album that shows a cloud-service tip stops there; otherwise album
     * access is checked asynchronously, and the result is ignored once the activity is gone or the
     * fragment is detached.
     */
    public final void showAlbumState() {
        Activity activity = getActivity();
        if (viewModel instanceof BaseAlbumViewModel && activity instanceof BaseAllAlbumPlaybackActivity) {
            if (viewModel.isCalreRioModeFlag() && showCloudServiceTip()) {
                return;
            }
            ((BaseAlbumViewModel) viewModel).checkAlbumAccess(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    if (getActivity() == null || getActivity().isDestroyed() || isDetached()) {
                        return Unit.INSTANCE;
                    }
                    if (viewModel.isCalreRioModeFlag()) {
                        if (!aBoolean) {
                            showEmptyTip(getString(StringRes.cyveNixTip), getString(StringRes.actionGoSetting), view -> openAlbum(activity, view));
                        } else {
                            TPViewUtils.setVisibility(View.GONE, emptyActionView);
                            if (getActivity() instanceof BasePlaybackListActivity) {
                                ((BasePlaybackListActivity) getActivity()).setEmptyViewVisible(true);
                            }
                        }
                    } else {
                        // Outside CalreRio mode the title and icon are set for the mode first,
                        // then the storage check runs and passes the access result to
                        // onFollowCheckResult.
                        if (isSdCardMode) {
                            TPViewUtils.setText(titleText, getString(StringRes.sdCardModeTitle));
                            TPViewUtils.setImageDrawable(iconImage, ContextCompat.getDrawable(BaseApplication.instance, DrawableRes.sdCardModeIcon));
                        } else if (isDeviceMode) {
                            TPViewUtils.setText(titleText, getString(StringRes.deviceModeTitle));
                        }
                        checkStorageStatus(() -> onFollowCheckResult(aBoolean, activity));
                    }
                    return Unit.INSTANCE;
                }

                private void onFollowCheckResult(Boolean granted, Activity activity) {
                    if (!granted) {
                        showEmptyTip(getString(StringRes.faceGuideTip), getString(StringRes.actionGoSetting), view -> retryOpenAlbum(activity, view));
                    } else {
                        TPViewUtils.setVisibility(View.GONE, emptyActionView);
                        if (getActivity() instanceof BasePlaybackListActivity) {
                            ((BasePlaybackListActivity) getActivity()).setEmptyViewVisible(true);
                        }
                    }
                }

                // Both prompt actions hand this fragment back to the album activity through
                // onFragmentAttached.
                private void retryOpenAlbum(Activity activity, View view) {
                    ((BaseAllAlbumPlaybackActivity) activity).onFragmentAttached(FileListFragment.this);
                }

                private void openAlbum(Activity activity, View view) {
                    ((BaseAllAlbumPlaybackActivity) activity).onFragmentAttached(FileListFragment.this);
                }
            });
        }
    }

    /**
     * The list and the side bar become INVISIBLE rather than GONE, so they keep their size under
     * the overlay; the hint appears only in TalraVio mode.
     */
    public void showLoading() {
        TPViewUtils.setVisibility(View.VISIBLE, loadingLayout, loadingProgressBar);
        if (viewModel.isTalraVioMode()) {
            hintText.setText(getString(StringRes.peopleLoadingHint));
            TPViewUtils.setVisibility(View.VISIBLE, hintText);
        } else {
            TPViewUtils.setVisibility(View.GONE, hintText);
        }
        View[] hideViews = new View[]{secondaryLayout};
        TPViewUtils.setVisibility(View.GONE, hideViews);
        TPViewUtils.setVisibility(View.GONE, tertiaryLayout);
        TPViewUtils.setVisibility(View.INVISIBLE, rootView.findViewById(IdRes.fileList), rootView.findViewById(getSideBarId()));
    }

    /**
     * Shows the second overlay layout without the spinner and hides the list and the side bar as
     * showLoading does.
     */
    public void showSecondaryLayout() {
        View[] showViews = new View[]{loadingLayout, secondaryLayout};
        TPViewUtils.setVisibility(View.VISIBLE, showViews);
        TPViewUtils.setVisibility(View.GONE, loadingProgressBar);
        if (hintText.getVisibility() == View.VISIBLE) {
            TPViewUtils.setVisibility(View.GONE, hintText);
        }
        TPViewUtils.setVisibility(View.GONE, tertiaryLayout);
        TPViewUtils.setVisibility(View.INVISIBLE, rootView.findViewById(IdRes.fileList), rootView.findViewById(getSideBarId()));
    }

    /**
     * Like showSecondaryLayout but with the third layout, and it also hides the host's empty view.
     */
    public void showTertiaryLayout() {
        View[] showViews = new View[]{loadingLayout, tertiaryLayout};
        TPViewUtils.setVisibility(View.VISIBLE, showViews);
        TPViewUtils.setVisibility(View.GONE, loadingProgressBar);
        if (hintText.getVisibility() == View.VISIBLE) {
            TPViewUtils.setVisibility(View.GONE, hintText);
        }
        View[] hideSecondaryViews = new View[]{secondaryLayout};
        TPViewUtils.setVisibility(View.GONE, hideSecondaryViews);
        TPViewUtils.setVisibility(View.INVISIBLE, rootView.findViewById(IdRes.fileList), rootView.findViewById(getSideBarId()));
        if (getActivity() instanceof BasePlaybackListActivity) {
            ((BasePlaybackListActivity) getActivity()).setEmptyViewVisible(false);
        }
    }

    /**
     * False whenever the fragment has no activity.
     */
    public final boolean isLandscape() {
        return getActivity() != null && TPScreenUtils.isLandscape(getActivity());
    }

    /**
     * A null event clears the selection and does not scroll.
     */
    public void selectEvent(CloudStorageEvent playbackEvent, boolean scrollToPosition) {
        listAdapter.setSelectedEvent(playbackEvent);
        if (playbackEvent != null && scrollToPosition) {
            scrollToAdapterPosition(getEventPosition(playbackEvent));
        }
    }

    public void scrollToEnd() {
        if (recyclerView != null) {
            scrollToItem(listAdapter.getCount());
        }
    }

    /**
     * Takes a data index and converts it to an adapter position, so header rows are allowed for.
     */
    public void scrollToItem(int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(listAdapter.getAdapterPosition(position));
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            scrollToItem(0);
        }
    }

    /**
     * Negative positions, such as -1 from getEventPosition, become 0. The gap above is listOffset
     * plus 36dp when the host's seek bar is visible; for example 132px + 108px = 240px at 3x.
     */
    public void scrollToAdapterPosition(int offset) {
        if (recyclerView == null || gridLayoutManager == null) {
            return;
        }
        recyclerView.scrollToPosition(Math.max(0, offset));
        int finalOffset = listOffset;
        if (getActivity() instanceof BasePlaybackListActivity) {
            BasePlaybackListActivity playbackActivity = (BasePlaybackListActivity) getActivity();
            if (playbackActivity.isSeekBarVisible()) {
                finalOffset += TPScreenUtils.dp2px(36, getActivity());
            }
        }
        gridLayoutManager.scrollToPositionWithOffset(Math.max(0, offset), finalOffset);
    }

    public ArrayList<CloudStorageEvent> getEvents() {
        return viewModel.getEventList();
    }

    public void removeSelectedPoint(Point point) {
        listAdapter.removeSelectedPoint(point);
    }

    public void addSelectedPoint(Point p) {
        listAdapter.addSelectedPoint(p);
    }

    /**
     * Collects each event's start timestamp, in list order, and passes the array to the view
     * model.
     */
    public void selectAllEventsEnd() {
        ArrayList<CloudStorageEvent> list = getEvents();
        long[] selectedList = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            selectedList[i] = list.get(i).getStartTimeStamp();
        }
        setCloudTimestamps(selectedList);
    }

    /**
     * Collects each event's video timestamp instead of its start timestamp.
     */
    public void selectAllEventsStart() {
        ArrayList<CloudStorageEvent> list = getEvents();
        long[] selectedList = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            selectedList[i] = list.get(i).getVideoTimeStamp();
        }
        setCloudTimestamps(selectedList);
    }

    public final void setCloudTimestamps(long[] list) {
        viewModel.updateTimestamps(list);
    }

    /**
     * Returns {0, 0} when the event is not in the list or its row is not currently bound.
     */
    public int[] getEventLocationOnScreen(CloudStorageEvent event) {
        int[] location = new int[2];
        int position = getEventPosition(event);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            if (position >= 0 && position < recyclerView.getAdapter().getItemCount()) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder != null) {
                    viewHolder.itemView.getLocationOnScreen(location);
                }
            }
        }
        return location;
    }

    public void setHeaderViewProducer(ViewProducer viewProducer) {
        listAdapter.setHeaderViewProducer(viewProducer);
    }

    /**
     * Clears every selection, selects the one point and refreshes the row at the point's x value.
     */
    public void selectPoint(Point point) {
        if (point != null) {
            if (viewModel != null) {
                viewModel.setAllSelected(false);
                viewModel.setPointSelected(point, true);
            }
            listAdapter.refreshItem(point.x);
        }
    }

    /**
     * The action listeners are reset before the empty view is rebuilt.
     */
    public void reloadList() {
        if (listAdapter != null) {
            listAdapter.resetActionListener();
        }
        updateEmptyView();
    }

    public void refreshBottomBar() {
        setBottomVisible(false);
    }

    /**
     * Enabling adds the listener to the list and the adapter; each drag over a position flips that
     * item's selection, and group headers are skipped.
     */
    public void setDragSelectEnabled(boolean changed) {
        if (recyclerView != null && listAdapter != null) {
            if (changed) {
                if (dragSelectListener == null) {
                    dragSelectListener = new RecyclerViewDragSelectTouchListener();
                    dragSelectListener.setOnSelectListener(new RecyclerViewDragSelectTouchListener.OnSelectListener() {
                        @Override
                        public void notifyItemPositionChange(int pos) {
                            if (listAdapter.isGroupHeaderPosition(pos)) {
                                return;
                            }
                            Point point = listAdapter.getPointOfPosition(pos);
                            viewModel.setPointSelected(point, !viewModel.isPointSelected(point));
                        }
                    });
                }
                recyclerView.addOnItemTouchListener(dragSelectListener);
                listAdapter.setDragSelectTouchListener(dragSelectListener);
            } else {
                if (dragSelectListener != null) {
                    recyclerView.removeOnItemTouchListener(dragSelectListener);
                }
                listAdapter.setDragSelectTouchListener(null);
            }
        }
    }

    /**
     * Stores the offset and, in the portrait default layout, swaps the decoration at index 0 for
     * one that pushes the first row down by the offset, then rebinds row 0 so it is measured
     * again.
     */
    public void updateItemDecoration(int offset) {
        if (recyclerView == null) {
            return;
        }
        listOffset = offset;
        int spacing = getResources().getDimensionPixelOffset(DimenRes.itemSpacing);
        if (!isLandscape() && recordListType == 0) {
            recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    boolean isFirstView = position == 0;
                    // The first row is offset when it is a group header, an event or doorbell-log
                    // row, the empty view under cloud playback, or when the view model is
                    // TalraVio, needs the header offset, or is an album playback model.
                    boolean needModifyOffset = isFirstView && (parent.getChildViewHolder(view) instanceof GroupedFileListAdapter.GroupHeaderViewHolder || (parent.getChildViewHolder(view) instanceof ViewProducer.DefaultEmptyViewHolder && getActivity() instanceof CloudStoragePlaybackActivity) || parent.getChildViewHolder(view) instanceof CloudStorageEventAdapter.EventViewHolder || parent.getChildViewHolder(view) instanceof DoorbellLogAdapter.DoorbellLogViewHolder || viewModel.isTalraVioMode() || viewModel.needsHeaderOffset() || viewModel instanceof BaseAlbumPlaybackViewModel);
                    if (needModifyOffset) {
                        outRect.set(0, offset, 0, 0);
                    } else if (parent.getChildViewHolder(view) instanceof CloudStorageEventListAdapter.GridEventViewHolder) {
                        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
                    }
                    // Records what the first row actually got, 0 when it was not offset, for
                    // getListTopOffset and the empty view height.
                    if (isFirstView) {
                        scrollOffset = outRect.top;
                    }
                }
            });
            listAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Releases the event view model's decoding work so images are requested again.
     */
    public void refreshEvents() {
        eventViewModel.release();
    }

    /**
     * All scroll listeners and decorations are removed before the rebuild, otherwise
     * setupRecyclerView would add a second copy of each.
     */
    public void onTimeChanged(long timeMillis) {
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            while (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
        }
        setupRecyclerView();
    }

    /**
     * The section bar is updated before the adapter redraws every row.
     */
    public void onDataChanged(long timeMillis) {
        updateSectionBar();
        if (viewModel != null) {
            listAdapter.refreshAll();
        }
    }

    public void onGifDecodeComplete(GifDecodeBean bean) {
        // The header row is counted in the bound. For example, 10 items with a header accept
        // positions 0 to 10.
        if (bean != null && listAdapter != null && bean.getCurrentPosition() < listAdapter.getCount() + (listAdapter.hasHeaderView() ? 1 : 0)) {
            listAdapter.refreshItemState(bean.getCurrentPosition());
        }
    }

    /**
     * Matches the event's buffer, decoded as UTF-8, against each visible row's tag 67108863 (empty
     * when unset). A matching group header stops the whole loop; param0 5 passes param1 to the
     * matching item, and 6 shows the error icon.
     */
    public void onImageEvent(BaseEvent event) {
        String url;
        Point p;
        ArrayList<CloudStorageEvent> eventList;
        RecyclerView.ViewHolder holder;
        CloudStorageEvent item;
        int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == -1 || recyclerView == null) {
            return;
        }
        int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        int visibleItemCount = (lastVisibleItemPosition - firstVisibleItemPosition) + 1;
        for (int i = 0; i < visibleItemCount; i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView.getTag(67108863) != null) {
                url = (String) itemView.getTag(67108863);
            } else {
                url = "";
            }
            String strBuf = new String(event.buffer, StandardCharsets.UTF_8);
            if (strBuf.equals(url)) {
                TPLog.v(tag, "onImageLoadComplete: requestUrl = " + url + "; param0 = " + event.param0 + "; param1 = " + event.param1);
                if (recyclerView.getChildViewHolder(itemView) instanceof GroupedFileListAdapter.GroupHeaderViewHolder) {
                    return;
                }
                if (!(recyclerView.getChildViewHolder(itemView) instanceof CloudStorageEventListAdapter.GridEventViewHolder) && !(recyclerView.getChildViewHolder(itemView) instanceof CloudStorageEventListAdapter.FullEventViewHolder) && !(recyclerView.getChildViewHolder(itemView) instanceof CloudStorageEventAdapter.EventViewHolder) && !(recyclerView.getChildViewHolder(itemView) instanceof DoorbellLogAdapter.DoorbellLogViewHolder)) {
                    continue;
                }
                holder = recyclerView.getChildViewHolder(itemView);
                int eventKind = event.param0;
                if (eventKind == 5) {
                    try {
                        // The same header shift as in the scroll listener: with a playback-list
                        // header in the default layout, the data position is one below the layout
                        // position.
                        if (getActivity() instanceof BasePlaybackListActivity && listAdapter.hasHeaderView()) {
                            if (recordListType == 0) {
                                p = listAdapter.getPointOfPosition(gridLayoutManager.getPosition(itemView) - 1);
                            } else {
                                p = listAdapter.getPointOfPosition(gridLayoutManager.getPosition(itemView));
                            }
                        } else {
                            p = listAdapter.getPointOfPosition(gridLayoutManager.getPosition(itemView));
                        }
                        ArrayList<CloudStorageRecordGroupInfo> list = viewModel.getRecordList();
                        // Group and item indexes are checked against the current records, because
                        // the list can change between the request and this event.
                        if (p.x >= list.size()) {
                            continue;
                        }
                        eventList = list.get(p.x).getItemInfos();
                        if (eventList == null || p.y >= eventList.size()) {
                            continue;
                        }
                        item = eventList.get(p.y);
                        listAdapter.dispatchItemSelected(holder, item, event.param1);
                    } catch (IllegalStateException e) {
                        TPLog.e(tag, e.toString());
                    }
                    continue;
                } else {
                    if (eventKind == 6) {
                        listAdapter.showErrorIcon(holder, event.param1);
                    } else {
                        continue;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        TrackProxy.instance.onViewClicked(v);
        // The retry icon resets the load state, reloads and releases the event view model.
        if (v.getId() == IdRes.retryIcon) {
            viewModel.resetLoadState();
            viewModel.reloadData();
            refreshEvents();
        }
    }

    /**
     * Handled once per format request. The dialog is dismissed, and success also enables the album
     * activity's right-hand action. The storage state is then fetched again so the empty view
     * follows.
     */
    public final void onFormatSDCardFinish(boolean isSuccess) {
        if (isFormatHandled) {
            return;
        }
        isFormatHandled = true;
        formatProgressDialog.dismiss();
        String tips = "";
        String title = getString(StringRes.formatSuccess);
        if (!isSuccess) {
            title = getString(StringRes.formatFailed);
            tips = getString(StringRes.formatFailedTip);
        } else if (getActivity() instanceof BaseAllAlbumPlaybackActivity) {
            ((BaseAllAlbumPlaybackActivity) getActivity()).setRightTextEnabled(true);
        }
        TipsDialog.newInstance(title, tips, false, false).addButton(2, getString(StringRes.tipsDialogButton)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int id, TipsDialog dialog) {
                dialog.dismiss();
            }
        }).show(getParentFragmentManager(), tipsDialogTag);
        loadStorageStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for request codes 1603 and 15 whatever the result, and for 7 or 26 only when
        // the result code is 1; for example 7 with result 0 leaves the view unchanged.
        boolean isRefresh = (requestCode == 1603) || ((requestCode == 7 || requestCode == 26) && resultCode == 1) || requestCode == 15;
        if (isRefresh) {
            updateEmptyView();
        }
    }

    public final void openMisinfoFeedback(long timestamp) {
        if (getActivity() != null) {
            // NVR channels report their NVR channel id instead of the plain channel id.
            int channelId = viewModel.isNvrChannel() ? viewModel.getNvrChannelId() : viewModel.getChannelId();
            Bundle bundle = new Bundle();
            bundle.putString("extra_device_id", viewModel.getCloudDeviceId());
            bundle.putInt("extra_channel_id", channelId);
            bundle.putLong("bridge_timestamp", timestamp);
            AppUtils.openBridgeCommon("express-misinfo-feedback", getActivity(), 4202, bundle);
        }
    }

    /**
     * Finds the first record with the same start timestamp and converts its group and item indexes
     * to an adapter position; -1 when none matches.
     */
    public int getEventPosition(CloudStorageEvent event) {
        if (viewModel == null) {
            return -1;
        }
        ArrayList<CloudStorageRecordGroupInfo> groupInfos = viewModel.getRecordList();
        Iterator<CloudStorageRecordGroupInfo> iterator = groupInfos.iterator();
        while (iterator.hasNext()) {
            BaseGroupInfo baseGroupInfo = iterator.next();
            Iterator<CloudStorageEvent> it = baseGroupInfo.getItemInfos().iterator();
            while (it.hasNext()) {
                CloudStorageEvent itemInfo = it.next();
                if (event.getStartTimeStamp() == itemInfo.getStartTimeStamp()) {
                    int groupIndex = groupInfos.indexOf(baseGroupInfo);
                    int index = baseGroupInfo.getItemInfos().indexOf(itemInfo);
                    int pos = listAdapter.toAdapterPosition(groupIndex, index);
                    return listAdapter.getAdapterPosition(pos);
                }
            }
        }
        return -1;
    }

    /**
     * Opens the video feedback dialog for the event's start time; other hosts are ignored.
     */
    @Override
    public void onCloudEvent(CloudStorageEvent event) {
        if (getActivity() instanceof CommonBaseActivity) {
            CommonBaseActivity baseActivity = (CommonBaseActivity) getActivity();
            AiAnalysisDialogs.showVideoFeedbackDialog(getMainScope(), baseActivity, viewModel.getCloudDeviceId(), viewModel.getChannelId(), event.getStartTimeStamp(), FeedbackVideoType.HUMAN_HIGHLIGHT.getValue(), FeedbackPage.VIDEO_LIST_PAGE.getValue());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void onEmptyHook() {
    }

    /**
     * Takes the smaller of the two offsets; for example a first row without offset gives 0 even if
     * listOffset is 132. Adds the header's height when asked and the header row is bound.
     */
    public int getListTopOffset(boolean includeHeader) {
        int absOffset = Math.min(scrollOffset, listOffset);
        if (includeHeader && recyclerView != null && listAdapter.hasHeaderView()) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
            if (holder != null) {
                absOffset += holder.itemView.getHeight();
            }
        }
        return absOffset;
    }

    /**
     * Keeps only cached positions still on screen, so items that left the screen are dispatched
     * again when they return.
     */
    public final void updateCachedPositionList() {
        if (gridLayoutManager != null && cachedPositions != null && recyclerView != null) {
            ArrayList<Integer> keptPositions = new ArrayList<>();
            int count = gridLayoutManager.findLastVisibleItemPosition() - gridLayoutManager.findFirstVisibleItemPosition() + 1;
            for (int i = 0; i < count; i++) {
                View view = recyclerView.getChildAt(i);
                int pos = recyclerView.getChildAdapterPosition(view);
                if (cachedPositions.contains(pos)) {
                    keptPositions.add(pos);
                }
            }
            cachedPositions.clear();
            cachedPositions.addAll(keptPositions);
        }
    }

    /**
     * Maps view types to span sizes for the grid manager it was built with.
     */
    public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        public final GridLayoutManager layoutManager;

        public HeaderSpanSizeLookup(GridLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public int getSpanSize(int position) {
            // View types 2 and 4 take one cell each. For example, with a span count of 3 three
            // such items share a row.
            if (listAdapter.getItemViewType(position) == 2 || listAdapter.getItemViewType(position) == 4) {
                return 1;
            }
            // getSpanCount on this manager is the full span count, so headers, footers and the
            // empty view span the row.
            return layoutManager.getSpanCount();
        }
    }

    /**
     * Run by checkStorageStatus only after the device confirms recording is on.
     */
    public interface Action {
        void run();
    }

    /** Selects the list's first event and scrolls to it; an empty list clears the selection. */
    public void selectFirstEvent() {
        ArrayList<CloudStorageEvent> events = getEvents();
        selectEvent(events.isEmpty() ? null : events.get(0), true);
    }
}
