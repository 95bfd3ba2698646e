/*
 * Describes one cloud-storage file download by extending the inherited event data with device and
 * channel identity, request IDs, progress, status and check state. Several constructors fill
 * different subsets of fields; the largest chains to the timestamp constructor and then copies
 * file data into inherited fields. A numeric status is turned into a display string by setStatus
 * or by the progress constructor. Cover options round-trip through a JSON extra-content string,
 * and only a fixed subset of fields is written to and read from a Parcel.
 */
package com.jaltatia.filelistplaybackimpl.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cloud.zendezo.CsDownloadExtraContentBean;

import com.jaltatia.gson.TPGson;
import com.jaltatia.tpdownloader.SubCSDownloadItem;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.CloudStorageEvent;

import java.util.ArrayList;

import resource.R;
import tracelog.MethodTrace;

/**
 * 云存储下载项
 */
public class CloudStorageDownloadItem extends CloudStorageEvent implements Cloneable {

    private static final String TAG = CloudStorageDownloadItem.class.getSimpleName();

    /**
     * 文件路径
     */
    private String mFilePath;

    /**
     * 设备ID
     */
    private String mDeviceID;

    /**
     * 通道ID
     */
    private int mChannelID;

    /**
     * 文件下载状态显示字符串
     */
    private String mStatusStr;

    /**
     * 下载进度百分比
     */
    private int mPercent = 0;

    /**
     * 下载状态
     */
    private int mStatus;

    /**
     * 下载请求ID
     */
    private long mReqID;

    /**
     * Public, mutable list of sub-download entries. It starts empty and is neither written to the
     * Parcel nor printed by toString.
     */
    public ArrayList<SubCSDownloadItem> mMultiDownloadList = new ArrayList<>();

    /**
     * 封面下载请求ID
     */
    private long mSnapshotUrlReqID = 0;

    /**
     * 是否勾选
     */
    private boolean mIsChecked;

    /**
     * 下载错误信息
     */
    private String mErrorMsg;

    private long mFileID;
    private int mFileType;
    private int mModule;
    /**
     * Assigned in this class only by setExtraContent and setDownloadWitchCover.
     */
    private boolean mNeedPrivacyCover;
    private boolean mIsAesCover;
    /**
     * Has no setter in this class. When true, it makes isAesCover report true even if mIsAesCover
     * is false.
     */
    private boolean mIsPetHighLight;
    private int mAVSyncMode;

    public boolean getDownloadWitchCover() {
        return false;
    }

    /**
     * Builds the JSON from mIsAesCover plus a constant false as the second argument of
     * CsDownloadExtraContentBean; setExtraContent reads such a string back.
     */
    public String buildExtraContent() {
        MethodTrace.enter(29057);
        String json = TPGson.toJson(new CsDownloadExtraContentBean(mIsAesCover, false));
        MethodTrace.exit(29057);
        return json;
    }

    public void setExtraContent(String content) {
        MethodTrace.enter(29053);
        CsDownloadExtraContentBean csDownloadExtraContentBean = TPGson.fromJson(content, CsDownloadExtraContentBean.class);
        // When parsing yields null, both cover flags keep their previous values.
        if (csDownloadExtraContentBean != null) {
            mIsAesCover = csDownloadExtraContentBean.isAesCover();
            mNeedPrivacyCover = csDownloadExtraContentBean.getNeedPrivacyCover();
        }
        MethodTrace.exit(29053);
    }

    public int getAVSyncMode() {
        return mAVSyncMode;
    }

    public void setAVSyncMode(int AVSyncMode) {
        this.mAVSyncMode = AVSyncMode;
    }

    public int getFileType() {
        return mFileType;
    }

    public void setFileType(int fileType) {
        this.mFileType = fileType;
    }

    public long getFileID() {
        return mFileID;
    }

    public void setFileID(long fileID) {
        this.mFileID = fileID;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.mErrorMsg = errorMsg;
    }

    /**
     * 是否已勾选
     *
     * @return 是否已勾选
     */
    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * @param checked 下载项勾选与未勾选状态 true:勾选 false未勾选
     */
    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    public CloudStorageDownloadItem() {
        MethodTrace.enter(28932);
        MethodTrace.exit(28932);
    }

