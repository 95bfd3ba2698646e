package app.devicesetting.viewmodel

/**
 * Adds nothing to DeviceSettingViewModel (the older tree's BaseSettingViewModel).
 */
class CloudReminderSettingViewModel : DeviceSettingViewModel()
