/*
 * Wraps the nas configuration under the nas key for parsing.
 */
package com.jaltatia.cloudrouter.entity;

public class FilessGetConfigResult {

    public FilessGetConfigNas nas;
}
