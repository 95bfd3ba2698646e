package app.zenvolio;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class PopupViewIds {
    public static final int messageView = R.id.messageView;
}
