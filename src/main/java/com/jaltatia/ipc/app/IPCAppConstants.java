/*
 * Collects shared numeric codes, defaults, storage paths and service addresses as static fields,
 * plus nested groups of related codes and two holder types. The primitive and literal-string
 * constants are compile-time constants. The storage paths instead call the Android Environment
 * API, so they are computed once, when the class is first initialized, and each later path is
 * built by appending to an earlier one. PlayerAllStatus gathers a player's many status values into
 * one object of public fields. FinishReason pairs a retry-image flag with a reason string and also
 * lists the integer reason codes.
 */
package com.jaltatia.ipc.app;

import android.os.Environment;

import com.jaltatia.applibs.util.TPByteArrayJNI;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every member is static, so callers read values as IPCAppConstants.NAME without creating an
 * instance, and the class keeps no instance state of its own. Many names in different groups share
 * one number, so values from unrelated groups can compare equal.
 */
public class IPCAppConstants {
    /**
     * These are static final primitives with constant initializers, so other classes embed the
     * number itself. A changed value reaches a caller only once that caller is rebuilt as well.
     */
    public static final int LENGTH_32 = 32;
    /**
     * A value in milliseconds: 4000 ms is 4 seconds.
     */
    public static final int INTERVAL_4000_MS = 4000;
    public static final int DEFAULT_NEGATIVE = -1;
    public static final int DEFAULT_ZERO = 0;
    public static final int DEFAULT_ONE = 1;
    public static final String DEFAULT_USERNAME = "admin";
    public static final int DEFAULT_HTTP_PORT = 80;
    /**
     * An Android FileProvider authority. Content URIs built with it resolve only if it equals the
     * authority under which the provider is declared.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.jaltatia.ipc.fileprovider";

    /**
     * RESULT_OK is zero and every ERROR_MINUS_* value is negative, so a test of value < 0
     * separates each listed failure from success. The run goes without gaps from -1 to -17, then
     * jumps to -22, -23, -120, -125 and -128. Other groups reuse these numbers:
     * RESULT_CODE_MINUS_1 equals ERROR_MINUS_1 and FAILURE_MINUS_7 equals ERROR_MINUS_7. A switch
     * cannot list two equal-valued constants as separate case labels.
     */
    public static final int RESULT_OK = 0;
    public static final int ERROR_MINUS_1 = -1;
    public static final int ERROR_MINUS_2 = -2;
    public static final int ERROR_MINUS_3 = -3;
    public static final int ERROR_MINUS_4 = -4;
    public static final int ERROR_MINUS_5 = -5;
    public static final int ERROR_MINUS_6 = -6;
    public static final int ERROR_MINUS_7 = -7;
    public static final int ERROR_MINUS_8 = -8;
    public static final int ERROR_MINUS_9 = -9;
    public static final int ERROR_MINUS_10 = -10;
    public static final int ERROR_MINUS_11 = -11;
    public static final int ERROR_MINUS_12 = -12;
    public static final int ERROR_MINUS_13 = -13;
    public static final int ERROR_MINUS_14 = -14;
    public static final int ERROR_MINUS_15 = -15;
    public static final int ERROR_MINUS_16 = -16;
    public static final int ERROR_MINUS_17 = -17;
    public static final int ERROR_MINUS_22 = -22;
    public static final int ERROR_MINUS_23 = -23;
    public static final int ERROR_MINUS_120 = -120;
    public static final int ERROR_MINUS_125 = -125;
    public static final int ERROR_MINUS_128 = -128;


    /**
     * STATUS_BASE and STATUS_100 hold the same value, 100. The group also holds -110 and -111, so
     * a sign test alone does not tell these apart from the error codes above.
     */
    public static final int STATUS_BASE = 100;
    public static final int STATUS_100 = 100;
    public static final int STATUS_101 = 101;
    public static final int STATUS_102 = 102;
    public static final int STATUS_103 = 103;
    public static final int STATUS_111 = 111;
    public static final int STATUS_112 = 112;
    public static final int STATUS_113 = 113;
    public static final int STATUS_MINUS_110 = -110;
    public static final int STATUS_MINUS_111 = -111;
    public static final int STATUS_120 = 120;

