/*
 * Holds a list of host detail entities under host_info.
 */
package com.jaltatia.cloudrouter.entity;

import java.util.List;

public class HostsInfoEntity {

    public List<HostInfoDetailsEntity> host_info;
}
