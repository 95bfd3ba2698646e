/*
 * Carries one name; construction only calls MethodTrace enter and exit.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

data class ReqPara(val name: String){
    init{
        MethodTrace.enter(45766)
        MethodTrace.exit(45766)
    }
}
