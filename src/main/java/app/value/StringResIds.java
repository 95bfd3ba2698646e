/*
 * Copies string resource ids under their own names, so callers can pass them to getString or
 * setText without going through R.
 */
package app.value;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class StringResIds {
    /**
     * The constants hold ids only, so the text is resolved through Resources at runtime and
     * follows the device locale.
     */
    public static final int action_click = R.string.action_click;
    public static final int action_long_click = R.string.action_long_click;
    public static final int action_show = R.string.action_show;
    public static final int commonCancel = R.string.commonCancel;
    public static final int deviceInUseJoiner = R.string.deviceInUseJoiner;
    public static final int deviceInUseTips = R.string.deviceInUseTips;
    /**
     * everyday, weekday, workday and noRepeat are separate entries of their own, listed alongside
     * the individual day names.
     */
    public static final int everyday = R.string.everyday;
    public static final int fixed_page_name = R.string.fixed_page_name;
    public static final int flowShareTipsConfirm = R.string.flowShareTipsConfirm;
    public static final int flowShareTipsContent = R.string.flowShareTipsContent;
    public static final int flowShareTipsTitle = R.string.flowShareTipsTitle;
    public static final int friday = R.string.friday;
    /**
     * The lock status ids are lockStatus0 to lockStatus5, lockStatus7 and lockStatusDefault; the
     * number is part of each name, and nothing here maps numbers to ids.
     */
    public static final int lockStatus0 = R.string.lockStatus0;
    public static final int lockStatus1 = R.string.lockStatus1;
    public static final int lockStatus2 = R.string.lockStatus2;
    public static final int lockStatus3 = R.string.lockStatus3;
    public static final int lockStatus4 = R.string.lockStatus4;
    public static final int lockStatus5 = R.string.lockStatus5;
    public static final int lockStatus7 = R.string.lockStatus7;
    public static final int lockStatusDefault = R.string.lockStatusDefault;
    /**
     * There is one id per weekday, listed alphabetically with the other names rather than in week
     * order, so their order here gives no day index.
     */
    public static final int monday = R.string.monday;
    public static final int more = R.string.more;
    public static final int multipleContactsName = R.string.multipleContactsName;
    public static final int nextDaySuffix = R.string.nextDaySuffix;
    public static final int noRepeat = R.string.noRepeat;
    public static final int operands_alipay = R.string.operands_alipay;
    public static final int operands_wechat_pay = R.string.operands_wechat_pay;
    public static final int saturday = R.string.saturday;
    public static final int sunday = R.string.sunday;
    public static final int thursday = R.string.thursday;
    public static final int timeFormat = R.string.timeFormat;
    public static final int tuesday = R.string.tuesday;
    public static final int wednesday = R.string.wednesday;
    public static final int weekday = R.string.weekday;
    public static final int workday = R.string.workday;
}
