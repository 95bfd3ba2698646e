/*
 * Gathers int ids for text into public static final fields, with no methods. The first block holds
 * literal values in paired idCap and idLow series, an Alt copy of those pairs and a Num1 series.
 * The second block copies each value from the same-named field of com.jaltatia.ipc.R.string.
 * Callers read the fields directly; nothing here looks up, checks or relates one id to another.
 */
package app.res.text;

/**
 * Being final with no declared constructor, the class gets a default constructor, but an instance
 * would carry no state since every field is static.
 */
public final class StringIds {
    /**
     * Each letter from A to Z is declared as an idCap field followed by its idLow partner, and the
     * pairing exists only in the names: no code ties the two, and since every field is a plain int
     * the compiler cannot catch a swapped or mistyped value. As literal constant variables these
     * values are copied into each calling class at compile time, so changing one here needs those
     * callers rebuilt.
     */
    public static final int idCapA = 2131761751;

    public static final int idLowA = 2131756601;

    public static final int idCapB = 2131761754;

    public static final int idLowB = 2131756680;

    public static final int idCapC = 2131761808;

    public static final int idLowC = 2131756808;

    public static final int idCapD = 2131761809;

    public static final int idLowD = 2131758171;

    public static final int idCapE = 2131761810;

    public static final int idLowE = 2131758173;

    public static final int idCapF = 2131761811;

    public static final int idLowF = 2131758174;

    public static final int idCapG = 2131761812;

    public static final int idLowG = 2131761722;

    public static final int idCapH = 2131761813;

    public static final int idLowH = 2131761723;

    public static final int idCapI = 2131761814;

    public static final int idLowI = 2131761724;

    public static final int idCapJ = 2131761815;

    public static final int idLowJ = 2131761725;

    public static final int idCapK = 2131761816;

    public static final int idLowK = 2131761726;

    public static final int idCapL = 2131761817;

    public static final int idLowL = 2131761727;

    public static final int idCapM = 2131761818;

    public static final int idLowM = 2131761733;

    public static final int idCapN = 2131761820;

    public static final int idLowN = 2131761735;

    public static final int idCapO = 2131761826;

    public static final int idLowO = 2131761736;

    public static final int idCapP = 2131761828;

    public static final int idLowP = 2131761737;

    public static final int idCapQ = 2131761831;

    public static final int idLowQ = 2131761738;

    public static final int idCapR = 2131761856;

    public static final int idLowR = 2131761739;

    public static final int idCapS = 2131761857;

    public static final int idLowS = 2131761740;

    public static final int idCapT = 2131761861;

    public static final int idLowT = 2131761744;

    public static final int idCapU = 2131761862;

    public static final int idLowU = 2131761745;

    public static final int idCapV = 2131761864;

    public static final int idLowV = 2131761746;

    public static final int idCapW = 2131761915;

    public static final int idLowW = 2131761747;

    public static final int idCapX = 2131761928;

    public static final int idLowX = 2131761748;

    public static final int idCapY = 2131761943;

    public static final int idLowY = 2131761749;

    public static final int idCapZ = 2131761975;

    public static final int idLowZ = 2131761750;

    /**
     * The Alt series repeats the A-to-Z pairing with its own literals, and each Alt field holds a
     * different value from the plain field of the same letter, so picking the wrong series
     * compiles and silently yields another id.
     */
    public static final int idCapAAlt = 2131762340;

    public static final int idLowAAlt = 2131762112;

    public static final int idCapBAlt = 2131762341;

    public static final int idLowBAlt = 2131762114;

    public static final int idCapCAlt = 2131762342;

    public static final int idLowCAlt = 2131762126;

    public static final int idCapDAlt = 2131762343;

    public static final int idLowDAlt = 2131762144;

    public static final int idCapEAlt = 2131762344;

    public static final int idLowEAlt = 2131762181;

    public static final int idCapFAlt = 2131762345;

    public static final int idLowFAlt = 2131762182;

    public static final int idCapGAlt = 2131762346;

    public static final int idLowGAlt = 2131762183;

    public static final int idCapHAlt = 2131762347;

    public static final int idLowHAlt = 2131762197;

    public static final int idCapIAlt = 2131762348;

    public static final int idLowIAlt = 2131762198;

