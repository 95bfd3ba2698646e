/*
 * Copies extras from the launching intent into the four @Autowired fields of a PluginListActivity.
 * Each extra is read under the same key as the field's @Autowired name, and the field keeps its
 * current value when that key is absent. inject first fetches a SerializationService from ARouter
 * and brackets all its work with MethodTrace enter and exit calls that use one id.
 */
package com.jaltatia.tppluginmarketimpl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import tracelog.MethodTrace

class `PluginListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        MethodTrace.enter(18515)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target, including null, fails at once, and the trace is exited before the
        // throw so enter and exit stay paired.
        val substitute = target as? PluginListActivity ?: run {
            val exception =
                IllegalStateException("The target that needs to be injected must be PluginListActivity, please check your code!")
            MethodTrace.exit(18515)
            throw exception
        }
        substitute.intent?.extras?.let {
            substitute.listType = it.getInt("setting_plugin_list_type", substitute.listType)
        }
        substitute.intent?.extras?.let {
            substitute.localIP = it.getString("setting_plugin_ip", substitute.localIP)
        }
        substitute.intent?.extras?.let {
            substitute.devToken = it.getString("setting_plugin_dev_token", substitute.devToken)
        }
        substitute.intent?.extras?.let {
            substitute.devId = it.getString("setting_plugin_dev_id", substitute.devId)
        }
        MethodTrace.exit(18515)
    }
}
