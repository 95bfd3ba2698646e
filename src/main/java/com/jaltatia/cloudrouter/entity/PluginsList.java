/*
 * Merges plugin records from the cloud into one list of PluginInfo entries, matched by plugin_id.
 * updateCloudPluginFromList finds the matching entry, or creates one and appends it. It then calls
 * updateCloudPlugin, which picks one of five update methods by UpdateType. Each update method
 * copies a different group of entity fields into the entry, either the plain fields, the last_
 * fields, or one badge URL. After merging, fillTagFiled() sets tag and last_tag on every entry
 * from its two badge URLs. getPluginList hands out the live list, and only
 * updateCloudPluginFromList is synchronized.
 */
package com.jaltatia.cloudrouter.entity;

import java.util.ArrayList;
import java.util.List;

public class PluginsList
{
  /**
   * Filled by updateCloudPluginFromList, which appends only when no entry with the same plugin_id
   * exists; clear() empties it.
   */
  private List<PluginInfo> pluginsList = new ArrayList();
  
  public void clear()
  {
    this.pluginsList.clear();
  }
  
  /**
   * Both URL fields must be non-null here; they start as "" but the update methods overwrite them
   * with entity values. Example: excellentImgUrl "x" and goodIcoUrl "" skip the first branch and
   * give "excellent_plugin". When both URLs are empty, tag and last_tag become "".
   */
  public void fillTagFiled(PluginInfo info)
  {
    if ((info.excellentImgUrl.length() > 0) && (info.goodIcoUrl.length() > 0))
    {
      info.tag = "excellent_plugin-good_plugin";
      info.last_tag = "excellent_plugin-good_plugin";
      return;
    }
    if (info.excellentImgUrl.length() > 0)
    {
      info.tag = "excellent_plugin";
      info.last_tag = "excellent_plugin";
      return;
    }
    if (info.goodIcoUrl.length() > 0)
    {
      info.tag = "good_plugin";
      info.last_tag = "good_plugin";
      return;
    }
    info.tag = "";
    info.last_tag = "";
  }
  
  /**
   * Returns the internal list itself, so later merges show up in it and changes made by callers
   * affect this object.
   */
  public List<PluginInfo> getPluginList()
  {
    return this.pluginsList;
  }
  
  /**
   * Writes the cloud values only into the last_ fields and leaves name, version and the other
   * plain fields as they were, so the entry holds both sets side by side.
   */
  public void updateCanUpdateCloudPlugin(PluginInfo info, CloudGetPluginsEntity entity)
  {
    if ((info == null) || (entity == null)) {
      return;
    }
    info.plugin_id = entity.pluginId;
    info.last_name = entity.name;
    info.last_version = entity.version;
    info.last_size = entity.size;
    info.last_author = entity.author;
    info.last_update_log = entity.updateLog;
    info.last_webzip_url = entity.webZipForAppUrl;
    info.last_app_description = entity.descForAppUrl;
    info.last_app_icon_url = entity.icoForAppUrl;
    info.last_release_time = entity.releaseTime;
    info.can_update = "1";
    info.status = "0";
  }
  
  /**
   * A null info or entity makes every target method return without changes.
   */
  public void updateCloudPlugin(PluginInfo info, CloudGetPluginsEntity entity, UpdateType type)
  {
    switch (type)
    {
    default: 
      return;
    case CAN_UPDATE: 
      updateCanUpdateCloudPlugin(info, entity);
      return;
    case INSATLLED: 
      updateInstalledCloudPlugin(info, entity);
      return;
    case NOT_INSTALLED: 
      updateNotInstalledCloudPlugin(info, entity);
      return;
    case GOOD_PLUGIN: 
      updategoodCloudPlugin(info, entity);
      return;
    case EXCELLENT_PLUGIN: 
      updateExcellentCloudPlugin(info, entity);
      return;
    }
  }
  
  /**
   * Linear search by plugin_id; the first match is updated in place and the method returns. A null
   * entity returns before the search, so no empty entry is appended.
   */
  public synchronized void updateCloudPluginFromList(CloudGetPluginsEntity entity, UpdateType type)
  {
    if (entity == null) {
      return;
    }
    int i = 0;
    while (i < this.pluginsList.size())
    {
      // Skips null entries and entries without an id instead of throwing on them.
      if ((this.pluginsList.get(i) != null) && (this.pluginsList.get(i).plugin_id != null) && (this.pluginsList.get(i).plugin_id.equals(entity.pluginId)))
      {
        updateCloudPlugin(this.pluginsList.get(i), entity, type);
        return;
      }
      i += 1;
    }
    // No plugin with this id yet: add a new entry
    PluginInfo newInfo = new PluginInfo();
    updateCloudPlugin(newInfo, entity, type);
    this.pluginsList.add(newInfo);
  }
  
  /**
   * Sets only the id and excellentImgUrl; tag stays stale until fillTagFiled runs.
   */
  public void updateExcellentCloudPlugin(PluginInfo info, CloudGetPluginsEntity entity)
  {
    if ((info == null) || (entity == null)) {
      return;
    }
    info.plugin_id = entity.pluginId;
    info.excellentImgUrl = entity.excellentImgUrl;
  }
  
