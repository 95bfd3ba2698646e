/*
 * Fills the given map with fourteen Account routes: eleven ACTIVITY classes and three PROVIDER
 * classes (AccountService, ModifyPwdController and StartActivityService). Each key keeps the
 * capitalised "/Account/" prefix, and the path stored inside RouteMeta is the same string in lower
 * case. For example, "/Account/AccountLoginActivity" stores "/account/accountloginactivity". Every
 * entry passes the same trailing null, -1 and Int.MIN_VALUE after the group name.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$Account` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        // A null map makes loadInto return before touching anything, so no route from this group
        // is registered; otherwise entries are written straight into the caller's map rather than
        // a copy.
        if (map == null) return
        // Map assignment replaces any RouteMeta already stored under the same key, so a caller's
        // map that already holds one of these "/Account/..." keys ends up with the value written
        // here.
        map["/Account/AccountAgreementActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountAgreementActivity::class.java, "/account/accountagreementactivity", "account", null, -1, Int.MIN_VALUE)
        map["/Account/AccountBindActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountBindActivity::class.java, "/account/accountbindactivity", "account", null, -1, Int.MIN_VALUE)
        map["/Account/AccountFingerprintVerifyActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountFingerprintVerifyActivity::class.java, "/account/accountfingerprintverifyactivity", "account", null, -1, Int.MIN_VALUE)
        map["/Account/AccountForgetActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountForgetActivity::class.java, "/account/accountforgetactivity", "account", null, -1, Int.MIN_VALUE)
        map["/Account/AccountLoginActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountLoginActivity::class.java, "/account/accountloginactivity", "account", null, -1, Int.MIN_VALUE)
        map["/Account/AccountLoginEntranceActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountLoginEntranceActivity::class.java, "/account/accountloginentranceactivity", "account", null, -1, Int.MIN_VALUE)
        map["/Account/AccountMineActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountMineActivity::class.java, "/account/accountmineactivity", "account", null, -1, Int.MIN_VALUE)
        map["/Account/AccountQrcodeActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountQrcodeActivity::class.java, "/account/accountqrcodeactivity", "account", null, -1, Int.MIN_VALUE)
        map["/Account/AccountRegisterActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountRegisterActivity::class.java, "/account/accountregisteractivity", "account", null, -1, Int.MIN_VALUE)
        // The key and stored path name AccountService while the destination class is
        // AccountServiceImp; changing the key changes what lookups must ask for, while changing
        // the class alone does not.
        map["/Account/AccountService"] = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.tpaccountimplmodule.AccountServiceImp::class.java, "/account/accountservice", "account", null, -1, Int.MIN_VALUE)
        map["/Account/AccountTerminalBindVerifyActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.AccountTerminalBindVerifyActivity::class.java, "/account/accountterminalbindverifyactivity", "account", null, -1, Int.MIN_VALUE)
        map["/Account/MineAccountSafetyActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpaccountimplmodule.ui.MineAccountSafetyActivity::class.java, "/account/mineaccountsafetyactivity", "account", null, -1, Int.MIN_VALUE)
        // The key segment ModifyPwdController and the class AccountModifyPwdController differ by
        // the Account prefix, and the stored path "/account/modifypwdcontroller" follows the key,
        // not the class name.
        map["/Account/ModifyPwdController"] = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.tpaccountimplmodule.AccountModifyPwdController::class.java, "/account/modifypwdcontroller", "account", null, -1, Int.MIN_VALUE)
        // This key shares its last segment with the Deposit group's StartActivityService, but the
        // "/Account" prefix keeps the two keys distinct in one map.
        // Every entry here uses group "account"; writing the same key twice would keep only
        // the later RouteMeta.
        map["/Account/StartActivityService"] = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl::class.java, "/account/startactivityservice", "account", null, -1, Int.MIN_VALUE)
    }
}
