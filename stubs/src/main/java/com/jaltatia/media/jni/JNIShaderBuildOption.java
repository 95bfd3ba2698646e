// Stand-in for the shader build options of the native renderer (libTPPlayer's GL program): the
// values the renderer would build its shaders from, held as given.
package com.jaltatia.media.jni;

public class JNIShaderBuildOption {
    public final boolean verticalMirror;
    public final boolean horizontalMirror;
    public final boolean hazerm;
    public final boolean dewarping;
    public final long dewarpParameterPointer;
    public final int displayMode;
    public final int rotateType;
    public final boolean privacy;

    public JNIShaderBuildOption(boolean verticalMirror, boolean horizontalMirror, boolean hazerm, boolean dewarping,
                                long dewarpParameterPointer, int displayMode, int rotateType, boolean privacy) {
        this.verticalMirror = verticalMirror;
        this.horizontalMirror = horizontalMirror;
        this.hazerm = hazerm;
        this.dewarping = dewarping;
        this.dewarpParameterPointer = dewarpParameterPointer;
        this.displayMode = displayMode;
        this.rotateType = rotateType;
        this.privacy = privacy;
    }
}
