package com.jaltatia.ipc.core;

import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.bean.BlueToothConnectInfo;
import com.jaltatia.ipc.bean.BlueToothInfo;
import com.jaltatia.ipc.bean.BroadcastAssistantBean;
import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudThumbnailInfo;
import com.jaltatia.ipc.bean.DepositDeviceBean;
import com.jaltatia.ipc.bean.DepositErrorBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.MusicBean;
import com.jaltatia.ipc.bean.MusicCapabilityBean;
import com.jaltatia.ipc.bean.MusicSheetBean;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.bean.PresetBean;
import com.jaltatia.ipc.bean.RebootInfoBean;
import com.jaltatia.ipc.bean.SheetMusicBean;
import com.jaltatia.ipc.bean.SingleMusicInfo;
import com.jaltatia.ipc.ui.album.AlbumAppApi;
import com.jaltatia.ipc.ui.devicelist.DeviceCloudApi;
import com.jaltatia.media.jni.TPAVFrame;

import java.util.ArrayList;

/**
 * Java facade over a native context: nearly every method forwards to a matching native call,
 * passing mNativeContextPointer as the handle, and returns its result unchanged. Results, error
 * codes and asynchronous replies (matched by listenID or listID) come from the native side, not
 * from this class.
 */
public class IPCAppContext implements AlbumAppApi, DeviceCloudApi {

    /**
     * Cached wrappers around native window-controller pointers. Each stays null until its getter
     * first receives a nonzero pointer, and after that the same instance is returned for the life
     * of this object.
     */
    private WindowController mWindowControllerPreview = null;
    private WindowController mWindowControllerPlayback = null;


    /**
     * Flattens the reboot schedule into its enabled flag, day and time before the native call. A
     * null rebootInfo throws NullPointerException here, before native code is reached.
     */
    public int devReqTimingReboot(long devID, RebootInfoBean rebootInfo, int channelID, int listenID) {
        return devReqTimingRebootNative(mNativeContextPointer, devID, rebootInfo.getEnabled(), rebootInfo.getDay(), rebootInfo.getTime(), channelID, listenID);

    }

    public int devReqUpdateRemoteChannelPwd(long devID, int channelID, int listenID, String password) {
        return devReqUpdateRemoteChannelPwdNative(mNativeContextPointer, devID, channelID, listenID, password);
    }

    public int devReqUpdateTime(long devID, int listenID) {
        return devReqUpdateTimeNative(mNativeContextPointer, devID, listenID);
    }

    public int devReqUpgrade(long devID, int listenID, int channelID, boolean isOnlyCheck) {
        return devReqUpgradeNative(mNativeContextPointer, devID, listenID, channelID, isOnlyCheck);
    }

    public int devReqUpgradePlug(long devID, int listenID) {
        return devReqUpgradePlugNative(mNativeContextPointer, devID, listenID);
    }

    public int devReqWaitUntilFormatDiskFinish(long devID, String diskIndex, int listenID) {
        return devReqWaitUntilFormatDiskFinishNative(mNativeContextPointer, devID, diskIndex, listenID);
    }

    public int devReqWakeupDoorbell(long devID, int channelID, int listenID) {
        return devReqWakeupDoorbellNative(mNativeContextPointer, devID, channelID, listenID);
    }

    /**
     * Unlike most wrappers, this passes the context pointer as the last argument, after the
     * strings. The native signature depends on that order.
     */
    public TPEditTextValidator.SanityCheckResult devSanityCheck(String listName, String name, String roomName, String firmwareType) {
        return devSanityCheckNative(listName, name, roomName, firmwareType, mNativeContextPointer);
    }

    public void devSetNVRTalkbackMode(long devID, int listID, int talkbackMode, int channelID) {
        devSetNVRTalkbackModeNative(mNativeContextPointer, devID, listID, talkbackMode, channelID);
    }

    /**
     * The element count is passed next to the list itself and read from devList.size() at call
     * time. A null list throws before native code runs. An empty list sends a count of 0.
     */
    public int devUpdateGroupDeviceListOrder(ArrayList<DeviceBean> devList, String listName) {
        return devUpdateGroupDeviceListOrderNative(mNativeContextPointer, devList, devList.size(), listName);
    }

