/*
 * Holds the anonymous flag, user name and password as strings.
 */
package com.jaltatia.cloudrouter.entity;

public class FilessGetConfigSecurity {

    public String anonymous;
    public String username;
    public String password;
}
