package com.jaltatia.tprobotexportmodule

import com.jaltatia.tprobotimplmodule.bean.RobotMaintainBean

/**
 * Callers get onRequest when a robot command is sent and onFinish with its error code when it
 * completes.
 */
interface RobotControlCallback {

    /**
     * function invoked when request executed
     */
    fun onRequest()

    /**
     * function invoked when finished request
     *
     * @param err  the error code of request
     */
    fun onFinish(err: Int)

    /** A maintenance read: the kept maintenance state and the request's result. */
    fun onGetMaintainFinish(maintain: RobotMaintainBean, err: Int) = onFinish(err)


}
