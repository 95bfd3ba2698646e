package com.jaltatia.tpdevicesettingimplmodule.bean;

import json.JsonKeyName;

/**
 * Custom audio entry, mapped by JSON key to id and name; the id cannot change after construction.
 */
public class UserDefineAudioBean {
    @JsonKeyName("id")
    private final int mAudioID;

    @JsonKeyName("name")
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
