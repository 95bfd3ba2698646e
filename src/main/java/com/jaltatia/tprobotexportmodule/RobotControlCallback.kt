package com.jaltatia.tprobotexportmodule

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


}
