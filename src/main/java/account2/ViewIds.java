/*
 * Holds integer view identifiers as public static final fields in two groups. The numbered fields
 * are blank finals that the static block fills, each with the number written in its own name. The
 * named fields copy the same-named entries of the referenced R.id class when the class
 * initializes. No method reads or changes any of them, so other code reads the class only by field
 * name. The one ordering that matters is Java's textual order of static initialization: the static
 * block runs first, then the named initializers.
 */
package account2;

/**
 * Declared final and holds only static fields, so nothing here depends on an instance. The
 * implicit constructor is still public, but an instance would carry no state of its own.
 */
public final class ViewIds {

    /**
     * The numbered fields are blank finals with no initializer, so the Java compiler requires the
     * static block below to assign each one exactly once. It rejects the class if any is left out
     * or set twice. Because they are not constant variables, they cannot serve as switch case
     * labels. Other classes read them at run time after this class initializes rather than having
     * the number inlined.
     */
    public static final int view2131296358, view2131296413, view2131296476, view2131301050;

    /**
     * How names are grouped on a declaration line has no effect on value or on order. Each field's
     * value comes only from its own assignment line in the static block.
     */
    public static final int view2131296359, view2131296414, view2131296477, view2131301051;


    /**
     * To add a numbered field, put it on a declaration line and add a matching assignment in the
     * static block. Declaring it alone fails compilation because a blank static final is never
     * initialized, and assigning it twice fails as well.
     */
    public static final int view2131296361, view2131296415, view2131296478, view2131301052;

    public static final int view2131296362, view2131296416, view2131296479, view2131301053;

    public static final int view2131296363, view2131296417, view2131296480, view2131301054;

    public static final int view2131296364, view2131296418, view2131296481, view2131301055;

    /**
     * This line holds five names. Its last, view2131296368, is assigned in the static block right
     * after view2131301056, so assignment order follows neither the declaration lines nor numeric
     * order.
     */
    public static final int view2131296366, view2131296419, view2131296482, view2131301056, view2131296368;

    public static final int view2131296420, view2131296483, view2131301057, view2131296369;


    public static final int view2131296421, view2131296484, view2131301058, view2131296370;

    public static final int view2131296422, view2131296485, view2131301059, view2131296371;

    /**
     * Declaration position says nothing about a field's value: view2131301149 shares this line
     * with fields whose numbers sit near 2131296423. Only the static block fixes each value.
     */
    public static final int view2131296423, view2131296486, view2131301149, view2131296372;

    public static final int view2131296424, view2131296487, view2131301150, view2131296373;

    public static final int view2131296425, view2131296488, view2131301151, view2131296374;

    public static final int view2131296426, view2131296489, view2131301165, view2131296375;


    public static final int view2131296427, view2131296490, view2131301361, view2131296376;

    public static final int view2131296428, view2131296491, view2131302731, view2131296377;

    public static final int view2131296429, view2131296492, view2131303184, view2131296378;

    public static final int view2131296430, view2131296493, view2131306049, view2131296379;

    /**
     * Names on one line need not be numerically close, for example view2131296826 beside
     * view2131296431. The compiler treats every name as an independent field of type int.
     */
    public static final int view2131296431, view2131296826, view2131306050, view2131296380;

    public static final int view2131296432, view2131297995, view2131306051, view2131296381;

    public static final int view2131296433, view2131297996, view2131306052, view2131296382;

    public static final int view2131296434, view2131299052, view2131306053, view2131296383;

    public static final int view2131296435, view2131299053, view2131306054, view2131296384;

    public static final int view2131296436, view2131299054, view2131306055, view2131296385;

    public static final int view2131296437, view2131299055, view2131306056, view2131296386;


    public static final int view2131296438, view2131299056, view2131306057, view2131296331;

    /**
     * Lines with five names and lines with four are mixed freely. One declaration statement may
     * list any number of fields of the same type and modifiers.
     */
    public static final int view2131296387, view2131296450, view2131299057, view2131306058, view2131296332;

    public static final int view2131296388, view2131296451, view2131299058, view2131306059, view2131296334;

    public static final int view2131296389, view2131296452, view2131299059, view2131306061, view2131296335;

    public static final int view2131296390, view2131296453, view2131299060, view2131306062, view2131296336;

    /**
     * This line and the two after it carry no blank line between them. Spacing between
     * declarations has no meaning to the compiler or to the static block.
     */
    public static final int view2131296391, view2131296454, view2131299061, view2131306363, view2131296337;
    public static final int view2131296392, view2131296455, view2131299062, view2131306364, view2131296338;
    public static final int view2131296393, view2131296456, view2131299063, view2131306367, view2131296339;

    public static final int view2131296394, view2131296457, view2131299064, view2131306370, view2131296340;

    public static final int view2131296395, view2131296458, view2131299065, view2131306485, view2131296341;

    public static final int view2131296396, view2131296459, view2131299066, view2131306919, view2131296342;

    public static final int view2131296397, view2131296460, view2131299067, view2131307014, view2131296343;

    public static final int view2131296398, view2131296461, view2131299068, view2131307015, view2131296344;

    public static final int view2131296399, view2131296462, view2131299069, view2131296345;

