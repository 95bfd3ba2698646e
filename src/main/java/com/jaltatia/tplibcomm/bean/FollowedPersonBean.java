/*
 * Models one person entry of one of two kinds, a face (TYPE_FACE) or a visitor (TYPE_VISITOR), on
 * top of the face info fields it inherits. Each constructor first calls a sibling or superclass
 * constructor and then sets the kind. A visitor entry built from a feature list copies its cover
 * image and key fields from the first feature. Instances pass between components as a Parcelable,
 * so writeToParcel and the Parcel constructor must handle the same fields in the same order after
 * the superclass part. getCacheKey and isInGroup derive their results from the face id, the follow
 * flag, the start timestamp and the group section name.
 */
package com.jaltatia.tplibcomm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import tracelog.MethodTrace;

import org.json.JSONObject;

public class FollowedPersonBean extends FaceComparisonFaceInfo {

    /**
     * Values of mType: constructors pick one of them, and isTypeVisitor tests for the visitor
     * value.
     */
    public final static int TYPE_FACE = 1;
    public final static int TYPE_VISITOR = 2;

    /**
     * Holds the image index in the face album constructor and the feature count in the
     * visitor-with-features constructor; in every other case it stays 0.
     */
    public int featureNum = 0;
    private int mOperationId;
    private int mType;  // TYPE_FACE 或 TYPE_VISITOR
    /**
     * Constructors store their startTime multiplied by 1000, while setStartTimeStamp stores its
     * argument unscaled; getCacheKey adds this value to the face part of the key.
     */
    private long mStartTimestamp;
    private boolean mIsCover;
    private boolean mIsChecked;
    private boolean mFollow;
    private String mCachedImagePath;
    private String mVisitorId;

    private String mFollowedId;
    private boolean mIsReminded;
    private String mLastVisitTime = null;
    private String mPictureID;
    private String mSecretKeyId;
    private String mDecryptKey;
    private int mSecretType;
    private JSONObject mExtraParam;

    /**
     * Index 0 of this list supplies the cover fields in updateFollowedVisitorCoverInfo. The list
     * is not written to a Parcel.
     */
    private ArrayList<FollowedPersonBean> mFeatureList;

    public FollowedPersonBean() {
        this("");
    }

    public FollowedPersonBean(final String followNames) {
        this(followNames, false);
    }

    public FollowedPersonBean(final String name, final boolean isFollow) {
        this(name, isFollow, "", 0L, "");
    }

    /**
     * Face-kind form that the name-only constructors reach. The cached path starts empty and
     * startTime is scaled, so 5 becomes 5000.
     */
    public FollowedPersonBean(final String name, final boolean isFollow, final String imagePath, final long startTime, final String visitorId) {
        super(-1, name, visitorId, imagePath);
        MethodTrace.enter(54311);
        mFollow = isFollow;
        mCachedImagePath = "";
        mStartTimestamp = startTime * 1000L;
        mType = TYPE_FACE;
        MethodTrace.exit(54311);
    }

    public FollowedPersonBean(final boolean isFollow, final String followNames, final String followPath, final int faceId, final long startTime, final String visitorId) {
        super(faceId, followPath, visitorId, followNames);
        MethodTrace.enter(54317);
        mFollow = isFollow;
        mCachedImagePath = "";
        mStartTimestamp = startTime * 1000L;
        mType = TYPE_FACE;
        MethodTrace.exit(54317);
    }

    /**
     * Visitor-kind form with no start time, so mStartTimestamp stays 0 and getCacheKey returns the
     * face part alone.
     */
    public FollowedPersonBean(final boolean isFollow, final String followPath, final String visitorId, final String visitorName) {
        super(-1, visitorId, "", followPath);
        mFollow = isFollow;
        mVisitorId = visitorName;
        mCachedImagePath = "";
        mType = TYPE_VISITOR;
    }

    public FollowedPersonBean(final boolean isFollow, final String followPath, final String visitorId, final String visitorName, final String group) {
        super(-1, visitorId, "", followPath);
        mFollow = isFollow;
        mVisitorId = visitorName;
        mCachedImagePath = "";
        mType = TYPE_VISITOR;
        // Sets the inherited group name that isInGroup tests.
        mGroupSectionName = group;
    }

    /**
     * Face album entry; the image path points at index 0 when isCover, else at index imageNum,
     * e.g. faceId 7, imageNum 3 gives "cyvenix/7/3".
     */
    public FollowedPersonBean(String name, int faceId, int imageNum, boolean isCover) {
        // The delegation marks the entry as followed and of face kind before the face id, image
        // number and path are overridden.
        this(name, true);
        MethodTrace.enter(54264);
        mFaceID = faceId;
        featureNum = imageNum;
        mImagePath = getCapturePath(faceId, isCover ? 0 : imageNum);
        MethodTrace.exit(54264);
    }

