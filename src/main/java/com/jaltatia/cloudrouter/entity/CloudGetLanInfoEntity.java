/*
 * Wraps a LanInfoBean under the lan key for parsing.
 */
package com.jaltatia.cloudrouter.entity;

import com.jaltatia.cloudrouter.bean.LanInfoBean;

public class CloudGetLanInfoEntity {
    public LanInfoBean lan;
}