    /**
     * Like the device-order call, the count comes from groupList.size(), so a null list fails in
     * Java and an empty one passes 0.
     */
    public int devUpdateGroupListOrder(ArrayList<GroupBean> groupList) {
        return devUpdateGroupListOrderNative(mNativeContextPointer, groupList, groupList.size());
    }

    public int devUpdatePresetOrder(long devID, ArrayList<PresetBean> bean, int channelID, int listenID) {
        return devUpdatePresetOrderNative(mNativeContextPointer, devID, bean, channelID, listenID);
    }

    /**
     * Device discovery needs the local IP address. When getIpAddress() returns null, the native
     * request is never sent and -15 is returned directly, so callers see that code without any
     * native error reporting behind it.
     */
    public int deviceListReqDiscoverDev(ArrayList<String> appIDs, boolean isGroup, int listenID) {
        String ip = getIpAddress();
        if (ip == null) {
            return -15;
        } else {
            return deviceListReqDiscoverDevNative(mNativeContextPointer, appIDs, isGroup, ip, listenID);
        }
    }

    public int downloadReqPreviewThumb(long devID, int listenID, int channleID, String filePath) {
        return downloadReqPreviewThumbNative(mNativeContextPointer, devID, listenID, channleID, filePath);
    }

    /**
     * Size is taken from the list just before the call, so the list and count agree only if
     * nothing changes the list concurrently. A null list throws NullPointerException.
     */
    public int downloaderCancelCloudVideoDownload(ArrayList<CloudStorageDownloadItem> cancelVideoList) {
        int cancelVideoSize = cancelVideoList.size();
        return downloaderCancelCloudVideoDownloadNative(mNativeContextPointer, cancelVideoList, cancelVideoSize);
    }

    /**
     * Same list-plus-size convention as the cancel call. A null list throws before reaching native
     * code.
     */
    public int downloaderDeleteCloudVideoDownload(ArrayList<CloudStorageDownloadItem> deleteVideoList) {
        int deleteVideoSize = deleteVideoList.size();
        return downloaderDeleteCloudVideoDownloadNative(mNativeContextPointer, deleteVideoList, deleteVideoSize);
    }

    public String downloaderGenerateMessageImageCacheKey(long msgID, int cloudType, String deviceID, long photoID) {
        return downloaderGenerateMessageImageCacheKeyNative(mNativeContextPointer, msgID, cloudType, deviceID, photoID);
    }

    public String downloaderGetCachedAesFile(String filePath, long deviceID) {
        return downloaderGetCachedAesFileNative(mNativeContextPointer, filePath, deviceID);
    }

    public CloudThumbnailInfo downloaderGetCachedCloudThumb(String filePath, int cloudType, long msgID) {
        return downloaderGetCachedCloudThumbNative(mNativeContextPointer, filePath, cloudType, msgID);
    }

    public String downloaderGetCachedFacePhoto(long msgID, int cloudType, long photoID) {
        return downloaderGetCachedFacePhotoNative(mNativeContextPointer, msgID, cloudType, photoID);
    }

    /**
     * Always passes -1 as the final native argument, so every lookup through this method uses that
     * fixed value. Callers cannot choose it here.
     */
    public String downloaderGetCachedMessageImage(long msgID, int cloudType, String deviceID, long photoID) {
        return downloaderGetCachedMessageImageNative(mNativeContextPointer, msgID, cloudType, deviceID, photoID, -1);
    }

    public String downloaderGetCachedPlaybackImage(long msgID, int cloudType, long photoID, int previewEffect) {
        return downloaderGetCachedPlaybackImageNative(mNativeContextPointer, msgID, cloudType, photoID, previewEffect);
    }

    public String downloaderGetCachedVideoThumb(String filePath) {
        return downloaderGetCachedVideoThumbNative(mNativeContextPointer, filePath);
    }

    public ArrayList<CloudStorageDownloadItem> downloaderGetCloudDownloadList() {
        return downloaderGetCloudDownloadListNative(mNativeContextPointer);
    }

