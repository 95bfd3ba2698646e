/*
 * Wraps a RouterClientInfo under the client_info key for parsing.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudStatus {

    public RouterClientInfo client_info;
}
