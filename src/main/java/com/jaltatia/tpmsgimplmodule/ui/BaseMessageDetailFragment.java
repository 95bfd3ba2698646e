package com.jaltatia.tpmsgimplmodule.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.jaltatia.ipc.bean.MessageBean;
import com.jaltatia.log.TPLog;
import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean;
import com.jaltatia.tpmsgexport.DevInfoServiceForMsg;
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp;

import app.channel.DeviceInfoWrapper;
import app.device3.DeviceInfo2;
import app.devmsg.ops.MessageRepository;
import app.devmsg.ops.ServiceLocator;

/**
 * One page of the message detail: the message (or doorbell call record) at a position of the
 * detail's list, on its device and channel. The page reads its arguments in {@link #readArguments()}
 * (called from the page's {@link #initData()}), builds its views from {@link #intLayoutId()} and
 * hears from the detail host when it becomes the page the user sees ({@link #onVisibilityChanged}).
 */
public abstract class BaseMessageDetailFragment extends Fragment {

    public static final String ARG_DEVICE_ID_LONG = "deviceIdLong";
    public static final String ARG_DEVICE_ID = "deviceId";
    public static final String ARG_CHANNEL_ID = "channelId";
    public static final String ARG_VIDEO_PET = "video_type_pet";
    public static final String ARG_TIME_MINIATURE = "video_type_time_miniature";
    public static final String ARG_MESSAGE = "message";
    public static final String ARG_POSITION = "position";
    public static final String ARG_CLOUD_STORAGE = "cloud_storage";
    public static final String ARG_CALL_RECORD = "event";
    public static final String ARG_TYPE = "type";

    /** What the detail host does for its pages: the switch of the bottom actions between pages. */
    public interface DetailHost {
        void prepareScreenSwitch();

        void switchToSmartActionMode(boolean animate);

        void switchToDefaultActionMode(boolean animate);
    }

    /** What a page tells the detail host. */
    public interface DetailCallback {
        void onDeleted();

        void onFullScreenChanged(boolean fullScreen);

        void onVideoPlayChanged(boolean playing);
    }

    protected MessageBean messageBean;
    protected CallRecordBean callRecord;
    protected DeviceInfo2 device;
    protected String deviceId = "";
    protected long deviceIdLong;
    protected int channelId = -1;
    protected int position;
    /** 0 for a message, 1 for a call record. */
    protected int type;
    protected boolean cloudStorage;
    protected boolean cloudStorageEnabled;
    protected boolean selected;
    protected boolean videoTypePet;
    protected boolean videoTypeTimeMiniature;
    protected boolean videoTypeStudyMiniature;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected DetailHost detailHost;
    protected DetailCallback detailCallback;
    protected final DevInfoServiceForMsg devInfoService = ServiceLocator.INSTANCE.getDevInfoForMsg();
    protected final MessageRepository messageManager = MessageManagerProxyImp.Companion.getInstance();

