package selector

/** The steer screen's clean-mode choice; its listener hears the mode picked (RobotCleaningModeBean.mode). */
class CleanModeSelector {
    interface OnModeSelectListener {
        fun onModeSelected(mode: Int)
    }
}
