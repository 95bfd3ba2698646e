/*
 * Declares a single lookup that returns the record at a float position, or null.
 */
package cloudservice2

import com.jaltatia.tpserviceimplmodule.bean.CloudServiceRecordInfoBean

interface CalreRioProvider {
    fun findRecordAt(position: Float): CloudServiceRecordInfoBean?
}
