/*
 * A HashMap from string keys to any object, with no added behaviour.
 */
package com.jaltatia.cloudrouter.entity;

import java.util.HashMap;

public class CloudRequstHashMap extends HashMap<String, Object> {
}
