package com.jaltatia.cloudrouter.entity;

/**
 * Provides a three-string status shape that the cloud status holders and
 * PassthroughGetRouterStatus reuse under different keys.
 */
public class PassthroughGetRouterRequest {
    public String action_status;
    public String err_code;
    public String owner;
}
