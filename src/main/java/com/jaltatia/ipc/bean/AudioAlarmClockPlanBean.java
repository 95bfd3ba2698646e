/*
 * Holds one alarm-clock plan and passes it between Android components as a Parcelable. The plan
 * has a slot index, an on/off flag, a packed time string, a packed audio reference, a comment and
 * a ringtone name. The time string holds four digits of hour and minute, a comma, then a weekday
 * bitmask. setPlanTime writes that layout, and getHour, getMinute and getRepeatDate read it back
 * by fixed positions. The audio string is a type number, a comma and an id, and getDayRepeatInfo
 * turns a bitmask into localized text through the application context.
 */
package com.jaltatia.ipc.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;

public class AudioAlarmClockPlanBean implements Parcelable {

    private int mIndex;
    private boolean mEnabled;
    /**
     * Example layout "0730,31": getHour reads "07", getMinute reads "30" and getRepeatDate reads
     * 31 from index 5, so a one-digit hour would shift every field.
     */
    private String mPlanTime; // planTime , repeatDay
    /**
     * With no comma, getAudioType falls back to 0 and getAudioIDWithoutTypePrefix returns an empty
     * string.
     */
    private String mAudioID; // audioType,audioID
    private String mPlanComment;
    private String mAudioName;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_DEV_PRE = 1;
    public static final int TYPE_SD_CARD_PRE = 2;
    public static final int TYPE_SD_CARD_USR_DEF = 3;
    public static final int TYPE_CLOUD = 4;

    /**
     * Byte length in the platform default charset that a name must stay below;
     * fixAudioNameIfNecessary cuts names that reach it.
     */
    private static final int RINGTONE_NAME_LIMIT = 96;

    public AudioAlarmClockPlanBean(int index, boolean enabled, String planTime, String audioID, String planComment, String audioName) {
        mIndex = index;
        mEnabled = enabled;
        mPlanTime = planTime;
        mAudioID = audioID;
        mPlanComment = planComment;
        mAudioName = audioName;
    }

    /**
     * Names already under the limit return untouched; longer names are cut only at code point
     * boundaries, so a character is never split across the cut.
     */
    public void fixAudioNameIfNecessary() {
        if (mAudioName.getBytes().length < RINGTONE_NAME_LIMIT) {
            return;
        }

        // Keeps a running byte total. When adding a code point reaches the limit, i stays at that
        // code point's start, so it is left out. Example in UTF-8: 40 three-byte characters make
        // 120 bytes, and the 32nd brings the total to 96, so 31 characters (93 bytes) remain.
        int totalLength = 0;
        int i;
        for (i = 0; i < mAudioName.length(); ) {
            // Counts bytes one code point at a time, so a surrogate pair is encoded whole.
            int next = mAudioName.offsetByCodePoints(i, 1);
            totalLength += mAudioName.substring(i, next).getBytes().length;
            if (totalLength >= RINGTONE_NAME_LIMIT)
                break;
            i = next;
        }
        mAudioName = mAudioName.substring(0, i);
    }

    public String getAudioID() {
        return mAudioID;
    }

    /**
     * Returns everything after the first comma, later commas included, or an empty string when
     * there is no comma.
     */
    public String getAudioIDWithoutTypePrefix() {
        return mAudioID.indexOf(",") != -1 ? mAudioID.substring(mAudioID.indexOf(",") + 1) : "";
    }

    public String getAudioName() {
        return mAudioName;
    }

