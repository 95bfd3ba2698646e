/*
 * Pairs an error code with a result that holds a token.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudLoginRsp {
    public int error_code;
    public CloudTokenEntity result;
}
