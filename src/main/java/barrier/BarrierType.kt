package barrier

import com.jaltatia.ipc.R

/**
 * The kinds of obstacle the robot recognises on its map (RobotMapBarrierInfoBean.type), with each
 * kind's name and its small (map marker) and large (bubble) icons. OBSTACLE is the unrecognised
 * one: a type the app does not know reads as OBSTACLE. The numbers are the order the barrier
 * detail card groups the kinds in, OBSTACLE first (the bean's default type 0).
 */
enum class BarrierType(val value: Int, val nameId: Int, val iconId: Int, val largeIconId: Int) {
    OBSTACLE(0, R.string.robot_barrier_obstacle, R.drawable.robot_barrier_obstacle, R.drawable.robot_barrier_obstacle_large),
    POWER_STRIP(1, R.string.robot_barrier_power_strip, R.drawable.robot_barrier_power_strip, R.drawable.robot_barrier_power_strip_large),
    SHOES(2, R.string.robot_barrier_shoes, R.drawable.robot_barrier_shoes, R.drawable.robot_barrier_shoes_large),
    CLOTHES(3, R.string.robot_barrier_clothes, R.drawable.robot_barrier_clothes, R.drawable.robot_barrier_clothes_large),
    PACKAGE(4, R.string.robot_barrier_package, R.drawable.robot_barrier_package, R.drawable.robot_barrier_package_large),
    BAG(5, R.string.robot_barrier_bag, R.drawable.robot_barrier_bag, R.drawable.robot_barrier_bag_large),
    MOP(6, R.string.robot_barrier_mop, R.drawable.robot_barrier_mop, R.drawable.robot_barrier_mop_large),
    UMBRELLA(7, R.string.robot_barrier_umbrella, R.drawable.robot_barrier_umbrella, R.drawable.robot_barrier_umbrella_large),
    TOWEL(8, R.string.robot_barrier_towel, R.drawable.robot_barrier_towel, R.drawable.robot_barrier_towel_large),
    ELECTRIC_FAN_BASE(9, R.string.robot_barrier_electric_fan_base, R.drawable.robot_barrier_electric_fan_base, R.drawable.robot_barrier_electric_fan_base_large),
    WEIGHT_SCALE(10, R.string.robot_barrier_weight_scale, R.drawable.robot_barrier_weight_scale, R.drawable.robot_barrier_weight_scale_large),
    BOX(11, R.string.robot_barrier_box, R.drawable.robot_barrier_box, R.drawable.robot_barrier_box_large),
    BROOM(12, R.string.robot_barrier_broom, R.drawable.robot_barrier_broom, R.drawable.robot_barrier_broom_large),
    WHEEL(13, R.string.robot_barrier_wheel, R.drawable.robot_barrier_wheel, R.drawable.robot_barrier_wheel_large),
    DUSTPAN(14, R.string.robot_barrier_dustpan, R.drawable.robot_barrier_dustpan, R.drawable.robot_barrier_dustpan_large),
    LOW_STOOL(15, R.string.robot_barrier_low_stool, R.drawable.robot_barrier_low_stool, R.drawable.robot_barrier_low_stool_large),
    BALL(16, R.string.robot_barrier_ball, R.drawable.robot_barrier_ball, R.drawable.robot_barrier_ball_large),
    SOCKS(17, R.string.robot_barrier_socks, R.drawable.robot_barrier_socks, R.drawable.robot_barrier_socks_large),
    WIRE(18, R.string.robot_barrier_wire, R.drawable.robot_barrier_wire, R.drawable.robot_barrier_wire_large),
    PUPU(19, R.string.robot_barrier_pupu, R.drawable.robot_barrier_pupu, R.drawable.robot_barrier_pupu_large);

    companion object {
        fun fromId(id: Int): BarrierType = values().firstOrNull { it.value == id } ?: OBSTACLE
    }
}
