/*
 * Holds only public static final int fields and no methods, so callers read the values directly.
 * The first block assigns literal numbers in groups named resUpper or resLower plus a letter, with
 * each group made of a bare field followed by numeric suffixes. The second block, mostly in
 * alphabetical order, copies each value from the field of the same name in R.drawable. The literal
 * fields are compile-time constants, which Java copies into every class that reads them, so a
 * changed value reaches those readers only after they are recompiled.
 */
package app.res;

public final class ResourceIds {

    // Raw application resource ids
    public static final int resUpperA = 2131231096;
    /**
     * Each uppercase group is the bare letter field followed by suffixes 0 through 4. In this
     * group the values rise with the suffix, from 2131231096 for resUpperA to 2131234441 for
     * resUpperA4.
     */
    public static final int resUpperA0 = 2131231313;
    public static final int resUpperA1 = 2131232005;
    public static final int resUpperA2 = 2131232392;
    public static final int resUpperA3 = 2131233504;
    public static final int resUpperA4 = 2131234441;

    /**
     * These literals do not refer to R, so regenerating R.drawable leaves them unchanged while the
     * R.drawable-based fields further down take the new values. The two blocks stay in step only
     * when both are edited.
     */
    public static final int resUpperB = 2131231097;
    public static final int resUpperB0 = 2131231329;
    public static final int resUpperB1 = 2131232048;
    public static final int resUpperB2 = 2131232397;
    public static final int resUpperB3 = 2131233505;
    public static final int resUpperB4 = 2131234442;

    public static final int resUpperC = 2131231098;
    public static final int resUpperC0 = 2131231341;
    public static final int resUpperC1 = 2131232049;
    public static final int resUpperC2 = 2131232398;
    public static final int resUpperC3 = 2131233506;
    public static final int resUpperC4 = 2131234443;

    public static final int resUpperD = 2131231099;
    public static final int resUpperD0 = 2131231355;
    public static final int resUpperD1 = 2131232079;
    public static final int resUpperD2 = 2131232400;
    public static final int resUpperD3 = 2131233507;
    public static final int resUpperD4 = 2131234451;

    public static final int resUpperE = 2131231102;
    public static final int resUpperE0 = 2131231358;
    public static final int resUpperE1 = 2131232080;
    public static final int resUpperE2 = 2131232415;
    public static final int resUpperE3 = 2131233513;
    public static final int resUpperE4 = 2131234452;

    public static final int resUpperF = 2131231103;
    public static final int resUpperF0 = 2131231363;
    public static final int resUpperF1 = 2131232084;
    public static final int resUpperF2 = 2131232418;
    public static final int resUpperF3 = 2131233591;
    public static final int resUpperF4 = 2131234454;

    public static final int resUpperG = 2131231105;
    public static final int resUpperG0 = 2131231366;
    public static final int resUpperG1 = 2131232108;
    public static final int resUpperG2 = 2131232423;
    public static final int resUpperG3 = 2131233592;
    public static final int resUpperG4 = 2131234455;

    public static final int resUpperH = 2131231106;
    public static final int resUpperH0 = 2131231533;
    public static final int resUpperH1 = 2131232111;
    public static final int resUpperH2 = 2131232430;
    public static final int resUpperH3 = 2131233611;
    public static final int resUpperH4 = 2131234461;

    public static final int resUpperI = 2131231107;
    public static final int resUpperI0 = 2131231534;
    public static final int resUpperI1 = 2131232112;
    public static final int resUpperI2 = 2131232431;
    public static final int resUpperI3 = 2131233616;
    public static final int resUpperI4 = 2131234474;

    public static final int resUpperJ = 2131231108;
    public static final int resUpperJ0 = 2131231566;
    public static final int resUpperJ1 = 2131232118;
    public static final int resUpperJ2 = 2131232433;
    public static final int resUpperJ3 = 2131233617;
    public static final int resUpperJ4 = 2131234480;

    public static final int resUpperK = 2131231109;
    public static final int resUpperK0 = 2131231568;
    public static final int resUpperK1 = 2131232119;
    public static final int resUpperK2 = 2131232468;
    public static final int resUpperK3 = 2131233620;
    public static final int resUpperK4 = 2131234505;

    public static final int resUpperL = 2131231110;
    public static final int resUpperL0 = 2131231576;
    public static final int resUpperL1 = 2131232128;
    public static final int resUpperL2 = 2131232471;
    public static final int resUpperL3 = 2131233646;
    public static final int resUpperL4 = 2131234563;

    public static final int resUpperM = 2131231112;
    public static final int resUpperM0 = 2131231577;
    public static final int resUpperM1 = 2131232129;
    public static final int resUpperM2 = 2131232511;
    public static final int resUpperM3 = 2131233650;
    public static final int resUpperM4 = 2131234607;

    public static final int resUpperN = 2131231113;
    public static final int resUpperN0 = 2131231579;
    public static final int resUpperN1 = 2131232130;
    public static final int resUpperN2 = 2131232521;
    public static final int resUpperN3 = 2131233676;
    public static final int resUpperN4 = 2131234608;

    public static final int resUpperO = 2131231114;
    public static final int resUpperO0 = 2131231612;
    public static final int resUpperO1 = 2131232131;
    public static final int resUpperO2 = 2131232523;
    public static final int resUpperO3 = 2131233683;
    public static final int resUpperO4 = 2131234609;

    public static final int resUpperP = 2131231115;
    public static final int resUpperP0 = 2131231614;
    public static final int resUpperP1 = 2131232132;
    public static final int resUpperP2 = 2131232533;
    public static final int resUpperP3 = 2131233715;
    public static final int resUpperP4 = 2131234634;

    public static final int resUpperQ = 2131231117;
    public static final int resUpperQ0 = 2131231615;
    public static final int resUpperQ1 = 2131232133;
    public static final int resUpperQ2 = 2131232558;
    public static final int resUpperQ3 = 2131233744;
    public static final int resUpperQ4 = 2131234638;

    public static final int resUpperR = 2131231118;
    public static final int resUpperR0 = 2131231632;
    public static final int resUpperR1 = 2131232134;
    public static final int resUpperR2 = 2131232562;
    public static final int resUpperR3 = 2131233850;
    public static final int resUpperR4 = 2131234651;

    public static final int resUpperS = 2131231119;
    public static final int resUpperS0 = 2131231633;
    public static final int resUpperS1 = 2131232137;
    public static final int resUpperS2 = 2131232563;
    public static final int resUpperS3 = 2131233925;
    public static final int resUpperS4 = 2131234652;

    public static final int resUpperT = 2131231120;
    public static final int resUpperT0 = 2131231662;
    public static final int resUpperT1 = 2131232140;
    public static final int resUpperT2 = 2131232564;
    public static final int resUpperT3 = 2131233970;
    public static final int resUpperT4 = 2131234654;

