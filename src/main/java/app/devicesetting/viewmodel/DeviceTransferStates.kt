package app.devicesetting.viewmodel

/** Where the device-transfer password check leads (DeviceModifyViewModel.getVerifyStep, by the cloud's answer). */
enum class VerifyStep { NORMAL, ACCOUNT_NOT_EXIST, LOGIN_TIMEOUT, VERIFY_CODE }

/** How a device-transfer delete ended (DeviceModifyViewModel.getDeleteResult). */
enum class DeleteState { SUCCESS, DEVICE_OFFLINE, GENERAL_FAIL }

/** The receiving account's state for a device transfer (DeviceModifyViewModel.bindState: 0 unregistered, 1 normal, 2 locked). */
enum class AccessState { UNREGISTERED, NORMAL, LOCKED, FAIL }