    public int getAudioType() {
        // Parses the text before the first comma. No comma yields 0, and a non-numeric prefix is
        // logged and also yields 0.
        String audioType = mAudioID.indexOf(",") != -1 ? mAudioID.substring(0, mAudioID.indexOf(",")) : "0";
        try {
            return Integer.parseInt(audioType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Bit i of weekday selects entry i of the week_day array. The first selected day is prefixed
     * with the every-week string, and each later day with the separator. For example, 5 sets bits
     * 0 and 2 and gives prefix, day 0, separator, day 2.
     */
    public String getDayRepeatInfo(int weekday) {
        Context context = IPCApplication.instance.getApplicationContext();
        StringBuilder mString = new StringBuilder();
        // Only bits 0 to 6 are read; higher bits have no effect.
        for (int i = 0; i < 7; i++) {
            if ((1 << i & weekday) != 0) {
                if (mString.toString().isEmpty()) {
                    mString
                            .append(context.getString(R.string.setting_alarm_day_repeat_everyweek));
                } else {
                    mString
                            .append(context.getString(R.string.setting_alarm_day_repeat_separate));
                }
                mString
                        .append(context.getResources()
                                .getStringArray(R.array.week_day)[i]);
            }
        }
        // The joined text is compared with preset strings so that full sets get their short label;
        // no bits at all gives the never label.
        String repeatStr = mString.toString();
        if (repeatStr.isEmpty()) {
            return context.getString(R.string.setting_alarm_day_repeat_never);
        } else if (TextUtils.equals(repeatStr, context
                .getString(R.string.setting_alarm_day_repeat_everyday_str))) {
            return context.getString(R.string.setting_alarm_day_repeat_everyday);
        } else if (TextUtils.equals(repeatStr, context
                .getString(R.string.setting_alarm_day_repeat_everyweekday_str))) {
            return context.getString(R.string.setting_alarm_day_repeat_everyweekday);
        } else if (TextUtils.equals(repeatStr, context
                .getString(R.string.setting_alarm_day_repeat_everyweekend_str))) {
            return context.getString(R.string.setting_alarm_day_repeat_everyweekend);
        } else {
            return repeatStr;
        }
    }

    /**
     * Needs at least two characters in mPlanTime, otherwise substring throws
     * StringIndexOutOfBoundsException.
     */
    public String getHour() {
        return mPlanTime.substring(0, 2);
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Needs at least four characters in mPlanTime for the same reason.
     */
    public String getMinute() {
        return mPlanTime.substring(2, 4);
    }

    public String getPlanComment() {
        return mPlanComment;
    }

    public String getPlanShowTime() {
        return getHour() + ":" + getMinute();
    }

    public String getPlanTime() {
        return mPlanTime;
    }

    public int getRepeatDate() {
        // Index 5 skips HHMM and the comma. A non-numeric tail is logged and yields 0, which
        // getDayRepeatInfo renders as never repeating.
        String dateStr = mPlanTime.substring(5);
        try {
            return Integer.parseInt(dateStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setAudioID(String audioID) {
        mAudioID = audioID;
    }

    public void setAudioName(String audioName) {
        mAudioName = audioName;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setPlanComment(String planComment) {
        mPlanComment = planComment;
    }

    /**
     * Hour and minute must each be two characters for the getters to line up, e.g. ("07", "30",
     * 31) gives "0730,31".
     */
    public void setPlanTime(String hour, String minute, int repeatDate) {
        mPlanTime = hour + minute + "," + repeatDate;
    }

    @Override
    public @NonNull
    String toString() {
        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, which reads the same six values in sequence;
        // the boolean travels as one byte.
        dest.writeInt(this.mIndex);
        dest.writeByte(this.mEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.mPlanTime);
        dest.writeString(this.mAudioID);
        dest.writeString(this.mPlanComment);
        dest.writeString(this.mAudioName);
    }

    protected AudioAlarmClockPlanBean(Parcel in) {
        this.mIndex = in.readInt();
        this.mEnabled = in.readByte() != 0;
        this.mPlanTime = in.readString();
        this.mAudioID = in.readString();
        this.mPlanComment = in.readString();
        this.mAudioName = in.readString();
    }

    public static final Creator<AudioAlarmClockPlanBean> CREATOR = new Creator<AudioAlarmClockPlanBean>() {
        @Override
        public AudioAlarmClockPlanBean createFromParcel(Parcel source) {
            return new AudioAlarmClockPlanBean(source);
        }

        @Override
        public AudioAlarmClockPlanBean[] newArray(int size) {
            return new AudioAlarmClockPlanBean[size];
        }
    };
}