    public static final int resUpperU = 2131231123;
    public static final int resUpperU0 = 2131231668;
    public static final int resUpperU1 = 2131232141;
    public static final int resUpperU2 = 2131232590;
    public static final int resUpperU3 = 2131233976;
    public static final int resUpperU4 = 2131234688;

    public static final int resUpperV = 2131231124;
    public static final int resUpperV0 = 2131231669;
    public static final int resUpperV1 = 2131232142;
    public static final int resUpperV2 = 2131232591;
    public static final int resUpperV3 = 2131233978;
    public static final int resUpperV4 = 2131234690;

    public static final int resUpperW = 2131231126;
    public static final int resUpperW0 = 2131231693;
    public static final int resUpperW1 = 2131232143;
    public static final int resUpperW2 = 2131232592;
    public static final int resUpperW3 = 2131234024;
    public static final int resUpperW4 = 2131234691;

    public static final int resUpperX = 2131231127;
    public static final int resUpperX0 = 2131231702;
    public static final int resUpperX1 = 2131232159;
    public static final int resUpperX2 = 2131232594;
    public static final int resUpperX3 = 2131234077;
    public static final int resUpperX4 = 2131234706;

    public static final int resUpperY = 2131231130;
    public static final int resUpperY0 = 2131231703;
    public static final int resUpperY1 = 2131232168;
    public static final int resUpperY2 = 2131232596;
    public static final int resUpperY3 = 2131234092;
    public static final int resUpperY4 = 2131234707;

    public static final int resUpperZ = 2131231131;
    public static final int resUpperZ0 = 2131231707;
    public static final int resUpperZ1 = 2131232170;
    public static final int resUpperZ2 = 2131232597;
    public static final int resUpperZ3 = 2131234097;
    public static final int resUpperZ4 = 2131234858;

    /**
     * Lowercase groups add a sixth suffix, 5, so resLowerA runs from the bare field through
     * resLowerA5, one more field than each uppercase group.
     */
    public static final int resLowerA = 2131230825;
    public static final int resLowerA0 = 2131231133;
    public static final int resLowerA1 = 2131231708;
    public static final int resLowerA2 = 2131232171;
    public static final int resLowerA3 = 2131232598;
    public static final int resLowerA4 = 2131234099;
    public static final int resLowerA5 = 2131234859;

    public static final int resLowerB = 2131230876;
    public static final int resLowerB0 = 2131231135;
    public static final int resLowerB1 = 2131231725;
    public static final int resLowerB2 = 2131232172;
    public static final int resLowerB3 = 2131232599;
    public static final int resLowerB4 = 2131234110;
    public static final int resLowerB5 = 2131234860;

    public static final int resLowerC = 2131230882;
    public static final int resLowerC0 = 2131231138;
    public static final int resLowerC1 = 2131231727;
    public static final int resLowerC2 = 2131232174;
    public static final int resLowerC3 = 2131232602;
    public static final int resLowerC4 = 2131234178;
    public static final int resLowerC5 = 2131234861;

    public static final int resLowerD = 2131230883;
    public static final int resLowerD0 = 2131231139;
    public static final int resLowerD1 = 2131231731;
    public static final int resLowerD2 = 2131232254;
    public static final int resLowerD3 = 2131232603;
    public static final int resLowerD4 = 2131234179;
    public static final int resLowerD5 = 2131234862;

    public static final int resLowerE = 2131230884;
    public static final int resLowerE0 = 2131231140;
    public static final int resLowerE1 = 2131231736;
    public static final int resLowerE2 = 2131232259;
    public static final int resLowerE3 = 2131232608;
    public static final int resLowerE4 = 2131234180;
    public static final int resLowerE5 = 2131234863;

    public static final int resLowerF = 2131230920;
    public static final int resLowerF0 = 2131231141;
    public static final int resLowerF1 = 2131231739;
    public static final int resLowerF2 = 2131232267;
    public static final int resLowerF3 = 2131232614;
    public static final int resLowerF4 = 2131234187;
    public static final int resLowerF5 = 2131234864;

    public static final int resLowerG = 2131230922;
    public static final int resLowerG0 = 2131231142;
    public static final int resLowerG1 = 2131231740;
    public static final int resLowerG2 = 2131232325;
    public static final int resLowerG3 = 2131232619;
    public static final int resLowerG4 = 2131234296;
    public static final int resLowerG5 = 2131234873;

    public static final int resLowerH = 2131230933;
    public static final int resLowerH0 = 2131231144;
    public static final int resLowerH1 = 2131231741;
    public static final int resLowerH2 = 2131232327;
    public static final int resLowerH3 = 2131232620;
    public static final int resLowerH4 = 2131234314;
    public static final int resLowerH5 = 2131234874;

    public static final int resLowerI = 2131230946;
    public static final int resLowerI0 = 2131231146;
    public static final int resLowerI1 = 2131231742;
    public static final int resLowerI2 = 2131232332;
    public static final int resLowerI3 = 2131232622;
    public static final int resLowerI4 = 2131234319;
    public static final int resLowerI5 = 2131235006;

    public static final int resLowerJ = 2131230951;
    public static final int resLowerJ0 = 2131231147;
    public static final int resLowerJ1 = 2131231743;
    public static final int resLowerJ2 = 2131232333;
    public static final int resLowerJ3 = 2131232892;
    public static final int resLowerJ4 = 2131234353;
    public static final int resLowerJ5 = 2131235082;

    public static final int resLowerK = 2131230953;
    public static final int resLowerK0 = 2131231149;
    public static final int resLowerK1 = 2131231756;
    public static final int resLowerK2 = 2131232334;
    public static final int resLowerK3 = 2131232904;
    public static final int resLowerK4 = 2131234369;
    public static final int resLowerK5 = 2131235083;

    public static final int resLowerL = 2131230954;
    public static final int resLowerL0 = 2131231150;
    public static final int resLowerL1 = 2131231757;
    public static final int resLowerL2 = 2131232336;
    public static final int resLowerL3 = 2131232933;
    public static final int resLowerL4 = 2131234380;
    public static final int resLowerL5 = 2131235114;

    public static final int resLowerM = 2131230956;
    public static final int resLowerM0 = 2131231151;
    public static final int resLowerM1 = 2131231758;
    public static final int resLowerM2 = 2131232337;
    public static final int resLowerM3 = 2131232938;
    public static final int resLowerM4 = 2131234387;
    public static final int resLowerM5 = 2131235150;

    public static final int resLowerN = 2131230975;
    public static final int resLowerN0 = 2131231155;
    public static final int resLowerN1 = 2131231762;
    public static final int resLowerN2 = 2131232338;
    public static final int resLowerN3 = 2131232991;
    public static final int resLowerN4 = 2131234412;
    public static final int resLowerN5 = 2131235151;

