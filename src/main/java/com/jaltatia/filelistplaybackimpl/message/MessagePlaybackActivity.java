package com.jaltatia.filelistplaybackimpl.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltatia.filelistplaybackimpl.filelist.cloudstorage.CloudStoragePlaybackActivity;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;

/**
 * The preview's cloud file list (PreviewActivity.openCloudFileList through
 * FileListService.openVideoConfigure): the device channel's cloud records as the cloud playback
 * screen lists them, with the preview's video configuration: sharing only where it allows it.
 */
public class MessagePlaybackActivity extends CloudStoragePlaybackActivity {

    public static void start(Activity activity, String deviceId, int channelId, VideoConfigureBean videoConfigureBean) {
        Intent intent = new Intent(activity, MessagePlaybackActivity.class);
        intent.putExtra("extra_cloud_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_video_configure", videoConfigureBean);
        activity.startActivityForResult(intent, 1601);
    }

    @Override
    public void initData2(Bundle savedInstanceState) {
        super.initData2(savedInstanceState);
        VideoConfigureBean videoConfigureBean = getIntent().getParcelableExtra("extra_video_configure");
        if (videoConfigureBean != null && !videoConfigureBean.isSupportShare()) {
            isShareEnabled = false;
        }
    }
}