    public int downloaderReqCancel(int cloudType, int previewEffect, long msgID, int listID) {
        return downloaderReqCancelNative(mNativeContextPointer, cloudType, previewEffect, msgID, listID);
    }

    /**
     * Passes the list with its size taken at call time. The returned int array is produced
     * natively, and this wrapper does not check its length against the input.
     */
    public int[] downloaderReqCloudVideos(ArrayList<CloudStorageDownloadItem> cloudVideoList, int msgID) {
        int videoSize = cloudVideoList.size();
        return downloaderReqCloudVideosNative(mNativeContextPointer, cloudVideoList, videoSize, msgID);
    }

    public String downloaderReqCondenseVideo(long devID, int listID, int channelID, long startTime, long endTime, int[] composeChannelIDs, int wallMode, int dataCryptoPolicy, int videoCryptoPolicy, int fullFrameRate) {
        return downloaderReqCondenseVideoNative(mNativeContextPointer, devID, listID, channelID, startTime, endTime, composeChannelIDs, wallMode, dataCryptoPolicy, videoCryptoPolicy, fullFrameRate);
    }

    public int downloaderReqFacePhoto(long msgID, int listID, long devID, String scale, int channelID) {
        return downloaderReqFacePhotoNative(mNativeContextPointer, msgID, listID, devID, scale, channelID);
    }

    /**
     * Sends the frame's native pointer rather than the Java TPAVFrame object, so the frame must
     * stay alive until native code has written into it. A null frame throws here.
     */
    public int downloaderReqFrame(long devTime, int msgID, int listID, long samplePos, TPAVFrame tpavFrame) {
        return downloaderReqFrameNative(mNativeContextPointer, devTime, msgID, listID, samplePos, tpavFrame.getNativeAVFramePointer());
    }

    public int downloaderReqGetCallLogPhoto(String url, long listID) {
        return downloaderReqGetCallLogPhotoNative(mNativeContextPointer, url, listID);
    }

    /**
     * listID is a long in this call but an int in most others. Keep the type matching the native
     * declaration.
     */
    public int downloaderReqLoadCloudThumb(String filePath, int msgID, long listID, int indexInList, int previewEffect) {
        return downloaderReqLoadCloudThumbNative(mNativeContextPointer, filePath, msgID, listID, indexInList, previewEffect);
    }

    /**
     * listID is passed as an int array, unlike the scalar IDs elsewhere in this class.
     */
    public int downloaderReqLoadMessageImage(long msgID, String deviceID, int cloudType, long photoID, int[] listID, int indexInList, int previewEffect) {
        return downloaderReqLoadMessageImageNative(mNativeContextPointer, msgID, deviceID, cloudType, photoID, listID, indexInList, previewEffect);
    }

    public int downloaderReqLoadThumb(String filePath, int indexInList) {
        return downloaderReqLoadThumbNative(mNativeContextPointer, filePath, indexInList);
    }

    public int downloaderReqThumbnailPhoto(long msgID, int cloudType, long devID, String filePath, int videoIndex) {
        return downloaderReqThumbnailPhotoNative(mNativeContextPointer, msgID, cloudType, devID, filePath, videoIndex);
    }

    /**
     * Overload that fills the two trailing arguments with 0 and 0 and delegates to the fuller
     * downloaderReqVideo, whose body lies outside this class portion.
     */
    public ParamBean downloaderReqVideo(long devID, int listID, int channelID, long startTime, long endTime, int[] composeChannelIDs, int wallMode, int dataCryptoPolicy, String path) {
        return downloaderReqVideo(devID, listID, channelID, startTime, endTime, composeChannelIDs, wallMode, dataCryptoPolicy, path, 0, 0);
    }

    public int downloaderStop(int cloudType, long msgID, int previewEffect) {
        return downloaderStopNative(mNativeContextPointer, cloudType, msgID, previewEffect);
    }

    public boolean entrustClearEntrustDevice(String deviceID) {
        return entrustClearEntrustDeviceNative(mNativeContextPointer, deviceID);
    }

    public ArrayList<DepositErrorBean> entrustGetCreateEntrustErrorResult() {
        return entrustGetCreateEntrustErrorResultNative(mNativeContextPointer);
    }

