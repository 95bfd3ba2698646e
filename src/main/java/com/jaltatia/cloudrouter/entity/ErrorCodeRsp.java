/*
 * Holds login data and an error code that stays -1 until it is set.
 */
package com.jaltatia.cloudrouter.entity;

public class ErrorCodeRsp {

    public int error_code = -1;
    public LoginDataEntity data;
}
