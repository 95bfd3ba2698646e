/*
 * Holds one cloud-stored recording event, either parsed by Gson from server JSON or built by one
 * of several constructors, and passes it between Android components as a Parcelable. Every
 * constructor first resets the same defaults: empty strings, fresh thumbnail lists and a null meta
 * map. It then applies its own arguments, so with the no-argument form any JSON key that is
 * missing keeps those defaults. Time is kept as a start timestamp plus an int duration, and
 * getEndTimeStamp derives the end from the two. Only six fields survive writeToParcel and the
 * Parcel constructor, while copy() carries a wider subset of ten.
 */
package com.jaltatia.tplibcomm.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tracelog.MethodTrace;

public class CloudStorageEvent implements Parcelable {

    public static final int ENABLE_STATUS = 1;

    public static final String FUNCTION_MAP_SUPPORT_COVER_KEY = "supportCover";

    public static final String FUNCTION_MAP_SUPPORT_HIDDEN_VIDEO_KEY = "supportHiddenVideo";

    public static final String META_MAP_NEED_COVER_KEY = "needCover";

    /**
     * The Android Parcelable contract requires this public static field. It is assigned in the
     * static block below, which rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<CloudStorageEvent> CREATOR;

    private boolean mIsNewestPetHighlightEvent;

    private boolean mIsNewestTimeMiniatureEvent;

    /**
     * This is separate from mEventTypeList, which Gson fills from the JSON "eventType" key. The
     * single value here comes from the vType constructor, copy() or a Parcel, and the other
     * constructors leave it at 0.
     */
    private int mEventType;

    @SerializedName("aiGenerateMsg")
    private String mAIGenerateMsg;

    @SerializedName("eventType")
    List<Integer> mEventTypeList;

    /**
     * Gson reads either "timestamp" or "startTimestamp" into this field and writes it back as
     * "timestamp". Its unit depends on the constructor: the (start, end, ...) forms store seconds
     * times 1000, and the others store the argument unchanged.
     */
    @SerializedName(alternate = "startTimestamp", value = "timestamp")
    protected long mStartTimeStamp;

    @SerializedName("duration")
    protected int mDuration;

    /**
     * Only the (start, end, ...) constructors set this. getEndTimeStamp does not read it and
     * instead adds mDuration to mStartTimeStamp.
     */
    protected long mEndTimeStamp;

    @SerializedName(alternate = "imageUrl", value = "snapshotUrl")
    public String coverImgpath;

    public boolean coverLoaded;

    @SerializedName("fileSize")
    public String mStrFileSize;

    public long mVideoTimeStamp;

    public int index;

    /**
     * Boxed. Only the ten-argument constructor sets it, and it is null after every other
     * constructor.
     */
    private Boolean mIsConsecutive;

    @SerializedName(alternate = "secretKeyId", value = "encryptionKey")
    public String mEncryptKey;

    /**
     * getNeedHiddenVideo treats only the value 1 as true, so 0, 2 or -1 all read as false.
     */
    @SerializedName("needHiddenVideo")
    private int mNeedHiddenVideo;

    protected String mPath;

    private ArrayList<String> mThumbUrls;

    private ArrayList<String> mThumbPaths;

    @SerializedName("baseUrl")
    public String mBaseUrl;

    private String mAesThumbPath;

    private String coverID;

    @SerializedName(alternate = "collectState", value = "collectionStatus")
    public boolean mIsCollected;

    @SerializedName("metaMap")
    public Map<String, String> mMetaMap;

    @SerializedName("petDetected")
    public boolean mIsPetDetected;

    /**
     * Gson uses this constructor when one is present, so these values remain for any key absent
     * from the JSON. mEventType stays 0 and mIsConsecutive stays null.
     */
    public CloudStorageEvent() {
        MethodTrace.enter(46961);
        this.mPath = "";
        this.mThumbUrls = new ArrayList();
        this.mThumbPaths = new ArrayList();
        this.mBaseUrl = "";
        this.mEventTypeList = new ArrayList();
        this.mEncryptKey = "";
        this.mStrFileSize = "";
        this.coverLoaded = false;
        this.coverImgpath = "";
        this.mIsCollected = false;
        this.mIsPetDetected = false;
        this.mIsNewestPetHighlightEvent = false;
        this.mIsNewestTimeMiniatureEvent = false;
        this.mAesThumbPath = "";
        this.coverID = "";
        this.mMetaMap = null;
        this.mAIGenerateMsg = "";
        MethodTrace.exit(46961);
    }

