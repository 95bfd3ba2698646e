/*
 * Shared base for message screens. It picks which of a message's media resources to use,
 * preferring .ts files, and classifies the message by AI and cloud support. It opens the AI
 * assistant or cloud storage screen once the device passes an availability check, recording a
 * click event first, and it routes to the SD card settings screen.
 */
package com.jaltatia.ipc.ui.message;

import android.os.Bundle;
import android.text.TextUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.MessageBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.ui.cloudai.CloudAIServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;
import com.jaltatia.ipc.util.DataRecordUtils;

import java.util.HashMap;
import java.util.List;

public abstract class MessageBaseActivity extends BaseActivity {

    /**
     * Returns the first non-empty ".ts" entry, else the first other non-empty entry, else "". For
     * ["", "a.jpg", "b.TS"] it returns "b.TS", because the suffix check ignores case. Each helper
     * may be called twice, rescanning the list. The list and its elements must be non-null, or
     * iteration or equals throws.
     */
    protected String pickResource(List<String> resources) {
        return TextUtils.isEmpty(findTsResource(resources))
                ? (TextUtils.isEmpty(findNonTsResource(resources)) ? "" : findNonTsResource(resources))
                : findTsResource(resources);
    }

    protected String findTsResource(List<String> resources) {
        for (String resource : resources) {
            // Lowercasing makes ".TS" and ".Ts" match as well.
            if (!resource.equals("") && resource.toLowerCase().endsWith(".ts")) {
                return resource;
            }
        }
        return "";
    }

    protected String findNonTsResource(List<String> resources) {
        for (String resource : resources) {
            if (!resource.equals("") && !resource.toLowerCase().endsWith(".ts")) {
                return resource;
            }
        }
        return "";
    }

    // 3: AI assistant message, 1: message with cloud content, 2: other messages
    protected int getMessageType(MessageBean messageBean) {
        // The AI check comes first, so an AI message yields 3 even though isCloudSupported would
        // also be true for it.
        return messageBean.isAIAssistantMsg()
                ? 3
                : (isCloudSupported(messageBean) ? 1 : 2);
    }

    protected boolean isCloudSupported(MessageBean messageBean) {
        // Any one condition is enough: the cloud flag, at least one .ts resource, or an AI
        // assistant message.
        return messageBean.supportCloudStorage
                || !findTsResource(messageBean.resources).equals("")
                || messageBean.isAIAssistantMsg();
    }

    public void openAiAssistant(long deviceId) {
        DeviceBean deviceBean = mAppContext.devGetDeviceBeanById(deviceId, 0);
        if (isDeviceAvailable(deviceBean)) {
            // The click is recorded before the next screen starts, and only when the device passes
            // the check.
            recordClick(deviceBean, getString(R.string.operands_ai_assistant));
            CloudAIServiceActivity.start(this, deviceBean.getDeviceID(), deviceBean.getChannelID(), false);
        } else {
            showToast(getString(R.string.share_device_not_exist));
        }
    }

    public void openCloudStorage(long deviceId) {
        DeviceBean deviceBean = mAppContext.devGetDeviceBeanById(deviceId, 0);
        if (isDeviceAvailable(deviceBean)) {
            recordClick(deviceBean, getString(R.string.operands_cloud_storage_item));
            CloudServiceActivity.start(this, deviceBean.getDeviceID(), deviceBean.getChannelID(), false);
        } else {
            showToast(getString(R.string.share_device_not_exist));
        }
    }

    public void gotoSdcardSetting(long devID, int channelID, boolean recordEnable) {
        if (recordEnable) {
            // The record-enabled path sends both SD card flags as true in a bundle; the other path
            // sends no bundle.
            Bundle bundle = new Bundle();
            bundle.putBoolean("setting_sdcard_enable_status", true);
            bundle.putBoolean("setting_sdcard_record_enable_status", true);
            DeviceSettingModifyActivity.start(this, devID, 0, 26, channelID, bundle);
        } else {
            DeviceSettingModifyActivity.start(this, devID, 0, 7, channelID);
        }
    }

    // type 1 devices need an existing channel, otherwise only type 0 devices are accepted
    private boolean isDeviceAvailable(DeviceBean deviceBean) {
        // A null bean or a device ID of -1 is rejected before the type is checked. Any type other
        // than 0 or 1 is also rejected.
        return deviceBean != null ?
                (deviceBean.getDeviceID() != -1L ?
                        (deviceBean.getType() == 1 ?
                                (deviceBean.getChannelBeanByID(deviceBean.getChannelID()) != null)
                                : (deviceBean.getType() == 0))
                        : false)
                : false;
    }

    private void recordClick(DeviceBean deviceBean, String operand) {
        HashMap<String, String> params = new HashMap<>();
        // Every type except 0, including type 1, is reported as "nvr".
        params.put("dety", deviceBean.getType() == 0 ? "ipc" : "nvr");
        DataRecordUtils.record(operand, getString(R.string.action_click), mAppContext.getUsername(), this, params);
    }
}
