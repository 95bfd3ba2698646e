package app.torbetix;

import app.video.event.DrawableRes;
import com.jaltatia.media.TPTextureGLRenderView;

/**
 * Forwards each frame swap from a render view to TorbeTix, tagged with the view's index.
 */
public final class TextureRenderListener implements TPTextureGLRenderView.OnSwapFrameListener {
    public final TPTextureGLRenderView renderView;
    public final int viewIndex;

    /**
     * owner is accepted but not stored; only the view and its index are kept.
     */
    public TextureRenderListener(DrawableRes owner, TPTextureGLRenderView renderView, int viewIndex) {
        this.renderView = renderView;
        this.viewIndex = viewIndex;
    }

    @Override
    public final void onSwapFrame() {
        TorbeTix.onRenderViewSwapFrame(null, this.renderView, this.viewIndex);
    }
}
