/*
 * Holds fixed int values in blank static finals that are set once in the static initializer, plus
 * aliases copied from com.jaltatia.ipc.R.drawable. The lettered fields are not compile-time
 * constants, so they cannot serve as switch case labels, and reading one forces this class to
 * initialize instead of being inlined. Uppercase groups A to P and every lowercase group have a
 * base field plus _0 and _1 variants; Q to Z have only _0.
 */
package app.resid;

public final class ResIds {
    /**
     * Blank final: each declaration needs exactly one assignment in the static block below, or
     * compilation fails. Adding a field means adding its assignment too.
     */
    public static final int RES_A;
    public static final int RES_A_0;
    public static final int RES_A_1;

    public static final int RES_B;
    public static final int RES_B_0;
    public static final int RES_B_1;

    public static final int RES_C;
    public static final int RES_C_0;
    public static final int RES_C_1;

    public static final int RES_D;
    public static final int RES_D_0;
    public static final int RES_D_1;

    public static final int RES_E;
    public static final int RES_E_0;
    public static final int RES_E_1;

    public static final int RES_F;
    public static final int RES_F_0;
    public static final int RES_F_1;

    public static final int RES_G;
    public static final int RES_G_0;
    public static final int RES_G_1;

    public static final int RES_H;
    public static final int RES_H_0;
    public static final int RES_H_1;

    public static final int RES_I;
    public static final int RES_I_0;
    public static final int RES_I_1;

    public static final int RES_J;
    public static final int RES_J_0;
    public static final int RES_J_1;

    public static final int RES_K;
    public static final int RES_K_0;
    public static final int RES_K_1;

    public static final int RES_L;
    public static final int RES_L_0;
    public static final int RES_L_1;

    public static final int RES_M;
    public static final int RES_M_0;
    public static final int RES_M_1;

    public static final int RES_N;
    public static final int RES_N_0;
    public static final int RES_N_1;

    public static final int RES_O;
    public static final int RES_O_0;
    public static final int RES_O_1;

    public static final int RES_P;
    public static final int RES_P_0;
    public static final int RES_P_1;

    /**
     * From Q onward the uppercase groups stop at _0, so no RES_Q_1 through RES_Z_1 exist.
     */
    public static final int RES_Q;
    public static final int RES_Q_0;

    public static final int RES_R;
    public static final int RES_R_0;

    public static final int RES_S;
    public static final int RES_S_0;

    public static final int RES_T;
    public static final int RES_T_0;

    public static final int RES_U;
    public static final int RES_U_0;

    public static final int RES_V;
    public static final int RES_V_0;

    public static final int RES_W;
    public static final int RES_W_0;

    public static final int RES_X;
    public static final int RES_X_0;

    public static final int RES_Y;
    public static final int RES_Y_0;

    public static final int RES_Z;
    public static final int RES_Z_0;

    /**
     * Lowercase groups mirror the uppercase naming with an LC prefix and have all three variants
     * for every letter, a to z.
     */
    public static final int RES_LC_A;
    public static final int RES_LC_A_0;
    public static final int RES_LC_A_1;

    public static final int RES_LC_B;
    public static final int RES_LC_B_0;
    public static final int RES_LC_B_1;

    public static final int RES_LC_C;
    public static final int RES_LC_C_0;
    public static final int RES_LC_C_1;

    public static final int RES_LC_D;
    public static final int RES_LC_D_0;
    public static final int RES_LC_D_1;

    public static final int RES_LC_E;
    public static final int RES_LC_E_0;
    public static final int RES_LC_E_1;

    public static final int RES_LC_F;
    public static final int RES_LC_F_0;
    public static final int RES_LC_F_1;

    public static final int RES_LC_G;
    public static final int RES_LC_G_0;
    public static final int RES_LC_G_1;

    public static final int RES_LC_H;
    public static final int RES_LC_H_0;
    public static final int RES_LC_H_1;

    public static final int RES_LC_I;
    public static final int RES_LC_I_0;
    public static final int RES_LC_I_1;

    public static final int RES_LC_J;
    public static final int RES_LC_J_0;
    public static final int RES_LC_J_1;

    public static final int RES_LC_K;
    public static final int RES_LC_K_0;
    public static final int RES_LC_K_1;

    public static final int RES_LC_L;
    public static final int RES_LC_L_0;
    public static final int RES_LC_L_1;

    public static final int RES_LC_M;
    public static final int RES_LC_M_0;
    public static final int RES_LC_M_1;

    public static final int RES_LC_N;
    public static final int RES_LC_N_0;
    public static final int RES_LC_N_1;

