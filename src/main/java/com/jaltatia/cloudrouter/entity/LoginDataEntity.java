/*
 * Holds three public integers with no behaviour; other code reads and writes them directly.
 */
package com.jaltatia.cloudrouter.entity;

public class LoginDataEntity {

    public int code;
    public int group;

    public int time;

}
