/*
 * Holds int constants of two kinds: 169 literal values grouped by letter under upperId and lowerId
 * names, and a block of aliases that each copy the same-named field of R.string in another
 * package. The literals fall into seven bands that never overlap, in ascending order: lowerId
 * bases, upperId bases, lowerId 0 suffixes, upperId 0 suffixes, lowerId 1 suffixes, upperId 1
 * suffixes, lowerId 2 suffixes. Within each band values rise from A to Z, so all 169 literals are
 * distinct. There are no methods and no state beyond these static fields.
 */
package app.res2;

/**
 * Being final with no declared constructor, the class cannot be subclassed, but javac still gives
 * it a public no-argument constructor; an instance would carry nothing, since every field is
 * static.
 */
public final class StringIds {
    /**
     * Each upper letter has three fields: the bare name, then suffix 0, then suffix 1. For A these
     * are 2131757983, 2131758892 and 2131759970, each larger than the one before. The three
     * members of one letter sit in three different bands, so they are far apart in value, not
     * adjacent.
     */
    public static final int upperIdA = 2131757983;
    public static final int upperIdA0 = 2131758892;
    public static final int upperIdA1 = 2131759970;

    public static final int upperIdB = 2131757984;
    public static final int upperIdB0 = 2131758893;
    public static final int upperIdB1 = 2131759971;

    public static final int upperIdC = 2131757985;
    public static final int upperIdC0 = 2131758895;
    public static final int upperIdC1 = 2131759972;

    /**
     * Values are not contiguous across letters: upperIdC is 2131757985 and upperIdD is 2131757988,
     * a step of 3. An ID therefore cannot be found by adding a letter offset to upperIdA; callers
     * must read the named field.
     */
    public static final int upperIdD = 2131757988;
    public static final int upperIdD0 = 2131758896;
    public static final int upperIdD1 = 2131759974;

    public static final int upperIdE = 2131757989;
    public static final int upperIdE0 = 2131758897;
    public static final int upperIdE1 = 2131759975;

    public static final int upperIdF = 2131757990;
    public static final int upperIdF0 = 2131758898;
    public static final int upperIdF1 = 2131759976;

    public static final int upperIdG = 2131757991;
    public static final int upperIdG0 = 2131758900;
    public static final int upperIdG1 = 2131759977;

    public static final int upperIdH = 2131757992;
    public static final int upperIdH0 = 2131758901;
    public static final int upperIdH1 = 2131759978;

    public static final int upperIdI = 2131757993;
    public static final int upperIdI0 = 2131758902;
    public static final int upperIdI1 = 2131759979;

    public static final int upperIdJ = 2131757994;
    public static final int upperIdJ0 = 2131758903;
    public static final int upperIdJ1 = 2131759980;

    public static final int upperIdK = 2131757995;
    public static final int upperIdK0 = 2131758904;
    public static final int upperIdK1 = 2131759981;

    public static final int upperIdL = 2131757996;
    public static final int upperIdL0 = 2131758905;
    public static final int upperIdL1 = 2131759982;

    public static final int upperIdM = 2131757997;
    public static final int upperIdM0 = 2131758906;
    public static final int upperIdM1 = 2131759985;

    public static final int upperIdN = 2131757998;
    public static final int upperIdN0 = 2131758907;
    public static final int upperIdN1 = 2131759988;

    public static final int upperIdO = 2131757999;
    public static final int upperIdO0 = 2131758908;
    public static final int upperIdO1 = 2131759990;

    /**
     * The steps keep varying: P to Q is 2 (2131758000 to 2131758002), and further on U to V is 584
     * (2131758008 to 2131758592), yet the upper base band still rises strictly from A to Z.
     */
    public static final int upperIdP = 2131758000;
    public static final int upperIdP0 = 2131758909;
    public static final int upperIdP1 = 2131759993;

    public static final int upperIdQ = 2131758002;
    public static final int upperIdQ0 = 2131758910;
    public static final int upperIdQ1 = 2131759997;

    public static final int upperIdR = 2131758003;
    public static final int upperIdR0 = 2131758911;
    public static final int upperIdR1 = 2131760000;

    public static final int upperIdS = 2131758006;
    public static final int upperIdS0 = 2131758915;
    public static final int upperIdS1 = 2131760001;