    private String getCapturePath(int faceId, int index) {
        MethodTrace.enter(54269);
        String path = "cyvenix/" + faceId + "/" + index;
        MethodTrace.exit(54269);
        return path;
    }

    // 访客，封面信息取自第一个特征
    public FollowedPersonBean(String name, String followId, boolean isReminded, String visitTime, ArrayList<FollowedPersonBean> features) {
        // features must not be null, because size() is called on it. It is stored before
        // updateFollowedVisitorCoverInfo reads it. An empty list leaves the cover fields as the
        // constructor chain set them.
        this(name, true);
        MethodTrace.enter(54291);
        setFollowedID(followId);
        mIsReminded = isReminded;
        mLastVisitTime = visitTime;
        featureNum = features.size();
        mFeatureList = features;
        updateFollowedVisitorCoverInfo();
        // Set last because the chained constructor left the kind as TYPE_FACE.
        mType = TYPE_VISITOR;
        MethodTrace.exit(54291);
    }

    /**
     * Builds a single visitor picture that carries decryption data. mFollow is true through the
     * delegation, and mStartTimestamp stays 0.
     */
    public FollowedPersonBean(String visitorId, String imagePath, String keyId, String decryptKey, int secretType, JSONObject extraParam, boolean isCover) {
        this("", true);
        mPictureID = visitorId;
        mImagePath = imagePath;
        mIsCover = isCover;
        mSecretKeyId = keyId;
        mDecryptKey = decryptKey;
        mSecretType = secretType;
        mExtraParam = extraParam;
        mType = TYPE_VISITOR;
    }

    /**
     * A null or empty group name always gives false. Otherwise the result comes from substring
     * checks, and which checks apply depends on isVisitor.
     */
    public boolean isInGroup(boolean isVisitor) {
        MethodTrace.enter(54424);
        if(mGroupSectionName == null || mGroupSectionName.isEmpty()) {
            MethodTrace.exit(54424);
            return false;
        }
        boolean res = false;
        if(isVisitor) {
            // For a visitor, "group_info_white" always matches; any other name matches if it
            // contains the character 0 but not "group_info_black_0". For example,
            // "group_info_black_0" gives false here but true in the other branch.
            if (mGroupSectionName.contains("group_info_white") || (!mGroupSectionName.contains("group_info_black_0") && mGroupSectionName.contains("0"))) {
                res = true;
            }
        } else {
            // For a non-visitor, any 1 in the name matches, and so does the black-list marker.
            if (mGroupSectionName.contains("1") || mGroupSectionName.contains("group_info_black_0")) {
                res = true;
            }
        }
        MethodTrace.exit(54424);
        return res;
    }

    public long getCacheKey() {
        MethodTrace.enter(54374);
        // A followed entry keys on the hash of a prefixed id string, widened from int, so its key
        // differs from an unfollowed one that uses the raw id. The timestamp then separates
        // sightings of the same face: unfollowed id 5 with timestamp 2000 gives 2005.
        long faceCacheKey = mFollow ? ("family_face_" + mFaceID).hashCode() : mFaceID;
        long res = faceCacheKey + mStartTimestamp;
        MethodTrace.exit(54374);
        return res;
    }

    public String getCachedImagePath() {
        return mCachedImagePath;
    }

    public String getDecryptKey() {
        return mDecryptKey;
    }

    public JSONObject getExtraParam() {
        return mExtraParam;
    }

    public ArrayList<FollowedPersonBean> getFeatures() {
        return mFeatureList;
    }

    public String getFollowedID() {
        return mFollowedId;
    }

    public boolean getIsCover() {
        return mIsCover;
    }

    public boolean getIsReminded() {
        return mIsReminded;
    }

    public int getOperationId() {
        return mOperationId;
    }

    public String getPictureID() {
        return mPictureID;
    }

    public String getSecretKeyId() {
        return mSecretKeyId;
    }

    public int getSecretType() {
        return mSecretType;
    }

    public long getStartTimeStamp() {
        return mStartTimestamp;
    }

    public int getType() {
        return mType;
    }

    public String getVisitTime() {
        return mLastVisitTime;
    }

