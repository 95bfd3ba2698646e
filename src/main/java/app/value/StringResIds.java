package app.value;

/** Resource ids of the app, by the names the callers use. */
public final class StringResIds {
    public static final int action_click = com.jaltatia.ipc.R.string.action_click;
    public static final int action_long_click = com.jaltatia.ipc.R.string.action_long_click;
    public static final int action_show = com.jaltatia.ipc.R.string.action_show;
    public static final int commonCancel = com.jaltatia.ipc.R.string.commonCancel;
    public static final int deviceInUseJoiner = com.jaltatia.ipc.R.string.deviceInUseJoiner;
    public static final int deviceInUseTips = com.jaltatia.ipc.R.string.deviceInUseTips;
    public static final int everyday = com.jaltatia.ipc.R.string.everyday;
    public static final int fixed_page_name = com.jaltatia.ipc.R.string.fixed_page_name;
    public static final int flowShareTipsConfirm = com.jaltatia.ipc.R.string.flowShareTipsConfirm;
    public static final int flowShareTipsContent = com.jaltatia.ipc.R.string.flowShareTipsContent;
    public static final int flowShareTipsTitle = com.jaltatia.ipc.R.string.flowShareTipsTitle;
    public static final int friday = com.jaltatia.ipc.R.string.friday;
    public static final int lockStatus0 = com.jaltatia.ipc.R.string.lockStatus0;
    public static final int lockStatus1 = com.jaltatia.ipc.R.string.lockStatus1;
    public static final int lockStatus2 = com.jaltatia.ipc.R.string.lockStatus2;
    public static final int lockStatus3 = com.jaltatia.ipc.R.string.lockStatus3;
    public static final int lockStatus4 = com.jaltatia.ipc.R.string.lockStatus4;
    public static final int lockStatus5 = com.jaltatia.ipc.R.string.lockStatus5;
    public static final int lockStatus7 = com.jaltatia.ipc.R.string.lockStatus7;
    public static final int lockStatusDefault = com.jaltatia.ipc.R.string.lockStatusDefault;
    public static final int monday = com.jaltatia.ipc.R.string.monday;
    public static final int more = com.jaltatia.ipc.R.string.more;
    public static final int multipleContactsName = com.jaltatia.ipc.R.string.multipleContactsName;
    public static final int nextDaySuffix = com.jaltatia.ipc.R.string.nextDaySuffix;
    public static final int noRepeat = com.jaltatia.ipc.R.string.noRepeat;
    public static final int operands_alipay = com.jaltatia.ipc.R.string.operands_alipay;
    public static final int operands_wechat_pay = com.jaltatia.ipc.R.string.operands_wechat_pay;
    public static final int saturday = com.jaltatia.ipc.R.string.saturday;
    public static final int sunday = com.jaltatia.ipc.R.string.sunday;
    public static final int thursday = com.jaltatia.ipc.R.string.thursday;
    public static final int timeFormat = com.jaltatia.ipc.R.string.timeFormat;
    public static final int tuesday = com.jaltatia.ipc.R.string.tuesday;
    public static final int wednesday = com.jaltatia.ipc.R.string.wednesday;
    public static final int weekday = com.jaltatia.ipc.R.string.weekday;
    public static final int workday = com.jaltatia.ipc.R.string.workday;
}
