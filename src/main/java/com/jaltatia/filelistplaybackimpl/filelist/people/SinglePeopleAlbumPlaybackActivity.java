/*
 * Shows the playback list for one person's album in one of two modes chosen by the capture type
 * extra. Value 0 is gallery mode; any other value is capture mode, and value 1 also shows the
 * timeline. The two static starters differ only in which bean they put in the intent.
 * createAlbumPresenter reads the capture type and picks the view model; initData relies on that
 * having run first, then loads the matching bean and sets view model flags before the base setup.
 * In gallery mode a header row shows the person's image, downloading it when no cached path
 * exists, and the cloud event count.
 */
package com.jaltatia.filelistplaybackimpl.filelist.people;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.filelistplaybackimpl.base.BasePlaybackListActivity;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean;
import com.jaltatia.tplibcomm.bean.PeopleGalleryBean;
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

import app.card.intelligent.DownloadBean2;
import app.res.ids4.GifDecodeViewModel;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.ids4.PlaybackPresenterImpl;
import app.res.StringRes;
import talravio.TalraVioViewModel;
import app.devicehelper.AppRecoveryUtils;
import tracelog.MethodTrace;
import app.base.BaseUiViewModel;

public class SinglePeopleAlbumPlaybackActivity extends BasePlaybackListActivity {
    /**
     * Item view of the header row, captured on bind; it stays null until the first bind, and
     * applyCachedImage does nothing while it is null.
     */
    public View headerView;
    /**
     * True when captureType is non-zero; set only in createAlbumPresenter and read by initData,
     * the titles, the header and setListMode.
     */
    public boolean isCaptureMode = false;
    public TalraVioBean talraVio;
    public PeopleGalleryBean peopleGallery;
    /**
     * Read from the intent with 0 as default, so a missing extra means gallery mode.
     */
    public int captureType = 0;
    public boolean isIntercepted;
    /**
     * Builds and binds the single header row; getViewProducer hands it out only in gallery mode
     * with a gallery bean present.
     */
    public final ViewProducer headerViewProducer = new ViewProducer() {

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
            MethodTrace.enter(89692);
            View headerView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_single_people_album_header, parent, false);
            // Full width with content height, so the header spans the list.
            headerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            ViewProducer.DefaultHeaderViewHolder defaultHeaderViewHolder = new ViewProducer.DefaultHeaderViewHolder(headerView);
            MethodTrace.exit(89692);
            return defaultHeaderViewHolder;
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {
            MethodTrace.enter(89697);
            SinglePeopleAlbumPlaybackActivity.this.headerView = holder.itemView;
            ImageView rMask = (ImageView) SinglePeopleAlbumPlaybackActivity.this.headerView.findViewById(IdRes.single_people_album_image_mask);
            // The header is hidden in capture mode or when there is no gallery bean.
            if (SinglePeopleAlbumPlaybackActivity.this.isCaptureMode || SinglePeopleAlbumPlaybackActivity.this.peopleGallery == null) {
                TPViewUtils.setVisibility(View.GONE, holder.itemView);
            } else {
                // A non-empty cached path means the image is already local: the mask is hidden and
                // the file loaded with loader disk and memory caching turned off.
                if (SinglePeopleAlbumPlaybackActivity.this.peopleGallery.getCachedImagePath() != null && !SinglePeopleAlbumPlaybackActivity.this.peopleGallery.getCachedImagePath().isEmpty()) {
                    TPViewUtils.setVisibility(View.GONE, rMask);
                    TPImageLoaderUtil.getInstance().loadImg(SinglePeopleAlbumPlaybackActivity.this, SinglePeopleAlbumPlaybackActivity.this.peopleGallery.getCachedImagePath(), (ImageView) SinglePeopleAlbumPlaybackActivity.this.headerView.findViewById(IdRes.single_people_album_image), new TPImageLoaderOptions().setDiskCache(false).setMemoryCache(false));
                } else {
                    // With no cached path the mask is shown while the view model downloads by the
                    // gallery cache key and path, reporting back through onCacheEvent.
                    TPViewUtils.setVisibility(View.VISIBLE, rMask);
                    if (((PeopleAlbumViewModel) SinglePeopleAlbumPlaybackActivity.this.getViewModel()).startDownload(SinglePeopleAlbumPlaybackActivity.this.peopleGallery.getCacheKey(), SinglePeopleAlbumPlaybackActivity.this.peopleGallery.getPath(),
                            (cacheStatus, reqId, progress, path, tag) -> onCacheEvent(cacheStatus, reqId, progress, path, tag)).getReqId() < 0) {
                        TPViewUtils.setVisibility(View.VISIBLE, rMask);
                    }
                }
            }
            SinglePeopleAlbumPlaybackActivity singlePeopleAlbumPlaybackActivity = SinglePeopleAlbumPlaybackActivity.this;
            ((TextView) singlePeopleAlbumPlaybackActivity.headerView.findViewById(IdRes.single_people_album_event_count)).setText(SinglePeopleAlbumPlaybackActivity.this.getString(StringRes.cloud_storage_detect_recognized_people_num, new Object[]{Integer.valueOf(((PeopleAlbumViewModel) singlePeopleAlbumPlaybackActivity.getViewModel()).getCloudEventCount())}));
            MethodTrace.exit(89697);
        }

