/*
 * Converts between raw values and display or numeric forms: byte arrays to numbers, decimal-safe
 * float arithmetic, point distances, human-readable size strings, IP and MAC text, list-to-array
 * copies and lenient string parsing. The size-string path runs public byte-size methods through
 * buildFormatInfo, which picks a unit index, a scaled value and a decimal count, packed into
 * ByteFormatInfoBean; the caller then turns a ByteSizeConstants template into a printf format and
 * applies it. Bit and byte long values take a separate path through formatSizeString. Most methods
 * bracket their work with MethodTrace enter and exit calls using a per-method id, and keep no
 * shared state.
 */
package com.jaltatia.util;

import android.graphics.Point;
import android.graphics.PointF;
import android.text.Editable;

import com.jaltatia.constant.ByteSizeConstants;
import com.jaltatia.log.TPLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.Pair;
import tracelog.MethodTrace;

/**
 * Transform utils for some transform tasks
 */

public class TPTransformUtils {

    /**
     * Log tag for the parse failures reported by the stringTo methods.
     */
    private static final String TAG = "TPTransformUtils";

    /**
     * Radix used by the one-argument stringToLong.
     */
    public static final int RADIX_DEFAULT = 10;

    /**
     * Reads the first eight bytes as a little-endian IEEE 754 bit pattern: bytes[0] is the lowest
     * byte, bytes[7] the highest; masking with 0xff stops sign extension of negative bytes.
     */
    public static double bytes2double(byte[] bytes) {
        MethodTrace.enter(1721);
        long bits = 0;
        for (int i = 0; i < 8; i++) {
            bits |= ((long) (bytes[i] & 0xff)) << (8 * i);
        }
        double value = Double.longBitsToDouble(bits);
        MethodTrace.exit(1721);
        return value;
    }

    /**
     * Reads four bytes from start in big-endian order, so bytes {0,0,1,2} at start 0 give 258; the
     * opposite byte order from bytes2double.
     */
    public static int bytesToInt(byte[] bytes, int start) {
        return (bytes[start] & 0xff) << 24 | (bytes[start + 1] & 0xff) << 16 | (bytes[start + 2] & 0xff) << 8 | (bytes[start + 3] & 0xff);
    }

    /**
     * equals float with BigDecimal
     *
     * @param value1 value1
     * @param value2 value2
     * @return boolean
     */
    public static boolean equalsFloat(float value1, float value2) {
        // Each float is widened to double and turned into a BigDecimal through its decimal string,
        // and BigDecimal.equals compares both value and scale.
        MethodTrace.enter(1785);
        BigDecimal bd1 = BigDecimal.valueOf(value1);
        BigDecimal bd2 = BigDecimal.valueOf(value2);
        boolean isEqual = bd1.equals(bd2);
        MethodTrace.exit(1785);
        return isEqual;
    }

    /**
     * float multiply
     *
     * @param d1 d1
     * @param d2 d2
     * @return double
     */
    public static double doubleMultiply(double d1, double d2) {
        // A zero operand returns 0 at once without building any BigDecimal.
        MethodTrace.enter(1778);
        if (d1 == 0 || d2 == 0) {
            MethodTrace.exit(1778);
            return 0;
        } else {
            // BigDecimal.valueOf works from the decimal string of each double, so 0.1 times 3
            // yields 0.3 rather than the binary product 0.30000000000000004.
            BigDecimal bigDecimal1 = BigDecimal.valueOf(d1);
            BigDecimal bigDecimal2 = BigDecimal.valueOf(d2);
            double multiply = bigDecimal1.multiply(bigDecimal2).doubleValue();
            MethodTrace.exit(1778);
            return multiply;
        }
    }

    /**
     * float divide, and result rounded half up
     *
     * @param d1    d1
     * @param d2    d2
     * @param scale scale
     * @return double
     */
    public static double doubleDiv(double d1, double d2, int scale) {
        MethodTrace.enter(1783);
        // A negative scale, or a zero on either side, returns 0; the zero divisor case therefore
        // never reaches BigDecimal.divide, which would throw on it.
        if (scale < 0 || d1 == 0 || d2 == 0) {
            MethodTrace.exit(1783);
            return 0;
        } else {
            BigDecimal bigDecimal1 = BigDecimal.valueOf(d1);
            BigDecimal bigDecimal2 = BigDecimal.valueOf(d2);
            // Rounds to scale decimal places half up, e.g. 2 divided by 3 at scale 2 gives 0.67.
            BigDecimal bigDecimalDivide = bigDecimal1.divide(bigDecimal2, scale, RoundingMode.HALF_UP);
            double divide = bigDecimalDivide.doubleValue();
            MethodTrace.exit(1783);
            return divide;
        }
    }

