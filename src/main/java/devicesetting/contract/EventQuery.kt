/*
 * Lookup contract for event list items by id, by timestamp and direction, or the next one after a
 * time.
 */
package devicesetting.contract

import com.jaltatia.tplibcomm.bean.EventListItemBean

interface EventQuery{
    fun getEvent(eventId:Long):EventListItemBean?
    fun getEventByTimeStamp(backward:Long,next:Boolean):EventListItemBean?
    fun getEventNext(type:Int=0,time:Long):EventListItemBean?
}