    /**
     * Creates an item for one start time. The end timestamp, status and status string are not set
     * here.
     */
    public CloudStorageDownloadItem(String filePath, String deviceID, int channelID, long startTimeStamp, int module) {
        MethodTrace.enter(28939);
        this.mFilePath = filePath;
        this.mDeviceID = deviceID;
        this.mChannelID = channelID;
        this.mStartTimeStamp = startTimeStamp;
        this.mSnapshotUrlReqID = 0;
        this.mModule = module;
        MethodTrace.exit(28939);
    }

    public CloudStorageDownloadItem(String filePath, String deviceID, int channelID, long startTimeStamp, long endTimeStamp, int module) {
        MethodTrace.enter(28953);
        this.mFilePath = filePath;
        this.mDeviceID = deviceID;
        this.mChannelID = channelID;
        this.mStartTimeStamp = startTimeStamp;
        this.mSnapshotUrlReqID = 0;
        this.mEndTimeStamp = endTimeStamp;
        this.mModule = module;
        MethodTrace.exit(28953);
    }

    /**
     * Builds an item from stored download progress. Status 0 selects the normal-status string and
     * any other value, negative included, selects the failure string, the same mapping setStatus
     * uses. BaseApplication.instance must already be set.
     */
    public CloudStorageDownloadItem(String filePath, String deviceID, int channelID, int percent, int status, long reqID, String errorMsg, int module) {
        MethodTrace.enter(28971);
        this.mFilePath = filePath;
        this.mDeviceID = deviceID;
        this.mChannelID = channelID;
        this.mPercent = percent;
        this.mStatus = status;
        this.mReqID = reqID;
        this.mSnapshotUrlReqID = 0;
        this.mIsChecked = false;

        if (status == 0) {
            this.mStatusStr = BaseApplication.instance.getString(R.string.download_status_normal);
        } else {
            this.mStatusStr = BaseApplication.instance.getString(R.string.download_failure);
        }
        this.mErrorMsg = errorMsg;
        this.mModule = module;
        MethodTrace.exit(28971);
    }

    public CloudStorageDownloadItem(String path, String deviceID, int channelID, long startTimeStamp,
                                    long endTimeStamp, long snapTimeStamp, int module,
                                    String encryptKey, String thumbnailUrl, String coverImgPath, int duration,
                                    String fileSize, int status, int percent) {
        this(path, deviceID, channelID, startTimeStamp, endTimeStamp, module);
        MethodTrace.enter(28987);
        //  文件数据
        this.mEncryptKey = encryptKey;
        // The thumbnail URL is stored in the inherited base URL field.
        this.mBaseUrl = thumbnailUrl;
        this.coverImgpath = coverImgPath;
        this.mDuration = duration;
        this.mStrFileSize = fileSize;
        this.mVideoTimeStamp = snapTimeStamp;
        //  下载信息
        this.mPercent = percent;
        // Goes through setStatus so the display string follows the status; for example, status 0
        // gives the normal-status string.
        this.setStatus(status);
        MethodTrace.exit(28987);
    }

    public long getSnapshotUrlReqID() {
        return mSnapshotUrlReqID;
    }

    public void setSnapshotUrlReqID(long snapshotUrlReqID) {
        this.mSnapshotUrlReqID = snapshotUrlReqID;
    }

