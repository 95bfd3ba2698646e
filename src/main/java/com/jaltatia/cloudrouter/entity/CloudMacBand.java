/*
 * Maps string keys to dates, along with one overall update time.
 */
package com.jaltatia.cloudrouter.entity;

import java.util.Date;
import java.util.Map;

public class CloudMacBand {

    public Map<String, Date> brands;
    public Date updateTime;

}
