/*
 * Shows the entry screen for adding a device to the security tester. initView sets the layout and
 * makes the title bar's back icon finish the screen. It opens
 * SecurityTesterAddByWiFiDirectActivity from the Wi-Fi row, sizes a status-bar placeholder, and
 * puts SecurityTesterAddByAutoDiscoverFragment into the list container. onCreate calls initView
 * once, and every findViewById depends on setContentView having run first. getTempStatusView hands
 * the weakly held placeholder view to other code.
 */
package com.jaltatia.ipc.ui.mine.tool.securitytester

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.device.add.DeviceAddBaseActivity
import lib.common.util.DisplayUtils
import lib.common.util.Logger
import app.res.ViewIds
import java.lang.ref.WeakReference

/**
IPC设备添加入口页
 */

class SecurityTesterAddActivity : DeviceAddBaseActivity() {

    /**
     * Because this is lateinit, getTempStatusView throws if it is called before initView has
     * assigned it.
     */
    private lateinit var mTempView: WeakReference<View>
    //mTempView:WeakReference<View> 为具体View对象的弱引用

    // 初始化入口 UI
    private fun initView(){
        setContentView(R.layout.security_tester_add_entrance)  //layout/security_tester_add_entrance.xml
        findViewById<TitleBar>(ViewIds.securitytester_add_titlebar)
            .setDividerVisibility(View.INVISIBLE)
            .setLeftBackIconClick(View.OnClickListener { finish() })

        findViewById<LinearLayout>(ViewIds.securitytester_add_wifi_connect_layout).setOnClickListener {
            SecurityTesterAddByWiFiDirectActivity.start(this) // 跳转到 WiFi P2P 连接页面
        }

        mTempView = WeakReference(findViewById(R.id.device_add_status_bar)) // 以弱引用的方式
        //findViewById(R.id.device_add_status_bar) 为某一个View
        (mTempView.get() as View).layoutParams.height = // 得到弱引用中具体的View对象，设置它的高度
            DisplayUtils.getStatusBarHeight(this)
        Logger.i(TAG, "status bar height" + DisplayUtils.getStatusBarHeight(this))

        // 安全测试 DeviceList Fragment 初始化
        val transaction = supportFragmentManager.beginTransaction() // 开启一个事务，返回一个 FragmentTransaction 实例
        // replace removes any fragment already in the container, so a fragment restored after
        // recreation is swapped for a new one.
        transaction.replace(R.id.security_tester_devicelist_fragment_container, SecurityTesterAddByAutoDiscoverFragment())  // 用 另一个fragment 代替之前的fragment
        transaction.commit()
    }

    fun getTempStatusView():View?{
        return mTempView.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    companion object{
        private val TAG = SecurityTesterAddActivity::class.java.simpleName
        fun start(activity: Activity){
            val intent = Intent(activity, SecurityTesterAddActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP // 启动过程中如果有之前的activity，在 activity 启动之前需要清理掉任务栈中位于其之前的 activity
            activity.startActivity(intent)
        }
    }
}
