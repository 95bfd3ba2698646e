/*
 * Holds a single domain string and can be serialized.
 */
package com.jaltatia.cloudrouter.entity;

import java.io.Serializable;

public class SiteLimitRuleItemEntity implements
							Serializable, Cloneable{
	public String domain;
}
