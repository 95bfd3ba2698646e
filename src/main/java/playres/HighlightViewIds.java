package playres;

/** Resource ids of the app, by the names the callers use. */
public final class HighlightViewIds {
    public static final int emptyIv = com.jaltatia.ipc.R.id.emptyIv;
    public static final int mentionTv = com.jaltatia.ipc.R.id.mentionTv;
    public static final int stateBtn = com.jaltatia.ipc.R.id.stateBtn;
    public static final int stateTv = com.jaltatia.ipc.R.id.stateTv;
    public static final int timeAxisContainer = com.jaltatia.ipc.R.id.timeAxisContainer;
}