    /**
     * CODE_141 to CODE_143 carry the same numbers as EventCodes.EVENT_141 to EVENT_143, so a bare
     * number cannot show which group it came from.
     */
    public static final int CODE_141 = 141;
    public static final int CODE_142 = 142;
    public static final int CODE_143 = 143;
    public static final int SUB_TYPE_0 = 0;
    public static final int SUB_TYPE_1 = 1;
    public static final int SUB_TYPE_2 = 2;
    public static final int CODE_161 = 161;
    public static final int CODE_162 = 162;
    public static final int CODE_163 = 163;
    /**
     * Together these describe raw 16-bit mono samples at 16000 Hz. That is 16000 × 2 bytes × 1
     * channel = 32000 bytes per second of uncompressed audio.
     */
    public static final int AUDIO_SAMPLE_RATE = 16000;
    public static final int AUDIO_SAMPLE_BITS = 16;
    public static final int AUDIO_CHANNEL_COUNT = 1;

    /**
     * SELECT_NONE is -1, so it can never collide with the zero-based SELECT_0 to SELECT_2.
     */
    public static final int SELECT_NONE = -1;
    public static final int SELECT_0 = 0;
    public static final int SELECT_1 = 1;
    public static final int SELECT_2 = 2;

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;

    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;

    public static final int POSITION_0 = 0;
    public static final int POSITION_1 = 1;
    public static final int POSITION_2 = 2;

    /**
     * SWITCH_*, DISABLED/ENABLED, BOOL_*, TOGGLE_*, OFF_STATE/ON_STATE and INACTIVE/ACTIVE all use
     * 0 for off and 1 for on. A value stored under one pair therefore reads the same against any
     * other pair.
     */
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;

    public static final int RANK_1 = 1;
    public static final int RANK_2 = 2;
    public static final int RANK_3 = 3;

    /**
     * 8192 is 0x2000 and 12287 is 0x2FFF. Counting both ends, the span holds 12287 - 8192 + 1 =
     * 4096 values.
     */
    public static final int RANGE_START = 8192;
    public static final int RANGE_END = 12287;

    public static final int DISABLED = 0;
    public static final int ENABLED = 1;

    public static final int OPTION_0 = 0;
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int CHOICE_0 = 0;
    public static final int CHOICE_1 = 1;
    public static final int CHOICE_2 = 2;
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int SIDE_0 = 0;
    public static final int SIDE_1 = 1;
    public static final int BOOL_FALSE = 0;
    public static final int BOOL_TRUE = 1;
    public static final int PHASE_0 = 0;
    public static final int PHASE_1 = 1;
    public static final int PHASE_2 = 2;
    public static final int PHASE_3 = 3;

    public static final int CATEGORY_0 = 0;
    public static final int CATEGORY_1 = 1;
    public static final int GRADE_1 = 1;
    public static final int GRADE_2 = 2;
    public static final int RESULT_CODE_0 = 0;
    public static final int RESULT_CODE_MINUS_1 = -1;
    public static final int RESULT_CODE_MINUS_2 = -2;
    public static final int RESULT_CODE_MINUS_3 = -3;
    public static final int ORDER_1 = 1;
    public static final int ORDER_2 = 2;
    public static final int ORDER_3 = 3;
    public static final int SLOT_0 = 0;
    public static final int SLOT_1 = 1;
    public static final int SLOT_2 = 2;
    public static final int SLOT_3 = 3;
    public static final int LIMIT_3 = 3;
    /**
     * -1 marks "no index" and cannot be confused with INDEX_0, the first valid position.
     */
    public static final int INDEX_NONE = -1;
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;

    public static final int STAGE_NONE = -1;
    public static final int STAGE_0 = 0;
    public static final int STAGE_1 = 1;
    public static final int STAGE_2 = 2;
    public static final int STAGE_3 = 3;

    /**
     * Each UNSET_* value is -1, outside any zero-based range, while DEFAULT_INDEX and
     * DEFAULT_OFFSET start counting at 0.
     */
    public static final int UNSET_ID = -1;
    public static final int UNSET_CHANNEL = -1;
    public static final int DEFAULT_INDEX = 0;
    public static final int UNSET_POSITION = -1;
    public static final int UNSET_TIME = -1;
    public static final int UNSET_SIZE = -1;
    public static final int DEFAULT_OFFSET = 0;


    /**
     * The text form of the -1 sentinel. String.valueOf(UNSET_ID) gives exactly this string, so an
     * ID held as text can be checked against the same sentinel.
     */
    public static final String INVALID_ID_STRING = "-1";

    public static final String DEVICE_NAME_PREFIX = "VENDOR_IPC_";
    public static final String DEFAULT_PASSWORD = "";

    /**
     * This value comes from a method call, so it is read once from the current external storage
     * root when the class initializes and is never recomputed. With a root of /storage/emulated/0
     * it becomes /storage/emulated/0/VENDOR/VENDOR安防.
     */
    public static final String APP_ROOT_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "VENDOR" + File.separator + "VENDOR安防";

