package com.jaltatia.cloudrouter.entity;

public class RouterWlanWdsStatusEntity {
    /**
     * This status is an integer that parallels the string states in RouterWlanWdsCfgEntity.
     */
    public int status; //0-- idle, 1-- is seeing, 2-- ok

}
