/*
 * Pairs an audio clip's numeric id with its display name. Gson maps them to the JSON keys id and
 * name, and only the name can change after construction.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import com.google.gson.annotations.SerializedName;

public class UserDefineAudioBean {
    @SerializedName("id")
    private final int mAudioID;

    @SerializedName("name")
    private String mAudioName;

    public UserDefineAudioBean(int id, String name) {
        mAudioID = id;
        mAudioName = name;
    }

    public int getAudioID() {
        return mAudioID;
    }

    public String getAudioName() {
        return mAudioName;
    }

    public void setAudioName(String audioName) {
        mAudioName = audioName;
    }
}
