package base.cloud.common.event;

import android.os.Handler;

import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;

/**
 * Published for a request to the router that failed: MODE_0 when the request itself could not be
 * sent (its data, the screen's handler and reply code), MODE_1 for an answer whose error code
 * needs the app-wide handling.
 */
public class DutResponseEvent {
    public enum Mode { MODE_0, MODE_1, MODE_2, MODE_3 }

    private final Mode mode;
    private final int errorCode;

    public DutResponseEvent(String data, Handler handler, int msgID) {
        this.mode = Mode.MODE_0;
        this.errorCode = 0;
    }

    public DutResponseEvent(ErrorCodeRsp rsp) {
        this.mode = Mode.MODE_1;
        this.errorCode = rsp.error_code;
    }

    public Mode getMode() {
        return mode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /*
     * MODE_2 (a message to show) and MODE_3 (a dialog to confirm, whose lock the waiting request
     * thread holds) are handled by the plugin screens; no request of this app sends them, so
     * these stay empty.
     */
    private String message;
    private String dialogTitle;
    private String dialogMessage;
    private final Object lock = new Object();

    public String getMessage() {
        return message;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public Object getLock() {
        return lock;
    }
}
