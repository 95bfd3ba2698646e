/*
 * Holds one row of the feature list: an id, an ordering weight, an icon resource, a label and a
 * check status that can change. equals and hashCode both use all five fields. Because moveItem
 * changes weight and a tap changes checkStatus, an item's hash changes while it sits in the list,
 * so it should not be used as a key while it can be edited.
 */
package app.ui

import tracelog.MethodTrace

class FeatureData(val feature: Int,var weight: Int,val imageResourceId: Int,val textResource: String,var checkStatus: Int){

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(45447)
        if (this === other){
            MethodTrace.exit(45447)
            return true
        }
        if (other !is FeatureData){
            MethodTrace.exit(45447)
            return false
        }
        val data = other
        if (feature != data.feature){
            MethodTrace.exit(45447)
            return false
        }
        if (weight != data.weight){
            MethodTrace.exit(45447)
            return false
        }
        if (imageResourceId != data.imageResourceId){
            MethodTrace.exit(45447)
            return false
        }
        if (textResource != data.textResource){
            MethodTrace.exit(45447)
            return false
        }
        val ownStatus = checkStatus
        val otherStatus = data.checkStatus
        MethodTrace.exit(45447)
        return ownStatus == otherStatus
    }

    override fun hashCode(): Int {
        MethodTrace.enter(45427)
        // Combines the same five fields that equals compares, in the same order and with a
        // multiplier of 31. Objects that are equal therefore always hash the same.
        val i = (((feature.hashCode() * 31 + weight.hashCode()) * 31 + imageResourceId.hashCode()) * 31 + textResource.hashCode()) * 31 + checkStatus.hashCode()
        MethodTrace.exit(45427)
        return i
    }

    override fun toString(): String {
        MethodTrace.enter(45417)
        val s = "FeatureDataBean(feature=$feature, weight=$weight, imageResourceID=$imageResourceId, textResource=$textResource, checkStatus=" + "$checkStatus)"
        MethodTrace.exit(45417)
        return s
    }
}