    public ArrayList<DeviceBean> entrustGetDeviceListForEntrustSelect() {
        return entrustGetDeviceListForEntrustSelectNative(mNativeContextPointer);
    }

    public DepositDeviceBean entrustGetEntrustInfoByDeviceId(long devId, boolean asOwner) {
        return entrustGetEntrustInfoByDeviceIdNative(mNativeContextPointer, devId, asOwner);
    }

    public ArrayList<String> entrustGetHistoryAccountList() {
        return entrustGetHistoryAccountListNative(mNativeContextPointer);
    }

    public ArrayList<DepositDeviceBean> entrustGetOwnerList() {
        return entrustGetOwnerListNative(mNativeContextPointer);
    }

    public ArrayList<DepositDeviceBean> entrustGetTrusteeList() {
        return entrustGetTrusteeListNative(mNativeContextPointer);
    }

    public boolean entrustIsEntrustExist(long gid, String deviceID) {
        return entrustIsEntrustExistNative(mNativeContextPointer, gid, deviceID);
    }

    public int entrustReqCancelEntrustment(String deviceID, boolean needPwd) {
        return entrustReqCancelEntrustmentNative(mNativeContextPointer, deviceID, needPwd);
    }

    public int entrustReqGetEntrustDevVeriCode(String deviceID) {
        return entrustReqGetEntrustDevVeriCodeNative(mNativeContextPointer, deviceID);
    }

    public int entrustReqGetEntrustListAsOwner() {
        return entrustReqGetEntrustListAsOwnerNative(mNativeContextPointer);
    }

    public int entrustReqGetEntrustListAsTrustee(boolean pwd) {
        return entrustReqGetEntrustListAsTrusteeNative(mNativeContextPointer, pwd);
    }

    public int entrustReqGetEntrustListByDevIdsAsOwner(String devIDs) {
        return entrustReqGetEntrustListByDevIdsAsOwnerNative(mNativeContextPointer, devIDs);
    }

    public int entrustReqGetEntrustListByDevIdsAsTrustee(String devIDs) {
        return entrustReqGetEntrustListByDevIdsAsTrusteeNative(mNativeContextPointer, devIDs);
    }

    public int entrustReqGetHistoryTrustee() {
        return entrustReqGetHistoryTrusteeNative(mNativeContextPointer);
    }

    /**
     * Passes the bean list together with bean.size(). A null list throws NullPointerException in
     * Java.
     */
    public int entrustReqNewEntrustment(ArrayList<DepositDeviceBean> bean) {
        return entrustReqNewEntrustmentNative(mNativeContextPointer, bean, bean.size());
    }

    public int entrustReqTakeOverDevByEntrustCode(String entrustCode) {
        return entrustReqTakeOverDevByEntrustCodeNative(mNativeContextPointer, entrustCode);
    }

    public int entrustReqUpdateEntrustment(String deviceID, int delaySeconds) {
        return entrustReqUpdateEntrustmentNative(mNativeContextPointer, deviceID, delaySeconds);
    }

    public int entrustReqVerifyEntrustDevVeriCode(String veriCode) {
        return entrustReqVerifyEntrustDevVeriCodeNative(mNativeContextPointer, veriCode);
    }

    public int pelriNixHasItemInfoOnDate(long devID, int channelID, String date) {
        return pelriNixHasItemInfoOnDateNative(mNativeContextPointer, devID, channelID, date);
    }

    /**
     * The name says size, but this forwards to fileManagerReqDelFilesSizeNative, and the returned
     * long is passed through unchanged.
     */
    public long fileManagerGetDirFilesSize(String path) {
        return fileManagerReqDelFilesSizeNative(mNativeContextPointer, path);
    }

    /**
     * The public name is spelled fileManger while the native call is fileManagerReqDelFilesNative.
     * Renaming the public method would break existing callers.
     */
    public int fileMangerReqDelFiles(String[] filesPath) {
        return fileManagerReqDelFilesNative(mNativeContextPointer, filesPath);
    }

    public int friendReqAddFriend(String userName, String replyMsg) {
        return friendReqAddFriendNative(mNativeContextPointer, userName, replyMsg);
    }