    public static final String VENDOR_ROOT_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "VENDOR";

    /**
     * Built by appending to APP_ROOT_PATH, so it must be declared after it, because Java rejects
     * such a forward reference in a static field initializer. With the example root above it ends
     * in VENDOR/VENDOR安防/log.
     */
    public static final String LOG_PATH = APP_ROOT_PATH + File.separator + "log";
    public static final String CRASH_PATH = APP_ROOT_PATH + File.separator + "crash";
    public static final String TEMP_PATH = APP_ROOT_PATH + File.separator + "temp";

    /**
     * Sits two levels below APP_ROOT_PATH, as APP_ROOT_PATH/temp/shareTemp.
     */
    public static final String SHARE_TEMP_PATH = TEMP_PATH + File.separator + "shareTemp";

    /**
     * Resolved from the shared public DCIM directory rather than from APP_ROOT_PATH, so it points
     * at the Camera folder inside DCIM.
     */
    public static final String CAMERA_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
            + File.separator
            + "Camera";

    public static final String APP_DOWNLOAD_URL = "wap.vendorcloud.example/appdown/ipc";
    /**
     * Joined with a literal slash instead of File.separator. On Android both are "/", so the
     * result has the same form as the other paths, e.g. APP_ROOT_PATH/Download.
     */
    public static final String DOWNLOAD_PATH = APP_ROOT_PATH + "/Download";
    /**
     * These two begin with a slash, so they work as suffixes after a directory path with no
     * trailing separator. Appended to a path that already ends in "/", they would produce a double
     * slash.
     */
    public static final String DCIM_SUB_PATH = "/DCIM/VENDOR";
    public static final String FILE_CACHE_DIR = "/filecache";


    public static final int SIZE_4 = 4;
    public static final int SIZE_8 = 8;
    public static final int SIZE_16 = 16;
    public static final int SOURCE_0 = 0;
    public static final int SOURCE_1 = 1;
    public static final int SOURCE_2 = 2;
    public static final int ENTRY_1 = 1;
    public static final int ENTRY_2 = 2;
    public static final int ENTRY_3 = 3;
    public static final int ENTRY_5 = 5;
    public static final int ENTRY_6 = 6;
    public static final int ENTRY_7 = 7;
    public static final int ENTRY_8 = 8;
    public static final int ENTRY_9 = 9;
    public static final int ENTRY_10 = 10;
    public static final int ENTRY_12 = 12;
    public static final int ENTRY_13 = 13;
    public static final int ENTRY_14 = 14;
    public static final int ENTRY_15 = 15;


    public static final int DIRECTION_0 = 0;
    public static final int DIRECTION_1 = 1;
    public static final int DIRECTION_2 = 2;

    /**
     * UNLIMITED is -1, a value no real count can take. PAGE_SIZE is 20 items per page.
     */
    public static final int UNLIMITED = -1;
    public static final int PAGE_SIZE = 20;
    public static final int SORT_0 = 0;
    public static final int SORT_1 = 1;
    public static final int SORT_2 = 2;

    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;

    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    public static final int STATE_6 = 6;
    public static final int STATE_7 = 7;

    public static final int STATE_8 = 8;
    public static final int STATE_9 = 9;
    public static final int STATE_10 = 10;
    public static final int STATE_11 = 11;
    public static final int STATE_12 = 12;
    public static final int STATE_13 = 13;
    public static final int STATE_14 = 14;
    public static final int STATE_15 = 15;
    public static final int STATE_16 = 16;
    public static final int STATE_17 = 17;
    public static final int STATE_18 = 18;
    public static final int STATE_19 = 19;
    public static final int STATE_20 = 20;
    public static final int STATE_21 = 21;


    public static final int SCENE_1 = 1;
    public static final int SCENE_2 = 2;
    public static final int SCENE_3 = 3;
    public static final int SCENE_4 = 4;
    public static final int SCENE_5 = 5;
    public static final int SCENE_6 = 6;
    public static final int SCENE_7 = 7;

    public static final int SCENE_8 = 8;
    public static final int SCENE_9 = 9;
    public static final int SCENE_10 = 10;
    public static final int SCENE_11 = 11;
    public static final int SCENE_12 = 12;

    public static final int PRIORITY_1 = 1;
    public static final int PRIORITY_2 = 2;

    public static final int TOGGLE_0 = 0;
    public static final int TOGGLE_1 = 1;

