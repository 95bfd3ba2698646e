/*
 * Holds one favorite group ID string; init only brackets a MethodTrace span.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

class CurrentFavoriteGroupIdWrapper(
    val currentFavoriteGroupId: String
) {
    init {
        MethodTrace.begin(30563)
        MethodTrace.end(30563)
    }
}
