/*
 * Holds an error code and an integer wait time.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudUpdateTimeRespon {
    public int error_code;
    public int wait_time;

}
