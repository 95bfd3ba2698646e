/*
 * Shows one message or call-record entry inside a message detail pager, as a video, a GIF, a still
 * image, or an icon with text and action buttons. refreshView picks the path from the arguments
 * and the message type. Resource downloads report back through the main-thread handler, and a
 * result is used only if its request id still matches the id stored on matrixImageView. Matching
 * results flow through loadDownloadedFile, onLoadSuccess and showCachedFile, which choose the
 * player, the GIF decoder or the image loader; failures go to onLoadFail. Taps flip the static
 * MessageDetailActivity.isFullScreen flag and then call setupListeners or refreshUI to switch the
 * host's action mode. initData must run before any download, because it creates the handler, the
 * request maps and the decode queue that onDestroy later cancels and clears.
 */
package com.jaltatia.tpmsgimplmodule.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.ipc.bean.MessageBean;
import com.jaltatia.ipc.bean.UndefinedMsgBean;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.media.common.PlayerGLBoxInfo;
import com.jaltatia.media.common.RGBA;
import com.jaltatia.media.common.RenderSmartBoxConfig;
import com.jaltatia.media.common.SmartData;
import com.jaltatia.media.common.SmartDataType;
import com.jaltatia.media.jni.TPMediaPlayerV2;
import com.jaltatia.media.rendercomponent.TPRenderManager;
import com.jaltatia.media.util.SmartDataUtilsKt;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.text.encrypt.TPEncryptUtils;
import com.jaltatia.text.keyword.KeyWordUtils;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tpdownloader.DownloadCallback;
import com.jaltatia.tpdownloader.DownloadResponseBean;
import com.jaltatia.tpdownloader.MsgResourceDownloadCallback;
import com.jaltatia.tpdownloader.TPDownloadManager;
import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.GifDecodeBean;
import com.jaltatia.tplibcomm.bean.GifDecodeEvent;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.imageview.MatrixImageView;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.util.TPViewUtils;
import com.jaltatia.util.queue.TPLIFOBlockingDeque;

import app.decode.GifDecodeListener;
import app.decode.GifDecodeQueueKt;
import app.decode.GifDecoder;
import app.callback3.SimpleCallback;
import app.device3.ChannelInfo;
import app.device3.DeviceInfo2;
import app.res.ColorRes;
import app.devmsg.ops.ImageResIds;
import res.LayoutIds;
import app.devmsg.ops.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;
import app.message.adapter.DownloadCancelViewModel;
import app.res.text.RobotPushMessages;
import app.devicehelper.AppUtils;
import app.devicehelper.DoorbellType;
import app.devicehelper.UiHelper;
import ai.feedback.MessageDateUtils;
import app.track2.TrackProxy;
import plugin.launcher.LaunchOptions;
import plugin.launcher.RnPluginLauncher;
import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import kotlin.Pair;

import kotlin.Unit;

/**
 * Fragment for one detail page. It receives tap callbacks from both MatrixImageView (for pictures)
 * and TPMediaPlayerV2 (for video), video view add and remove events from the player, and finished
 * GIFs from GifDecoder through onGifDecodeComplete.
 */