    /** The arguments of a message page: the device, channel, message, its position and kind. */
    public static Bundle createArguments(long deviceIdLong, String deviceId, int channelId, boolean videoPet,
                                         boolean videoTimeMiniature, MessageBean messageBean, int position,
                                         boolean cloudStorage) {
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_DEVICE_ID_LONG, deviceIdLong);
        arguments.putString(ARG_DEVICE_ID, deviceId);
        arguments.putInt(ARG_CHANNEL_ID, channelId);
        arguments.putBoolean(ARG_VIDEO_PET, videoPet);
        arguments.putBoolean(ARG_TIME_MINIATURE, videoTimeMiniature);
        arguments.putSerializable(ARG_MESSAGE, messageBean);
        arguments.putInt(ARG_POSITION, position);
        arguments.putBoolean(ARG_CLOUD_STORAGE, cloudStorage);
        arguments.putInt(ARG_TYPE, 0);
        return arguments;
    }

    /** The same arguments for the image page (its fourth flag is whether it came from a message). */
    public static Bundle buildArguments(long deviceIdLong, String deviceId, int channelId, boolean fromMessage,
                                        boolean videoTimeMiniature, MessageBean messageBean, int position,
                                        boolean cloudStorage) {
        return createArguments(deviceIdLong, deviceId, channelId, fromMessage, videoTimeMiniature, messageBean,
                position, cloudStorage);
    }

    public abstract int intLayoutId();

    public abstract void initView(View root);

    /** Reads the arguments (through {@link #readArguments()}) and sets the page's state up. */
    public abstract void initData();

    public abstract void setupListeners();

    public abstract void onDataLoaded();

    public abstract void refreshUI();

    public abstract boolean isTimeMiniature();

    public abstract boolean isPetVideo();

    public abstract boolean canPlay();

    public abstract int getMessageType();

    public abstract String getTitle();

    public abstract int getSubType();

    /** The page became (true) or stopped being (false) the one the user sees. */
    public void onVisibilityChanged(boolean visible) {
    }

    /** The video's scale mode (position) chosen for the page; the video page applies it. */
    public void onPositionChanged(int position) {
    }

    /** Fills the page's message, record, device and flags from its arguments. */
    public void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        deviceIdLong = arguments.getLong(ARG_DEVICE_ID_LONG);
        String id = arguments.getString(ARG_DEVICE_ID);
        deviceId = id == null ? "" : id;
        channelId = arguments.getInt(ARG_CHANNEL_ID, -1);
        position = arguments.getInt(ARG_POSITION);
        type = arguments.getInt(ARG_TYPE);
        videoTypePet = arguments.getBoolean(ARG_VIDEO_PET);
        videoTypeTimeMiniature = arguments.getBoolean(ARG_TIME_MINIATURE);
        cloudStorage = arguments.getBoolean(ARG_CLOUD_STORAGE);
        messageBean = (MessageBean) arguments.getSerializable(ARG_MESSAGE);
        callRecord = arguments.getParcelable(ARG_CALL_RECORD);
        videoTypeStudyMiniature = messageBean != null && messageBean.isStudyMiniatureMessage();
        DeviceInfo2 info = devInfoService.getDevInfoByIdAndType(deviceIdLong, channelId, 0);
        device = info != null ? info
                : new DeviceInfoWrapper(devInfoService.getDeviceBeanById(deviceId, channelId, 0));
    }

    /** The message's .ts resource (compared case-insensitively), or "" when it has none. */
    public String getTsResource() {
        if (messageBean != null && messageBean.resources != null) {
            for (String resource : messageBean.resources) {
                if (resource != null && resource.toLowerCase(Locale.getDefault()).endsWith(".ts")) {
                    return resource;
                }
            }
        }
        return "";
    }

    /** The message's first non-empty resource that is not a .ts one, or "" when it has none. */
    public String getVideoResource() {
        if (messageBean != null && messageBean.resources != null) {
            for (String resource : messageBean.resources) {
                if (resource != null && !resource.isEmpty()
                        && !resource.toLowerCase(Locale.getDefault()).endsWith(".ts")) {
                    return resource;
                }
            }
        }
        return "";
    }

    /** The resource the page plays: the message's .ts one where it has one, else its first other one. */
    public String getPlayableResource() {
        String ts = getTsResource();
        return ts.isEmpty() ? getVideoResource() : ts;
    }

    /** True while the page is in a detail host and is the page the user sees. */
    public boolean isHostDetailActive() {
        return isAdded() && getActivity() instanceof MessageDetailActivity && getUserVisibleHint();
    }

    /** True while the page is active and its host is in front. */
    public boolean isHostDetailForeground() {
        FragmentActivity activity = getActivity();
        return isHostDetailActive() && activity != null
                && activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    public void logMessage(String message) {
        TPLog.d(getClass().getSimpleName(), position + ": " + message);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof DetailHost) {
            detailHost = (DetailHost) context;
        }
        if (context instanceof DetailCallback) {
            detailCallback = (DetailCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(intLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView(view);
        setupListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && getView() != null) {
            onVisibilityChanged(isVisibleToUser);
        }
    }
}