    public static final int resLowerO = 2131230987;
    public static final int resLowerO0 = 2131231156;
    public static final int resLowerO1 = 2131231763;
    public static final int resLowerO2 = 2131232339;
    public static final int resLowerO3 = 2131232992;
    public static final int resLowerO4 = 2131234413;
    public static final int resLowerO5 = 2131235153;

    public static final int resLowerP = 2131230994;
    public static final int resLowerP0 = 2131231164;
    public static final int resLowerP1 = 2131231777;
    public static final int resLowerP2 = 2131232346;
    public static final int resLowerP3 = 2131233004;
    public static final int resLowerP4 = 2131234414;
    public static final int resLowerP5 = 2131235154;

    public static final int resLowerQ = 2131231031;
    public static final int resLowerQ0 = 2131231234;
    public static final int resLowerQ1 = 2131231866;
    public static final int resLowerQ2 = 2131232347;
    public static final int resLowerQ3 = 2131233005;
    public static final int resLowerQ4 = 2131234415;
    public static final int resLowerQ5 = 2131235155;

    public static final int resLowerR = 2131231033;
    public static final int resLowerR0 = 2131231236;
    public static final int resLowerR1 = 2131231874;
    public static final int resLowerR2 = 2131232348;
    public static final int resLowerR3 = 2131233102;
    public static final int resLowerR4 = 2131234416;
    public static final int resLowerR5 = 2131235156;

    public static final int resLowerS = 2131231039;
    public static final int resLowerS0 = 2131231239;
    public static final int resLowerS1 = 2131231875;
    public static final int resLowerS2 = 2131232354;
    public static final int resLowerS3 = 2131233103;
    public static final int resLowerS4 = 2131234417;
    public static final int resLowerS5 = 2131235291;

    public static final int resLowerT = 2131231053;
    public static final int resLowerT0 = 2131231242;
    public static final int resLowerT1 = 2131231899;
    public static final int resLowerT2 = 2131232355;
    public static final int resLowerT3 = 2131233109;
    public static final int resLowerT4 = 2131234418;
    public static final int resLowerT5 = 2131235292;

    public static final int resLowerU = 2131231082;
    public static final int resLowerU0 = 2131231243;
    public static final int resLowerU1 = 2131231903;
    public static final int resLowerU2 = 2131232382;
    public static final int resLowerU3 = 2131233470;
    public static final int resLowerU4 = 2131234419;
    public static final int resLowerU5 = 2131235297;

    public static final int resLowerV = 2131231086;
    public static final int resLowerV0 = 2131231260;
    public static final int resLowerV1 = 2131231904;
    public static final int resLowerV2 = 2131232383;
    public static final int resLowerV3 = 2131233478;
    public static final int resLowerV4 = 2131234436;
    public static final int resLowerV5 = 2131235311;

    public static final int resLowerW = 2131231091;
    public static final int resLowerW0 = 2131231261;
    public static final int resLowerW1 = 2131231905;
    public static final int resLowerW2 = 2131232388;
    public static final int resLowerW3 = 2131233493;
    public static final int resLowerW4 = 2131234437;
    public static final int resLowerW5 = 2131235328;

    public static final int resLowerX = 2131231092;
    public static final int resLowerX0 = 2131231298;
    public static final int resLowerX1 = 2131231906;
    public static final int resLowerX2 = 2131232389;
    public static final int resLowerX3 = 2131233500;
    public static final int resLowerX4 = 2131234438;
    public static final int resLowerX5 = 2131235332;

    public static final int resLowerY = 2131231093;
    public static final int resLowerY0 = 2131231300;
    public static final int resLowerY1 = 2131231907;
    public static final int resLowerY2 = 2131232390;
    public static final int resLowerY3 = 2131233502;
    public static final int resLowerY4 = 2131234439;
    public static final int resLowerY5 = 2131235339;

    /**
     * This group stops at resLowerZ4 and has no resLowerZ5, so code expecting a suffix 5 for every
     * lowercase letter finds none for Z.
     */
    public static final int resLowerZ = 2131231094;
    public static final int resLowerZ0 = 2131231305;
    public static final int resLowerZ1 = 2131232004;
    public static final int resLowerZ2 = 2131232391;
    public static final int resLowerZ3 = 2131233503;
    public static final int resLowerZ4 = 2131234440;

