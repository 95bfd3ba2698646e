/*
 * Contract for a GL video renderer. It builds a shader program and textures from decoded frames or
 * frame groups, then draws. It also handles touch, double-click and pinch input for zoom, cruise
 * and transitions, exchanges display parameters as raw bytes, and reads rendered pixels back into
 * a bitmap or JPEG file.
 */
package com.jaltatia.media.rendercomponent.video;

import android.graphics.Bitmap;

import com.jaltatia.applibs.util.TPByteArray;
import com.jaltatia.media.common.PlayerGLBoxInfo;
import com.jaltatia.media.jni.AbstractDisplayInfo;
import com.jaltatia.media.jni.JNIShaderBuildOption;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.jni.TPAVFrameGroup;

import java.util.ArrayList;

public interface GLProgram {
    /**
     * Status codes whose names tie them to drawFrame results. Values 1 to 3 name an animation that
     * is still running.
     */
    int TPPLAYER_GL_DRAW_FRAME_EC_INVALID = -1;
    int TPPLAYER_GL_DRAW_FRAME_EC_OK = 0;
    int TPPLAYER_GL_DRAW_FRAME_EC_TRANSITION_ANIMATION = 1;
    int TPPLAYER_GL_DRAW_FRAME_EC_CRUISE = 2;
    int TPPLAYER_GL_DRAW_FRAME_EC_INERTIA = 3;

    int setRect(float x, float y, float w, float h);

    void buildProgram();

    void buildProgram(JNIShaderBuildOption option);

    void buildProgram(JNIShaderBuildOption option, TPByteArray displayParams);

    void buildTextures(TPAVFrame frame);

    void buildTextures(TPAVFrameGroup group);

    /**
     * Lets callers check whether buildTextures has already produced textures.
     */
    boolean hasTextureBuilt();

    int drawFrame();

    void setScreenSize(int screenWidth, int screenHeight);

    void setScaleMode(int scaleMode, float densityX, float densityY);

    int singleTouch(int type, float x, float y, long time);

    int singleTouch(int type, float x, float y);

    boolean isInVideoArea(float x, float y);

    double getZoomMultiple(float x, float y);

    int doubleClick(float x, float y, int isDoubleClick);

    int doubleClick(float x, float y);

    int doubleTouch(int distance, float x, float y, float dx, float dy);

    int cancelZoom();

    boolean isInTransition();

    void cancelTransition();

    void setBoxInfos(ArrayList<PlayerGLBoxInfo> boxInfos);

    /**
     * getDisplayParamsLength reports the size of the byte block that this method fills and that
     * setDisplayInfo(TPByteArray) reads.
     */
    int getDisplayParams(TPByteArray displayParams);

    void setDisplayInfo(AbstractDisplayInfo displayInfo);

    void setDisplayInfo(TPByteArray displayParams);

    int getDisplayParamsLength();

    void setCruise(int cruiseMode);

    void setBackgroundColor(int rgb);

    /**
     * Both readback methods return false when the pixels could not be read or written.
     */
    boolean readPixelsRGBA8888(int x, int y, int w, int h, Bitmap bmp);

    boolean readPixels2JpgFile(int srcX, int srcY, int width, int height, String filePath, boolean enableConcurrentThread);
}