    /**
     * Takes start and duration as given, with no seconds-to-milliseconds scaling. It sets
     * mStrFileSize to null, so getFileSize returns 0 until a size is assigned. copy() builds
     * through this form.
     */
    public CloudStorageEvent(long starttime, int duration, String path) {
        MethodTrace.enter(47093);
        this.mPath = "";
        this.mThumbUrls = new ArrayList();
        this.mThumbPaths = new ArrayList();
        this.mBaseUrl = "";
        this.mEventTypeList = new ArrayList();
        this.mEncryptKey = "";
        this.coverLoaded = false;
        this.coverImgpath = "";
        this.mIsCollected = false;
        this.mIsPetDetected = false;
        this.mIsNewestPetHighlightEvent = false;
        this.mIsNewestTimeMiniatureEvent = false;
        this.mAesThumbPath = "";
        this.coverID = "";
        this.mMetaMap = null;
        this.mAIGenerateMsg = "";
        this.mStartTimeStamp = starttime;
        this.mDuration = duration;
        this.mPath = path;
        this.mEventType = 0;
        this.mStrFileSize = null;
        MethodTrace.exit(47093);
    }

    /**
     * Scales both second-based arguments by 1000 and derives the duration from them. For example,
     * start 10 and end 25 give mStartTimeStamp 10000, mEndTimeStamp 25000 and mDuration 15000, so
     * getEndTimeStamp returns 25000. This is the only constructor that stores a cover id.
     */
    public CloudStorageEvent(long start, long end, String path, String coverId) {
        MethodTrace.enter(47072);
        this.mPath = "";
        this.mThumbUrls = new ArrayList();
        this.mThumbPaths = new ArrayList();
        this.mBaseUrl = "";
        this.mEventTypeList = new ArrayList();
        this.mEncryptKey = "";
        this.coverLoaded = false;
        this.coverImgpath = "";
        this.mIsCollected = false;
        this.mIsPetDetected = false;
        this.mIsNewestPetHighlightEvent = false;
        this.mIsNewestTimeMiniatureEvent = false;
        this.mAesThumbPath = "";
        this.mMetaMap = null;
        this.mAIGenerateMsg = "";
        this.mStartTimeStamp = start * 1000;
        this.mEndTimeStamp = end * 1000;
        this.mPath = path;
        this.coverID = coverId;
        this.mDuration = (int) (this.mEndTimeStamp - this.mStartTimeStamp);
        this.mEventType = 0;
        this.mStrFileSize = null;
        MethodTrace.exit(47072);
    }

    /**
     * Uses the same scaling and duration math as the coverId form, with coverID left empty.
     */
    public CloudStorageEvent(long start, long end, String path) {
        MethodTrace.enter(47050);
        this.mPath = "";
        this.mThumbUrls = new ArrayList();
        this.mThumbPaths = new ArrayList();
        this.mBaseUrl = "";
        this.mEventTypeList = new ArrayList();
        this.mEncryptKey = "";
        this.coverLoaded = false;
        this.coverImgpath = "";
        this.mIsCollected = false;
        this.mIsPetDetected = false;
        this.mIsNewestPetHighlightEvent = false;
        this.mIsNewestTimeMiniatureEvent = false;
        this.mAesThumbPath = "";
        this.coverID = "";
        this.mMetaMap = null;
        this.mAIGenerateMsg = "";
        this.mStartTimeStamp = start * 1000;
        this.mEndTimeStamp = end * 1000;
        this.mPath = path;
        this.mDuration = (int) (this.mEndTimeStamp - this.mStartTimeStamp);
        this.mEventType = 0;
        this.mStrFileSize = null;
        MethodTrace.exit(47050);
    }

    /**
     * Stores fileSize as its decimal string, so 2048 becomes "2048". A size of -1 becomes "-1",
     * which getFileSize reports as 0 because of the minus sign.
     */
    public CloudStorageEvent(long starttime, int duration, int vType, long fileSize) {
        MethodTrace.enter(47030);
        this.mPath = "";
        this.mThumbUrls = new ArrayList();
        this.mThumbPaths = new ArrayList();
        this.mBaseUrl = "";
        this.mEventTypeList = new ArrayList();
        this.mEncryptKey = "";
        this.mStrFileSize = "";
        this.coverLoaded = false;
        this.coverImgpath = "";
        this.mIsCollected = false;
        this.mIsPetDetected = false;
        this.mIsNewestPetHighlightEvent = false;
        this.mIsNewestTimeMiniatureEvent = false;
        this.mAesThumbPath = "";
        this.coverID = "";
        this.mMetaMap = null;
        this.mAIGenerateMsg = "";
        this.mStartTimeStamp = starttime;
        this.mDuration = duration;
        this.mEventType = vType;
        this.mStrFileSize = String.valueOf(fileSize);
        this.mPath = "";
        MethodTrace.exit(47030);
    }

