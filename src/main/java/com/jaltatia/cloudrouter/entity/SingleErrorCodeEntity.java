/*
 * Wraps one error code, which must be given at construction.
 */
package com.jaltatia.cloudrouter.entity;

public class SingleErrorCodeEntity {
    public int error_code; //表示错误码

    public SingleErrorCodeEntity(int error_code) {
        this.error_code = error_code;
    }
}
