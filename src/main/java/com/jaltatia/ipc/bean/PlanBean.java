/*
 * Holds one schedule entry (start and end time, a weekday bit mask, an enable flag and an index)
 * and converts it between three forms: the text "HHMM-HHMM,W", URL-encoded for transport; Android
 * Parcels; and localized display strings. The string constructor reads the same layout that
 * planBean2String and planBean2URLString write. The Parcel constructor and writeToParcel must
 * handle the seven ints in the same order. Text that cannot be parsed falls back to the default
 * plan, 00:00 to 00:00 on every day.
 */
package com.jaltatia.ipc.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.value.StringResIds;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

public class PlanBean implements Parcelable{

    private static final String TAG = PlanBean.class.getSimpleName();
    private static final int TIME_FORMAT = StringResIds.timeFormat;
    private static final int TIME_NEXT_DAY_SUFFIX = StringResIds.nextDaySuffix;

    public static final int MASK_SUNDAY = 0x0001;
    public static final int MASK_MONDAY = 0x0002;
    public static final int MASK_TUESDAY = 0x0004;
    public static final int MASK_WEDNESDAY = 0x0008;
    public static final int MASK_THURSDAY = 0x0010;
    public static final int MASK_FRIDAY = 0x0020;
    public static final int MASK_SATURDAY = 0x0040;

    public static final int MASK_EVERYDAY = 0x007F;
    public static final int MASK_WORKDAY = 0x003E;//周一到周五
    /**
     * Combines the Sunday and Saturday bits, 0x01 | 0x40.
     */
    public static final int MASK_WEEKDAY = 0X0041;

    private int mStartHour;
    private int mStartMin;
    private int mEndHour;
    private int mEndMin;
    private int mWeekdays;
    private int mPlanEnable;
    private int mPlanIndex;

    protected static final int[] WEEKDAY_MASKS = new int[] {
            MASK_SUNDAY,
            MASK_MONDAY,
            MASK_TUESDAY,
            MASK_WEDNESDAY,
            MASK_THURSDAY,
            MASK_FRIDAY,
            MASK_SATURDAY

    };
    public static final String UTF_8_STRING = "UTF-8";
    /**
     * Zero-padded hours and minutes followed by the decimal weekday mask, for example
     * "0830-1730,62" for 08:30 to 17:30 on Monday to Friday.
     */
    private static final String PLAN_FORMAT = "%02d%02d-%02d%02d,%d";
    /**
     * The URL-encoded form of the default plan: the comma is written as %2C, and 127 equals
     * MASK_EVERYDAY.
     */
    private static final String DEFAULT_PLAN_URL_STRING = "0000-0000%2C127";

    /**
     * Parses by fixed offsets after URL-decoding. For "0830-1730%2C62" the decoded text is
     * "0830-1730,62": characters 0–2 and 2–4 give the start, index 4 is skipped, and 5–7 and 7–9
     * give the end.
     */
    public PlanBean(String planStringUTF8, int planEnable){
        try {
            planStringUTF8 = URLDecoder.decode(planStringUTF8, UTF_8_STRING);
            int split = 0;
            mStartHour = Integer.parseInt(planStringUTF8.substring(split, split += 2));
            mStartMin = Integer.parseInt(planStringUTF8.substring(split, split += 2));
            split += 1;//跳过 -
            mEndHour = Integer.parseInt(planStringUTF8.substring(split, split += 2));
            mEndMin = Integer.parseInt(planStringUTF8.substring(split, split += 2));
            // The mask is read only when characters follow the comma at index 9; a string like
            // "0830-1730" leaves mWeekdays at 0, which means no repeat.
            if (planStringUTF8.length() > split + 1) {
                mWeekdays = Integer.parseInt(planStringUTF8.substring(split + 1));
            }
        } catch (Exception e) {
            Log.e("PlanBean", e.toString());
            // Any failure, such as null, too-short or non-numeric text, replaces every parsed
            // field with the default, including fields already assigned.
            setDefaultPlan();
        }
        // Set after the try block, so the caller's flag is kept even when the default plan was
        // used.
        mPlanEnable = planEnable;
    }

    public PlanBean(){

    }

    /**
     * The six values go to init in its order: start hour and minute, end hour and minute, weekdays
     * and enable flag, as the callers pass them; the plan index stays 0.
     */
    public PlanBean(int planIndex, int startHour, int startMin, int endHour, int endMin, int weekdays){
        init(planIndex, startHour, startMin, endHour, endMin, weekdays);
    }

