/*
 * Holds mutable security bulletin switches and a push time; each constructor runs the init trace
 * bracket, and updateDetStatus overwrites all three fields in place.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

/**

 *@Description bean
 */
data class SecurityBulletinInfo(
    var isSecurityBulletinNotificationOpen: Boolean,
    var isSecurityBulletinOpen: Boolean,
    var pushTime: PushTime
){
    init {
        MethodTrace.begin(31941)
        MethodTrace.end(31941)
    }

    /**
     * The no-argument constructor starts with both switches off and a new PushTime, and the init
     * block runs before this body.
     */
    constructor() : this(
        false, false,
        PushTime()
    ) {
        MethodTrace.begin(31962)
        MethodTrace.end(31962)
    }

    fun updateDetStatus(isSecurityBulletinNotificationOpen:Boolean,isSecurityBulletinOpen:Boolean,pushTime:PushTime){
        MethodTrace.begin(31976)
        this.isSecurityBulletinNotificationOpen = isSecurityBulletinNotificationOpen
        this.isSecurityBulletinOpen = isSecurityBulletinOpen
        this.pushTime = pushTime
        MethodTrace.end(31976)
    }

}
