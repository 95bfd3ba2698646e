// Stand-in for the native OpenGL video program of the media library (libTPPlayer): a renderer,
// which is not rebuilt. It takes every call and draws nothing: no texture is built, touches and
// zooms change nothing, and no pixels can be read back.
package com.jaltatia.media.jni;

import android.graphics.Bitmap;

import com.jaltatia.applibs.util.TPByteArray;
import com.jaltatia.media.common.PlayerGLBoxInfo;
import com.jaltatia.media.rendercomponent.video.GLProgram;

import java.util.ArrayList;

/**
 * Keeps nothing but the program type it is built with: the two listeners handed in are dropped, so
 * neither listener interface is ever called; the static clearColor and setViewPort ignore their
 * arguments; the stitch calls answer -1, drawFrame answers TPPLAYER_GL_DRAW_FRAME_EC_INVALID, and
 * getZoomMultiple stays at 1.0 wherever the touch is.
 */
public class JNIGLProgram implements GLProgram {

    /** Told where the video's window plane lies after a move or zoom. */
    public interface OnWinPlaneParamsUpdateListener {
        void onWinPlaneParamsUpdate(float a, float b, float c, float d);
    }

    /** Told the vertex translation and scale after a move or zoom. */
    public interface VertexCoordinatesUpdateListener {
        void onVertexCoordinatesUpdate(float transX, float transY, float scaleX, float scaleY);
    }

    private final int mProgramType;

    public JNIGLProgram(int programType) {
        mProgramType = programType;
    }

    public static void clearColor(int rgb) {
    }

    public static void setViewPort(int x, int y, int width, int height) {
    }

    public void deInit(boolean keepContext) {
    }

    public void rebuildStitchShader() {
    }

    /** No stitching engine is here: -1, not set up. */
    public int initStitch(String stitchMapKey) {
        return -1;
    }

    public int updateStitchMap(String stitchMapKey) {
        return -1;
    }

    public void setOnWinPlaneParamUpdateListener(OnWinPlaneParamsUpdateListener listener) {
    }

    public void setVertexCoordinatesUpdateListener(VertexCoordinatesUpdateListener listener) {
    }

    @Override
    public int setRect(float x, float y, float w, float h) {
        return 0;
    }

    @Override
    public void buildProgram() {
    }

    @Override
    public void buildProgram(JNIShaderBuildOption option) {
    }

    @Override
    public void buildProgram(JNIShaderBuildOption option, TPByteArray option2) {
    }

    @Override
    public void buildTextures(TPAVFrame frame) {
    }

    @Override
    public void buildTextures(TPAVFrameGroup group) {
    }

    @Override
    public boolean hasTextureBuilt() {
        return false;
    }

    @Override
    public int drawFrame() {
        return TPPLAYER_GL_DRAW_FRAME_EC_INVALID;
    }

    @Override
    public void setScreenSize(int screenWidth, int screenHeight) {
    }

    @Override
    public void setScaleMode(int scaleMode, float densityX, float densityY) {
    }

    @Override
    public int singleTouch(int type, float x, float y, long time) {
        return 0;
    }

    @Override
    public int singleTouch(int type, float x, float y) {
        return 0;
    }

    @Override
    public boolean isInVideoArea(float x, float y) {
        return false;
    }

    @Override
    public double getZoomMultiple(float x, float y) {
        return 1.0;
    }

    @Override
    public int doubleClick(float x, float y, int isDoubleClick) {
        return 0;
    }

    @Override
    public int doubleClick(float x, float y) {
        return 0;
    }

    @Override
    public int doubleTouch(int distance, float x, float y, float dx, float dy) {
        return 0;
    }

    @Override
    public int cancelZoom() {
        return 0;
    }

    @Override
    public boolean isInTransition() {
        return false;
    }

    @Override
    public void cancelTransition() {
    }

    @Override
    public void setBoxInfos(ArrayList<PlayerGLBoxInfo> boxInfos) {
    }

    @Override
    public int getDisplayParams(TPByteArray displayParams) {
        return 0;
    }

    @Override
    public void setDisplayInfo(AbstractDisplayInfo displayInfo) {
    }

    @Override
    public void setDisplayInfo(TPByteArray displayParams) {
    }

    @Override
    public int getDisplayParamsLength() {
        return 0;
    }

    @Override
    public void setCruise(int cruiseMode) {
    }

    @Override
    public void setBackgroundColor(int rgb) {
    }

    @Override
    public boolean readPixelsRGBA8888(int x, int y, int w, int h, Bitmap bmp) {
        return false;
    }

    @Override
    public boolean readPixels2JpgFile(int srcX, int srcY, int width, int height, String filePath,
                                      boolean enableConcurrentThread) {
        return false;
    }
}
