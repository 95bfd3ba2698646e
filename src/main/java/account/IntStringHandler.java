package account;

/**
 * Functional interface that handles an int code with a String message.
 */
public interface IntStringHandler {
    void handle(int code, String message);
}
