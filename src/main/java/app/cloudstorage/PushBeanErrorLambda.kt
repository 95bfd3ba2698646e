/*
 * Reports any throwable to the push-bean callback as code -1 with a newly constructed default
 * bean, not null.
 */
package app.cloudstorage

import com.jaltatia.tpserviceexportmodule.bean.CloudAccountDimensionPushBean
import tracelog.MethodTrace

class PushBeanErrorLambda(
    private val callback: (Int, CloudAccountDimensionPushBean?) -> Unit
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(67786)
        callback.invoke(-1, CloudAccountDimensionPushBean())
        MethodTrace.exit(67786)
    }
}
