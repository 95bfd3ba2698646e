package playres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class HighlightViewIds {
    public static final int emptyIv = R.id.emptyIv;
    public static final int mentionTv = R.id.mentionTv;
    public static final int stateBtn = R.id.stateBtn;
    public static final int stateTv = R.id.stateTv;
    public static final int timeAxisContainer = R.id.timeAxisContainer;
}
