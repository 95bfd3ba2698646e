/*
 * Pairs an error code with a status and progress result.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudGetFwDownloadProgressRsp {

    public int error_code;
    public CloudProgressEntity result;
}