    public static double getDistanceBetween(Point point1, Point point2) {
        MethodTrace.enter(1798);
        // The int coordinates are subtracted first and the difference then widened to double,
        // giving the Euclidean distance.
        double x = point1.x - point2.x;
        double y = point1.y - point2.y;
        double distance = Math.sqrt(x * x + y * y);
        MethodTrace.exit(1798);
        return distance;
    }

    public static double getDistanceBetween(PointF point1, PointF point2) {
        MethodTrace.enter(1801);
        double x = point1.x - point2.x;
        double y = point1.y - point2.y;
        double distance = Math.sqrt(x * x + y * y);
        MethodTrace.exit(1801);
        return distance;
    }

    /**
     * Same Euclidean distance as the Point overloads, taken from raw coordinates.
     */
    public static double getDistanceBetween(float x1, float y1, float x2, float y2) {
        MethodTrace.enter(1803);
        double x = x1 - x2;
        double y = y1 - y2;
        double distance = Math.sqrt(x * x + y * y);
        MethodTrace.exit(1803);
        return distance;
    }

    public static String getSizeStringFromBit(long bitSize) {
        MethodTrace.enter(1805);
        // Uses two decimal places by default.
        String result = getSizeStringFromBit(bitSize, 2);
        MethodTrace.exit(1805);
        return result;
    }

    public static String getSizeStringFromByte(long byteSize) {
        MethodTrace.enter(1808);
        String result = getSizeStringFromByte(byteSize, 2);
        MethodTrace.exit(1808);
        return result;
    }

    public static String getSizeStringFromBit(long bitValue, int accuracy) {
        MethodTrace.enter(1790);
        // Passing true makes formatSizeString divide by 8 first, converting bits to bytes.
        String result = formatSizeString(true, bitValue, accuracy);
        MethodTrace.exit(1790);
        return result;
    }

    public static String getSizeStringFromByte(long byteValue, int accuracy) {
        MethodTrace.enter(1788);
        String result = formatSizeString(false, byteValue, accuracy);
        MethodTrace.exit(1788);
        return result;
    }

    public static String getSizeStringFromBytes(double byteValue) {
        MethodTrace.enter(1744);

        ByteFormatInfoBean infoBean = buildFormatInfo(byteValue);

        // The template at formatIndex is filled with the decimal count to yield a printf format,
        // which is then applied to the scaled size.
        String preciseFormat = String.format(Locale.getDefault(), ByteSizeConstants.SIZE_FORMAT[Math.min(infoBean.getFormatIndex(), ByteSizeConstants.SIZE_FORMAT.length)],
                infoBean.getPreciseIndex());
        String result = String.format(Locale.getDefault(), preciseFormat, infoBean.getAdjustedSize());
        MethodTrace.exit(1744);
        return result;
    }

    public static String getSizeStringFromMB(double byteValue) {
        MethodTrace.enter(1772);

        int index;
        double adjustedValue;
        // Three ranges pick the template: below 1024 the value is used as is and anything below
        // 0.1 is shown as 0, below 1024 squared it is divided by 1024, above that by 1024 squared;
        // every branch shows one decimal place.
        if (byteValue < 1024) {
            index = 1;
            adjustedValue = (byteValue < 0.1 ? 0 : byteValue);
        } else if (byteValue < 1024 * 1024) {
            index = 2;
            adjustedValue = byteValue / 1024.0;
        } else {
            index = 3;
            adjustedValue = byteValue / (1024.0 * 1024.0);
        }
        String preciseFormat = String.format(Locale.getDefault(), ByteSizeConstants.SIZE_FORMAT[index],
                1);
        String result = String.format(Locale.getDefault(), preciseFormat, adjustedValue);
        MethodTrace.exit(1772);
        return result;
    }

    public static Pair<String, String> getSizeStringPairFromBytes(double byteValue) {
        MethodTrace.enter(1752);

        ByteFormatInfoBean infoBean = buildFormatInfo(byteValue);

        // Builds the format from the decimal count, e.g. precision 1 gives "%.1f", so 1.5 GB
        // yields the pair "1.5" and the unit at index 2.
        String sizeString = String.format(Locale.getDefault(), "%%.%df", infoBean.getPreciseIndex());
        sizeString = String.format(Locale.getDefault(), sizeString, infoBean.getAdjustedSize());
        String sizeUnit = ByteSizeConstants.SIZE_UNIT[Math.min(infoBean.getFormatIndex(), ByteSizeConstants.SIZE_FORMAT.length)];
        Pair pair = new Pair<String, String>(sizeString, sizeUnit);
        MethodTrace.exit(1752);
        return pair;
    }

