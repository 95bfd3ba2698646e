/*
 * Holds one string resource id as a literal int constant.
 */
package app.deviceadd;

public final class StringIds {


        public static final int stringA = 0x7f1103b5;
}
