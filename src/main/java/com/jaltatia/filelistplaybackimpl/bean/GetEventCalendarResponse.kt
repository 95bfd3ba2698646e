/*
 * Calendar reply holding a java.util.ArrayList of date strings, typed as non-nullable.
 */
package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

data class GetEventCalendarResponse (
    val dateList : ArrayList<String>
){
}