    public int friendReqDeleteFriend(String userName) {
        return friendReqDeleteFriendNative(mNativeContextPointer, userName);
    }

    public int friendReqGetFriendList() {
        return friendReqGetFriendListNative(mNativeContextPointer);
    }

    public int friendReqModifyAlias(String userName, String newNick) {
        return friendReqModifyAliasNative(mNativeContextPointer, userName, newNick);
    }

    public int getBadgeCount() {
        return getBadgeCountNative(mNativeContextPointer);
    }

    public BlueToothConnectInfo getBlueToothConnectInfo(long deviceID, int channelID) {
        return getBlueToothConnectInfoNative(mNativeContextPointer, deviceID, channelID);
    }

    public BlueToothInfo getBlueToothInfo(long deviceID, int channelID) {
        return getBlueToothInfoNative(mNativeContextPointer, deviceID, channelID);
    }

    public BroadcastAssistantBean getBroadcastAssistantData(long deviceID, int channelID) {
        return getBroadcastAssistantDataNative(mNativeContextPointer, deviceID, channelID);
    }

    public String getEmailOfCurrentUser() {
        return getEmailOfCurrentUserNative(mNativeContextPointer);
    }

    /**
     * Error code comes first and the context pointer second, the reverse of the usual order.
     */
    public String getErrorMessage(int errorCode) {
        return getErrorMessageNative(errorCode, mNativeContextPointer);
    }

    public String getMobileOfCurrentUser() {
        return getMobileOfCurrentUserNative(mNativeContextPointer);
    }

    public MusicCapabilityBean getMusicCapabilityData(long deviceID, int channelID) {
        return getMusicCapabilityDataNative(mNativeContextPointer, deviceID, channelID);
    }

    public ArrayList<MusicBean> getMusicList(long deviceID, int channelID) {
        return getMusicListNative(mNativeContextPointer, deviceID, channelID);
    }

    public SingleMusicInfo getMusicPlayerStatus(long deviceID, int channelID) {
        return getMusicPlayerStatusNative(mNativeContextPointer, deviceID, channelID);
    }

    public ArrayList<MusicSheetBean> getMusicSheetList(long deviceID, int channelID) {
        return getMusicSheetListNative(mNativeContextPointer, deviceID, channelID);
    }

    /**
     * Does not return mNativeContextPointer itself. It returns the value that
     * getAppContextPointerNative derives from it.
     */
    public long getNativeContextPointer() {
        return getAppContextPointerNative(mNativeContextPointer);
    }

    /**
     * Lazily creates the playback WindowController. A zero pointer from native code leaves the
     * field null, so this can return null, and the next call asks native code again instead of
     * caching the failure. The check-then-assign is unsynchronized, so two threads calling at once
     * could each create a wrapper.
     */
    public WindowController getPlaybackWindowController() {
        if (mWindowControllerPlayback == null) {
            long pointer = getPlaybackWindowControllerNative(mNativeContextPointer);
            if (pointer != 0)
                mWindowControllerPlayback = new WindowController(pointer);
        }
        return mWindowControllerPlayback;
    }

    /**
     * Same argument order as getErrorMessage: error code first, then the context pointer.
     */
    public String getPrepareErrorMessage(int errorCode) {
        return getPrepareErrorMessageNative(errorCode, mNativeContextPointer);
    }

    /**
     * Same lazy pattern as the playback controller: returns null while native code reports a zero
     * pointer, and keeps the first nonzero wrapper afterwards. There is no locking.
     */
    public WindowController getPreviewWindowController() {
        if (mWindowControllerPreview == null) {
            long pointer = getPreviewWindowControllerNative(mNativeContextPointer);
            if (pointer != 0)
                mWindowControllerPreview = new WindowController(pointer);
        }
        return mWindowControllerPreview;
    }

    public ArrayList<SheetMusicBean> getSheetMusicList(long deviceID, int channelID) {
        return getSheetMusicListNative(mNativeContextPointer, deviceID, channelID);
    }

    public String getUsername() {
        return getUsernameNative(mNativeContextPointer);
    }

