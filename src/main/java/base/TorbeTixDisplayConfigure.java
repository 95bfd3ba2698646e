package base;

/**
 * How a play page sizes its video: the display ratio (height over width) and the margin the player
 * asks to have added below the video.
 */
public class TorbeTixDisplayConfigure {
    private float videoDisplayRatio;
    private int additionalMargin;

    public TorbeTixDisplayConfigure(float videoDisplayRatio) {
        this(videoDisplayRatio, 0);
    }

    public TorbeTixDisplayConfigure(float videoDisplayRatio, int additionalMargin) {
        this.videoDisplayRatio = videoDisplayRatio;
        this.additionalMargin = additionalMargin;
    }

    public float getVideoDisplayRatio() {
        return videoDisplayRatio;
    }

    public int getAdditionalMargin() {
        return additionalMargin;
    }

    public void setAdditionalMargin(int additionalMargin) {
        this.additionalMargin = additionalMargin;
    }
}
