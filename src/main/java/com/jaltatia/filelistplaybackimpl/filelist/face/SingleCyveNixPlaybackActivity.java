/*
 * Shows the playback list for a single face or visitor album, with a list header for that person
 * that shows the avatar, the name and the follow, detail or settings entry points. initData2 reads
 * the album type and face record from the launching intent and hands them to the shared
 * CyveNixViewModel before calling super.initData2; the header producer, page size and titles then
 * read those fields. Binding the header starts an avatar download, and each result goes to
 * handleFaceEvent, which retries a failed download a limited number of times. LiveData observers
 * drive the loading dialog, follow-state updates and the similar-face check. The similar-face icon
 * opens a comparison dialog whose decline is stored in SharedPreferences. A floating tip image can
 * appear under the icon and is hidden by a timer, by a touch outside it, or on destroy.
 */
package com.jaltatia.filelistplaybackimpl.filelist.face;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import app.card.intelligent.DownloadBean2;
import app.album.download.CyveNixViewModel;
import app.devicehelper.AppRecoveryUtils;
import app.res.ColorRes;
import app.res.ids4.DrawableIds;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.ids4.PlaybackPresenterImpl;
import app.res.StringRes;
import app.track2.TrackProxy;
import tracelog.MethodTrace;
import app.base.BaseUiViewModel;
import briviza.FaceVisitorCloudManager;

import com.jaltatia.filelistplaybackimpl.base.BasePlaybackListActivity;
import com.jaltatia.filelistplaybackimpl.bean.CloudVisitorSimilarWatchedBean;
import com.jaltatia.filelistplaybackimpl.facemanage.CheckSimilarFaceDialog;
import com.jaltatia.filelistplaybackimpl.facemanage.FollowedPersonDetailActivity;
import com.jaltatia.filelistplaybackimpl.facemanage.SingleFaceAddToFollowedActivity;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService;
import com.jaltatia.tpdownloader.DownloadCallbackWithID;
import com.jaltatia.tpdownloader.DownloadResponseBean;
import com.jaltatia.tplibcomm.bean.FollowedPersonBean;
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 单人人脸专辑播放页面
 */
public class SingleCyveNixPlaybackActivity extends BasePlaybackListActivity {
    /**
     * 当前人脸信息
     */
    public FollowedPersonBean followedPerson;
    /**
     * 专辑类型
     */
    public int albumType;

    /**
     * 列表头部View
     */
    public View headerView;

    /**
     * True for every albumType other than 1, set in initData2. It decides whether the timeline is
     * shown and whether the presenter decodes. It also decides whether the settings bundle carries
     * the string visitor id or the integer face ID.
     */
    public boolean isVisitorAlbum;

    /**
     * Copied from isPeopleVisitFollowSupported after super.initData2 returns. It picks the visitor
     * header layout and replaces the device-settings entry with the follow and similar-face
     * controls. It also selects playback status 4 instead of 1.
     */
    public boolean isVisitorMode;

    /**
     * 页面恢复时跳过生命周期处理
     */
    public boolean skipLifecycle;

