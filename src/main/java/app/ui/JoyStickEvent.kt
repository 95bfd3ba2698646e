/*
 * Pairs a stick index with a direction, and travels as the handler messages' payload.
 */
package app.ui

import com.jaltatia.uifoundation.view.JoyStick.Direction
import tracelog.MethodTrace

class JoyStickEvent(val index: Int, val direction: Direction){
    init {
        MethodTrace.enter(45462)
        MethodTrace.exit(45462)
    }
}