    public String getStatusStr() {
        return mStatusStr;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public int getPercent() {
        return mPercent;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setPercent(int percent) {
        this.mPercent = percent;
    }

    /**
     * Updates the status and its display string together, so use this rather than assigning
     * mStatus directly if getStatusStr must match. Any non-zero status maps to the failure string.
     */
    public void setStatus(int status) {
        MethodTrace.enter(29019);
        this.mStatus = status;
        if (status == 0) {
            this.mStatusStr = BaseApplication.instance.getString(R.string.download_status_normal);
        } else {
            this.mStatusStr = BaseApplication.instance.getString(R.string.download_failure);
        }
        MethodTrace.exit(29019);

    }

    public long getReqID() {
        return mReqID;
    }

    public void setReqID(long reqID) {
        this.mReqID = reqID;
    }

    public void setDeviceID(String deviceID) {
        this.mDeviceID = deviceID;
    }

    public int getChannelID() {
        return mChannelID;
    }

    public void setChannelID(int channelID) {
        this.mChannelID = channelID;
    }

    /**
     * Copies only the start timestamp and the size string from the event; other fields, including
     * the end timestamp, keep their current values.
     */
    public void setEvent(CloudStorageEvent cloudStorageEvent) {
        MethodTrace.enter(29001);
        mStartTimeStamp = cloudStorageEvent.getStartTimeStamp();
        mStrFileSize = cloudStorageEvent.getStrFileSize();
        MethodTrace.exit(29001);
    }

    /**
     * True when either the AES-cover flag or mIsPetHighLight is set, so setAesCover(false) still
     * yields true while mIsPetHighLight is true.
     */
    public boolean isAesCover() {
        return mIsAesCover || mIsPetHighLight;
    }

    public void setAesCover(boolean aesCover) {
        this.mIsAesCover = aesCover;
    }

    public void setDownloadWitchCover(boolean downloadWitchCover) {
        this.mNeedPrivacyCover = downloadWitchCover;
    }

    public int getModule() {
        return mModule;
    }

    public long getStartTime() {
        return mStartTimeStamp;
    }

    public long getEndTime() {
        return mEndTimeStamp;
    }

    @Override
    public String toString() {
        MethodTrace.enter(29113);
        // Lists identity, status and progress fields; timestamps, module, file type and cover
        // flags are left out.
        String sb = "CloudStorageDownloadItem" +
                "{" +
                "mDeviceID='" +
                mDeviceID +
                '\'' +
                ", mChannelID=" +
                mChannelID +
                ", mStatusStr='" +
                mStatusStr +
                '\'' +
                ", mPercent=" +
                mPercent +
                ", mStatus=" +
                mStatus +
                ", mReqID=" +
                mReqID +
                ", mSnapshotUrlReqID=" +
                mSnapshotUrlReqID +
                ", mIsChecked=" +
                mIsChecked +
                ", mFilePath='" +
                mFilePath +
                '\'' +
                ", mErrorMsg='" +
                mErrorMsg +
                '\'' +
                ", mFileID='" +
                mFileID +
                '\'' +
                "}";
        MethodTrace.exit(29113);
        return sb;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        MethodTrace.enter(29062);
        // Delegates to the superclass clone; no field of this class, mMultiDownloadList included,
        // is copied separately here.
        Object o = super.clone();
        MethodTrace.exit(29062);
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(29071);
        // The order here is the wire format: the Parcel constructor must read the same eleven
        // values in the same order, or every later value is misread. Module, file type,
        // timestamps, cover flags and the sub-download list are not written.
        dest.writeString(this.mFilePath);
        dest.writeString(this.mDeviceID);
        dest.writeInt(this.mChannelID);
        dest.writeString(this.mStatusStr);
        dest.writeInt(this.mPercent);
        dest.writeInt(this.mStatus);
        dest.writeLong(this.mReqID);
        dest.writeLong(this.mSnapshotUrlReqID);
        // The flag is stored as a single byte, 1 or 0, and read back as true for any non-zero
        // byte.
        dest.writeByte(this.mIsChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.mErrorMsg);
        dest.writeLong(this.mFileID);
        MethodTrace.exit(29071);
    }

    /**
     * Restores only the eleven parceled values. Fields of this class that were not written keep
     * their Java defaults, for example module 0 and mNeedPrivacyCover false.
     */
    public CloudStorageDownloadItem(Parcel in) {
        MethodTrace.enter(29087);
        this.mFilePath = in.readString();
        this.mDeviceID = in.readString();
        this.mChannelID = in.readInt();
        this.mStatusStr = in.readString();
        this.mPercent = in.readInt();
        this.mStatus = in.readInt();
        this.mReqID = in.readLong();
        this.mSnapshotUrlReqID = in.readLong();
        this.mIsChecked = in.readByte() != 0;
        this.mErrorMsg = in.readString();
        this.mFileID = in.readLong();
        MethodTrace.exit(29087);
    }

    public static final Parcelable.Creator<CloudStorageDownloadItem> CREATOR = new Parcelable.Creator<CloudStorageDownloadItem>() {
        @Override
        public CloudStorageDownloadItem createFromParcel(Parcel source) {
            MethodTrace.enter(28917);
            CloudStorageDownloadItem cloudStorageDownloadItem = new CloudStorageDownloadItem(source);
            MethodTrace.exit(28917);
            return cloudStorageDownloadItem;
        }

        @Override
        public CloudStorageDownloadItem[] newArray(int size) {
            MethodTrace.enter(28915);
            CloudStorageDownloadItem[] cloudStorageDownloadItems = new CloudStorageDownloadItem[size];
            MethodTrace.exit(28915);
            return cloudStorageDownloadItems;
        }
    };
}