    /**
     * 单人人脸专辑列表的头部
     */
    public final ViewProducer headerProducer = new ViewProducer() {

        // The inflated layout params are replaced with RecyclerView ones of full width and wrapped
        // height, so the header spans the list whatever the layout file declares.
        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup root) {
            MethodTrace.enter(88609);
            View itemView = LayoutInflater.from(root.getContext())
                    .inflate(isVisitorMode ? LayoutRes.item_face_album_visitor_header : LayoutRes.item_face_album_header, root, false);
            RecyclerView.LayoutParams lps = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lps);
            RecyclerView.ViewHolder holder = new ViewProducer.DefaultHeaderViewHolder(itemView);
            MethodTrace.exit(88609);
            return holder;
        }

        // Runs on every bind and rebuilds the whole header state. It stores headerView for the
        // download callbacks, refreshes followedPerson from the view model outside visitor mode,
        // and wires click targets according to follow state and device ownership.
        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder viewHolder) {
            MethodTrace.enter(88619);
            // handleFaceEvent drops every download result while this is still null, so results
            // that arrive before the first bind are ignored.
            headerView = viewHolder.itemView;
            View layout = viewHolder.itemView.findViewById(IdRes.face_header_layout);
            ImageView icon = (ImageView) layout.findViewById(IdRes.face_avatar_iv);
            ImageView add = (ImageView) layout.findViewById(IdRes.face_placeholder_iv);
            TextView title = (TextView) layout.findViewById(IdRes.face_name_tv);

            // The settings service is looked up through ARouter by path on each bind. Its
            // startModifyActivityWithBundle opens the face settings screen when the header is
            // clicked.
            DeviceSettingService deviceSettingService = (DeviceSettingService) ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation();
            boolean hasDeviceSettingModule;
            if (!isVisitorMode) {
                // Outside visitor mode, the face record from the view model replaces the one
                // passed in the intent, so the null check below sees the view model's answer.
                followedPerson = ((CyveNixViewModel) getViewModel()).findFollowedPerson();
                // The settings entry requires a device for which isOthers is false. For a
                // visitor-type face it also needs a visitor id that is not null and not "-1". For
                // example, an owned device with visitor id "-1" hides the arrow and adds no click
                // listener.
                hasDeviceSettingModule = !((CyveNixViewModel) getViewModel()).getDevice().isOthers() &&
                        (!followedPerson.isTypeVisitor() || followedPerson.getVisitorId() != null && !followedPerson.getVisitorId().equals("-1"));
                TPViewUtils.setVisibility(hasDeviceSettingModule ? View.VISIBLE : View.GONE, layout.findViewById(IdRes.face_detail_arrow_iv));
                if (hasDeviceSettingModule) {
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MethodTrace.enter(88588);
                            TrackProxy.INSTANCE.onViewClicked(v);
                            Bundle bundle = new Bundle();
                            // The receiving screen gets exactly one identifying key: the string
                            // visitor id for visitor albums, or the integer ID otherwise.
                            if (isVisitorAlbum) {
                                bundle.putString("setting_visitor_id", followedPerson.getVisitorId());
                            } else {
                                bundle.putInt("setting_face_info_id", followedPerson.getID());
                            }
                            bundle.putInt("setting_face_album_type", albumType);
                            bundle.putBoolean("setting_from_single_face_album", true);
                            bundle.putBoolean("setting_face_info_follow_status", followedPerson.isFollow());
                            bundle.putString("setting_face_info_comment", followedPerson.getName());
                            bundle.putString("setting_face_info_image_path", followedPerson.getPath());
                            bundle.putString("setting_face_info_cached_path", followedPerson.getCachedImagePath());
                            // 进入人脸设置
                            CyveNixViewModel viewModel = (CyveNixViewModel) getViewModel();
                            // Passes 28 as the page argument. The safe channel id replaces the
                            // channel id when isCalreRioModeFlag is true.
                            deviceSettingService.startModifyActivityWithBundle(SingleCyveNixPlaybackActivity.this, viewModel.getDevice().getDeviceID(), viewModel.getStreamType(), 28, viewModel.isCalreRioModeFlag() ? viewModel.getSafeChannelId() : viewModel.getChannelId(), bundle);
                            MethodTrace.exit(88588);
                        }
                    });
                }
            }
            // A null face hides the entire header item instead of showing an empty card.
            if (followedPerson != null) {
                // A visitor-type face without a usable visitor id, outside visitor mode, is shown
                // as an unknown stranger. It gets the fixed unknown-visitor drawable, the stranger
                // label and tip, and starts no avatar download.
                if (followedPerson.isTypeVisitor() && (followedPerson.getVisitorId() == null || followedPerson.getVisitorId().equals("-1")) && !isVisitorMode) {
                    add.setVisibility(View.GONE);
                    icon.setImageResource(DrawableIds.face_unknown_visitor);
                    title.setText(getString(StringRes.face_stranger));
                    title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    title.setTextColor(ContextCompat.getColor(SingleCyveNixPlaybackActivity.this, ColorRes.text_primary));
                    layout.findViewById(IdRes.face_tip_tv).setVisibility(View.VISIBLE);
                    ((TextView) layout.findViewById(IdRes.face_tip_tv)).setText(getString(StringRes.face_stranger_tip));
                } else {
                    // A non-empty name is shown in bold primary colour. A null or empty name gets
                    // a fallback label. In visitor mode that is the stranger or unnamed-visitor
                    // text in bold primary colour; otherwise it is the unnamed-face text in normal
                    // secondary colour.
                    String existCache = followedPerson.getName();
                    if (existCache == null || existCache.isEmpty()) {
                        title.setText(getString(isVisitorMode ?
                                (((CyveNixViewModel) getViewModel()).isSpecialVisitor() ?
                                        StringRes.face_stranger : StringRes.face_visitor_unnamed) : StringRes.face_unnamed));
                        title.setTypeface(Typeface.defaultFromStyle(isVisitorMode ? Typeface.BOLD : Typeface.NORMAL));
                        title.setTextColor(ContextCompat.getColor(SingleCyveNixPlaybackActivity.this, isVisitorMode ? ColorRes.text_primary : ColorRes.text_secondary));
                    } else {
                        title.setText(existCache);
                        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        title.setTextColor(ContextCompat.getColor(SingleCyveNixPlaybackActivity.this, ColorRes.text_primary));
                    }
                    if (!isVisitorMode) {
                        layout.findViewById(IdRes.face_tip_tv).setVisibility(View.GONE);
                    }
                    // The placeholder stays visible until a status 5 download result in
                    // handleFaceEvent hides it.
                    add.setVisibility(View.VISIBLE);
                    // 每次刷新都重新下载人脸图片
                    retryCount = 0;
                    // Resetting retryCount above gives each bind a fresh retry budget. The
                    // callback wraps the raw result in a DownloadBean2 for handleFaceEvent.
                    DownloadResponseBean request = ((CyveNixViewModel) getViewModel()).downloadFace(followedPerson, new DownloadCallbackWithID() {
                        @Override
                        public void onCallback(int status, int errorCode, long fileSize, String path, long reqID) {
                            MethodTrace.enter(88622);
                            handleFaceEvent(new DownloadBean2(reqID, status, path));
                            MethodTrace.exit(88622);
                        }
                    });

                    // A negative request id makes the placeholder visible explicitly. It is hidden
                    // again only by a later status 5 result.
                    if (request.getReqId() < 0) {
                        headerView.findViewById(IdRes.face_placeholder_iv).setVisibility(View.VISIBLE);
                    }
                }
                if (isVisitorMode) {
                    // These fields are reassigned on each visitor-mode bind. checkSimilarFace,
                    // showSimilarFaceHint and showFaceTip act on whatever the latest bind found.
                    similarFaceIcon = (ImageView) headerView.findViewById(IdRes.similar_face_iv);
                    followView = (TextView) headerView.findViewById(IdRes.follow_tv);
                    if (((CyveNixViewModel) getViewModel()).isPeopleVisitFollowSupported()) {
                        followView.setText(StringRes.face_follow_people_visit);
                    }
                    // The follow button is active only for an unfollowed person on a device for
                    // which isOthers is false, and who is not a special visitor. Otherwise the
                    // follow and similar-face controls are hidden, and a followed person gets a
                    // detail entry instead.
                    if (!followedPerson.isFollow() && !((CyveNixViewModel) getViewModel()).getDevice().isOthers() && !((CyveNixViewModel) getViewModel()).isSpecialVisitor()) {
                        // A check requested earlier by the hasMore observer is replayed here,
                        // against the similarFaceIcon that was just bound.
                        if (isSimilarCheckPending) {
                            checkSimilarFace();
                        }
                        followView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MethodTrace.enter(88601);
                                TrackProxy.INSTANCE.onViewClicked(view);
                                showFollowDialog();
                                MethodTrace.exit(88601);
                            }
                        });
                    } else {
                        TPViewUtils.setVisibility(View.GONE, similarFaceIcon, followView);
                        // 已关注且不是他人分享的设备：可进入关注人详情
                        hasDeviceSettingModule = followedPerson.isFollow() && !((CyveNixViewModel) getViewModel()).getDevice().isOthers();
                        TPViewUtils.setVisibility(hasDeviceSettingModule ? View.VISIBLE : View.GONE, layout.findViewById(IdRes.face_detail_arrow_iv));
                        if (hasDeviceSettingModule) {
                            layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MethodTrace.enter(88596);
                                    TrackProxy.INSTANCE.onViewClicked(view);
                                    Bundle bundle = new Bundle();
                                    // The detail screen is told the person is already followed and
                                    // was opened from this single-face page. It receives the whole
                                    // FollowedPersonBean as a Parcelable.
                                    bundle.putBoolean("setting_face_has_watched", true);
                                    bundle.putBoolean("setting_visitor_from_single", true);
                                    bundle.putInt("extra_face_album_type", albumType);
                                    bundle.putParcelable("setting_current_face", followedPerson);
                                    FollowedPersonDetailActivity.start(SingleCyveNixPlaybackActivity.this, ((CyveNixViewModel) getViewModel()).getCloudDeviceId(), ((CyveNixViewModel) getViewModel()).getChannelId(), ((CyveNixViewModel) getViewModel()).getStreamType(), bundle);
                                    MethodTrace.exit(88596);
                                }
                            });
                        }
                        // A special visitor keeps the similar-face icon visible even though the
                        // follow controls are hidden. Tapping the icon shows the floating tip, not
                        // the comparison dialog.
                        if (((CyveNixViewModel) getViewModel()).isSpecialVisitor()) {
                            TPViewUtils.setVisibility(View.VISIBLE, similarFaceIcon);
                            similarFaceIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MethodTrace.enter(88599);
                                    TrackProxy.INSTANCE.onViewClicked(v);
                                    // A tap while the tip is already visible does nothing, so
                                    // repeated taps do not post extra hide callbacks.
                                    if (tipImageView == null || tipImageView.getVisibility() == View.GONE) {
                                        showFaceTip();
                                        // 提示3秒后自动隐藏
                                        if (tipImageView != null) {
                                            tipImageView.postDelayed(hideTipRunnable, 3000L);
                                        }
                                    }
                                    MethodTrace.exit(88599);
                                }
                            });
                        }
                    }
                }
            } else {
                TPViewUtils.setVisibility(View.GONE, viewHolder.itemView);
            }
            MethodTrace.exit(88619);
        }
    };

    /**
     * 人脸图片下载失败的重试次数
     */
    public int retryCount = 0;

    public SingleCyveNixPlaybackActivity() {
        MethodTrace.enter(88640);
        MethodTrace.exit(88640);
    }

    /**
     * Starts this page for a result with request code 1601. The extras carry the device, channel,
     * times, list type, playback flags, album type and face record, under the keys that initData2
     * reads.
     */
    public static void launch(Activity activity, String cloudDeviceId, int channelId, long currentTime, long playbackTime,
            int listType, boolean isAutoPlay, boolean isPlayback, int cyveNixType, FollowedPersonBean faceInfo) {
        MethodTrace.enter(88688);
        Intent intent = new Intent(activity, SingleCyveNixPlaybackActivity.class);
        intent.putExtra("extra_cloud_device_id", cloudDeviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_current_time", currentTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_playback_time", playbackTime);
        intent.putExtra("extra_is_auto_play", isAutoPlay);
        intent.putExtra("extra_is_playback", isPlayback);
        intent.putExtra("extra_face_album_type", cyveNixType);
        intent.putExtra("extra_face_album_face_info", faceInfo);
        activity.startActivityForResult(intent, 1601);
        MethodTrace.exit(88688);
    }

    /**
     * Uses the same extras as launch. The added flags reuse an existing instance of this page and
     * clear the activities above it, so a second copy is not stacked.
     */
    public static void launchClearTop(Activity activity, String cloudDeviceId, int channelId, long currentTime, long playbackTime,
            int listType, boolean isAutoPlay, boolean isPlayback, int cyveNixType, FollowedPersonBean faceInfo) {
        MethodTrace.enter(88691);
        Intent intent = new Intent(activity, SingleCyveNixPlaybackActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        intent.addFlags(603979776);
        intent.putExtra("extra_cloud_device_id", cloudDeviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_current_time", currentTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_playback_time", playbackTime);
        intent.putExtra("extra_is_auto_play", isAutoPlay);
        intent.putExtra("extra_is_playback", isPlayback);
        intent.putExtra("extra_face_album_type", cyveNixType);
        intent.putExtra("extra_face_album_face_info", faceInfo);
        activity.startActivityForResult(intent, 1601);
        MethodTrace.exit(88691);
    }

    @Override
    public BaseUiViewModel createViewModel() {
        MethodTrace.enter(88692);
        CyveNixViewModel result = initViewModel();
        MethodTrace.exit(88692);
        return result;
    }

    /**
     * Creates the presenter as a side effect. initData2 calls presenter.setDecoding, so this
     * method must have run before initData2.
     */
    public CyveNixViewModel initViewModel() {
        MethodTrace.enter(88641);
        presenter = new PlaybackPresenterImpl(this);
        // A ViewModelProvider scoped to this activity returns the same CyveNixViewModel across
        // configuration changes, so the face info and mode set on it survive recreation.
        CyveNixViewModel result = new ViewModelProvider(this).get(CyveNixViewModel.class);
        MethodTrace.exit(88641);
        return result;
    }

    @Override
    public void observeViewModel() {
        MethodTrace.enter(88643);
        super.observeViewModel();
        ((CyveNixViewModel) getViewModel()).getFaceStateLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                MethodTrace.enter(88551);
                // Only states 1, 2, 5 and 6 are acted on. A null state or any other value returns
                // before dismissLoading, so the loading dialog is left as it is.
                boolean smb = state == null || !(state == 5 || state == 6 || state == 2 || state == 1);
                if (smb) {
                    MethodTrace.exit(88551);
                    return;
                }
                dismissLoading();
                switch (state) {
                    case 2:
                    case 5:
                        // States 2 and 5 both refresh followedPerson from the view model and mark
                        // the result OK for the caller.
                        updateFollowStatus(true);
                        break;
                    case 1:
                    case 6:
                        // The error toast is suppressed while a fragment tagged ADD_FACE_TO_WATCH
                        // is present.
                        if (getSupportFragmentManager().findFragmentByTag("ADD_FACE_TO_WATCH") == null) {
                            showToast(((CyveNixViewModel) getViewModel()).getErrorMessage());
                        }
                        break;
                    default:
                        break;
                }
                MethodTrace.exit(88551);
            }
        });
        ((CyveNixViewModel) getViewModel()).getHasMoreLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasMore) {
                MethodTrace.enter(88556);
                // isSimilarCheckPending is never cleared in this class, so every later
                // visitor-mode header bind repeats the check.
                if (hasMore) {
                    isSimilarCheckPending = true;
                    checkSimilarFace();
                }
                MethodTrace.exit(88556);
            }
        });
        ((CyveNixViewModel) getViewModel()).getHistoryStateLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                MethodTrace.enter(88568);
                // State 0 shows loading. State 2 either reports a full followed list or opens the
                // detail screen to create a new followed person. Any other state only dismisses
                // loading.
                switch (state) {
                    case 0:
                        showLoading("");
                        break;
                    case 2:
                        dismissLoading();
                        // The list counts as full when its size equals computePageSize: 20 for
                        // albumType 0, and 10 otherwise.
                        if (((CyveNixViewModel) getViewModel()).getFollowedList().size() == computePageSize()) {
                            // 关注人数量已达上限
                            if (((CyveNixViewModel) getViewModel()).isPeopleVisitFollowSupported()) {
                                showToast(getString(StringRes.followed_list_full_people_visit));
                            } else {
                                showToast(getString(StringRes.followed_list_full));
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("setting_face_has_watched", false);
                            bundle.putParcelable("extra_new_follow_person_info", followedPerson);
                            // The default name number is the next position, zero-padded to two
                            // digits. For example, with 4 followed people nth is "05".
                            String nth = String.format(Locale.getDefault(), "%02d", ((CyveNixViewModel) getViewModel()).getFollowedList().size() + 1);
                            if (((CyveNixViewModel) getViewModel()).isPeopleVisitFollowSupported()) {
                                bundle.putString("setting_face_info_comment", getString(StringRes.followed_default_name_people_visit, nth));
                            } else {
                                bundle.putString("setting_face_info_comment", getString(StringRes.followed_default_name, nth));
                            }
                            FollowedPersonDetailActivity.start(SingleCyveNixPlaybackActivity.this, ((CyveNixViewModel) getViewModel()).getCloudDeviceId(), ((CyveNixViewModel) getViewModel()).getChannelId(), ((CyveNixViewModel) getViewModel()).getStreamType(), bundle);
                        }
                        break;
                    default:
                        dismissLoading();
                        break;
                }
                MethodTrace.exit(88568);
            }
        });
        MethodTrace.exit(88643);
    }

    @Override
    public int getContentLayoutId() {
        // Album type 0 selects the visitor variant. Every other value, including the default 1
        // from initData2, selects the face variant.
        if (albumType == 0) {
            return DrawableIds.ic_visitor_album;
        }
        return DrawableIds.ic_face_album;
    }

    @Override
    public int getTitleResId() {
        if (albumType == 0) {
            return StringRes.title_visitor_album;
        }
        return StringRes.title_face_album;
    }

    @Override
    public boolean isTimelineShown() {
        // The timeline follows isVisitorAlbum, which is true for every album type other than 1.
        return isVisitorAlbum;
    }

    @Override
    public boolean isFeatureEnabled() {
        return false;
    }

    @Override
    public int getEmptyTextResId() {
        if (albumType == 0) {
            return StringRes.empty_visitor_album;
        }
        return StringRes.empty_face_album;
    }

    @Override
    public boolean isAutoPlayEnabled() {
        MethodTrace.enter(88682);
        // Auto play needs album type 0 and a device not shared from others that is a battery
        // doorbell or a smart lock. For example, a shared smart lock gives false, and an owned
        // battery doorbell in album type 1 also gives false.
        boolean enabled = albumType == 0 && (!((CyveNixViewModel) getViewModel()).getDevice().isShareFromOthers() &&
                (((CyveNixViewModel) getViewModel()).getDevice().isBatteryDoorbell() || ((CyveNixViewModel) getViewModel()).getDevice().isSmartLock()));
        MethodTrace.exit(88682);
        return enabled;
    }

    @Override
    public void setListMode(int listType) {
        MethodTrace.enter(88685);
        // Switching list mode hands off to CyveNixOperationActivity, carrying the current time,
        // last seek time and album type.
        CyveNixOperationActivity.start(this, listType, deviceId, latestTime, channelId,
                ((CyveNixViewModel) getViewModel()).getCurrentTimeMillis(), lastSeekTime, cloudDeviceState, albumType, true);
        MethodTrace.exit(88685);
    }

    @Override
    public void onPlaybackIdle() {
        MethodTrace.enter(88663);
        ((CyveNixViewModel) getViewModel()).setMode(albumType, true);
        super.onPlaybackIdle();
        MethodTrace.exit(88663);
    }

    @Override
    public void onTabChanged() {
    }

    @Override
    public ViewProducer getViewProducer() {
        MethodTrace.enter(88679);
        // Landscape gets no header. Otherwise a header exists only while followedPerson is
        // non-null, and headerProducer reads that field again on every bind.
        if (isLandscape2()) {
            MethodTrace.exit(88679);
            return null;
        }
        ViewProducer result = followedPerson != null ? headerProducer : null;
        MethodTrace.exit(88679);
        return result;
    }

    /**
     * Also serves as the followed-list limit in the history observer: 20 for album type 0, and 10
     * otherwise.
     */
    public final int computePageSize() {
        return albumType == 0 ? 20 : 10;
    }

    @Override
    public void initData2(Bundle savedInstanceState) {
        MethodTrace.enter(88676);
        // A missing album type defaults to 1, which makes isVisitorAlbum false and selects the
        // face titles and texts.
        albumType = getIntent().getIntExtra("extra_face_album_type", 1);
        followedPerson = (FollowedPersonBean) getIntent().getParcelableExtra("extra_face_album_face_info");
        isVisitorAlbum = albumType != 1;

        // presenter was created in initViewModel. Decoding is switched on for every album type
        // other than 1.
        presenter.setDecoding(isVisitorAlbum);
        ((CyveNixViewModel) getViewModel()).setMode(albumType, true);
        // The face is handed to the view model only when the intent carried one. Without it,
        // getViewProducer returns no header.
        if (followedPerson != null) {
            ((CyveNixViewModel) getViewModel()).setFaceInfo(followedPerson);
        }
        // isVisitorMode keeps its default value false until this call returns, so anything that
        // runs during base setup sees the non-visitor state.
        super.initData2(savedInstanceState);

        isVisitorMode = ((CyveNixViewModel) getViewModel()).isPeopleVisitFollowSupported();
        ((CyveNixViewModel) getViewModel()).setPlaybackStatus(isVisitorMode ? 4 : 1);

        // The visit flag is set only when people-visit follow is supported and the intent asked
        // for auto play.
        boolean autoPlay = getIntent().getBooleanExtra("extra_is_auto_play", false);
        ((CyveNixViewModel) getViewModel()).setAutoPlay(autoPlay);
        ((CyveNixViewModel) getViewModel()).setVisitFlag(((CyveNixViewModel) getViewModel()).isPeopleVisitFollowSupported() && autoPlay);

        // Both times default to the current moment from the GMT-by-time-zone calendar when the
        // intent lacks them. launch and launchClearTop never put extra_latest_time, so through
        // them latestTime takes this default.
        long currentTime = getIntent().getLongExtra("extra_current_time", TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis());
        ((CyveNixViewModel) getViewModel()).setCurrentTime(currentTime);

        latestTime = getIntent().getLongExtra("extra_latest_time", TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis());

        int listType = albumType;
        // Type 1 offers the scale dialog when the view model returns scales. Type 0 only marks the
        // dialog as shown, and any other type does neither.
        if (listType == 1) {
            ArrayList<PlaybackScaleBean> timeScaleList = ((CyveNixViewModel) getViewModel()).getPlaybackScales();
            if (!timeScaleList.isEmpty()) {
                showScaleDialog(timeScaleList);
            }
        } else if (listType == 0) {
            dialogShown = true;
        }
        MethodTrace.exit(88676);
    }

    /**
     * Handles the comparison dialog's two buttons for one face and similar-person pair. It reads
     * the activity, ids and comment from the click listener that created it.
     */
    private static class SimilarFaceDialogListener implements CheckSimilarFaceDialog.Listener {

        final CheckSimilarFaceClickListener clickListener;
        final CheckSimilarFaceDialog checkDialog;

        SimilarFaceDialogListener(CheckSimilarFaceClickListener clickListener, CheckSimilarFaceDialog dialog) {
            this.clickListener = clickListener;
            this.checkDialog = dialog;
        }


        @Override
        public void onCancel(CheckSimilarFaceDialog dialog) {
            MethodTrace.enter(88628);
            checkDialog.dismiss();
            // Declining stores false under a key built from the cloud device id, the current face
            // key and the similar visitor id, in the format showSimilarFaceHint reads. For
            // example, device d1, face v7 and similar person p3 give
            // deviceIDd1_should_remind_capture_facev7_similar_to_personp3. Later hints for that
            // pair then fail the check.
            SPUtils.putBoolean(clickListener.activity, String.format("deviceID%s_should_remind_capture_face%s_similar_to_person%s",
                    ((CyveNixViewModel) clickListener.activity.getViewModel()).getCloudDeviceId(), clickListener.visitorId, clickListener.similarVisitorId), false);
            clickListener.activity.similarFaceIcon.setVisibility(View.GONE);
            MethodTrace.exit(88628);
        }

        @Override
        public void onConfirm(CheckSimilarFaceDialog dialog) {
            MethodTrace.enter(88631);
            CyveNixViewModel viewModel = (CyveNixViewModel) clickListener.activity.getViewModel();
            // The request depends on album type and visitor kind. Album type 0 uploads a temporary
            // face for a special visitor or adds the visitor feature otherwise. Other album types
            // add the cached image path to the followed face. Then the local face info takes the
            // similar person's comment and id immediately.
            if (clickListener.activity.albumType == 0) {
                if (viewModel.isSpecialVisitor()) {
                    viewModel.reqCloudUploadTempFace(clickListener.similarVisitorId, clickListener.activity.followedPerson.getPath());
                } else {
                    viewModel.reqCloudAddVisitorFeature(clickListener.activity.followedPerson.getVisitorId(),
                            null, clickListener.activity.followedPerson.getPath(), clickListener.activity.followedPerson.getSecretKeyId(), clickListener.similarVisitorId, true);
                }
            } else {
                viewModel.reqAddFeatureToFollowedFace(clickListener.activity.followedPerson.getCachedImagePath(), clickListener.similarVisitorId);
            }
            ((CyveNixViewModel) clickListener.activity.getViewModel()).getCurrentFaceInfo().setName(clickListener.comment);
            ((CyveNixViewModel) clickListener.activity.getViewModel()).getCurrentFaceInfo().setFollowedID(clickListener.similarVisitorId);
            checkDialog.dismiss();
            MethodTrace.exit(88631);
        }
    }

    /**
     * Click handler for the similar-face icon, bound to one face and similar-person pair. It opens
     * the comparison dialog and gives the dialog a loader that downloads the current face image
     * again.
     */
    private static class CheckSimilarFaceClickListener implements View.OnClickListener {

        final SingleCyveNixPlaybackActivity activity;
        final String comment;
        final String visitorId;
        final String similarVisitorId;

        CheckSimilarFaceClickListener(SingleCyveNixPlaybackActivity activity, String comment, String visitorId, String similarVisitorId) {
            this.activity = activity;
            this.comment = comment;
            this.visitorId = visitorId;
            this.similarVisitorId = similarVisitorId;
        }

        @Override
        public void onClick(View view) {
            MethodTrace.enter(88633);
            TrackProxy.INSTANCE.onViewClicked(view);
            // The dialog receives a function that fetches the face image itself, and each call
            // starts a new downloadFace request.
            CheckSimilarFaceDialog checkDialog = CheckSimilarFaceDialog.create(comment,
                    callback -> requestFaceDownload(callback));
            checkDialog.setListener(new SimilarFaceDialogListener(this, checkDialog));
            checkDialog.show(activity.getSupportFragmentManager(), "CHECK_IS_SAME_PERSON");
            MethodTrace.exit(88633);
        }

        private DownloadResponseBean requestFaceDownload(DownloadCallbackWithID callback) {
            MethodTrace.enter(88634);
            DownloadResponseBean request = ((CyveNixViewModel) activity.getViewModel()).downloadFace(activity.followedPerson, (status, error, size, path, reqID) -> {
                onDownloadResult(callback, status, error, size, path, reqID);
            });
            MethodTrace.exit(88634);
            return request;
        }

        /**
         * On status 5 the path is cached on followedPerson before the dialog's own callback runs.
         * Confirming in a face album then sends that cached image path.
         */
        private void onDownloadResult(DownloadCallbackWithID customerCallback, int status, int error, long size, String path, long reqID) {
            MethodTrace.enter(88635);
            if (status == 5) {
                activity.followedPerson.setCachedImagePath(path);
            }
            customerCallback.onCallback(status, error, size, path, reqID);
            MethodTrace.exit(88635);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(88668);
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1704 and 2002 count only with RESULT_OK and a non-null data intent. Result
        // code 90001 is checked first and applies whatever the request code.
        boolean fromFollow = (requestCode == 1704 || requestCode == 2002)
                && resultCode == RESULT_OK && data != null;
        if (resultCode == 90001) {
            // 更新关注人信息
            followedPerson = ((CyveNixViewModel) getViewModel()).findFollowedPerson();
        } else if (fromFollow) {
            // A missing follow status falls back to the current one. An unfollow finishes this
            // page with RESULT_OK instead of updating the header.
            boolean followStatus = data.getBooleanExtra("extra_update_person_follow_status", followedPerson.isFollow());
            if (!followStatus) {
                setResult(RESULT_OK);
                finish();
                MethodTrace.exit(88668);
                return;
            }

            // 更新关注人信息
            String followedId = data.getStringExtra("extra_update_person_follow_id");
            ((CyveNixViewModel) getViewModel()).getCurrentFaceInfo().setFollowedID(followedId == null ? "" : followedId);
            // Null id and name become empty strings. They are written to both the view model's
            // current face and followedPerson so the two stay in step. The cover path changes only
            // when it is non-empty.
            followedPerson.setFollowedID(followedId == null ? "" : followedId);
            String name = data.getStringExtra("extra_update_person_follow_name");
            ((CyveNixViewModel) getViewModel()).getCurrentFaceInfo().setName(name == null ? "" : name);
            followedPerson.setName(name == null ? "" : name);

            String path = data.getStringExtra("extra_update_person_follow_cover");
            if (path != null && !path.isEmpty()) {
                ((CyveNixViewModel) getViewModel()).getCurrentFaceInfo().setPath(path);
                followedPerson.setPath(path);
            }
            // updateFollowStatus then replaces followedPerson with the view model's current face
            // and marks the result OK.
            updateFollowStatus(true);
        }
        MethodTrace.exit(88668);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(88760);
        // When recoverAndFinish returns true, super.onCreate is skipped. skipLifecycle is later
        // passed to restoreActivity in onDestroy, whose answer decides whether the normal teardown
        // is skipped as well.
        skipLifecycle = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (skipLifecycle) {
            MethodTrace.exit(88760);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(88760);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(88677);
        boolean skip = AppRecoveryUtils.INSTANCE.restoreActivity(this, skipLifecycle);
        if (skip) {
            MethodTrace.exit(88677);
            return;
        }
        super.onDestroy();
        // 取消请求
        ArrayList<String> tags = new ArrayList<>();
        tags.add("VisitorManager_cloudReqGetVisitHistoriesForSingle");
        tags.add("VisitorManager_devReqGetFaceEvent");
        ((CyveNixViewModel) getViewModel()).cancelAndSetTags(tags);
        // The hide callback is removed only while the tip is visible. A runnable still pending
        // after the tip is hidden finds it GONE and does nothing.
        if (tipImageView != null && tipImageView.getVisibility() == View.VISIBLE) {
            tipImageView.removeCallbacks(hideTipRunnable);
        }
        MethodTrace.exit(88677);
    }

    /**
     * 当前人脸与相似人脸的提醒未被关闭且当前人脸未关注时，显示相似人脸入口
     *
     * @param similarVisitorId 相似人脸的访客ID
     * @param comment          相似人脸的备注
     */
    public final void showSimilarFaceHint(String similarVisitorId, String comment) {
        MethodTrace.enter(88653);
        // The face key is the visitor id for album type 0 and the numeric ID otherwise. It is the
        // same value CheckSimilarFaceClickListener carries as visitorId into the key that onCancel
        // writes.
        String currentKey = albumType == 0 ? followedPerson.getVisitorId() :
                String.valueOf(followedPerson.getID());
        int visibility = View.GONE;
        // A pair with nothing stored defaults to true. The hint therefore shows unless this pair
        // was declined before or the face is already followed.
        boolean result = SPUtils.getBoolean(SingleCyveNixPlaybackActivity.this, String.format("deviceID%s_should_remind_capture_face%s_similar_to_person%s",
                ((CyveNixViewModel) getViewModel()).getCloudDeviceId(), currentKey, similarVisitorId), true)
                && !followedPerson.isFollow();
        if (result) {
            visibility = View.VISIBLE;
        }
        TPViewUtils.setVisibility(visibility, similarFaceIcon);
        // A new listener replaces any earlier one and carries this pair's comment and ids into the
        // dialog.
        if (result && similarFaceIcon != null) {
            similarFaceIcon.setOnClickListener(new CheckSimilarFaceClickListener(this, comment, currentKey, similarVisitorId));
        }
        MethodTrace.exit(88653);
    }

    /**
     * 更新关注状态并同步当前人脸信息
     */
    public final void updateFollowStatus(boolean isAnchor) {
        MethodTrace.enter(88649);
        ((CyveNixViewModel) getViewModel()).updateFollowState(isAnchor);
        // followedPerson now refers to the view model's current face object, so later header binds
        // and dialogs use the updated record. The result is marked OK for the activity that
        // started this one.
        followedPerson = ((CyveNixViewModel) getViewModel()).getCurrentFaceInfo();
        setResult(RESULT_OK);
        MethodTrace.exit(88649);
    }

    public final void handleFaceEvent(DownloadBean2 bean) {
        MethodTrace.enter(88648);
        // Results are dropped before the header exists or while either face dialog is open. A
        // dropped failure also ends retrying, because no new request is made.
        if (headerView == null || hasCheckDialogShown()) {
            MethodTrace.exit(88648);
            return;
        }
        // Status 5 stores the path, hides the placeholder and loads the avatar with disk and
        // memory cache off, so the image is read from the file each time.
        if (bean.getStatus() == 5) {
            followedPerson.setCachedImagePath(bean.getPath());
            headerView.findViewById(IdRes.face_placeholder_iv).setVisibility(View.GONE);
            TPImageLoaderUtil.getInstance().loadImg(this, bean.getPath(), (ImageView) headerView.findViewById(IdRes.face_avatar_iv), new TPImageLoaderOptions()
                    .setDiskCache(false).setMemoryCache(false));
        } else if (bean.getStatus() == 6 && retryCount < 3) {
            ((CyveNixViewModel) getViewModel()).downloadFace(followedPerson, (status, errorCode, fileSize, path, reqID) -> onDownloadCallback(status, errorCode, fileSize, path, reqID));
            // The counter is raised after the retry is sent. After three straight failures it
            // reaches 3, so a fourth status 6 is ignored and one bind makes at most four download
            // attempts.
            retryCount++;
        }
        MethodTrace.exit(88648);
    }

    /**
     * Feeds each retry result back into handleFaceEvent, the same way the header bind's callback
     * does.
     */
    private void onDownloadCallback(int status, int errorCode, long fileSize, String path, long reqID) {
        MethodTrace.enter(88698);
        handleFaceEvent(new DownloadBean2(reqID, status, path));
        MethodTrace.exit(88698);
    }

    public final boolean hasCheckDialogShown() {
        MethodTrace.enter(88652);
        // A fragment under either tag counts as a dialog being shown. handleFaceEvent uses this to
        // pause avatar updates and retries.
        boolean flag = getSupportFragmentManager().findFragmentByTag("ADD_FACE_TO_WATCH") != null ||
                getSupportFragmentManager().findFragmentByTag("CHECK_IS_SAME_PERSON") != null;
        MethodTrace.exit(88652);
        return flag;
    }

    public final void showFollowDialog() {
        MethodTrace.enter(88654);
        // The dialog is a bottom-anchored sheet with 0.3 dim. Its buttons are wired in
        // bindFollowDialog when the layout is converted.
        CustomLayoutDialog layoutDialog = CustomLayoutDialog.init();
        layoutDialog.setLayoutId(LayoutRes.dialog_add_to_followed);
        layoutDialog.setConvertViewHolder((holder, baseCustomLayoutDialog) -> bindFollowDialog(layoutDialog, holder, baseCustomLayoutDialog));
        layoutDialog.setShowBottom(true);
        layoutDialog.setDimAmount(0.3f);
        layoutDialog.show(getSupportFragmentManager());
        MethodTrace.exit(88654);
    }

    /**
     * 绑定弹窗操作
     *
     * @param layoutDialog           弹窗对象
     * @param holder                 弹窗的ViewHolder
     * @param baseCustomLayoutDialog 弹窗
     */
    private void bindFollowDialog(CustomLayoutDialog layoutDialog, CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog baseCustomLayoutDialog) {
        MethodTrace.enter(88694);
        // When people-visit follow is supported, the add and ignore labels switch to that wording;
        // otherwise the layout's own texts stay.
        if (((CyveNixViewModel) getViewModel()).isPeopleVisitFollowSupported()) {
            TextView addText = (TextView) holder.getView(IdRes.follow_dialog_add_tv);
            TextView ignoreText = (TextView) holder.getView(IdRes.follow_dialog_ignore_tv);
            addText.setText(StringRes.follow_dialog_add_people_visit);
            ignoreText.setText(StringRes.follow_dialog_ignore_people_visit);
        }
        holder.setOnClickListener(IdRes.follow_dialog_add_layout, view -> {
            onAddToFollowedClick(layoutDialog, view);
        });
        holder.setOnClickListener(IdRes.follow_dialog_ignore_layout, view -> {
            onDismissClick(layoutDialog, view);
        });
        MethodTrace.exit(88694);
    }

    private void onAddToFollowedClick(CustomLayoutDialog layoutDialog, View v) {
        MethodTrace.enter(88697);
        layoutDialog.dismiss();
        SingleFaceAddToFollowedActivity.start(this, ((CyveNixViewModel) getViewModel()).getCloudDeviceId(), ((CyveNixViewModel) getViewModel()).getChannelId(), ((CyveNixViewModel) getViewModel()).getStreamType(), albumType, followedPerson);
        MethodTrace.exit(88697);
    }

    private void onDismissClick(CustomLayoutDialog layoutDialog, View v) {
        MethodTrace.enter(88695);
        layoutDialog.dismiss();
        ((CyveNixViewModel) getViewModel()).reloadHistory();
        MethodTrace.exit(88695);
    }

    /**
     * 在相似人脸图标下方显示提示View
     */
    public final void showFaceTip() {
        MethodTrace.enter(88651);
        // No tip is shown in landscape. hideTipRunnable likewise leaves the tip untouched in
        // landscape.
        if (isLandscape2()) {
            MethodTrace.exit(88651);
            return;
        }
        // The tip image is created once, at 239 by 100 dp, and added to the root ConstraintLayout.
        // Later calls only reposition and show it.
        if (tipImageView == null) {
            tipImageView = new ImageView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(TPScreenUtils.dp2px(239), TPScreenUtils.dp2px(100));
            tipImageView.setLayoutParams(layoutParams);
            tipImageView.setImageResource(DrawableIds.similar_face_tip_bg);
            tipImageView.setId(IdRes.similar_face_tip_iv);
            ((ConstraintLayout) findViewById(IdRes.playback_root_layout)).addView(tipImageView);
        }
        int[] location = new int[2];
        similarFaceIcon.getLocationInWindow(location);
        // The tip is placed 108 dp left of the icon's window x and 24 dp below its top, with the
        // status bar height subtracted from y. For example, an icon at (600, 300) px, with 3 px
        // per dp and a 75 px status bar, gives x = 276 and y = 297.
        tipImageView.setX(location[0] - TPScreenUtils.dp2px(108));

        tipImageView.setY(location[1] + TPScreenUtils.dp2px(24) - TPScreenUtils.getStatusBarHeight(this));
        if (tipImageView.getVisibility() == View.GONE) {
            TPViewUtils.setVisibility(View.VISIBLE, tipImageView);
        }
        MethodTrace.exit(88651);
    }

    public final void checkSimilarFace() {
        MethodTrace.enter(88646);
        FaceVisitorCloudManager instance = FaceVisitorCloudManager.INSTANCE;
        CloudVisitorSimilarWatchedBean similarWatchedBean = instance.getSimilarWatchedBean();
        // The hint is shown only when the manager holds a similar person whose feature count is
        // known and below 10. For example, 9 shows it, while 10 or a null count does not.
        if (similarWatchedBean != null && similarWatchedBean.getFaceFeatureNum() != null && similarWatchedBean.getFaceFeatureNum().intValue() < 10) {
            showSimilarFaceHint(similarWatchedBean.getVisitorId(), similarWatchedBean.getComment());
        }
        MethodTrace.exit(88646);
    }

    /**
     * Assigned during visitor-mode header binds and null before the first one. A click listener
     * that opens the follow dialog is set only for eligible persons.
     */
    public TextView followView;

    /**
     * Assigned during visitor-mode header binds. showSimilarFaceHint sets its visibility and click
     * listener, and showFaceTip positions the tip from its location.
     */
    public ImageView similarFaceIcon;

    /**
     * Set by the hasMore observer and never cleared here. Every visitor-mode bind of an unfollowed
     * person on an owned device, who is not a special visitor, re-runs checkSimilarFace.
     */
    public boolean isSimilarCheckPending = false;

    /**
     * Created lazily by showFaceTip and then reused. It is hidden by hideTipRunnable, by a touch
     * outside it, or is left alone in landscape.
     */
    public ImageView tipImageView;

    /**
     * Posted with a 3 second delay after a tap on the icon. It does nothing if the activity is
     * destroyed, the screen is in landscape, or the tip is already hidden.
     */
    public final Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            MethodTrace.enter(88546);
            if (!isDestroyed() && !isLandscape2() && tipImageView != null && tipImageView.getVisibility() != View.GONE) {
                TPViewUtils.setVisibility(View.GONE, tipImageView);
                MethodTrace.exit(88546);
                return;
            }
            MethodTrace.exit(88546);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MethodTrace.enter(88659);
        // A down press outside the visible tip hides it, cancels the timer and consumes the event,
        // so that tap never reaches the views underneath. Presses inside the tip pass through
        // normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (tipImageView != null && tipImageView.getVisibility() == View.VISIBLE) {
                if (!isTouchInsideView(tipImageView, ev)) {
                    TPViewUtils.setVisibility(View.GONE, tipImageView);
                    tipImageView.removeCallbacks(hideTipRunnable);
                    MethodTrace.exit(88659);
                    return true;
                }
            }
        }
        boolean result = super.dispatchTouchEvent(ev);
        MethodTrace.exit(88659);
        return result;
    }

    /**
     * Compares the raw touch coordinates with the view's window location, inclusive on every edge.
     * For example, a 100 by 50 view at (20, 40) accepts x from 20 to 120 and y from 40 to 90.
     */
    public final boolean isTouchInsideView(View view, MotionEvent ev) {
        MethodTrace.enter(88662);
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        boolean result = ev.getRawX() >= left && ev.getRawX() <= right && ev.getRawY() >= top && ev.getRawY() <= bottom;
        MethodTrace.exit(88662);
        return result;
    }
}
