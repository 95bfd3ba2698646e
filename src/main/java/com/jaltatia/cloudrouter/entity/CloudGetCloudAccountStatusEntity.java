/*
 * Holds a single integer status for the cloud account.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudGetCloudAccountStatusEntity {
    public int status;
}
