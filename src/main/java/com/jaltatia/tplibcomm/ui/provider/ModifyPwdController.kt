/*
 * Declares an ARouter provider contract for password, binding, token and verification-code
 * operations, with results delivered through optional Kotlin lambdas or ResponseCallback objects.
 * The three dialog, bind and modify methods have bodies that only trace entry and exit, so an
 * implementation that does not override them does nothing. Every other method except isSupported
 * has no body and must be implemented.
 */
package com.jaltatia.tplibcomm.ui.provider

import android.app.Activity
import app.async.ResponseCallback
import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import tracelog.MethodTrace

interface ModifyPwdController : IProvider {
    fun showPwdDialog(activity : CommonBaseActivity<*>?, tplinkId:String, pwd: String, callback:(()->Unit)?, isAddCameraToCloud:Boolean){
        MethodTrace.enter(79750)
        MethodTrace.exit(79750)
    }

    fun bindTplinkId(activity : CommonBaseActivity<*>?, tplinkId: String, pwd: String, successCallback: (()->Unit)?, tag: String){
        MethodTrace.enter(79758)
        MethodTrace.exit(79758)
    }

    fun modifyPwdWithTimeout(activity : CommonBaseActivity<*>?, tplinkId: String, pwd: String,timeout : Long?, isForceModifyPwd: Boolean,
                             successCallback: (()->Unit)?, tag: String){
        MethodTrace.enter(79755)
        MethodTrace.exit(79755)
    }

    fun isLoggedIn() : Boolean

    fun bindTplinkAccount ( opSmsToken: String?, tplinkId : String?, password : String?, timeout: Int, retryCount: Int, callback: ResponseCallback<String>?)

    /**
     * Defaults to false, so an implementation reports support only by overriding this.
     */
    fun isSupported():Boolean = false

    fun fetchToken(tplinkId : String?, callback: ResponseCallback<String>?)

    fun isPwdValid(pwd: String?, minLen : Int, maxLen: Int) : Boolean

    fun requestCaptcha(activity: Activity, tplinkId: String?, cloudAppId:Int, bizType: Int,callback:ResponseCallback<Int>?)

    fun fetchVerifyCode(tplinkId : String?,cloudAppId:Int, bizType: Int, opSmsToken: String, callback: ResponseCallback<String>?)

}
