/*
 * Four resource ids as literal int constants, declared out of numeric order.
 */
package app.deviceadd;

public final class ValueIds {


        public static final int valueB = 0x7f0f0003;
        public static final int valueA = 0x7f0f0000;
        public static final int valueC = 0x7f0f0004;
        public static final int valueD = 0x7f0f0005;
        
}
