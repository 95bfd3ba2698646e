/*
 * Holds guests as a list of string-keyed maps of guest entities.
 */
package com.jaltatia.cloudrouter.entity;

import java.util.List;
import java.util.Map;

public class GuestNetworkEntity {
    public List<Map<String, GuestEntity>> guest;
}
