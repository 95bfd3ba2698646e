/*
 * Upgrade details as strings: version, type, release date and log, log URL, download URL and
 * location.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterUpgradeInfoEntity
{
  public String download_url;
  public String location;
  public String release_date;
  public String release_log;
  public String release_log_url;
  public String type;
  public String version;
}
