/*
 * Holds a list of plugin entities together with an integer count.
 */
package com.jaltatia.cloudrouter.entity;

import java.util.List;

public class CloudGetPluginsListResult {
    public List<CloudGetPluginsEntity> list ;
    public int num;
}
