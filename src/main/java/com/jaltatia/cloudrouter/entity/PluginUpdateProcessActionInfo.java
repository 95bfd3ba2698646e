package com.jaltatia.cloudrouter.entity;

/**
 * Pairs a flag saying whether an update exists with a process action string. Both public fields
 * are set by the constructor, and the getters return whatever values were last assigned.
 */
public class PluginUpdateProcessActionInfo {
    public boolean mIsHaveUpdate;
    public String mProcessAction;
    public PluginUpdateProcessActionInfo(boolean isHaveUpdate, String processAction){
        this.mIsHaveUpdate = isHaveUpdate;
        this.mProcessAction = processAction;
    }
    public String getProcessAction(){
        return mProcessAction;
    }
    public boolean isHaveUpdate(){
        return mIsHaveUpdate;
    }
}