    public String getVisitorId() {
        // Never returns null; an unset id reads as an empty string.
        if (mVisitorId == null) return "";
        return mVisitorId;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public boolean isFollow() {
        return mFollow;
    }

    public boolean isTypeVisitor() {
        return mType == TYPE_VISITOR;
    }

    public void setCachedImagePath(String path) {
        mCachedImagePath = path;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    public void setDecryptKey(String decryptKey) {
        mDecryptKey = decryptKey;
    }

    public void setExtraParam(JSONObject extraParam) {
        mExtraParam = extraParam;
    }

    public void setFeatures(ArrayList<FollowedPersonBean> featureList) {
        mFeatureList = featureList;
    }

    public void setFollow(boolean follow) {
        mFollow = follow;
    }

    /**
     * Keeps the visitor id in step, so getVisitorId returns the followed id until setVisitorId
     * changes it.
     */
    public void setFollowedID(String id) {
        mFollowedId = id;
        mVisitorId = mFollowedId;
    }

    public void setIsCover(boolean isCover) {
        mIsCover = isCover;
    }

    public void setIsReminded(boolean isReminded) {
        mIsReminded = isReminded;
    }

    public void setOperationId(int operationId) {
        mOperationId = operationId;
    }

    public void setPictureID(String id) {
        mPictureID = id;
    }

    public void setSecretKeyId(String secretKeyId) {
        mSecretKeyId = secretKeyId;
    }

    public void setSecretType(int secretType) {
        mSecretType = secretType;
    }

    /**
     * Stored as given, without the multiplication by 1000 that the constructors apply.
     */
    public void setStartTimeStamp(long timestamp) {
        mStartTimestamp = timestamp;
    }

    public void setType(int type) {mType = type;}

    public void setVisitTime(String visitTime) {
        mLastVisitTime = visitTime;
    }

    public void setVisitorId(String visitorId) {
        mVisitorId = visitorId;
    }

    @Override
    public String toString() {
        MethodTrace.enter(54429);
        String res = "FollowedPersonBean{name=" + mName + ", isFollow=" + mFollow + ", mIsChecked=" + mIsChecked + ", mStartTimestamp=" + mStartTimestamp + ", mGroupSectionName=" + mGroupSectionName + ", mVisitorId=" + mVisitorId + ", mType=" + mType + '}';
        MethodTrace.exit(54429);
        return res;
    }

    public void updateFollowedVisitorCoverInfo() {
        MethodTrace.enter(54298);
        // Throws a NullPointerException if mFeatureList was never set. An empty list keeps the
        // current cover fields.
        if (mFeatureList.isEmpty()) {
            MethodTrace.exit(54298);
            return;
        }
        // Copies references, not contents, so the JSONObject is shared with the first feature.
        FollowedPersonBean firstItem = mFeatureList.get(0);
        mImagePath = firstItem.mImagePath;
        mSecretKeyId = firstItem.mSecretKeyId;
        mDecryptKey = firstItem.mDecryptKey;
        mSecretType = firstItem.mSecretType;
        mExtraParam = firstItem.mExtraParam;
        mCachedImagePath = firstItem.mCachedImagePath;
        MethodTrace.exit(54298);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(54448);
        // The superclass fields go first, and the fields below must stay in the same order as the
        // reads in the Parcel constructor. mExtraParam, mFeatureList, mIsCover and featureNum are
        // not written, so a rebuilt bean holds their default values.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mOperationId);
        dest.writeInt(this.mType);
        dest.writeLong(this.mStartTimestamp);
        dest.writeString(this.mCachedImagePath);
        dest.writeString(this.mVisitorId);
        // Each boolean is written as a single byte, and any nonzero byte reads back as true.
        dest.writeByte(this.mFollow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsReminded ? (byte) 1 : (byte) 0);
        dest.writeString(mLastVisitTime);
        dest.writeString(this.mFollowedId);
        dest.writeString(this.mPictureID);
        dest.writeString(this.mSecretKeyId);
        dest.writeString(this.mDecryptKey);
        dest.writeInt(this.mSecretType);
        MethodTrace.exit(54448);
    }

    public FollowedPersonBean(Parcel in) {
        // Reads the superclass part first and then each field in exact write order; one mismatch
        // would shift every later value.
        super(in);
        MethodTrace.enter(54478);
        mLastVisitTime = null;
        this.mOperationId = in.readInt();
        this.mType = in.readInt();
        this.mStartTimestamp = in.readLong();
        this.mCachedImagePath = in.readString();
        this.mVisitorId = in.readString();
        this.mFollow = in.readByte() != 0;
        this.mIsChecked = in.readByte() != 0;
        this.mIsReminded = in.readByte() != 0;
        this.mLastVisitTime = in.readString();
        this.mFollowedId = in.readString();
        this.mPictureID = in.readString();
        this.mSecretKeyId = in.readString();
        this.mDecryptKey = in.readString();
        this.mSecretType = in.readInt();
        MethodTrace.exit(54478);
    }

    public static final Parcelable.Creator<FollowedPersonBean> CREATOR;

    static {
        // Android uses this creator to rebuild instances, and it delegates to the Parcel
        // constructor.
        MethodTrace.enter(54481);
        CREATOR = new Parcelable.Creator<FollowedPersonBean>() {

            @Override
            public FollowedPersonBean createFromParcel(Parcel in) {
                MethodTrace.enter(54240);
                FollowedPersonBean bean = new FollowedPersonBean(in);
                MethodTrace.exit(54240);
                return bean;
            }

            @Override
            public FollowedPersonBean[] newArray(int size) {
                return new FollowedPersonBean[size];
            }
        };
        MethodTrace.exit(54481);
    }
}