    public static final int FAILURE_MINUS_7 = -7;
    public static final int FAILURE_MINUS_8 = -8;
    public static final int FAILURE_MINUS_13 = -13;
    public static final int FAILURE_MINUS_19 = -19;

    public static final int REQUEST_0 = 0;
    public static final int REQUEST_1 = 1;

    public static final int REQUEST_2 = 2;
    public static final int REQUEST_3 = 3;
    public static final int REQUEST_4 = 4;
    public static final int REQUEST_5 = 5;
    public static final int REQUEST_6 = 6;
    public static final int REQUEST_7 = 7;
    public static final int REQUEST_8 = 8;

    public static final int COMMAND_0 = 0;
    public static final int COMMAND_1 = 1;
    public static final int COMMAND_2 = 2;
    public static final int COMMAND_3 = 3;
    public static final int COMMAND_131 = 131;
    public static final int COMMAND_132 = 132;
    public static final int COMMAND_133 = 133;
    public static final int COMMAND_134 = 134;


    public static final int PARAM_NONE = -1;
    public static final int PARAM_DEFAULT = 0;
    public static final int PARAM_MIN = 0;
    public static final int PARAM_MAX = 32;

    /**
     * Each MASK_* is a distinct power of two, so masks can be ORed together and tested one at a
     * time. MASK_1 | MASK_4 = 5, and (5 & MASK_4) != 0 holds while (5 & MASK_2) == 0.
     */
    public static final int MASK_1 = 1;
    public static final int MASK_2 = 2;
    public static final int MASK_4 = 4;
    public static final int MASK_8 = 8;
    public static final int MASK_16 = 16;

    public static final int GROUP_0 = 0;
    public static final int GROUP_1 = 1;
    public static final int GROUP_2 = 2;

    /**
     * These BIT_* names hold the literal values 1, 2, 4 and 8, not shift counts. In BitFlags the
     * same name means a shift, so BitFlags.BIT_1 is 1 << 1 = 2.
     */
    public static final int MAX_COUNT_16 = 16;
    public static final int BIT_1 = 1;
    public static final int BIT_2 = 2;
    public static final int BIT_4 = 4;
    public static final int BIT_8 = 8;
    public static final int PERCENT_MAX = 100;

    public static final int WINDOW_COUNT_4 = 4;
    public static final int MAX_100 = 100;
    public static final int WINDOW_COUNT_9 = 9;

    /**
     * The values 1, 0 and -1 match what Integer.signum returns for positive, zero and negative
     * input.
     */
    public static final int POSITIVE = 1;
    public static final int NEUTRAL = 0;
    public static final int NEGATIVE = -1;
    public static final int ACTIVE = 1;
    public static final int INACTIVE = 0;
    public static final int LAYOUT_0 = 0;
    public static final int LAYOUT_1 = 1;
    public static final int LAYOUT_2 = 2;
    public static final int FORMAT_0 = 0;
    public static final int FORMAT_1 = 1;
    public static final int FORMAT_2 = 2;


    public static final int SERVICE_0 = 0;
    public static final int SERVICE_1 = 1;
    public static final int SERVICE_2 = 2;
    public static final int SERVICE_3 = 3;
    public static final String SECURITY_HOME_URL = "https://security.vendor.example/";
    public static final String SHOP_URL = "https://www.vendorshop.example/Category/Class/302-39-41";
    public static final String SERVICE_HOTLINE = "tel:400-000-0000";
    public static final String SECURITY_GUIDE_URL = "https://service.vendor.example/app/security/guide";
    /**
     * 3000000000 exceeds Integer.MAX_VALUE (2147483647), so it needs the L suffix and a long type.
     * SMALL_THRESHOLD would fit in an int but is declared long like its partner, and
     * LARGE_THRESHOLD is exactly ten times it.
     */
    public static final long LARGE_THRESHOLD = 3000000000L;
    public static final long SMALL_THRESHOLD = 300000000L;

    public static final int LINE_1 = 1;
    public static final int LINE_2 = 2;

    public static final int PERIOD_0 = 0;
    public static final int PERIOD_1 = 1;
    public static final int PERIOD_2 = 2;

    public static final int PERIOD_3 = 3;
    public static final int PRESET_0 = 0;
    public static final int PRESET_1 = 1;
    public static final int PRESET_2 = 2;
    public static final int PRESET_3 = 3;
    public static final int PRESET_4 = 4;
    public static final int PRESET_5 = 5;
    /**
     * PRESET_MAX is 256, far above the listed PRESET_0 to PRESET_5.
     */
    public static final int PRESET_MAX = 256;


