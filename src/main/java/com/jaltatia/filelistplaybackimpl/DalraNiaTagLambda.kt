/*
 * Forwards each tag-list result code and list to onResult unchanged, with method-trace enter and
 * exit calls around the hand-off.
 */
package com.jaltatia.filelistplaybackimpl

import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo
import tracelog.MethodTrace

internal class DalraNiaTagLambda(private val onResult: (Int, ArrayList<DalraNiaTagInfo>) -> Unit) : (Int, ArrayList<DalraNiaTagInfo>) -> Unit {

    override fun invoke(i: Int, tagInfoList: ArrayList<DalraNiaTagInfo>) {
        MethodTrace.enter(9251)
        // A code of 0 is passed on as 0, and any other code is passed through as it came.
        if (i == 0) {
            this.onResult(0, tagInfoList)
        } else {
            this.onResult(i, tagInfoList)
        }
        MethodTrace.exit(9251)
    }
}
