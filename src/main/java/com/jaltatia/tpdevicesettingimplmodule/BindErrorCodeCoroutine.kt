package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RouterDevBindEntity
import tracelog.MethodTrace

fun BindErrorCodeCoroutine(entity: RouterDevBindEntity, listener: (Int) -> Unit) {
    MethodTrace.enter(5381)
    // An error code of 0 is still reported as a failure (-1)
    listener.invoke(
        entity.cloudStatus.bind.errCode.toIntSafe()
            .let { if (it == 0) -1 else it })
    MethodTrace.exit(5381)
}