    public static final int ROLE_1 = 1;
    public static final int ROLE_2 = 2;

    /**
     * Both values are in milliseconds: 2000 ms is two seconds and 1000 ms is one.
     */
    public static final int DELAY_2000_MS = 2000;
    public static final int DELAY_1000_MS = 1000;

    public static final int TIER_0 = 0;
    public static final int TIER_1 = 1;
    public static final int TIER_2 = 2;

    public static final int TAB_0 = 0;
    public static final int TAB_1 = 1;


    public static final int LIMIT_8 = 8;
    public static final int LIMIT_300 = 300;


    public static final int HOURS_PER_DAY = 24;

    public static final int SPEED_3 = 3;

    /**
     * The cast applies to 9 before the division, so this is float division and gives 0.5625.
     * Without the cast, 9 / 16 would be integer division and yield 0. The value is height per unit
     * of width, so a width of 1920 gives 1920 × 0.5625 = 1080.
     */
    public static final float ASPECT_RATIO_16_9 = (float) 9 / 16;

    public static final String ASPECT_RATIO_16_9_TEXT = "16:9";

    //horizontal/vertical = 1/1 = 1
    public static final String ASPECT_RATIO_1_1_TEXT = "1:1";

    /**
     * The range runs from 0.5 to 4.5, so the largest allowed factor is nine times the smallest.
     */
    public static final float MIN_SCALE = 0.5f;
    public static final float MAX_SCALE = 4.5f;

    public static final int OFF_STATE = 0;
    public static final int ON_STATE = 1;
    public static final int SINGLE = 1;
    public static final int ORDER_INDEX_0 = 0;
    public static final int ORDER_INDEX_1 = 1;
    public static final int ORDER_INDEX_2 = 2;

    /**
     * 5 minutes × 60 seconds × 1000 ms = 300000.
     */
    public static final int FIVE_MINUTES_MS = 300000;
    public static final int TIME_MODE_0 = 0;
    public static final int TIME_MODE_1 = 1;
    public static final int TIME_MODE_2 = 2;
    /**
     * Both strings are IDs that java.util.TimeZone.getTimeZone accepts. "GMT+8" parses as a custom
     * zone with a fixed offset of 8 hours, 28800000 ms ahead of "GMT".
     */
    public static final String TIME_ZONE_GMT8 = "GMT+8";
    public static final String TIME_ZONE_GMT = "GMT";

    /**
     * FORWARD and BACKWARD are +1 and -1, so multiplying a step size by one of them gives a signed
     * step.
     */
    public static final float TIME_SCALE = 2.0f;
    public static final int FORWARD = 1;
    public static final int BACKWARD = -1;

    /**
     * These are distinct powers of two. OPTION_FLAG_16 is written as 1 << 4 but equals 16, so
     * ORing all five gives 31 and each bit can still be tested on its own.
     */
    public static final int OPTION_FLAG_1 = 1;
    public static final int OPTION_FLAG_2 = 2;
    public static final int OPTION_FLAG_4 = 4;
    public static final int OPTION_FLAG_8 = 8;
    public static final int OPTION_FLAG_16 = 1 << 4;

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";


    public static final String ALIPAY_NOTIFY_URL = "https://security.vendorshop.example/app/alipay/notify";
    public static final String ALIPAY_METHOD = "alipay.trade.app.pay";

    public static final int COUNT_10 = 10;
    public static final int COUNT_20 = 20;
    public static final int COUNT_1 = 1;
    public static final int COUNT_7 = 7;
    public static final int CODE_57 = 57;
    public static final int CODE_58 = 58;
    public static final int CODE_59 = 59;
    public static final int CODE_60 = 60;
    public static final int CODE_61 = 61;
    public static final int CODE_62 = 62;

    /**
     * -601 lies outside the ERROR_MINUS_* run declared above.
     */
    public static final int ERROR_MINUS_601 = -601;

    public static final int ACCOUNT_0 = 0;
    public static final int ACCOUNT_1 = 1;
    public static final int ACCOUNT_2 = 2;
    public static final int ACCOUNT_3 = 3;

    /**
     * A static nested group, so its values are read as IPCAppConstants.EventCodes.EVENT_n. The
     * numbers have gaps: 0 to 8, 17, 18, 22 to 26, 31 to 36, 39, 42 to 53, 128 and 137 to 143,
     * each appearing once in the class.
     */
    public static class EventCodes {
        public static final int EVENT_128 = 128;
        public static final int EVENT_0 = 0;
        public static final int EVENT_1 = 1;
        public static final int EVENT_2 = 2;
        public static final int EVENT_3 = 3;
        public static final int EVENT_4 = 4;
        public static final int EVENT_5 = 5;
        public static final int EVENT_6 = 6;
        public static final int EVENT_7 = 7;
        public static final int EVENT_8 = 8;