    public static final int idCapJAlt = 2131762349;

    public static final int idLowJAlt = 2131762199;

    public static final int idCapKAlt = 2131762350;

    public static final int idLowKAlt = 2131762200;

    public static final int idCapLAlt = 2131762353;

    public static final int idLowLAlt = 2131762229;

    public static final int idCapMAlt = 2131762354;

    public static final int idLowMAlt = 2131762237;

    public static final int idCapNAlt = 2131762355;

    public static final int idLowNAlt = 2131762254;

    public static final int idCapOAlt = 2131762356;

    public static final int idLowOAlt = 2131762326;

    public static final int idCapPAlt = 2131762357;

    public static final int idLowPAlt = 2131762327;

    public static final int idCapQAlt = 2131762358;

    public static final int idLowQAlt = 2131762328;

    public static final int idCapRAlt = 2131762359;

    public static final int idLowRAlt = 2131762329;

    public static final int idCapSAlt = 2131762360;

    public static final int idLowSAlt = 2131762330;

    public static final int idCapTAlt = 2131762362;

    public static final int idLowTAlt = 2131762331;

    public static final int idCapUAlt = 2131762363;

    public static final int idLowUAlt = 2131762332;

    public static final int idCapVAlt = 2131762364;

    public static final int idLowVAlt = 2131762335;

    public static final int idCapWAlt = 2131762365;

    public static final int idLowWAlt = 2131762336;

    public static final int idCapXAlt = 2131762366;

    public static final int idLowXAlt = 2131762337;

    public static final int idCapYAlt = 2131762367;

    public static final int idLowYAlt = 2131762338;

    public static final int idCapZAlt = 2131762368;

    public static final int idLowZAlt = 2131762339;

    /**
     * The Num1 series has only idLow members, thirteen of them from A to M, so there is no idCap
     * partner for any of them and no Num1 field past M.
     */
    public static final int idLowANum1 = 2131762369;

    public static final int idLowBNum1 = 2131762370;

    public static final int idLowCNum1 = 2131762371;

    public static final int idLowDNum1 = 2131762372;

    public static final int idLowENum1 = 2131762373;

    public static final int idLowFNum1 = 2131762477;

    public static final int idLowGNum1 = 2131764621;

    public static final int idLowHNum1 = 2131764622;

    public static final int idLowINum1 = 2131764623;

    public static final int idLowJNum1 = 2131764624;

    public static final int idLowKNum1 = 2131764625;

    public static final int idLowLNum1 = 2131764626;

