package app.zenvolio;

/** Resource ids of the app, by the names the callers use. */
public final class PopupViewIds {
    public static final int messageView = com.jaltatia.ipc.R.id.messageView;
}
