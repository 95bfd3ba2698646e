/*
 * Wraps a nullable list of home groups, unlike HomeGroupList, whose list is required.
 */
package com.jaltatia.devicelistmanagerexport.bean

class HomesWrapper(
    val homes: List<HomeGroup>?
)
