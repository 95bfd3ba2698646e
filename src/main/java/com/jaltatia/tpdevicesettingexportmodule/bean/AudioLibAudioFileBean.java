/*
 * Mutable holder for one audio library entry: a classification code, a directory number, an audio
 * ID string and a display name, stored as given with no checks in the constructor or setters.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean;

public class AudioLibAudioFileBean {

    private int mClassification;    //0: none, 1: device preset & app preset, 2: cloud
    private int mDir;
    /**
     * AudioRingtoneAdjustBean.getAdjustBean parses this as a decimal integer and takes the bits
     * above the low 12 as the ringtone type. The name is copied along with it.
     */
    private String mAudioID;
    private String mName;

    /**
     * Values for mClassification, as the comment on that field lists.
     */
    public static final int LIB_AUDIO_CLASSIFICATION_NONE = 0;
    public static final int LIB_AUDIO_CLASSIFICATION_APP_OR_DEV = 1;
    public static final int LIB_AUDIO_CLASSIFICATION_CLOUD = 2;

    public AudioLibAudioFileBean(int classification, int dir , String audioID, String name) {
        mClassification = classification;
        mDir = dir;
        mAudioID = audioID;
        mName = name;
    }

    public String getAudioID() {
        return mAudioID;
    }

    public int getClassification() {
        return mClassification;
    }

    public int getDir() {
        return mDir;
    }

    public String getName() {
        return mName;
    }

    public void setAudioID(String audioID) {
        mAudioID = audioID;
    }

    public void setClassification(int classification) {
        mClassification = classification;
    }

    public void setDir(int dir) {
        mDir = dir;
    }

    public void setName(String name) {
        mName = name;
    }
}
