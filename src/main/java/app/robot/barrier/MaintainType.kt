package app.robot.barrier

/** The robot's maintenance items, in the order the maintenance list shows them; screens pass them by ordinal. */
enum class MaintainType {
    DUST_BOX, HEPA_CLEAN, SIDE_BRUSH, MOP, COD_BAG
}
