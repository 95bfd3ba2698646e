package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * Fills the Account group's table with screens and providers; keys keep their capital letters
 * while the stored paths and group name are lowercase.
 */
class `ARouter$$Group$$Account` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        // A null table means this group contributes no routes at all.
        if (map == null) return
            val meta = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountAgreementActivity::class.java, "/account/accountagreementactivity", "account", null, -1, Int.MIN_VALUE)
            map["/Account/AccountAgreementActivity"] = meta
        val meta1 = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountBindActivity::class.java, "/account/accountbindactivity", "account", null, -1, Int.MIN_VALUE)
            map["/Account/AccountBindActivity"] = meta1
        val meta2 = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountFingerprintVerifyActivity::class.java, "/account/accountfingerprintverifyactivity", "account", null, -1, Int.MIN_VALUE)
            map["/Account/AccountFingerprintVerifyActivity"] = meta2
        val meta3 = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountForgetActivity::class.java, "/account/accountforgetactivity", "account", null, -1, Int.MIN_VALUE)
            map["/Account/AccountForgetActivity"] = meta3
        val meta4 = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountLoginActivity::class.java, "/account/accountloginactivity", "account", null, -1, Int.MIN_VALUE)
            map["/Account/AccountLoginActivity"] = meta4
        val meta5 = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountLoginEntranceActivity::class.java, "/account/accountloginentranceactivity", "account", null, -1, Int.MIN_VALUE)
            map["/Account/AccountLoginEntranceActivity"] = meta5
        val meta6 = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountMineActivity::class.java, "/account/accountmineactivity", "account", null, -1, Int.MIN_VALUE)
            map["/Account/AccountMineActivity"] = meta6
        val meta7 = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountQrcodeActivity::class.java, "/account/accountqrcodeactivity", "account", null, -1, Int.MIN_VALUE)
            map["/Account/AccountQrcodeActivity"] = meta7
        val meta8 = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountRegisterActivity::class.java, "/account/accountregisteractivity", "account", null, -1, Int.MIN_VALUE)
            map["/Account/AccountRegisterActivity"] = meta8
        // The provider class is named AccountServiceImp, while the key ends in AccountService, so
        // lookups must use the key string, not the class name.
        val meta9 = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.tpaccountimplmodule.AccountServiceImp::class.java, "/account/accountservice", "account", null, -1, Int.MIN_VALUE)
            map["/Account/AccountService"] = meta9
        val meta10 = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountTerminalBindVerifyActivity::class.java, "/account/accountterminalbindverifyactivity", "account", null, -1, Int.MIN_VALUE)
            map["/Account/AccountTerminalBindVerifyActivity"] = meta10
        val meta11 = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.MineAccountSafetyActivity::class.java, "/account/mineaccountsafetyactivity", "account", null, -1, Int.MIN_VALUE)
            map["/Account/MineAccountSafetyActivity"] = meta11
        // The key says ModifyPwdController but the registered class is AccountModifyPwdController,
        // so the route key does not follow the class name here.
        val meta12 = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.tpaccountimplmodule.AccountModifyPwdController::class.java, "/account/modifypwdcontroller", "account", null, -1, Int.MIN_VALUE)
            map["/Account/ModifyPwdController"] = meta12
        // This key shares its last segment with the Deposit group's StartActivityService, but the
        // "/Account" prefix keeps the two keys distinct in one map.
        val meta13 = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl::class.java, "/account/startactivityservice", "account", null, -1, Int.MIN_VALUE)
            // Every entry here uses group "account"; writing the same key twice would keep only
            // the later RouteMeta.
            map["/Account/StartActivityService"] = meta13
    }
}
