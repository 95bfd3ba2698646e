/*
 * Three lists whose elements are maps from string keys to entries: host info beans, forbidden
 * domain rules and time limit rules.
 */
package com.jaltatia.cloudrouter.entity;

import com.jaltatia.cloudrouter.bean.RouterHostInfoBean;

import java.util.List;
import java.util.Map;

public class RouterHostsInfoEntity
{
  public List<Map<String, SiteLimitRuleItemEntity>> forbid_domain;
  public List<Map<String, RouterHostInfoBean>> host_info;
  public List<Map<String, TimeLimitRuleItemEntity>> limit_time;
}
