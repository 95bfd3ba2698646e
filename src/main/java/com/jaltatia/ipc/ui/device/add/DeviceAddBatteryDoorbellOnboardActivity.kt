/*
 * Onboarding variant of the battery doorbell add step, whose button texts come from doorbellInfo
 * and whose actions depend on onboardingState. Each override first lets the parent set up, then
 * shows the error or ok button only when its string id is not emptyStrID, and wires the click by
 * state. Error: 1 finishes, 0 routes to 2, 4 routes to 5, 5 opens the device preview. Ok: 0 opens
 * the Wi-Fi change screen, 4 starts onboarding with source. States not listed do nothing on click.
 */
package com.jaltatia.ipc.ui.device.add

import android.view.View
import android.widget.TextView
import app.res.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.TitleBar

class DeviceAddBatteryDoorbellOnboardActivity : DeviceAddBatteryDoorbellActivity() {
    
    override fun initErrorBtn() {
        super.initErrorBtn()
        if (doorbellInfo.errorStrID != emptyStrID) {
            findViewById<TextView>(ViewIds.device_add_battery_doorbell_error_tv).run {
                visibility = View.VISIBLE
                setText(doorbellInfo.errorStrID)
                setOnClickListener {
                    // Any other state leaves the click with no effect.
                    when (onboardingState) {
                        1 -> {
                            finish()
                        }
                        0 -> {
                            AddDeviceRouter.route(this@DeviceAddBatteryDoorbellOnboardActivity, 2)
                        }
                        4 -> {
                            AddDeviceRouter.route(this@DeviceAddBatteryDoorbellOnboardActivity, 5)
                        }
                        5 -> {
                            openDevicePreview(null)
                        }
                    }
                }
            }
        }
    }

    override fun initOkBtn() {
        super.initOkBtn()
        if (doorbellInfo.okStrID != emptyStrID) {
            findViewById<TextView>(ViewIds.device_add_battery_doorbell_ok_tv).run {
                visibility = View.VISIBLE
                setText(doorbellInfo.okStrID)
                setOnClickListener {
                    if (onboardingState == 0) {
                        WifiConnectChangeActivity.start(this@DeviceAddBatteryDoorbellOnboardActivity)
                    } else if (onboardingState == 4) {
                        OnBoardingActivity.start(this@DeviceAddBatteryDoorbellOnboardActivity, source)
                    }
                }
            }
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        findViewById<TitleBar>(ViewIds.title_bar).run {
            setDividerVisibility(View.GONE)
            when (onboardingState) {
                // States 4 and 0 also get a tips icon that routes to step 1; states 1, 2 and 5 get
                // only the back icon, and other states keep whatever the parent set.
                4, 0 -> {
                    setLeftBackIcon(R.drawable.selector_titlebar_back_light, View.OnClickListener { finish() })
                    setRightIcon(R.drawable.device_add_tips_light, View.OnClickListener {
                        AddDeviceRouter.route(this@DeviceAddBatteryDoorbellOnboardActivity, 1)
                    })
                }
                1, 2, 5 -> {
                    setLeftBackIcon(R.drawable.selector_titlebar_back_light, View.OnClickListener { finish() })
                }
            }
        }
    }
}
