/*
 * Static helpers that turn a message's type number and subtype array into display text, icon
 * resource ids and yes/no classifications, plus a day-to-millis parser and a wrapping sequence
 * counter. Many lookups branch first on messageType and then on subTypes[0] alone, and fall back
 * to "" or 0 for many pairs they do not list; a few scan the whole array instead. The text
 * builders call into each other: getMessageTitles and getMessageTypeString fall back to
 * getMessageTitle, getMessageContent uses formatDuration and getAlarmContent, and the two alert
 * checks go through isPushableType. The only mutable shared state is the atomic counter behind
 * nextSequence.
 */
package ai.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.jaltatia.ipc.bean.MessageExtendBean;
import com.jaltatia.log.TPLog;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.util.TPTimeUtils;

import java.text.DateFormat;
import java.text.Format;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.device3.ChannelInfo;
import app.device3.DeviceInfo2;

import app.devmsg.ops.ImageResIds;
import app.res.StringRes;

import tracelog.MethodTrace;

/**
 * 消息相关的工具类
 */

public class MessageDateUtils {
    /**
     * Log tag for parseDateMillis's parse-failure message; it resolves to the class's simple name,
     * "MessageDateUtils".
     */
    public static final String TAG;
    /**
     * Counter shared by every caller of nextSequence, whatever thread it runs on. It starts at 1,
     * and in this class it is changed through nextSequence's compare-and-set loop, which keeps it
     * within 1 to 0xFFFFFF (16,777,215); a direct write elsewhere would bypass that wrap.
     */
    public static final AtomicInteger sequenceCounter;

    static {
        // Both fields are assigned inside this block, between a MethodTrace begin and end that
        // share one id, so their values are in place once the class has been initialised, before
        // any method here reads them.
        MethodTrace.begin(48805);
        TAG = MessageDateUtils.class.getSimpleName();
        sequenceCounter = new AtomicInteger(1);
        MethodTrace.end(48805);
    }

    /**
     * Decides whether a message qualifies for push handling. Empty subTypes or a false isPush give
     * false; type 2 looks only at the first subtype, type 1 accepts any system event subtype
     * anywhere in the array or a first subtype of 65, and every other type gives false. Example:
     * type 1 with {20, 44} is true because isSystemEventType finds 44, while type 2 with {5, 26}
     * is false because only 5 is checked.
     */
    public static boolean isPushableType(boolean isPush, int messageType, int[] subTypes) {
        // Every exit path in this method, and in the other traced methods here, calls
        // MethodTrace.end with the same id it passed to begin; a new early return has to do the
        // same to keep the pair balanced.
        MethodTrace.begin(48701);
        // The length test must precede the subTypes[0] reads below, which would otherwise throw
        // ArrayIndexOutOfBoundsException on an empty array; a null array is not handled and throws
        // on .length.
        if (subTypes.length == 0) {
            MethodTrace.end(48701);
            return false;
        }
        if (!isPush) {
            MethodTrace.end(48701);
            return false;
        } else {
            if (2 == messageType) {
                // Only the first subtype counts for type 2; later entries in the array are
                // ignored.
                int subType = subTypes[0];
                boolean status = (subType == 26
                        || subType == 28
                        || subType == 30
                        || subType == 31
                        || subType == 32
                        || subType == 33
                        || subType == 42
                        || subType == 43
                        || subType == 41);
                MethodTrace.end(48701);
                return status;
            } else if (1 == messageType) {
                // The two halves differ in reach: isSystemEventType scans every subtype, while the
                // 65 test reads only the first. 65 is not in isSystemEventType's list, so it makes
                // a type-1 message pushable only when it comes first; {20, 65} gives false.
                boolean status = (isSystemEventType(messageType, subTypes)
                        || subTypes[0] == 65);
                MethodTrace.end(48701);
                return status;
            }

        }
        // Reached for any message type other than 1 and 2.
        MethodTrace.end(48701);
        return false;
    }

