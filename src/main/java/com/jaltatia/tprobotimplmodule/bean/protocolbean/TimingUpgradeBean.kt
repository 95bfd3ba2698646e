/*
 * Holds a timed-upgrade setting as two nullable strings: an enabled flag and a plan.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class TimingUpgradeBean(var enabled: String? = null,
                             var plan: String? = null)
