/*
 * Pairs a method string with a nested module entity.
 */
package com.jaltatia.cloudrouter.entity;

public class WebViewToAppEntity {
    public String method;
    public WebViewToAppModuleEntity app;
}
