/*
 * Gives the share screens' string resource ids fixed names in one place: each constant copies an
 * id from the app's generated R.string class, and a caller passes it anywhere an R.string id is
 * taken, such as Context.getString. There is no state and no method. Renaming a constant only
 * changes how callers spell it, but a resource that is renamed or removed must be changed here
 * too, or this class no longer compiles.
 */
package sharemodule;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ShareStrings {
    /**
     * Every constant has the same name as the R.string field it copies, and they are sorted by
     * plain character code. That is why permission16Label comes before permission1Label ('6' sorts
     * before 'L') and selectDevice comes before selectedChannelCount. A new constant goes in at
     * its place by that order.
     */
    public static final int cancel = R.string.cancel;
    public static final int cancelShareGuest = R.string.cancelShareGuest;
    public static final int cancelShareOwner = R.string.cancelShareOwner;
    public static final int cloudServiceTipCancel = R.string.cloudServiceTipCancel;
    public static final int cloudServiceTipConfirm = R.string.cloudServiceTipConfirm;
    public static final int cloudServiceTipTitle = R.string.cloudServiceTipTitle;
    public static final int cloudServiceToast = R.string.cloudServiceToast;
    public static final int confirm = R.string.confirm;
    public static final int delete_device_share_cancel = R.string.delete_device_share_cancel;
    public static final int delete_device_share_hint = R.string.delete_device_share_hint;
    public static final int delete_share = R.string.delete_share;
    public static final int delete_share_info_cancel = R.string.delete_share_info_cancel;
    public static final int delete_share_info_confirm = R.string.delete_share_info_confirm;
    public static final int delete_share_info_title = R.string.delete_share_info_title;
    public static final int flowCardTipButton = R.string.flowCardTipButton;
    public static final int flowCardTipTitle = R.string.flowCardTipTitle;
    public static final int permission16Label = R.string.permission16Label;
    public static final int permission1Label = R.string.permission1Label;
    /**
     * Of the numbered permission entries, only 2048 has three strings (a description, a label and
     * a tip); each of the others has just a label.
     */
    public static final int permission2048Desc = R.string.permission2048Desc;
    public static final int permission2048Label = R.string.permission2048Label;
    public static final int permission2048Tip = R.string.permission2048Tip;
    public static final int permission2Label = R.string.permission2Label;
    public static final int permission4Label = R.string.permission4Label;
    public static final int permission8Label = R.string.permission8Label;
    public static final int selectChannel = R.string.selectChannel;
    public static final int selectDevice = R.string.selectDevice;
    public static final int selectedChannelCount = R.string.selectedChannelCount;
    public static final int selectedDeviceCount = R.string.selectedDeviceCount;
    public static final int share_time_all_day_every_day = R.string.share_time_all_day_every_day;
    public static final int share_time_multiple_periods = R.string.share_time_multiple_periods;
    public static final int socialPwdClear = R.string.socialPwdClear;
    public static final int socialPwdHint = R.string.socialPwdHint;
    public static final int socialPwdSubmit = R.string.socialPwdSubmit;
    public static final int socialPwdTitle = R.string.socialPwdTitle;
    public static final int startShare = R.string.startShare;
    public static final int talk_back_back = R.string.talk_back_back;
    public static final int timeChooseDone = R.string.timeChooseDone;
    public static final int timeChooseNext = R.string.timeChooseNext;
    public static final int timeChooseTitle = R.string.timeChooseTitle;
}
