/*
 * Holds one face-detection outcome, set once by the constructor and read through getters: a face
 * count, a face image byte array with its width and height, and a boolean flag.
 */
package com.jaltatia.filelistplaybackimpl.util;

public class FaceDetectResult {
    private final byte[] mFaceImg;
    private final int mFaceImgWidth;
    private final int mFaceImgHeight;
    private final int mFaceNum;
    private final boolean mIsCorrect;

    public FaceDetectResult(int faceNum, byte[] faceImg, int faceImgWidth, int faceImgHeight, boolean isCorrect) {
        this.mFaceNum = faceNum;
        // The array is stored by reference without a copy, so getFaceImg returns this same array
        // and writes to it are seen by anyone else holding it.
        this.mFaceImg = faceImg;
        this.mFaceImgHeight = faceImgHeight;
        this.mFaceImgWidth = faceImgWidth;
        this.mIsCorrect = isCorrect;
    }

    public byte[] getFaceImg() {
        return mFaceImg;
    }

    public int getFaceImgHeight() {
        return mFaceImgHeight;
    }

    public int getFaceImgWidth() {
        return mFaceImgWidth;
    }

    public int getFaceNum() {
        return mFaceNum;
    }

    public boolean getIsCorrect() {
        return mIsCorrect;
    }
}