  /**
   * entity.canUpdate must be non-null. "1" copies the plain fields plus tag and property. "0"
   * copies the same values into both the plain and last_ fields, so the two sets agree. Any other
   * value copies nothing, but status is still set to "0".
   */
  public void updateInstalledCloudPlugin(PluginInfo info, CloudGetPluginsEntity entity)
  {
    if ((info == null) || (entity == null)) {
      return;
    }
    if (entity.canUpdate.equals("1"))
    {
      info.plugin_id = entity.pluginId;
      info.name = entity.name;
      info.version = entity.version;
      info.size = entity.size;
      info.author = entity.author;
      // Only this branch takes tag from the entity; fillTagFiled later replaces it based on the
      // badge URLs.
      info.tag = entity.tag;
      info.update_log = entity.updateLog;
      info.webzip_url = entity.webZipForAppUrl;
      info.app_description = entity.descForAppUrl;
      info.app_icon_url = entity.icoForAppUrl;
      info.release_time = entity.releaseTime;
      info.property = entity.property;
      info.can_update = entity.canUpdate;
    }
    else if (entity.canUpdate.equals("0"))
    {
      info.plugin_id = entity.pluginId;
      info.name = entity.name;
      info.version = entity.version;
      info.size = entity.size;
      info.author = entity.author;
      info.update_log = entity.updateLog;
      info.webzip_url = entity.webZipForAppUrl;
      info.app_description = entity.descForAppUrl;
      info.app_icon_url = entity.icoForAppUrl;
      info.release_time = entity.releaseTime;
      info.last_name = entity.name;
      info.last_version = entity.version;
      info.last_size = entity.size;
      info.last_author = entity.author;
      info.last_update_log = entity.updateLog;
      info.last_webzip_url = entity.webZipForAppUrl;
      info.last_app_description = entity.descForAppUrl;
      info.last_app_icon_url = entity.icoForAppUrl;
      info.property = entity.property;
      info.can_update = entity.canUpdate;
      info.last_release_time = entity.releaseTime;
    }
    info.status = "0";
  }
  
  /**
   * Fills only the last_ fields. It sets status "1", where the CAN_UPDATE and INSATLLED paths set
   * "0", and forces property "1" and can_update "0".
   */
  public void updateNotInstalledCloudPlugin(PluginInfo info, CloudGetPluginsEntity entity)
  {
    if ((info == null) || (entity == null)) {
      return;
    }
    info.plugin_id = entity.pluginId;
    info.last_name = entity.name;
    info.last_version = entity.version;
    info.last_size = entity.size;
    info.last_author = entity.author;
    info.last_update_log = entity.updateLog;
    info.last_webzip_url = entity.webZipForAppUrl;
    info.last_app_description = entity.descForAppUrl;
    info.last_app_icon_url = entity.icoForAppUrl;
    info.last_release_time = entity.releaseTime;
    info.property = "1";
    info.can_update = "0";
    info.status = "1";
  }
  
  /**
   * Same pattern as updateExcellentCloudPlugin, but for goodIcoUrl.
   */
  public void updategoodCloudPlugin(PluginInfo info, CloudGetPluginsEntity entity)
  {
    if ((info == null) || (entity == null)) {
      return;
    }
    info.plugin_id = entity.pluginId;
    info.goodIcoUrl = entity.goodIcoUrl;
  }
  
  /**
   * Call this after merging so tags match the latest badge URLs. The list must not hold null
   * entries.
   */
  public void fillTagFiled()
  {
    int i = 0;
    while (i < this.pluginsList.size())
    {
      fillTagFiled(this.pluginsList.get(i));
      i += 1;
    }
  }
  
  /**
   * An inner, non-static class, so new PluginInfo() needs an enclosing PluginsList, which
   * updateCloudPluginFromList supplies. Every field starts as "".
   */
  public class PluginInfo
  {
    public String can_update = "";
    public String plugin_id = "";
    public String version = "";
    public String size = "";
    public String tag = "";
    public String author = "";
    public String last_version = "";
    public String last_size = "";
    public String name = "";
    public String last_name = "";
    public String last_author = "";
    public String app_list_exist = "";
    public String release_time = "";
    public String last_release_time = "";
    public String status = "";
    public String local_webzip_url = "";
    public String web_zip_installed = "";
    public String icon_url = "";
    public String last_update_log = "";
    public String update_log = "";
    public String webzip_url = "";
    public String last_webzip_url = "";
    public String app_icon_url = "";
    public String last_app_icon_url = "";
    public String local_app_icon_url = "";
    public String description = "";
    public String app_description = "";
    public String last_app_description = "";
    public String last_tag = "";
    public String property = "";
    public String goodIcoUrl = "";
    public String excellentImgUrl = "";
    
    public PluginInfo() {}
  }
  
  /**
   * Chooses which update method updateCloudPlugin runs; a null value would throw when switched on.
   */
  public static enum UpdateType
  {
    CAN_UPDATE,  INSATLLED,  NOT_INSTALLED,  GOOD_PLUGIN,  EXCELLENT_PLUGIN;
  }
}
