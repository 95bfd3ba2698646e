/*
 * Holds vertical and horizontal mirror flags for rendering; updateParameter copies another
 * instance's flags in and reports whether either one changed.
 */
package com.jaltatia.media.common;

public class MirrorParameter {

    public boolean verticalValue;
    public boolean horizontalValue;

    public MirrorParameter(){
        verticalValue = false;
        horizontalValue = false;
    }

    public MirrorParameter(boolean vertical, boolean horizontal){
        verticalValue = vertical;
        horizontalValue = horizontal;
    }

    /**
     * 作用：修改渲染镜像模式，返回本次修改是否有效
     * @param mirrorParameter 本次修改的渲染镜像模式参数
     * @return 本次修改是否有效
     */
    public boolean updateParameter(MirrorParameter mirrorParameter){

        // Example: current flags (false, true) updated with (false, false) return true; the same
        // update repeated returns false.
        boolean isNeedUpdate = verticalValue != mirrorParameter.verticalValue ||
                horizontalValue != mirrorParameter.horizontalValue ? true : false;

        verticalValue = mirrorParameter.verticalValue;
        horizontalValue = mirrorParameter.horizontalValue;

        return isNeedUpdate;
    }
}
