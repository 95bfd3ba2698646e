/*
 * Hosts the AI plug upgrade settings screen. It reads the device id and list type from the intent,
 * looks up the device bean and keeps its cloudDeviceID in mDeviceKey. It then sets the title bar
 * and places SettingAIPlugUpgradeFragment in the fragment container. start launches the screen for
 * result from a fragment.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.content.Intent
import androidx.fragment.app.Fragment
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.TitleBar

class SettingAIPlugUpgradeActivity : BaseSettingActivity() {

    override fun initData() {
        super.initData()
        mDeviceId = intent.getLongExtra("extra_device_id", -1)
        mListType = intent.getIntExtra("extra_list_type", -1)
        val devBean = appContext.devGetDeviceBeanById(mDeviceId, mListType)
        mDeviceKey = devBean.cloudDeviceID
    }

    override fun initView() {
        super.initData()
        initTitleBar()
        // replace, tagged with TAG, puts a single instance of the fragment in the container.
        supportFragmentManager.beginTransaction().replace(R.id.fragment,
                SettingAIPlugUpgradeFragment.getInstance(null), TAG).commit()
    }

    override fun getContentLayoutResID(): Int {
        return R.layout.activity_setting_ai_plug_upgrade
    }

    fun initTitleBar() {
        findViewById<TitleBar>(R.id.titleBar).apply {
            this.setCenterText(getString(R.string.setting_ai_plug_upgrade_text))
            // The back icon goes through onBackPressed, so it behaves like the system back key.
            this.setLeftBackIconClick {
                onBackPressed()
            }
        }
    }

    companion object {
        fun start(fragment: Fragment, devID: Long, listType: Int) {
            val intent = Intent(fragment.activity, SettingAIPlugUpgradeActivity::class.java)
            intent.putExtra("extra_device_id", devID)
            intent.putExtra("extra_list_type", listType)
            // Started through the fragment, so request code 409 comes back to that fragment's
            // onActivityResult.
            fragment.startActivityForResult(intent, 409)
        }
    }

}