        public static final int EVENT_137 = 137;
        public static final int EVENT_138 = 138;
        public static final int EVENT_139 = 139;
        public static final int EVENT_140 = 140;
        public static final int EVENT_141 = 141;
        public static final int EVENT_142 = 142;
        public static final int EVENT_143 = 143;
        public static final int EVENT_17 = 17;
        public static final int EVENT_18 = 18;
        public static final int EVENT_22 = 22;
        public static final int EVENT_23 = 23;
        public static final int EVENT_24 = 24;
        public static final int EVENT_25 = 25;
        public static final int EVENT_26 = 26;
        public static final int EVENT_31 = 31;
        public static final int EVENT_32 = 32;
        public static final int EVENT_33 = 33;
        public static final int EVENT_34 = 34;
        public static final int EVENT_35 = 35;
        public static final int EVENT_36 = 36;

        public static final int EVENT_39 = 39;

        public static final int EVENT_42 = 42;
        public static final int EVENT_43 = 43;
        public static final int EVENT_44 = 44;
        public static final int EVENT_45 = 45;
        public static final int EVENT_46 = 46;
        public static final int EVENT_47 = 47;
        public static final int EVENT_48 = 48;
        public static final int EVENT_49 = 49;
        public static final int EVENT_50 = 50;
        public static final int EVENT_51 = 51;
        public static final int EVENT_52 = 52;
        public static final int EVENT_53 = 53;
    }

    /**
     * Each BIT_n is 1 << n, a single set bit at position n, so BIT_3 is 8 and BIT_16 is 65536.
     * Bits 0, 21 and 22 have no constant here, and BIT_24 = 16777216 stays well inside a positive
     * int. Flags combine by OR, for example BIT_1 | BIT_2 = 6.
     */
    public static class BitFlags {
        public static final int BIT_1 = 1 << 1;
        public static final int BIT_2 = 1 << 2;
        public static final int BIT_3 = 1 << 3;
        public static final int BIT_4 = 1 << 4;
        public static final int BIT_5 = 1 << 5;
        public static final int BIT_6 = 1 << 6;
        public static final int BIT_7 = 1 << 7;
        public static final int BIT_8 = 1 << 8;
        public static final int BIT_9 = 1 << 9;
        public static final int BIT_10 = 1 << 10;
        public static final int BIT_11 = 1 << 11;
        public static final int BIT_12 = 1 << 12;
        public static final int BIT_13 = 1 << 13;
        public static final int BIT_14 = 1 << 14;
        public static final int BIT_15 = 1 << 15;
        public static final int BIT_16 = 1 << 16;
        public static final int BIT_17 = 1 << 17;
        public static final int BIT_18 = 1 << 18;
        public static final int BIT_19 = 1 << 19;
        public static final int BIT_20 = 1 << 20;
        public static final int BIT_23 = 1 << 23;
        public static final int BIT_24 = 1 << 24;
    }

    /*
     * 工作模式取值
     */
    public static class ModeCodes {
        /**
         * These hold the same values as the top-level MODE_0 to MODE_4, but this group stops at 4
         * while the top-level set runs to MODE_6.
         */
        public static final int MODE_0 = 0;
        public static final int MODE_1 = 1;
        public static final int MODE_2 = 2;
        public static final int MODE_3 = 3;
        public static final int MODE_4 = 4;
    }

    /*
     * 状态码
     */
    public static class StateCodes {
        /**
         * The states start at 1, so an int field left at Java's default of 0 matches none of them.
         */
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
        public static final int STATE_4 = 4;
        public static final int STATE_5 = 5;
    }

    /*
     * 级别码
     */
    public static class LevelCodes {
        /**
         * Equal in value to the top-level LEVEL_0 to LEVEL_2.
         */
        public static final int LEVEL_0 = 0;
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
    }

    /*
     * 类型码
     */
    public static class TypeCodes {
        /**
         * Covers 0 to 3 only, while the top-level TYPE_* constants run to 5.
         */
        public static final int TYPE_0 = 0;
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;

    }

    public static class OptionCodes {
        public static final int OPTION_0 = 0;
        public static final int OPTION_1 = 1;
        public static final int OPTION_2 = 2;
        public static final int OPTION_3 = 3;

    }

