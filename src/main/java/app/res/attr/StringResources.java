/*
 * Republishes string ids from the module's generated R class under identical names, so callers
 * read them from one place. Each field is set once when the class loads and holds whatever id the
 * current build assigned.
 */
package app.res.attr;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class StringResources {
    /**
     * C, P and T come first because the fields are kept in ASCII order, where capitals sort before
     * lower case; a new entry goes where that order puts it, which also makes a duplicate easy to
     * spot.
     */
    public static final int C = R.string.C;
    public static final int P = R.string.P;
    public static final int T = R.string.T;
    /**
     * Snake-case and camel-case names sit side by side because every field copies its R name
     * exactly, so renaming the string resource breaks the build here until this name follows.
     */
    public static final int account_send_again_countdown = R.string.account_send_again_countdown;
    public static final int bindRejectedHint = R.string.bindRejectedHint;
    public static final int bindSelfHint = R.string.bindSelfHint;
    public static final int bindUnavailableHint = R.string.bindUnavailableHint;
    public static final int cancel = R.string.cancel;
    /**
     * cancel and cancelText are separate ids, as are confirm and confirmText, so changing the text
     * behind one leaves the other as it is.
     */
    public static final int cancelText = R.string.cancelText;
    public static final int confirm = R.string.confirm;
    public static final int confirmText = R.string.confirmText;
    public static final int countdownFormat = R.string.countdownFormat;
    public static final int depositCreateFail = R.string.depositCreateFail;
    public static final int depositCreatePartialFail = R.string.depositCreatePartialFail;
    public static final int depositCreateSuccess = R.string.depositCreateSuccess;
    public static final int depositCreateSuccessCount = R.string.depositCreateSuccessCount;
    public static final int depositSetDurationTitle = R.string.depositSetDurationTitle;
    public static final int depositSetPermissionTitle = R.string.depositSetPermissionTitle;
    public static final int depositTipsButton = R.string.depositTipsButton;
    public static final int depositTipsTitle = R.string.depositTipsTitle;
    /**
     * deposit_code follows depositTipsTitle because in ASCII the underscore sorts after every
     * capital letter, and the same rule places the other deposit_ fields.
     */
    public static final int deposit_code = R.string.deposit_code;
    public static final int deposit_duration_hours = R.string.deposit_duration_hours;
    public static final int deposit_owner_account = R.string.deposit_owner_account;
    public static final int deposit_trustee_account = R.string.deposit_trustee_account;
    public static final int durationFormat = R.string.durationFormat;
    public static final int filterOfflineLabel = R.string.filterOfflineLabel;
    public static final int filterOfflineName = R.string.filterOfflineName;
    public static final int filterOnlineLabel = R.string.filterOnlineLabel;
    public static final int filterOnlineName = R.string.filterOnlineName;
    public static final int filterSharedDisableLabel = R.string.filterSharedDisableLabel;
    public static final int filterSharedDisableName = R.string.filterSharedDisableName;
    public static final int filterSharedEnableLabel = R.string.filterSharedEnableLabel;
    public static final int filterSharedEnableName = R.string.filterSharedEnableName;
    public static final int nextStep = R.string.nextStep;
    public static final int no_stream = R.string.no_stream;
    public static final int removeDeviceMessage = R.string.removeDeviceMessage;
    public static final int requestFailedHint = R.string.requestFailedHint;
    public static final int sendCodeText = R.string.sendCodeText;
    public static final int settingTitle = R.string.settingTitle;
    /**
     * startEntrustConfigEvent and startEntrustSuccessEvent are plain string ids like the rest, not
     * event objects; what they say is set in the string resources.
     */
    public static final int startEntrustConfigEvent = R.string.startEntrustConfigEvent;
    public static final int startEntrustSuccessEvent = R.string.startEntrustSuccessEvent;
    public static final int trusteeCountdownFormat = R.string.trusteeCountdownFormat;
    public static final int unbindConfirmText = R.string.unbindConfirmText;
    public static final int unbindDialogTitle = R.string.unbindDialogTitle;
    public static final int verifyHintFormat = R.string.verifyHintFormat;
}