        private void onCacheEvent(int cacheStatus, int reqId, long progress, String path, long tag) {
            MethodTrace.enter(89698);
            // Only statuses 5 and 6 are forwarded; other statuses are dropped.
            if (cacheStatus == 5 || cacheStatus == 6) {
                SinglePeopleAlbumPlaybackActivity.this.applyCachedImage(new DownloadBean2(tag, cacheStatus, path));
            }
            MethodTrace.exit(89698);
        }
    };

    public SinglePeopleAlbumPlaybackActivity() {
        MethodTrace.enter(89700);
        MethodTrace.exit(89700);
    }

    /**
     * Puts the gallery bean under the people info key; pass captureType 0 so gallery mode is
     * chosen and initData reads this extra.
     */
    public static void startGalleryPlayback(Activity activity, String deviceId, int channelId, long startTime, long playbackTime, int listType, boolean isAutoPlay, boolean isPlayback, PeopleGalleryBean peopleAlbumPeopleInfo, VideoConfigureBean videoConfigureBean, int captureType) {
        MethodTrace.enter(89718);
        Intent intent = new Intent(activity, SinglePeopleAlbumPlaybackActivity.class);
        intent.putExtra("extra_cloud_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_current_time", startTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_playback_time", playbackTime);
        intent.putExtra("extra_is_auto_play", isAutoPlay);
        intent.putExtra("extra_is_playback", isPlayback);
        intent.putExtra("extra_people_album_people_info", peopleAlbumPeopleInfo);
        intent.putExtra("extra_video_config", videoConfigureBean);
        intent.putExtra("extra_people_capture_type", captureType);
        // Both starters use request code 1601, so the caller cannot tell the two modes apart by
        // request code.
        activity.startActivityForResult(intent, 1601);
        MethodTrace.exit(89718);
    }

    /**
     * Same extras as startGalleryPlayback, but the bean goes under the capture info key and is
     * read back as a Parcelable; captureType must be non-zero for initData to read it.
     */
    public static void startCapturePlayback(Activity activity, String deviceId, int channelId, long startTime, long playbackTime, int listType, boolean isAutoPlay, boolean isPlayback, TalraVioBean talraVio, VideoConfigureBean videoConfigureBean, int captureType) {
        MethodTrace.enter(89719);
        Intent intent = new Intent(activity, SinglePeopleAlbumPlaybackActivity.class);
        intent.putExtra("extra_cloud_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_current_time", startTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_playback_time", playbackTime);
        intent.putExtra("extra_is_auto_play", isAutoPlay);
        intent.putExtra("extra_is_playback", isPlayback);
        intent.putExtra("extra_people_album_people_capture_info", talraVio);
        intent.putExtra("extra_video_config", videoConfigureBean);
        intent.putExtra("extra_people_capture_type", captureType);
        activity.startActivityForResult(intent, 1601);
        MethodTrace.exit(89719);
    }

    /**
     * Also creates the playback presenter with decoding off. Example: captureType 2 gives capture
     * mode without timeline and a TalraVioViewModel, which the return type requires to extend
     * PeopleAlbumViewModel.
     */
    public PeopleAlbumViewModel createAlbumPresenter() {
        MethodTrace.enter(89701);
        this.presenter = new PlaybackPresenterImpl(this);
        ((GifDecodeViewModel) this.presenter).setDecoding(false);
        this.captureType = getIntent().getIntExtra("extra_people_capture_type", 0);
        this.isCaptureMode = this.captureType != 0;
        if (this.isCaptureMode) {
            TalraVioViewModel talraVioViewModel = new ViewModelProvider(this).get(TalraVioViewModel.class);
            MethodTrace.exit(89701);
            return talraVioViewModel;
        }
        PeopleAlbumViewModel peopleAlbumViewModel = new ViewModelProvider(this).get(PeopleAlbumViewModel.class);
        MethodTrace.exit(89701);
        return peopleAlbumViewModel;
    }

    public final void applyCachedImage(DownloadBean2 downloadStatusBean) {
        MethodTrace.enter(89702);
        if (this.headerView == null) {
            MethodTrace.exit(89702);
            return;
        }
        // Status 5 stores the path on the gallery bean, so a later rebind loads it directly
        // instead of downloading again; any other status, here 6, shows the mask.
        if (downloadStatusBean.getStatus() == 5) {
            this.peopleGallery.setCachedImagePath(downloadStatusBean.getPath());
            TPViewUtils.setVisibility(View.GONE, this.headerView.findViewById(IdRes.single_people_album_image_mask));
            TPImageLoaderUtil.getInstance().loadImg(this, downloadStatusBean.getPath(), (ImageView) this.headerView.findViewById(IdRes.single_people_album_image), new TPImageLoaderOptions().setDiskCache(false).setMemoryCache(false));
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, this.headerView.findViewById(IdRes.single_people_album_image_mask));
        }
        MethodTrace.exit(89702);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        MethodTrace.enter(89710);
        // Depends on isCaptureMode already being set by createAlbumPresenter, because the bean
        // extra read here differs by mode.
        if (!this.isCaptureMode) {
            this.peopleGallery = (PeopleGalleryBean) getIntent().getSerializableExtra("extra_people_album_people_info");
            if (this.peopleGallery != null) {
                ((PeopleAlbumViewModel) getViewModel()).setPeopleGallery(this.peopleGallery);
            }
        } else {
            this.talraVio = (TalraVioBean) getIntent().getParcelableExtra("extra_people_album_people_capture_info");
            if (this.talraVio != null) {
                ((PeopleAlbumViewModel) getViewModel()).setTalraVio(this.talraVio);
            }
        }
        ((PeopleAlbumViewModel) getViewModel()).setDownloadPending(true);
        ((PeopleAlbumViewModel) getViewModel()).setCalreRioMode(this.captureType == 1);
        ((PeopleAlbumViewModel) getViewModel()).setAutoPlay(false);
        super.initData(savedInstanceState);
        // Only capture mode without timeline, for example captureType 2, offers the scale dialog,
        // and only when the view model has at least one scale.
        if (this.isCaptureMode && !isTimelineShown()) {
            ArrayList<PlaybackScaleBean> playbackScales = ((PeopleAlbumViewModel) getViewModel()).getPlaybackScales();
            if (!playbackScales.isEmpty()) {
                showScaleDialog(playbackScales);
            }
        }
        MethodTrace.exit(89710);
    }

    /**
     * Resets downloads under two tags, the people gallery video list request and the date-by-id
     * tag; called from onDestroy.
     */
    public final void requestVideoList() {
        MethodTrace.enter(89709);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("VisitorManager_devReqGetPeopleGalleryVideoListById");
        arrayList.add(PeopleAlbumViewModel.Companion.getDateByIdTag());
        ((PeopleAlbumViewModel) getViewModel()).resetDownloadTags(arrayList);
        MethodTrace.exit(89709);
    }

    @Override
    public BaseUiViewModel createViewModel() {
        MethodTrace.enter(89720);
        PeopleAlbumViewModel createAlbumPresenter = createAlbumPresenter();
        MethodTrace.exit(89720);
        return createAlbumPresenter;
    }

    @Override
    public boolean isAutoPlayEnabled() {
        // Autoplay stays off in both modes, matching setAutoPlay(false) in initData.
        return false;
    }

    @Override
    public int getTitleResId() {
        return this.isCaptureMode ? StringRes.album_capture_detail_title : StringRes.album_single_people_title;
    }

    @Override
    public int getEmptyTextResId() {
        return this.isCaptureMode ? StringRes.people_capture_no_other_photo : StringRes.single_people_album_no_event;
    }

    @Override
    public void onPlaybackIdle() {
        MethodTrace.enter(89704);
        ((PeopleAlbumViewModel) getViewModel()).setDownloadPending(true);
        super.onPlaybackIdle();
        MethodTrace.exit(89704);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(89706);
        // If the recovery helper handles teardown, the tags are not reset and super.onDestroy is
        // skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.isIntercepted)) {
            MethodTrace.exit(89706);
            return;
        }
        requestVideoList();
        super.onDestroy();
        MethodTrace.exit(89706);
    }

    @Override
    public ViewProducer getViewProducer() {
        ViewProducer viewProducer = null;
        MethodTrace.enter(89711);
        // Returns null while finishing, and also in capture mode or without a gallery bean, which
        // means no header row.
        if (isFinishing()) {
            MethodTrace.exit(89711);
            return null;
        }
        if (!this.isCaptureMode && this.peopleGallery != null) {
            viewProducer = this.headerViewProducer;
        }
        MethodTrace.exit(89711);
        return viewProducer;
    }

    @Override
    public boolean isTimelineShown() {
        // Only captureType 1 shows the timeline, so captureType 2 gives capture mode without it.
        return this.captureType == 1;
    }

    @Override
    public void setListMode(int listMode) {
        // Rather than switching mode in place, opens the operation activity with the current
        // device, time, seek position and cloud state plus the capture flags.
        MethodTrace.enter(89717);
        // In gallery mode the capture bean is null and the pending-selection flag is false. The
        // cast to TalraVioViewModel is reached only in capture mode.
        PeopleAlbumOperationActivity.startActivity(this, listMode, this.deviceId, this.currentTime, this.channelId, ((PeopleAlbumViewModel) getViewModel()).getCurrentTimeMillis(), this.lastSeekTime, this.cloudDeviceState, this.isCaptureMode, isTimelineShown(), this.isCaptureMode ? this.talraVio : null, this.isCaptureMode && ((TalraVioViewModel) getViewModel()).getPendingSelection());
        MethodTrace.exit(89717);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(89724);
        // When the recovery helper intercepts, super.onCreate is skipped and the flag is kept for
        // onDestroy.
        this.isIntercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (this.isIntercepted) {
            MethodTrace.exit(89724);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(89724);
    }
}
