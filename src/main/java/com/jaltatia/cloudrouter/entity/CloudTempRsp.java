/*
 * A generic response pairing an error code with a result of type T.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudTempRsp<T> {
    public int error_code;
    public T result;

}
