/*
 * Holds one non-null ThresholdConfig in its configValues property.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class ThresholdConfigResultGet(val configValues: ThresholdConfig)
