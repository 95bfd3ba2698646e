package app.robot.barrier

import app.robot.RobotStatus
import com.jaltatia.ipc.R

/**
 * The robot's maintenance items, in the order the maintenance list shows them; screens pass them by ordinal.
 * Each has its icon, title and description (formatted with the item's life in hours); [alarmId] is the
 * maintenance push message of the item (the detail screen clears it after a reset), null for the items
 * without one.
 */
enum class MaintainType(private val iconId: Int, private val titleId: Int, private val labelId: Int, private val alarmId: Int?) {
    DUST_BOX(R.drawable.robot_maintain_dust_box, R.string.robot_maintain_dust_box, R.string.robot_maintain_dust_box_desc, null),
    HEPA_CLEAN(R.drawable.robot_maintain_hepa, R.string.robot_maintain_hepa, R.string.robot_maintain_hepa_desc, 48),
    SIDE_BRUSH(R.drawable.robot_maintain_side_brush, R.string.robot_maintain_side_brush, R.string.robot_maintain_side_brush_desc, 47),
    MOP(R.drawable.robot_maintain_mop, R.string.robot_maintain_mop, R.string.robot_maintain_mop_desc, 141),
    COD_BAG(R.drawable.robot_maintain_cod_bag, R.string.robot_maintain_cod_bag, R.string.robot_maintain_cod_bag_desc, null);

    fun iconResId(): Int = iconId

    fun titleResId(): Int = titleId

    fun labelResId(): Int = labelId

    /** The item's life in hours, as the robot's maximum-hours answer gives it (0 for the items without a life). */
    fun totalHours(): Int = with(RobotStatus.instance.maintainMaxHour) {
        when (this@MaintainType) {
            HEPA_CLEAN -> hepaClean
            SIDE_BRUSH -> sideBrush
            MOP -> mopClean
            DUST_BOX, COD_BAG -> 0
        }
    }

    /** The key the detail screen queries the item's shop link with: the item's maintenance message id (null: none). */
    fun queryType(): Int? = alarmId

    companion object {
        /** The item at [value] (an ordinal, as the screens pass it); the dust box for an unknown value. */
        fun fromValue(value: Int): MaintainType = values().getOrElse(value) { DUST_BOX }
    }
}