    /**
     * All values are non-negative, unlike the top-level RESULT_CODE_MINUS_* values, so only
     * RESULT_0 coincides with RESULT_CODE_0.
     */
    public static class ResultCodes {
        public static final int RESULT_0 = 0;
        public static final int RESULT_1 = 1;
        public static final int RESULT_2 = 2;
        public static final int RESULT_3 = 3;
        public static final int RESULT_4 = 4;
        public static final int RESULT_5 = 5;
        public static final int RESULT_6 = 6;
        public static final int RESULT_7 = 7;
    }


    public static class PlaybackFlags {
        public static final int FLAG_0 = 0;
        public static final int FLAG_1 = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarker {

    }

    /**
     * A plain holder with no constructor of its own. A new instance starts with every int and long
     * at 0, every boolean false, and every reference null, including passengerFlowInfo and
     * displayParams. The fields are public, and nothing here orders reads and writes made from
     * different threads.
     */
    public static class PlayerAllStatus {
        public int channelStatus;
        public int channelFinishReason;
        public int channelFinishCode;
        public int snapshotStatus;
        public int snapshotFinishReason;
        public long snapshotExtraInfo;
        public int recordStatus;
        public int recordFinishReason;
        public int quality;
        public long playTime;
        public long recordDuration;
        public int searchVideoStatus;
        public int searchVideoFinishReason;
        public int playSpeed;
        public int playVolume; //player音量调节大小
        public int recordVolume; //录制的音量
        public int statusChangeModule;
        public int playerStatus;
        public int zoomStatus;
        public String snapshotUrl;
        public String recordUrl;
        public boolean isVoiceActive;
        public boolean isLowerSpeaker;
        public float loadingProgress; //视频流加载进度
        public boolean lensMaskEnabled; //通道遮蔽信息
        public int fishEyeMode; //鱼眼模式
        public long intervalDataReceived;
        public boolean isCruising;
        public int cruiseType;
        public PlayerPassengerFlowInfo passengerFlowInfo; //客流
        public TPByteArrayJNI displayParams;
        public int greeterFileID;
        /**
         * A static nested type, so it can be created without a PlayerAllStatus instance. It holds
         * two counts and a time stamp, all as longs.
         */
        public static class PlayerPassengerFlowInfo {
            public long in;
            public long out;
            public long timeStamp;

            @Override
            public String toString() {
                return "PlayerPassengerFlowInfo{" +
                        "in=" + in +
                        ", out=" + out +
                        ", timeStamp=" + timeStamp +
                        '}';
            }
        }

        /**
         * Builds its text by string concatenation, listing fields in an order that differs from
         * declaration order; displayParams and cruiseType are not printed. A null
         * passengerFlowInfo, snapshotUrl or recordUrl prints as the word null and does not throw.
         */
        @Override
        public String toString() {
            return "PlayerAllStatus{" +
                    "statusChangeModule=" + statusChangeModule +
                    ", playerStatus=" + playerStatus +
                    ", channelStatus=" + channelStatus +
                    ", channelFinishReason=" + channelFinishReason +
                    ", channelFinishCode=" + channelFinishCode +
                    ", snapshotStatus=" + snapshotStatus +
                    ", snapshotFinishReason=" + snapshotFinishReason +
                    ", snapshotExtraInfo=" + snapshotExtraInfo +
                    ", recordStatus=" + recordStatus +
                    ", recordFinishReason=" + recordFinishReason +
                    ", quality=" + quality +
                    ", playTime=" + playTime +
                    ", recordDuration=" + recordDuration +
                    ", searchVideoStatus=" + searchVideoStatus +
                    ", searchVideoFinishReason=" + searchVideoFinishReason +
                    ", playSpeed=" + playSpeed +
                    ", playVolume=" + playVolume +
                    ", recordVolume=" + recordVolume +
                    ", zoomStatus=" + zoomStatus +
                    ", snapshotUrl='" + snapshotUrl + '\'' +
                    ", recordUrl='" + recordUrl + '\'' +
                    ", isVoiceActive=" + isVoiceActive +
                    ", isLowerSpeaker=" + isLowerSpeaker +
                    ", loadingProgress=" + loadingProgress +
                    ", lensMaskEnabled=" + lensMaskEnabled +
                    ", intervalDataReceived" + intervalDataReceived+
                    ", fishEyeMode=" + fishEyeMode +
                    ", isCruising=" + isCruising +
                    ", passengerFlowInfo=" + passengerFlowInfo +
                    ", greeterFileID=" + greeterFileID +
                    '}';
        }
    }