    private static ByteFormatInfoBean buildFormatInfo(double byteValue) {
        MethodTrace.enter(1765);
        int formatIndex;
        int preciseIndex;
        double adjustedValue;
        // Values below 1024 squared are always shown in the first unit, scaled by 1024, with no
        // decimals.
        if (byteValue < 1024 * 1024) {
            // < MB -> KB
            formatIndex = 0;
            adjustedValue = byteValue / 1024.0;
            preciseIndex = 0;
        } else if (byteValue < 1024 * 1024 * 1024) {
            // < GB -> MB
            formatIndex = 1;
            adjustedValue = byteValue / (1024.0 * 1024.0);
            // In the second unit one decimal is kept unless the first decimal rounds to zero.
            preciseIndex = isRoundValue(adjustedValue) ? 0 : 1;
        } else if (byteValue < 1024l * 1024 * 1024 * 1024) {
            // < TB -> GB
            formatIndex = 2;
            adjustedValue = byteValue / (1024.0 * 1024.0 * 1024.0);
            // Up to two decimals: 1.5 becomes 15 when multiplied by 10, which counts as round, but
            // 1.5 itself does not, so one decimal is used; 1.25 becomes 12.5, not round, so two
            // decimals are used.
            preciseIndex = isRoundValue(doubleMultiply(adjustedValue, 10)) ?
                    (isRoundValue(adjustedValue) ? 0 : 1) : 2;
        } else {
            // -> TB
            formatIndex = 3;
            adjustedValue = byteValue / (1024.0 * 1024.0 * 1024.0 *1024.0);
            preciseIndex = isRoundValue(doubleMultiply(adjustedValue, 10)) ?
                    (isRoundValue(adjustedValue) ? 0 : 1) : 2;
        }

        ByteFormatInfoBean infoBean = new ByteFormatInfoBean(adjustedValue, preciseIndex, formatIndex);
        MethodTrace.exit(1765);
        return infoBean;
    }

    private static boolean isRoundValue(double value) {
        MethodTrace.enter(1775);
        // True when the value is whole or its first decimal rounds to zero: 2.04 becomes 20.4,
        // rounds to 20, and 20 % 10 is 0; 2.05 gives 21 and is false.
        boolean isRound = (value == (long) value)
                || (Math.round(doubleMultiply(value, 10)) % 10 == 0);
        MethodTrace.exit(1775);
        return isRound;
    }

    public static String intToIp(int address) {
        MethodTrace.enter(1813);
        String ip = (address & 0xFF) + "." + ((address >> 8) & 0xFF) + "." + ((address >> 16) & 0xFF) + "." + (address >> 24 & 0xFF);
        MethodTrace.exit(1813);
        return ip;
    }

    public static boolean isNumber(String str) {
        MethodTrace.enter(1821);
        // Accepts digits with an optional fractional part after a single dot; signs, exponents and
        // a leading or trailing dot do not match.
        boolean isNumber = str.matches("^\\d+(\\.\\d+)?$");
        MethodTrace.exit(1821);
        return isNumber;
    }

    public static boolean isNumberString(String str) {
        MethodTrace.enter(1819);
        // Only an unbroken run of ASCII or Unicode digits matches; an empty string does not.
        boolean isNumberString = str.matches("\\d+");
        MethodTrace.exit(1819);
        return isNumberString;
    }

    public static int[] listToArrayInt(ArrayList<Integer> numbers) {
        MethodTrace.enter(1729);
        // Copies in list order, unboxing each element.
        int[] intArr = new int[numbers.size()];
        for (int i = 0; i < intArr.length; i++) {
            intArr[i] = numbers.get(i);
        }
        MethodTrace.exit(1729);
        return intArr;
    }

    public static long[] listToArrayLong(ArrayList<Long> numbers) {
        MethodTrace.enter(1735);
        long[] longArr = new long[numbers.size()];
        for (int i = 0; i < longArr.length; i++) {
            longArr[i] = numbers.get(i);
        }
        MethodTrace.exit(1735);
        return longArr;
    }

    public static String[] listToArrayString(ArrayList<String> strings) {
        MethodTrace.enter(1739);
        String[] strArr = new String[strings.size()];
        for (int i = 0; i < strArr.length; i++) {
            strArr[i] = strings.get(i);
        }
        MethodTrace.exit(1739);
        return strArr;
    }