    /**
     * The index is assigned here because init does not touch it.
     */
    public PlanBean(int planIndex, int startHour, int startMin, int endHour, int endMin, int weekdays, int planEnable){
        mPlanIndex = planIndex;
        init(startHour, startMin, endHour, endMin, weekdays, planEnable);
    }

    /**
     * The read order must match writeToParcel exactly, or the fields shift into one another.
     */
    public PlanBean(Parcel in) {
        mPlanIndex = in.readInt();
        mStartHour = in.readInt();
        mStartMin = in.readInt();
        mEndHour = in.readInt();
        mEndMin = in.readInt();
        mWeekdays = in.readInt();
        mPlanEnable = in.readInt();
    }

    public static final Creator<PlanBean> CREATOR = new Creator<PlanBean>() {
        @Override
        public PlanBean createFromParcel(Parcel in) {
            return new PlanBean(in);
        }

        @Override
        public PlanBean[] newArray(int size) {
            return new PlanBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves mPlanIndex unchanged and clears the enable flag.
     */
    public void setDefaultPlan() {
        init(0, 0, 0, 0, MASK_EVERYDAY, 0);
    }

    public int getEndHour() {
        return mEndHour;
    }

    public void setEndHour(final int endhour) {
        mEndHour = endhour;
    }

    public int getEndMin() {
        return mEndMin;
    }

    public void setEndMin(final int endmin) {
        mEndMin = endmin;
    }

    public int getWeekdays() {
        return mWeekdays;
    }

    public void setWeekdays(final int weekdays) {
        mWeekdays = weekdays;
    }

    public void setPlanEnable(final int planEnable) {
        mPlanEnable = planEnable;
    }

    public int getStartHour() {
        return mStartHour;
    }

    public void setStartHour(final int starthour) {
        mStartHour = starthour;
    }

    public int getStartMin() {
        return mStartMin;
    }

    public int getPlanIndex() {
        return mPlanIndex;
    }

    public void setPlanIndex(int planIndex) {
        this.mPlanIndex = planIndex;
    }

    public void setStartMin(final int startmin) {
        mStartMin = startmin;
    }

    public void init(int startHour, int startMin, int endHour, int endMin, int weekdays, int planEnable) {
        mStartHour = startHour;
        mStartMin = startMin;
        mEndHour = endHour;
        mEndMin = endMin;
        mWeekdays = weekdays;
        mPlanEnable = planEnable;
    }

    /**
     * Only exactly 1 counts as enabled; any other value is treated as disabled.
     */
    public boolean isPlanEnable() {
        return mPlanEnable == 1;
    }

    public String getStartTimeString(Context context) {
        return context.getString(TIME_FORMAT, mStartHour, mStartMin);
    }

    public String getEndTimeString(Context context) {
        String suffixString = "";
        String planEndTimeString = context.getString(TIME_FORMAT, mEndHour, mEndMin);
        // Each time is packed as hour * 64 + minute, which keeps the order because minutes stay
        // below 64. For 22:00 to 06:00, 1408 >= 384, so the next-day suffix is added. Equal times,
        // such as the default plan, also get the suffix.
        if ((mStartHour << 6) + mStartMin >= (mEndHour << 6) + mEndMin) {
            suffixString = context.getString(TIME_NEXT_DAY_SUFFIX);
        }
        return planEndTimeString + suffixString;
    }

    /*
     * 星期保存在位图域中，最低位表示星期日，第七位表示星期六，
     * 位域为1表示录制该天（例如0x7f表示周日到周六都录像，0x1c表示周二到周四录像）
     */
    public String getWeekdaysString(Context context, boolean isShort) {
        // The whole-week, workday, weekend and empty masks get a single label before the per-day
        // listing is built.
        if (mWeekdays == MASK_EVERYDAY) {
            return context.getString(StringResIds.everyday);
        } else if (mWeekdays == MASK_WORKDAY) {
            return context.getString(StringResIds.workday);
        } else if (mWeekdays == MASK_WEEKDAY) {
            return context.getString(StringResIds.weekday);
        } else if (mWeekdays == 0) {
            return context.getString(StringResIds.noRepeat);
        } else {
            StringBuilder sb = new StringBuilder();
            int[] weekdaysString = new int[]{StringResIds.sunday,
                    StringResIds.monday,
                    StringResIds.tuesday,
                    StringResIds.wednesday,
                    StringResIds.thursday,
                    StringResIds.friday,
                    StringResIds.saturday};
            int cnt = 0;

            //向右循环移动一位
            int newMask = (mWeekdays & 0xff) >> 1 | (mWeekdays & 0x01) << 6;
            for (int i=0;i<WEEKDAY_MASKS.length;i++) {
                // After the rotation, index i stands for the day after weekdaysString[i], so the
                // label is read from index i + 1, with Sunday's bit at index 6 wrapping back to
                // index 0.
                if ((WEEKDAY_MASKS[i] & newMask) != 0) {
                    cnt++;
                    if (cnt == 1) {
                        sb.append(context.getString(weekdaysString[(i + 1) % weekdaysString.length]));
                    } else if (cnt > 3) {
                        if (isShort) {
                            sb.append("、");
                            sb.append(context.getString(StringResIds.more));
                            break;
                        }
                        sb.append("、");
                        sb.append(context.getString(weekdaysString[(i + 1) % weekdaysString.length]));
                    } else {
                        sb.append("、");
                        sb.append(context.getString(weekdaysString[(i + 1) % weekdaysString.length]));
                    }
                }
            }
            return sb.toString();
        }

    }

    /**
     * Defaults to the short form.
     */
    public String getWeekdaysString(Context context) {
        return getWeekdaysString(context, true);
    }

    public String planBean2String() {
        return String.format(Locale.getDefault(), PLAN_FORMAT, mStartHour, mStartMin,
                mEndHour, mEndMin, mWeekdays);
    }

    /**
     * The comma becomes %2C, so the 08:30–17:30 workday plan becomes "0830-1730%2C62", which the
     * string constructor decodes back.
     */
    public String planBean2URLString() {
        String result;
        try {
            result = URLEncoder.encode(String.format(Locale.getDefault(), PLAN_FORMAT, mStartHour, mStartMin,
                    mEndHour, mEndMin, mWeekdays), UTF_8_STRING);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, UTF_8_STRING + " is not supported");
            return DEFAULT_PLAN_URL_STRING;
        }
        return result;
    }

    /**
     * Returns a separate bean holding all seven fields, so changes to the result do not affect
     * this instance.
     */
    public PlanBean getPlanBeanForUI(){
        return new PlanBean(mPlanIndex, mStartHour, mStartMin, mEndHour, mEndMin, mWeekdays, mPlanEnable);
    }

    /**
     * Ignores the index and the enable flag, so a disabled default plan still counts as default.
     */
    public boolean isDefault(){
        return mStartHour == 0 && mStartMin == 0 && mEndHour == 0 && mEndMin == 0 && mWeekdays == MASK_EVERYDAY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlanBean planBean = (PlanBean) o;

        // Compares all seven fields, the same set that hashCode combines, so equal beans always
        // hash alike.
        if (mPlanIndex != planBean.mPlanIndex) return false;
        if (mStartHour != planBean.mStartHour) return false;
        if (mStartMin != planBean.mStartMin) return false;
        if (mEndHour != planBean.mEndHour) return false;
        if (mEndMin != planBean.mEndMin) return false;
        if (mWeekdays != planBean.mWeekdays) return false;
        return mPlanEnable == planBean.mPlanEnable;

    }

    @Override
    public int hashCode() {
        int result = mPlanIndex;
        result = 31 * result + mStartHour;
        result = 31 * result + mStartMin;
        result = 31 * result + mEndHour;
        result = 31 * result + mEndMin;
        result = 31 * result + mWeekdays;
        result = 31 * result + mPlanEnable;
        return result;
    }

    @Override
    public String toString() {
        return "PlanBean{" +
                "mPlanIndex=" + mPlanIndex +
                ", mStartHour=" + mStartHour +
                ", mStartMin=" + mStartMin +
                ", mEndHour=" + mEndHour +
                ", mEndMin=" + mEndMin +
                ", mWeekdays=" + mWeekdays +
                ", mPlanEnable=" + mPlanEnable +
                '}';
    }

    /**
     * Writes in the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPlanIndex);
        dest.writeInt(mStartHour);
        dest.writeInt(mStartMin);
        dest.writeInt(mEndHour);
        dest.writeInt(mEndMin);
        dest.writeInt(mWeekdays);
        dest.writeInt(mPlanEnable);
    }
}
