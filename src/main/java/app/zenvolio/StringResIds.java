/*
 * Holds one fixed integer ID and invitationRes, read from another R menu class.
 */
package app.zenvolio;

public final class StringResIds {

    public static final int stringA;

    static {
        stringA = 2131558400;
    }
    public static final int invitationRes = com.jaltatia.ipc.R.menu.invitationRes;
}
