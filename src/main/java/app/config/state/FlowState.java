/*
 * Contract for a flow recorder that reports a code and message.
 */
package app.config.state;

public interface FlowState {

    void flush(int code, String message);

    void start();

    void clearCount();

    void reset();

    void report(int code, String message);
}