    /**
     * From here each field copies the same-named R.drawable field. It is a compile-time constant,
     * and so inlined into readers, only when that R.drawable field is one itself; otherwise it is
     * set when this class initializes.
     */
    public static final int MSG_DEVICE_ITEM = com.jaltatia.ipc.R.drawable.MSG_DEVICE_ITEM;
    public static final int ai_service_item_background = com.jaltatia.ipc.R.drawable.ai_service_item_background;
    public static final int alarmListBackground = com.jaltatia.ipc.R.drawable.alarmListBackground;
    public static final int alternateDetailImage = com.jaltatia.ipc.R.drawable.alternateDetailImage;
    public static final int alternateImage = com.jaltatia.ipc.R.drawable.alternateImage;
    /**
     * arrowCollapsed and arrowExpanded are separate from collapsedIcon and expandedIcon further
     * down, and each of the four reads its own R.drawable field.
     */
    public static final int arrowCollapsed = com.jaltatia.ipc.R.drawable.arrowCollapsed;
    public static final int arrowExpanded = com.jaltatia.ipc.R.drawable.arrowExpanded;
    public static final int arrowIconBToA = com.jaltatia.ipc.R.drawable.arrowIconBToA;
    public static final int arrowIconDefault = com.jaltatia.ipc.R.drawable.arrowIconDefault;
    public static final int audioCommandGuideGif = com.jaltatia.ipc.R.drawable.audioCommandGuideGif;
    /**
     * backIcon and back_icon each read a separate R.drawable field, as do ic_back, ic_title_back,
     * title_bar_back, titleBarBack and the other back-named fields below. None of them is tied to
     * another here, so changing one drawable affects only the callers of that name.
     */
    public static final int backIcon = com.jaltatia.ipc.R.drawable.backIcon;
    public static final int back_icon = com.jaltatia.ipc.R.drawable.back_icon;
    public static final int ballCameraIcon = com.jaltatia.ipc.R.drawable.ballCameraIcon;
    /**
     * batteryProgressLow and batteryProgressNormal are distinct from battery_progress_low and
     * battery_progress_normal further down, and only the snake_case set has a critical entry.
     */
    public static final int batteryProgressLow = com.jaltatia.ipc.R.drawable.batteryProgressLow;
    public static final int batteryProgressNormal = com.jaltatia.ipc.R.drawable.batteryProgressNormal;
    /**
     * The battery cell, grid and icon fields come in named sets (empty, low, normal; alert, empty,
     * filled; charging, normal), with one R.drawable field per name.
     */
    public static final int battery_cell_empty = com.jaltatia.ipc.R.drawable.battery_cell_empty;
    public static final int battery_cell_low = com.jaltatia.ipc.R.drawable.battery_cell_low;
    public static final int battery_cell_normal = com.jaltatia.ipc.R.drawable.battery_cell_normal;
    public static final int battery_grid_alert = com.jaltatia.ipc.R.drawable.battery_grid_alert;
    public static final int battery_grid_empty = com.jaltatia.ipc.R.drawable.battery_grid_empty;
    public static final int battery_grid_filled = com.jaltatia.ipc.R.drawable.battery_grid_filled;
    public static final int battery_icon_charging = com.jaltatia.ipc.R.drawable.battery_icon_charging;
    public static final int battery_icon_normal = com.jaltatia.ipc.R.drawable.battery_icon_normal;
    public static final int battery_progress_critical = com.jaltatia.ipc.R.drawable.battery_progress_critical;
    public static final int battery_progress_low = com.jaltatia.ipc.R.drawable.battery_progress_low;
    public static final int battery_progress_normal = com.jaltatia.ipc.R.drawable.battery_progress_normal;
    public static final int bg_card_f5f6f8_16_radius = com.jaltatia.ipc.R.drawable.bg_card_f5f6f8_16_radius;
    public static final int bg_item_res_lower_p2 = com.jaltatia.ipc.R.drawable.bg_item_res_lower_p2;
    public static final int bg_item_res_upper_w3 = com.jaltatia.ipc.R.drawable.bg_item_res_upper_w3;
    public static final int bg_rec_r9_lower_h4 = com.jaltatia.ipc.R.drawable.bg_rec_r9_lower_h4;
    public static final int bg_setting_item = com.jaltatia.ipc.R.drawable.bg_setting_item;
    public static final int bg_setting_item_secondary = com.jaltatia.ipc.R.drawable.bg_setting_item_secondary;
    public static final int btn_action_bg = com.jaltatia.ipc.R.drawable.btn_action_bg;
    public static final int btn_status_bg = com.jaltatia.ipc.R.drawable.btn_status_bg;
    public static final int cameraCoverDefault = com.jaltatia.ipc.R.drawable.cameraCoverDefault;
    public static final int channelCoverDefault = com.jaltatia.ipc.R.drawable.channelCoverDefault;
    public static final int checkMarkIcon = com.jaltatia.ipc.R.drawable.checkMarkIcon;
    public static final int checkbox_checked = com.jaltatia.ipc.R.drawable.checkbox_checked;
    public static final int checkbox_unchecked = com.jaltatia.ipc.R.drawable.checkbox_unchecked;
    public static final int collapsedIcon = com.jaltatia.ipc.R.drawable.collapsedIcon;
    public static final int common_back_ic = com.jaltatia.ipc.R.drawable.common_back_ic;
    public static final int db53hModelImage = com.jaltatia.ipc.R.drawable.db53hModelImage;
    public static final int defaultLoadIcon = com.jaltatia.ipc.R.drawable.defaultLoadIcon;
    public static final int dev_set_ipc_back_ic = com.jaltatia.ipc.R.drawable.dev_set_ipc_back_ic;
    public static final int deviceCoverDefault = com.jaltatia.ipc.R.drawable.deviceCoverDefault;
    public static final int device_add_password_icon = com.jaltatia.ipc.R.drawable.device_add_password_icon;
    public static final int device_offline_default = com.jaltatia.ipc.R.drawable.device_offline_default;
    public static final int device_offline_ipc = com.jaltatia.ipc.R.drawable.device_offline_ipc;
    public static final int device_offline_subtype = com.jaltatia.ipc.R.drawable.device_offline_subtype;
    public static final int device_setting_back = com.jaltatia.ipc.R.drawable.device_setting_back;
    public static final int device_setting_weather_ic_phone_small = com.jaltatia.ipc.R.drawable.device_setting_weather_ic_phone_small;
    public static final int device_setting_weather_icon_phone = com.jaltatia.ipc.R.drawable.device_setting_weather_icon_phone;
    public static final int doorbell4gImage = com.jaltatia.ipc.R.drawable.doorbell4gImage;
    public static final int doorbellDualImage = com.jaltatia.ipc.R.drawable.doorbellDualImage;
    public static final int doorbellImage = com.jaltatia.ipc.R.drawable.doorbellImage;
    public static final int dualDeviceForceRemoveAlarmImage = com.jaltatia.ipc.R.drawable.dualDeviceForceRemoveAlarmImage;
    public static final int editAnchorIcon = com.jaltatia.ipc.R.drawable.editAnchorIcon;
    public static final int expandedIcon = com.jaltatia.ipc.R.drawable.expandedIcon;
    public static final int face_load_failed_bg = com.jaltatia.ipc.R.drawable.face_load_failed_bg;
    public static final int face_placeholder = com.jaltatia.ipc.R.drawable.face_placeholder;
    public static final int face_switch_item_bg = com.jaltatia.ipc.R.drawable.face_switch_item_bg;
    /**
     * The fish_eye fields pair selected with unselected for each of top, wall and wall_alt, and
     * each of the six names reads its own R.drawable field.
     */
    public static final int fish_eye_top_selected = com.jaltatia.ipc.R.drawable.fish_eye_top_selected;
    public static final int fish_eye_top_unselected = com.jaltatia.ipc.R.drawable.fish_eye_top_unselected;
    public static final int fish_eye_wall_alt_selected = com.jaltatia.ipc.R.drawable.fish_eye_wall_alt_selected;
    public static final int fish_eye_wall_alt_unselected = com.jaltatia.ipc.R.drawable.fish_eye_wall_alt_unselected;
    public static final int fish_eye_wall_selected = com.jaltatia.ipc.R.drawable.fish_eye_wall_selected;
    public static final int fish_eye_wall_unselected = com.jaltatia.ipc.R.drawable.fish_eye_wall_unselected;
    public static final int forceRemoveAlarmImage = com.jaltatia.ipc.R.drawable.forceRemoveAlarmImage;
    public static final int guide_draw_power_mode = com.jaltatia.ipc.R.drawable.guide_draw_power_mode;
    public static final int guide_switch_power_mode = com.jaltatia.ipc.R.drawable.guide_switch_power_mode;
    public static final int hard_disk_icon = com.jaltatia.ipc.R.drawable.hard_disk_icon;
    public static final int headImgLoadingPic = com.jaltatia.ipc.R.drawable.headImgLoadingPic;
    public static final int helpImageDefault = com.jaltatia.ipc.R.drawable.helpImageDefault;
    public static final int helpImageTypeFive = com.jaltatia.ipc.R.drawable.helpImageTypeFive;
    public static final int helpImageTypeFour = com.jaltatia.ipc.R.drawable.helpImageTypeFour;
    public static final int helpPageIcon = com.jaltatia.ipc.R.drawable.helpPageIcon;
    public static final int ic_addperson_btn = com.jaltatia.ipc.R.drawable.ic_addperson_btn;
    public static final int ic_album_checked = com.jaltatia.ipc.R.drawable.ic_album_checked;
    public static final int ic_album_unchecked = com.jaltatia.ipc.R.drawable.ic_album_unchecked;
    public static final int ic_animal = com.jaltatia.ipc.R.drawable.ic_animal;
    public static final int ic_audio_ai = com.jaltatia.ipc.R.drawable.ic_audio_ai;
    public static final int ic_audio_comput = com.jaltatia.ipc.R.drawable.ic_audio_comput;
    public static final int ic_back = com.jaltatia.ipc.R.drawable.ic_back;
    public static final int ic_bike = com.jaltatia.ipc.R.drawable.ic_bike;
    public static final int ic_car = com.jaltatia.ipc.R.drawable.ic_car;
    public static final int ic_check_on = com.jaltatia.ipc.R.drawable.ic_check_on;
    public static final int ic_climb = com.jaltatia.ipc.R.drawable.ic_climb;
    public static final int ic_climb_alarm = com.jaltatia.ipc.R.drawable.ic_climb_alarm;
    public static final int ic_closed_screen = com.jaltatia.ipc.R.drawable.ic_closed_screen;
    public static final int ic_comprehensive = com.jaltatia.ipc.R.drawable.ic_comprehensive;
    public static final int ic_connection_info_network_disable = com.jaltatia.ipc.R.drawable.ic_connection_info_network_disable;
    public static final int ic_connection_info_status_able = com.jaltatia.ipc.R.drawable.ic_connection_info_status_able;
    public static final int ic_cross_line = com.jaltatia.ipc.R.drawable.ic_cross_line;
    public static final int ic_cutetop_btn = com.jaltatia.ipc.R.drawable.ic_cutetop_btn;
    public static final int ic_defaultavatar_big = com.jaltatia.ipc.R.drawable.ic_defaultavatar_big;
    public static final int ic_door_way_monitor = com.jaltatia.ipc.R.drawable.ic_door_way_monitor;
    public static final int ic_drown = com.jaltatia.ipc.R.drawable.ic_drown;
    public static final int ic_dynamic_face = com.jaltatia.ipc.R.drawable.ic_dynamic_face;
    public static final int ic_epitome_map = com.jaltatia.ipc.R.drawable.ic_epitome_map;
    public static final int ic_express_detection = com.jaltatia.ipc.R.drawable.ic_express_detection;
    public static final int ic_face_compare = com.jaltatia.ipc.R.drawable.ic_face_compare;
    /**
     * Names here and below that end in _off and _on come in pairs (face_comparison,
     * passenger_flow, pet_detection, security_bulletin, time_miniature), and each half of a pair
     * reads its own R.drawable field.
     */
    public static final int ic_face_comparison_off = com.jaltatia.ipc.R.drawable.ic_face_comparison_off;
    public static final int ic_face_comparison_on = com.jaltatia.ipc.R.drawable.ic_face_comparison_on;
    public static final int ic_fall = com.jaltatia.ipc.R.drawable.ic_fall;
    public static final int ic_gun = com.jaltatia.ipc.R.drawable.ic_gun;
    public static final int ic_home_card_bag = com.jaltatia.ipc.R.drawable.ic_home_card_bag;
    public static final int ic_human_body = com.jaltatia.ipc.R.drawable.ic_human_body;
    public static final int ic_icon_list2_new = com.jaltatia.ipc.R.drawable.ic_icon_list2_new;
    public static final int ic_illegal_parking = com.jaltatia.ipc.R.drawable.ic_illegal_parking;
    public static final int ic_landing_background = com.jaltatia.ipc.R.drawable.ic_landing_background;
    public static final int ic_light_on = com.jaltatia.ipc.R.drawable.ic_light_on;
    public static final int ic_list8_new = com.jaltatia.ipc.R.drawable.ic_list8_new;
    public static final int ic_loading = com.jaltatia.ipc.R.drawable.ic_loading;
    public static final int ic_message_push_new = com.jaltatia.ipc.R.drawable.ic_message_push_new;
    public static final int ic_open_door = com.jaltatia.ipc.R.drawable.ic_open_door;
    public static final int ic_package = com.jaltatia.ipc.R.drawable.ic_package;
    public static final int ic_passenger_flow_off = com.jaltatia.ipc.R.drawable.ic_passenger_flow_off;
    public static final int ic_passenger_flow_on = com.jaltatia.ipc.R.drawable.ic_passenger_flow_on;
    public static final int ic_people_detect = com.jaltatia.ipc.R.drawable.ic_people_detect;
    public static final int ic_people_detect_ai = com.jaltatia.ipc.R.drawable.ic_people_detect_ai;
    public static final int ic_people_recognition = com.jaltatia.ipc.R.drawable.ic_people_recognition;
    public static final int ic_pet = com.jaltatia.ipc.R.drawable.ic_pet;
    public static final int ic_pet_detection_off = com.jaltatia.ipc.R.drawable.ic_pet_detection_off;
    public static final int ic_pet_detection_on = com.jaltatia.ipc.R.drawable.ic_pet_detection_on;
    public static final int ic_production_line = com.jaltatia.ipc.R.drawable.ic_production_line;
    public static final int ic_refresh = com.jaltatia.ipc.R.drawable.ic_refresh;
    public static final int ic_region_entrance = com.jaltatia.ipc.R.drawable.ic_region_entrance;
    public static final int ic_security_bulletin_off = com.jaltatia.ipc.R.drawable.ic_security_bulletin_off;
    public static final int ic_security_bulletin_on = com.jaltatia.ipc.R.drawable.ic_security_bulletin_on;
    public static final int ic_sensor_values_tips = com.jaltatia.ipc.R.drawable.ic_sensor_values_tips;
    public static final int ic_single_living_care = com.jaltatia.ipc.R.drawable.ic_single_living_care;
    /**
     * The smart detection fields are sorted as strings, not as numbers. Types 10 through 19
     * therefore sit between type 0 and type 1, types 20 to 26 come before type 2, and types 31, 32
     * and 39 come before type 3. The numbers present are 0 to 20, 24 to 26, 31, 32, 39, 41 and 42,
     * and there is no field for any other number.
     */
    public static final int ic_smart_det_type_0_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_0_off;
    public static final int ic_smart_det_type_0_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_0_on;
    public static final int ic_smart_det_type_10_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_10_off;
    public static final int ic_smart_det_type_10_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_10_on;
    public static final int ic_smart_det_type_11_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_11_off;
    public static final int ic_smart_det_type_11_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_11_on;
    public static final int ic_smart_det_type_12_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_12_off;
    public static final int ic_smart_det_type_12_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_12_on;
    public static final int ic_smart_det_type_13_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_13_off;
    public static final int ic_smart_det_type_13_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_13_on;
    public static final int ic_smart_det_type_14_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_14_off;
    public static final int ic_smart_det_type_14_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_14_on;
    public static final int ic_smart_det_type_15_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_15_off;
    public static final int ic_smart_det_type_15_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_15_on;
    public static final int ic_smart_det_type_16_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_16_off;
    public static final int ic_smart_det_type_16_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_16_on;
    public static final int ic_smart_det_type_17_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_17_off;
    public static final int ic_smart_det_type_17_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_17_on;
    public static final int ic_smart_det_type_18_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_18_off;
    public static final int ic_smart_det_type_18_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_18_on;
    public static final int ic_smart_det_type_19_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_19_off;
    public static final int ic_smart_det_type_19_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_19_on;
    public static final int ic_smart_det_type_1_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_1_off;
    public static final int ic_smart_det_type_1_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_1_on;
    public static final int ic_smart_det_type_20_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_20_off;
    public static final int ic_smart_det_type_20_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_20_on;
    public static final int ic_smart_det_type_24_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_24_off;
    public static final int ic_smart_det_type_24_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_24_on;
    public static final int ic_smart_det_type_25_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_25_off;
    public static final int ic_smart_det_type_25_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_25_on;
    public static final int ic_smart_det_type_26_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_26_off;
    public static final int ic_smart_det_type_26_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_26_on;
    public static final int ic_smart_det_type_2_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_2_off;
    public static final int ic_smart_det_type_2_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_2_on;
    public static final int ic_smart_det_type_31_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_31_off;
    public static final int ic_smart_det_type_31_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_31_on;
    public static final int ic_smart_det_type_32_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_32_off;
    public static final int ic_smart_det_type_32_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_32_on;
    public static final int ic_smart_det_type_39_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_39_off;
    public static final int ic_smart_det_type_39_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_39_on;
    public static final int ic_smart_det_type_3_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_3_off;
    /**
     * Type 3 is the only smart detection type with _alt variants, which gives it four fields: off,
     * off_alt, on and on_alt.
     */
    public static final int ic_smart_det_type_3_off_alt = com.jaltatia.ipc.R.drawable.ic_smart_det_type_3_off_alt;
    public static final int ic_smart_det_type_3_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_3_on;
    public static final int ic_smart_det_type_3_on_alt = com.jaltatia.ipc.R.drawable.ic_smart_det_type_3_on_alt;
    public static final int ic_smart_det_type_41_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_41_off;
    public static final int ic_smart_det_type_41_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_41_on;
    public static final int ic_smart_det_type_42_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_42_off;
    public static final int ic_smart_det_type_42_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_42_on;
    public static final int ic_smart_det_type_4_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_4_off;
    public static final int ic_smart_det_type_4_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_4_on;
    public static final int ic_smart_det_type_5_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_5_off;
    public static final int ic_smart_det_type_5_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_5_on;
    public static final int ic_smart_det_type_6_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_6_off;
    public static final int ic_smart_det_type_6_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_6_on;
    public static final int ic_smart_det_type_7_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_7_off;
    public static final int ic_smart_det_type_7_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_7_on;
    public static final int ic_smart_det_type_8_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_8_off;
    public static final int ic_smart_det_type_8_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_8_on;
    public static final int ic_smart_det_type_9_off = com.jaltatia.ipc.R.drawable.ic_smart_det_type_9_off;
    public static final int ic_smart_det_type_9_on = com.jaltatia.ipc.R.drawable.ic_smart_det_type_9_on;
    public static final int ic_stay = com.jaltatia.ipc.R.drawable.ic_stay;
    public static final int ic_time_miniature_off = com.jaltatia.ipc.R.drawable.ic_time_miniature_off;
    public static final int ic_time_miniature_on = com.jaltatia.ipc.R.drawable.ic_time_miniature_on;
    public static final int ic_title_back = com.jaltatia.ipc.R.drawable.ic_title_back;
    public static final int ic_title_bar_back = com.jaltatia.ipc.R.drawable.ic_title_bar_back;
    public static final int ic_upgrade_dot = com.jaltatia.ipc.R.drawable.ic_upgrade_dot;
    public static final int ic_vehicle = com.jaltatia.ipc.R.drawable.ic_vehicle;
    public static final int ic_vehicle_arm = com.jaltatia.ipc.R.drawable.ic_vehicle_arm;
    public static final int iconPlay = com.jaltatia.ipc.R.drawable.iconPlay;
    public static final int iconPolyCorner = com.jaltatia.ipc.R.drawable.iconPolyCorner;
    public static final int iconRecord = com.jaltatia.ipc.R.drawable.iconRecord;
    public static final int iconRectRightTop = com.jaltatia.ipc.R.drawable.iconRectRightTop;
    public static final int iconStop = com.jaltatia.ipc.R.drawable.iconStop;
    public static final int icon_message_error = com.jaltatia.ipc.R.drawable.icon_message_error;
    public static final int icon_message_unread = com.jaltatia.ipc.R.drawable.icon_message_unread;
    public static final int icon_selected = com.jaltatia.ipc.R.drawable.icon_selected;
    public static final int icon_unselected = com.jaltatia.ipc.R.drawable.icon_unselected;
    public static final int id_detection_icon = com.jaltatia.ipc.R.drawable.id_detection_icon;
    public static final int imageLoadError = com.jaltatia.ipc.R.drawable.imageLoadError;
    public static final int inListIcon = com.jaltatia.ipc.R.drawable.inListIcon;
    public static final int itemBackground = com.jaltatia.ipc.R.drawable.itemBackground;
    public static final int itemBackgroundDrawable = com.jaltatia.ipc.R.drawable.itemBackgroundDrawable;
    public static final int item_checked_icon = com.jaltatia.ipc.R.drawable.item_checked_icon;
    public static final int lcd_detection_icon = com.jaltatia.ipc.R.drawable.lcd_detection_icon;
    /**
     * listDivider and list_divider are two independent fields, and plan_list_divider further down
     * is a third.
     */
    public static final int listDivider = com.jaltatia.ipc.R.drawable.listDivider;
    public static final int list_divider = com.jaltatia.ipc.R.drawable.list_divider;
    public static final int loadingIcon = com.jaltatia.ipc.R.drawable.loadingIcon;
    public static final int loadingImage = com.jaltatia.ipc.R.drawable.loadingImage;
    public static final int meshCallIllustration = com.jaltatia.ipc.R.drawable.meshCallIllustration;
    public static final int newVersionBadge = com.jaltatia.ipc.R.drawable.newVersionBadge;
    public static final int notInListIcon = com.jaltatia.ipc.R.drawable.notInListIcon;
    public static final int offlineDot = com.jaltatia.ipc.R.drawable.offlineDot;
    public static final int onlineDot = com.jaltatia.ipc.R.drawable.onlineDot;
    public static final int panelDetailImage = com.jaltatia.ipc.R.drawable.panelDetailImage;
    public static final int panelImage = com.jaltatia.ipc.R.drawable.panelImage;
    public static final int panelMultiSensorDetailImage = com.jaltatia.ipc.R.drawable.panelMultiSensorDetailImage;
    public static final int panelMultiSensorImage = com.jaltatia.ipc.R.drawable.panelMultiSensorImage;
    public static final int passwordHintIcon = com.jaltatia.ipc.R.drawable.passwordHintIcon;
    public static final int passwordLineStyle = com.jaltatia.ipc.R.drawable.passwordLineStyle;
    public static final int passwordRightHint = com.jaltatia.ipc.R.drawable.passwordRightHint;
    public static final int passwordUnderIcon = com.jaltatia.ipc.R.drawable.passwordUnderIcon;
    public static final int planSelectedMark = com.jaltatia.ipc.R.drawable.planSelectedMark;
    public static final int plan_list_divider = com.jaltatia.ipc.R.drawable.plan_list_divider;
    public static final int power_mode_ai_master_icon = com.jaltatia.ipc.R.drawable.power_mode_ai_master_icon;
    public static final int power_mode_aov_icon = com.jaltatia.ipc.R.drawable.power_mode_aov_icon;
    public static final int power_mode_auto_switch_icon = com.jaltatia.ipc.R.drawable.power_mode_auto_switch_icon;
    public static final int power_mode_balanced_icon = com.jaltatia.ipc.R.drawable.power_mode_balanced_icon;
    public static final int power_mode_battery_recommend_icon = com.jaltatia.ipc.R.drawable.power_mode_battery_recommend_icon;
    public static final int power_mode_dynamic_adjust_icon = com.jaltatia.ipc.R.drawable.power_mode_dynamic_adjust_icon;
    public static final int power_mode_item_normal_bg = com.jaltatia.ipc.R.drawable.power_mode_item_normal_bg;
    public static final int power_mode_item_selected_bg = com.jaltatia.ipc.R.drawable.power_mode_item_selected_bg;
    public static final int power_mode_long_duration_extension_icon = com.jaltatia.ipc.R.drawable.power_mode_long_duration_extension_icon;
    public static final int power_mode_long_duration_icon = com.jaltatia.ipc.R.drawable.power_mode_long_duration_icon;
    public static final int power_mode_low_power_icon = com.jaltatia.ipc.R.drawable.power_mode_low_power_icon;
    public static final int power_mode_off_icon = com.jaltatia.ipc.R.drawable.power_mode_off_icon;
    public static final int power_mode_other_icon = com.jaltatia.ipc.R.drawable.power_mode_other_icon;
    public static final int power_mode_six_icon = com.jaltatia.ipc.R.drawable.power_mode_six_icon;
    public static final int power_mode_smart_detect_icon = com.jaltatia.ipc.R.drawable.power_mode_smart_detect_icon;
    public static final int power_mode_two_icon = com.jaltatia.ipc.R.drawable.power_mode_two_icon;
    public static final int power_save_icon = com.jaltatia.ipc.R.drawable.power_save_icon;
    public static final int push_switch_item_bg = com.jaltatia.ipc.R.drawable.push_switch_item_bg;
    /**
     * pwdHintIcon is separate from passwordHintIcon above. The pwdIcon set here holds only Error
     * and Focused, because pwdIconNormal is declared at the very end of the class.
     */
    public static final int pwdHintIcon = com.jaltatia.ipc.R.drawable.pwdHintIcon;
    public static final int pwdIconError = com.jaltatia.ipc.R.drawable.pwdIconError;
    public static final int pwdIconFocused = com.jaltatia.ipc.R.drawable.pwdIconFocused;
    public static final int pwdLineBackground = com.jaltatia.ipc.R.drawable.pwdLineBackground;
    public static final int qrcode = com.jaltatia.ipc.R.drawable.qrcode;
    public static final int rangeBeltCenter = com.jaltatia.ipc.R.drawable.rangeBeltCenter;
    public static final int rangeBeltHandle = com.jaltatia.ipc.R.drawable.rangeBeltHandle;
    public static final int rangeBeltHandleEditable = com.jaltatia.ipc.R.drawable.rangeBeltHandleEditable;
    /**
     * The record_ fields pair _on with _un rather than _off (all, continuous, trigger). The
     * record_plan switch backgrounds exist for one, two, five and six only, and each has an _un_
     * counterpart.
     */
    public static final int record_all_on = com.jaltatia.ipc.R.drawable.record_all_on;
    public static final int record_all_un = com.jaltatia.ipc.R.drawable.record_all_un;
    public static final int record_continuous_on = com.jaltatia.ipc.R.drawable.record_continuous_on;
    public static final int record_continuous_un = com.jaltatia.ipc.R.drawable.record_continuous_un;
    public static final int record_plan_five_switch_bg = com.jaltatia.ipc.R.drawable.record_plan_five_switch_bg;
    public static final int record_plan_five_un_switch_bg = com.jaltatia.ipc.R.drawable.record_plan_five_un_switch_bg;
    public static final int record_plan_item_bg = com.jaltatia.ipc.R.drawable.record_plan_item_bg;
    public static final int record_plan_one_switch_bg = com.jaltatia.ipc.R.drawable.record_plan_one_switch_bg;
    public static final int record_plan_one_un_switch_bg = com.jaltatia.ipc.R.drawable.record_plan_one_un_switch_bg;
    public static final int record_plan_six_switch_bg = com.jaltatia.ipc.R.drawable.record_plan_six_switch_bg;
    public static final int record_plan_six_un_switch_bg = com.jaltatia.ipc.R.drawable.record_plan_six_un_switch_bg;
    public static final int record_plan_two_switch_bg = com.jaltatia.ipc.R.drawable.record_plan_two_switch_bg;
    public static final int record_plan_two_un_switch_bg = com.jaltatia.ipc.R.drawable.record_plan_two_un_switch_bg;
    public static final int record_trigger_on = com.jaltatia.ipc.R.drawable.record_trigger_on;
    public static final int record_trigger_un = com.jaltatia.ipc.R.drawable.record_trigger_un;
    /**
     * record_type_alarm has blue and grey variants. The smart and time record types each have four
     * fields: selected and unselected, each as _bg and _icon.
     */
    public static final int record_type_alarm_blue = com.jaltatia.ipc.R.drawable.record_type_alarm_blue;
    public static final int record_type_alarm_grey = com.jaltatia.ipc.R.drawable.record_type_alarm_grey;
    public static final int record_type_smart_selected_bg = com.jaltatia.ipc.R.drawable.record_type_smart_selected_bg;
    public static final int record_type_smart_selected_icon = com.jaltatia.ipc.R.drawable.record_type_smart_selected_icon;
    public static final int record_type_smart_unselected_bg = com.jaltatia.ipc.R.drawable.record_type_smart_unselected_bg;
    public static final int record_type_smart_unselected_icon = com.jaltatia.ipc.R.drawable.record_type_smart_unselected_icon;
    public static final int record_type_time_selected_bg = com.jaltatia.ipc.R.drawable.record_type_time_selected_bg;
    public static final int record_type_time_selected_icon = com.jaltatia.ipc.R.drawable.record_type_time_selected_icon;
    public static final int record_type_time_unselected_bg = com.jaltatia.ipc.R.drawable.record_type_time_unselected_bg;
    public static final int record_type_time_unselected_icon = com.jaltatia.ipc.R.drawable.record_type_time_unselected_icon;
    public static final int retryIcon = com.jaltatia.ipc.R.drawable.retryIcon;
    public static final int rightNextArrow = com.jaltatia.ipc.R.drawable.rightNextArrow;
    public static final int ruleInputBg = com.jaltatia.ipc.R.drawable.ruleInputBg;
    public static final int ruleInputErrorBg = com.jaltatia.ipc.R.drawable.ruleInputErrorBg;
    public static final int sd_card_icon = com.jaltatia.ipc.R.drawable.sd_card_icon;
    public static final int sensorOffline = com.jaltatia.ipc.R.drawable.sensorOffline;
    public static final int sensorOfflineIcon = com.jaltatia.ipc.R.drawable.sensorOfflineIcon;
    public static final int sensorOnline = com.jaltatia.ipc.R.drawable.sensorOnline;
    public static final int sensorScanErrorImage = com.jaltatia.ipc.R.drawable.sensorScanErrorImage;
    /**
     * settingItemBackground and setting_item_background are separate names that read separate
     * R.drawable fields, as are itemBackground and itemBackgroundDrawable above.
     */
    public static final int settingItemBackground = com.jaltatia.ipc.R.drawable.settingItemBackground;
    public static final int setting_item_background = com.jaltatia.ipc.R.drawable.setting_item_background;
    public static final int setting_item_next = com.jaltatia.ipc.R.drawable.setting_item_next;
    public static final int setting_light_voice_control = com.jaltatia.ipc.R.drawable.setting_light_voice_control;
    public static final int setting_network_icon = com.jaltatia.ipc.R.drawable.setting_network_icon;
    public static final int setting_title_right_rect_bg = com.jaltatia.ipc.R.drawable.setting_title_right_rect_bg;
    public static final int speakerIcon = com.jaltatia.ipc.R.drawable.speakerIcon;
    public static final int storage_usage_full = com.jaltatia.ipc.R.drawable.storage_usage_full;
    public static final int storage_usage_normal = com.jaltatia.ipc.R.drawable.storage_usage_normal;
    public static final int sub_item_bg = com.jaltatia.ipc.R.drawable.sub_item_bg;
    public static final int t1 = com.jaltatia.ipc.R.drawable.t1;
    public static final int this_device_mark = com.jaltatia.ipc.R.drawable.this_device_mark;
    public static final int this_device_mark_new = com.jaltatia.ipc.R.drawable.this_device_mark_new;
    public static final int titleBarBack = com.jaltatia.ipc.R.drawable.titleBarBack;
    public static final int titleBarBackIcon = com.jaltatia.ipc.R.drawable.titleBarBackIcon;
    public static final int titleBarLeftIcon = com.jaltatia.ipc.R.drawable.titleBarLeftIcon;
    public static final int titleBarRightImage = com.jaltatia.ipc.R.drawable.titleBarRightImage;
    public static final int titleBarTipsIcon = com.jaltatia.ipc.R.drawable.titleBarTipsIcon;
    public static final int title_back = com.jaltatia.ipc.R.drawable.title_back;
    public static final int title_bar_back = com.jaltatia.ipc.R.drawable.title_bar_back;
    public static final int title_bar_back_icon = com.jaltatia.ipc.R.drawable.title_bar_back_icon;
    public static final int titlebar_back = com.jaltatia.ipc.R.drawable.titlebar_back;
    public static final int toastFail = com.jaltatia.ipc.R.drawable.toastFail;
    public static final int toastSuccess = com.jaltatia.ipc.R.drawable.toastSuccess;
    public static final int typeSelected = com.jaltatia.ipc.R.drawable.typeSelected;
    public static final int typeUnselected = com.jaltatia.ipc.R.drawable.typeUnselected;
    public static final int uieng_media_control_pause = com.jaltatia.ipc.R.drawable.uieng_media_control_pause;
    public static final int uieng_media_control_play = com.jaltatia.ipc.R.drawable.uieng_media_control_play;
    public static final int uieng_media_one = com.jaltatia.ipc.R.drawable.uieng_media_one;
    public static final int uieng_media_order = com.jaltatia.ipc.R.drawable.uieng_media_order;
    public static final int uieng_media_random = com.jaltatia.ipc.R.drawable.uieng_media_random;
    public static final int uieng_media_volume = com.jaltatia.ipc.R.drawable.uieng_media_volume;
    public static final int uieng_media_volume_mute = com.jaltatia.ipc.R.drawable.uieng_media_volume_mute;
    public static final int uneditAnchorIcon = com.jaltatia.ipc.R.drawable.uneditAnchorIcon;
    public static final int upgradeButtonBackground = com.jaltatia.ipc.R.drawable.upgradeButtonBackground;
    public static final int upgradeButtonProgressBackground = com.jaltatia.ipc.R.drawable.upgradeButtonProgressBackground;
    public static final int upgrade_badge = com.jaltatia.ipc.R.drawable.upgrade_badge;
    public static final int variableTitleIcon = com.jaltatia.ipc.R.drawable.variableTitleIcon;
    public static final int voice_bubble_anim = com.jaltatia.ipc.R.drawable.voice_bubble_anim;
    public static final int w3 = com.jaltatia.ipc.R.drawable.w3;
    public static final int wechatCallTitleIcon = com.jaltatia.ipc.R.drawable.wechatCallTitleIcon;
    public static final int wifiSignalNone = com.jaltatia.ipc.R.drawable.wifiSignalNone;
    /**
     * pwdIconNormal sits outside the alphabetical order, after wifiSignalNone, so look for it here
     * rather than beside pwdIconError and pwdIconFocused.
     */
    public static final int pwdIconNormal = com.jaltatia.ipc.R.drawable.pwdIconNormal;
}