    /**
     * The lines from here down to the last declaration continue the same pattern of blank finals.
     * Each one still needs its own assignment in the static block.
     */
    public static final int view2131296400, view2131296463, view2131299070, view2131296346;
    public static final int view2131296401, view2131296464, view2131299071, view2131296347;
    public static final int view2131296402, view2131296465, view2131299072, view2131296348;
    public static final int view2131296403, view2131296466, view2131300094, view2131296349;
    public static final int view2131296404, view2131296467, view2131300095, view2131296350;
    public static final int view2131296405, view2131296468, view2131300536, view2131296351;
    public static final int view2131296406, view2131296469, view2131300946, view2131296352;
    public static final int view2131296407, view2131296470, view2131300968, view2131296353;
    public static final int view2131296408, view2131296471, view2131300969, view2131296354;
    public static final int view2131296409, view2131296472, view2131300981, view2131296355;
    public static final int view2131296410, view2131296473, view2131301047, view2131296356;
    public static final int view2131296411, view2131296474, view2131301048, view2131296357;
    /**
     * The last declaration line holds three names. Every field declared above must be reached by
     * exactly one assignment in the block that follows, or the class does not compile.
     */
    public static final int view2131296412, view2131296475, view2131301049;

    static {
        // The static block runs once, when the class is first initialized, and before any read of
        // these fields completes. Each line stores the number spelled in the field's name, so
        // view2131296358 holds 2131296358. Reading a field gives the same value as writing its
        // digits directly, but through a field access rather than an inlined constant.
        view2131296358 = 2131296358;
        view2131296413 = 2131296413;
        view2131296476 = 2131296476;
        view2131301050 = 2131301050;
        view2131296359 = 2131296359;
        view2131296414 = 2131296414;
        view2131296477 = 2131296477;
        view2131301051 = 2131301051;
        view2131296361 = 2131296361;
        view2131296415 = 2131296415;
        view2131296478 = 2131296478;
        view2131301052 = 2131301052;
        view2131296362 = 2131296362;
        view2131296416 = 2131296416;
        view2131296479 = 2131296479;
        view2131301053 = 2131301053;
        view2131296363 = 2131296363;
        view2131296417 = 2131296417;
        view2131296480 = 2131296480;
        view2131301054 = 2131301054;
        view2131296364 = 2131296364;
        view2131296418 = 2131296418;
        view2131296481 = 2131296481;
        view2131301055 = 2131301055;
        view2131296366 = 2131296366;
        view2131296419 = 2131296419;
        view2131296482 = 2131296482;
        view2131301056 = 2131301056;
        // view2131296368 is declared at the end of a five-name line and assigned here, after
        // view2131301056. No assignment reads another field, so any order of these lines gives the
        // same values.
        view2131296368 = 2131296368;
        view2131296420 = 2131296420;
        view2131296483 = 2131296483;
        view2131301057 = 2131301057;
        view2131296369 = 2131296369;
        view2131296421 = 2131296421;
        view2131296484 = 2131296484;
        view2131301058 = 2131301058;
        view2131296370 = 2131296370;
        view2131296422 = 2131296422;
        view2131296485 = 2131296485;
        view2131301059 = 2131301059;
        view2131296371 = 2131296371;
        view2131296423 = 2131296423;
        view2131296486 = 2131296486;
        // view2131301149 is assigned in the same run of four as values near 2131296372. Its value
        // still comes only from the digits in its own name.
        view2131301149 = 2131301149;
        view2131296372 = 2131296372;
        view2131296424 = 2131296424;
        view2131296487 = 2131296487;
        view2131301150 = 2131301150;
        view2131296373 = 2131296373;
        view2131296425 = 2131296425;
        view2131296488 = 2131296488;
        view2131301151 = 2131301151;
        view2131296374 = 2131296374;
        view2131296426 = 2131296426;
        view2131296489 = 2131296489;
        view2131301165 = 2131301165;
        view2131296375 = 2131296375;
        view2131296427 = 2131296427;
        view2131296490 = 2131296490;
        view2131301361 = 2131301361;
        view2131296376 = 2131296376;
        view2131296428 = 2131296428;
        view2131296491 = 2131296491;
        view2131302731 = 2131302731;
        view2131296377 = 2131296377;
        view2131296429 = 2131296429;
        view2131296492 = 2131296492;
        view2131303184 = 2131303184;
        view2131296378 = 2131296378;
        view2131296430 = 2131296430;
        view2131296493 = 2131296493;
        view2131306049 = 2131306049;
        view2131296379 = 2131296379;
        view2131296431 = 2131296431;
        // view2131296826 follows the same rule as every other line: the literal on the right
        // matches the digits of the name on the left. Keep the two identical when adding or moving
        // a line, since nothing here checks that they match.
        view2131296826 = 2131296826;
        view2131306050 = 2131306050;
        view2131296380 = 2131296380;
        view2131296432 = 2131296432;
        view2131297995 = 2131297995;
        view2131306051 = 2131306051;
        view2131296381 = 2131296381;
        view2131296433 = 2131296433;
        view2131297996 = 2131297996;
        view2131306052 = 2131306052;
        view2131296382 = 2131296382;
        view2131296434 = 2131296434;
        view2131299052 = 2131299052;
        view2131306053 = 2131306053;
        view2131296383 = 2131296383;
        view2131296435 = 2131296435;
        view2131299053 = 2131299053;
        view2131306054 = 2131306054;
        view2131296384 = 2131296384;
        view2131296436 = 2131296436;
        view2131299054 = 2131299054;
        view2131306055 = 2131306055;
        view2131296385 = 2131296385;
        view2131296437 = 2131296437;
        view2131299055 = 2131299055;
        view2131306056 = 2131306056;
        view2131296386 = 2131296386;
        view2131296438 = 2131296438;
        view2131299056 = 2131299056;
        view2131306057 = 2131306057;
        // view2131296331 holds the smallest value in the block, yet it is assigned midway through.
        // Order matters only for the compiler's definite-assignment check, never for the stored
        // values.
        view2131296331 = 2131296331;
        view2131296387 = 2131296387;
        view2131296450 = 2131296450;
        view2131299057 = 2131299057;
        view2131306058 = 2131306058;
        view2131296332 = 2131296332;
        view2131296388 = 2131296388;
        view2131296451 = 2131296451;
        view2131299058 = 2131299058;
        view2131306059 = 2131306059;
        view2131296334 = 2131296334;
        view2131296389 = 2131296389;
        view2131296452 = 2131296452;
        view2131299059 = 2131299059;
        view2131306061 = 2131306061;
        view2131296335 = 2131296335;
        view2131296390 = 2131296390;
        view2131296453 = 2131296453;
        view2131299060 = 2131299060;
        view2131306062 = 2131306062;
        view2131296336 = 2131296336;
        view2131296391 = 2131296391;
        view2131296454 = 2131296454;
        view2131299061 = 2131299061;
        // The fourth entry of each run keeps jumping to higher values, such as view2131306363
        // here. Each one is still a plain copy of its own digits, with no arithmetic linking it to
        // its neighbours.
        view2131306363 = 2131306363;
        view2131296337 = 2131296337;
        view2131296392 = 2131296392;
        view2131296455 = 2131296455;
        view2131299062 = 2131299062;
        view2131306364 = 2131306364;
        view2131296338 = 2131296338;
        view2131296393 = 2131296393;
        view2131296456 = 2131296456;
        view2131299063 = 2131299063;
        view2131306367 = 2131306367;
        view2131296339 = 2131296339;
        view2131296394 = 2131296394;
        view2131296457 = 2131296457;
        view2131299064 = 2131299064;
        view2131306370 = 2131306370;
        view2131296340 = 2131296340;
        view2131296395 = 2131296395;
        view2131296458 = 2131296458;
        view2131299065 = 2131299065;
        view2131306485 = 2131306485;
        view2131296341 = 2131296341;
        view2131296396 = 2131296396;
        view2131296459 = 2131296459;
        view2131299066 = 2131299066;
        view2131306919 = 2131306919;
        view2131296342 = 2131296342;
        view2131296397 = 2131296397;
        view2131296460 = 2131296460;
        view2131299067 = 2131299067;
        view2131307014 = 2131307014;
        view2131296343 = 2131296343;
        view2131296398 = 2131296398;
        view2131296461 = 2131296461;
        view2131299068 = 2131299068;
        view2131307015 = 2131307015;
        view2131296344 = 2131296344;
        // The runs from here on have four entries instead of five, matching the four-name
        // declaration lines above. Every run still contains one assignment per declared field.
        view2131296399 = 2131296399;
        view2131296462 = 2131296462;
        view2131299069 = 2131299069;
        view2131296345 = 2131296345;
        view2131296400 = 2131296400;
        view2131296463 = 2131296463;
        view2131299070 = 2131299070;
        view2131296346 = 2131296346;
        view2131296401 = 2131296401;
        view2131296464 = 2131296464;
        view2131299071 = 2131299071;
        view2131296347 = 2131296347;
        view2131296402 = 2131296402;
        view2131296465 = 2131296465;
        view2131299072 = 2131299072;
        view2131296348 = 2131296348;
        view2131296403 = 2131296403;
        view2131296466 = 2131296466;
        view2131300094 = 2131300094;
        view2131296349 = 2131296349;
        view2131296404 = 2131296404;
        view2131296467 = 2131296467;
        view2131300095 = 2131300095;
        view2131296350 = 2131296350;
        view2131296405 = 2131296405;
        view2131296468 = 2131296468;
        view2131300536 = 2131300536;
        view2131296351 = 2131296351;
        view2131296406 = 2131296406;
        view2131296469 = 2131296469;
        view2131300946 = 2131300946;
        view2131296352 = 2131296352;
        view2131296407 = 2131296407;
        view2131296470 = 2131296470;
        view2131300968 = 2131300968;
        view2131296353 = 2131296353;
        view2131296408 = 2131296408;
        view2131296471 = 2131296471;
        view2131300969 = 2131300969;
        view2131296354 = 2131296354;
        view2131296409 = 2131296409;
        view2131296472 = 2131296472;
        view2131300981 = 2131300981;
        view2131296355 = 2131296355;
        view2131296410 = 2131296410;
        view2131296473 = 2131296473;
        view2131301047 = 2131301047;
        view2131296356 = 2131296356;
        view2131296411 = 2131296411;
        view2131296474 = 2131296474;
        view2131301048 = 2131301048;
        view2131296357 = 2131296357;
        view2131296412 = 2131296412;
        view2131296475 = 2131296475;
        // This is the last assignment. Once the block ends, every blank final above has its value
        // and cannot be reassigned for the life of the class.
        view2131301049 = 2131301049;
    }
    /**
     * Each named field takes its value from the R.id field of the same name in the referenced
     * class. It is evaluated during class initialization, in textual order after the static block.
     * If the referenced R.id fields are constant variables, these fields become constants too and
     * are inlined into callers, so a changed resource id needs those callers recompiled. Otherwise
     * the values are fixed when this class first initializes.
     */
    public static final int account_check_icon = com.jaltatia.ipc.R.id.account_check_icon;
    /**
     * The fields are listed in ASCII order of their names: capitals and digits sort before the
     * underscore, so account_tv comes before account_type_cancel_tv. The order is kept for lookup
     * by eye and has no effect on any value.
     */
    public static final int account_current_layout = com.jaltatia.ipc.R.id.account_current_layout;
    public static final int account_current_name = com.jaltatia.ipc.R.id.account_current_name;
    /**
     * The left-hand name and the R.id name on the right are always identical in this section.
     * Renaming only the left side changes the alias, while a right-hand name that no longer exists
     * in R.id fails compilation.
     */
    public static final int account_mine_email_arrow_iv = com.jaltatia.ipc.R.id.account_mine_email_arrow_iv;
    public static final int account_mine_email_layout = com.jaltatia.ipc.R.id.account_mine_email_layout;
    public static final int account_mine_email_tv = com.jaltatia.ipc.R.id.account_mine_email_tv;
    public static final int account_mine_id_tv = com.jaltatia.ipc.R.id.account_mine_id_tv;
    public static final int account_mine_log_off_layout = com.jaltatia.ipc.R.id.account_mine_log_off_layout;
    public static final int account_mine_logout_layout = com.jaltatia.ipc.R.id.account_mine_logout_layout;
    public static final int account_mine_mobile_arrow_iv = com.jaltatia.ipc.R.id.account_mine_mobile_arrow_iv;
    public static final int account_mine_mobile_layout = com.jaltatia.ipc.R.id.account_mine_mobile_layout;
    public static final int account_mine_mobile_tv = com.jaltatia.ipc.R.id.account_mine_mobile_tv;
    public static final int account_mine_modify_pwd_layout = com.jaltatia.ipc.R.id.account_mine_modify_pwd_layout;
    public static final int account_mine_qrcode_layout = com.jaltatia.ipc.R.id.account_mine_qrcode_layout;
    public static final int account_mine_qrcode_login_layout = com.jaltatia.ipc.R.id.account_mine_qrcode_login_layout;
    public static final int account_mine_switch_layout = com.jaltatia.ipc.R.id.account_mine_switch_layout;
    public static final int account_mine_title_bar = com.jaltatia.ipc.R.id.account_mine_title_bar;
    public static final int account_mine_verified_iv = com.jaltatia.ipc.R.id.account_mine_verified_iv;
    public static final int account_mine_verify_arrow_iv = com.jaltatia.ipc.R.id.account_mine_verify_arrow_iv;
    public static final int account_mine_verify_hint_tv = com.jaltatia.ipc.R.id.account_mine_verify_hint_tv;
    public static final int account_mine_verify_layout = com.jaltatia.ipc.R.id.account_mine_verify_layout;
    public static final int account_mine_verify_mobile_tv = com.jaltatia.ipc.R.id.account_mine_verify_mobile_tv;
    public static final int account_mine_wechat_arrow_iv = com.jaltatia.ipc.R.id.account_mine_wechat_arrow_iv;
    public static final int account_mine_wechat_layout = com.jaltatia.ipc.R.id.account_mine_wechat_layout;
    public static final int account_mine_wechat_tv = com.jaltatia.ipc.R.id.account_mine_wechat_tv;
    public static final int account_name = com.jaltatia.ipc.R.id.account_name;
    /**
     * Names such as account_register_get_vertification_code must match the R.id entry letter for
     * letter. Changing their spelling here means changing the resource id as well.
     */
    public static final int account_register_focus_tag = com.jaltatia.ipc.R.id.account_register_focus_tag;
    public static final int account_register_get_vertification_code = com.jaltatia.ipc.R.id.account_register_get_vertification_code;
    public static final int account_register_password_confirm_tv = com.jaltatia.ipc.R.id.account_register_password_confirm_tv;
    public static final int account_register_password_one_line_clear_edt = com.jaltatia.ipc.R.id.account_register_password_one_line_clear_edt;
    public static final int account_register_password_one_line_layout = com.jaltatia.ipc.R.id.account_register_password_one_line_layout;
    public static final int account_register_password_two_line_clear_edt = com.jaltatia.ipc.R.id.account_register_password_two_line_clear_edt;
    public static final int account_register_password_two_line_layout = com.jaltatia.ipc.R.id.account_register_password_two_line_layout;
    /**
     * The fingerprint switch and the fingerprint layout are separate fields copying separate R.id
     * entries. Nothing in this class ties one value to the other.
     */
    public static final int account_safety_fingerprint_layout = com.jaltatia.ipc.R.id.account_safety_fingerprint_layout;
    public static final int account_safety_fingerprint_switch = com.jaltatia.ipc.R.id.account_safety_fingerprint_switch;
    public static final int account_safety_terminal_bind_hint_tv = com.jaltatia.ipc.R.id.account_safety_terminal_bind_hint_tv;
    public static final int account_safety_terminal_bind_item = com.jaltatia.ipc.R.id.account_safety_terminal_bind_item;
    public static final int account_safety_terminal_id_checkout_item = com.jaltatia.ipc.R.id.account_safety_terminal_id_checkout_item;
    public static final int account_safety_terminal_list_divider = com.jaltatia.ipc.R.id.account_safety_terminal_list_divider;
    public static final int account_safety_terminal_list_item = com.jaltatia.ipc.R.id.account_safety_terminal_list_item;
    public static final int account_safety_title_bar = com.jaltatia.ipc.R.id.account_safety_title_bar;
    public static final int account_tv = com.jaltatia.ipc.R.id.account_tv;
    public static final int account_type_cancel_tv = com.jaltatia.ipc.R.id.account_type_cancel_tv;
    public static final int account_type_cloud_password_check = com.jaltatia.ipc.R.id.account_type_cloud_password_check;
    public static final int account_type_cloud_password_layout = com.jaltatia.ipc.R.id.account_type_cloud_password_layout;
    public static final int account_type_email_check = com.jaltatia.ipc.R.id.account_type_email_check;
    public static final int account_type_email_layout = com.jaltatia.ipc.R.id.account_type_email_layout;
    public static final int account_type_phone_check = com.jaltatia.ipc.R.id.account_type_phone_check;
    public static final int account_type_phone_layout = com.jaltatia.ipc.R.id.account_type_phone_layout;
    public static final int account_type_username_check = com.jaltatia.ipc.R.id.account_type_username_check;
    public static final int account_type_username_layout = com.jaltatia.ipc.R.id.account_type_username_layout;
    public static final int account_type_vsp_check = com.jaltatia.ipc.R.id.account_type_vsp_check;
    public static final int account_type_vsp_layout = com.jaltatia.ipc.R.id.account_type_vsp_layout;
    /**
     * actionText sorts after the account_* block because "act" follows "acc". Mixed camelCase and
     * snake_case names are sorted together by character code.
     */
    public static final int actionText = com.jaltatia.ipc.R.id.actionText;
    public static final int agreementTitleBar = com.jaltatia.ipc.R.id.agreementTitleBar;
    public static final int agreementWebView = com.jaltatia.ipc.R.id.agreementWebView;
    public static final int albumButton = com.jaltatia.ipc.R.id.albumButton;
    public static final int bindFragmentContainer = com.jaltatia.ipc.R.id.bindFragmentContainer;
    public static final int bindTitleBar = com.jaltatia.ipc.R.id.bindTitleBar;
    public static final int bodyLayout = com.jaltatia.ipc.R.id.bodyLayout;
    public static final int buttonLayout = com.jaltatia.ipc.R.id.buttonLayout;
    public static final int buttonLayout2 = com.jaltatia.ipc.R.id.buttonLayout2;
    /**
     * confirmEditText and confirm_password_edit are distinct fields. Each copies its own R.id
     * entry, so code must pick the one its layout actually uses.
     */
    public static final int confirmEditText = com.jaltatia.ipc.R.id.confirmEditText;
    public static final int confirm_password_edit = com.jaltatia.ipc.R.id.confirm_password_edit;
    public static final int contact_action_tv = com.jaltatia.ipc.R.id.contact_action_tv;
    public static final int containerLayout = com.jaltatia.ipc.R.id.containerLayout;
    public static final int container_content_frame = com.jaltatia.ipc.R.id.container_content_frame;
    /**
     * contentLayout, contentLayout2 and content_layout are three separate fields with three
     * separate sources. Nothing here makes their values equal or different, so each layout lookup
     * must use the exact name defined for it.
     */
    public static final int contentLayout = com.jaltatia.ipc.R.id.contentLayout;
    public static final int contentLayout2 = com.jaltatia.ipc.R.id.contentLayout2;
    public static final int content_layout = com.jaltatia.ipc.R.id.content_layout;
    public static final int delete_tv = com.jaltatia.ipc.R.id.delete_tv;
    public static final int descriptionTextView = com.jaltatia.ipc.R.id.descriptionTextView;
    public static final int detailBottomIcon = com.jaltatia.ipc.R.id.detailBottomIcon;
    public static final int detailBottomText = com.jaltatia.ipc.R.id.detailBottomText;
    public static final int detailContentLayout = com.jaltatia.ipc.R.id.detailContentLayout;
    public static final int detailDivider = com.jaltatia.ipc.R.id.detailDivider;
    /**
     * The detail row fields are sorted by name, not by position, so Eighth and Fifth come before
     * First. Code that walks the rows in order has to list them itself, since no array here groups
     * them.
     */
    public static final int detailEighthRow = com.jaltatia.ipc.R.id.detailEighthRow;
    public static final int detailFifthRow = com.jaltatia.ipc.R.id.detailFifthRow;
    public static final int detailFifthValue = com.jaltatia.ipc.R.id.detailFifthValue;
    public static final int detailFirstIcon = com.jaltatia.ipc.R.id.detailFirstIcon;
    public static final int detailFirstRow = com.jaltatia.ipc.R.id.detailFirstRow;
    public static final int detailFirstValue = com.jaltatia.ipc.R.id.detailFirstValue;
    /**
     * detailFooterText1 to detailFooterText3 are three independent fields. The digits in their
     * names are part of the identifier only and are not an index.
     */
    public static final int detailFooterText1 = com.jaltatia.ipc.R.id.detailFooterText1;
    public static final int detailFooterText2 = com.jaltatia.ipc.R.id.detailFooterText2;
    public static final int detailFooterText3 = com.jaltatia.ipc.R.id.detailFooterText3;
    public static final int detailFourthRow = com.jaltatia.ipc.R.id.detailFourthRow;
    public static final int detailNinthRow = com.jaltatia.ipc.R.id.detailNinthRow;
    public static final int detailSecondIcon = com.jaltatia.ipc.R.id.detailSecondIcon;
    public static final int detailSecondRow = com.jaltatia.ipc.R.id.detailSecondRow;
    public static final int detailSecondValue = com.jaltatia.ipc.R.id.detailSecondValue;
    public static final int detailSeventhRow = com.jaltatia.ipc.R.id.detailSeventhRow;
    public static final int detailSixthRow = com.jaltatia.ipc.R.id.detailSixthRow;
    public static final int detailText = com.jaltatia.ipc.R.id.detailText;
    public static final int detailThirdIcon = com.jaltatia.ipc.R.id.detailThirdIcon;
    public static final int detailThirdRow = com.jaltatia.ipc.R.id.detailThirdRow;
    public static final int detailTitleBar = com.jaltatia.ipc.R.id.detailTitleBar;
    public static final int detailTitleText = com.jaltatia.ipc.R.id.detailTitleText;
    public static final int divider = com.jaltatia.ipc.R.id.divider;
    public static final int editText = com.jaltatia.ipc.R.id.editText;
    public static final int editText2 = com.jaltatia.ipc.R.id.editText2;
    public static final int empty_layout = com.jaltatia.ipc.R.id.empty_layout;
    public static final int errorTextView = com.jaltatia.ipc.R.id.errorTextView;
    public static final int firstItem = com.jaltatia.ipc.R.id.firstItem;
    public static final int fixedWebTitleBar = com.jaltatia.ipc.R.id.fixedWebTitleBar;
    public static final int fixedWebView = com.jaltatia.ipc.R.id.fixedWebView;
    public static final int flashlightButton = com.jaltatia.ipc.R.id.flashlightButton;
    public static final int footerLayout = com.jaltatia.ipc.R.id.footerLayout;
    public static final int footerText = com.jaltatia.ipc.R.id.footerText;
    /**
     * The forget_account_* fields sort before form_* because "forg" precedes "form". Both groups
     * are plain copies like every other named field.
     */
    public static final int forget_account_content_layout = com.jaltatia.ipc.R.id.forget_account_content_layout;
    public static final int forget_account_input = com.jaltatia.ipc.R.id.forget_account_input;
    public static final int forget_account_next_btn = com.jaltatia.ipc.R.id.forget_account_next_btn;
    public static final int forget_account_root_layout = com.jaltatia.ipc.R.id.forget_account_root_layout;
    public static final int forget_account_title_tv = com.jaltatia.ipc.R.id.forget_account_title_tv;
    public static final int form_account_input = com.jaltatia.ipc.R.id.form_account_input;
    public static final int form_edit_combine = com.jaltatia.ipc.R.id.form_edit_combine;
    public static final int form_first_label = com.jaltatia.ipc.R.id.form_first_label;
    public static final int form_header_layout = com.jaltatia.ipc.R.id.form_header_layout;
    public static final int form_hint = com.jaltatia.ipc.R.id.form_hint;
    public static final int form_input_layout = com.jaltatia.ipc.R.id.form_input_layout;
    public static final int form_remember_check_box = com.jaltatia.ipc.R.id.form_remember_check_box;
    public static final int form_scroll_view = com.jaltatia.ipc.R.id.form_scroll_view;
    public static final int form_second_label = com.jaltatia.ipc.R.id.form_second_label;
    public static final int form_status_label = com.jaltatia.ipc.R.id.form_status_label;
    public static final int form_third_label = com.jaltatia.ipc.R.id.form_third_label;
    public static final int form_value_label = com.jaltatia.ipc.R.id.form_value_label;
    public static final int fragmentContainer = com.jaltatia.ipc.R.id.fragmentContainer;
    public static final int framePageContainer = com.jaltatia.ipc.R.id.framePageContainer;
    public static final int framePageTitleBar = com.jaltatia.ipc.R.id.framePageTitleBar;
    public static final int headerText = com.jaltatia.ipc.R.id.headerText;
    public static final int header_detail = com.jaltatia.ipc.R.id.header_detail;
    public static final int header_icon = com.jaltatia.ipc.R.id.header_icon;
    public static final int header_subtitle = com.jaltatia.ipc.R.id.header_subtitle;
    public static final int header_title = com.jaltatia.ipc.R.id.header_title;
    public static final int header_title_bar = com.jaltatia.ipc.R.id.header_title_bar;
    public static final int hintText = com.jaltatia.ipc.R.id.hintText;
    public static final int hintText2 = com.jaltatia.ipc.R.id.hintText2;
    /**
     * iconView and icon_view are distinct fields. A lookup with the wrong one finds a different id
     * or none at all, depending on the layout.
     */
    public static final int iconView = com.jaltatia.ipc.R.id.iconView;
    public static final int icon_view = com.jaltatia.ipc.R.id.icon_view;
    public static final int imageView = com.jaltatia.ipc.R.id.imageView;
    public static final int infoText = com.jaltatia.ipc.R.id.infoText;
    public static final int inputText = com.jaltatia.ipc.R.id.inputText;
    /**
     * itemFour, itemOne, itemThree and itemTwo follow alphabetical rather than numeric order. Any
     * code that needs them by number must order them itself.
     */
    public static final int itemFour = com.jaltatia.ipc.R.id.itemFour;
    public static final int itemOne = com.jaltatia.ipc.R.id.itemOne;
    public static final int itemThree = com.jaltatia.ipc.R.id.itemThree;
    public static final int itemTwo = com.jaltatia.ipc.R.id.itemTwo;
    public static final int item_bound_tv = com.jaltatia.ipc.R.id.item_bound_tv;
    public static final int item_check_box = com.jaltatia.ipc.R.id.item_check_box;
    public static final int item_current_iv = com.jaltatia.ipc.R.id.item_current_iv;
    public static final int item_name_tv = com.jaltatia.ipc.R.id.item_name_tv;
    public static final int item_time_tv = com.jaltatia.ipc.R.id.item_time_tv;
    public static final int labelText = com.jaltatia.ipc.R.id.labelText;
    public static final int labelText2 = com.jaltatia.ipc.R.id.labelText2;
    public static final int listLayout = com.jaltatia.ipc.R.id.listLayout;
    public static final int list_view = com.jaltatia.ipc.R.id.list_view;
    public static final int loginPanel = com.jaltatia.ipc.R.id.loginPanel;
    public static final int new_password_edit = com.jaltatia.ipc.R.id.new_password_edit;
    public static final int page_item_footer = com.jaltatia.ipc.R.id.page_item_footer;
    public static final int page_item_icon = com.jaltatia.ipc.R.id.page_item_icon;
    public static final int page_item_subtitle = com.jaltatia.ipc.R.id.page_item_subtitle;
    public static final int page_item_title = com.jaltatia.ipc.R.id.page_item_title;
    public static final int password_layout = com.jaltatia.ipc.R.id.password_layout;
    public static final int qrcodeImage = com.jaltatia.ipc.R.id.qrcodeImage;
    public static final int qrcodeText = com.jaltatia.ipc.R.id.qrcodeText;
    public static final int qrcodeTitleBar = com.jaltatia.ipc.R.id.qrcodeTitleBar;
    public static final int recyclerPageList = com.jaltatia.ipc.R.id.recyclerPageList;
    public static final int recyclerPageTitleBar = com.jaltatia.ipc.R.id.recyclerPageTitleBar;
    public static final int recyclerView = com.jaltatia.ipc.R.id.recyclerView;
    /**
     * The register_* fields sort after registerFragmentContainer and registerTitleBar because the
     * underscore follows capital letters in ASCII.
     */
    public static final int registerFragmentContainer = com.jaltatia.ipc.R.id.registerFragmentContainer;
    public static final int registerTitleBar = com.jaltatia.ipc.R.id.registerTitleBar;
    public static final int register_account_edit = com.jaltatia.ipc.R.id.register_account_edit;
    public static final int register_account_entry_tv = com.jaltatia.ipc.R.id.register_account_entry_tv;
    public static final int register_account_type_layout = com.jaltatia.ipc.R.id.register_account_type_layout;
    public static final int register_account_type_tv = com.jaltatia.ipc.R.id.register_account_type_tv;
    public static final int register_agreement_cb = com.jaltatia.ipc.R.id.register_agreement_cb;
    public static final int register_click_area = com.jaltatia.ipc.R.id.register_click_area;
    public static final int register_click_area_extra = com.jaltatia.ipc.R.id.register_click_area_extra;
    public static final int register_next_tv = com.jaltatia.ipc.R.id.register_next_tv;
    public static final int register_privacy_policy_tv = com.jaltatia.ipc.R.id.register_privacy_policy_tv;
    public static final int register_title_tv = com.jaltatia.ipc.R.id.register_title_tv;
    public static final int resendTextView = com.jaltatia.ipc.R.id.resendTextView;
    /**
     * rootLayout and root_layout are separate aliases for separate R.id entries. The same holds
     * for recyclerPageList and recyclerView, and for verify_code_view and verifyCodeView.
     */
    public static final int rootLayout = com.jaltatia.ipc.R.id.rootLayout;
    public static final int root_layout = com.jaltatia.ipc.R.id.root_layout;
    public static final int searchAutoComplete = com.jaltatia.ipc.R.id.searchAutoComplete;
    public static final int searchContentLayout = com.jaltatia.ipc.R.id.searchContentLayout;
    public static final int searchEditField = com.jaltatia.ipc.R.id.searchEditField;
    public static final int searchEmptyText = com.jaltatia.ipc.R.id.searchEmptyText;
    public static final int searchFooterText = com.jaltatia.ipc.R.id.searchFooterText;
    public static final int searchHintText = com.jaltatia.ipc.R.id.searchHintText;
    public static final int searchListView = com.jaltatia.ipc.R.id.searchListView;
    public static final int searchScrollView = com.jaltatia.ipc.R.id.searchScrollView;
    public static final int searchTitleBar = com.jaltatia.ipc.R.id.searchTitleBar;
    public static final int searchTitleText = com.jaltatia.ipc.R.id.searchTitleText;
    public static final int secondItem = com.jaltatia.ipc.R.id.secondItem;
    /**
     * set_et_modify_name sorts before setting_* because "set_" precedes "sett". Likewise setting_*
     * precedes settings* because the underscore comes before "s".
     */
    public static final int set_et_modify_name = com.jaltatia.ipc.R.id.set_et_modify_name;
    public static final int setting_item_bind_time = com.jaltatia.ipc.R.id.setting_item_bind_time;
    public static final int setting_item_last_login_time = com.jaltatia.ipc.R.id.setting_item_last_login_time;
    public static final int setting_item_model = com.jaltatia.ipc.R.id.setting_item_model;
    public static final int setting_item_name = com.jaltatia.ipc.R.id.setting_item_name;
    public static final int setting_ll_terminal_info = com.jaltatia.ipc.R.id.setting_ll_terminal_info;
    public static final int settingsButton = com.jaltatia.ipc.R.id.settingsButton;
    public static final int settings_auto_complete = com.jaltatia.ipc.R.id.settings_auto_complete;
    public static final int settings_bottom_layout = com.jaltatia.ipc.R.id.settings_bottom_layout;
    public static final int settings_check_box = com.jaltatia.ipc.R.id.settings_check_box;
    public static final int settings_detail = com.jaltatia.ipc.R.id.settings_detail;
    public static final int settings_empty = com.jaltatia.ipc.R.id.settings_empty;
    public static final int settings_footer_layout = com.jaltatia.ipc.R.id.settings_footer_layout;
    public static final int settings_footer_text = com.jaltatia.ipc.R.id.settings_footer_text;
    public static final int settings_header_layout = com.jaltatia.ipc.R.id.settings_header_layout;
    public static final int settings_label_one = com.jaltatia.ipc.R.id.settings_label_one;
    public static final int settings_label_three = com.jaltatia.ipc.R.id.settings_label_three;
    public static final int settings_label_two = com.jaltatia.ipc.R.id.settings_label_two;
    public static final int settings_list_container = com.jaltatia.ipc.R.id.settings_list_container;
    public static final int settings_subtitle = com.jaltatia.ipc.R.id.settings_subtitle;
    public static final int settings_title = com.jaltatia.ipc.R.id.settings_title;
    /**
     * sh_title_bar, shb_iv_left, shb_tv_left and shb_tv_right are sorted by character code, with
     * "sh_" ahead of "shb". They are plain copies with no shared value.
     */
    public static final int sh_title_bar = com.jaltatia.ipc.R.id.sh_title_bar;
    public static final int shb_iv_left = com.jaltatia.ipc.R.id.shb_iv_left;
    public static final int shb_tv_left = com.jaltatia.ipc.R.id.shb_tv_left;
    public static final int shb_tv_right = com.jaltatia.ipc.R.id.shb_tv_right;
    public static final int st_title_bar = com.jaltatia.ipc.R.id.st_title_bar;
    public static final int statusText = com.jaltatia.ipc.R.id.statusText;
    public static final int submit_btn = com.jaltatia.ipc.R.id.submit_btn;
    public static final int subtitleText = com.jaltatia.ipc.R.id.subtitleText;
    public static final int switchView = com.jaltatia.ipc.R.id.switchView;
    public static final int switch_login_way_tv = com.jaltatia.ipc.R.id.switch_login_way_tv;
    /**
     * t1ToolBar comes before terminal_list because the digit 1 sorts before any letter.
     */
    public static final int t1ToolBar = com.jaltatia.ipc.R.id.t1ToolBar;
    public static final int terminal_list = com.jaltatia.ipc.R.id.terminal_list;
    public static final int thirdItem = com.jaltatia.ipc.R.id.thirdItem;
    public static final int timerText = com.jaltatia.ipc.R.id.timerText;
    /**
     * titleBar to titleBar6 are independent fields. The trailing digit is only part of the name,
     * and titleBarBack sorts after them because digits precede capitals.
     */
    public static final int titleBar = com.jaltatia.ipc.R.id.titleBar;
    public static final int titleBar2 = com.jaltatia.ipc.R.id.titleBar2;
    public static final int titleBar3 = com.jaltatia.ipc.R.id.titleBar3;
    public static final int titleBar4 = com.jaltatia.ipc.R.id.titleBar4;
    public static final int titleBar5 = com.jaltatia.ipc.R.id.titleBar5;
    public static final int titleBar6 = com.jaltatia.ipc.R.id.titleBar6;
    public static final int titleBarBack = com.jaltatia.ipc.R.id.titleBarBack;
    public static final int titleBarLeftImage = com.jaltatia.ipc.R.id.titleBarLeftImage;
    public static final int titleBarRightImage = com.jaltatia.ipc.R.id.titleBarRightImage;
    public static final int titleText = com.jaltatia.ipc.R.id.titleText;
    public static final int titleText2 = com.jaltatia.ipc.R.id.titleText2;
    public static final int titleValueContentLayout = com.jaltatia.ipc.R.id.titleValueContentLayout;
    public static final int titleValueIcon = com.jaltatia.ipc.R.id.titleValueIcon;
    public static final int titleValueTitleBar = com.jaltatia.ipc.R.id.titleValueTitleBar;
    public static final int titleValueTitleText = com.jaltatia.ipc.R.id.titleValueTitleText;
    public static final int titleValueValueText = com.jaltatia.ipc.R.id.titleValueValueText;
    /**
     * title_bar and the title_bar_* fields come after titleValueValueText because the underscore
     * follows every capital letter. Their values come from their own R.id entries.
     */
    public static final int title_bar = com.jaltatia.ipc.R.id.title_bar;
    public static final int title_bar_left_back_iv = com.jaltatia.ipc.R.id.title_bar_left_back_iv;
    public static final int title_bar_left_iv = com.jaltatia.ipc.R.id.title_bar_left_iv;
    public static final int title_bar_left_tv = com.jaltatia.ipc.R.id.title_bar_left_tv;
    public static final int title_bar_right_tv = com.jaltatia.ipc.R.id.title_bar_right_tv;
    public static final int title_frame_content = com.jaltatia.ipc.R.id.title_frame_content;
    public static final int title_frame_title_bar = com.jaltatia.ipc.R.id.title_frame_title_bar;
    public static final int verifyCodeInputView = com.jaltatia.ipc.R.id.verifyCodeInputView;
    public static final int verifyCodeView = com.jaltatia.ipc.R.id.verifyCodeView;
    public static final int verify_action = com.jaltatia.ipc.R.id.verify_action;
    /**
     * The six per-digit fields, verify_code_digit1_et to verify_code_digit6_et, are separate
     * constants. Code that fills them in sequence must list the six itself, since this class
     * offers no collection over them.
     */
    public static final int verify_code_digit1_et = com.jaltatia.ipc.R.id.verify_code_digit1_et;
    public static final int verify_code_digit2_et = com.jaltatia.ipc.R.id.verify_code_digit2_et;
    public static final int verify_code_digit3_et = com.jaltatia.ipc.R.id.verify_code_digit3_et;
    public static final int verify_code_digit4_et = com.jaltatia.ipc.R.id.verify_code_digit4_et;
    public static final int verify_code_digit5_et = com.jaltatia.ipc.R.id.verify_code_digit5_et;
    public static final int verify_code_digit6_et = com.jaltatia.ipc.R.id.verify_code_digit6_et;
    public static final int verify_code_input = com.jaltatia.ipc.R.id.verify_code_input;
    public static final int verify_code_view = com.jaltatia.ipc.R.id.verify_code_view;
    public static final int verify_desc_tv = com.jaltatia.ipc.R.id.verify_desc_tv;
    public static final int verify_description = com.jaltatia.ipc.R.id.verify_description;
    public static final int verify_fingerprint_iv = com.jaltatia.ipc.R.id.verify_fingerprint_iv;
    public static final int verify_fingerprint_tv = com.jaltatia.ipc.R.id.verify_fingerprint_tv;
    public static final int verify_phone = com.jaltatia.ipc.R.id.verify_phone;
    public static final int verify_resend_tv = com.jaltatia.ipc.R.id.verify_resend_tv;
    public static final int verify_tips_layout = com.jaltatia.ipc.R.id.verify_tips_layout;
    public static final int verify_title = com.jaltatia.ipc.R.id.verify_title;
    public static final int verify_title_tv = com.jaltatia.ipc.R.id.verify_title_tv;
    /**
     * The fields through the end of the class follow the same pattern: a public static final int
     * copied from the same-named R.id entry while the class initializes.
     */
    public static final int viewfinderView = com.jaltatia.ipc.R.id.viewfinderView;
    public static final int webPageTitleBar = com.jaltatia.ipc.R.id.webPageTitleBar;
    public static final int webPageWebView = com.jaltatia.ipc.R.id.webPageWebView;
}
