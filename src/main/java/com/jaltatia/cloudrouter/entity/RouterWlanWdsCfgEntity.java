package com.jaltatia.cloudrouter.entity;

public class RouterWlanWdsCfgEntity {
    /**
     * These values are strings, not numbers, unlike the status codes in RouterWlanWdsStatusEntity.
     */
    public String status; //OPENED-状态, ON-打开, OFF-关闭, SEEING-搜索中
}
