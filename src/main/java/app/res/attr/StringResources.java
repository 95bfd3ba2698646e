package app.res.attr;

/** Resource ids of the app, by the names the callers use. */
public final class StringResources {
    public static final int C = com.jaltatia.ipc.R.string.C;
    public static final int P = com.jaltatia.ipc.R.string.P;
    public static final int T = com.jaltatia.ipc.R.string.T;
    public static final int account_send_again_countdown = com.jaltatia.ipc.R.string.account_send_again_countdown;
    public static final int bindRejectedHint = com.jaltatia.ipc.R.string.bindRejectedHint;
    public static final int bindSelfHint = com.jaltatia.ipc.R.string.bindSelfHint;
    public static final int bindUnavailableHint = com.jaltatia.ipc.R.string.bindUnavailableHint;
    public static final int cancel = com.jaltatia.ipc.R.string.cancel;
    public static final int cancelText = com.jaltatia.ipc.R.string.cancelText;
    public static final int confirm = com.jaltatia.ipc.R.string.confirm;
    public static final int confirmText = com.jaltatia.ipc.R.string.confirmText;
    public static final int countdownFormat = com.jaltatia.ipc.R.string.countdownFormat;
    public static final int depositSetDurationTitle = com.jaltatia.ipc.R.string.depositSetDurationTitle;
    public static final int depositSetPermissionTitle = com.jaltatia.ipc.R.string.depositSetPermissionTitle;
    public static final int deposit_code = com.jaltatia.ipc.R.string.deposit_code;
    public static final int deposit_duration_hours = com.jaltatia.ipc.R.string.deposit_duration_hours;
    public static final int deposit_owner_account = com.jaltatia.ipc.R.string.deposit_owner_account;
    public static final int deposit_trustee_account = com.jaltatia.ipc.R.string.deposit_trustee_account;
    public static final int durationFormat = com.jaltatia.ipc.R.string.durationFormat;
    public static final int nextStep = com.jaltatia.ipc.R.string.nextStep;
    public static final int no_stream = com.jaltatia.ipc.R.string.no_stream;
    public static final int removeDeviceMessage = com.jaltatia.ipc.R.string.removeDeviceMessage;
    public static final int requestFailedHint = com.jaltatia.ipc.R.string.requestFailedHint;
    public static final int sendCodeText = com.jaltatia.ipc.R.string.sendCodeText;
    public static final int settingTitle = com.jaltatia.ipc.R.string.settingTitle;
    public static final int startEntrustConfigEvent = com.jaltatia.ipc.R.string.startEntrustConfigEvent;
    public static final int startEntrustSuccessEvent = com.jaltatia.ipc.R.string.startEntrustSuccessEvent;
    public static final int trusteeCountdownFormat = com.jaltatia.ipc.R.string.trusteeCountdownFormat;
    public static final int unbindConfirmText = com.jaltatia.ipc.R.string.unbindConfirmText;
    public static final int unbindDialogTitle = com.jaltatia.ipc.R.string.unbindDialogTitle;
    public static final int verifyHintFormat = com.jaltatia.ipc.R.string.verifyHintFormat;
}
