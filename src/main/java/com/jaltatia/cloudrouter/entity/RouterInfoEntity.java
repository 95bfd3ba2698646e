/*
 * Device description strings: model, name, domain, hardware and software versions with revision
 * parts, firmware description, language, vendor id and zone code. It also has one int field,
 * enable_dns.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterInfoEntity
{
  public String device_info;
  public String device_model;
  public String device_name;
  public String domain_name;
  public int enable_dns;
  public String fw_description;
  public String hw_version;
  public String language;
  public String sw_version;
  public String sys_software_revision;
  public String sys_software_revision_minor;
  public String vendor_id;
  public String zone_code;
}
