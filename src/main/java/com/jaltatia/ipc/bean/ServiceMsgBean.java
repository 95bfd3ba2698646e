/*
 * Serializable holder for one service message: public fields filled directly or through the full
 * constructor, which also parses the extra data from a JSON string.
 */
package com.jaltatia.ipc.bean;

import com.jaltatia.gson.TPGson;

import java.io.Serializable;

public class ServiceMsgBean implements Serializable {
    public String msgId;
    public int msgType;
    public String title;
    public String content;
    public long cloudTime;
    public boolean read;
    public String actionType;
    public String miconUrl;
    /**
     * A fresh 20-slot array, which the full constructor replaces with the caller's array.
     */
    public int[] subType = new int[20];
    public String webPageUrl;
    public String deviceId;
    public int channelId;
    public ServiceMsgExtraBean extra;


    public ServiceMsgBean() {
    }

    public ServiceMsgBean(String msgId, int msgType, String title, String content, long cloudTime, boolean read, String actionType, String miconUrl, int[] subType, String webPageUrl, String deviceId, int channelId, String extra){
        this.msgId = msgId;
        this.msgType = msgType;
        this.title = title;
        this.content = content;
        this.cloudTime = cloudTime;
        this.read = read;
        this.actionType = actionType;
        this.miconUrl = miconUrl;
        this.subType = subType;
        this.webPageUrl = webPageUrl;
        this.deviceId = deviceId;
        this.channelId = channelId;
        // The extra argument is JSON text, turned into a ServiceMsgExtraBean by the project's Gson
        // wrapper rather than stored as a string.
        this.extra = TPGson.fromJson(extra, ServiceMsgExtraBean.class);
    }
}
