/*
 * ARouter provider contract with one method taking a config bean to apply.
 */
package com.jaltatia.tpplayexport

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tplibcomm.bean.PlaybackOptimizeConfigBean

interface PlaybackOptimizeConfigService : IProvider {
    fun applyConfig(bean: PlaybackOptimizeConfigBean)
}