    public static String longToMAC(long address, String split) {
        MethodTrace.enter(1815);
        String mac = "";
        // Writes the six low bytes, most significant first, each as two lowercase hex digits
        // joined by split, e.g. 0x001A2B3C4D5E with ":" gives "00:1a:2b:3c:4d:5e"; higher bits are
        // ignored.
        mac += String.format("%02x", ((address >> 8 * 5) & 0xFF)) + split;
        mac += String.format("%02x", ((address >> 8 * 4) & 0xFF)) + split;
        mac += String.format("%02x", ((address >> 8 * 3) & 0xFF)) + split;
        mac += String.format("%02x", ((address >> 8 * 2) & 0xFF)) + split;
        mac += String.format("%02x", ((address >> 8 * 1) & 0xFF)) + split;
        mac += String.format("%02x", ((address) & 0xFF));
        MethodTrace.exit(1815);
        return mac;
    }

    public static long macToLong(String mac, String split) {
        MethodTrace.enter(1818);
        // split is a regular expression, and the limit of 6 keeps any text past the fifth
        // separator in the last part.
        String parts[] = Pattern.compile(split).split(mac, 6);
        long macAddress = 0;
        for (String part : parts) {
            // Each part is parsed as hex and shifted in from the right, so the first part ends up
            // as the most significant byte; a part that is not hex throws NumberFormatException
            // from Integer.valueOf.
            macAddress = (macAddress << 8) + Integer.valueOf(part, 16);
        }
        MethodTrace.exit(1818);
        return macAddress;
    }

    public static double stringToDouble(String value) {
        MethodTrace.enter(1827);
        double doubleValue = 0;
        try {
            doubleValue = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.exit(1827);
        return doubleValue;
    }

    public static float stringToFloat(String value) {
        MethodTrace.enter(1826);
        float floatValue = 0;
        try {
            floatValue = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.exit(1826);
        return floatValue;
    }

    public static int stringToInt(String value) {
        MethodTrace.enter(1823);
        int intValue = 0;
        try {
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.exit(1823);
        return intValue;
    }

    public static long stringToLong(String value) {
        MethodTrace.enter(1824);
        long longValue = stringToLong(value, RADIX_DEFAULT);
        MethodTrace.exit(1824);
        return longValue;
    }

    public static long stringToLong(String value, int radix) {
        MethodTrace.enter(1825);
        long longValue = 0;
        try {
            // radix must be one Long.parseLong accepts, e.g. "ff" with radix 16 gives 255.
            longValue = Long.parseLong(value, radix);
        } catch (NumberFormatException e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.exit(1825);
        return longValue;
    }

    /**
     * editable to string
     *
     * @param editable editable
     * @return string
     */
    public static String editableToString(Editable editable) {
        MethodTrace.enter(1828);
        String result;
        // A null editable yields an empty string rather than null.
        if (editable != null) {
            result = editable.toString();
        } else {
            result = "";
        }
        MethodTrace.exit(1828);
        return result;
    }

    /**
     * Immutable result of buildFormatInfo: the size scaled to the chosen unit, the decimal count,
     * and the index into the size format and unit tables.
     */
    public static class ByteFormatInfoBean {
        private double adjustedSize;
        private int preciseIndex;
        private int formatIndex;

        public ByteFormatInfoBean(double adjustedSize, int preciseIndex, int formatIndex) {
            MethodTrace.enter(1611);
            this.adjustedSize = adjustedSize;
            this.preciseIndex = preciseIndex;
            this.formatIndex = formatIndex;
            MethodTrace.exit(1611);
        }

        public double getAdjustedSize() {
            return adjustedSize;
        }

        public int getFormatIndex() {
            return formatIndex;
        }

        public int getPreciseIndex() {
            return preciseIndex;
        }
    }

    private static String formatSizeString(boolean isBit, long byteValue, int accuracy) {
        MethodTrace.enter(1795);
        // A starting shift of 3 divides by 8, so a bit count is measured in bytes.
        int totalShift = 0;
        if (isBit) {
            totalShift += 3;
        }
        int index = 0;
        while (true) {
            // Each pass tests whether the value still holds at least 1024 units at the current
            // shift: 5,000,000 bytes move to shift 10, then to shift 20, then stop because 4882
            // shifted right by 20 is 0.
            long shiftedValue = byteValue >> 10;
            long checkNumber = shiftedValue >> totalShift;
            // The index stops at the last template so it never runs past the table; a negative
            // value never passes the check and stays at index 0.
            if (checkNumber >= 1 && index < ByteSizeConstants.SIZE_FORMAT_WITH_B.length - 1) {
                totalShift += 10;
                index++;
            } else {
                break;
            }
        }
        String preciseFormat = String.format(Locale.getDefault(), ByteSizeConstants.SIZE_FORMAT_WITH_B[index], accuracy);
        // Divides by 2 raised to totalShift in float, e.g. 5,000,000 bytes over 1048576 is about
        // 4.77 with two decimals.
        String result = String.format(Locale.getDefault(), preciseFormat, (float)byteValue / (1L << totalShift));
        MethodTrace.exit(1795);
        return result;
    }
}