    /**
     * eventCollectState must be non-null because it is unboxed. This is the only constructor that
     * sets index and mIsConsecutive, and mEventType stays 0.
     */
    public CloudStorageEvent(long mStartTimeStamp, String coverImgpath, String strFileSize, int duration, String baseUrl, String encryptKey, String AIGenerateMsg, Boolean eventCollectState, int index, boolean isConsecutive) {
        MethodTrace.enter(46995);
        this.mPath = "";
        this.mThumbUrls = new ArrayList();
        this.mThumbPaths = new ArrayList();
        this.mBaseUrl = "";
        this.mEventTypeList = new ArrayList();
        this.coverLoaded = false;
        this.mIsCollected = false;
        this.mIsPetDetected = false;
        this.mIsNewestPetHighlightEvent = false;
        this.mIsNewestTimeMiniatureEvent = false;
        this.mAesThumbPath = "";
        this.coverID = "";
        this.mMetaMap = null;
        this.mStartTimeStamp = mStartTimeStamp;
        this.coverImgpath = coverImgpath;
        this.mStrFileSize = strFileSize;
        this.mDuration = duration;
        this.mBaseUrl = baseUrl;
        this.mEncryptKey = encryptKey;
        this.mAIGenerateMsg = AIGenerateMsg;
        this.mIsCollected = eventCollectState.booleanValue();
        this.index = index;
        this.mIsConsecutive = Boolean.valueOf(isConsecutive);
        MethodTrace.exit(46995);
    }

    public void setStartTimeStamp(long time) {
        this.mStartTimeStamp = time;
    }

