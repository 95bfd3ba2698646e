package app.crypto

/** The setup pages DeviceAddRouter offers once after a device is added, in the order it checks them. */
enum class DeviceAddStep {
    FISH_INSTALL,
    INDOOR_RING,
    SET_PASSWORD,
    SET_LOCATION,
    INSTALL_INTRODUCTION,
    POWER_MODE,
    INSTALL_SCENE,
    NETWORK_SUGGESTION,
    MEAL_SELECT
}

/**
 * The setup steps already shown in this add session (not per device): DeviceAddRouter marks a step
 * before opening its page and skips marked steps; the success page resets it for the next add.
 */
object DeviceAddStepStore {
    private val done = java.util.EnumSet.noneOf(DeviceAddStep::class.java)

    @JvmStatic
    @Synchronized
    fun isDone(step: DeviceAddStep): Boolean = step in done

    @JvmStatic
    @Synchronized
    fun markDone(step: DeviceAddStep) {
        done.add(step)
    }

    @JvmStatic
    @Synchronized
    fun reset() {
        done.clear()
    }
}
