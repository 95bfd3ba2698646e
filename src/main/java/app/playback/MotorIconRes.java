package app.playback;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class MotorIconRes {
    public static final int down = R.drawable.down;
    public static final int downMax = R.drawable.downMax;
    public static final int left = R.drawable.left;
    public static final int leftMax = R.drawable.leftMax;
    public static final int right = R.drawable.right;
    public static final int rightMax = R.drawable.rightMax;
    public static final int up = R.drawable.up;
    public static final int upMax = R.drawable.upMax;
}
