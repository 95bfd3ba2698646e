/*
 * Models dialog events as a closed hierarchy: one dismiss singleton and a show state holding a
 * flag, compared by value.
 */
package export.ui

import tracelog.MethodTrace

sealed class DialogState {

    object DismissState : DialogState() {
        init {
            MethodTrace.enter(32354)
            MethodTrace.exit(32354)
        }
    }

    class DialogShowState(val isShow: Boolean) : DialogState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DialogShowState) return false
            return isShow == other.isShow
        }

        override fun hashCode(): Int {
            // Maps true to 1 and false to 0, matching equals, which compares only isShow.
            return if (isShow) 1 else 0
        }

        override fun toString(): String {
            MethodTrace.enter(32328)
            val showState = "DialogShowState(isShow=$isShow)"
            MethodTrace.exit(32328)
            return showState
        }
    }

}
