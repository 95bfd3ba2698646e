/*
 * A PageRange that also carries a featureID; by default it is page 0, sized 100.
 */
package briviza

class PeopleFeatureItem(startTime: Long, endTime: Long, page: Int = 0, pageSize: Int = 100, val featureID: String) :
    PageRange(startTime, endTime, page, pageSize)