    /**
     * True only for type 1 when any entry of subTypes is one of eleven listed subtypes; an empty
     * array skips the loop and gives false, and a null array throws in the loop. Every subtype
     * listed here also appears in isSystemEventType's list, so a true result here implies a true
     * result there for the same arguments.
     */
    public static boolean isDeviceEventType(int messageType, int[] subTypes) {
        if (1 == messageType) {
            for (int subType : subTypes) {
                if (subType == 48
                        || subType == 45
                        || subType == 46
                        || subType == 47
                        || subType == 51
                        || subType == 52
                        || subType == 53
                        || subType == 54
                        || subType == 55
                        || subType == 60
                        || subType == 61) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same shape as isDeviceEventType with a larger set of eighteen subtypes: type 1 and any match
     * anywhere in the array. Example: {1, 2, 56} is true on 56. isPushableType relies on this for
     * its type-1 branch, and every value in SMART_LOCK_CONTENT_SUBTYPES is in this set too.
     */
    public static boolean isSystemEventType(int messageType, int[] subTypes) {
        if (1 == messageType) {
            for (int subType : subTypes) {
                if (subType == 42
                        || subType == 43
                        || subType == 44
                        || subType == 45
                        || subType == 46
                        || subType == 47
                        || subType == 48
                        || subType == 51
                        || subType == 52
                        || subType == 53
                        || subType == 54
                        || subType == 55
                        || subType == 56
                        || subType == 57
                        || subType == 67
                        || subType == 68
                        || subType == 60
                        || subType == 61) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the epoch milliseconds of midnight (00:00:00) at the start of the given day as read
     * by the formatter from the time utility, so the result depends on that formatter's time zone.
     * month is taken as printed, so pattern MM expects 1 to 12, not a zero-based Calendar month.
     * On any parse failure the exception is logged and 0 is returned, which callers cannot tell
     * apart from a genuine result of 0.
     */
    public static long parseDateMillis(int year, int month, int day) {
        MethodTrace.begin(48792);
        long time = 0;
        // This pattern must match the layout built on the next line field for field; changing
        // either one alone makes every parse fail and the method return 0.
        final DateFormat dateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd-HH-mm-ss");
        // Fields are joined without zero padding, so month 3 and day 7 give "-3-7-00-00-00" after
        // the year; only the fixed time part is padded.
        String timeStr = year + "-" + month + "-" + day + "-" + "00-00-00";
        try {
            Date date = dateFormat.parse(timeStr);
            // time stays 0 unless a Date comes back; parse failures arrive as exceptions in the
            // catch below rather than as a null result.
            if (null != date) {
                time = date.getTime();
            }
        } catch (Exception e) {
            // Catching Exception covers ParseException and anything else the formatter throws; the
            // error is logged under TAG and the method still returns normally with 0.
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.end(48792);
        return time;
    }

    /**
     * Returns the counter's current value and advances it, wrapping to 1 after 0xFFFFFF, so
     * results run 1, 2, ..., 16,777,215, 1, ... and are never 0 or negative. The first call after
     * class initialisation returns 1.
     */
    public static int nextSequence() {
        MethodTrace.begin(48801);
        boolean update;
        int value;
        AtomicInteger provider = sequenceCounter;
        // Read, compute, compare-and-set, retry: if another thread changed the counter between get
        // and compareAndSet, the set fails and the loop rereads, so two concurrent callers cannot
        // both take the same counter state. A plain incrementAndGet would not apply the wrap in
        // the same atomic step.
        do {
            value = provider.get();
            int next = value + 1;
            // Example: with the counter at 16,777,215, next becomes 16,777,216, exceeds 0xFFFFFF
            // and is reset to 1; this call returns 16,777,215 and the following call returns 1.
            if (next > 0xFFFFFF)
                next = 1;
            update = provider.compareAndSet(value, next);
        } while (!update);
        MethodTrace.end(48801);
        // value is the number read before the successful swap, so the caller receives the
        // pre-increment value, not the one now stored.
        return value;
    }

    /**
     * 按消息类型返回子类型到分类值的映射
     */
    public static SparseIntArray getTypeIconMap(int messageType) {
        // Builds a new map on each call, so a caller may modify the result freely. Type 1 files
        // its listed subtypes under value 1 and -1 under 12; type 2 files 19, 50 and 62 under 1
        // and its other listed subtypes under 2; type 11 covers every subtype 1 to 86 with 11;
        // type 12 covers 138 to 140 with 12; any other type gets an empty map. hasSubTypeMatch,
        // containsSubType and countBySubType all read it.
        MethodTrace.begin(48042);
        SparseIntArray map = new SparseIntArray();
        if (messageType == 1) {
            map.put(1, 1);
            map.put(6, 1);
            map.put(7, 1);
            map.put(8, 1);
            map.put(9, 1);
            map.put(10, 1);
            map.put(11, 1);
            map.put(12, 1);
            map.put(13, 1);
            map.put(14, 1);
            map.put(15, 1);
            map.put(16, 1);
            map.put(18, 1);
            map.put(23, 1);
            map.put(30, 1);
            map.put(32, 1);
            // -1 is the only negative key and the only type-1 entry with value 12, the same value
            // the type-12 subtypes get.
            map.put(-1, 12);
            map.put(26, 1);
            map.put(33, 1);
            map.put(34, 1);
            map.put(35, 1);
            map.put(36, 1);
            map.put(37, 1);
            map.put(38, 1);
            map.put(40, 1);
            map.put(49, 1);
            map.put(31, 1);
            map.put(71, 1);
            map.put(72, 1);
        } else if (messageType == 2) {
            // The same three numbers isStatusNotice tests under type 1 are filed here under type
            // 2, with value 1 rather than 2, so countBySubType with a range of 2 to 2 skips them.
            map.put(19, 1);
            map.put(50, 1);
            map.put(62, 1);
            map.put(1, 2);
            map.put(2, 2);
            map.put(3, 2);
            map.put(4, 2);
            map.put(6, 2);
            map.put(7, 2);
            map.put(8, 2);
            map.put(9, 2);
            map.put(10, 2);
            map.put(11, 2);
            map.put(12, 2);
            map.put(13, 2);
            map.put(25, 2);
            map.put(29, 2);
            map.put(46, 2);
        } else if (messageType == 11) {
            // All 86 subtypes get the same value, so for type 11 only membership can differ: 0 and
            // 87 are absent, 1 and 86 present. getMessageContent and getMessageTitle give each of
            // 1 to 86 its own text as well.
            for (int subType = 1; subType <= 86; subType++) {
                map.put(subType, 11);
            }
        } else if (messageType == 12) {
            map.put(139, 12);
            map.put(138, 12);
            map.put(140, 12);
        }
        MethodTrace.end(48042);
        return map;
    }

    /**
     * 按消息类型返回子类型到分类值的映射
     */
    public static SparseIntArray getTypeColorMap(int messageType) {
        // Shares the shape of getTypeIconMap but not its contents: type 1 leaves out 30, and type
        // 2 is a different table. After all the puts, type 2 holds 50 and 62 at 1, 46 at 2 and
        // every other key at 13. None of the helpers in this class read this map.
        MethodTrace.begin(48192);
        SparseIntArray map = new SparseIntArray();
        if (messageType == 1) {
            map.put(1, 1);
            map.put(6, 1);
            map.put(7, 1);
            map.put(8, 1);
            map.put(9, 1);
            map.put(10, 1);
            map.put(11, 1);
            map.put(12, 1);
            map.put(13, 1);
            map.put(14, 1);
            map.put(15, 1);
            map.put(16, 1);
            map.put(18, 1);
            map.put(23, 1);
            map.put(32, 1);
            // -1 is filed under 12, as in getTypeIconMap.
            map.put(-1, 12);
            map.put(26, 1);
            map.put(33, 1);
            map.put(34, 1);
            map.put(35, 1);
            map.put(36, 1);
            map.put(37, 1);
            map.put(38, 1);
            map.put(40, 1);
            map.put(49, 1);
            map.put(31, 1);
            map.put(71, 1);
            map.put(72, 1);
        } else if (messageType == 2) {
            map.put(19, 1);
            map.put(50, 1);
            map.put(62, 1);
            map.put(13, 2);
            map.put(46, 2);
            // SparseIntArray.put replaces the value of a key already present, so the later writes
            // of 19 and 13 with 13 overwrite their earlier values of 1 and 2, and 10 is written
            // twice with the same value.
            map.put(23, 13);
            map.put(19, 13);
            map.put(21, 13);
            map.put(22, 13);
            map.put(9, 13);
            map.put(10, 13);
            map.put(11, 13);
            map.put(12, 13);
            map.put(5, 13);
            map.put(6, 13);
            map.put(8, 13);
            map.put(14, 13);
            map.put(7, 13);
            map.put(13, 13);
            map.put(20, 13);
            map.put(4, 13);
            map.put(25, 13);
            map.put(10, 13);
        } else if (messageType == 11) {
            // Same all-86 range and value 11 as getTypeIconMap.
            for (int subType = 1; subType <= 86; subType++) {
                map.put(subType, 11);
            }
        } else if (messageType == 12) {
            map.put(139, 12);
            map.put(138, 12);
            map.put(140, 12);
        }
        MethodTrace.end(48192);
        return map;
    }

    public static String getPreviewText(int messageType, Context context) {
        // Switches on the messageType argument directly, with only -25 and -15 given their own
        // strings; any other value, including every positive message type, gets the default text.
        // context must be non-null because its resources are read on every path.
        MethodTrace.begin(48679);
        String text;
        switch (messageType) {
            case -25:
                text = context.getResources().getString(StringRes.msg_text_neg25);
                break;
            case -15:
                text = context.getResources().getString(StringRes.msg_text_neg15);
                break;
            default:
                text = context.getResources().getString(StringRes.msg_text_default);
                break;
        }
        MethodTrace.end(48679);
        return text;
    }

    public static String getSummaryText(int messageType, Context context, boolean isDoorBell, boolean
            isP2PMode) {
        // Picks a summary string by messageType, with two flags bending the choice: isDoorBell
        // swaps the -24 text for a doorbell text, and isP2PMode decides between two texts for -15.
        // Example: (-15, ctx, false, false) returns the same string as -19. Values other than -24,
        // -19 and -15 get the default summary, and each flag is ignored outside its own case.
        MethodTrace.begin(48672);
        String text;
        switch (messageType) {
            case -24:
                text = context.getResources().getString(isDoorBell ? StringRes.summary_text_doorbell : StringRes.summary_text_neg24);
                break;
            case -19:
                text = context.getResources().getString(StringRes.summary_text_neg19);
                break;
            case -15:
                if (isP2PMode) {
                    // In P2P mode -15 gets the same string getPreviewText shows for -15.
                    text = context.getResources().getString(StringRes.msg_text_neg15);
                } else {
                    text = context.getResources().getString(StringRes.summary_text_neg19);
                }
                break;
            default:
                text = context.getResources().getString(StringRes.summary_text_default);
                break;
        }
        MethodTrace.end(48672);
        return text;
    }

    public static String joinChineseNames(int[] subTypes, Context context, MessageExtendBean msgExt) {
        // Builds a list of names from msgExt's Chinese name list, one entry per position in
        // subTypes; the subtype values themselves are never read, only the array's length. Each
        // taken name is followed by the separator resource, and the final character is cut off
        // afterwards. Example: three subtypes, names ["A", "B"] and separator "," give "A,B," and
        // then "A,B". Empty subTypes or a null msgExt gives "".
        MethodTrace.begin(47858);
        // Both guards are needed: a null msgExt would be dereferenced on the following lines, and
        // an empty array would otherwise produce an empty builder anyway; a null subTypes throws
        // on .length.
        if (subTypes.length != 0 && msgExt != null) {
            StringBuilder sb = new StringBuilder();
            // getChineseName() must return a non-null list, since its size and elements are read
            // in the loop.
            List<String> titleNames = msgExt.getChineseName();
            for (int i = 0; i < subTypes.length; ++i) {
                // Positions beyond the end of the name list are skipped, so a subTypes array
                // longer than the list cannot read past it.
                if (i < titleNames.size()) {
                    sb.append(titleNames.get(i));
                    sb.append(context.getString(StringRes.name_separator));
                }
            }
            // Removing one character strips the trailing separator completely only if the
            // separator resource is exactly one character; the length test keeps an empty builder,
            // left when no name was taken, from throwing.
            if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
            String res = sb.toString();
            MethodTrace.end(47858);
            return res;
        }
        MethodTrace.end(47858);
        return "";
    }

    public static String getMessageContent(
            int messageType, int[] subTypes, long occurTime, String deviceBelongs, Context context, boolean isSDCardExists,
            String messageContent, DeviceInfo2 deviceInfo, int channelId, MessageExtendBean msgExt) {
        // Returns the body text for a message, branching on messageType and then on subTypes[0]
        // only; type 16 answers only subtype 1, and any pair without a branch returns "".
        // deviceInfo is needed for type-2 subtypes 5, 13, 26 and 28 and for type 16, and msgExt
        // for type-13 subtypes 26 to 28 and for type 22; those arguments must be non-null whenever
        // their branch is taken.
        MethodTrace.begin(48615);
        // An empty array returns "" before subTypes[0] is read in any branch.
        if (subTypes.length == 0) {
            MethodTrace.end(48615);
            return "";
        }

        String content = "";
        // occurTime is epoch milliseconds and is rendered through this pattern, date in
        // year-month-day order followed by 24-hour time; the time zone is whatever the returned
        // formatter carries.
        Format format = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy年MM月dd日 HH:mm:ss");
        if (messageType == 2) {
            switch (subTypes[0]) {
                case 46:
                    content = context.getResources().getString(StringRes.msg_content_t2_46);
                    break;
                case 1:
                    content = context.getResources().getString(StringRes.msg_content_t2_1);
                    break;
                case 2:
                    content = context.getResources().getString(StringRes.msg_content_t2_2);
                    break;
                case 3:
                    // Subtypes 3, 4 and 7 fill their resource with deviceBelongs; the other plain
                    // cases here take no arguments.
                    content = context.getResources().getString(StringRes.msg_content_t2_3, deviceBelongs);
                    break;
                case 4:
                    content = context.getResources().getString(StringRes.msg_content_t2_4, deviceBelongs);
                    break;
                case 5:
                    // String.format fills the resource with the formatted time; the SD card flag
                    // only chooses which of two texts is used.
                    content = String.format(context.getResources().getString(
                            isSDCardExists ? StringRes.msg_content_t2_5_sdcard : StringRes.msg_content_t2_5),
                            format.format(occurTime));
                    // A charging-station device replaces the text just built, whatever the SD card
                    // flag was; deviceInfo is dereferenced here for every subtype-5 message, so it
                    // must be non-null even when the device is not a charging station.
                    if (deviceInfo.isChargingStation()) {
                        content = String.format(context.getResources().getString(StringRes.msg_content_t2_5_charging_station),
                                format.format(occurTime));
                    }
                    break;
                case 6:
                    content = context.getResources().getString(StringRes.msg_content_t2_6);
                    break;
                case 7:
                    content = context.getResources().getString(StringRes.msg_content_t2_7, deviceBelongs);
                    break;
                case 8:
                    content = context.getResources().getString(StringRes.msg_content_t2_8);
                    break;
                case 9:
                    content = context.getResources().getString(StringRes.msg_content_t2_9);
                    break;
                case 10:
                    content = context.getResources().getString(StringRes.msg_content_t2_10);
                    break;
                case 11:
                    content = context.getResources().getString(StringRes.msg_content_t2_11);
                    break;
                case 12:
                    content = context.getResources().getString(StringRes.msg_content_t2_12);
                    break;
                case 13: {
                    // The resource is filled with two arguments: a name that starts as the device
                    // alias, and a doorbell word that is the doorbell-mate text when the device is
                    // one, otherwise the common doorbell text.
                    String name = deviceInfo.getAlias();
                    String doorBell = context.getResources().getString(StringRes.common_doorbell_device);
                    if (deviceInfo.isDoorbellMate()) {
                        doorBell = context.getResources().getString(StringRes.common_doorbell_mate_device);
                    }
                    // The channel is looked up even when channelId is -1, but its alias replaces
                    // the device alias only when channelId is not -1 and the lookup found a
                    // channel; otherwise the device alias stays.
                    ChannelInfo chan = deviceInfo.getChannelBeanByID(channelId);
                    if (channelId != -1 && chan != null) {
                        name = chan.getAlias();
                    }
                    content = context.getResources().getString(StringRes.msg_content_t2_13, name, doorBell);
                    break;
                }
                case 14:
                    content = context.getResources().getString(StringRes.msg_content_t2_14);
                    break;
                case 15:
                    content = context.getResources().getString(StringRes.msg_content_t2_15);
                    break;
                case 25:
                    content = context.getResources().getString(StringRes.msg_content_t2_25);
                    break;
                case 26:
                    // Text carried in messageContent takes priority; only an empty or null value,
                    // both covered by TextUtils.isEmpty, falls back to a resource chosen by
                    // whether the device is a smart lock.
                    if (TextUtils.isEmpty(messageContent)) {
                        content = deviceInfo.isSmartLock()
                                ? context.getResources().getString(StringRes.msg_content_t2_26_smart_lock)
                                : context.getResources().getString(StringRes.msg_content_t2_26);
                    } else {
                        content = messageContent;
                    }
                    break;
                case 27:
                    // Same priority as subtype 26, but the fallback is the text subtype 15 uses,
                    // with no smart-lock variant.
                    if (TextUtils.isEmpty(messageContent)) {
                        content = context.getResources().getString(StringRes.msg_content_t2_15);
                    } else {
                        content = messageContent;
                    }
                    break;
                case 28:
                    if (TextUtils.isEmpty(messageContent)) {
                        content = deviceInfo.isSmartLock()
                                ? context.getResources().getString(StringRes.msg_content_t2_28_smart_lock)
                                : context.getResources().getString(StringRes.msg_content_t2_28);
                    } else {
                        content = messageContent;
                    }
                    break;
                case 29:
                    // Like subtype 5, the resource is filled through String.format with the
                    // formatted occurTime.
                    content = String.format(context.getResources().getString(StringRes.msg_content_t2_29),
                            format.format(occurTime));
                    break;
                case 30:
                    content = context.getResources().getString(StringRes.msg_content_t2_30);
                    break;
                case 31:
                    content = context.getResources().getString(StringRes.msg_content_t2_31);
                    break;
                case 32:
                    content = context.getResources().getString(StringRes.msg_content_t2_32);
                    break;
                case 33:
                    content = context.getResources().getString(StringRes.msg_content_t2_33);
                    break;
                case 41:
                    content = context.getResources().getString(StringRes.msg_content_t2_41);
                    break;
                case 42:
                    content = context.getResources().getString(StringRes.msg_content_t2_42);
                    break;
                case 43:
                    content = context.getResources().getString(StringRes.msg_content_t2_43);
                    break;
                default:
                    // Type-2 subtypes without a case, such as 16 to 24, 34 to 40, 44 and 45, leave
                    // content as "".
                    content = "";
                    break;
            }
        } else if (messageType == 1) {
            // Type 1 has text for three subtypes only, 19, 50 and 62, the same three
            // isStatusNotice treats as status notices; every other type-1 message returns "".
            if (subTypes[0] == 19) {
                content = context.getResources().getString(StringRes.msg_content_t1_19);
            } else if (subTypes[0] == 50) {
                content = context.getResources().getString(StringRes.msg_content_t1_50);
            } else if (subTypes[0] == 62) {
                content = context.getResources().getString(StringRes.msg_content_t1_62);
            }
        } else if (messageType == 11) {
            // Each subtype 1 to 86 has its own resource, mirroring the 1-to-86 range
            // getTypeIconMap files under type 11; 0, negatives and values above 86 reach the
            // default and return "".
            switch (subTypes[0]) {
                case 1:
                    content = context.getResources().getString(StringRes.msg_content_t11_1);
                    break;
                case 2:
                    content = context.getResources().getString(StringRes.msg_content_t11_2);
                    break;
                case 3:
                    content = context.getResources().getString(StringRes.msg_content_t11_3);
                    break;
                case 4:
                    content = context.getResources().getString(StringRes.msg_content_t11_4);
                    break;
                case 5:
                    content = context.getResources().getString(StringRes.msg_content_t11_5);
                    break;
                case 6:
                    content = context.getResources().getString(StringRes.msg_content_t11_6);
                    break;
                case 7:
                    content = context.getResources().getString(StringRes.msg_content_t11_7);
                    break;
                case 8:
                    content = context.getResources().getString(StringRes.msg_content_t11_8);
                    break;
                case 9:
                    content = context.getResources().getString(StringRes.msg_content_t11_9);
                    break;
                case 10:
                    content = context.getResources().getString(StringRes.msg_content_t11_10);
                    break;
                case 11:
                    content = context.getResources().getString(StringRes.msg_content_t11_11);
                    break;
                case 12:
                    content = context.getResources().getString(StringRes.msg_content_t11_12);
                    break;
                case 13:
                    content = context.getResources().getString(StringRes.msg_content_t11_13);
                    break;
                case 14:
                    content = context.getResources().getString(StringRes.msg_content_t11_14);
                    break;
                case 15:
                    content = context.getResources().getString(StringRes.msg_content_t11_15);
                    break;
                case 16:
                    content = context.getResources().getString(StringRes.msg_content_t11_16);
                    break;
                case 17:
                    content = context.getResources().getString(StringRes.msg_content_t11_17);
                    break;
                case 18:
                    content = context.getResources().getString(StringRes.msg_content_t11_18);
                    break;
                case 19:
                    content = context.getResources().getString(StringRes.msg_content_t11_19);
                    break;
                case 20:
                    content = context.getResources().getString(StringRes.msg_content_t11_20);
                    break;
                case 21:
                    content = context.getResources().getString(StringRes.msg_content_t11_21);
                    break;
                case 22:
                    content = context.getResources().getString(StringRes.msg_content_t11_22);
                    break;
                case 23:
                    content = context.getResources().getString(StringRes.msg_content_t11_23);
                    break;
                case 24:
                    content = context.getResources().getString(StringRes.msg_content_t11_24);
                    break;
                case 25:
                    content = context.getResources().getString(StringRes.msg_content_t11_25);
                    break;
                case 26:
                    content = context.getResources().getString(StringRes.msg_content_t11_26);
                    break;
                case 27:
                    content = context.getResources().getString(StringRes.msg_content_t11_27);
                    break;
                case 28:
                    content = context.getResources().getString(StringRes.msg_content_t11_28);
                    break;
                case 29:
                    content = context.getResources().getString(StringRes.msg_content_t11_29);
                    break;
                case 30:
                    content = context.getResources().getString(StringRes.msg_content_t11_30);
                    break;
                case 31:
                    content = context.getResources().getString(StringRes.msg_content_t11_31);
                    break;
                case 32:
                    content = context.getResources().getString(StringRes.msg_content_t11_32);
                    break;
                case 33:
                    content = context.getResources().getString(StringRes.msg_content_t11_33);
                    break;
                case 34:
                    content = context.getResources().getString(StringRes.msg_content_t11_34);
                    break;
                case 35:
                    content = context.getResources().getString(StringRes.msg_content_t11_35);
                    break;
                case 36:
                    content = context.getResources().getString(StringRes.msg_content_t11_36);
                    break;
                case 37:
                    content = context.getResources().getString(StringRes.msg_content_t11_37);
                    break;
                case 38:
                    content = context.getResources().getString(StringRes.msg_content_t11_38);
                    break;
                case 39:
                    content = context.getResources().getString(StringRes.msg_content_t11_39);
                    break;
                case 40:
                    content = context.getResources().getString(StringRes.msg_content_t11_40);
                    break;
                case 41:
                    content = context.getResources().getString(StringRes.msg_content_t11_41);
                    break;
                case 42:
                    content = context.getResources().getString(StringRes.msg_content_t11_42);
                    break;
                case 43:
                    content = context.getResources().getString(StringRes.msg_content_t11_43);
                    break;
                case 44:
                    content = context.getResources().getString(StringRes.msg_content_t11_44);
                    break;
                case 45:
                    content = context.getResources().getString(StringRes.msg_content_t11_45);
                    break;
                case 46:
                    content = context.getResources().getString(StringRes.msg_content_t11_46);
                    break;
                case 47:
                    content = context.getResources().getString(StringRes.msg_content_t11_47);
                    break;
                case 48:
                    content = context.getResources().getString(StringRes.msg_content_t11_48);
                    break;
                case 49:
                    content = context.getResources().getString(StringRes.msg_content_t11_49);
                    break;
                case 50:
                    content = context.getResources().getString(StringRes.msg_content_t11_50);
                    break;
                case 51:
                    content = context.getResources().getString(StringRes.msg_content_t11_51);
                    break;
                case 52:
                    content = context.getResources().getString(StringRes.msg_content_t11_52);
                    break;
                case 53:
                    content = context.getResources().getString(StringRes.msg_content_t11_53);
                    break;
                case 54:
                    content = context.getResources().getString(StringRes.msg_content_t11_54);
                    break;
                case 55:
                    content = context.getResources().getString(StringRes.msg_content_t11_55);
                    break;
                case 56:
                    content = context.getResources().getString(StringRes.msg_content_t11_56);
                    break;
                case 57:
                    content = context.getResources().getString(StringRes.msg_content_t11_57);
                    break;
                case 58:
                    content = context.getResources().getString(StringRes.msg_content_t11_58);
                    break;
                case 59:
                    content = context.getResources().getString(StringRes.msg_content_t11_59);
                    break;
                case 60:
                    content = context.getResources().getString(StringRes.msg_content_t11_60);
                    break;
                case 61:
                    content = context.getResources().getString(StringRes.msg_content_t11_61);
                    break;
                case 62:
                    content = context.getResources().getString(StringRes.msg_content_t11_62);
                    break;
                case 63:
                    content = context.getResources().getString(StringRes.msg_content_t11_63);
                    break;
                case 64:
                    content = context.getResources().getString(StringRes.msg_content_t11_64);
                    break;
                case 65:
                    content = context.getResources().getString(StringRes.msg_content_t11_65);
                    break;
                case 66:
                    content = context.getResources().getString(StringRes.msg_content_t11_66);
                    break;
                case 67:
                    content = context.getResources().getString(StringRes.msg_content_t11_67);
                    break;
                case 68:
                    content = context.getResources().getString(StringRes.msg_content_t11_68);
                    break;
                case 69:
                    content = context.getResources().getString(StringRes.msg_content_t11_69);
                    break;
                case 70:
                    content = context.getResources().getString(StringRes.msg_content_t11_70);
                    break;
                case 71:
                    content = context.getResources().getString(StringRes.msg_content_t11_71);
                    break;
                case 72:
                    content = context.getResources().getString(StringRes.msg_content_t11_72);
                    break;
                case 73:
                    content = context.getResources().getString(StringRes.msg_content_t11_73);
                    break;
                case 74:
                    content = context.getResources().getString(StringRes.msg_content_t11_74);
                    break;
                case 75:
                    content = context.getResources().getString(StringRes.msg_content_t11_75);
                    break;
                case 76:
                    content = context.getResources().getString(StringRes.msg_content_t11_76);
                    break;
                case 77:
                    content = context.getResources().getString(StringRes.msg_content_t11_77);
                    break;
                case 78:
                    content = context.getResources().getString(StringRes.msg_content_t11_78);
                    break;
                case 79:
                    content = context.getResources().getString(StringRes.msg_content_t11_79);
                    break;
                case 80:
                    content = context.getResources().getString(StringRes.msg_content_t11_80);
                    break;
                case 81:
                    content = context.getResources().getString(StringRes.msg_content_t11_81);
                    break;
                case 82:
                    content = context.getResources().getString(StringRes.msg_content_t11_82);
                    break;
                case 83:
                    content = context.getResources().getString(StringRes.msg_content_t11_83);
                    break;
                case 84:
                    content = context.getResources().getString(StringRes.msg_content_t11_84);
                    break;
                case 85:
                    content = context.getResources().getString(StringRes.msg_content_t11_85);
                    break;
                case 86:
                    content = context.getResources().getString(StringRes.msg_content_t11_86);
                    break;
                default:
                    content = "";
                    break;
            }
        } else if (messageType == 16 && subTypes[0] == 1) {
            // Type 16 with any subtype other than 1 passes every remaining else-if, none of which
            // tests 16, and returns ""; deviceInfo must be non-null here for its alias.
            content = context.getResources().getString(StringRes.msg_content_t16_1, deviceInfo.getAlias());
        } else if (messageType == 13) {
            // Every listed type-13 subtype embeds the formatted occurTime; 2, 3 and 15 to 18 have
            // no case and give "".
            switch (subTypes[0]) {
                case 1:
                    content = context.getResources().getString(StringRes.msg_content_t13_1, format.format(occurTime));
                    break;
                case 4:
                    content = context.getResources().getString(StringRes.msg_content_t13_4, format.format(occurTime));
                    break;
                case 5:
                    content = context.getResources().getString(StringRes.msg_content_t13_5, format.format(occurTime));
                    break;
                case 6:
                    content = context.getResources().getString(StringRes.msg_content_t13_6, format.format(occurTime));
                    break;
                case 7:
                    content = context.getResources().getString(StringRes.msg_content_t13_7, format.format(occurTime));
                    break;
                case 8:
                    content = context.getResources().getString(StringRes.msg_content_t13_8, format.format(occurTime));
                    break;
                case 9:
                    content = context.getResources().getString(StringRes.msg_content_t13_9, format.format(occurTime));
                    break;
                case 10:
                    content = context.getResources().getString(StringRes.msg_content_t13_10, format.format(occurTime));
                    break;
                case 11:
                    content = context.getResources().getString(StringRes.msg_content_t13_11, format.format(occurTime));
                    break;
                case 12:
                    content = context.getResources().getString(StringRes.msg_content_t13_12, format.format(occurTime));
                    break;
                case 13:
                    content = context.getResources().getString(StringRes.msg_content_t13_13, format.format(occurTime));
                    break;
                case 14:
                    content = context.getResources().getString(StringRes.msg_content_t13_14, format.format(occurTime));
                    break;
                case 19:
                    content = context.getResources().getString(StringRes.msg_content_t13_19, format.format(occurTime));
                    break;
                case 20:
                    content = context.getResources().getString(StringRes.msg_content_t13_20, format.format(occurTime));
                    break;
                case 21:
                    content = context.getResources().getString(StringRes.msg_content_t13_21, format.format(occurTime));
                    break;
                case 22:
                    content = context.getResources().getString(StringRes.msg_content_t13_22, format.format(occurTime));
                    break;
                case 23:
                    content = context.getResources().getString(StringRes.msg_content_t13_23, format.format(occurTime));
                    break;
                case 24:
                    content = context.getResources().getString(StringRes.msg_content_t13_24, format.format(occurTime));
                    break;
                case 25:
                    content = context.getResources().getString(StringRes.msg_content_t13_25, format.format(occurTime));
                    break;
                case 26:
                    // Subtype 26 adds msgExt's upgrade version as a second argument, so msgExt
                    // must be non-null for this subtype.
                    content = context.getResources().getString(StringRes.msg_content_t13_26, format.format(occurTime),
                            msgExt.getUpgradeVersion());
                    break;
                case 27: {
                    // chargeType picks among five texts: 1 uses the card id and 2 the other id
                    // msgExt carries, each with a note variant when the note is non-empty; 3 and 4
                    // have their own texts with only the time; any other value, 0 included, gets
                    // the plain subtype-27 text. Example: chargeType 1 with note "x" fills the
                    // card-note resource with the card id, "x" and the time, in that order.
                    int chargeType = msgExt.getChargeType();
                    if (chargeType == 1) {
                        // getNote() must return a non-null string, since isEmpty() is called on it
                        // for charge types 1 and 2.
                        content = msgExt.getNote().isEmpty()
                                ? context.getResources().getString(StringRes.msg_content_t13_27_card,
                                msgExt.getCardId(), format.format(occurTime))
                                : context.getResources().getString(StringRes.msg_content_t13_27_card_note,
                                msgExt.getCardId(), msgExt.getNote(), format.format(occurTime));
                    } else if (chargeType == 2) {
                        content = msgExt.getNote().isEmpty()
                                ? context.getResources().getString(StringRes.msg_content_t13_27_tplink_id,
                                msgExt.getTplinkId(), format.format(occurTime))
                                : context.getResources().getString(StringRes.msg_content_t13_27_tplink_id_note,
                                msgExt.getTplinkId(), msgExt.getNote(), format.format(occurTime));
                    } else if (chargeType == 3) {
                        content = context.getResources().getString(StringRes.msg_content_t13_27_charge3,
                                format.format(occurTime));
                    } else if (chargeType == 4) {
                        content = context.getResources().getString(StringRes.msg_content_t13_27_charge4,
                                format.format(occurTime));
                    } else {
                        content = context.getResources().getString(StringRes.msg_content_t13_27,
                                format.format(occurTime));
                    }
                    break;
                }
                case 28: {
                    // Same chargeType ladder as subtype 27 with the subtype-28 resources, plus one
                    // more split at the end on the end reason.
                    int chargeType = msgExt.getChargeType();
                    if (chargeType == 1) {
                        content = msgExt.getNote().isEmpty()
                                ? context.getResources().getString(StringRes.msg_content_t13_28_card,
                                msgExt.getCardId(), format.format(occurTime))
                                : context.getResources().getString(StringRes.msg_content_t13_28_card_note,
                                msgExt.getCardId(), msgExt.getNote(), format.format(occurTime));
                    } else if (chargeType == 2) {
                        content = msgExt.getNote().isEmpty()
                                ? context.getResources().getString(StringRes.msg_content_t13_28_tplink_id,
                                msgExt.getTplinkId(), format.format(occurTime))
                                : context.getResources().getString(StringRes.msg_content_t13_28_tplink_id_note,
                                msgExt.getTplinkId(), msgExt.getNote(), format.format(occurTime));
                    } else if (chargeType == 3) {
                        content = context.getResources().getString(StringRes.msg_content_t13_28_charge3,
                                format.format(occurTime));
                    } else if (chargeType == 4) {
                        content = context.getResources().getString(StringRes.msg_content_t13_28_charge4,
                                format.format(occurTime));
                    } else if (TextUtils.equals("", msgExt.getEndReason())) {
                        content = context.getResources().getString(StringRes.msg_content_t13_28,
                                format.format(occurTime));
                    } else {
                        content = context.getResources().getString(StringRes.msg_content_t13_28_end_reason,
                                format.format(occurTime), msgExt.getEndReason());
                    }
                    break;
                }
                default:
                    content = "";
                    break;
            }
        } else if (messageType == 22) {
            // userName is read before the subtype test, so msgExt must be non-null for any type-22
            // message, even a subtype that produces no text.
            String userInfo = msgExt.getUserName();
            if (subTypes[0] == 1) {
                String extra = msgExt.getSiteType();
                // The user name is wrapped in full-width parentheses only when it is non-empty,
                // otherwise an empty string fills that slot; the event device name and the site
                // type fill the slots before and after it.
                content = context.getResources().getString(StringRes.msg_content_t22_1,
                        msgExt.getEventDeviceName(), !TextUtils.isEmpty(userInfo) ? "（" + userInfo + "）" : "", extra);
            } else if (subTypes[0] == 2) {
                // Subtypes 2 and 3 pass the raw user name, unwrapped, and msgExt's usage time in
                // seconds rendered by formatDuration, so 125 becomes two minutes and five seconds
                // in the text.
                content = context.getResources().getString(StringRes.msg_content_t22_2, userInfo,
                        formatDuration(context, msgExt.getUsageTime()));
            } else if (subTypes[0] == 3) {
                content = context.getResources().getString(StringRes.msg_content_t22_3, userInfo,
                        formatDuration(context, msgExt.getUsageTime()));
            }
        } else if (messageType == 12) {
            // Type-12 content exists for 138 to 140; any other subtype keeps content as "" through
            // the empty default.
            switch (subTypes[0]) {
                case 138:
                    content = context.getResources().getString(StringRes.msg_content_t12_138,
                            format.format(occurTime));
                    break;
                case 139:
                    content = context.getResources().getString(StringRes.msg_content_t12_139,
                            format.format(occurTime));
                    break;
                case 140:
                    // 140 defers to getAlarmContent, which returns "" for a null msgExt instead of
                    // throwing.
                    content = getAlarmContent(msgExt);
                    break;
                default:
                    break;
            }
        }
        MethodTrace.end(48615);
        return content;
    }

    public static int getIconResId(int messageType, int[] subTypes, int theme, int originId) {
        // Chooses an icon resource id by messageType and subTypes[0], with theme 1 selecting the
        // light drawable and any other theme value the dark one. Returns 0, meaning no icon, for
        // empty subTypes, for types outside 1, 2, 11, 12, 13, 16 and 22, and for unlisted subtypes
        // of types 1, 12, 13 and 22; type 2 falls back to a default icon, and type 11 does so only
        // in dark themes. Unlike the text methods it has no trace calls.
        if (subTypes.length == 0) {
            return 0;
        }
        int iconRes = 0;
        if (messageType == 2) {
            switch (subTypes[0]) {
                case 46:
                    // In theme 1 subtype 46 shares the light icon that subtype 5 gets when
                    // originId is 2; its dark icon is its own.
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t2_5_origin2 : ImageResIds.ic_msg_t2_46_dark;
                    break;
                case 1:
                case 2:
                case 6:
                case 25:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t2_1 : ImageResIds.ic_msg_t2_1_dark;
                    break;
                case 3:
                case 4:
                case 7:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t2_3 : ImageResIds.ic_msg_t2_3_dark;
                    break;
                case 5:
                    // originId is read only in this case; values other than 2, 3, 4, 5 and 26
                    // leave iconRes at 0, so a subtype-5 message can come back with no icon even
                    // though type 2's default case gives one.
                    if (originId == 3) {
                        iconRes = theme == 1 ? ImageResIds.ic_msg_t2_5_origin3 : ImageResIds.ic_msg_t2_5_origin3_dark;
                    } else if (originId == 4) {
                        iconRes = theme == 1 ? ImageResIds.ic_msg_t2_5_origin4 : ImageResIds.ic_msg_t2_5_origin4_dark;
                    } else if (originId == 2) {
                        iconRes = theme == 1 ? ImageResIds.ic_msg_t2_5_origin2 : ImageResIds.ic_msg_t2_5_origin2_dark;
                    } else if (originId == 5) {
                        iconRes = theme == 1 ? ImageResIds.ic_msg_t2_5_origin5 : ImageResIds.ic_msg_t2_5_origin5_dark;
                    } else if (originId == 26) {
                        iconRes = theme == 1 ? ImageResIds.ic_msg_t2_5_origin26 : ImageResIds.ic_msg_t2_5_origin26_dark;
                    }
                    break;
                case 8:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t2_8 : ImageResIds.ic_msg_t2_8_dark;
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t2_9 : ImageResIds.ic_msg_t2_9_dark;
                    break;
                case 13:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t2_13 : ImageResIds.ic_msg_t2_13_dark;
                    break;
                case 14:
                case 26:
                case 30:
                case 32:
                case 42:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t2_14 : ImageResIds.ic_msg_t2_14_dark;
                    break;
                case 15:
                case 27:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t2_15 : ImageResIds.ic_msg_t2_15_dark;
                    break;
                case 28:
                case 31:
                case 33:
                case 43:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t2_28 : ImageResIds.ic_msg_t2_28_dark;
                    break;
                case 29:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t2_29 : ImageResIds.ic_msg_t2_29_dark;
                    break;
                case 41:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t2_41 : ImageResIds.ic_msg_t2_41_dark;
                    break;
                default:
                    // Type-2 subtypes without a case fall back to the subtype-1 icon pair rather
                    // than to 0.
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t2_1 : ImageResIds.ic_msg_t2_1_dark;
                    break;
            }
        } else if (messageType == 1) {
            // Type-1 subtypes without a case return 0; 48, 51, 52 and 53 share one icon pair.
            switch (subTypes[0]) {
                case 19:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_19 : ImageResIds.ic_msg_t1_19_dark;
                    break;
                case 60:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_60 : ImageResIds.ic_msg_t1_60_dark;
                    break;
                case 62:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_62 : ImageResIds.ic_msg_t1_62_dark;
                    break;
                case 67:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_67 : ImageResIds.ic_msg_t1_67_dark;
                    break;
                case 68:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_68 : ImageResIds.ic_msg_t1_68_dark;
                    break;
                case 42:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_42 : ImageResIds.ic_msg_t1_42_dark;
                    break;
                case 43:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_43 : ImageResIds.ic_msg_t1_43_dark;
                    break;
                case 44:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_44 : ImageResIds.ic_msg_t1_44_dark;
                    break;
                case 45:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_45 : ImageResIds.ic_msg_t1_45_dark;
                    break;
                case 46:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_46 : ImageResIds.ic_msg_t1_46_dark;
                    break;
                case 47:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_47 : ImageResIds.ic_msg_t1_47_dark;
                    break;
                case 48:
                case 51:
                case 52:
                case 53:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_48 : ImageResIds.ic_msg_t1_48_dark;
                    break;
                case 50:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_50 : ImageResIds.ic_msg_t1_50_dark;
                    break;
                case 54:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_54 : ImageResIds.ic_msg_t1_54_dark;
                    break;
                case 55:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_55 : ImageResIds.ic_msg_t1_55_dark;
                    break;
                case 56:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_56 : ImageResIds.ic_msg_t1_56_dark;
                    break;
                case 57:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t1_57 : ImageResIds.ic_msg_t1_57_dark;
                    break;
                default:
                    break;
            }
        } else if (messageType == 11) {
            // The large first group shares the t11_1 pair. Several later cases keep their own
            // light icon but reuse ic_msg_t11_1_dark in dark themes (6, 18, 16, 32, 61, 19, 20,
            // 21, 33, 36, 72 and 73), and 34 reuses ic_msg_t11_46_dark.
            switch (subTypes[0]) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 11:
                case 13:
                case 17:
                case 22:
                case 23:
                case 24:
                case 25:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 35:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 62:
                case 63:
                case 65:
                case 66:
                case 67:
                case 74:
                case 75:
                case 76:
                case 82:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t11_1 : ImageResIds.ic_msg_t11_1_dark;
                    break;
                case 6:
                case 18:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t11_6 : ImageResIds.ic_msg_t11_1_dark;
                    break;
                case 8:
                    // Subtype 8 borrows the icons type 2 uses for subtype 28, and 9, 26 and 64
                    // below borrow the ones type 2 uses for subtype 14.
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t2_28 : ImageResIds.ic_msg_t2_28_dark;
                    break;
                case 9:
                case 26:
                case 64:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t2_14 : ImageResIds.ic_msg_t2_14_dark;
                    break;
                case 10:
                case 14:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t11_10 : ImageResIds.ic_msg_t11_10_dark;
                    break;
                case 12:
                case 15:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t11_12 : ImageResIds.ic_msg_t11_12_dark;
                    break;
                case 16:
                case 32:
                case 61:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t11_16 : ImageResIds.ic_msg_t11_1_dark;
                    break;
                case 19:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t11_19 : ImageResIds.ic_msg_t11_1_dark;
                    break;
                case 20:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t11_20 : ImageResIds.ic_msg_t11_1_dark;
                    break;
                case 21:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t11_21 : ImageResIds.ic_msg_t11_1_dark;
                    break;
                case 33:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t11_33 : ImageResIds.ic_msg_t11_1_dark;
                    break;
                case 34:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t11_34 : ImageResIds.ic_msg_t11_46_dark;
                    break;
                case 36:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t11_36 : ImageResIds.ic_msg_t11_1_dark;
                    break;
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                case 68:
                case 69:
                case 70:
                case 71:
                case 77:
                case 78:
                case 79:
                case 80:
                case 81:
                case 83:
                case 84:
                case 85:
                case 86:
                    // These are the subtypes isOtherDeviceEvent lists, together with 48.
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t11_46 : ImageResIds.ic_msg_t11_46_dark;
                    break;
                case 72:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t11_72 : ImageResIds.ic_msg_t11_1_dark;
                    break;
                case 73:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t11_73 : ImageResIds.ic_msg_t11_1_dark;
                    break;
                default:
                    // Unlisted type-11 subtypes get a generic dark icon in dark themes but stay 0
                    // in theme 1.
                    if (theme != 1) {
                        iconRes = ImageResIds.ic_msg_t11_default_dark;
                    }
                    break;
            }
        } else if (messageType == 12) {
            switch (subTypes[0]) {
                case 138:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t12_138 : ImageResIds.ic_msg_t12_138_dark;
                    break;
                case 139:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t12_139 : ImageResIds.ic_msg_t12_139_dark;
                    break;
                case 140:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t12_140 : ImageResIds.ic_msg_t12_140_dark;
                    break;
                default:
                    break;
            }
        } else if (messageType == 16 && subTypes[0] == 1) {
            // Type 16 subtype 1 uses one icon for every theme; other type-16 subtypes pass the
            // remaining branches and return 0.
            iconRes = ImageResIds.ic_msg_t16_1;
        } else if (messageType == 13) {
            // Subtype 1 and the group 4 to 14, 19 to 22 and 25 use shared pairs, while 23, 24 and
            // 26 to 28 have their own; 2, 3 and 15 to 18 return 0, the same subtypes for which
            // getMessageContent gives no type-13 text.
            switch (subTypes[0]) {
                case 1:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t13_1 : ImageResIds.ic_msg_t13_1_dark;
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 19:
                case 20:
                case 21:
                case 22:
                case 25:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t13_4 : ImageResIds.ic_msg_t13_4_dark;
                    break;
                case 23:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t13_23 : ImageResIds.ic_msg_t13_23_dark;
                    break;
                case 24:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t13_24 : ImageResIds.ic_msg_t13_24_dark;
                    break;
                case 26:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t13_26 : ImageResIds.ic_msg_t13_26_dark;
                    break;
                case 27:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t13_27 : ImageResIds.ic_msg_t13_27_dark;
                    break;
                case 28:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t13_28 : ImageResIds.ic_msg_t13_28_dark;
                    break;
                default:
                    break;
            }
        } else if (messageType == 22) {
            // Subtypes 2 and 3 share an icon pair; any other type-22 subtype returns 0.
            switch (subTypes[0]) {
                case 1:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t22_1 : ImageResIds.ic_msg_t22_1_dark;
                    break;
                case 2:
                case 3:
                    iconRes = theme == 1 ? ImageResIds.ic_msg_t22_2 : ImageResIds.ic_msg_t22_2_dark;
                    break;
                default:
                    break;
            }
        }

        return iconRes;
    }

    public static String getMessageTitle(int messageType, int subType, Context context,
                                         boolean sensitivityPower, MessageExtendBean msgExt) {
        // Title for one subtype rather than an array. The early return on a non-empty Chinese
        // title list applies to every message type, ahead of all the switches; otherwise the title
        // comes from resources by messageType and subType, with sensitivityPower choosing
        // alternative texts for some type-1 subtypes and msgExt's own title overriding some type-2
        // defaults. Pairs without a case return "".
        MethodTrace.begin(47756);
        //如果有中文消息标题直接使用，否则根据消息类型获取本地标题
        if (msgExt != null) {
            // getChineseTitle() must not return null when msgExt is present, since isEmpty() is
            // called on it.
            List<String> chineseTitle = msgExt.getChineseTitle();
            if (!chineseTitle.isEmpty()) {
                // Example: titles ["A", "B"] give "A、B", and a single title is returned unchanged.
                String chineseTitleStr = TextUtils.join("、", chineseTitle);
                MethodTrace.end(47756);
                return chineseTitleStr;
            }
        }
        String tittle = "";
        if (messageType == 1) {
            switch (subType) {
                // -1 has its own title under both type 1 and type 2.
                case -1:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_neg1);
                    break;
                case 1:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_1);
                    break;
                case 2:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_2);
                    break;
                case 3:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_3);
                    break;
                case 4:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_4);
                    break;
                case 5:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_5);
                    break;
                case 6:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_6);
                    break;
                case 7:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_7);
                    break;
                case 8:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_8);
                    break;
                case 9:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_9);
                    break;
                case 10:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_10);
                    break;
                case 11:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_11);
                    break;
                case 12:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_12);
                    break;
                case 13:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_13);
                    break;
                case 14:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_14);
                    break;
                case 15:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_15);
                    break;
                case 16:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_16);
                    break;
                case 17:
                    // With sensitivityPower set, subtypes 17 and 21 share one alternative text,
                    // 22, 29 and 31 share another, 42 and 43 each have their own, and 61 switches
                    // to the subtype-58 text; the flag has no effect on the other subtypes.
                    tittle = sensitivityPower ? context.getResources().getString(StringRes.msg_title_t1_17_power)
                            : context.getResources().getString(StringRes.msg_title_t1_17);
                    break;
                case 18:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_18);
                    break;
                case 19:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_19);
                    break;
                case 20:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_20);
                    break;
                case 21:
                    tittle = sensitivityPower ? context.getResources().getString(StringRes.msg_title_t1_17_power)
                            : context.getResources().getString(StringRes.msg_title_t1_21);
                    break;
                case 22:
                    tittle = sensitivityPower ? context.getResources().getString(StringRes.msg_title_t1_22_power)
                            : context.getResources().getString(StringRes.msg_title_t1_22);
                    break;
                case 23:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_23);
                    break;
                case 24:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_24);
                    break;
                case 25:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_25);
                    break;
                case 26:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_26);
                    break;
                case 27:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_27);
                    break;
                case 29:
                    tittle = sensitivityPower ? context.getResources().getString(StringRes.msg_title_t1_22_power)
                            : context.getResources().getString(StringRes.msg_title_t1_29);
                    break;
                case 30:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_30);
                    break;
                case 31:
                    tittle = sensitivityPower ? context.getResources().getString(StringRes.msg_title_t1_22_power)
                            : context.getResources().getString(StringRes.msg_title_t1_31);
                    break;
                case 32:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_32);
                    break;
                case 33:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_33);
                    break;
                case 34:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_34);
                    break;
                case 35:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_35);
                    break;
                case 36:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_36);
                    break;
                case 37:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_37);
                    break;
                case 38:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_38);
                    break;
                case 39:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_39);
                    break;
                case 40:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_40);
                    break;
                case 41:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_41);
                    break;
                case 42:
                    tittle = context.getResources().getString(
                            sensitivityPower ? StringRes.msg_title_t1_42_power : StringRes.msg_title_t1_42);
                    break;
                case 43:
                    tittle = context.getResources().getString(
                            sensitivityPower ? StringRes.msg_title_t1_43_power : StringRes.msg_title_t1_43);
                    break;
                case 44:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_44);
                    break;
                // Eight subtypes, 45 to 48, 51 to 53 and 60, share one title.
                case 45:
                case 46:
                case 47:
                case 48:
                case 51:
                case 52:
                case 53:
                case 60:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_45);
                    break;
                case 49:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_49);
                    break;
                case 50:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_50);
                    break;
                case 54:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_54);
                    break;
                case 55:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_55);
                    break;
                case 56:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_56);
                    break;
                case 57:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_57);
                    break;
                case 58:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_58);
                    break;
                case 59:
                    // The base title for 59 is followed by a status word when msgExt carries event
                    // status 1 or 2; with a null msgExt or any other status, tittle is still ""
                    // here, so only the base title is returned. Example: status 2 gives the base
                    // title immediately followed by the status-2 text, with no separator added.
                    if (msgExt != null) {
                        int eventStatus = msgExt.getEventStatus();
                        if (eventStatus == 1) {
                            tittle = context.getResources().getString(StringRes.event_status_1);
                        } else if (eventStatus == 2) {
                            tittle = context.getResources().getString(StringRes.event_status_2);
                        }
                    }
                    tittle = context.getResources().getString(StringRes.msg_title_t1_59) + tittle;
                    break;
                case 61:
                    tittle = context.getResources().getString(
                            sensitivityPower ? StringRes.msg_title_t1_58 : StringRes.msg_title_t1_61);
                    break;
                case 62:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_62);
                    break;
                case 63:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_63);
                    break;
                case 64:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_64);
                    break;
                case 65:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_65);
                    break;
                case 67:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_67);
                    break;
                case 68:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_68);
                    break;
                case 69:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_69);
                    break;
                case 70:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_70);
                    break;
                case 71:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_71);
                    break;
                case 72:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_72);
                    break;
                case 73:
                    tittle = context.getResources().getString(StringRes.msg_title_t1_73);
                    break;
                // Type-1 subtypes without a case, such as 28 and 66, return "".
                default:
                    break;
            }
        } else if (messageType == 2) {
            // msgTitle is the message's own title from msgExt, separate from the Chinese title
            // list checked above, and is null when msgExt is null.
            String msgTitle = msgExt != null ? msgExt.getMsgTitle() : null;
            switch (subType) {
                case -1:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_neg1);
                    break;
                case 46:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_46);
                    break;
                case 1:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_1);
                    break;
                case 2:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_2);
                    break;
                case 3:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_3);
                    break;
                case 4:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_4);
                    break;
                case 5:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_5);
                    break;
                case 6:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_6);
                    break;
                case 7:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_7);
                    break;
                case 8:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_8);
                    break;
                case 9:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_9);
                    break;
                case 10:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_10);
                    break;
                case 11:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_11);
                    break;
                case 12:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_12);
                    break;
                case 13:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_13);
                    break;
                case 14:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_14);
                    break;
                case 15:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_15);
                    break;
                case 25:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_25);
                    break;
                case 26:
                    // For 26, 27, 28, 30 and 42, 31 and 43, 32 and 33 a non-empty msgTitle is used
                    // as is; only an empty or null one falls back to a resource, and 27's fallback
                    // is the subtype-15 title.
                    if (TextUtils.isEmpty(msgTitle)) {
                        msgTitle = context.getResources().getString(StringRes.msg_title_t2_26);
                    }
                    tittle = msgTitle;
                    break;
                case 27:
                    if (TextUtils.isEmpty(msgTitle)) {
                        msgTitle = context.getResources().getString(StringRes.msg_title_t2_15);
                    }
                    tittle = msgTitle;
                    break;
                case 28:
                    if (TextUtils.isEmpty(msgTitle)) {
                        msgTitle = context.getResources().getString(StringRes.msg_title_t2_28);
                    }
                    tittle = msgTitle;
                    break;
                case 29:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_29);
                    break;
                case 30:
                case 42:
                    if (TextUtils.isEmpty(msgTitle)) {
                        msgTitle = context.getResources().getString(StringRes.msg_title_t2_30);
                    }
                    tittle = msgTitle;
                    break;
                case 31:
                case 43:
                    if (TextUtils.isEmpty(msgTitle)) {
                        msgTitle = context.getResources().getString(StringRes.msg_title_t2_31);
                    }
                    tittle = msgTitle;
                    break;
                case 32:
                    if (TextUtils.isEmpty(msgTitle)) {
                        msgTitle = context.getResources().getString(StringRes.msg_title_t2_32);
                    }
                    tittle = msgTitle;
                    break;
                case 33:
                    if (TextUtils.isEmpty(msgTitle)) {
                        msgTitle = context.getResources().getString(StringRes.msg_title_t2_33);
                    }
                    tittle = msgTitle;
                    break;
                case 41:
                    tittle = context.getResources().getString(StringRes.msg_title_t2_41);
                    break;
                default:
                    break;
            }
        } else if (messageType == 11) {
            // Subtypes 1 to 86 each map to their own title; anything else returns "".
            switch (subType) {
                case 1:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_1);
                    break;
                case 2:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_2);
                    break;
                case 3:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_3);
                    break;
                case 4:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_4);
                    break;
                case 5:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_5);
                    break;
                case 6:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_6);
                    break;
                case 7:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_7);
                    break;
                case 8:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_8);
                    break;
                case 9:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_9);
                    break;
                case 10:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_10);
                    break;
                case 11:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_11);
                    break;
                case 12:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_12);
                    break;
                case 13:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_13);
                    break;
                case 14:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_14);
                    break;
                case 15:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_15);
                    break;
                case 16:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_16);
                    break;
                case 17:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_17);
                    break;
                case 18:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_18);
                    break;
                case 19:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_19);
                    break;
                case 20:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_20);
                    break;
                case 21:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_21);
                    break;
                case 22:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_22);
                    break;
                case 23:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_23);
                    break;
                case 24:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_24);
                    break;
                case 25:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_25);
                    break;
                case 26:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_26);
                    break;
                case 27:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_27);
                    break;
                case 28:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_28);
                    break;
                case 29:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_29);
                    break;
                case 30:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_30);
                    break;
                case 31:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_31);
                    break;
                case 32:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_32);
                    break;
                case 33:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_33);
                    break;
                case 34:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_34);
                    break;
                case 35:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_35);
                    break;
                case 36:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_36);
                    break;
                case 37:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_37);
                    break;
                case 38:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_38);
                    break;
                case 39:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_39);
                    break;
                case 40:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_40);
                    break;
                case 41:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_41);
                    break;
                case 42:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_42);
                    break;
                case 43:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_43);
                    break;
                case 44:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_44);
                    break;
                case 45:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_45);
                    break;
                case 46:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_46);
                    break;
                case 47:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_47);
                    break;
                case 48:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_48);
                    break;
                case 49:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_49);
                    break;
                case 50:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_50);
                    break;
                case 51:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_51);
                    break;
                case 52:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_52);
                    break;
                case 53:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_53);
                    break;
                case 54:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_54);
                    break;
                case 55:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_55);
                    break;
                case 56:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_56);
                    break;
                case 57:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_57);
                    break;
                case 58:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_58);
                    break;
                case 59:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_59);
                    break;
                case 60:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_60);
                    break;
                case 61:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_61);
                    break;
                case 62:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_62);
                    break;
                case 63:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_63);
                    break;
                case 64:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_64);
                    break;
                case 65:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_65);
                    break;
                case 66:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_66);
                    break;
                case 67:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_67);
                    break;
                case 68:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_68);
                    break;
                case 69:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_69);
                    break;
                case 70:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_70);
                    break;
                case 71:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_71);
                    break;
                case 72:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_72);
                    break;
                case 73:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_73);
                    break;
                case 74:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_74);
                    break;
                case 75:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_75);
                    break;
                case 76:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_76);
                    break;
                case 77:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_77);
                    break;
                case 78:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_78);
                    break;
                case 79:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_79);
                    break;
                case 80:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_80);
                    break;
                case 81:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_81);
                    break;
                case 82:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_82);
                    break;
                case 83:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_83);
                    break;
                case 84:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_84);
                    break;
                case 85:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_85);
                    break;
                case 86:
                    tittle = context.getResources().getString(StringRes.msg_title_t11_86);
                    break;
                default:
                    break;
            }
        } else if (messageType == 12) {
            switch (subType) {
                case 1:
                    tittle = context.getResources().getString(StringRes.msg_title_t12_1);
                    break;
                case 68:
                    // 68 reuses the type-1 subtype-58 title, the same text type-1 subtype 61 gets
                    // with sensitivityPower set.
                    tittle = context.getResources().getString(StringRes.msg_title_t1_58);
                    break;
                case 143:
                    tittle = context.getResources().getString(StringRes.msg_title_t12_143);
                    break;
                case 168:
                    tittle = context.getResources().getString(StringRes.msg_title_t12_168);
                    break;
                case 169:
                    tittle = context.getResources().getString(StringRes.msg_title_t12_169);
                    break;
                case 138:
                    tittle = context.getResources().getString(StringRes.msg_title_t12_138);
                    break;
                case 139:
                    tittle = context.getResources().getString(StringRes.msg_title_t12_139);
                    break;
                case 140:
                    tittle = context.getResources().getString(StringRes.msg_title_t12_140);
                    break;
                default:
                    // Unlisted type-12 subtypes fall back to joinChineseNames with a one-element
                    // array, which yields at most the first entry of msgExt's Chinese name list,
                    // or "" when msgExt is null or that list is empty.
                    tittle = joinChineseNames(new int[]{subType}, context, msgExt);
                    break;
            }
        } else if (messageType == 16 && subType == 1) {
            // Only subtype 1 of type 16 has a title; other type-16 subtypes skip every remaining
            // branch and return "".
            tittle = context.getResources().getString(StringRes.msg_title_t16_1);
        } else if (messageType == 13) {
            switch (subType) {
                case 1:
                    // Type-13 subtype 1 reuses the type-12 subtype-1 title.
                    tittle = context.getResources().getString(StringRes.msg_title_t12_1);
                    break;
                case 4:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_4);
                    break;
                case 5:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_5);
                    break;
                case 6:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_6);
                    break;
                case 7:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_7);
                    break;
                case 8:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_8);
                    break;
                case 9:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_9);
                    break;
                case 10:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_10);
                    break;
                case 11:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_11);
                    break;
                case 12:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_12);
                    break;
                case 13:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_13);
                    break;
                case 14:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_14);
                    break;
                case 19:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_19);
                    break;
                case 20:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_20);
                    break;
                case 21:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_21);
                    break;
                case 22:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_22);
                    break;
                case 23:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_23);
                    break;
                case 24:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_24);
                    break;
                case 25:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_25);
                    break;
                case 26:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_26);
                    break;
                case 27:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_27);
                    break;
                case 28:
                    tittle = context.getResources().getString(StringRes.msg_title_t13_28);
                    break;
                default:
                    break;
            }
        } else if (messageType == 22) {
            // Type-22 titles exist for subtypes 1, 2 and 3 only.
            if (subType == 1) {
                tittle = context.getResources().getString(StringRes.msg_title_t22_1);
            } else if (subType == 2) {
                tittle = context.getResources().getString(StringRes.msg_title_t22_2);
            } else if (subType == 3) {
                tittle = context.getResources().getString(StringRes.msg_title_t22_3);
            }
        }
        MethodTrace.end(47756);
        return tittle;
    }

    public static String getMessageTitles(int messageType, int[] subTypes, Context context) {
        // Titles each subtype independently with sensitivityPower false and no msgExt, so neither
        // msgExt's titles nor the type-12 name fallback can apply, and joins them with "、". Empty
        // titles are not skipped: type 1 with {19, 28, 20} gives the 19 title, "、", nothing, "、"
        // and the 20 title. An empty array returns "".
        MethodTrace.begin(47835);
        String tittle = "";
        // Length 1 skips the builder; for one subtype both paths produce the same text.
        if (subTypes.length > 1) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < subTypes.length; ++i) {
                sb.append(getMessageTitle(messageType, subTypes[i], context, false, null));
                if (i < subTypes.length - 1) {
                    sb.append("、");
                }
            }
            tittle = sb.toString();
        } else if (subTypes.length > 0) {
            tittle = getMessageTitle(messageType, subTypes[0], context, false, null);
        }
        MethodTrace.end(47835);
        return tittle;
    }

    public static String getMessageTypeString(int msgType, int[] msgSubtypes, Context context, String belongsDeviceName,
                                              MessageExtendBean messageExtendBean) {
        // Short label for a message that may carry several subtypes. With more than one subtype,
        // msgExt's Chinese titles or a single Chinese name decide first; otherwise the array is
        // scanned for a fixed set of values and the first matching rule in a priority order picks
        // the text. One subtype defers to getMessageTitle with msgExt, and zero subtypes logs an
        // error and returns "". messageType is read only on the single-subtype path.
        MethodTrace.begin(47820);
        String tips;
        if (msgSubtypes.length > 1) {
            // One Chinese title is returned as is, two or more give the generic multiple-types
            // text, and with none a Chinese name list of exactly one entry is returned. A name
            // list of zero or several entries falls through to the scan; both lists must be
            // non-null here.
            if (messageExtendBean != null) {
                List<String> chineseTitle = messageExtendBean.getChineseTitle();
                if (!chineseTitle.isEmpty()) {
                    if (chineseTitle.size() == 1) {
                        tips = chineseTitle.get(0);
                        MethodTrace.end(47820);
                        return tips;
                    } else {
                        tips = context.getResources().getString(StringRes.msg_type_multiple);
                        MethodTrace.end(47820);
                        return tips;
                    }
                }
                List<String> chineseName = messageExtendBean.getChineseName();
                if (chineseName.size() == 1) {
                    tips = chineseName.get(0);
                    MethodTrace.end(47820);
                    return tips;
                }
            }
            // These flags are local to this call and read only by the priority chain below.
            boolean hasSD = false;
            boolean hasP2P = false;
            boolean hasAudio = false;
            boolean hasSD_SysMsg = false;
            boolean hasMotion = false;
            boolean hasLine = false;
            // Flags are set from the whole array, without regard to messageType or position; 22,
            // 29 and 31 all set the audio flag. An entry sets at most one flag, since the tests
            // form an else-if chain on a single value.
            for (int i = 0; i < msgSubtypes.length; i++) {
                if (msgSubtypes[i] == 20) {
                    hasMotion = true;
                } else if (msgSubtypes[i] == 21) {
                    hasSD = true;
                } else if (msgSubtypes[i] == 22 || msgSubtypes[i] == 29 || msgSubtypes[i] == 31) {
                    hasAudio = true;
                } else if (msgSubtypes[i] == 17) {
                    hasSD_SysMsg = true;
                } else if (msgSubtypes[i] == 24) {
                    hasP2P = true;
                } else if (msgSubtypes[i] == 73) {
                    hasLine = true;
                }
            }

            // Priority: 24 beats 20, which beats 73, which beats 17; then 21 with audio, 21 alone,
            // audio alone, and finally the generic multiple text. Example: {20, 24} gives the
            // subtype-24 title, and {21, 29} gives the combined 21-and-audio text.
            if (hasP2P) {
                tips = context.getResources().getString(StringRes.msg_title_t1_24);
            } else if (hasMotion) {
                tips = context.getResources().getString(StringRes.msg_title_t1_20);
            } else if (hasLine) {
                tips = context.getResources().getString(StringRes.msg_title_t1_73);
            } else if (hasSD_SysMsg) {
                // Subtype 17 is the only rule that uses the device name: null gives the generic
                // multiple text, while an empty name or one equal to the unnamed-device string is
                // replaced by a default device word before formatting.
                if (belongsDeviceName == null) {
                    tips = context.getResources().getString(StringRes.msg_type_multiple);
                } else {
                    if (TextUtils.isEmpty(belongsDeviceName)
                            || TextUtils.equals(belongsDeviceName, context.getResources().getString(StringRes.unnamed_device))) {
                        belongsDeviceName = context.getResources().getString(StringRes.msg_type_default_device);
                    }
                    // Audio alongside 17 selects the combined text; 21 is not consulted once 17 is
                    // present. Example: {17, 22} with device name "Cam" formats the combined
                    // resource with "Cam".
                    if (hasAudio) {
                        tips = context.getResources().getString(StringRes.msg_type_17_with_22, belongsDeviceName);
                    } else {
                        tips = context.getResources().getString(StringRes.msg_type_17, belongsDeviceName);
                    }
                }
            } else if (hasSD && hasAudio) {
                tips = context.getResources().getString(StringRes.msg_type_21_with_22);
            } else if (hasSD) {
                tips = context.getResources().getString(StringRes.msg_type_21);
            } else if (hasAudio) {
                tips = context.getResources().getString(StringRes.msg_type_22);
            } else {
                tips = context.getResources().getString(StringRes.msg_type_multiple);
            }
        } else if (msgSubtypes.length == 0) {
            // Logged under the literal tag "TAG" rather than the class-name TAG field, so a log
            // search for this message must use that string.
            TPLog.e("TAG", "getMessageTypeString:: subType number is 0!");
            tips = "";
        } else {
            // The single-subtype path passes sensitivityPower false, so the alternative type-1
            // texts are not chosen here.
            tips = getMessageTitle(msgType, msgSubtypes[0], context, false, messageExtendBean);
        }
        MethodTrace.end(47820);
        return tips;
    }

    public static String getAlarmContent(MessageExtendBean msgExt) {
        // Builds alarm text from msgExt's alarm type, alarm value and triggered rules, reading
        // strings from BaseApplication.instance instead of a passed Context, so that instance must
        // be set. Each rule is wrapped as 【type+rule】 and the pieces are joined with "、". Example:
        // type "T" with rules ["a", "b"] gives "【Ta】、【Tb】", which is then placed with the first
        // part into the rules resource. A null msgExt returns "".
        MethodTrace.begin(48657);
        if (msgExt == null) {
            MethodTrace.end(48657);
            return "";
        }
        String alarmValue = msgExt.getAlarmValue();
        String alarmType = msgExt.getAlarmType();
        // getTriggeredRuleList() must return a non-null list; an empty one leaves the rule part
        // empty while the first part is still formatted.
        List<String> ruleList = msgExt.getTriggeredRuleList();
        // The alarm type is passed before the value, matching the argument order the value
        // resource expects.
        String firstPart = BaseApplication.instance.getString(StringRes.alarm_content_value, alarmType, alarmValue);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < ruleList.size(); i++) {
            String triggeredRule = ruleList.get(i);
            stringBuilder.append("【")
                    .append(alarmType)
                    .append(triggeredRule)
                    .append("】");
            // The separator goes only between rules, so n rules produce n-1 separators and none
            // trails the last one.
            if (i < ruleList.size() - 1) {
                stringBuilder.append("、");
            }
        }
        // The first part and the joined rules are the two arguments of the rules resource, in that
        // order.
        String result = BaseApplication.instance.getString(StringRes.alarm_content_rules, firstPart, stringBuilder.toString());
        MethodTrace.end(48657);
        return result;
    }

    public static String formatDuration(Context ctx, int seconds) {
        MethodTrace.begin(48629);
        // Splits seconds into whole minutes and leftover seconds with integer division and
        // remainder. The minute part is left out when it is zero, while the seconds part is always
        // present. Examples: 125 gives "2" plus the minute unit then "5" plus the second unit; 45
        // gives "45" plus the second unit; 0 gives "0" plus the second unit.
        int minutes = seconds / 60;
        int sec = seconds % 60;
        String text = "";
        if (minutes > 0) {
            // The unit strings are appended directly after the numbers, with no space added here.
            text += minutes + ctx.getResources().getString(StringRes.unit_minute);
        }
        text += sec + ctx.getResources().getString(StringRes.unit_second);
        MethodTrace.end(48629);
        return text;
    }

    public static String joinNames(List<String> nameList) {
        // Builds a suffix of at most two device names for display. Null or empty input gives "";
        // any other list starts with " | ". Names equal to the unnamed-device string are not
        // shown, the first two named ones are joined by "、", a third named one adds the "more"
        // text once and later ones add nothing. Example: ["A", unnamed, "B", "C", "D"] gives " |
        // A、B" followed by the more text.
        MethodTrace.begin(47880);
        StringBuilder sb = new StringBuilder();
        if (nameList == null || nameList.isEmpty()) {
            MethodTrace.end(47880);
            return sb.toString();
        }
        // The prefix is written before any name is checked, so a non-empty list always starts with
        // " | ", even when only the unnamed label follows.
        sb.append(" | ");
        int anonymousCount = 0;
        boolean hasDeviceName = false;
        for (int i = 0; i < nameList.size(); i++) {
            if (TextUtils.equals(nameList.get(i), BaseApplication.instance.getString(StringRes.unnamed_device))) {
                anonymousCount++;
                continue;
            }
            hasDeviceName = true;
            // index counts named entries before this one, because anonymousCount holds only the
            // unnamed entries already passed; for "B" in the example above i is 2 and
            // anonymousCount is 1, giving index 1.
            int index = i - anonymousCount;
            // index 2 adds the more text once; index 3 and above match neither branch, so the more
            // text is not repeated.
            if (index == 2) {
                sb.append(BaseApplication.instance.getResources().getString(StringRes.name_list_more));
            } else if (index <= 1) {
                if (index == 1) sb.append("、");
                sb.append(nameList.get(i));
            }
        }
        // A single named entry sets hasDeviceName, so the unnamed label appears only when every
        // entry was unnamed.
        if (!hasDeviceName && anonymousCount > 0) {
            sb.append(BaseApplication.instance.getResources().getString(StringRes.name_list_unnamed));
        }
        MethodTrace.end(47880);
        return sb.toString();
    }

    public static boolean isNotSystemNotice(int messageType, int[] subTypes) {
        // For a non-empty type-1 message this is the exact opposite of isStatusNotice, since both
        // read only subTypes[0] against 19, 50 and 62; for any other type, or for an empty array,
        // both return false.
        if (subTypes.length == 0) {
            return false;
        }
        if (messageType == 1) {
            int subType = subTypes[0];
            return subType != 19 && subType != 50 && subType != 62;
        }
        return false;
    }

    public static boolean isSpecialDeviceEvent(int messageType, int subType) {
        // Tests a single subtype of type 11 against four values; none of them is in
        // isOtherDeviceEvent's list, so the two checks never both hold.
        return messageType == 11 && (subType == 22 || subType == 23 || subType == 38 || subType == 76);
    }

    public static boolean isOtherDeviceEvent(int messageType, int subType) {
        // Twenty-seven type-11 subtypes: 46, 47, 49 to 60, 68 to 71, 77 to 81 and 83 to 86. Apart
        // from 48, which this list leaves out, they are the subtypes getIconResId draws with the
        // ic_msg_t11_46 pair.
        return messageType == 11 &&
                (subType == 46
                        || subType == 47
                        || subType == 49
                        || subType == 50
                        || subType == 51
                        || subType == 52
                        || subType == 53
                        || subType == 54
                        || subType == 55
                        || subType == 56
                        || subType == 57
                        || subType == 58
                        || subType == 59
                        || subType == 60
                        || subType == 68
                        || subType == 69
                        || subType == 70
                        || subType == 71
                        || subType == 77
                        || subType == 78
                        || subType == 79
                        || subType == 80
                        || subType == 81
                        || subType == 83
                        || subType == 84
                        || subType == 85
                        || subType == 86
        );
    }

    public static boolean isPrimaryAlert(boolean isAgreed, int msgType, int[] subTypes) {
        // isAgreed is passed as isPushableType's push flag. Type 2's pushable set holds neither 61
        // nor 65, so a true result needs type 1, where 61 passes as a system event subtype and 65
        // through its own clause. The result is therefore true exactly when isAgreed is set,
        // messageType is 1 and the first subtype is 61 or 65.
        MethodTrace.begin(48753);
        if (isPushableType(isAgreed, msgType, subTypes)) {
            boolean isTrue = subTypes[0] == 61 ||
                    subTypes[0] == 65;
            MethodTrace.end(48753);
            return isTrue;
        }
        MethodTrace.end(48753);
        return false;
    }

    public static boolean isNonPrimaryAlert(boolean isAgreed, int msgType, int[] subTypes) {
        // Complements isPrimaryAlert among pushable messages: for the same arguments at most one
        // of the two is true, and together they are true exactly when isPushableType is. Example:
        // type 2 with first subtype 26 and isAgreed set is non-primary.
        MethodTrace.begin(48748);
        if (isPushableType(isAgreed, msgType, subTypes)) {
            boolean isTrue = subTypes[0] != 61 &&
                    subTypes[0] != 65;
            MethodTrace.end(48748);
            return isTrue;
        }
        MethodTrace.end(48748);
        return false;
    }

    public static boolean isStatusNotice(int messageType, int[] subTypes) {
        // True only for type 1 when subTypes[0] is 19, 50 or 62, the three type-1 subtypes
        // getMessageContent gives text for; the empty check comes first so subTypes[0] is never
        // read from an empty array.
        boolean isStatus = false;
        if (subTypes.length == 0) {
            return false;
        }
        if (messageType == 1) {
            int subType = subTypes[0];
            if (subType == 19 || subType == 50 || subType == 62) {
                isStatus = true;
            }
        }
        return isStatus;
    }


    /**
     * True when any of subTypes is one of the subtypes that getTypeIconMap files under this
     * message type.
     */
    public static boolean hasSubTypeMatch(int messageType, int[] subTypes) {
        // The stored value plays no part, only whether the key is present; an empty array, or a
        // messageType whose map is empty (anything other than 1, 2, 11 or 12), gives false.
        // Example: type 12 with {1, 139} is true because of 139.
        SparseIntArray map = getTypeIconMap(messageType);
        for (int subType : subTypes) {
            if (map.indexOfKey(subType) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when subTypes is not empty and every one of them is filed under this message type by
     * getTypeIconMap.
     */
    public static boolean containsSubType(int messageType, int[] subTypes) {
        // Without this check an empty array would pass the loop below untouched and return true.
        if (subTypes.length == 0) {
            return false;
        }
        SparseIntArray map = getTypeIconMap(messageType);
        for (int subType : subTypes) {
            // One absent subtype is enough for false: type 11 with {3, 87} fails because 87 lies
            // outside 1 to 86.
            if (map.indexOfKey(subType) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * How many of subTypes getTypeIconMap files under this message type with a value from
     * fromValue to toValue, both included.
     */
    public static int countBySubType(int messageType, int[] subTypes, int fromValue, int toValue) {
        // Duplicates in subTypes are counted each time, and fromValue above toValue makes every
        // range test fail, giving 0. Example: type 2 with {19, 1, 99} and range 2 to 2 counts only
        // 1, since 19 is filed under 1 and 99 is absent, so the result is 1.
        SparseIntArray map = getTypeIconMap(messageType);
        int count = 0;
        for (int subType : subTypes) {
            int index = map.indexOfKey(subType);
            if (index >= 0 && map.valueAt(index) >= fromValue && map.valueAt(index) <= toValue) {
                count++;
            }
        }
        return count;
    }

    /**
     * The visitor's comments as a message suffix: "" when there are none, else the comments,
     * joined by "、", after a colon.
     */
    public static String formatVisitorText(List<String> comments) {
        // Null and empty are both treated as no comments. Example: ["a", "b"] gives ": a、b", with
        // an ASCII colon and one space before the joined text.
        if (comments == null || comments.isEmpty()) {
            return "";
        }
        return ": " + TextUtils.join("、", comments);
    }

    /**
     * The text a message's detail page shows when its picture failed to load: a device that is
     * offline says so, -15 (the resource is not there yet) of an online device can be retried.
     */
    public static String getLoadFailContent(int failReason, Context context, boolean isNVR, boolean isOnline) {
        // The online test comes first, so an offline device gets the offline text whatever
        // failReason is, -15 included. When online, -15 selects the retry tip and every other
        // value, 0 included, the generic failure tip.
        if (!isOnline) {
            return context.getString(StringRes.deviceOffline);
        }
        return context.getString(failReason == -15 ? StringRes.loadFailedRetryTip : StringRes.loadFailedTip);
    }

    /** The text a call record's detail page shows when its picture failed to load. */
    public static String getCallRecordFailContent(int failReason, Context context) {
        // Every call yields the same download-failed text; failReason does not change the result.
        return context.getString(StringRes.eventMessageDownloadFailed);
    }

    /**
     * Whether a robot message (type 11) of this subtype offers a call to the robot: the tree names
     * no such subtype, so none does.
     */
    public static boolean isPhoneCallMessage(int messageType, int subType) {
        // Returns false for every pair of arguments, so callers branching on this test always take
        // the false path.
        return false;
    }

    /**
     * Whether a robot message (type 11) of this subtype leads to the robot's settings: the tree
     * names no such subtype, so each leads to the robot's home.
     */
    public static boolean isRobotJumpSettingMessage(int messageType, int subType) {
        // Returns false for every pair of arguments, so callers branching on this test always take
        // the false path.
        return false;
    }

    /** Whether the message's detail is its text alone, with no picture: a security bulletin. */
    public static boolean isLocalContentMessage(int messageType, int[] subTypes) {
        // Unlike the first-subtype checks, the whole array is scanned, and a null array gives
        // false instead of throwing. Example: type 1 with {20, 70} is true.
        return messageType == 1 && containsInt(subTypes, 70);
    }

    /** Whether a smart lock's message is one of the lock events whose detail the page writes itself. */
    public static boolean isSmartLockContentMessage(boolean isSmartLock, int messageType, int[] subTypes) {
        // Needs both the smart-lock flag and type 1; then any entry of subTypes equal to any
        // listed smart-lock subtype gives true. All eight listed values are also in
        // isSystemEventType's set, so a true result implies isSystemEventType is true for the same
        // type and array. A null array gives false through containsInt.
        if (!isSmartLock || messageType != 1) {
            return false;
        }
        // SMART_LOCK_CONTENT_SUBTYPES is declared below its users, which Java allows; it is set
        // during class initialisation, before any of these methods can be called from another
        // class.
        for (int subType : SMART_LOCK_CONTENT_SUBTYPES) {
            if (containsInt(subTypes, subType)) {
                return true;
            }
        }
        return false;
    }

    /** A smart lock's lock events carry no picture: their detail is the page's own text. */
    public static boolean isSmartLockLocalContentMessage(boolean isSmartLock, int messageType, int[] subTypes) {
        // Delegates unchanged, so both methods always agree; a change to the smart-lock set or its
        // checks affects both.
        return isSmartLockContentMessage(isSmartLock, messageType, subTypes);
    }

    /** The smart lock event subtypes whose detail text the image page writes. */
    private static final int[] SMART_LOCK_CONTENT_SUBTYPES = {42, 43, 48, 53, 56, 57, 67, 68};

    /**
     * Linear search; null and empty arrays give false, and duplicates make no difference to the
     * result.
     */
    private static boolean containsInt(int[] values, int value) {
        if (values == null) {
            return false;
        }
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