    /**
     * Context pointer comes last here too, matching the native group check's signature.
     */
    public TPEditTextValidator.SanityCheckResult groupSanityCheck(String listName, String comment, String checkEmptyName) {
        return groupSanityCheckNative(listName, comment, checkEmptyName, mNativeContextPointer);
    }

    public boolean isDetectionSupportPeopleEnhance(long devID, int channelID, int listID, int eventType) {
        return isDetectionSupportPeopleEnhanceNative(mNativeContextPointer, devID, channelID, listID, eventType);
    }

    public boolean isNVRChannelSupport(long devID, int channelID, int listID, int eventType) {
        return isNVRChannelSupportNative(mNativeContextPointer, devID, channelID, listID, eventType);
    }

    public int localAlbumCancelExport(int listID) {
        return localAlbumCancelExportNative(mNativeContextPointer, listID);
    }

    /**
     * The section and row arrays are passed as parallel arrays, so index i in each names one item.
     * This wrapper does not check that their lengths match.
     */
    public int localAlbumExportItems(int[] indexPathSections, int[] indexPathRows, boolean needCloudBackup) {
        return localAlbumExportItemsNative(mNativeContextPointer, indexPathSections, indexPathRows, needCloudBackup);
    }

    public int localAlbumExportItemsByFilePath(String[] filePathArray, boolean needCloudBackup) {
        return localAlbumExportItemsByFilePathNative(mNativeContextPointer, filePathArray, needCloudBackup);
    }

    /**
     * Native code receives the frame's underlying pointer. The caller keeps ownership of avFrame
     * and must not release it before this call returns.
     */
    public int localAlbumGetAVFrameAtPath(String filePath, TPAVFrame avFrame) {
        return localAlbumGetAVFrameAtPathNative(mNativeContextPointer, filePath, avFrame.getNativeAVFramePointer());
    }

    public int localAlbumGetCenterCalibration(int indexSection, int indexRow) {
        return localAlbumGetCenterCalibrationNative(mNativeContextPointer, indexSection, indexRow);
    }

    public float localAlbumGetCircleCenterX(int indexSection, int indexRow) {
        return localAlbumGetCircleCenterXNative(mNativeContextPointer, indexSection, indexRow);
    }