    public static final int RES_LC_O;
    public static final int RES_LC_O_0;
    public static final int RES_LC_O_1;

    public static final int RES_LC_P;
    public static final int RES_LC_P_0;
    public static final int RES_LC_P_1;

    public static final int RES_LC_Q;
    public static final int RES_LC_Q_0;
    public static final int RES_LC_Q_1;

    public static final int RES_LC_R;
    public static final int RES_LC_R_0;
    public static final int RES_LC_R_1;

    public static final int RES_LC_S;
    public static final int RES_LC_S_0;
    public static final int RES_LC_S_1;

    public static final int RES_LC_T;
    public static final int RES_LC_T_0;
    public static final int RES_LC_T_1;

    public static final int RES_LC_U;
    public static final int RES_LC_U_0;
    public static final int RES_LC_U_1;

    public static final int RES_LC_V;
    public static final int RES_LC_V_0;
    public static final int RES_LC_V_1;

    public static final int RES_LC_W;
    public static final int RES_LC_W_0;
    public static final int RES_LC_W_1;

    public static final int RES_LC_X;
    public static final int RES_LC_X_0;
    public static final int RES_LC_X_1;

    public static final int RES_LC_Y;
    public static final int RES_LC_Y_0;
    public static final int RES_LC_Y_1;

    public static final int RES_LC_Z;
    public static final int RES_LC_Z_0;
    public static final int RES_LC_Z_1;

