/*
 * Pairs an error code with a result that holds a firmware list.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudGetFwListRsp {

    public int error_code;
    public FwListEntity result;
}