public class MessageDetailImageFragment extends BaseMessageDetailFragment implements View.OnClickListener,
        MatrixImageView.MatrixSingleTapListener, MatrixImageView.MatrixDoubleTapListener,
        TPMediaPlayerV2.OnVideoChangeListener, TPMediaPlayerV2.OnSingleTapListener, TPMediaPlayerV2.OnDoubleTapListener,
        GifDecodeListener {
    public TextView secondaryActionText;
    public LinearLayout miniatureLayout;
    public ImageView messageImage;
    public RoundProgressBar progressBar;
    public LinearLayout loadingLayout;
    public TextView contentText, linkText, guideText, pwdButton, actionText;
    public FrameLayout frameLayout;
    public MatrixImageView matrixImageView;
    /**
     * Consumes events from gifDecodeQueue and reports results through onGifDecodeComplete. It is
     * created in initData and cancelled and set to null in onDestroy.
     */
    public GifDecoder mediaDownloader;
    /**
     * A LIFO deque, so the most recently enqueued decode request is taken first. It is null before
     * initData and after onDestroy; showCachedFile returns early for GIF types while it is null.
     */
    public TPLIFOBlockingDeque<GifDecodeEvent> gifDecodeQueue;
    /**
     * Media kind of the loaded file. In showCachedFile, 1 plays video, 3 and 4 show a GIF, and any
     * other value shows a still image. The constructor sets the default to 2.
     */
    public int mediaType;
    /**
     * Sub type passed to onLoadSuccess and returned unchanged by getMessageType.
     */
    public int fileType;
    /**
     * Path of the last loaded file. initPlayer and onVisibilityChanged do nothing with the player
     * while it is empty.
     */
    public String filePath;
    /**
     * Holds the password dialog whose "forgot" link was clicked, so that onActivityResult can
     * close it when request 407 returns result 1.
     */
    public PicEditTextDialog dialog;
    /**
     * Flipped on every onDoubleTapEvent; only the change to true can enter full screen.
     */
    public boolean zoomToggled;
    /**
     * Set to true by showCachedFile for video files. It is never cleared here, so
     * onVisibilityChanged can rebuild a released player later.
     */
    public boolean videoReady;
    public static final String TAG;
    public static final String DEV_REQ_TAG;
    public static final String UNDEFINED_MSG_REQ_TAG;
    /**
     * Render view handed over by onVideoViewAdd for this fragment's own player. It receives
     * smart-box groups and background colours.
     */
    public TPTextureGLRenderView renderView;
    public TPMediaPlayerV2 player;
    /**
     * Pending resource downloads keyed by request id; each value put here is 0. onDestroy cancels
     * its keys (call records) or the whole map (messages). The message download callback removes
     * an entry when its result arrives.
     */
    public Map<Long, Integer> downloadRequestMap;
    /**
     * Pending undefined-message image downloads, keyed by the UUID request tag and mapped to the
     * download id. onDestroy cancels the ids that are left.
     */
    public Map<String, Long> downloadIdMap;
    public DownloadCancelViewModel viewModel;
    public int lastErrorCode;
    /**
     * Groups of boxes built from parcel-box content. One group is drawn per video progress tick,
     * and the index wraps around the group count.
     */
    public ArrayList<ArrayList<PlayerGLBoxInfo>> smartBoxInfos = new ArrayList<>();
    /**
     * Index of the group last drawn. It is -1 until the first progress tick after onVideoViewAdd,
     * and updateSmartBoxInfo draws nothing while it is -1.
     */
    public int boxIndex = -1;
    /**
     * Click span for the smart lock subtype 42 text, which opens the dialer with the service
     * number.
     */
    public final ClickableSpan dialSpan;

    static {
        // The request tags are built from the class's simple name, so every instance shares them.
        // That lets onDestroy cancel them by tag.
        MethodTrace.enter(24635);
        TAG = MessageDetailImageFragment.class.getSimpleName();
        DEV_REQ_TAG = TAG + "_devReqUpdateRemoteChannelPwd";
        UNDEFINED_MSG_REQ_TAG = TAG + "_cloudReqUndefinedMessage";
        MethodTrace.exit(24635);
    }

    /**
     * Sets the defaults for a fresh page: mediaType 2 (still image), fileType 0, not zoomed and no
     * video.
     */
    public MessageDetailImageFragment() {
        MethodTrace.enter(23638);
        mediaType = 2;
        fileType = 0;
        zoomToggled = false;
        videoReady = false;
        dialSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(23457);
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse(getString(StringRes.servicePhoneUri)));
                startActivity(intent);
                MethodTrace.exit(23457);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                MethodTrace.enter(23449);
                ds.setUnderlineText(false);
                MethodTrace.exit(23449);
            }
        };
        MethodTrace.exit(23638);
    }

    /**
     * Builds a message page. All argument packing is left to buildArguments in the base class.
     */
    public static MessageDetailImageFragment newMessageInstance(long deviceIdL, String deviceId, int channelId,
                                                                boolean fromMessage, boolean videoTypeTimeMiniature,
                                                                MessageBean message, int position,
                                                                boolean cast) {
        MethodTrace.enter(23644);
        MessageDetailImageFragment fragment = new MessageDetailImageFragment();
        Bundle arguments = buildArguments(deviceIdL, deviceId, channelId, fromMessage, videoTypeTimeMiniature, message, position, cast);
        fragment.setArguments(arguments);
        MethodTrace.exit(23644);
        return fragment;
    }

    /**
     * Builds a call-record page. "type" is set to 1, and everywhere in this class type == 1
     * selects the call-record paths: an encrypted photo download in refreshView, loading as image
     * type 2 in loadDownloadedFile, and no player control in onVisibilityChanged.
     */
    public static MessageDetailImageFragment newCallRecordInstance(long deviceIdL, String devId, int channelId, CallRecordBean event, int position) {
        MethodTrace.enter(23650);
        MessageDetailImageFragment fragment = new MessageDetailImageFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("deviceIdLong", deviceIdL);
        arguments.putString("deviceId", devId);
        arguments.putInt("channelId", channelId);
        arguments.putBoolean("is_video", false);
        arguments.putParcelable("event", event);
        arguments.putInt("position", position);
        arguments.putInt("type", 1);
        fragment.setArguments(arguments);
        MethodTrace.exit(23650);
        return fragment;
    }


    /**
     * Binds the views and registers this fragment as their click and tap listener. pwdButton gets
     * its listener only from updateChannelPwdButton, and only while the channel password is in
     * error.
     */
    @Override
    public void initView(View view) {
        MethodTrace.enter(23749);
        messageImage = (ImageView) view.findViewById(ViewIds.messageImage);
        progressBar = (RoundProgressBar) view.findViewById(ViewIds.progressBar);
        loadingLayout = (LinearLayout) view.findViewById(ViewIds.loadingLayout);
        matrixImageView = (MatrixImageView) view.findViewById(ViewIds.matrixImage);
        matrixImageView.setMatrixSingleTapListener(this);
        matrixImageView.setMatrixDoubleTapListener(this);
        frameLayout = (FrameLayout) view.findViewById(ViewIds.videoContainer);
        miniatureLayout = (LinearLayout) view.findViewById(ViewIds.miniatureLayout);
        miniatureLayout.setOnClickListener(this);
        contentText = (TextView) view.findViewById(ViewIds.contentText);
        contentText.setOnClickListener(this);
        linkText = (TextView) view.findViewById(ViewIds.linkText);
        linkText.setOnClickListener(this);
        guideText = (TextView) view.findViewById(ViewIds.guideText);
        guideText.setOnClickListener(this);
        secondaryActionText = view.findViewById(ViewIds.secondaryActionText);
        secondaryActionText.setOnClickListener(this);
        pwdButton = (TextView) view.findViewById(ViewIds.pwdButton);
        actionText = (TextView) view.findViewById(ViewIds.actionText);
        actionText.setOnClickListener(this);

        // Line heights are given in dp and converted to pixels: 24 dp for the main text and 22 dp
        // for the link text.
        TPViewUtils.setLineHeight(TPScreenUtils.dp2px(24), contentText);
        TPViewUtils.setLineHeight(TPScreenUtils.dp2px(22), linkText);
        MethodTrace.exit(23749);
    }

    /**
     * Enters the full-screen presentation. The host prepares the switch, the render background is
     * updated for the new colour flag, and then the host shows its smart action mode. refreshUI is
     * the matching path out of full screen.
     */
    @Override
    public void setupListeners() {
        MethodTrace.enter(24506);
        detailHost.prepareScreenSwitch();
        onDataLoaded();
        detailHost.switchToSmartActionMode(false);
        MethodTrace.exit(24506);
    }

    /**
     * Creates the player at most once. The null check matters because both showCachedFile and
     * onVisibilityChanged call this; it does nothing until a video path is known. The player
     * loops, takes a fresh render handle, and sends its single and double taps back to this
     * fragment.
     */
    public final void initPlayer() {
        MethodTrace.enter(24553);
        if (videoReady && !TextUtils.isEmpty(filePath) && player == null) {
            player = new TPMediaPlayerV2(this, getContext(), true);
            player.setDataSourceUri(filePath, 1, true, -1);
            player.setRenderHandle(-1, new int[]{-1}, new long[]{TPRenderManager.createRenderHandle()});
            player.setRepeatMode(true, 1000);
            player.setZoomFinalTypeByDoubleClick(0);
            player.setOnSingleTabListener(this);
            player.setOnDoubleTabListener(this);
            player.setDecodeMode(1);
        }
        MethodTrace.exit(24553);
    }

    /**
     * Draws the group for the current tick. The modulo wraps the index: with 3 groups and boxIndex
     * 4, pos is 4 % 3 = 1, so the second group is shown.
     */
    public final void updateSmartBoxInfo() {
        MethodTrace.enter(24534);
        if (hasSmartBoxInfo() && renderView != null && boxIndex > -1) {
            int pos = boxIndex % smartBoxInfos.size();
            renderView.setBoxInfos(smartBoxInfos.get(pos));
        }
        MethodTrace.exit(24534);
    }

    public void onRenderReady() {
    }

    public int getMediaType() {
        return mediaType;
    }

    @Override
    public int getMessageType() {
        return fileType;
    }

    /**
     * True only for package-detection messages that already have parsed box groups. Other messages
     * never advance boxIndex.
     */
    public boolean hasSmartBoxInfo() {
        MethodTrace.enter(24530);
        boolean hasSmartInfo = messageBean != null && messageBean.isPackageDetMessage() && !smartBoxInfos.isEmpty();
        MethodTrace.exit(24530);
        return hasSmartInfo;
    }

    /**
     * Returns the device setting service's channel-permission-denied result for this device and
     * channel. bindMessageContent hides its action buttons when this is true, and onLoadFail
     * offers the cloud-storage and playback actions only when it is false.
     */
    public final boolean isCloudStorageOpen() {
        MethodTrace.enter(24444);
        boolean restricted = ServiceLocator.INSTANCE.getDeviceSettingService().isChannelPermissionDenied(deviceId, channelId);
        MethodTrace.exit(24444);
        return restricted;
    }

    @Override
    public String getTitle() {
        return filePath;
    }

    /**
     * Only the change to zoomed while not already in full screen enters full screen. Zooming back
     * out leaves full screen as it is.
     */
    @Override
    public void onDoubleTapEvent() {
        MethodTrace.enter(24473);
        zoomToggled = !zoomToggled;
        if (!MessageDetailActivity.isFullScreen && zoomToggled) {
            MessageDetailActivity.isFullScreen = true;
            setupListeners();
        }
        MethodTrace.exit(24473);
    }

    @Override
    public void onVideoUTCTimeUpdate(long utcTimeMs) {
    }

    /**
     * A double tap inside the video area returns true so the player handles the zoom. Anywhere
     * else it acts like a single tap: full screen is toggled and false is returned.
     */
    @Override
    public boolean needHandleDoubleTap(float x, float y) {
        MethodTrace.enter(24475);
        if (renderView != null && renderView.isInVideoArea(x, y)) {
            MethodTrace.exit(24475);
            return true;
        }
        switchFullScreen(MessageDetailActivity.isFullScreen);
        MethodTrace.exit(24475);
        return false;
    }

    /**
     * Same rule as needHandleDoubleTap, but for the picture view: taps inside the image zoom it,
     * and taps outside toggle full screen.
     */
    @Override
    public boolean needHandleMatrixDoubleTap(float x, float y) {
        MethodTrace.enter(24488);
        if (matrixImageView.isInImageArea(x, y)) {
            MethodTrace.exit(24488);
            return true;
        }
        switchFullScreen(MessageDetailActivity.isFullScreen);
        MethodTrace.exit(24488);
        return false;
    }

    @Override
    public int getSubType() {
        return 1;
    }

    /**
     * Returns the host's isPlaybackDisabled result, and false when the host is not a
     * MessageDetailActivity. refreshView uses it to show an error text instead of loading
     * time-miniature messages.
     */
    public final boolean isFullScreen() {
        MethodTrace.enter(24133);
        if (getActivity() instanceof MessageDetailActivity) {
            boolean disabled = ((MessageDetailActivity) getActivity()).isPlaybackDisabled();
            MethodTrace.exit(24133);
            return disabled;
        }
        MethodTrace.exit(24133);
        return false;
    }

    /**
     * Replaces the page with a failure view. failReason is stored as the contentText tag, so a
     * later click on that text can retry when the tag is -15. Device info is looked up with
     * channel -1, so NVR and online checks refer to the device as a whole.
     */
    public final void onLoadFail(int failReason) {
        MethodTrace.enter(24129);
        selected = false;
        // A failed page cannot stay in full screen, so the flag is cleared and the default host
        // mode is restored.
        if (isHostDetailActive()) {
            MessageDetailActivity.isFullScreen = false;
            refreshUI();
        }
        logMessage("onLoadFail # failReason: " + failReason);
        hideAllViews();
        contentText.setVisibility(View.VISIBLE);
        contentText.setTag(failReason);
        DeviceInfo2 devInfo = devInfoService.getDevInfoByIdAndType(deviceIdLong, -1, 0);
        // Call records (type 1) get their own failure text and skip all the action-button rules
        // below.
        contentText.setText(type == 1 ? MessageDateUtils.getCallRecordFailContent(failReason, getActivity()) :
                MessageDateUtils.getLoadFailContent(failReason, getActivity(), devInfo.isNVR(), devInfo.isOnline()));
        messageImage.setVisibility(View.VISIBLE);
        messageImage.setImageResource(ImageResIds.loadFailIcon);
        if (type != 1) {
            // These reasons get a retry button and then return at once. For example, -24 on an NVR
            // also gets a settings button when permission is not denied, and -15 on an online
            // device swaps the icon. This early return skips updateBottomOnPageChange.
            if (failReason == -19 || (failReason == -24 && devInfo.isNVR()) || failReason == -15) {
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(getString(StringRes.retry));
                if (failReason == -24 && devInfo.isNVR() && !isCloudStorageOpen()) {
                    secondaryActionText.setVisibility(View.VISIBLE);
                    secondaryActionText.setText(getString(StringRes.openSettings));
                } else if (failReason == -15 && devInfo.isOnline()) {
                    messageImage.setImageResource(ImageResIds.imageUnavailableIcon);
                }
                MethodTrace.exit(24129);
                return;
            }
            // A state of 1 sets cloudStorageEnabled to true. The flag is never cleared in this
            // method, so an earlier true result is kept.
            CloudStorageServiceInfo ss = ServiceLocator.INSTANCE.getServiceService()
                    .getCloudStorageServiceInfo(devInfo.getCloudDeviceID(), devInfo.getChannelID());
            if (ss != null && ss.getState() == 1) {
                cloudStorageEnabled = true;
            }
            // For -25, the text explains cloud storage: the device either does not support it, or
            // supports it but has it turned off. The cloud-storage and playback buttons are
            // offered only in the second case.
            if (failReason == -25 && device.isSupportMsgPicCloudStorage()) {
                if (!device.isSupportCloudStorage()) {
                    contentText.setText(getString(StringRes.cloudStorageUnsupported));
                } else if (!cloudStorageEnabled) {
                    contentText.setText(getString(StringRes.cloudStorageNotOpen));
                    if (!isCloudStorageOpen()) {
                        showCloudStorageHint();
                    }
                }
            }
            // For -24 on a device that is not an NVR: if cloud storage is supported but off, the
            // cloud-storage hint is shown. Otherwise the text says it is unsupported and offers
            // playback instead.
            if (!devInfo.isNVR() && failReason == -24) {
                if (devInfo.isSupportCloudStorage() && !cloudStorageEnabled) {
                    if (!isCloudStorageOpen()) {
                        showCloudStorageHint();
                    }
                } else {
                    contentText.setText(getString(StringRes.cloudStorageUnsupported));
                    if (!isCloudStorageOpen()) {
                        actionText.setVisibility(View.VISIBLE);
                        actionText.setText(getString(StringRes.viewPlayback));
                    }
                }
            }
        }
        // The host is cast to MessageDetailActivity, so this fragment must be hosted by that
        // activity.
        if (getActivity() != null) {
            ((MessageDetailActivity) getActivity()).updateBottomOnPageChange(position);
        }
        MethodTrace.exit(24129);
    }

    @Override
    public int intLayoutId() {
        return LayoutIds.fragmentMessageDetailImage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(24498);
        super.onActivityResult(requestCode, resultCode, data);
        // Request 407 comes back from the parent-device page opened by the password dialog's jump
        // link. Result 1 closes the dialog that was saved then.
        if (requestCode == 407) {
            if (resultCode == 1) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
        MethodTrace.exit(24498);
    }

    /**
     * Routes clicks by view id. For actionText and secondaryActionText, the shown text is compared
     * with string resources, so any new label must also be added here or the click does nothing.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(24365);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (ViewIds.contentText == id) {
            Object tag = contentText.getTag();
            // The tag is the failReason stored by onLoadFail. Only -15 makes the text itself a
            // retry button.
            if (tag != null && (int) tag == -15) {
                refreshView();
            }
        } else if (ViewIds.secondaryActionText == id) {
            // Labels set by showCloudStorageHint or bindMessageContent are matched first. Other
            // labels fall through to the dispatch by message sub type below.
            String subText = secondaryActionText.getText().toString();
            if (getString(StringRes.viewPlayback).equals(subText)) {
                openPlaybackPage();
            } else if (getString(StringRes.openSettings).equals(subText)) {
                openSettingsPage();
            } else {
                // Type 2 secondary labels that are not matched by text come from
                // bindMessageContent subtypes 2 and 4. For example, subtype 2 opens playback and
                // subtype 4 opens settings.
                if (messageBean != null && messageBean.getMessageSubType().length > 0 &&
                        messageBean.getMessageType() == 2) {
                    switch (messageBean.getMessageSubType()[0]) {
                        case 2:
                            openPlaybackPage();
                            break;
                        case 4:
                            openSettingsPage();
                            break;
                        default:
                            break;
                    }
                } else if (messageBean != null && messageBean.getMessageSubType().length > 0 &&
                        messageBean.getMessageType() == 11) {
                    Pair<Integer, String> noMsg = RobotPushMessages.getNoMessage();
                    switch (messageBean.getMessageSubType()[0]) {
                        case 6:
                        case 18:
                            noMsg = RobotPushMessages.getSubType6Guide();
                            break;
                        case 10:
                            noMsg = RobotPushMessages.getSubType10Guide();
                            break;
                        case 12:
                            noMsg = RobotPushMessages.getSubType12Guide();
                            break;
                        case 49:
                            noMsg = RobotPushMessages.getSubType49Guide();
                            break;
                        case 52:
                        case 54:
                            noMsg = RobotPushMessages.getSubType52Guide();
                            break;
                        case 57:
                        case 68:
                        case 69:
                        case 71:
                            noMsg = RobotPushMessages.getSubType57Guide();
                            break;
                        case 40:
                            noMsg = RobotPushMessages.getSubType40Guide();
                            break;
                        case 41:
                            noMsg = RobotPushMessages.getSubType41Guide();
                            break;
                        case 46:
                            noMsg = RobotPushMessages.getSubType46Guide();
                            break;
                        case 47:
                            noMsg = RobotPushMessages.getSubType47Guide();
                            break;
                        case 19:
                            noMsg = RobotPushMessages.getSubType19Guide();
                            break;
                        case 20:
                            noMsg = RobotPushMessages.getSubType20Guide();
                            break;
                        case 21:
                            noMsg = RobotPushMessages.getSubType21Guide();
                            break;
                        case 29:
                        case 82:
                            noMsg = RobotPushMessages.getSubType29Guide();
                            break;
                        case 30:
                        case 31:
                            noMsg = RobotPushMessages.getSubType30Guide();
                            break;
                        case 33:
                            noMsg = RobotPushMessages.getSubType33Guide();
                            break;
                        case 34:
                            noMsg = RobotPushMessages.getSubType34Guide();
                            break;
                        case 35:
                            noMsg = RobotPushMessages.getSubType35Guide();
                            break;
                        case 36:
                            noMsg = RobotPushMessages.getSubType36Guide();
                            break;
                        case 72:
                            noMsg = RobotPushMessages.getSubType72Guide();
                            break;
                        case 73:
                            noMsg = RobotPushMessages.getSubType73Guide();
                            break;
                        case 77:
                        case 78:
                        case 79:
                        case 80:
                        case 81:
                            noMsg = RobotPushMessages.getSubType77Guide();
                            break;
                        case 83:
                        case 84:
                        case 85:
                        case 86:
                            noMsg = RobotPushMessages.getSubType83Guide();
                            break;
                        default:
                            break;
                    }
                    // The pair is compared by reference with a new getNoMessage() result, not with
                    // equals, before the robot pairing page is started.
                    if (noMsg != RobotPushMessages.getNoMessage()) {
                        applyMessageAction(noMsg);
                    }
                }
            }
        } else if (ViewIds.actionText == id) {
            // Primary action clicks. Retry reloads the page in place. The add-device,
            // cloud-storage, playback and settings labels each open their page directly.
            String subText = actionText.getText().toString();
            if (getString(StringRes.retry).equals(subText)) {
                refreshView();
            } else if (getString(StringRes.addDevice).equals(subText)) {
                ServiceLocator.INSTANCE.getDeviceAddRouter().startDeviceAddFromFragment(this, 0, deviceIdLong);
            } else if (getString(StringRes.cloudStorage).equals(subText)) {
                if (getActivity() instanceof MessageDetailActivity) {
                    ((MessageDetailActivity) getActivity()).openCloudStorage(deviceIdLong);
                }
            } else if (getString(StringRes.viewPlayback).equals(subText)) {
                openPlaybackPage();
            } else if (getString(StringRes.openSettings).equals(subText)) {
                openSettingsPage();
            } else {
                // Reached for type 2 labels not matched above, such as viewEvent, deviceDetail and
                // viewDetail. For example, subtype 41 shows deviceDetail and opens the device
                // detail page, and subtypes 14 and 15 open the OblaVik detail.
                if (messageBean != null && messageBean.getMessageSubType().length > 0 &&
                        messageBean.getMessageType() == 2) {
                    switch (messageBean.getMessageSubType()[0]) {
                        case 1:
                        case 6:
                        case 2:
                        case 25:
                            openPlaybackPage();
                            break;
                        case 7:
                        case 4:
                        case 3:
                            openSettingsPage();
                            break;
                        case 14:
                        case 15:
                            openOblaVikDetail();
                            break;
                        case 41:
                            openDeviceDetail();
                            break;
                        default:
                            break;
                    }
                } else if (messageBean != null && messageBean.getMessageSubType().length > 0 &&
                        messageBean.getMessageType() == 11) {
                    // Robot messages use the same phone-call and jump-setting checks that chose
                    // the label in bindMessageContent: call, robot settings, or robot home.
                    int subType = messageBean.getMessageSubType()[0];
                    boolean isPhoneCall = MessageDateUtils.isPhoneCallMessage(messageBean.getMessageType(), subType);
                    boolean isRobotJumpSetting = MessageDateUtils.isRobotJumpSettingMessage(messageBean.getMessageType(), subType);
                    if (isPhoneCall) {
                        startCallAction(2);
                    } else if (isRobotJumpSetting) {
                        openIntegratedSettings();
                    } else {
                        openCloudDevice();
                    }
                } else if (messageBean != null && messageBean.getMessageType() == 12) {
                    if (messageBean.getMessageSubType()[0] == 140) {
                        openSolarSensorDetail(messageBean.getOblaVikSensorNumber());
                    }
                } else if (getString(StringRes.smartLockDevicePage).equals(subText)) {
                    DeviceInfo2 sourceDevice = devInfoService.getDevInfoByIdAndType(deviceIdLong, channelId, 0);
                    LaunchOptions options = new LaunchOptions();
                    options.setBaseInfo(true, sourceDevice.getMac(), 3);
                    RnPluginLauncher.openSmartLock(getActivity(), options);
                } else if (getString(StringRes.smartLockPushTips).equals(subText)) {
                    DeviceInfo2 sourceDevice = devInfoService.getDevInfoByIdAndType(deviceIdLong, channelId, 0);
                    LaunchOptions options = new LaunchOptions();
                    options.setBaseInfo(true, sourceDevice.getMac(), 6);
                    RnPluginLauncher.openSmartLock(getActivity(), options);
                } else if (getString(StringRes.userSetting).equals(subText)) {
                    String roleName = messageBean.getMessageExtend().getUserName();
                    if (!TextUtils.isEmpty(roleName)) {
                        LaunchOptions options = new LaunchOptions();
                        options.setDevModel(device.getDeviceModel());
                        options.setBaseInfo(true, device.getMac(), 21);
                        options.setRoleName(roleName);
                        RnPluginLauncher.openRouterFromFragment(this, options);
                    }
                }
            }
        } else if (ViewIds.pwdButton == id) {
            showChannelPwdDialog();
        } else if (ViewIds.guideText == id) {
            if (messageBean != null && messageBean.getMessageSubType().length > 0 &&
                    messageBean.getMessageType() == 2) {
                int subType = messageBean.getMessageSubType()[0];
                // Same subtype list that makes bindMessageContent show guideText. Smart locks open
                // their settings, with page 12 for subtypes 42 and 43 and page 4 for the rest;
                // other devices open by the message's guide type.
                if (subType == 26 || subType == 27 || subType == 28 || subType == 30 || subType == 31
                        || subType == 32 || subType == 33 || subType == 42 || subType == 43) {
                    DeviceInfo2 sourceDevice = devInfoService.getDevInfoByIdAndType(deviceIdLong, channelId, 0);
                    if (sourceDevice.isSmartLock()) {
                        if (subType == 42 || subType == 43) {
                            openSmartLockSetting(sourceDevice, 12);
                        } else {
                            openSmartLockSetting(sourceDevice, 4);
                        }
                    } else {
                        openGuideByType(messageBean.getGuideType());
                    }
                }
            }
        } else if (ViewIds.miniatureLayout == id) {
            // Tapping the miniature strip opens the device detail page at the message's device
            // time.
            if (getActivity() != null && messageBean != null) {
                openCloudStorage();
            }
        }
        MethodTrace.exit(24365);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MethodTrace.enter(23693);
        // The picture's matrix is reset once, and only while it is visible, before the base class
        // handles the new configuration.
        if (matrixImageView != null) {
            if (matrixImageView.getVisibility() == View.VISIBLE) {
                matrixImageView.resetOnce();
            }
        }
        super.onConfigurationChanged(newConfig);
        MethodTrace.exit(23693);
    }

    /**
     * Stops all background work tied to this page. This relies on initData having created the maps
     * and the handler. The key sets are copied into new HashSets before the maps are cleared at
     * the end, so the cancel calls get their own copies.
     */
    @Override
    public void onDestroy() {
        MethodTrace.enter(23690);
        super.onDestroy();
        // Cancelling the decoder and setting the queue to null makes any later showCachedFile call
        // for a GIF type return early.
        if (mediaDownloader != null) {
            mediaDownloader.cancel();
            mediaDownloader = null;
        }
        if (gifDecodeQueue != null) {
            gifDecodeQueue = null;
        }

        if (type == 1) {
            TPDownloadManager.INSTANCE.cancelHttpAndPlaybackRequests(new HashSet<>(downloadRequestMap.keySet()));
        } else {
            TPDownloadManager.INSTANCE.cancelMsgDownloadRequests(downloadRequestMap);
        }
        if (!downloadIdMap.isEmpty()) {
            TPDownloadManager.INSTANCE.cancelHttpRequests(new HashSet<>(downloadIdMap.values()));
        }
        // Undefined-message lookups were started with this shared tag in bindMessageContent, so
        // they are cancelled by tag rather than by id.
        messageManager.cancelReqsByTag(Collections.singletonList(UNDEFINED_MSG_REQ_TAG));
        // Removes every posted callback, including the 2-second delayed retry that refreshView can
        // schedule for recent messages.
        handler.removeCallbacksAndMessages(null);
        downloadRequestMap.clear();
        downloadIdMap.clear();
        MethodTrace.exit(23690);
    }

    /**
     * Clears the picture and frees the player together with the views. initPlayer can build a new
     * player later because videoReady stays true.
     */
    @Override
    public void onDestroyView() {
        MethodTrace.enter(23662);
        super.onDestroyView();
        logMessage("onDestroyView");
        matrixImageView.setImageBitmap(null);
        releasePlayer();
        MethodTrace.exit(23662);
    }

    /**
     * Sets the render view background to match the static full-screen background flag. It is
     * skipped when the host or render view is gone, or the fragment is detached.
     */
    @Override
    public void onDataLoaded() {
        MethodTrace.enter(24516);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            boolean isFullScreenBackground = MessageDetailActivity.isFullScreenBackground;
            if (renderView != null && !isDetached()) {
                renderView.setVideoBackgroundColor(ContextCompat.getColor(activity,
                        isFullScreenBackground ? ColorRes.fullScreenBackground : ColorRes.normalBackground));
            }
        }
        MethodTrace.exit(24516);
    }

    /**
     * Zooming with a touch on the player always enters full screen.
     */
    @Override
    public void onDoubleTouchZoom() {
        MethodTrace.enter(24477);
        MessageDetailActivity.isFullScreen = true;
        setupListeners();
        MethodTrace.exit(24477);
    }

    /**
     * The decoder result may come in off the main thread, so the load is moved to the UI thread.
     * Memory and disk caches are both off, so each result is loaded fresh from its path.
     */
    @Override
    public void onGifDecodeComplete(final GifDecodeBean bean) {
        MethodTrace.enter(24253);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.enter(23558);
                    TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance,
                            bean.getResultGifPath(), matrixImageView,
                            new TPImageLoaderOptions().setMemoryCache(false)
                                    .setDiskCache(false).setGif(true));
                    MethodTrace.exit(23558);
                }
            });
        }
        MethodTrace.exit(24253);
    }

    /**
     * Reports visibility to the tracking proxy before the base class runs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(24642);
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(24642);
    }

    /**
     * Enters full screen only when the reported zoom flag is false.
     */
    @Override
    public void onMatrixDoubleTap(boolean zoomed) {
        MethodTrace.enter(24483);
        if (!zoomed) {
            MessageDetailActivity.isFullScreen = true;
            setupListeners();
        }
        MethodTrace.exit(24483);
    }

    /**
     * Single taps on the picture toggle full screen, using the current flag.
     */
    @Override
    public void onMatrixSingleTap() {
        MethodTrace.enter(24479);
        switchFullScreen(MessageDetailActivity.isFullScreen);
        MethodTrace.exit(24479);
    }

    /**
     * Any touch on the picture enters full screen.
     */
    @Override
    public void onMatrixTouch() {
        MethodTrace.enter(24492);
        MessageDetailActivity.isFullScreen = true;
        setupListeners();
        MethodTrace.exit(24492);
    }

    /**
     * Reports the page as hidden to the tracking proxy.
     */
    @Override
    public void onPause() {
        MethodTrace.enter(24639);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(24639);
    }

    /**
     * Reports the page as shown to the tracking proxy.
     */
    @Override
    public void onResume() {
        MethodTrace.enter(24636);
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(24636);
    }

    /**
     * Single taps on the video toggle full screen, the same as a single tap on the picture.
     */
    @Override
    public void onSingleTapEvent() {
        MethodTrace.enter(24466);
        switchFullScreen(MessageDetailActivity.isFullScreen);
        MethodTrace.exit(24466);
    }

    /**
     * The player is released whatever the error code is. It is rebuilt the next time the page
     * becomes visible, because videoReady stays true.
     */
    @Override
    public void onVideoFinished(int errCode) {
        MethodTrace.enter(24463);
        releasePlayer();
        MethodTrace.exit(24463);
    }

    /**
     * Each progress tick moves to the next box group. From -1 the first tick shows group 0, and
     * later ticks cycle through the groups.
     */
    @Override
    public void onVideoProgressUpdate(long curTime, long totalTime) {
        MethodTrace.enter(24461);
        if (hasSmartBoxInfo()) {
            boxIndex++;
            updateSmartBoxInfo();
        }
        MethodTrace.exit(24461);
    }

    /**
     * Events from other players are ignored. Only the view from this fragment's own player is
     * kept, set up and attached.
     */
    @Override
    public void onVideoViewAdd(TPTextureGLRenderView view, TPMediaPlayerV2 mediaPlayer, int index) {
        MethodTrace.enter(24457);
        if (player != null) {
            if (player == mediaPlayer) {
                renderView = view;
                if (hasSmartBoxInfo()) {
                    // Only parcel-box data is drawn. boxIndex is reset so that the first progress
                    // tick on the new view starts at group 0.
                    renderView.setRenderSmartBoxConfig(new RenderSmartBoxConfig(true,
                            MessageDetailImageFragment::isParcelBoxData,
                            MessageDetailImageFragment::getSmartBoxRgba, true));
                    boxIndex = -1;
                }
                renderView.setScaleMode(1);
                if (getActivity() != null) {
                    int color = MessageDetailActivity.isFullScreenBackground ? ColorRes.fullScreenBackground
                            : ColorRes.normalBackground;
                    renderView.setVideoBackgroundColor(ContextCompat.getColor(getActivity(), color));
                }
                renderView.start();
                // The view is added only when it has no parent yet, because Android throws
                // IllegalStateException when adding a view that already has one.
                if (renderView.getParent() == null) {
                    frameLayout.addView(renderView);
                }
            }
        }
        MethodTrace.exit(24457);

    }

    @Override
    public void onVideoViewRemove() {
        MethodTrace.enter(24459);
        releaseVideoView();
        MethodTrace.exit(24459);
    }

    /**
     * Filter passed to RenderSmartBoxConfig. It returns true only for data of type ParcelBox.
     */
    public static Boolean isParcelBoxData(SmartData absData) {
        MethodTrace.enter(24559);
        Boolean smartData = absData.getSmartDataType() == SmartDataType.ParcelBox;
        MethodTrace.exit(24559);
        return smartData;
    }

    public static RGBA getSmartBoxRgba(SmartData absData) {
        return null;
    }

    /**
     * Loading starts only after the base class has created the view, because refreshView touches
     * the bound views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MethodTrace.enter(23655);
        super.onViewCreated(view, savedInstanceState);
        refreshView();
        MethodTrace.exit(23655);
    }

    /**
     * Treats a downloaded file as loaded, with no separate frame path list.
     */
    public final void loadFileWithType(String filePath, long mediaType, int fileType) {
        MethodTrace.enter(24137);
        onLoadSuccess(filePath, mediaType, fileType, null);
        MethodTrace.exit(24137);
    }

    /**
     * Records what was loaded and shows it. The long media type is narrowed to int for the field.
     * The host's bottom bar is then refreshed for this page's position.
     */
    public final void onLoadSuccess(String filePath, long mediaType, int fileType, ArrayList<String> imagePaths) {
        MethodTrace.enter(24142);
        selected = true;
        this.mediaType = (int) mediaType;
        this.fileType = fileType;
        this.filePath = filePath;
        logMessage("onLoadSuccess # filePath: " + filePath);
        showCachedFile(filePath, imagePaths, mediaType, true);
        if (getActivity() != null) {
            ((MessageDetailActivity) getActivity()).updateBottomOnPageChange(position);
        }
        MethodTrace.exit(24142);
    }

    /**
     * The argument is the current state, and the flag is set to its opposite. For example, a call
     * with true sets it to false and restores the default mode through refreshUI.
     */
    public void switchFullScreen(boolean fullScreen) {
        MethodTrace.enter(23767);
        MessageDetailActivity.isFullScreen = !fullScreen;
        if (MessageDetailActivity.isFullScreen) {
            setupListeners();
        } else {
            refreshUI();
        }
        MethodTrace.exit(23767);
    }

    /**
     * Clearing both request tags first makes any result still in flight from an earlier load fail
     * its id or tag check, so it is dropped.
     */
    public void refreshView() {
        MethodTrace.enter(23838);
        matrixImageView.setTag(117440511, null);
        messageImage.setTag(150994943, null);
        // Time-miniature messages on a host whose playback is disabled only show an error text.
        if (videoTypeTimeMiniature && isFullScreen()) {
            hideAllViews();
            TPViewUtils.setVisibility(View.VISIBLE, contentText);
            TPViewUtils.setText(contentText, getString(StringRes.openErrorTips));
            MethodTrace.exit(23838);
            return;
        }

        // Call-record path. The callback's first two arguments become postDownloadStatus's status
        // and errorCode. A negative request id is passed straight to onLoadFail as the reason, and
        // a cached file is shown at once as an image.
        if (type == 1 && callRecord != null) {
            hideAllViews();
            loadingLayout.setVisibility(View.VISIBLE);
            DownloadResponseBean responseBean = TPDownloadManager.INSTANCE.requestAesPhotoNoKey(
                    callRecord.getPath(), (type, status, req, path, id) -> {
                        postDownloadStatus(type, status, req, path, id);
                    });
            long requestId = responseBean.getReqId();
            logMessage("download resource: requestId = " + requestId);
            if (responseBean.getReqId() < 0) {
                onLoadFail(responseBean.getReqId());
            } else if (responseBean.isExistInCache()) {
                loadDownloadedFile(responseBean.getCachePath(), 2, 0);
            } else {
                matrixImageView.setTag(117440511, requestId);
                downloadRequestMap.put(requestId, 0);
            }
            MethodTrace.exit(23838);
            return;
        }

        if (messageBean == null) {
            MethodTrace.exit(23838);
            return;
        }
        // The tag under key 134217727 holds the playable resource id chosen for this message.
        TPLog.d(TAG, messageBean.toResourcesString() + "; ActualResId = " + getPlayableResource());
        matrixImageView.setTag(134217727, getPlayableResource());
        // These message types have no media to download. They show an icon, a text and actions
        // built by bindMessageContent.
        if (messageBean.getMessageType() == 2
                || messageBean.getMessageType() == 16
                || MessageDateUtils.isLocalContentMessage(messageBean.getMessageType(), messageBean.getMessageSubType())
                || messageBean.isSolarSensorMessage()
                || MessageDateUtils.isSmartLockLocalContentMessage(device.isSmartLock(), messageBean.getMessageType(),
                messageBean.getMessageSubType())
                || messageBean.getMessageType() == 11
                || messageBean.getMessageType() == 13
                || messageBean.getMessageType() == 22) {
            hideAllViews();
            bindMessageContent();
        } else if (messageBean.getMessageType() == 1
                || messageBean.getMessageType() == 12) {
            hideAllViews();
            loadingLayout.setVisibility(View.VISIBLE);
            long requestId = messageManager.downloadMsgResource(deviceIdLong, 0, channelId, messageBean,
                    getTsResource(), getVideoResource(),
                    new MsgResourceDownloadCallback() {
                        @Override
                        public void onDownload(int status, String filePath, int mediaType, int subType, long requestId) {
                            MethodTrace.enter(23354);
                            // Callbacks are moved onto the main handler. When refreshView runs on
                            // the main thread, the posted check runs after it returns, so the
                            // request id tag set below is already in place.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    MethodTrace.enter(23335);
                                    // The map entry is removed and the download released for every
                                    // result, even one whose id no longer matches the page.
                                    if (downloadRequestMap.containsKey(requestId)) {
                                        downloadRequestMap.remove(requestId);
                                        TPDownloadManager.INSTANCE.deInitMsgDownload(requestId);
                                    }
                                    if (getActivity() == null || getActivity().isDestroyed()) {
                                        MethodTrace.exit(23335);
                                        return;
                                    }
                                    // A missing tag counts as id 0. A result for any other id is
                                    // ignored, because a newer refresh has replaced it.
                                    long currentId = matrixImageView.getTag(117440511) == null ? 0 : (long) matrixImageView
                                            .getTag(117440511);
                                    if (currentId == requestId) {
                                        if (status >= 0) {
                                            loadDownloadedFile(filePath, mediaType, subType);
                                        } else {
                                            // For other failures: if the message device time is
                                            // within 60000 ms of now, the page retries every 2000
                                            // ms until that window has passed. For example, a
                                            // message 55 s old gets about three retries before
                                            // onLoadFail. If messageBean is null, nothing happens.
                                            if (status == -24 || status == -19) {
                                                onLoadFail(status);
                                            } else if (messageBean != null) { //未知失败，一分钟内则稍后刷新
                                                long currentCalendar = System.currentTimeMillis();
                                                if (currentCalendar - messageBean.devTime < 60 * 1000) {
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            MethodTrace.enter(23298);
                                                            refreshView();
                                                            MethodTrace.exit(23298);
                                                        }
                                                    }, 2000);
                                                } else {
                                                    onLoadFail(status);
                                                }
                                            }
                                        }
                                    }
                                    MethodTrace.exit(23335);
                                }
                            });
                            MethodTrace.exit(23354);
                        }

                        // Parcel-box text replaces smartBoxInfos with newly parsed groups. The
                        // host buttons are refreshed on the main handler only when at least one
                        // group was found.
                        @Override
                        public void onGetExtraParam(String msgsid, String getParcelBoxContent, String getParcelBoxFilePath, boolean isAlllCallback, boolean hasParcelBoxResource) {
                            MethodTrace.enter(23377);
                            logMessage("onDownload extra Param srcTag：" + msgsid + ", getParcelBoxContent：" + getParcelBoxContent + ", getParcelBoxFilePath：" + getParcelBoxFilePath + ", hasParcelBox:" + hasParcelBoxResource + ", isFinished:" + isAlllCallback);
                            if (!TextUtils.isEmpty(getParcelBoxContent)) {
                                smartBoxInfos = SmartDataUtilsKt.buildParcelBoxGroups(getParcelBoxContent, SmartDataType.ParcelBox);
                                if (!smartBoxInfos.isEmpty()) {
                                    handler.post(() -> refreshAfterDownload());
                                }
                            }
                            MethodTrace.exit(23377);
                        }

                        // Updates the host's extra buttons, which depend on the box groups, but
                        // only while the host detail page is active.
                        private void refreshAfterDownload() {
                            MethodTrace.enter(23385);
                            if (isHostDetailActive() && getActivity() instanceof MessageDetailActivity) {
                                ((MessageDetailActivity) getActivity()).updateDalraNiaVisibility();
                                ((MessageDetailActivity) getActivity()).updateAiButton();
                            }
                            MethodTrace.exit(23385);

                        }
                    });
            // Stores the request id as the current one and tracks it so onDestroy can cancel it.
            logMessage("download resource: requestId = " + requestId);
            matrixImageView.setTag(117440511, requestId);
            downloadRequestMap.put(requestId, 0);
        }
        MethodTrace.exit(23838);
    }

    /**
     * Releases the player and sets it to null, so initPlayer can make a new one.
     */
    public final void releasePlayer() {
        MethodTrace.enter(24500);
        if (player != null) {
            player.release();
            player = null;
        }
        MethodTrace.exit(24500);
    }

    /**
     * Hands frameLayout to the render view so it can take itself out of it.
     */
    public final void releaseVideoView() {
        MethodTrace.enter(24502);
        if (renderView != null) {
            renderView.release(frameLayout);
        }
        MethodTrace.exit(24502);
    }

    /**
     * Sends the new channel password under DEV_REQ_TAG. onLoading shows the host spinner, and
     * onFinish sends the result code to onChannelPwdUpdated, which hides it.
     */
    public final void updateRemoteChannelPwd(String pwd, DeviceInfo2 verifyInfo) {
        MethodTrace.enter(24200);
        ServiceLocator.INSTANCE.getDeviceSettingService().devReqSetStringTagged(verifyInfo.getCloudDeviceID(), 0,
                channelId, pwd,
                new SimpleCallback() {
                    @Override
                    public void onFinish(int errorCode) {
                        MethodTrace.enter(23503);
                        onChannelPwdUpdated(pwd, verifyInfo, errorCode);
                        MethodTrace.exit(23503);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.enter(23499);
                        if (getActivity() instanceof CommonBaseActivity) {
                            ((CommonBaseActivity) getActivity()).showLoading("");
                        }
                        MethodTrace.exit(23499);
                    }
                }, DEV_REQ_TAG);
        MethodTrace.exit(24200);
    }

    /**
     * Resets the page before a new state is shown. guideText and linkText are not in this list, so
     * they keep the visibility they had.
     */
    public final void hideAllViews() {
        MethodTrace.enter(24094);
        TPViewUtils.setVisibility(View.GONE, actionText, contentText, secondaryActionText, pwdButton, loadingLayout,
                messageImage, matrixImageView, frameLayout, miniatureLayout);
        MethodTrace.exit(24094);
    }

    public final void showCachedFile(String filePath, ArrayList<String> imagePaths, long mediaType, boolean autoPlay) {
        MethodTrace.enter(24176);
        logMessage("showCachedFile # filePath: " + filePath);
        hideAllViews();
        // Video: the container is shown and the player is made. Playback starts at once only if
        // the host detail page is active and autoPlay is set. The miniature strip is shown only
        // for time-miniature messages.
        if (mediaType == 1L) {
            videoReady = true;
            TPViewUtils.setVisibility(View.VISIBLE, frameLayout);
            initPlayer();
            if (isHostDetailActive() && autoPlay) {
                logMessage("showCachedFile: mPlayer.play()");
                player.play(false);
            }
            TPViewUtils.setVisibility(messageBean != null && messageBean.isTimeMiniatureMessage()
                    ? View.VISIBLE : View.GONE, miniatureLayout);
        } else if (mediaType == 3L) {
            matrixImageView.setVisibility(View.VISIBLE);
            // A finished GIF is looked up by the MD5 of the file path. If it exists, it is shown
            // directly and no decoding is needed.
            String gifPath = UiHelper.getCachedGifPath(TPEncryptUtils.getMD5Str(filePath));
            if (gifPath != null && !gifPath.isEmpty()) {
                TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, gifPath, matrixImageView,
                        new TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false).setGif(true));
            } else {
                // 分帧图片按序号拼出路径，交给解码队列合成 gif
                ArrayList<String> framePaths = new ArrayList<>();
                // For example, "/x/y" gives the frames "/x/y_1" to "/x/y_5" in that order.
                framePaths.add(filePath + "_1");
                framePaths.add(filePath + "_2");
                framePaths.add(filePath + "_3");
                framePaths.add(filePath + "_4");
                framePaths.add(filePath + "_5");
                TPLIFOBlockingDeque<GifDecodeEvent> queue = gifDecodeQueue;
                if (queue == null) {
                    MethodTrace.exit(24176);
                    return;
                }
                GifDecodeQueueKt.enqueueDecode(queue, new GifDecodeBean(filePath, "", -1, 2, framePaths));
            }
        } else if (mediaType == 4L) {
            matrixImageView.setVisibility(View.VISIBLE);
            String gifPath = UiHelper.getCachedGifPath(TPEncryptUtils.getMD5Str(filePath));
            if (gifPath != null && !gifPath.isEmpty()) {
                TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, gifPath, matrixImageView,
                        new TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false).setGif(true));
            } else {
                TPLIFOBlockingDeque<GifDecodeEvent> queue = gifDecodeQueue;
                if (queue == null) {
                    MethodTrace.exit(24176);
                    return;
                }
                GifDecodeQueueKt.enqueueDecode(queue, new GifDecodeBean(filePath, "", -1, 2, imagePaths));
            }
        } else {
            // Any other media type is a still image, loaded without memory or disk cache.
            matrixImageView.setVisibility(View.VISIBLE);
            TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, filePath, matrixImageView,
                    new TPImageLoaderOptions().setDiskCache(false).setMemoryCache(false));
        }
        MethodTrace.exit(24176);
    }

    /**
     * Shows the cloud-storage button with a playback button next to it. onClick matches these
     * labels by their text.
     */
    public final void showCloudStorageHint() {
        MethodTrace.enter(24136);
        actionText.setVisibility(View.VISIBLE);
        actionText.setText(getString(StringRes.cloudStorage));
        secondaryActionText.setVisibility(View.VISIBLE);
        secondaryActionText.setText(getString(StringRes.viewPlayback));
        MethodTrace.exit(24136);
    }

    /**
     * Opens the smart lock plugin for the given device on the page given by pageType.
     */
    public final void openSmartLockSetting(DeviceInfo2 devInfo, int pageType) {
        MethodTrace.enter(24393);
        LaunchOptions options = new LaunchOptions();
        options.setBaseInfo(true, devInfo.getMac(), pageType);
        RnPluginLauncher.openSmartLock(getActivity(), options);
        MethodTrace.exit(24393);
    }

    /**
     * Guide type 3 opens an activity and needs a host. Every other guide type opens a fragment and
     * passes the guide type along.
     */
    public final void openGuideByType(int guideType) {
        MethodTrace.enter(24402);
        if (guideType == 3) {
            if (getActivity() != null) {
                ServiceLocator.INSTANCE.getDeviceSettingService().startActivityLongIntsB(getActivity(), deviceIdLong, 0, channelId);
            }
        } else {
            ServiceLocator.INSTANCE.getDeviceSettingService().startFragmentLongFive(this, deviceIdLong, 0, channelId, guideType);
        }
        MethodTrace.exit(24402);
    }

    /**
     * Picks the device detail page by device kind: robot, router, smart lock, charging station, or
     * the standard settings page. The standard page uses tab 1402 for sub type 7 and tab 14
     * otherwise.
     */
    public final void openDeviceDetail() {
        MethodTrace.enter(24434);
        if (getActivity() != null) {
            if (device.isRobot()) {
                ServiceLocator.INSTANCE.getRobotService().startRobotFragmentWith(getActivity(), this, 13,
                        device.getDevID(), device.getChannelID(), 0);
            } else if (device.isCloudRouter() || device.isSmbRouter()) {
                LaunchOptions options = new LaunchOptions();
                options.setDevModel(device.getDeviceModel());
                options.setBaseInfo(true, device.getMac(), 9);
                RnPluginLauncher.openRouterFromFragment(this, options);
            } else if (device.isSmartLock()) {
                LaunchOptions options = new LaunchOptions();
                options.setBaseInfo(true, device.getMac(), 11);
                RnPluginLauncher.openSmartLockFromFragment(this, options);
            } else if (device.isChargingStation()) {
                LaunchOptions options = new LaunchOptions();
                options.setBaseInfo(true, device.getMac(), 11);
                RnPluginLauncher.openChargeFromFragment(this, options);
            } else {
                int tabIndex = device.getSubType() == 7 ? 1402 : 14;
                ServiceLocator.INSTANCE.getDeviceSettingService().startSettingActivityWithBundleBool(getActivity(), this,
                        device.getDeviceID(), channelId, 0, tabIndex, null);
            }
        }
        MethodTrace.exit(24434);
    }


    /**
     * Opens the robot settings page for this channel; it needs an attached host.
     */
    public final void openIntegratedSettings() {
        MethodTrace.enter(24414);
        if (getActivity() != null) {
            ServiceLocator.INSTANCE.getRobotService().startRobotSettingActivity(getActivity(), device.getDevID(), channelId, 0);
        }
        MethodTrace.exit(24414);
    }

    /**
     * Opens the robot cleaning page for this device and channel, passing whether the device is
     * online.
     */
    public final void openCloudDevice() {
        MethodTrace.enter(24403);
        ServiceLocator.INSTANCE.getRobotService().startRobotCleanFragment(this, device.getCloudDeviceID(),
                device.getDevID(), channelId, 0,
                null, device.isOnline());
        MethodTrace.exit(24403);
    }

    /**
     * Starts robot pairing with the guide pair chosen in onClick.
     */
    public final void applyMessageAction(Pair<Integer, String> userRnInfo) {
        MethodTrace.enter(24410);
        if (getActivity() != null) {
            ServiceLocator.INSTANCE.getRobotService().startRobotPairing(getActivity(),
                    this, device.getDevID(), channelId, 0, userRnInfo);
        }
        MethodTrace.exit(24410);
    }

    /**
     * Opens a robot page by the given type; onClick passes 2 for phone-call messages.
     */
    public final void startCallAction(int type) {
        MethodTrace.enter(24407);
        if (getActivity() != null) {
            ServiceLocator.INSTANCE.getRobotService().startRobotFragmentWith(getActivity(), this,
                    type, device.getDevID(), channelId, 0);
        }
        MethodTrace.exit(24407);
    }


    /**
     * Opens the OblaVik detail page for this device and channel.
     */
    public final void openOblaVikDetail() {
        MethodTrace.enter(24382);
        if (getActivity() != null) {
            ServiceLocator.INSTANCE.getDeviceSettingService().startActivityWithFragment(getActivity(), this, 0,
                    deviceIdLong, channelId, 0, device.isOblaVik());
        }
        MethodTrace.exit(24382);
    }

    /**
     * The page result is shown as a toast on the host. The lambda returns null to fit the Kotlin
     * function type.
     */
    public final void openSolarSensorDetail(int sensorNumber) {
        MethodTrace.enter(24387);
        MessageDetailActivity activity = (MessageDetailActivity) getActivity();
        if (activity != null) {
            ServiceLocator.INSTANCE.getDeviceSettingService().startPageWithCallback(activity.getCoroutineScope(), getActivity(),
                    this, sensorNumber, device.getCloudDeviceID(), deviceIdLong, channelId, 0, (it) -> {
                        MethodTrace.enter(24562);
                        activity.showToast(it);
                        MethodTrace.exit(24562);
                        return null;
                    });
        }
        MethodTrace.exit(24387);
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached, so this must
     * only run from live UI events.
     */
    public final void openSettingsPage() {
        MethodTrace.enter(24377);
        ((MessageDetailActivity) requireActivity()).sendDeviceCommand(deviceIdLong, channelId);
        MethodTrace.exit(24377);
    }

    /**
     * Dual doorbell devices open playback with channel -1; all others use this page's channel.
     */
    public final void openPlaybackPage() {
        MethodTrace.enter(24374);
        int entryChannelId = device.isDoorbellDualDevice() ? -1 : channelId;
        ((MessageDetailActivity) requireActivity()).retryCollectPlayback(deviceIdLong, entryChannelId);
        MethodTrace.exit(24374);
    }


    /**
     * Asks for a new channel password. The help link is shown only when the parent device under
     * the channel supports changing it by verification and the verified device is not marked as
     * others.
     */
    public final void showChannelPwdDialog() {
        MethodTrace.enter(24192);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(24192);
            return;
        }
        ChannelInfo currentChannel = device.getChannelBeanByID(channelId);
        DeviceInfo2 parentDevice = currentChannel != null ? devInfoService.getDevInfoById(
                currentChannel.getDeviceIdUnderChannel(), 0) : null;
        DeviceInfo2 verifyInfo = devInfoService.getDevInfoByIdAndType(deviceIdLong, channelId, 0);
        CommonWithPicEditTextDialog dialog = CommonWithPicEditTextDialog.newInstanceWithHelp(
                getString(StringRes.channelPwdTitle), true,
                false, 4, getString(StringRes.channelPwdTitle),
                getString(StringRes.channelPwdForgot), parentDevice != null
                        && parentDevice.isSupportVerificationChangePwd() && !verifyInfo.isOthers());
        dialog.setOnConfirmClickListener(new PicEditTextDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(PicEditTextDialog clickedDialog) {
                MethodTrace.enter(23489);
                // The local dialog variable shadows the field. Its text is read after the dismiss
                // and sent as the new password.
                clickedDialog.dismiss();
                updateRemoteChannelPwd(dialog.getEditText().getText(), verifyInfo);
                MethodTrace.exit(23489);
            }
        }).setOnJumpClickListener(new PicEditTextDialog.OnJumpClickListener() {
            @Override
            public void onJumpClick(PicEditTextDialog dialog) {
                MethodTrace.enter(23474);
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.exit(23474);
                    return;
                }
                if (parentDevice != null) {
                    ServiceLocator.INSTANCE.getDeviceSettingService().startActivityStringInts(getActivity(),
                            parentDevice.getCloudDeviceID(), -1, 0);
                    // Saves the clicked dialog in the field so onActivityResult can close it when
                    // the user returns from the parent device page.
                    MessageDetailImageFragment.this.dialog = dialog;
                }
                MethodTrace.exit(23474);
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), TAG);
        MethodTrace.exit(24192);
    }

    /**
     * On 0, the device is read again, the group flag is set, and the button turns normal. On
     * -20571 for a camera display channel whose device supports shadow, a wake-up dialog is shown
     * whose positive action resends the same password. Every other case shows the wrong-password
     * tips.
     */
    public final void onChannelPwdUpdated(String pwd, DeviceInfo2 verifyInfo, int channelErrorCode) {
        MethodTrace.enter(24219);
        if (getActivity() instanceof CommonBaseActivity) {
            ((CommonBaseActivity) getActivity()).dismissLoading();
        }
        if (channelErrorCode == 0) {
            device = devInfoService.getDevInfoByIdAndType(deviceIdLong, channelId, 0);
            ServiceLocator.INSTANCE.getDeviceSettingService().setDeviceGroupFlag(true, device.getDevID());
            updateChannelPwdButton();
        } else if (device.isCameraDisplay() && channelId != -1 &&
                channelErrorCode == -20571) {
            ChannelInfo id = device.getChannelBeanByID(channelId);
            if (id != null) {
                DeviceInfo2 deviceInfo = devInfoService.getDevInfoByIdAndType(id.getDeviceIdUnderChannel(), channelId, 0);
                if (deviceInfo.isSupportShadow()) {
                    showDoorbellDialog(deviceInfo, () -> {
                        MethodTrace.enter(24578);
                        updateRemoteChannelPwd(pwd, verifyInfo);
                        Unit result = Unit.INSTANCE;
                        MethodTrace.exit(24578);
                        return result;
                    });
                    MethodTrace.exit(24219);
                    return;
                }
            }
            showTipsDialog();
        } else {
            showTipsDialog();
        }
        MethodTrace.exit(24219);
    }

    /**
     * In the error state the button is clickable and opens the password dialog. In the normal
     * state its listener is removed, so clicks do nothing.
     */
    public final void updateChannelPwdButton() {
        MethodTrace.enter(23857);
        ChannelInfo channelInfo = device.getChannelBeanByID(channelId);
        boolean hasError = channelInfo != null && channelInfo.isChannelPwdError();
        Context context = getContext();
        if (hasError) {
            if (context != null) {
                pwdButton.setBackground(ContextCompat.getDrawable(context, ImageResIds.pwdButtonErrorBg));
            }
            // This is TextView.setText(int), so the resource id is resolved to its string.
            pwdButton.setText(StringRes.channelPwdError);
            pwdButton.setOnClickListener(this);
        } else {
            if (context != null) {
                pwdButton.setBackground(ContextCompat.getDrawable(context, ImageResIds.pwdButtonNormalBg));
            }
            pwdButton.setText(StringRes.channelPwdNormal);
            pwdButton.setOnClickListener(null);
        }
        MethodTrace.exit(23857);
    }

    /**
     * Picks the tips variant from the device: spyhole, sub type 11 or sub type 12. Any other
     * device gets no dialog, so the password is not retried.
     */
    public final void showDoorbellDialog(DeviceInfo2 deviceInfo, Function0<Unit> onPositiveClick) {
        MethodTrace.enter(24239);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(24239);
            return;
        }
        DoorbellType type;
        if (deviceInfo.isSpyholeDoorbell()) {
            type = DoorbellType.SPYHOLE_DOORBELL;
        } else if (deviceInfo.getSubType() == 11) {
            type = DoorbellType.DRY_DOORBELL;
        } else if (deviceInfo.getSubType() == 12) {
            type = DoorbellType.SMART_LOCK;
        } else {
            MethodTrace.exit(24239);
            return;
        }

        AppUtils.showWakeUpTipsByType(getActivity().getSupportFragmentManager(), TAG, type, onPositiveClick, null,
                () -> openDoorbellDevice(deviceInfo));
        MethodTrace.exit(24239);
    }

    /**
     * Opens setup for the whole device when this is not a camera display channel. Otherwise smart
     * locks open the plugin for the current home, and other devices open device add for the
     * channel's device.
     */
    private Unit openDoorbellDevice(DeviceInfo2 deviceInfo) {
        MethodTrace.enter(24577);
        if (!device.isCameraDisplay() || channelId == -1) {
            ServiceLocator.INSTANCE.getDeviceAddActivity().startDeviceAddFromFragment(this, 0, device.getDeviceID());
        } else {
            ChannelInfo channelInfo = device.getChannelBeanByID(channelId);
            if (channelInfo != null) {
                if (deviceInfo.isSmartLock()) {
                    LaunchOptions launchOptions = new LaunchOptions();
                    launchOptions.setDevModel(deviceInfo.getDeviceModel());
                    launchOptions.setBaseInfo(true, deviceInfo.getMac(), 2);
                    launchOptions.setHomeId(ServiceLocator.INSTANCE.getDeviceListService().getCurrentHomeId());
                    RnPluginLauncher.openSmartLockFromFragment(this, launchOptions);
                } else {
                    ServiceLocator.INSTANCE.getDeviceAddActivity().startDeviceAddFromFragment(this, 0, deviceInfo.getDeviceID());
                }

            }
        }
        Unit result = Unit.INSTANCE;
        MethodTrace.exit(24577);
        return result;
    }

    /**
     * Wrong-password tips. Button 2 opens the password dialog again, so the user can retry until
     * it succeeds or they press cancel.
     */
    public final void showTipsDialog() {
        MethodTrace.enter(24249);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(24249);
            return;
        }
        TipsDialog.newInstance(getString(StringRes.channelPwdWrongTips), null,
                        true, false)
                .addButton(1, getString(StringRes.cancel))
                .addButton(2, getString(StringRes.reenterPwd))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int type, TipsDialog dialog) {
                        MethodTrace.enter(23541);
                        dialog.dismiss();
                        if (type == 2) {
                            showChannelPwdDialog();
                        }
                        MethodTrace.exit(23541);
                    }
                })
                .show(getActivity().getSupportFragmentManager(), TAG);
        MethodTrace.exit(24249);
    }

    /**
     * Moves the result onto the main handler and reorders the arguments. The last lambda argument
     * becomes the id that handleDownloadStatus compares with the tag.
     */
    private void postDownloadStatus(int status, int errorCode, long requestId, String filePath, long downloadId) {
        MethodTrace.enter(24596);
        handler.post(() -> {
            handleDownloadStatus(status, downloadId, errorCode, filePath);
        });
        MethodTrace.exit(24596);
    }

    private void handleDownloadStatus(int status, long downloadId, int errorCode, String filePath) {
        MethodTrace.enter(24603);
        // Statuses 5 and 6 end the download, and only 5 with a non-negative error code shows the
        // photo; anything else fails with the error code. Status 7 only drops the map entry.
        if (status == 5 || status == 6) {
            Activity activity = getActivity();
            if (activity == null || activity.isDestroyed()) {
                MethodTrace.exit(24603);
                return;
            }
            long currentId = matrixImageView.getTag(117440511) != null ? (long) matrixImageView
                    .getTag(117440511) : 0;
            if (currentId == downloadId) {
                if (errorCode >= 0 && status != 6) {
                    loadDownloadedFile(filePath, 2, 0);
                } else {
                    this.onLoadFail(errorCode);
                }
            }
        } else if (status == 7) {
            downloadRequestMap.remove(downloadId);
        }
        MethodTrace.exit(24603);
    }

    /**
     * Builds the icon-and-text page for messages with no media. The local variable type, the first
     * sub type, shadows the field of the same name. Nothing is shown beyond the two views when the
     * message is missing or has no sub type.
     */
    public final void bindMessageContent() {
        MethodTrace.enter(24056);
        selected = false;
        contentText.setVisibility(View.VISIBLE);
        messageImage.setVisibility(View.VISIBLE);
        DeviceInfo2 devInfo = devInfoService.getDevInfoByIdAndType(deviceIdLong, channelId, 0);
        // The device type passed to the icon lookup is 2, except for channel -1 on special
        // devices. For example, a whole NVR gives 3 and a charging station gives 26.
        int deviceType = 2;
        if (channelId == -1) {
            if (devInfo.isOblaVik()) {
                deviceType = 5;
            } else if (devInfo.isCameraDisplay()) {
                deviceType = 4;
            } else if (devInfo.isNVR()) {
                deviceType = 3;
            } else if (devInfo.isChargingStation()) {
                deviceType = 26;
            }
        }

        if (messageBean == null) {
            MethodTrace.exit(24056);
            return;
        }
        int messageType = messageBean.getMessageType();
        int[] messageSubType = messageBean.getMessageSubType();
        if (messageSubType.length == 0) {
            MethodTrace.exit(24056);
            return;
        }
        int type = messageSubType[0];
        int iconRes = MessageDateUtils.getIconResId(messageType, messageSubType, 1, deviceType);
        // When the extension is valid, the content is fetched from the cloud and
        // showUndefinedMessage fills in the text and image. The local text and icon are then
        // skipped.
        boolean needDownload = messageManager.isMessageExtendValid(messageType, type, messageBean.getMessageExtend());
        if (needDownload) {
            hideAllViews();
            TPViewUtils.setVisibility(View.VISIBLE, loadingLayout);
            messageManager.reqGetUndefinedMsg(messageType,
                    type,
                    UNDEFINED_MSG_REQ_TAG,
                    (pHasError, pCloudMsgBean) -> showUndefinedMessage(pHasError, pCloudMsgBean));
        } else {
            messageImage.setImageResource(iconRes);
        }
        adjustImageLayoutSize();
        boolean isDirectDevice = devInfo.getType() == 1 && channelId != -1;
        // Smart lock content messages of type 1 get their own fixed texts and links and return
        // early, before the type 2 action rules below.
        if (MessageDateUtils.isSmartLockContentMessage(devInfo.isSmartLock(), messageBean.getMessageType(),
                messageBean.getMessageSubType()) && messageBean.getMessageType() == 1) {
            String description;
            switch (type) {
                case 42:
                    description = requireContext().getString(StringRes.smartLockContent42);
                    // Subtype 42 shows a clickable phone link through dialSpan. Subtype 43 shows
                    // the link text as plain, not clickable.
                    SpannableString linkOptimization = StringUtils.setClickString(dialSpan, StringRes.smartLockLink42,
                            StringRes.smartLockLinkClickable42, requireContext(), ColorRes.linkText, null);
                    linkText.setVisibility(View.VISIBLE);
                    linkText.setText(linkOptimization);
                    break;
                case 43:
                    description = requireContext().getString(StringRes.smartLockContent43);
                    String linkPhone = requireContext().getString(StringRes.smartLockLink43);
                    linkText.setVisibility(View.VISIBLE);
                    linkText.setText(linkPhone);
                    break;
                case 48:
                    description = messageBean.getContent();
                    actionText.setVisibility(View.VISIBLE);
                    actionText.setText(getString(StringRes.smartLockDevicePage));
                    break;
                case 53:
                    description = messageBean.getContent();
                    actionText.setVisibility(View.VISIBLE);
                    actionText.setText(getString(StringRes.smartLockPushTips));
                    break;
                case 56:
                    description = requireContext().getString(StringRes.smartLockContent56);
                    break;
                case 57:
                    description = requireContext().getString(StringRes.smartLockContent57);
                    break;
                case 67:
                    description = requireContext().getString(StringRes.smartLockContent67);
                    break;
                case 68:
                    description = requireContext().getString(StringRes.smartLockContent68);
                    break;
                default:
                    description = messageBean.getContent();
                    break;
            }
            contentText.setText(description);
            // LinkMovementMethod is needed for the click spans in either view to receive taps.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            linkText.setMovementMethod(LinkMovementMethod.getInstance());
            MethodTrace.exit(24056);
            return;
        }

        String content = MessageDateUtils.getMessageContent(messageType, messageSubType, messageBean.getTime(),
                messageBean.getDisk(), getActivity(), isDirectDevice, messageBean.getMsgComment(),
                devInfo, channelId, messageBean.getMessageExtend());

        if (!needDownload) {
            contentText.setText(content);

        }

        // Type 2 labels set here are read back by text in onClick. For example, subtype 2 gets
        // viewEvent plus a viewPlayback button, and its text is highlighted by keyword.
        if (messageBean.getMessageType() == 2) {
            switch (type) {
                case 25:
                case 1:
                case 6:
                    actionText.setVisibility(View.VISIBLE);
                    actionText.setText(getString(StringRes.viewPlayback));
                    break;
                case 41:
                    actionText.setVisibility(View.VISIBLE);
                    actionText.setText(getString(StringRes.deviceDetail));
                    break;
                case 2:
                    if (getActivity() != null) {
                        contentText.setText(KeyWordUtils.matcherSearchKeyWord(
                                ContextCompat.getColor(getActivity(), ColorRes.highlightText), content,
                                getString(StringRes.highlightKeyword)));
                    }
                    actionText.setVisibility(View.VISIBLE);
                    actionText.setText(getString(StringRes.viewEvent));
                    secondaryActionText.setVisibility(View.VISIBLE);
                    secondaryActionText.setText(getString(StringRes.viewPlayback));
                    break;
                case 3:
                case 7:
                    actionText.setVisibility(View.VISIBLE);
                    actionText.setText(getString(StringRes.openSettings));
                    break;
                case 4:
                    if (getActivity() != null) {
                        contentText.setText(KeyWordUtils.matcherSearchKeyWord(
                                ContextCompat.getColor(getActivity(), ColorRes.highlightText), content,
                                getString(StringRes.highlightKeyword)));
                    }
                    actionText.setVisibility(View.VISIBLE);
                    actionText.setText(getString(StringRes.viewEvent));
                    secondaryActionText.setVisibility(View.VISIBLE);
                    secondaryActionText.setText(getString(StringRes.openSettings));
                    break;
                case 5:
                    // Add-device is offered only for channels that are not direct devices and
                    // devices whose type is not 26.
                    if (!isDirectDevice && devInfo.getType() != 26) {
                        actionText.setVisibility(View.VISIBLE);
                        actionText.setText(getString(StringRes.addDevice));
                    }
                    break;
                // Shows the channel password button and sets its state and listener from the
                // channel's error flag.
                case 13:
                    pwdButton.setVisibility(View.VISIBLE);
                    updateChannelPwdButton();
                    break;
                case 14:
                case 15:
                    actionText.setVisibility(View.VISIBLE);
                    actionText.setText(getString(StringRes.viewDetail));
                    break;
                default:
                    break;
            }
            // Guide text for battery and smart lock subtypes. The device kind picks a default, and
            // a non-zero guide type from 1 to 5 in the message overrides it. For example, guide
            // type 3 on a smart lock subtype 30 shows guideType3.
            if (type == 26 || type == 27 || type == 28 || type == 30 || type == 31 || type == 32 || type == 33
                    || type == 42 || type == 43) {
                String guide;
                if (devInfo.isBatteryDoorbell()) {
                    guide = getString(StringRes.batteryGuide);
                } else if (devInfo.isSmartLock()) {
                    boolean isLinkType = type == 42 || type == 43;
                    if (type == 30 || type == 31 || type == 32 || type == 33) {
                        guide = getString(StringRes.smartLockGuide30);
                    } else if (isLinkType) {
                        guide = getString(StringRes.batteryGuide);
                    } else {
                        guide = getString(StringRes.smartLockGuide);
                    }
                } else {
                    guide = "";
                }
                int guideType = messageBean.getGuideType();
                if (guideType == 1) {
                    guide = getString(StringRes.batteryGuide);
                } else if (guideType == 2) {
                    guide = getString(StringRes.guideType2);
                } else if (guideType == 3) {
                    guide = getString(StringRes.guideType3);
                } else if (guideType == 4) {
                    guide = getString(StringRes.guideType2);
                } else if (guideType == 5) {
                    guide = getString(StringRes.batteryGuide);
                }
                if (guide.isEmpty()) {
                    guideText.setVisibility(View.GONE);
                } else {
                    guideText.setVisibility(View.VISIBLE);
                    guideText.setText(guide);
                }
            }
        } else if (messageBean.getMessageType() == 11) {
            actionText.setVisibility(View.VISIBLE);
            boolean isPhoneCall = MessageDateUtils.isPhoneCallMessage(messageBean.getMessageType(), type);
            boolean isRobotJumpSetting = MessageDateUtils.isRobotJumpSettingMessage(messageBean.getMessageType(), type);
            if (isPhoneCall) {
                actionText.setText(getString(StringRes.robotCall));
            } else if (isRobotJumpSetting) {
                actionText.setText(getString(StringRes.robotSetting));
            } else {
                actionText.setText(getString(StringRes.robotHome));
            }
            int label;
            switch (type) {
                case 6:
                case 18:
                    label = StringRes.robotAction6;
                    break;
                case 10:
                    label = StringRes.robotAction10;
                    break;
                case 12:
                    label = StringRes.robotAction12;
                    break;
                case 49:
                    label = StringRes.robotAction49;
                    break;
                case 52:
                case 54:
                    label = StringRes.robotAction52;
                    break;
                case 57:
                case 68:
                case 69:
                case 71:
                    label = StringRes.robotAction57;
                    break;
                case 40:
                    label = StringRes.robotAction40;
                    break;
                case 41:
                    label = StringRes.robotAction41;
                    break;
                case 46:
                    label = StringRes.robotAction46;
                    break;
                case 47:
                    label = StringRes.robotAction47;
                    break;
                case 19:
                    label = StringRes.robotAction19;
                    break;
                case 20:
                    label = StringRes.robotAction20;
                    break;
                case 21:
                    label = StringRes.robotAction21;
                    break;
                case 29:
                case 82:
                    label = StringRes.robotAction29;
                    break;
                case 30:
                case 31:
                    label = StringRes.robotAction30;
                    break;
                case 33:
                    label = StringRes.robotAction33;
                    break;
                case 34:
                    label = StringRes.robotAction34;
                    break;
                case 35:
                    label = StringRes.robotAction35;
                    break;
                case 36:
                    label = StringRes.robotAction36;
                    break;
                case 72:
                    label = StringRes.robotAction72;
                    break;
                case 73:
                    label = StringRes.robotAction73;
                    break;
                case 77:
                case 78:
                case 79:
                case 80:
                case 81:
                    label = StringRes.robotAction77;
                    break;
                case 83:
                case 84:
                case 85:
                case 86:
                    label = StringRes.robotAction83;
                    break;
                default:
                    label = 0;
                    break;
            }
            // A label of 0 means no secondary action for this sub type.
            if (label != 0) {
                secondaryActionText.setVisibility(View.VISIBLE);
                secondaryActionText.setText(getString(label));
            }

            // For these subtypes the content is replaced by a tip with a clickable link. The link
            // only shows a toast from the host.
            if (type == 13 || type == 14 || type == 15 || type == 16 || type == 32 || type == 48 || type == 58
                    || type == 59 || type == 60 || type == 61 || type == 70) {
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        MethodTrace.enter(23436);
                        if (getActivity() instanceof MessageDetailActivity) {
                            ((MessageDetailActivity) getActivity()).showToast2(getString(StringRes.robotTipUnsupported));
                        }
                        MethodTrace.exit(23436);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        MethodTrace.enter(23439);
                        ds.setUnderlineText(false);
                        MethodTrace.exit(23439);
                    }
                };
                int msgClickStringId;
                switch (type) {
                    case 32:
                        msgClickStringId = StringRes.robotTip32;
                        break;
                    case 48:
                        msgClickStringId = StringRes.robotTip48;
                        break;
                    case 70:
                        msgClickStringId = StringRes.robotTip70;
                        break;
                    case 13:
                        msgClickStringId = StringRes.robotTip13;
                        break;
                    case 14:
                        msgClickStringId = StringRes.robotTip14;
                        break;
                    case 15:
                        msgClickStringId = StringRes.robotTip15;
                        break;
                    case 16:
                        msgClickStringId = StringRes.robotTip16;
                        break;
                    case 58:
                        msgClickStringId = StringRes.robotTip58;
                        break;
                    case 59:
                        msgClickStringId = StringRes.robotTip59;
                        break;
                    case 60:
                        msgClickStringId = StringRes.robotTip60;
                        break;
                    case 61:
                        msgClickStringId = StringRes.robotTip61;
                        break;
                    default:
                        msgClickStringId = 0;
                        break;
                }
                // Needs an attached activity to build the span; without one, the plain content
                // text stays.
                if (getActivity() != null) {
                    SpannableString string = StringUtils.setClickString(span, msgClickStringId, StringRes.robotTipLink,
                            getActivity(), ColorRes.highlightText, null);
                    contentText.setText(string);
                    contentText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }

        } else if (messageBean.getMessageType() == 22) {
            int subType = messageBean.getMessageSubType()[0];
            if ((subType == 1 || subType == 2 || subType == 3)
                    && !TextUtils.isEmpty(messageBean.getMessageExtend().getUserName())) {
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(getString(StringRes.userSetting));
            }
        } else if (messageBean.getMessageType() == 12 && messageBean.getMessageSubType()[0] == 140) {
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(getString(StringRes.viewDetail));
        }
        // When the channel permission check is true, every action button is hidden, whatever was
        // chosen above.
        if (isCloudStorageOpen()) {
            TPViewUtils.setVisibility(View.GONE, actionText, secondaryActionText, guideText);
        }
        MethodTrace.exit(24056);
    }

    /**
     * Callback for the undefined-message lookup. A fresh UUID tag is stored on messageImage, so a
     * result from an older lookup, or one made before refreshView cleared the tag, is dropped in
     * updateImage.
     */
    private Unit showUndefinedMessage(Boolean hasError, UndefinedMsgBean pCloudMsgBean) {
        MethodTrace.enter(24591);
        contentText.setText(pCloudMsgBean.getContent());
        String imageUrl = pCloudMsgBean.getImageUrl();
        if (!imageUrl.isEmpty()) {
            String requestTag = UUID.randomUUID().toString();
            messageImage.setTag(150994943, requestTag);
            DownloadResponseBean responseBean = TPDownloadManager.INSTANCE.downloadReqAnyFile(imageUrl, new DownloadCallback() {
                @Override
                public void onCallback(int type, int status, long requestId, String filePath) {
                    MethodTrace.enter(23398);
                    handler.post(() -> updateImage(requestTag, type, filePath));
                    MethodTrace.exit(23398);
                }

                private void updateImage(String requestTag, int type, String filePath) {
                    MethodTrace.enter(23418);
                    Object currentRequestTag = messageImage.getTag(150994943);
                    if (getActivity() == null || currentRequestTag == null ||
                            !TextUtils.equals(currentRequestTag.toString(), requestTag)) {
                        MethodTrace.exit(23418);
                        return;
                    }
                    TPViewUtils.setVisibility(View.GONE, loadingLayout);
                    TPViewUtils.setVisibility(View.VISIBLE, messageImage, contentText, actionText);
                    // Image download result: 5 shows the file with a default picture on error, 6
                    // shows the unavailable icon, and 7 removes the tracking entry.
                    if (type == 5) {
                        TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, filePath, messageImage,
                                new TPImageLoaderOptions().setErrPic(ContextCompat.getDrawable(BaseApplication.instance,
                                        ImageResIds.undefinedMessageDefault)).setMemoryCache(true).setDiskCache(false));
                    } else if (type == 6) {
                        messageImage.setImageResource(ImageResIds.imageUnavailableIcon);
                    } else if (type == 7) {
                        downloadIdMap.remove(requestTag);
                    }
                    MethodTrace.exit(23418);
                }
            });
            long requestId = responseBean.getReqId();
            logMessage("download resource: requestId = " + requestId);
            // Only downloads that are still pending are tracked; cached hits and negative ids are
            // not, so onDestroy cancels only real requests.
            if (responseBean.getReqId() >= 0 && !responseBean.isExistInCache()) {
                downloadIdMap.put(requestTag, requestId);
            }
        } else {
            // With no image URL, the default undefined-message picture is shown at once.
            TPViewUtils.setVisibility(View.GONE, loadingLayout);
            TPViewUtils.setVisibility(View.VISIBLE, messageImage, contentText, actionText);
            messageImage.setImageResource(ImageResIds.undefinedMessageDefault);
        }
        Unit result = Unit.INSTANCE;
        MethodTrace.exit(24591);
        return result;
    }

    /**
     * Call-record files are always shown as still images with sub type 0. Message files keep the
     * media type the downloader reported.
     */
    public final void loadDownloadedFile(String filePath, int mediaType, int subType) {
        MethodTrace.enter(24098);
        if (type == 1) {
            loadFileWithType(filePath, 2L, 0);
        } else {
            loadFileWithType(filePath, mediaType, subType);
        }
        MethodTrace.exit(24098);
    }

    /**
     * Opens the device detail page at the message's device time; it needs a host and a message.
     */
    public void openCloudStorage() {
        MethodTrace.enter(24440);
        if (getActivity() == null || messageBean == null) {
            MethodTrace.exit(24440);
            return;
        }
        ServiceLocator.INSTANCE.getDeviceDetailService().startDeviceDetailFragment(getActivity(), this,
                device.getCloudDeviceID(), channelId, 0, true, true,
                messageBean.getDevTime(), 5);
        MethodTrace.exit(24440);
    }

    /**
     * The listed robot subtypes get a 240 dp square icon. Other messages keep their current size,
     * because nothing resets it here.
     */
    public final void adjustImageLayoutSize() {
        MethodTrace.enter(24080);
        if (messageImage != null && messageBean != null && messageBean.getMessageSubType().length > 0) {
            int subType = messageBean.getMessageSubType()[0];
            boolean isApplySize = messageBean.getMessageType() == 11
                    && (subType == 18 || subType == 19 || subType == 20 || subType == 21 || subType == 6
                    || subType == 33 || subType == 34 || subType == 16 || subType == 32 || subType == 61
                    || subType == 36 || subType == 72 || subType == 73);
            if (isApplySize) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageImage.getLayoutParams();
                layoutParams.width = TPScreenUtils.dp2px(240);
                layoutParams.height = TPScreenUtils.dp2px(240);
                messageImage.setLayoutParams(layoutParams);
            }
        }
        MethodTrace.exit(24080);
    }

    /**
     * Uses the player's zoom status when there is a player (status 3), and otherwise whether the
     * picture is at its right edge.
     */
    @Override
    public boolean isTimeMiniature() {
        MethodTrace.enter(24528);
        boolean reached = ((player != null) && (player.getZoomStatus() == 3)) ||
                (player == null && matrixImageView.isRightMost());
        MethodTrace.exit(24528);
        return reached;
    }

    /**
     * Uses the player's zoom status 2 when there is a player, and otherwise whether the picture is
     * at its left edge.
     */
    @Override
    public boolean isPetVideo() {
        MethodTrace.enter(24523);
        boolean reached = ((player != null) && (player.getZoomStatus() == 2)) ||
                (player == null && matrixImageView.isLeftMost());
        MethodTrace.exit(24523);
        return reached;
    }

    /**
     * True when the player reports zoom status 0, or, with no player, when the picture is not
     * zoomed.
     */
    @Override
    public boolean canPlay() {
        MethodTrace.enter(24518);
        boolean reached = ((player != null) && (player.getZoomStatus() == 0)) ||
                (player == null && (!matrixImageView.isZoomed()));
        MethodTrace.exit(24518);
        return reached;
    }

    /**
     * Leaves full screen: the host prepares, the background is updated, and the default action
     * mode comes back.
     */
    @Override
    public void refreshUI() {
        MethodTrace.enter(24510);
        detailHost.prepareScreenSwitch();
        onDataLoaded();
        detailHost.switchToDefaultActionMode(false);
        MethodTrace.exit(24510);
    }

    /**
     * Call-record pages have no video, so they skip this. A page that becomes visible gets its
     * player, which starts if stopped and resumes otherwise. A hidden page pauses its player
     * unless it is already stopped.
     */
    @Override
    public void onVisibilityChanged(boolean userVisibleHint) {
        MethodTrace.enter(23760);
        if (type == 1) {
            MethodTrace.exit(23760);
            return;
        }
        if (userVisibleHint) {
            initPlayer();
        }
        if (userVisibleHint && player != null && !TextUtils.isEmpty(filePath)) {
            logMessage("mPlayer.play()");
            if (player.isInStopStatus()) {
                player.play(false);
            } else {
                player.resume();
            }
        } else if (!userVisibleHint && player != null && !TextUtils.isEmpty(filePath)) {
            logMessage("mPlayer.pause()");
            if (!player.isInStopStatus()) {
                player.pause();
            }
        }
        MethodTrace.exit(23760);
    }

    /**
     * The order matters. The device must be set before GifDecoder is built because its
     * privacy-cover support is read. The decoder starts only when the host is present, and the
     * maps and handler must exist before refreshView or onDestroy run.
     */
    @Override
    public void initData() {
        MethodTrace.enter(23711);
        readArguments();

        gifDecodeQueue = new TPLIFOBlockingDeque<>();
        mediaDownloader = new GifDecoder(gifDecodeQueue, this, device.isSupportPrivacyCover());
        CommonBaseActivity activity = (MessageDetailActivity) getActivity();
        if (activity != null) {
            mediaDownloader.start(activity.getCoroutineScope());
        }

        downloadRequestMap = new HashMap<>();
        downloadIdMap = new HashMap<>();
        handler = new Handler(Looper.getMainLooper());
        ViewModelProvider provider = new ViewModelProvider(this);
        viewModel = provider.get(DownloadCancelViewModel.class);
        lastErrorCode = -1;
        MethodTrace.exit(23711);
    }

}
