package app.playback;

/** Resource ids of the app, by the names the callers use. */
public final class MotorIconRes {
    public static final int down = com.jaltatia.ipc.R.drawable.down;
    public static final int downMax = com.jaltatia.ipc.R.drawable.downMax;
    public static final int left = com.jaltatia.ipc.R.drawable.left;
    public static final int leftMax = com.jaltatia.ipc.R.drawable.leftMax;
    public static final int right = com.jaltatia.ipc.R.drawable.right;
    public static final int rightMax = com.jaltatia.ipc.R.drawable.rightMax;
    public static final int up = com.jaltatia.ipc.R.drawable.up;
    public static final int upMax = com.jaltatia.ipc.R.drawable.upMax;
}
