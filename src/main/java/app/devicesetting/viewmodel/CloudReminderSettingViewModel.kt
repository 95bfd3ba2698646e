package app.devicesetting.viewmodel

/**
 * Adds nothing to BaseSettingViewModel.
 */
class CloudReminderSettingViewModel : BaseSettingViewModel()
