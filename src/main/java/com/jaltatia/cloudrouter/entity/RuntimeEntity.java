/*
 * Holds a single integer counter and has no behaviour.
 */
package com.jaltatia.cloudrouter.entity;

public class RuntimeEntity {
    public int totalsec; //系统运行时间

}
