/*
 * Groups one optional object per router module. ModuleSpecEntity.supportFeature only checks each
 * field for null. A non-null entry means the module is supported, whatever its depends list holds,
 * and a null entry means it is not. That is why hyfi can use a class with no fields.
 */
package com.jaltatia.cloudrouter.entity;

public class ModuleListEntity {
    public ModuleListCloudEntity cloud;
    public ModuleListEptManageEntity ept_manage;
    public ModuleListPluginManageEntity plugin_manage;
    public ModuleListWanConfigEntity wan_config;
    public ModuleListLanConfigEntity lan_config;
    public ModuleListMacConfigEntity mac_config;
    public ModuleListDhcpServerEntity dhcp_server;
    public ModuleListWlan2GEntity wlan_2g;
    public ModuleListWlan5GEntity wlan_5g;
    public ModuleListTimeConfigEntity time_config;
    public ModuleListSoftwareUpgradeEntity software_upgrade;
    public ModuleListRestoreFactoryEntity restore_factory;
    public ModuleListBAREntity backup_and_restore;
    public ModuleListRebootEntity reboot;
    public ModuleListModifyPasswordEntity modify_password;
    public ModuleListSystemLogEntity system_log;
    public ModuleListNasEntity nas;
    public ModuleListHyfiEntity hyfi;
}
