package base.cloud.common.event;

/** A plugin action that cannot run: the error code and the message to show. */
public class PluginErrorEvent {
    public final int errorCode;
    public final String message;

    public PluginErrorEvent(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
