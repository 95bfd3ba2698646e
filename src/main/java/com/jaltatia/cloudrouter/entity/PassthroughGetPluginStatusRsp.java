package com.jaltatia.cloudrouter.entity;

/**
 * Holds an integer error code and a progress value that stays an unparsed string.
 */
public class PassthroughGetPluginStatusRsp {
    public int error_code;
    public String progress;
}
