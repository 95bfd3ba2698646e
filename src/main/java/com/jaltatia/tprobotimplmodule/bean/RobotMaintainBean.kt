/*
 * Carries sixteen maintenance values: twelve integers, one boolean dust-box flag and three more
 * integers, all defaulting to zero or false. It is a mutable data holder with no parceling. Its
 * own equals, hashCode and toString each walk the same sixteen fields in declaration order, which
 * keeps equal beans hashing alike. Any new field has to be added to all three methods, or equals
 * and hashCode could disagree.
 */
package com.jaltatia.tprobotimplmodule.bean

import tracelog.MethodTrace

data class RobotMaintainBean(
    var filterScreen: Int = 0,
    var sideBrush : Int = 0,
    var mainBrush : Int = 0,
    var deviceKeepClean : Int = 0,
    var hepaClean : Int = 0,
    var mopClean : Int = 0,
    var filterScreenUsage : Int = 0,
    var sideBrushUsage : Int = 0,
    var mainBrushUsage : Int = 0,
    var keepCleanUsage : Int = 0,
    var hepaCleanUsage : Int = 0,
    var mopCleanUsage : Int = 0,
    var dustBoxNeedClean : Boolean = false,
    var sweepTimeWithoutCleanDustBox: Int = 0,
    var mopNumWithoutSimpleTankClean: Int = 0,
    var mopNumWithoutDeepTankClean: Int = 0,
) {
    /**
     * After an identity shortcut, returns false at the first field that differs. The is-check
     * rejects null and other types, so comparing with null gives false rather than throwing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RobotMaintainBean) return false

        if (filterScreen != other.filterScreen) return false
        if (sideBrush != other.sideBrush) return false
        if (mainBrush != other.mainBrush) return false
        if (deviceKeepClean != other.deviceKeepClean) return false
        if (hepaClean != other.hepaClean) return false
        if (mopClean != other.mopClean) return false
        if (filterScreenUsage != other.filterScreenUsage) return false
        if (sideBrushUsage != other.sideBrushUsage) return false
        if (mainBrushUsage != other.mainBrushUsage) return false
        if (keepCleanUsage != other.keepCleanUsage) return false
        if (hepaCleanUsage != other.hepaCleanUsage) return false
        if (mopCleanUsage != other.mopCleanUsage) return false
        if (dustBoxNeedClean != other.dustBoxNeedClean) return false
        if (sweepTimeWithoutCleanDustBox != other.sweepTimeWithoutCleanDustBox) return false
        if (mopNumWithoutSimpleTankClean != other.mopNumWithoutSimpleTankClean) return false
        if (mopNumWithoutDeepTankClean != other.mopNumWithoutDeepTankClean) return false

        return true
   }

    /**
     * Folds all sixteen fields with multiplier 31, so a default bean hashes to 0. A bean with only
     * dustBoxNeedClean true reaches 1 at that step, then 31, 961 and 29791 after the last three
     * fields.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(14882)
        var result = filterScreen.hashCode()
        result = 31 * result + sideBrush.hashCode()
        result = 31 * result + mainBrush.hashCode()
        result = 31 * result + deviceKeepClean.hashCode()
        result = 31 * result + hepaClean.hashCode()
        result = 31 * result + mopClean.hashCode()
        result = 31 * result + filterScreenUsage.hashCode()
        result = 31 * result + sideBrushUsage.hashCode()
        result = 31 * result + mainBrushUsage.hashCode()
        result = 31 * result + keepCleanUsage.hashCode()
        result = 31 * result + hepaCleanUsage.hashCode()
        result = 31 * result + mopCleanUsage.hashCode()
        // The boolean adds 1 for true and 0 for false instead of calling a hash method.
        result = 31 * result + (if (dustBoxNeedClean) 1 else 0)
        result = 31 * result + sweepTimeWithoutCleanDustBox.hashCode()
        result = 31 * result + mopNumWithoutSimpleTankClean.hashCode()
        result = 31 * result + mopNumWithoutDeepTankClean.hashCode()
        MethodTrace.exit(14882)
        return result
   }

    /**
     * Builds the text by concatenation in declaration order, between the trace enter and exit
     * calls. The field names in the string are literals, so renaming a property needs the matching
     * edit here.
     */
    override fun toString(): String {
        MethodTrace.enter(14854)
        val string = "RobotMaintainBean(filterScreen=" + this.filterScreen + ", sideBrush=" + this.sideBrush + ", mainBrush=" + this.mainBrush + ", deviceKeepClean=" + this.deviceKeepClean + ", hepaClean=" + this.hepaClean + ", mopClean=" + this.mopClean + ", filterScreenUsage=" + this.filterScreenUsage + ", sideBrushUsage=" + this.sideBrushUsage + ", mainBrushUsage=" + this.mainBrushUsage + ", keepCleanUsage=" + this.keepCleanUsage + ", hepaCleanUsage=" + this.hepaCleanUsage + ", mopCleanUsage=" + this.mopCleanUsage + ", dustBoxNeedClean=" + this.dustBoxNeedClean + ", sweepTimeWithoutCleanDustBox=" + this.sweepTimeWithoutCleanDustBox + ", mopNumWithoutSimpleTankClean=" + this.mopNumWithoutSimpleTankClean + ", mopNumWithoutDeepTankClean=" + this.mopNumWithoutDeepTankClean + ')'
        MethodTrace.exit(14854)
        return string
    }
}