    public static final int upperIdT = 2131758007;
    public static final int upperIdT0 = 2131758916;
    /**
     * upperIdT1 sits 619 above upperIdS1 (2131760001 to 2131760620), the first large gap in the
     * upper 1 band, which then runs up to 2131761165 at Z1.
     */
    public static final int upperIdT1 = 2131760620;

    public static final int upperIdU = 2131758008;
    public static final int upperIdU0 = 2131758918;
    public static final int upperIdU1 = 2131760717;

    public static final int upperIdV = 2131758592;
    public static final int upperIdV0 = 2131758922;
    public static final int upperIdV1 = 2131761147;

    public static final int upperIdW = 2131758750;
    public static final int upperIdW0 = 2131758923;
    public static final int upperIdW1 = 2131761149;

    public static final int upperIdX = 2131758753;
    public static final int upperIdX0 = 2131758924;
    public static final int upperIdX1 = 2131761161;

    public static final int upperIdY = 2131758754;
    public static final int upperIdY0 = 2131758925;
    public static final int upperIdY1 = 2131761163;

    /**
     * upperIdZ, 2131758755, is one below lowerIdA0 at 2131758756, so the upper base band ends
     * right where the lowerId 0 band starts. upperIdZ0, 2131759845, jumps 920 past upperIdY0
     * (2131758925) and still stays below lowerIdA1 (2131759848).
     */
    public static final int upperIdZ = 2131758755;
    public static final int upperIdZ0 = 2131759845;
    public static final int upperIdZ1 = 2131761165;

    /**
     * Lower letters A to M carry four fields (bare, 0, 1, 2); N to Z carry only three. lowerIdA,
     * 2131755062, is the smallest literal in the class, and the lowerId base band runs from here
     * up to lowerIdZ at 2131757982.
     */
    public static final int lowerIdA = 2131755062;
    /**
     * The lowerId 0 band spans lowerIdA0 (2131758756) to lowerIdZ0 (2131758891) and lies wholly
     * between the upper base and upper 0 bands.
     */
    public static final int lowerIdA0 = 2131758756;
    /**
     * The lowerId 1 band spans lowerIdA1 (2131759848) to lowerIdZ1 (2131759919), above upperIdZ0
     * (2131759845) and below upperIdA1 (2131759970).
     */
    public static final int lowerIdA1 = 2131759848;
    /**
     * lowerIdA2, 2131761169, sits 4 above upperIdZ1 (2131761165) and opens the highest band;
     * lowerIdM2, 2131765007, is the largest literal in the class.
     */
    public static final int lowerIdA2 = 2131761169;

    public static final int lowerIdB = 2131755063;
    public static final int lowerIdB0 = 2131758757;
    public static final int lowerIdB1 = 2131759850;
    public static final int lowerIdB2 = 2131761177;

    public static final int lowerIdC = 2131755065;
    public static final int lowerIdC0 = 2131758758;
    public static final int lowerIdC1 = 2131759851;
    /**
     * The 2 band has wide, uneven steps: B2 to C2 is 1471 (2131761177 to 2131762648), while L2 to
     * M2 is just 1.
     */
    public static final int lowerIdC2 = 2131762648;

    public static final int lowerIdD = 2131755068;
    public static final int lowerIdD0 = 2131758759;
    public static final int lowerIdD1 = 2131759852;
    public static final int lowerIdD2 = 2131762830;

    public static final int lowerIdE = 2131755069;
    public static final int lowerIdE0 = 2131758760;
    public static final int lowerIdE1 = 2131759854;
    public static final int lowerIdE2 = 2131762833;

    public static final int lowerIdF = 2131755070;
    public static final int lowerIdF0 = 2131758761;
    public static final int lowerIdF1 = 2131759855;
    public static final int lowerIdF2 = 2131762902;

    public static final int lowerIdG = 2131755071;
    public static final int lowerIdG0 = 2131758762;
    public static final int lowerIdG1 = 2131759856;
    public static final int lowerIdG2 = 2131762986;

    public static final int lowerIdH = 2131755084;
    public static final int lowerIdH0 = 2131758763;
    public static final int lowerIdH1 = 2131759869;
    public static final int lowerIdH2 = 2131763312;

