/*
 * Holds one home group ID string; init only brackets a MethodTrace span.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

class CurrentHomeGroupIdWrapper(
    val currentHomeGroupId: String
) {
    init {
        MethodTrace.begin(30580)
        MethodTrace.end(30580)
    }
}