    static {
        // Within each group the values ascend from base to _0 to _1, for example RES_A 2131231305,
        // RES_A_0 2131232991 and RES_A_1 2131234907. Across letters each column also ascends from
        // A to Z.
        RES_A = 2131231305;
        RES_A_0 = 2131232991;
        RES_A_1 = 2131234907;

        RES_B = 2131231341;
        RES_B_0 = 2131233134;
        RES_B_1 = 2131234997;

        RES_C = 2131231352;
        RES_C_0 = 2131233135;
        RES_C_1 = 2131234998;

        RES_D = 2131231353;
        RES_D_0 = 2131233179;
        RES_D_1 = 2131234999;

        RES_E = 2131231354;
        RES_E_0 = 2131233321;
        RES_E_1 = 2131235155;

        RES_F = 2131231364;
        RES_F_0 = 2131233323;
        RES_F_1 = 2131235282;

        RES_G = 2131231366;
        RES_G_0 = 2131233332;
        RES_G_1 = 2131235283;

        RES_H = 2131231372;
        RES_H_0 = 2131233461;
        RES_H_1 = 2131235285;

        RES_I = 2131231380;
        RES_I_0 = 2131233462;
        RES_I_1 = 2131235286;

        RES_J = 2131231381;
        RES_J_0 = 2131233500;
        RES_J_1 = 2131235287;

        // Base values jump here from 2131231381 for J to 2131231539 for K, so consecutive letters
        // do not imply consecutive values.
        RES_K = 2131231539;
        RES_K_0 = 2131233501;
        RES_K_1 = 2131235288;

        RES_L = 2131231540;
        RES_L_0 = 2131233529;
        RES_L_1 = 2131235300;

        RES_M = 2131231541;
        RES_M_0 = 2131233530;
        RES_M_1 = 2131235301;

        RES_N = 2131231542;
        RES_N_0 = 2131233532;
        RES_N_1 = 2131235302;

        RES_O = 2131231543;
        RES_O_0 = 2131233533;
        RES_O_1 = 2131235303;

        RES_P = 2131231544;
        RES_P_0 = 2131233534;
        RES_P_1 = 2131235342;

        RES_Q = 2131231545;
        RES_Q_0 = 2131233536;

        RES_R = 2131231546;
        RES_R_0 = 2131233538;

        RES_S = 2131231547;
        RES_S_0 = 2131233540;

        RES_T = 2131231548;
        RES_T_0 = 2131233542;

        // Another gap: T is 2131231548 and U is 2131231596, so a value cannot be computed from a
        // letter offset.
        RES_U = 2131231596;
        RES_U_0 = 2131233543;

        RES_V = 2131231597;
        RES_V_0 = 2131233545;

        RES_W = 2131231598;
        RES_W_0 = 2131233546;

        RES_X = 2131231599;
        RES_X_0 = 2131233548;

        RES_Y = 2131231600;
        RES_Y_0 = 2131233557;

        // RES_Z, at 2131231758, is the largest base value; the uppercase bases span 2131231305 to
        // 2131231758.
        RES_Z = 2131231758;
        RES_Z_0 = 2131233567;

        // Every lowercase base, from 2131230825 here up to 2131231298 for z, is below RES_A, so
        // the lowercase and uppercase base ranges do not overlap.
        RES_LC_A = 2131230825;
        // Lowercase _0 values run from 2131231854 to 2131232961, all below RES_A_0 at 2131232991.
        RES_LC_A_0 = 2131231854;
        // Lowercase _1 values run from 2131233647 up to 2131234906 for z, which is one less than
        // RES_A_1.
        RES_LC_A_1 = 2131233647;

        RES_LC_B = 2131230946;
        RES_LC_B_0 = 2131231855;
        RES_LC_B_1 = 2131233676;

        RES_LC_C = 2131231078;
        RES_LC_C_0 = 2131231877;
        RES_LC_C_1 = 2131233680;

        RES_LC_D = 2131231079;
        RES_LC_D_0 = 2131231878;
        RES_LC_D_1 = 2131233722;

        RES_LC_E = 2131231080;
        RES_LC_E_0 = 2131231887;
        RES_LC_E_1 = 2131233728;

        RES_LC_F = 2131231081;
        RES_LC_F_0 = 2131231899;
        RES_LC_F_1 = 2131233747;

        RES_LC_G = 2131231083;
        RES_LC_G_0 = 2131231910;
        RES_LC_G_1 = 2131234000;

        RES_LC_H = 2131231091;
        RES_LC_H_0 = 2131231911;
        RES_LC_H_1 = 2131234024;

        RES_LC_I = 2131231092;
        RES_LC_I_0 = 2131232076;
        RES_LC_I_1 = 2131234092;

        RES_LC_J = 2131231093;
        RES_LC_J_0 = 2131232077;
        RES_LC_J_1 = 2131234097;

        RES_LC_K = 2131231094;
        RES_LC_K_0 = 2131232367;
        RES_LC_K_1 = 2131234289;

        RES_LC_L = 2131231102;
        RES_LC_L_0 = 2131232368;
        RES_LC_L_1 = 2131234290;

        RES_LC_M = 2131231103;
        RES_LC_M_0 = 2131232418;
        RES_LC_M_1 = 2131234555;

        RES_LC_N = 2131231123;
        RES_LC_N_0 = 2131232419;
        RES_LC_N_1 = 2131234599;

        RES_LC_O = 2131231124;
        RES_LC_O_0 = 2131232458;
        RES_LC_O_1 = 2131234600;

        RES_LC_P = 2131231130;
        RES_LC_P_0 = 2131232459;
        RES_LC_P_1 = 2131234630;

        RES_LC_Q = 2131231131;
        RES_LC_Q_0 = 2131232543;
        RES_LC_Q_1 = 2131234631;

        RES_LC_R = 2131231144;
        RES_LC_R_0 = 2131232544;
        RES_LC_R_1 = 2131234738;

        RES_LC_S = 2131231147;
        RES_LC_S_0 = 2131232548;
        RES_LC_S_1 = 2131234762;

        RES_LC_T = 2131231155;
        RES_LC_T_0 = 2131232910;
        RES_LC_T_1 = 2131234786;

        RES_LC_U = 2131231156;
        RES_LC_U_0 = 2131232912;
        RES_LC_U_1 = 2131234787;

        RES_LC_V = 2131231180;
        RES_LC_V_0 = 2131232913;
        RES_LC_V_1 = 2131234788;

        RES_LC_W = 2131231181;
        RES_LC_W_0 = 2131232931;
        RES_LC_W_1 = 2131234798;

        RES_LC_X = 2131231183;
        RES_LC_X_0 = 2131232932;
        RES_LC_X_1 = 2131234802;

        RES_LC_Y = 2131231184;
        RES_LC_Y_0 = 2131232933;
        RES_LC_Y_1 = 2131234811;

        // Taken together, the six value columns are ordered lowercase base < uppercase base <
        // lowercase _0 < uppercase _0 < lowercase _1 < uppercase _1, and each ascends strictly, so
        // all 146 lettered values are distinct.
        RES_LC_Z = 2131231298;
        RES_LC_Z_0 = 2131232961;
        RES_LC_Z_1 = 2131234906;
    }
    /**
     * These initializers run after the static block, in textual order, and copy values from
     * com.jaltatia.ipc.R.drawable under the same names, so code can refer to them through ResIds.
     */
    public static final int ABNORMAL_DIALOG_ICON = com.jaltatia.ipc.R.drawable.ABNORMAL_DIALOG_ICON;
    public static final int LIGHT_OFF = com.jaltatia.ipc.R.drawable.LIGHT_OFF;
    public static final int LIGHT_ON = com.jaltatia.ipc.R.drawable.LIGHT_ON;
    public static final int MOP_MODE_INTRODUCTION = com.jaltatia.ipc.R.drawable.MOP_MODE_INTRODUCTION;
    public static final int WATER_BOX_ABNORMAL = com.jaltatia.ipc.R.drawable.WATER_BOX_ABNORMAL;
    public static final int WATER_BOX_NORMAL = com.jaltatia.ipc.R.drawable.WATER_BOX_NORMAL;
    /**
     * Names from here on mix snake_case and camelCase exactly as in the drawable class they copy;
     * renaming one here does not rename the source field.
     */
    public static final int action_button_bg_cleaning = com.jaltatia.ipc.R.drawable.action_button_bg_cleaning;
    public static final int action_button_bg_default = com.jaltatia.ipc.R.drawable.action_button_bg_default;
    public static final int areaTagBgNormal = com.jaltatia.ipc.R.drawable.areaTagBgNormal;
    public static final int areaTagBgSelected = com.jaltatia.ipc.R.drawable.areaTagBgSelected;
    public static final int barrierDetailGuide = com.jaltatia.ipc.R.drawable.barrierDetailGuide;
    public static final int bg_setting_item = com.jaltatia.ipc.R.drawable.bg_setting_item;
    public static final int checked = com.jaltatia.ipc.R.drawable.checked;
    public static final int checkedDisabled = com.jaltatia.ipc.R.drawable.checkedDisabled;
    public static final int cleanLogFailed = com.jaltatia.ipc.R.drawable.cleanLogFailed;
    public static final int cleanLogSuccess = com.jaltatia.ipc.R.drawable.cleanLogSuccess;
    public static final int ic_attribute_type_first = com.jaltatia.ipc.R.drawable.ic_attribute_type_first;
    public static final int ic_attribute_type_second = com.jaltatia.ipc.R.drawable.ic_attribute_type_second;
    public static final int ic_attribute_type_third = com.jaltatia.ipc.R.drawable.ic_attribute_type_third;
    public static final int ic_banner_arrow = com.jaltatia.ipc.R.drawable.ic_banner_arrow;
    public static final int ic_banner_close = com.jaltatia.ipc.R.drawable.ic_banner_close;
    public static final int ic_banner_plural_msg = com.jaltatia.ipc.R.drawable.ic_banner_plural_msg;
    public static final int itemChecked = com.jaltatia.ipc.R.drawable.itemChecked;
    public static final int leftHintStyle = com.jaltatia.ipc.R.drawable.leftHintStyle;
    public static final int maintainProgressNormal = com.jaltatia.ipc.R.drawable.maintainProgressNormal;
    public static final int maintainProgressWarning = com.jaltatia.ipc.R.drawable.maintainProgressWarning;
    public static final int map_load_fail_default = com.jaltatia.ipc.R.drawable.map_load_fail_default;
    public static final int map_load_fail_light = com.jaltatia.ipc.R.drawable.map_load_fail_light;
    public static final int map_loading_default = com.jaltatia.ipc.R.drawable.map_loading_default;
    public static final int map_loading_light = com.jaltatia.ipc.R.drawable.map_loading_light;
    public static final int mopRaiseFirstIcon = com.jaltatia.ipc.R.drawable.mopRaiseFirstIcon;
    public static final int mopRaiseSecondIcon = com.jaltatia.ipc.R.drawable.mopRaiseSecondIcon;
    public static final int mopRaiseThirdIcon = com.jaltatia.ipc.R.drawable.mopRaiseThirdIcon;
    public static final int passwordLeftHint = com.jaltatia.ipc.R.drawable.passwordLeftHint;
    public static final int selectedIcon = com.jaltatia.ipc.R.drawable.selectedIcon;
    public static final int selectedMark = com.jaltatia.ipc.R.drawable.selectedMark;
    public static final int steer_pause_bg = com.jaltatia.ipc.R.drawable.steer_pause_bg;
    public static final int steer_stop_bg = com.jaltatia.ipc.R.drawable.steer_stop_bg;
    public static final int steeringGearLoweredIcon = com.jaltatia.ipc.R.drawable.steeringGearLoweredIcon;
    public static final int steeringGearRisenIcon = com.jaltatia.ipc.R.drawable.steeringGearRisenIcon;
    public static final int titleBarBack = com.jaltatia.ipc.R.drawable.titleBarBack;
    /**
     * Last alias; a new drawable alias needs only an initializer line like these, not an entry in
     * the static block.
     */
    public static final int unchecked = com.jaltatia.ipc.R.drawable.unchecked;
}