    public static final int lowerIdI = 2131755085;
    public static final int lowerIdI0 = 2131758764;
    public static final int lowerIdI1 = 2131759870;
    public static final int lowerIdI2 = 2131763764;

    public static final int lowerIdJ = 2131755111;
    public static final int lowerIdJ0 = 2131758765;
    public static final int lowerIdJ1 = 2131759871;
    public static final int lowerIdJ2 = 2131764339;

    public static final int lowerIdK = 2131755256;
    public static final int lowerIdK0 = 2131758770;
    public static final int lowerIdK1 = 2131759875;
    public static final int lowerIdK2 = 2131764503;

    public static final int lowerIdL = 2131755370;
    public static final int lowerIdL0 = 2131758771;
    public static final int lowerIdL1 = 2131759876;
    public static final int lowerIdL2 = 2131765006;

    public static final int lowerIdM = 2131755385;
    public static final int lowerIdM0 = 2131758774;
    public static final int lowerIdM1 = 2131759879;
    public static final int lowerIdM2 = 2131765007;

    /**
     * From N onward each letter stops at suffix 1; no lowerIdN2 through lowerIdZ2 exist, so any
     * lookup keyed on letter and suffix must treat suffix 2 as absent past M.
     */
    public static final int lowerIdN = 2131755655;
    public static final int lowerIdN0 = 2131758775;
    public static final int lowerIdN1 = 2131759885;

    public static final int lowerIdO = 2131755761;
    public static final int lowerIdO0 = 2131758777;
    public static final int lowerIdO1 = 2131759887;

    public static final int lowerIdP = 2131755787;
    public static final int lowerIdP0 = 2131758778;
    public static final int lowerIdP1 = 2131759888;

    /**
     * Another wide step in the base band: lowerIdP is 2131755787 and lowerIdQ is 2131756593, a gap
     * of 806, so these values cannot be derived from one another.
     */
    public static final int lowerIdQ = 2131756593;
    public static final int lowerIdQ0 = 2131758780;
    public static final int lowerIdQ1 = 2131759889;

    public static final int lowerIdR = 2131756597;
    public static final int lowerIdR0 = 2131758781;
    public static final int lowerIdR1 = 2131759893;

    public static final int lowerIdS = 2131756601;
    public static final int lowerIdS0 = 2131758782;
    public static final int lowerIdS1 = 2131759899;

    public static final int lowerIdT = 2131756606;
    public static final int lowerIdT0 = 2131758794;
    public static final int lowerIdT1 = 2131759902;

    public static final int lowerIdU = 2131756640;
    public static final int lowerIdU0 = 2131758795;
    public static final int lowerIdU1 = 2131759903;

    public static final int lowerIdV = 2131756652;
    public static final int lowerIdV0 = 2131758796;
    public static final int lowerIdV1 = 2131759909;

    public static final int lowerIdW = 2131756681;
    public static final int lowerIdW0 = 2131758888;
    public static final int lowerIdW1 = 2131759914;

    public static final int lowerIdX = 2131756703;
    public static final int lowerIdX0 = 2131758889;
    public static final int lowerIdX1 = 2131759915;

    public static final int lowerIdY = 2131756794;
    public static final int lowerIdY0 = 2131758890;
    public static final int lowerIdY1 = 2131759918;

