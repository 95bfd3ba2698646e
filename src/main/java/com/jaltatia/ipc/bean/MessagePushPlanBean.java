/*
 * Holds one notification push plan (a daily start and end time, a weekday bit mask and an enable
 * flag) and turns it into display text and Parcel data. The three string methods read the fields
 * through Android string resources. Start and end times share one format resource, and the end
 * time gains a next-day suffix when the window crosses midnight. The weekday mask becomes either a
 * preset label or a short list of day names. writeToParcel and the Parcel constructor must handle
 * the six ints in the same order.
 */
package com.jaltatia.ipc.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.deviceSetting.DeviceMessageNotificationRepeatModeSelectFragment;

public class MessagePushPlanBean implements Parcelable{

    private static final int TIME_FORMAT = R.string.share_detail_info_time_string_format;
    private static final int TIME_NEXT_DAY_SUFFIX = R.string.share_setting_time_next_day_suffix;

    private int mStartHour;
    private int mStartMin;
    private int mEndHour;
    private int mEndMin;
    /**
     * Bit mask of repeat days; as read by getWeekdaysString, bit 0 is Sunday and bits 1 to 6 run
     * Monday to Saturday.
     */
    private int mWeekdays;
    /**
     * Only the value 1 counts as enabled in isPlanEnable; any other value reads as disabled.
     */
    private int mPlanEnable;

    public static final Parcelable.Creator<MessagePushPlanBean> CREATOR = new Parcelable.Creator<MessagePushPlanBean>() {
        @Override
        public MessagePushPlanBean createFromParcel(Parcel source) {
            return new MessagePushPlanBean(source);
        }

        @Override
        public MessagePushPlanBean[] newArray(int size) {
            return new MessagePushPlanBean[size];
        }
    };

    public MessagePushPlanBean(int mStartHour, int mStartMin, int mEndHour, int mEndMin, int mWeekdays, int mPlanEnable) {
        this.mStartHour = mStartHour;
        this.mStartMin = mStartMin;
        this.mEndHour = mEndHour;
        this.mEndMin = mEndMin;
        this.mWeekdays = mWeekdays;
        this.mPlanEnable = mPlanEnable;
    }

    public void setWeekdays(int weekdays) {
        this.mWeekdays = weekdays;
    }

    public void setStartHour(int startHour) {
        this.mStartHour = startHour;
    }

    public void setStartMin(int startMin) {
        this.mStartMin = startMin;
    }

    public void setEndHour(int endHour) {
        this.mEndHour = endHour;
    }

    public void setEndMin(int endMin) {
        this.mEndMin = endMin;
    }

    public void setmWeekdays(int weekdays) {
        this.mWeekdays = weekdays;
    }

    public int getWeekdays() {
        return mWeekdays;
    }

    public int getStartHour() {
        return mStartHour;
    }

    public int getStartMin() {
        return mStartMin;
    }

    public int getEndHour () {
        return mEndHour;
    }

    public int getEndMin () {
        return mEndMin;
    }

    public boolean isPlanEnable() {
        return mPlanEnable == 1;
    }

    public void setPlanEnable(int mPlanEnable) {
        this.mPlanEnable = mPlanEnable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStartTimeString(Context context) {
        return context.getString(TIME_FORMAT, mStartHour, mStartMin);
    }

    public String getEndTimeString (Context context) {
        String endTime = context.getString(TIME_FORMAT, mEndHour, mEndMin);

        // Packs each time as hour*64+minute so the two compare in clock order while minutes stay
        // below 64; start 22:00 gives 1408 and end 06:00 gives 384, so the end is shown with the
        // next-day suffix.
        int startTimeToLowestM = (mStartHour << 6) + mStartMin;
        int endTimeToLowerstM = (mEndHour << 6) + mEndMin;

        // Equal start and end also count as crossing midnight, so an 08:00 to 08:00 plan is shown
        // as ending the next day.
        if (startTimeToLowestM >= endTimeToLowerstM) {
            endTime += context.getString(TIME_NEXT_DAY_SUFFIX);
        }

        return endTime;
    }

    public String getWeekdaysString(Context context) {
        // 127 sets all seven low bits, 62 sets bits 1 to 5 (Monday to Friday) and 65 sets bits 0
        // and 6 (Sunday and Saturday); only an exact match picks a preset label, and any other
        // nonzero mask is spelled out day by day below.
        if (mWeekdays == 127) {
            return context.getString(R.string.device_setting_notification_time_repeat_everyday);
        } else if (mWeekdays == 62) {
            return context.getString(R.string.device_setting_notification_time_repeat_workday);
        } else if (mWeekdays == 65) {
            return context.getString(R.string.device_setting_notification_time_repeat_weekend);
        } else if (mWeekdays == 0){
            return context.getString(R.string.device_setting_notification_time_repeat_never);
        } else {
            StringBuilder builder = new StringBuilder();
            int[] WEEKDAY_RES = {
                    R.string.common_monday,
                    R.string.common_tuesday,
                    R.string.common_wednesday,
                    R.string.common_thursday,
                    R.string.common_friday,
                    R.string.common_saturday,
                    R.string.common_sunday
            };
            // move bit 0 to bit 6 and shift the others down, so the bits follow the Monday-first order
            int changeW = ((mWeekdays & 0x01) << 6) | ((mWeekdays & 0xFF) >> 1);

            // After the rotation a raw mask of 3 (Sunday and Monday) becomes 64|1 = 65, with
            // Monday at bit 0 and Sunday at bit 6, matching the order of WEEKDAY_RES.
            int count = 0;

            // Index i picks both the DAY_BITS mask and the WEEKDAY_RES name, so the two arrays
            // must list days in the same order.
            for (int i = 0; i < DeviceMessageNotificationRepeatModeSelectFragment.DAY_BITS.length; i++) {
                if ((DeviceMessageNotificationRepeatModeSelectFragment.DAY_BITS[i] & changeW) == 0) {
                    continue;
                }
                // At most three day names are written; when a fourth set day is found the ellipsis
                // string is appended and the loop stops, so the remaining days are not checked.
                if (++count > 3) {
                    builder.append(context.getString(R.string.setting_Ellipsis));
                    break;
                }
                String day = context.getString(WEEKDAY_RES[i]);
                // Each name is followed by the "、" separator, including the last one written.
                builder.append(day + "、");
            }

            return builder.toString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor, since Parcel values
        // carry no names.
        dest.writeInt(this.mStartHour);
        dest.writeInt(this.mStartMin);
        dest.writeInt(this.mEndHour);
        dest.writeInt(this.mEndMin);
        dest.writeInt(this.mWeekdays);
        dest.writeInt(this.mPlanEnable);
    }

    /**
     * Used by CREATOR; reads the six ints back in the order writeToParcel wrote them.
     */
    protected MessagePushPlanBean(Parcel in) {
        this.mStartHour = in.readInt();
        this.mStartMin = in.readInt();
        this.mEndHour = in.readInt();
        this.mEndMin = in.readInt();
        this.mWeekdays = in.readInt();
        this.mPlanEnable = in.readInt();
    }
}