    public void setDuration(int value) {
        this.mDuration = value;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show through
     * getThumbPaths. setThumbUrls behaves the same way.
     */
    public void setThumbPaths(ArrayList<String> value) {
        this.mThumbPaths = value;
    }

    public void setThumbUrls(ArrayList<String> value) {
        this.mThumbUrls = value;
    }

    public void setAesThumbPath(String value) {
        this.mAesThumbPath = value;
    }

    public void setIsNewestPetHighlightEvent(boolean value) {
        this.mIsNewestPetHighlightEvent = value;
    }

    public boolean isNewestPetHighlightEvent() {
        return this.mIsNewestPetHighlightEvent;
    }

    public void setIsNewestTimeMiniatureEvent(boolean value) {
        this.mIsNewestTimeMiniatureEvent = value;
    }

    public boolean isNewestTimeMiniatureEvent() {
        return this.mIsNewestTimeMiniatureEvent;
    }

    static {
        // Builds CREATOR once when the class loads. createFromParcel delegates to the Parcel
        // constructor, which must read fields in the order writeToParcel wrote them.
        MethodTrace.enter(47244);
        CREATOR = new Parcelable.Creator<CloudStorageEvent>() {
            @Override
            public CloudStorageEvent createFromParcel(Parcel source) {
                MethodTrace.enter(46917);
                CloudStorageEvent newCloudStorageEvent = new CloudStorageEvent(source);
                MethodTrace.exit(46917);
                return newCloudStorageEvent;
            }

            @Override
            public CloudStorageEvent[] newArray(int size) {
                return new CloudStorageEvent[size];
            }
        };
        MethodTrace.exit(47244);
    }

    public String getPath() {
        return this.mPath;
    }

    public String getStrFileSize() {
        return this.mStrFileSize;
    }

    public long getStartTimeStamp() {
        return this.mStartTimeStamp;
    }

    public int getDuration() {
        return this.mDuration;
    }

    public long getEndTimeStamp() {
        // Computed from start plus duration rather than from mEndTimeStamp, so it also works for
        // JSON-parsed events. mDuration is widened to long before the addition.
        return this.mStartTimeStamp + ((long) this.mDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(47193);
        // The order here is the format the Parcel constructor reads, so a field added on one side
        // must be added at the same position on the other. Everything not written arrives at the
        // receiver as the constructor defaults. That includes mBaseUrl, mEncryptKey, the cover
        // fields, the collect state and the thumbnail lists.
        dest.writeLong(this.mStartTimeStamp);
        dest.writeInt(this.mDuration);
        dest.writeInt(this.mEventType);
        dest.writeString(this.mStrFileSize);
        dest.writeString(this.mPath);
        dest.writeString(this.mAIGenerateMsg);
        MethodTrace.exit(47193);
    }

    public CloudStorageEvent(Parcel src) {
        MethodTrace.enter(47217);
        this.mPath = "";
        this.mThumbUrls = new ArrayList();
        this.mThumbPaths = new ArrayList();
        this.mBaseUrl = "";
        this.mEventTypeList = new ArrayList();
        this.mEncryptKey = "";
        this.mStrFileSize = "";
        this.coverLoaded = false;
        this.coverImgpath = "";
        this.mIsCollected = false;
        this.mIsPetDetected = false;
        this.mIsNewestPetHighlightEvent = false;
        this.mIsNewestTimeMiniatureEvent = false;
        this.mAesThumbPath = "";
        this.coverID = "";
        this.mMetaMap = null;
        this.mAIGenerateMsg = "";
        // Reads back in writeToParcel's order after the defaults above. A null string that was
        // written comes back as null, and getAIGenerateMsg maps that to "".
        this.mStartTimeStamp = src.readLong();
        this.mDuration = src.readInt();
        this.mEventType = src.readInt();
        this.mStrFileSize = src.readString();
        this.mPath = src.readString();
        this.mAIGenerateMsg = src.readString();
        MethodTrace.exit(47217);
    }

    public CloudStorageEvent copy() {
        MethodTrace.enter(47180);
        // Going through the (start, duration, path) constructor copies the timestamp and duration
        // without the ×1000 scaling. The copy still gets fresh thumbnail lists, collect state
        // false, an empty coverID, a null meta map and a null mIsConsecutive.
        CloudStorageEvent storageEvent = new CloudStorageEvent(this.mStartTimeStamp, this.mDuration, this.mPath);
        storageEvent.mVideoTimeStamp = this.mVideoTimeStamp;
        storageEvent.mEventType = this.mEventType;
        storageEvent.mEncryptKey = this.mEncryptKey;
        storageEvent.mBaseUrl = this.mBaseUrl;
        storageEvent.coverImgpath = this.coverImgpath;
        // Needed because the constructor used above sets mStrFileSize to null.
        storageEvent.mStrFileSize = this.mStrFileSize;
        storageEvent.mAIGenerateMsg = this.mAIGenerateMsg;
        MethodTrace.exit(47180);
        return storageEvent;
    }

    private int compareTimestamp(long seconds1, long seconds2) {
        long diff = seconds2 - seconds1;
        if (diff == 0) {
            return 0;
        } else if (diff > 0) {
            return 1;
        } else {
            return -1;
        }
    }

    public void changeEventCollectState() {
        this.mIsCollected = !this.mIsCollected;
    }

    public boolean getEventCollectState() {
        return this.mIsCollected;
    }

    public long getFileSize() {
        MethodTrace.enter(47130);
        long fileSize = 0;
        // Returns 0 for null, for empty text, or for any text with a non-digit character such as
        // "-1" or "1.5". Only a plain digit string such as "2048" reaches Long.parseLong.
        if (this.mStrFileSize == null || TextUtils.isEmpty(this.mStrFileSize) || !TextUtils.isDigitsOnly(this.mStrFileSize)) {
            MethodTrace.exit(47130);
            return 0;
        }
        fileSize = Long.parseLong(this.mStrFileSize);
        MethodTrace.exit(47130);
        return fileSize;
    }

    @Override
    public String toString() {
        MethodTrace.enter(47231);
        String description = "CloudStorageEvent{mStartTimeStamp=" + this.mStartTimeStamp + ", mDuration=" + this.mDuration + ", mVideoTimeStamp=" + this.mVideoTimeStamp + ", mIndex=" + this.index + ", mEventType=" + this.mEventType + ", mStrFileSize=" + this.mStrFileSize + ", mPath=" + this.mPath + '}';
        MethodTrace.exit(47231);
        return description;
    }

    public boolean getPetDetected() {
        return this.mIsPetDetected;
    }

    public void setNeedHiddenVideo(int needHiddenVideo) {
        this.mNeedHiddenVideo = needHiddenVideo;
    }

    public boolean getNeedHiddenVideo() {
        return this.mNeedHiddenVideo == 1;
    }

    public boolean getIsConsecutive() {
        MethodTrace.enter(47098);
        // Needs an event whose mIsConsecutive was set, as by the ten-argument constructor. On a
        // null field the unboxing throws NullPointerException.
        boolean booleanValue = this.mIsConsecutive.booleanValue();
        MethodTrace.exit(47098);
        return booleanValue;
    }

    public String getEncryptKey() {
        return this.mEncryptKey;
    }

    public String getBaseUrl() {
        return this.mBaseUrl;
    }

    public List<Integer> getEventTypeList() {
        return this.mEventTypeList;
    }

    public int getEventType() {
        return this.mEventType;
    }

    /**
     * Returns the internal list, so callers that add to it change this event.
     */
    public ArrayList<String> getThumbUrls() {
        return this.mThumbUrls;
    }

    public ArrayList<String> getThumbPaths() {
        return this.mThumbPaths;
    }

    public String getAesThumbPath() {
        return this.mAesThumbPath;
    }

    public String getCoverID() {
        return this.coverID;
    }

    public long getVideoTimeStamp() {
        return this.mVideoTimeStamp;
    }

    public boolean getNeedCover() {
        return false;
    }

    public String getAIGenerateMsg() {
        // Null can arrive here through Gson, the ten-argument constructor or a Parcel, so callers
        // get "" instead.
        String message = this.mAIGenerateMsg;
        if (message == null) {
            message = "";
        }
        return message;
    }
}
