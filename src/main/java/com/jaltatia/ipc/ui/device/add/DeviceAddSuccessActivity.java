/*
 * Adds nothing of its own; all behaviour comes from its base class.
 */
package com.jaltatia.ipc.ui.device.add;

import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessBaseActivity;

public class DeviceAddSuccessActivity extends DeviceAddSuccessBaseActivity {
}
