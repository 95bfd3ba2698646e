/*
 * Sealed set of events sent to the detail card: motor and operation layout visibility, a layout
 * flag, or one shared empty event.
 */
package devicedetail.card

sealed class DetailCardEvent {
    data class ShowMotorLayout(val isShowMotor: Boolean, val isOperationLayoutVisible: Boolean) : DetailCardEvent()
    data class ShowNortaTroLayout(val isShowNortaTroLayout : Boolean) : DetailCardEvent()

    class EmptyEvent : DetailCardEvent(){
        companion object{
            /**
             * Single shared instance, so callers can send an empty event without creating a new
             * object.
             */
            val EMPTY : EmptyEvent = EmptyEvent()
        }
    }
}