    public static final int idLowMNum1 = 2131764627;
    /**
     * From here on each field takes its value from the field of the same name in
     * com.jaltatia.ipc.R.string, so renaming or removing an entry there breaks compilation here.
     * If a source field is itself a constant variable, its value is inlined into callers like the
     * literals above; if not, it is read when this class is initialized and callers see what that
     * field held then.
     */
    public static final int buttonSubTitleStopTask = com.jaltatia.ipc.R.string.buttonSubTitleStopTask;
    public static final int buttonTitleChildLock = com.jaltatia.ipc.R.string.buttonTitleChildLock;
    /**
     * The aliases down to waterBoxStateWarning run in character-code order of their names, with
     * uppercase letters before an underscore and digits compared as text, so titleForMsg113
     * precedes titleForMsg36; keeping that order when inserting makes a duplicate easy to spot,
     * and order has no effect at run time.
     */
    public static final int buttonTitleCollectDust = com.jaltatia.ipc.R.string.buttonTitleCollectDust;
    public static final int buttonTitlePauseClean = com.jaltatia.ipc.R.string.buttonTitlePauseClean;
    public static final int buttonTitlePumpWater = com.jaltatia.ipc.R.string.buttonTitlePumpWater;
    public static final int buttonTitleRecharge = com.jaltatia.ipc.R.string.buttonTitleRecharge;
    public static final int buttonTitleStartHomeClean = com.jaltatia.ipc.R.string.buttonTitleStartHomeClean;
    public static final int buttonTitleStartPartClean = com.jaltatia.ipc.R.string.buttonTitleStartPartClean;
    public static final int buttonTitleStopClean = com.jaltatia.ipc.R.string.buttonTitleStopClean;
    public static final int buttonTitleStopRecharge = com.jaltatia.ipc.R.string.buttonTitleStopRecharge;
    public static final int buttonTitleStopTask = com.jaltatia.ipc.R.string.buttonTitleStopTask;
    public static final int buttonTitleWashMop = com.jaltatia.ipc.R.string.buttonTitleWashMop;
    public static final int childLockContentOne = com.jaltatia.ipc.R.string.childLockContentOne;
    public static final int childLockContentTwo = com.jaltatia.ipc.R.string.childLockContentTwo;
    /**
     * Its counterpart childLockKeywordOne is declared among the last four fields rather than
     * beside it, as are childLockTwoKeywordOne, homeCleanKeywordOne and stopCleanKeywordOne, so
     * search the whole class before adding a Keyword entry.
     */
    public static final int childLockKeywordTwo = com.jaltatia.ipc.R.string.childLockKeywordTwo;
    public static final int cleanAreaFormat = com.jaltatia.ipc.R.string.cleanAreaFormat;
    public static final int cleanMethodDefaultLabel = com.jaltatia.ipc.R.string.cleanMethodDefaultLabel;
    /**
     * The digits 0 to 3 are only part of the names: nothing here maps a number to one of these
     * fields, so a caller choosing a label by index must do its own mapping, and an index past 3
     * has no field. The same holds for cleanModeLabel0 to 3 and startModeLabel0 to 2.
     */
    public static final int cleanMethodLabel0 = com.jaltatia.ipc.R.string.cleanMethodLabel0;
    public static final int cleanMethodLabel1 = com.jaltatia.ipc.R.string.cleanMethodLabel1;
    public static final int cleanMethodLabel2 = com.jaltatia.ipc.R.string.cleanMethodLabel2;
    public static final int cleanMethodLabel3 = com.jaltatia.ipc.R.string.cleanMethodLabel3;
    /**
     * These word-numbered labels are separate fields from cleanMethodLabel1 to 3 and alias
     * differently named entries, so the two sets need not hold the same ids.
     */
    public static final int cleanMethodOneLabel = com.jaltatia.ipc.R.string.cleanMethodOneLabel;
    public static final int cleanMethodThreeLabel = com.jaltatia.ipc.R.string.cleanMethodThreeLabel;
    public static final int cleanMethodTwoLabel = com.jaltatia.ipc.R.string.cleanMethodTwoLabel;
    public static final int cleanModeLabel0 = com.jaltatia.ipc.R.string.cleanModeLabel0;
    public static final int cleanModeLabel1 = com.jaltatia.ipc.R.string.cleanModeLabel1;
    public static final int cleanModeLabel2 = com.jaltatia.ipc.R.string.cleanModeLabel2;
    public static final int cleanModeLabel3 = com.jaltatia.ipc.R.string.cleanModeLabel3;
    public static final int cleanParamLabel = com.jaltatia.ipc.R.string.cleanParamLabel;
    public static final int cleanResultFailed = com.jaltatia.ipc.R.string.cleanResultFailed;
    public static final int cleanResultSucceed = com.jaltatia.ipc.R.string.cleanResultSucceed;
    public static final int cleanTimeFormat = com.jaltatia.ipc.R.string.cleanTimeFormat;
    /**
     * Each alias repeats its source field's name, so the mixed camelCase and underscore styles
     * come from R.string; renaming one here would break that one-to-one naming without changing
     * its value.
     */
    public static final int clean_finish_summary = com.jaltatia.ipc.R.string.clean_finish_summary;
    public static final int collectDustContent = com.jaltatia.ipc.R.string.collectDustContent;
    public static final int collectDustKeywordTwo = com.jaltatia.ipc.R.string.collectDustKeywordTwo;
    public static final int commandStatusTip = com.jaltatia.ipc.R.string.commandStatusTip;
    public static final int customCleanLabel = com.jaltatia.ipc.R.string.customCleanLabel;
    public static final int defaultLabel = com.jaltatia.ipc.R.string.defaultLabel;
    public static final int dustBoxName = com.jaltatia.ipc.R.string.dustBoxName;
    public static final int homeCleanContentOne = com.jaltatia.ipc.R.string.homeCleanContentOne;
    public static final int homeCleanContentTwo = com.jaltatia.ipc.R.string.homeCleanContentTwo;
    public static final int homeCleanKeywordTwo = com.jaltatia.ipc.R.string.homeCleanKeywordTwo;
    public static final int iconOnePlaceholder = com.jaltatia.ipc.R.string.iconOnePlaceholder;
    public static final int iconTwoPlaceholder = com.jaltatia.ipc.R.string.iconTwoPlaceholder;
    public static final int listSeparator = com.jaltatia.ipc.R.string.listSeparator;
    public static final int lockStatusZeroTip = com.jaltatia.ipc.R.string.lockStatusZeroTip;
    public static final int need_stop_cleaning_confirm = com.jaltatia.ipc.R.string.need_stop_cleaning_confirm;
    public static final int notInstalledSuffix = com.jaltatia.ipc.R.string.notInstalledSuffix;
    public static final int partCleanContent = com.jaltatia.ipc.R.string.partCleanContent;
    public static final int partCleanKeywordTwo = com.jaltatia.ipc.R.string.partCleanKeywordTwo;
    public static final int part_clean_size_tip = com.jaltatia.ipc.R.string.part_clean_size_tip;
    public static final int passwordRemainTimesTip = com.jaltatia.ipc.R.string.passwordRemainTimesTip;
    public static final int pauseCleanContent = com.jaltatia.ipc.R.string.pauseCleanContent;
    public static final int pauseCleanKeywordThree = com.jaltatia.ipc.R.string.pauseCleanKeywordThree;
    public static final int pauseCleanKeywordTwo = com.jaltatia.ipc.R.string.pauseCleanKeywordTwo;
    public static final int pumpWaterContent = com.jaltatia.ipc.R.string.pumpWaterContent;
    public static final int rechargeContentOne = com.jaltatia.ipc.R.string.rechargeContentOne;
    public static final int rechargeContentTwo = com.jaltatia.ipc.R.string.rechargeContentTwo;
    public static final int rechargeKeywordTwo = com.jaltatia.ipc.R.string.rechargeKeywordTwo;
    public static final int robotModeTip = com.jaltatia.ipc.R.string.robotModeTip;
    public static final int robot_exit_station_tip = com.jaltatia.ipc.R.string.robot_exit_station_tip;
    public static final int sentenceJoiner = com.jaltatia.ipc.R.string.sentenceJoiner;
    public static final int startModeLabel0 = com.jaltatia.ipc.R.string.startModeLabel0;
    public static final int startModeLabel1 = com.jaltatia.ipc.R.string.startModeLabel1;
    public static final int startModeLabel2 = com.jaltatia.ipc.R.string.startModeLabel2;
    /**
     * The state fields form one alphabetical run of fifteen ids; nothing here ties them to any
     * status code, so mapping a status to one of them is left to the caller.
     */
    public static final int stateAssignLocation = com.jaltatia.ipc.R.string.stateAssignLocation;
    public static final int stateCharging = com.jaltatia.ipc.R.string.stateCharging;
    public static final int stateCleaning = com.jaltatia.ipc.R.string.stateCleaning;
    public static final int stateCleaningSink = com.jaltatia.ipc.R.string.stateCleaningSink;
    public static final int stateDustCollecting = com.jaltatia.ipc.R.string.stateDustCollecting;
    public static final int stateFastMapPaused = com.jaltatia.ipc.R.string.stateFastMapPaused;
    public static final int stateFastMapping = com.jaltatia.ipc.R.string.stateFastMapping;
    public static final int stateFault = com.jaltatia.ipc.R.string.stateFault;
    public static final int stateMopWashing = com.jaltatia.ipc.R.string.stateMopWashing;
    public static final int statePaused = com.jaltatia.ipc.R.string.statePaused;
    public static final int statePumpWater = com.jaltatia.ipc.R.string.statePumpWater;
    public static final int stateRecharging = com.jaltatia.ipc.R.string.stateRecharging;
    public static final int stateRemoteControl = com.jaltatia.ipc.R.string.stateRemoteControl;
    public static final int stateSleep = com.jaltatia.ipc.R.string.stateSleep;
    public static final int stateStandBy = com.jaltatia.ipc.R.string.stateStandBy;
    public static final int steer_pause = com.jaltatia.ipc.R.string.steer_pause;
    public static final int steer_stop = com.jaltatia.ipc.R.string.steer_stop;
    public static final int stopCleanContentOne = com.jaltatia.ipc.R.string.stopCleanContentOne;
    public static final int stopCleanContentTwo = com.jaltatia.ipc.R.string.stopCleanContentTwo;
    public static final int stopCleanKeywordThree = com.jaltatia.ipc.R.string.stopCleanKeywordThree;
    public static final int stopRechargeContentOne = com.jaltatia.ipc.R.string.stopRechargeContentOne;
    public static final int stopRechargeContentTwo = com.jaltatia.ipc.R.string.stopRechargeContentTwo;
    public static final int stopTaskContent = com.jaltatia.ipc.R.string.stopTaskContent;
    public static final int stop_task_confirm_tip = com.jaltatia.ipc.R.string.stop_task_confirm_tip;
    public static final int stop_task_for_remote_control_tip = com.jaltatia.ipc.R.string.stop_task_for_remote_control_tip;
    public static final int tips_dialog_button = com.jaltatia.ipc.R.string.tips_dialog_button;
    /**
     * The numbers in the titleForMsg names are part of the names only; no table here maps a number
     * to a field, and a number without a field, such as 114, gets nothing from this class.
     */
    public static final int titleForMsg113 = com.jaltatia.ipc.R.string.titleForMsg113;
    public static final int titleForMsg129 = com.jaltatia.ipc.R.string.titleForMsg129;
    public static final int titleForMsg130 = com.jaltatia.ipc.R.string.titleForMsg130;
    public static final int titleForMsg133 = com.jaltatia.ipc.R.string.titleForMsg133;
    public static final int titleForMsg148 = com.jaltatia.ipc.R.string.titleForMsg148;
    public static final int titleForMsg149 = com.jaltatia.ipc.R.string.titleForMsg149;
    public static final int titleForMsg150 = com.jaltatia.ipc.R.string.titleForMsg150;
    public static final int titleForMsg151 = com.jaltatia.ipc.R.string.titleForMsg151;
    public static final int titleForMsg152 = com.jaltatia.ipc.R.string.titleForMsg152;
    public static final int titleForMsg159 = com.jaltatia.ipc.R.string.titleForMsg159;
    public static final int titleForMsg160 = com.jaltatia.ipc.R.string.titleForMsg160;
    public static final int titleForMsg161 = com.jaltatia.ipc.R.string.titleForMsg161;
    public static final int titleForMsg162 = com.jaltatia.ipc.R.string.titleForMsg162;
    public static final int titleForMsg36 = com.jaltatia.ipc.R.string.titleForMsg36;
    public static final int titleForMsg83 = com.jaltatia.ipc.R.string.titleForMsg83;
    public static final int titleForMsg87 = com.jaltatia.ipc.R.string.titleForMsg87;
    public static final int titleForMsg88 = com.jaltatia.ipc.R.string.titleForMsg88;
    public static final int titleForMsg89 = com.jaltatia.ipc.R.string.titleForMsg89;
    public static final int titleForMsg97 = com.jaltatia.ipc.R.string.titleForMsg97;
    public static final int titleForMsg98 = com.jaltatia.ipc.R.string.titleForMsg98;
    public static final int warningSuffix = com.jaltatia.ipc.R.string.warningSuffix;
    public static final int washMopContent = com.jaltatia.ipc.R.string.washMopContent;
    public static final int washMopKeywordTwo = com.jaltatia.ipc.R.string.washMopKeywordTwo;
    public static final int waterBoxName = com.jaltatia.ipc.R.string.waterBoxName;
    public static final int waterBoxStateWarning = com.jaltatia.ipc.R.string.waterBoxStateWarning;
    /**
     * These last four aliases sit outside the name order kept above; nothing depends on their
     * position, since every field is reached by name.
     */
    public static final int childLockKeywordOne = com.jaltatia.ipc.R.string.childLockKeywordOne;
    public static final int childLockTwoKeywordOne = com.jaltatia.ipc.R.string.childLockTwoKeywordOne;
    public static final int homeCleanKeywordOne = com.jaltatia.ipc.R.string.homeCleanKeywordOne;
    public static final int stopCleanKeywordOne = com.jaltatia.ipc.R.string.stopCleanKeywordOne;
}