    public float localAlbumGetCircleCenterY(int indexSection, int indexRow) {
        return localAlbumGetCircleCenterYNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public int localAlbumGetCloudChannelID(int indexSection, int indexRow) {
        return localAlbumGetCloudChannelIDNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public String localAlbumGetCloudDeviceID(int indexSection, int indexRow) {
        return localAlbumGetCloudDeviceIDNative(mNativeContextPointer, indexSection, indexRow);
    }

    public long localAlbumGetCloudTimeStamp(int indexSection, int indexRow) {
        return localAlbumGetCloudTimeStampNative(mNativeContextPointer, indexSection, indexRow);
    }

    public int localAlbumGetExportPhotoNum() {
        return localAlbumGetExportPhotoNumNative(mNativeContextPointer);
    }

    public int localAlbumGetExportVideoNum() {
        return localAlbumGetExportVideoNumNative(mNativeContextPointer);
    }

    public float localAlbumGetInvalidPixelRatio(int indexSection, int indexRow) {
        return localAlbumGetInvalidPixelRatioNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public long localAlbumGetMediaCreateTime(int indexSection, int indexRow) {
        return localAlbumGetMediaCreateTimeNative(mNativeContextPointer, indexSection, indexRow);
    }

    public String localAlbumGetMediaName(int indexSection, int indexRow) {
        return localAlbumGetMediaNameNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public long localAlbumGetMediaOSDEndTime(int indexSection, int indexRow) {
        return localAlbumGetMediaOSDEndTimeNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public long localAlbumGetMediaOSDStartTime(int indexSection, int indexRow) {
        return localAlbumGetMediaOSDStartTimeNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public long localAlbumGetMediaOSDTime(int indexSection, int indexRow) {
        return localAlbumGetMediaOSDTimeNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public String localAlbumGetMultiFilePath(int indexSection, int indexRow, int indexPath) {
        return localAlbumGetMultiFilePathNative(mNativeContextPointer, indexSection, indexRow, indexPath);
    }

    public int localAlbumGetMultiFileType(int indexSection, int indexRow) {
        return localAlbumGetMultiFileTypeNative(mNativeContextPointer, indexSection, indexRow);
    }

    public float localAlbumGetRadius(int indexSection, int indexRow) {
        return localAlbumGetRadiusNative(mNativeContextPointer, indexSection, indexRow);
    }

    /**
     * The interface name says SubType, but this forwards to the native MediaSubType accessor.
     */
    @Override
    public int localAlbumGetSubType(int indexSection, int indexRow) {
        return localAlbumGetMediaSubTypeNative(mNativeContextPointer, indexSection, indexRow);
    }

    public int[] localAlbumGetTopDisplayModes(int indexSection, int indexRow) {
        return localAlbumGetTopDisplayModesNative(mNativeContextPointer, indexSection, indexRow);
    }

    public int localAlbumGetVideoTypeCircle(int indexSection, int indexRow) {
        return localAlbumGetVideoTypeCircleNative(mNativeContextPointer, indexSection, indexRow);
    }

    public int[] localAlbumGetWallDisplayModes(int indexSection, int indexRow) {
        return localAlbumGetWallDisplayModesNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public boolean localAlbumIsCloudIndexMedia(int indexSection, int indexRow) {
        return localAlbumIsCloudIndexMediaNative(mNativeContextPointer, indexSection, indexRow);
    }

    /**
     * Turns the native int into a boolean. Any value above zero counts as condensed, so zero and
     * negative values, including possible error returns, read as false.
     */
    @Override
    public boolean localAlbumIsCondenceVideoMedia(int indexSection, int indexRow) {
        return localAlbumGetMediaIsCondenceNative(mNativeContextPointer, indexSection, indexRow) > 0;
    }

    @Override
    public boolean localAlbumIsFishMedia(int indexSection, int indexRow, int indexPath) {
        return localAlbumIsFishEyeMediaNative(mNativeContextPointer, indexSection, indexRow, indexPath);
    }

    @Override
    public boolean localAlbumIsSupportMultiFile(int indexSection, int indexRow) {
        return localAlbumIsSupportMultiFileNative(mNativeContextPointer, indexSection, indexRow);
    }

    /**
     * Parallel section and row arrays, as with export. The lengths are not checked here.
     */
    @Override
    public int localAlbumReqDeleteItems(int[] indexSection, int[] indexRow) {
        return localAlbumReqDeleteItemsNative(mNativeContextPointer, indexSection, indexRow);
    }

    /**
     * The argument order changes: time is passed before the frame pointer, unlike the Java
     * signature. Keep this order if either side is edited.
     */
    @Override
    public int localAlbumReqGetAVFrame(int indexSection, int indexRow, TPAVFrame tpavFrame, int time) {
        return localAlbumReqGetAVFrameNative(mNativeContextPointer, indexSection, indexRow, time, tpavFrame.getNativeAVFramePointer());
    }

    @Override
    public int localAlbumReqGetDisplayMode(int indexSection, int indexRow) {
        return localAlbumReqGetDisplayModeNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public int localAlbumReqGetDuration(int indexSection, int indexRow) {
        return localAlbumReqGetDurationNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public int localAlbumReqGetInstallMode(int indexSection, int indexRow) {
        return localAlbumReqGetInstallModeNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public int localAlbumReqGetNumberOfItemInAllSections() {
        return localAlbumReqGetNumberOfItemInAllSectionsNative(mNativeContextPointer);
    }

    @Override
    public int localAlbumReqGetNumberOfItemInSection(int indexSection) {
        return localAlbumReqGetNumberOfItemInSectionNative(mNativeContextPointer, indexSection);
    }

    @Override
    public int localAlbumReqGetNumberOfSection() {
        return localAlbumReqGetNumberOfSectionNative(mNativeContextPointer);
    }

    @Override
    public String localAlbumReqGetPath(int indexSection, int indexRow) {
        return localAlbumReqGetPathNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public int localAlbumReqGetSectionDate(int indexSection) {
        return localAlbumReqGetSectionDateNative(mNativeContextPointer, indexSection);
    }

}
