/*
 * Wraps the security settings under the security_1 key for parsing.
 */
package com.jaltatia.cloudrouter.entity;

public class FilessGetConfigNas {

    public FilessGetConfigSecurity security_1;
}
