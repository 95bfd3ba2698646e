/*
 * Declares the operations a video display offers. Frames come in singly or as groups, and playback
 * is started with a mode, size and timestamp and ended with stop. Zoom and viewport moves take
 * screen coordinates. Dewarping, mirroring, swapping, haze and fish-eye options are set through
 * their own calls. Snapshots are requested here and their results go to a listener. Display
 * parameters are exchanged as JNI byte arrays, read whole or filled and updated by index, and
 * several query methods report display, frame and idle state.
 */
package com.jaltatia.media;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.media.common.MirrorParameter;
import com.jaltatia.media.common.SmartData;
import com.jaltatia.media.common.SnapshotInfo;
import com.jaltatia.media.common.TPGLRenderer;
import com.jaltatia.media.common.TPTextureVideoView;
import com.jaltatia.media.jni.JNIDewarpParameter;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.jni.TPAVFrameGroup;

import java.util.List;

public interface VideoDisplayController {
    int cancelZoom();

    void fillDisplayParams(int index, int count, TPByteArrayJNI params);

    int getDisplayMode();

    TPByteArrayJNI getDisplayParams();

    int handleGLMessage();

    boolean hasPendingFrame();

    boolean isDisplaying();

    boolean isFrameReady();

    boolean isIdle();

    boolean isInVideoArea(float x, float y);

    int moveViewport(int index, int startX, int startY, int endX, int endY);

    void onGetDisplayParams(float x, float y, float width, float height);

    void pushFrame(TPAVFrame frame);

    void pushFrameGroup(TPAVFrameGroup frameGroup);

    void release();

    boolean reqGetBitmapOfSnapshot();

    void setBoxInfos(List<SmartData> boxInfos);

    void setCurFrameInUse(boolean inUse);

    void setDewarpParameterList(JNIDewarpParameter[] parameters);

    void setDewarping(boolean dewarping);

    void setDisplayInfo(TPByteArrayJNI displayInfo);

    void setFishEyeCruise(int cruise);

    void setGetSnapshotListener(TPTextureVideoView.GetSnapshotListener listener);

    void setHazerm(boolean hazerm);

    void setMirroring(MirrorParameter mirrorParameter);

    void setOnVideoAreaListener(TPTextureVideoView.OnVideoAreaListener listener);

    void setRenderListener(TPGLRenderer.OnRenderListener listener);

    void setSwap(boolean swap);

    void setUseGLThreadInternal(boolean useGLThreadInternal);

    int startPlayback(int mode, int width, int height, long timestamp);

    int startZoom(int mode, int x, int y);

    boolean stop();

    boolean requestSnapshot(SnapshotInfo snapshotInfo);

    void updateDisplayParams(int index, TPByteArrayJNI params);
}