    /**
     * Pairs a flag saying whether a retry image should show with a reason string. Both fields are
     * public and can be reassigned after construction. The int constants below belong to the class
     * and are not stored in any instance.
     */
    public static class FinishReason {
        public FinishReason(boolean showRetryImage, String reason) {
            this.showRetryImage = showRetryImage;
            this.reason = reason;
        }

        public boolean showRetryImage;

        public String reason;

        /**
         * A null reason prints as the word null, since string concatenation turns it into text.
         */
        @Override
        public String toString() {
            return "FinishReasonArgs{" +
                    ", showRetryImage=" + showRetryImage +
                    ", reason=" + reason +
                    '}';
        }

        /**
         * Declaration order differs from numeric order: 0 and 2 come first, AUTH_FAILED (1)
         * appears lower down, and 33 and 34 follow 35. Across the class each value from 0 to 35
         * appears once, plus 42, so a switch over these codes has no duplicate labels.
         */
        public static final int IPCMP_FINISH_REASON_TIME_OUT = 0;
        public static final int IPCMP_FINISH_REASON_ERROR = 2;
        public static final int IPCMP_FINISH_REASON_DEVICE_INTER_ERROR = 3;

        public static final int IPCMP_FINISH_REASON_UNSUPPORT_FORMAT = 4;

        public static final int IPCMP_FINISH_REASON_TOO_MANY_REQUESTS = 5;
        public static final int IPCMP_FINISH_REASON_SERVICE_UNAVAILABLE = 6;
        public static final int IPCMP_FINISH_REASON_PAUSED = 7;
        public static final int IPCMP_FINISH_REASON_TOO_MANY_CLIENTS = 8;
        public static final int IPCMP_FINISH_REASON_INSUFFICIENT_BANDWIDTH = 9;
        public static final int IPCMP_FINISH_REASON_STORAGE_ERRORS = 10;
        public static final int IPCMP_FINISH_REASON_RANGE_EXCEEDED = 11;
        public static final int IPCMP_FINISH_REASON_NORMAL = 12;

        public static final int IPCMP_FINISH_REASON_SEARCHVIDEO_STORAGEERROR = 13;

        public static final int IPCMP_FINISH_REASON_DEVICE_OFFLINE = 14;
        public static final int IPCMP_FINISH_REASON_DEVICE_UNBIND = 15;

        public static final int IPCMP_FINISH_REASON_NO_INTERNET_CONNECTION = 16;

        public static final int IPCMP_FINISH_REASON_NOT_ALLOW_CELLUAR = 17;
        public static final int IPCMP_FINISH_REASON_CELLULAR_USAGE_REMIND = 18;

        public static final int IPCMP_FINISH_REASON_OVER_TIME_LIMIT = 19;

        public static final int IPCMP_FINISH_REASON_SYSLOCKED = 20;

        public static final int IPCMP_FINISH_REASON_INVALID_CHANNEL = 21;
        public static final int IPCMP_FINISH_REASON_UNSUPPORT_VIDEO_CODEC_TYPE = 22;

        public static final int IPCMP_FINISH_REASON_PARAMETER_ERROR = 23;

        public static final int IPCMP_FINISH_REASON_FREQUENT_REQUEST = 24;

        public static final int IPCMP_FINISH_REASON_SERVER_INTERNAL_ERROR = 25;

        public static final int IPCMP_FINISH_REASON_SERVER_PERMISSION_DENIED = 26;

        public static final int IPCMP_FINISH_REASON_REQUEST_TIMEOUT = 27;

        public static final int IPCMP_FINISH_REASON_DEVICE_PERMISSION_DENIED = 28;

        public static final int IPCMP_FINISH_REASON_TOKEN_EXPIRED = 29;

        /**
         * device id 不存在
         */
        public static final int IPCMP_FINISH_REASON_DEVICE_ID_NOT_EXIST = 30;

        public static final int IPCMP_FINISH_REASON_SHARE_EXPIRED = 31;

        /**
         * 设备异常
         */
        public static final int IPCMP_FINISH_REASON_DEIVCE_EXCEPTION = 32;

        public static final int IPCMP_FINISH_REASON_AUTHENTICATION = 35;

        public static final int IPCMP_FINISH_REASON_AUTH_FAILED = 1;




        public static final int IPCMP_FINISH_REASON_GREETER_FILE_ID_FULL = 34;
        public static final int IPCMP_FINISH_REASON_SESSION_UNAVAILABLE = 33;


        public static final int IPCMP_FINISH_REASON_CS_NO_STREAM = 42;

    }
}
