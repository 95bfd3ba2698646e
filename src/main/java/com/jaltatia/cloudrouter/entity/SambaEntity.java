/*
 * Holds a list of BlkdirEntity mount entries, null until assigned.
 */
package com.jaltatia.cloudrouter.entity;

import java.util.List;

public class SambaEntity {
    public List<BlkdirEntity> mount_info;
}