    /**
     * lowerIdZ, 2131757982, is one below upperIdA, 2131757983; likewise lowerIdZ0 (2131758891) is
     * one below upperIdA0 (2131758892), whereas lowerIdZ1 (2131759919) is 51 below upperIdA1
     * (2131759970).
     */
    public static final int lowerIdZ = 2131757982;
    public static final int lowerIdZ0 = 2131758891;
    public static final int lowerIdZ1 = 2131759919;
    /**
     * From here on each field copies the same-named field of R.string in another package, so both
     * names hold equal values, and renaming or removing the source field breaks compilation here.
     * If the source field is a compile-time constant, javac also inlines the value into callers of
     * this class; otherwise the value is read when StringIds is initialized.
     */
    public static final int apkNamePrefix = com.jaltatia.ipc.R.string.apkNamePrefix;
    public static final int batchUpgradeTitle = com.jaltatia.ipc.R.string.batchUpgradeTitle;
    public static final int bindButtonLoadingText = com.jaltatia.ipc.R.string.bindButtonLoadingText;
    public static final int bindButtonText = com.jaltatia.ipc.R.string.bindButtonText;
    public static final int bindFailedTip = com.jaltatia.ipc.R.string.bindFailedTip;
    public static final int camera_permission_request_tip = com.jaltatia.ipc.R.string.camera_permission_request_tip;
    public static final int camera_permission_setting_tip = com.jaltatia.ipc.R.string.camera_permission_setting_tip;
    /**
     * cancel and common_cancel alias two separate R.string fields, as do the other near-duplicate
     * names further down, so the exact spelling decides which value a caller gets.
     */
    public static final int cancel = com.jaltatia.ipc.R.string.cancel;
    public static final int cancelDownload = com.jaltatia.ipc.R.string.cancelDownload;
    public static final int cancelDownloadMessage = com.jaltatia.ipc.R.string.cancelDownloadMessage;
    public static final int chooseDataFlowTitle = com.jaltatia.ipc.R.string.chooseDataFlowTitle;
    public static final int common_cancel = com.jaltatia.ipc.R.string.common_cancel;
    public static final int common_confirm = com.jaltatia.ipc.R.string.common_confirm;
    public static final int common_exit = com.jaltatia.ipc.R.string.common_exit;
    public static final int copyFailed = com.jaltatia.ipc.R.string.copyFailed;
    public static final int copySuccess = com.jaltatia.ipc.R.string.copySuccess;
    public static final int deviceFirmwareUpgradeFail = com.jaltatia.ipc.R.string.deviceFirmwareUpgradeFail;
    public static final int deviceFirmwareUpgradeFailReason = com.jaltatia.ipc.R.string.deviceFirmwareUpgradeFailReason;
    public static final int deviceManagerTitle = com.jaltatia.ipc.R.string.deviceManagerTitle;
    public static final int deviceTypeDoorbell = com.jaltatia.ipc.R.string.deviceTypeDoorbell;
    public static final int deviceTypeDoorlock = com.jaltatia.ipc.R.string.deviceTypeDoorlock;
    public static final int deviceTypeHub = com.jaltatia.ipc.R.string.deviceTypeHub;
    public static final int deviceTypeIpc = com.jaltatia.ipc.R.string.deviceTypeIpc;
    public static final int deviceTypeNvr = com.jaltatia.ipc.R.string.deviceTypeNvr;
    public static final int deviceTypePir = com.jaltatia.ipc.R.string.deviceTypePir;
    public static final int device_name_separator = com.jaltatia.ipc.R.string.device_name_separator;
    public static final int disable = com.jaltatia.ipc.R.string.disable;
    public static final int enid_previous_version = com.jaltatia.ipc.R.string.enid_previous_version;
    public static final int exportFailed = com.jaltatia.ipc.R.string.exportFailed;
    public static final int feedbackAppName = com.jaltatia.ipc.R.string.feedbackAppName;
    public static final int feedbackResultTip = com.jaltatia.ipc.R.string.feedbackResultTip;
    /**
     * feedbackAppName and feedback_app_name are distinct fields that copy two different R.string
     * entries, despite their similar names.
     */
    public static final int feedback_app_name = com.jaltatia.ipc.R.string.feedback_app_name;
    public static final int feedback_device_os = com.jaltatia.ipc.R.string.feedback_device_os;
    public static final int feedback_exit_cancel = com.jaltatia.ipc.R.string.feedback_exit_cancel;
    public static final int feedback_exit_confirm = com.jaltatia.ipc.R.string.feedback_exit_confirm;
    public static final int feedback_exit_tips = com.jaltatia.ipc.R.string.feedback_exit_tips;
    public static final int feedback_input_count = com.jaltatia.ipc.R.string.feedback_input_count;
    public static final int feedback_no_match_device = com.jaltatia.ipc.R.string.feedback_no_match_device;
    public static final int feedback_param_label = com.jaltatia.ipc.R.string.feedback_param_label;
    public static final int feedback_param_text = com.jaltatia.ipc.R.string.feedback_param_text;
    public static final int feedback_pic_all_added = com.jaltatia.ipc.R.string.feedback_pic_all_added;
    public static final int feedback_pic_none_added = com.jaltatia.ipc.R.string.feedback_pic_none_added;
    public static final int feedback_pic_part_added = com.jaltatia.ipc.R.string.feedback_pic_part_added;
    public static final int feedback_picker_select_hint = com.jaltatia.ipc.R.string.feedback_picker_select_hint;
    public static final int feedback_picker_title = com.jaltatia.ipc.R.string.feedback_picker_title;
    public static final int feedback_select_device_title = com.jaltatia.ipc.R.string.feedback_select_device_title;
    public static final int feedback_submit = com.jaltatia.ipc.R.string.feedback_submit;
    public static final int feedback_type = com.jaltatia.ipc.R.string.feedback_type;
    public static final int flowRemindCloseEventId = com.jaltatia.ipc.R.string.flowRemindCloseEventId;
    public static final int flowRemindOpenEventId = com.jaltatia.ipc.R.string.flowRemindOpenEventId;
    public static final int flowRemindTitle = com.jaltatia.ipc.R.string.flowRemindTitle;
    public static final int footerTag = com.jaltatia.ipc.R.string.footerTag;
    public static final int high = com.jaltatia.ipc.R.string.high;
    public static final int imageConvertFailed = com.jaltatia.ipc.R.string.imageConvertFailed;
    public static final int imageConverting = com.jaltatia.ipc.R.string.imageConverting;
    public static final int ipFormat = com.jaltatia.ipc.R.string.ipFormat;
    public static final int ispUnknown = com.jaltatia.ipc.R.string.ispUnknown;
    public static final int keepDownloading = com.jaltatia.ipc.R.string.keepDownloading;
    /**
     * These five fields each alias their own R.string entry; limited_size_50 is declared apart, at
     * the end of the block.
     */
    public static final int limited_size_100 = com.jaltatia.ipc.R.string.limited_size_100;
    public static final int limited_size_150 = com.jaltatia.ipc.R.string.limited_size_150;
    public static final int limited_size_200 = com.jaltatia.ipc.R.string.limited_size_200;
    public static final int limited_size_300 = com.jaltatia.ipc.R.string.limited_size_300;
    public static final int limited_size_500 = com.jaltatia.ipc.R.string.limited_size_500;
    public static final int macFormat = com.jaltatia.ipc.R.string.macFormat;
    public static final int mine_advice_contact_invalid = com.jaltatia.ipc.R.string.mine_advice_contact_invalid;
    public static final int mine_advice_discard_hint = com.jaltatia.ipc.R.string.mine_advice_discard_hint;
    public static final int mine_advice_submitted = com.jaltatia.ipc.R.string.mine_advice_submitted;
    public static final int mine_advice_word_count = com.jaltatia.ipc.R.string.mine_advice_word_count;
    public static final int mine_help_advice_and_expect = com.jaltatia.ipc.R.string.mine_help_advice_and_expect;
    public static final int mine_help_feedback = com.jaltatia.ipc.R.string.mine_help_feedback;
    public static final int newVersionFormat = com.jaltatia.ipc.R.string.newVersionFormat;
    public static final int newVersionTitle = com.jaltatia.ipc.R.string.newVersionTitle;
    public static final int noMoreReminder = com.jaltatia.ipc.R.string.noMoreReminder;
    public static final int notBindMobileTip = com.jaltatia.ipc.R.string.notBindMobileTip;
    public static final int not_login_tip = com.jaltatia.ipc.R.string.not_login_tip;
    public static final int off = com.jaltatia.ipc.R.string.off;
    public static final int on = com.jaltatia.ipc.R.string.on;
    public static final int permissionGranted = com.jaltatia.ipc.R.string.permissionGranted;
    public static final int permissionNotGranted = com.jaltatia.ipc.R.string.permissionNotGranted;
    public static final int permissionSettingTitle = com.jaltatia.ipc.R.string.permissionSettingTitle;
    public static final int permission_storage_denied = com.jaltatia.ipc.R.string.permission_storage_denied;
    public static final int permission_storage_tips = com.jaltatia.ipc.R.string.permission_storage_tips;
    public static final int plugin_clear_cache_fail = com.jaltatia.ipc.R.string.plugin_clear_cache_fail;
    public static final int plugin_clear_cache_success = com.jaltatia.ipc.R.string.plugin_clear_cache_success;
    public static final int pwdResetGuidePhoneTip = com.jaltatia.ipc.R.string.pwdResetGuidePhoneTip;
    public static final int pwdResetGuideTip = com.jaltatia.ipc.R.string.pwdResetGuideTip;
    public static final int questionFeedbackTitle = com.jaltatia.ipc.R.string.questionFeedbackTitle;
    public static final int realtime_cache_clean_fail = com.jaltatia.ipc.R.string.realtime_cache_clean_fail;
    public static final int realtime_cache_clean_success = com.jaltatia.ipc.R.string.realtime_cache_clean_success;
    public static final int registerAddressEtHint = com.jaltatia.ipc.R.string.registerAddressEtHint;
    public static final int registerCompanyEtHint = com.jaltatia.ipc.R.string.registerCompanyEtHint;
    public static final int registerNameEtHint = com.jaltatia.ipc.R.string.registerNameEtHint;
    public static final int searchQueryHint = com.jaltatia.ipc.R.string.searchQueryHint;
    public static final int searchTransitionName = com.jaltatia.ipc.R.string.searchTransitionName;
    public static final int sectionHTag = com.jaltatia.ipc.R.string.sectionHTag;
    public static final int server_time = com.jaltatia.ipc.R.string.server_time;
    public static final int tipsDialogButton = com.jaltatia.ipc.R.string.tipsDialogButton;
    public static final int titleRightManage = com.jaltatia.ipc.R.string.titleRightManage;
    public static final int toolManagerTitle = com.jaltatia.ipc.R.string.toolManagerTitle;
    public static final int unbindConfirm = com.jaltatia.ipc.R.string.unbindConfirm;
    public static final int unbindDeviceTitle = com.jaltatia.ipc.R.string.unbindDeviceTitle;
    public static final int unbindDialogContent = com.jaltatia.ipc.R.string.unbindDialogContent;
    public static final int unbindDialogTitle = com.jaltatia.ipc.R.string.unbindDialogTitle;
    public static final int upgradeAllFailedToast = com.jaltatia.ipc.R.string.upgradeAllFailedToast;
    public static final int upgradeDialogTitle = com.jaltatia.ipc.R.string.upgradeDialogTitle;
    public static final int upgradeFailCloudRateLimit = com.jaltatia.ipc.R.string.upgradeFailCloudRateLimit;
    public static final int upgradeFailCount = com.jaltatia.ipc.R.string.upgradeFailCount;
    public static final int upgradeFailDeviceUpgrading = com.jaltatia.ipc.R.string.upgradeFailDeviceUpgrading;
    public static final int upgradeFailFormat = com.jaltatia.ipc.R.string.upgradeFailFormat;
    public static final int upgradeFailHardwareNotSupport = com.jaltatia.ipc.R.string.upgradeFailHardwareNotSupport;
    public static final int upgradeFailLocalRateLimit = com.jaltatia.ipc.R.string.upgradeFailLocalRateLimit;
    public static final int upgradeFailNoPermission = com.jaltatia.ipc.R.string.upgradeFailNoPermission;
    public static final int upgradeFinish = com.jaltatia.ipc.R.string.upgradeFinish;
    public static final int upgradeLater = com.jaltatia.ipc.R.string.upgradeLater;
    public static final int upgradeNow = com.jaltatia.ipc.R.string.upgradeNow;
    public static final int upgradePartFailedToast = com.jaltatia.ipc.R.string.upgradePartFailedToast;
    public static final int upgradeProgressFormat = com.jaltatia.ipc.R.string.upgradeProgressFormat;
    public static final int upgradeReminderMessage = com.jaltatia.ipc.R.string.upgradeReminderMessage;
    public static final int upgradeSuccessFormat = com.jaltatia.ipc.R.string.upgradeSuccessFormat;
    public static final int upgradeSuccessTips = com.jaltatia.ipc.R.string.upgradeSuccessTips;
    public static final int upgradeWaiting = com.jaltatia.ipc.R.string.upgradeWaiting;
    public static final int videoPlayTitle = com.jaltatia.ipc.R.string.videoPlayTitle;
    public static final int work_at_home = com.jaltatia.ipc.R.string.work_at_home;
    /**
     * Declaration order has no effect on the values, so these last two could sit anywhere in the
     * block without changing the result.
     */
    public static final int limited_size_50 = com.jaltatia.ipc.R.string.limited_size_50;
    public static final int limitUnit = com.jaltatia.ipc.R.string.limitUnit;
}
