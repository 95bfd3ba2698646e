/*
 * Stores a camera motor's capabilities: whether scan tours, multi-point tours and panorama are
 * supported, plus panorama settings such as picture count, overlap percentage, a horizontal
 * coordinate range and two distortion-correction coefficients. All values arrive through the
 * single constructor, and nothing in this class changes them afterwards. Getters expose the
 * numeric values, and toString prints every field for logging.
 */
package com.jaltatia.tpplayexport.bean;

import tracelog.MethodTrace;

public class IPCMotorCapabilityBean {

    /**
     * The three support flags have no getters here, so outside this class they are reachable only
     * as package-level fields or through toString.
     */
    boolean mIsSupportScanTour;
    boolean mIsSupportMultiPointTour;
    boolean mIsSupportPanorama;
    int mPictureNum;
    double mOverlapWidthPercent;
    int mPanoramaXCoordStart;
    int mPanoramaXCoordEnd;
    double mDistortionCorrectionK1;
    double mDistortionCorrectionK2;
    public IPCMotorCapabilityBean(boolean isSupportScanTour, boolean isSupportMultiPointTour, boolean isSupportPanorama, int pictureNum,
                                  double overlapWidthPercent, int panoramaXCoordStart, int panoramaXCoordEnd,
                                  double distortionCorrectionK1, double distortionCorrectionK2) {
        mIsSupportScanTour = isSupportScanTour;
        mIsSupportMultiPointTour = isSupportMultiPointTour;
        mIsSupportPanorama = isSupportPanorama;
        mPictureNum = pictureNum;
        mOverlapWidthPercent = overlapWidthPercent;
        mPanoramaXCoordStart = panoramaXCoordStart;
        mPanoramaXCoordEnd = panoramaXCoordEnd;
        mDistortionCorrectionK1 = distortionCorrectionK1;
        mDistortionCorrectionK2 = distortionCorrectionK2;
    }

    public double getDistortionCorrectionK1() {
        return mDistortionCorrectionK1;
    }

    public double getDistortionCorrectionK2() {
        return mDistortionCorrectionK2;
    }

    public double getOverlapWidthPercent() {
        return mOverlapWidthPercent;
    }

    public int getPanoramaXCoordEnd() {
        return mPanoramaXCoordEnd;
    }

    public int getPanoramaXCoordStart() {
        return mPanoramaXCoordStart;
    }

    public int getPictureNum() {
        return mPictureNum;
    }

    @Override
    public String toString() {
        // Paired with the exit call below that uses the same number; any new return path needs its
        // own exit call before it.
        MethodTrace.enter(36742);
        StringBuilder sb = new StringBuilder();
        sb.append("IPCMotorCapabilityBean ");
        sb.append("{ScanTour= ");
        sb.append(mIsSupportScanTour);
        sb.append(", ");
        sb.append("MultiPointTour=");
        sb.append(mIsSupportMultiPointTour);
        sb.append(", ");
        sb.append("Panorama=");
        sb.append(mIsSupportPanorama);
        sb.append(", ");
        sb.append("PictureNumber=");
        sb.append(mPictureNum);
        sb.append(", ");

        sb.append("mOverlapWidthPercent=");
        sb.append(mOverlapWidthPercent);
        sb.append(", ");
        sb.append("mPanoramaXCoordStart=");
        sb.append(mPanoramaXCoordStart);
        sb.append(", ");

        sb.append("mPanoramaXCoordEnd=");
        sb.append(mPanoramaXCoordEnd);
        sb.append(", ");

        sb.append("mDistortionCorrectionK1=");
        sb.append(mDistortionCorrectionK1);
        sb.append(", ");

        sb.append("mDistortionCorrectionK2=");
        sb.append(mDistortionCorrectionK2);
        sb.append("}");

        // Output looks like "IPCMotorCapabilityBean {ScanTour= true, MultiPointTour=false, ...}",
        // with a space after "ScanTour=" and labels that mix short names with raw member names.
        String result = sb.toString();
        MethodTrace.exit(36742);
        return result;
    }
}
