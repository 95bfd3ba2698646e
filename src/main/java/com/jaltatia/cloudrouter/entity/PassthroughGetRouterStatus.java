package com.jaltatia.cloudrouter.entity;

/**
 * Pairs an integer error code with a PassthroughGetRouterRequest status.
 */
public class PassthroughGetRouterStatus {
    public int error_code;
    public PassthroughGetRouterRequest router_request;
}
