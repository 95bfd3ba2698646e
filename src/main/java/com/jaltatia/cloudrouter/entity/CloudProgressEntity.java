/*
 * Holds an integer status and an integer progress value.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudProgressEntity {

    public int status;
    public int progress;

}
