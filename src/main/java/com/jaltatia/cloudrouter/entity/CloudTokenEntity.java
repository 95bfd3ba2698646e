/*
 * Holds a single token string returned by a login.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudTokenEntity {

    public String token;
}
