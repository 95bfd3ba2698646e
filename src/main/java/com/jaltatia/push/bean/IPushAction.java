/*
 * Defines the broadcast action strings for the push events named in their comments: a token, a
 * pass-through message, a notification, a notification click and a command result.
 */
package com.jaltatia.push.bean;

public interface IPushAction {
    // 接收token
    public static final String RECEIVE_TOKEN = "com.jaltatia.push.ACTION_RECEIVE_TOKEN";

    // 接收透传消息
    public static final String RECEIVE_MESSAGE = "com.jaltatia.push.ACTION_RECEIVE_MESSAGE";

    // 接收通知
    public static final String RECEIVE_NOTIFICATION = "com.jaltatia.push.ACTION_RECEIVE_NOTIFICATION";

    // 用户点击通知栏
    public static final String RECEIVE_NOTIFICATION_CLICK = "com.jaltatia.push.ACTION_RECEIVE_NOTIFICATION_CLICK";

    // 接受命令执行结果
    public static final String RECEIVE_COMMAND_RESULT = "com.jaltatia.push.ACTION_RECEIVE_COMMAND_RESULT";
}
