/*
 * Renames a device once it has been added, then hands off to the added-device page. The flow is
 * fixed by onCreate: initData loads the device by the id and list type from the launch intent, and
 * only then do the views get built, because the default name, the suggestion list and the
 * validation keys all depend on the device type. The text watcher sets the title-bar confirm
 * state, the hint text and the font size, and every text change passes through updateEditText.
 * Confirming runs a sanity check, then an alias-change request whose success, like Cancel, opens
 * the added device and finishes.
 */
package com.jaltatia.ipc.ui.device.add

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jaltatia.foundation.input.TPEditTextValidator
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.FlowTagLayout
import com.jaltatia.ipc.common.TagAdapter
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import app.common.util.DisplayUtils

import java.math.BigInteger
import java.util.regex.Pattern

/**
 * [DeviceAddBaseActivity] 子类 : 设备配网后修改设备名称页面
 */
class DeviceAddSetNameActivity : DeviceAddBaseActivity() {

    /**
     * Holds -1 until initData reads the intent extra; it is also used to skip this device when
     * checking for duplicate default names.
     */
    private var deviceId = -1L
    /**
     * Starts as an empty bean and is replaced in initData, which has to run before any type check
     * such as isNVR().
     */
    private var currentDevice = DeviceBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_add_set_name)
        initData()
        initView()
    }

    /**
     * Calls super first, then matches the clicked view against each view fetched by id; clicks on
     * other views do nothing here.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when(v) {
            findViewById<TextView>(R.id.device_add_set_name_titlebar_cancel_tv)
                -> onBackPressed()
            findViewById<TextView>(R.id.device_add_set_name_titlebar_confirm_tv)
                -> onConfirmClicked()
            findViewById<Button>(R.id.device_add_set_name_clear_btn)
                -> updateEditText("")
        }
    }

    override fun isFitSystemWindows(): Boolean {
        return true
    }

    /**
     * 页面回退.
     */
    override fun onBackPressed() {
        // Cancelling leads to the same screen as a successful rename, so leaving this page without
        // renaming still reaches the added device.
        openAddedDevice(deviceId, mListType)
        finish()
    }

    // 初始化名称输入框
    private fun initEditTextView() {
        // 生成一个最小不重复的非空默认昵称
        val minUniqueNumber = getPostfixNumOfDefaultName()
        // The watcher is not attached yet, so this setText does not update the UI, and status 1 is
        // set by hand on the next line.
        updateEditText(getDefaultName(minUniqueNumber))
        updateUIStatus(1) // 更新UI状态
        val nameEt = findViewById<EditText>(R.id.device_add_set_name_et)
        // 监听EditText焦点变化
        nameEt.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            findViewById<Button>(R.id.device_add_set_name_clear_btn).visibility =
                if (hasFocus && nameEt.text.isNotEmpty()) View.VISIBLE else View.GONE
        }

        // 将EditText光标移到末尾
        nameEt.setSelection(nameEt.text.length)
        // 设置输入监听
        nameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // After setText the change starts at 0 with count equal to the new length, so this
            // puts the cursor at the end of the replaced text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 设置EditText光标位置
                nameEt.setSelection(start + count)
            }

            override fun afterTextChanged(s: Editable) {
                val name = s.toString()
                val nameLength = name.length
                // In effect: 0 chars gives status 0, 1–20 gives 1, 21–31 gives 2, and 32 or more
                // is cut to 31 with status 3. Example: pasting 40 chars runs updateEditText with
                // 31 chars, which calls this watcher again and sets status 2. Once that inner call
                // returns, status 3 is applied, so the red error tip stays shown.
                when {
                    nameLength == 0 -> updateUIStatus(0)
                    1 > nameLength || 20 < nameLength -> {
                        if (21 > nameLength || 31 < nameLength) {
                            val name21 = name.substring(0, 31)
                            updateEditText(name21)
                            updateUIStatus(3)
                        } else {
                            updateUIStatus(2)
                        }
                    }
                    else -> updateUIStatus(1)
                }
                // updateUIStatus makes the clear button visible for any non-empty text, so this
                // hides it again while the field lacks focus, matching the focus listener's rule.
                if (!nameEt.hasFocus()) {
                    findViewById<Button>(R.id.device_add_set_name_clear_btn).visibility = View.GONE
                }
            }
        })
        nameEt.imeOptions = EditorInfo.IME_ACTION_DONE
        // Returning true consumes the Done or Enter action. If confirm is disabled, which means
        // the text is empty, the keyboard is only hidden.
        nameEt.setOnEditorActionListener label@ { _, actionId, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN && (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE)
                || actionId == EditorInfo.IME_ACTION_DONE
            ) {
                if (findViewById<TextView>(R.id.device_add_set_name_titlebar_confirm_tv).isEnabled) {
                    onConfirmClicked()
                } else {
                    DisplayUtils.hideSoftInput(this@DeviceAddSetNameActivity)
                }
                return@label true
            }
            false
        }
        findViewById<Button>(R.id.device_add_set_name_clear_btn).setOnClickListener(this)
    }

    // 获取recommend面板item view的名称
    private fun getRecommendNameList(): Array<String> {
        // The branches run in the same order as in getDefaultName, so a device matching more than
        // one type check gets the camera-display list first, then doorbell, solar controller and
        // NVR, with IPC as the fallback.
        return when {
            currentDevice.isCameraDisplay() -> resources.getStringArray(R.array.device_add_set_name_camera_display_recommend_list)      // 一体机
            currentDevice.isDoorBell() || currentDevice.isBatteryDoorbell() -> resources.getStringArray(R.array.device_add_set_name_doorbell_recommend_list)   // 门铃
            currentDevice.isOblaVik() -> resources.getStringArray(R.array.device_add_set_name_solar_controller_recommend_list)   // 太阳能板管家
            currentDevice.isNVR() -> resources.getStringArray(R.array.device_add_set_name_nvr_recommend_list)   // NVR
            // 以上未覆盖的为ipc设备
            else -> resources.getStringArray(R.array.device_add_set_name_ipc_recommend_list)
        }
    }

    // 初始化recommend名称view
    private fun initFlowTagLayout() {
        findViewById<FlowTagLayout>(R.id.device_add_set_name_recommend_name_layout).run {
            // 设置FlowTagLayout适配器
            adapter = object : TagAdapter() {
                // Each tag is inflated fresh and its text is read from the resource array at that
                // position, so getCount and getView always agree on the list size.
                override fun getView(position: Int, root: ViewGroup): View {
                    val convertView = LayoutInflater.from(this@DeviceAddSetNameActivity)
                        .inflate(R.layout.listitem_device_add_set_name_recommend_name, root, false)
                    convertView.findViewById<View>(R.id.device_add_set_name_recommend_name_tv).run {
                        (this as TextView).text = getRecommendNameList()[position]
                    }
                    return convertView
                }

                override fun getCount(): Int {
                    return getRecommendNameList().size
                }
            }
            setOnTagClickListener(object : FlowTagLayout.OnTagClickListener {
                // Focusing the tapped child first makes the focus listener restyle it. Copying its
                // text into the field then runs the text watcher, so confirm and the hint update
                // as if the user had typed.
                override fun onTagClick(position: Int, root: ViewGroup) {
                    val view = root.getChildAt(position)
                    view.requestFocusFromTouch()
                    updateEditText((view.findViewById<View>(R.id.device_add_set_name_recommend_name_tv) as TextView).text.toString())
                }
            })

            setOnTagFocusChangeListener(object : FlowTagLayout.OnTagFocusChangeListener {
                override fun onTagFocusChange(hasFocus: Boolean, position: Int, root: ViewGroup) {
                    val nameTv =
                        root.getChildAt(position).findViewById<View>(R.id.device_add_set_name_recommend_name_tv) as TextView
                    if (hasFocus) {
                        nameTv.run {
                            setBackgroundResource(R.drawable.shape_device_add_set_name_recommend_bg_focus) // 设置背景
                            setTextColor(ContextCompat.getColor(this@DeviceAddSetNameActivity, R.color.blue_dark)) // 设置字体颜色
                            typeface = Typeface.DEFAULT_BOLD // 设置字体加粗
                        }
                    } else {
                        nameTv.run {
                            setBackgroundResource(R.drawable.shape_device_add_set_name_recommend_bg_nor) // 设置背景
                            setTextColor(
                                ContextCompat.getColor(
                                    this@DeviceAddSetNameActivity,
                                    R.color.black_80
                                )
                            ) // 设置字体颜色
                            typeface = Typeface.DEFAULT // 设置字体默认
                        }
                    }
                }
            })
        }
    }

    // 根据具体的事件类型, 更新页面UI状态
    // 0: 昵称为空
    // 1: 昵称长度在1~20
    // 2: 昵称长度在21~31
    // 3: 昵称长度在32以上
    private fun updateUIStatus(type: Int) {
        // Types 0 and 1 keep 20dp text and types 2 and 3 switch to 15dp. Only type 0 disables
        // confirm and hides the clear button, and only type 3 shows the error tip.
        when (type) {
            0 -> {
                findViewById<EditText>(R.id.device_add_set_name_et).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
                updateErrorTipTv(false)
                findViewById<TextView>(R.id.device_add_set_name_titlebar_confirm_tv).isEnabled = false
                findViewById<Button>(R.id.device_add_set_name_clear_btn).visibility = View.GONE
            }
            1 -> {
                findViewById<EditText>(R.id.device_add_set_name_et).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
                updateErrorTipTv(false)
                findViewById<TextView>(R.id.device_add_set_name_titlebar_confirm_tv).isEnabled = true
                findViewById<Button>(R.id.device_add_set_name_clear_btn).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<EditText>(R.id.device_add_set_name_et).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
                updateErrorTipTv(false)
                findViewById<TextView>(R.id.device_add_set_name_titlebar_confirm_tv).isEnabled = true
                findViewById<Button>(R.id.device_add_set_name_clear_btn).visibility = View.VISIBLE
            }
            3 -> {
                findViewById<EditText>(R.id.device_add_set_name_et).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
                updateErrorTipTv(true)
                findViewById<TextView>(R.id.device_add_set_name_titlebar_confirm_tv).isEnabled = true
                findViewById<Button>(R.id.device_add_set_name_clear_btn).visibility = View.VISIBLE
            }
        }
    }

    // 修改编辑的文字
    private fun updateEditText(newContext: String) {
        findViewById<EditText>(R.id.device_add_set_name_et).run {
            // Every update goes through setText, so the text watcher runs on each call, including
            // the clear button's empty string, which reaches status 0.
            setText(Editable.Factory.getInstance().newEditable(newContext))
        }
    }

    // 获取默认名称: 前缀 + 中缀 (+ 后缀)
    private fun getDefaultName(postfixNumber: BigInteger): String {
        // Built as prefix plus a type-specific infix, with a numbered postfix only for 2 or more.
        // Passing 0 therefore gives the bare name that getPostfixNumOfDefaultName compares
        // against.
        var deviceName = getString(R.string.device_add_set_name_default_name_prefix)

        // 一体机
        deviceName += when {
            currentDevice.isCameraDisplay() -> getString(R.string.device_add_set_name_default_name_infix_type_camera_display)
            // 门铃
            currentDevice.isDoorBell() || currentDevice.isBatteryDoorbell() -> getString(R.string.device_add_set_name_default_name_infix_type_doorbell)
            // 太阳能板管家
            currentDevice.isOblaVik() -> getString(R.string.device_add_set_name_default_name_infix_type_solar_controller)
            // NVR
            currentDevice.isNVR() -> getString(R.string.device_add_set_name_default_name_infix_type_nvr)
            // 以上未覆盖的为ipc设备
            else -> getString(R.string.device_add_set_name_default_name_infix_type_ipc)
        }

        // 序号不小于2时才添加后缀
        deviceName += if (postfixNumber >= BigInteger.valueOf(2)) {
            getString(
                R.string.device_add_set_name_default_name_postfix,
                postfixNumber
            )
        } else {
            ""
        }

        return deviceName
    }

    /**
     * true shows the error text in red, false restores the normal hint in grey. Status 2 passes
     * false, so a 21–31 char name shows no warning.
     */
    private fun updateErrorTipTv(isError: Boolean) {
        if (!isError) {
            findViewById<TextView>(R.id.device_add_set_name_tip_tv).run {
                text = getString(R.string.device_add_set_name_tip)
                setTextColor(ContextCompat.getColor(this@DeviceAddSetNameActivity, R.color.black_60))
            }
        } else {
            findViewById<TextView>(R.id.device_add_set_name_tip_tv).run {
                text = getString(R.string.device_add_set_name_tip_error)
                setTextColor(ContextCompat.getColor(this@DeviceAddSetNameActivity, R.color.red))
            }
        }
    }

    // 点击确认按钮后的事件
    private fun onConfirmClicked() {
        val newName = findViewById<EditText>(R.id.device_add_set_name_et).text.toString()
        // A negative code from the sanity check blocks the request, and its descKey is shown as
        // the tip in red instead. The check runs a second time to read that key.
        if (checkNameValidate(newName).code >= 0) {
            reqSetName(findViewById<EditText>(R.id.device_add_set_name_et).text.toString())
        } else {
            findViewById<TextView>(R.id.device_add_set_name_tip_tv).run {
                text = checkNameValidate(newName).descKey
                setTextColor(ContextCompat.getColor(this@DeviceAddSetNameActivity, R.color.red))
            }
        }
    }

    // 初始化数据
    private fun initData() {
        // A missing device id gives -1 and a missing list type gives 1; the bean is then looked up
        // with both values.
        deviceId = intent.getLongExtra("extra_device_id", -1L)
        mListType = intent.getIntExtra("extra_list_type", 1)
        currentDevice = mIPCAppContext.devGetDeviceBeanById(deviceId, mListType)
    }

    // 计算默认名称不重复的后缀序号, 0 表示无需后缀
    private fun getPostfixNumOfDefaultName(): BigInteger {
        // Scans the devices of the current list, skipping this device itself, and collects the
        // numbers already used in the form defaultName(n).
        val accountList = mIPCAppContext.devGetDeviceList(getListType())
        val defaultNumber = BigInteger.valueOf(0L)
        val defaultName = getDefaultName(defaultNumber)
        val alreadyUsedNumberList = HashSet<BigInteger>()
        var flag = false
        for (bean in accountList) {
            // Skipping this device keeps its own current alias from counting as a clash with the
            // default name.
            if (bean.deviceID != deviceId) {
                // 查看是否有重复
                if (bean.alias == defaultName) {
                    // A numbered postfix is needed only if some other device already has the bare
                    // default name; otherwise 0 is returned even when numbered names exist.
                    flag = true
                }
                // (..)形式在末尾的名字
                if (bean.alias.length > defaultName.length + 2 && bean.alias.substring(0, defaultName.length + 1) == "$defaultName(" && bean.alias.last() == ')') {
                    val numberStr = bean.alias.substring(defaultName.length + 1, bean.alias.lastIndex)
                    if (Pattern.compile("[0-9]*").matcher(numberStr).matches()) {
                        val number = BigInteger(numberStr)
                        // Numbers below 2 are dropped, and so is any number with leading zeros,
                        // which the length comparison catches: 02 parses to 2, whose string has 1
                        // char instead of 2.
                        if (number >= BigInteger.valueOf(2)
                            && number.toString().length == numberStr.length) {
                            alreadyUsedNumberList.add(BigInteger(numberStr))
                        }
                    }
                }
            }
        }
        // Finds the smallest free number from 2 upward. Example: used {2, 3, 5} sorted, 2 matches
        // and min becomes 3, 3 matches and min becomes 4, 5 does not match and the loop breaks,
        // giving 4.
        if (flag) {
            var minValidNumber = BigInteger.valueOf(2)
            for (i in alreadyUsedNumberList.sorted()) {
                if (i == minValidNumber) {
                    minValidNumber = minValidNumber.add(BigInteger.ONE)
                } else {
                    break
                }
            }
            return minValidNumber
        }
        return defaultNumber
    }

    /********************************************* 请求 ***********************************************/
    // 设置并应用设备名称
    private fun reqSetName(name: String) {
        // The callback is registered before setRequest, so loading, success and failure go to this
        // page. onLoading shows the loading view whatever the state value is.
        RequestTask().run {
           prepare()
            setCallback(object : RequestCallback {
                override fun onLoading(state: Int) {
                    showLoading("")
                }
    
                override fun onSuccess(result: BaseEvent) {
                    dismissLoading()
                    // On success the page goes to the added device and closes itself, just as
                    // onBackPressed does.
                    openAddedDevice(deviceId, mListType)
                    finish()
                }
    
                // On failure the page stays open with the typed name, so the user can edit it and
                // confirm again.
                override fun onFailure(result: BaseEvent) {
                    dismissLoading()
                    showToast(result.errorMsg)
                }
            })
            // The last argument is 1 when the device is deposited from others and 0 otherwise; the
            // type comes from the bean loaded in initData.
            setRequest(
                mIPCAppContext.devReqModifyDeviceAlias(deviceId,
                    name,
                    mListType,
                    -1,
                    currentDevice.type,
                    if (currentDevice.isDepositFromOthers) 1 else 0
                )
            )
        }
    }

    // 检查字符串合法性(安全合法性 不仅仅是文字长度)
    private fun checkNameValidate(name: String): TPEditTextValidator.SanityCheckResult {
        // NVR devices are checked against the dev_name rules, and all other devices against the
        // dev_alias rules.
        return if (currentDevice.isNVR()) {
            mIPCAppContext.devSanityCheck(name, "dev_name", "basic", "system")
        } else {
            mIPCAppContext.devSanityCheck(name, "dev_alias", "sys", "system")
        }
    }

    // 初始化view/控件
    private fun initView() {
        // Runs after initData, because initEditTextView and initFlowTagLayout read currentDevice.
        initTitleBar()
        initEditTextView()
        initFlowTagLayout()
    }

    // 初始化标题栏
    private fun initTitleBar() {
        // Cancel and confirm both use this activity as their listener and are routed through
        // onClick.
        findViewById<TextView>(R.id.device_add_set_name_titlebar_cancel_tv).setOnClickListener(this)
        
        findViewById<TextView>(R.id.device_add_set_name_titlebar_confirm_tv).setOnClickListener(this)
    }

    companion object {
        /**
         * Lets Java callers call launch as a static method; the extra keys must match the ones
         * read in initData.
         */
        @JvmStatic
        fun launch(activity: Activity, devId: Long, listType: Int) {
            val intent = Intent(activity, DeviceAddSetNameActivity::class.java).apply {
                putExtra("extra_device_id", devId)
                putExtra("extra_list_type", listType)
            }
            activity.startActivity(intent)
        }
    }
}
