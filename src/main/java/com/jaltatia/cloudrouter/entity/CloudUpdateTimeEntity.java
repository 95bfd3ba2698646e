/*
 * Holds a single integer update time value.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudUpdateTimeEntity {

    public int updateTime;
}
