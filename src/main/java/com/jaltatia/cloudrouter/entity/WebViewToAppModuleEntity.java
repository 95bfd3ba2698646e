/*
 * Holds a module name and its parameters as plain strings.
 */
package com.jaltatia.cloudrouter.entity;

public class WebViewToAppModuleEntity {
    public String module_name;
    public String module_params;
}
