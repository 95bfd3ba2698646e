/*
 * Functional interface receiving an int code and a String message.
 */
package account;

public interface IntStringCallback {
    void accept(int code, String message);
}
