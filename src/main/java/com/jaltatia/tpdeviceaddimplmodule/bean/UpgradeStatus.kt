/*
 * Upgrade states: invalid, loading, success, failure or already latest.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

enum class UpgradeStatus {
    STATUS_INVALID,
    STATUS_LOADING,
    STATUS_SUCCESS,
    STATUS_FAILED,
    STATUS_IS_LATEST_VERSION
}
