/*
 * Edits the device's display name in a single text field, with the title bar's left text acting as
 * cancel and its right text as the save button. The field starts with the current device name.
 * Each edit is run through checkDeviceName and its result is shown in the helper text below the
 * field. Save is enabled only for a non-empty, accepted name that differs from deviceName.
 * saveName, reached from the save button or the keyboard's done action, sends the name to
 * DeviceNameViewModel.renameDevice, and the screen finishes with a refresh when nameResult reports
 * 1.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.resid.ColorIds
import app.resid.ResourceIds
import app.robot.barrier.DeviceNameViewModel
import app.ui.binding2.SearchInputBinding
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import tracelog.MethodTrace

class RobotSettingNameFragment : RobotSettingBaseVMFragment<SearchInputBinding, DeviceNameViewModel>(false) {

    override fun shouldUseTitleBar(): Boolean {
        return false
    }

        /**
         * Holds the last known name: set from the device in initData and replaced by the field
         * text whenever saveName runs. afterTextChanged compares against it to decide whether save
         * is allowed.
         */
        private var deviceName: String = ""

        override fun initData() {
            MethodTrace.enter(74575)
            // When the device or its name is missing, the field starts empty.
            deviceName = device?.deviceName ?: ""
            MethodTrace.exit(74575)
        }

        private fun initTitleBar() {
            MethodTrace.enter(74592)
            titleBar?.let {
                // The left icon is cleared with 0 and replaced by a cancel text that closes the
                // hosting activity without saving.
                it.updateLeftImage(0, null)
                it.updateLeftText(getString(ResourceIds.cancel)) {
                    MethodTrace.enter(74627)
                    settingActivity?.finish()
                    MethodTrace.exit(74627)
                }
                it.updateCenterText(
                    getString(ResourceIds.deviceNameTitle), true,
                    ContextCompat.getColor(it.context, ColorIds.titleText), null
                )
                // Save starts in the disabled color with no click action, and it only becomes
                // active from afterTextChanged.
                it.updateRightText(
                    getString(ResourceIds.save),
                    ContextCompat.getColor(it.context, ColorIds.actionDisabled),
                    null
                )
            }
            MethodTrace.exit(74592)
        }

        private fun setupNameEditText() {
            MethodTrace.enter(74604)
            binding?.let {
                val nameEt = it.editText
                nameEt.setOnFocusChangeListener { _, hasFocus ->
                    MethodTrace.enter(74640)
                    if (hasFocus) {
                        it.textView.setText(getString(ResourceIds.deviceNameHint))
                        it.textView.setTextColor(
                            ContextCompat.getColor(
                                nameEt.context,
                                ColorIds.hintText
                            )
                        )
                    }
                    // The clear button shows only while the field is focused and non-empty, so
                    // losing focus hides it. Gaining focus also resets the helper text to the
                    // normal hint, even if an error was showing.
                    nameEt.setClearBtnDrawableVisible(hasFocus && nameEt.length() >= 1)
                    MethodTrace.exit(74640)
                }
                // The text is set and the cursor moved to the end before the watcher is added.
                // This initial fill therefore does not run afterTextChanged, and save stays
                // disabled.
                nameEt.setText(deviceName)
                nameEt.setSelection(nameEt.text?.length ?: 0)
                nameEt.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        MethodTrace.enter(74523)
                        MethodTrace.exit(74523)
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        MethodTrace.enter(74526)
                        MethodTrace.exit(74526)
                    }

                    override fun afterTextChanged(s: Editable) {
                        MethodTrace.enter(74549)
                        val currentText = s.toString()
                        val result = checkDeviceName(currentText)
                        // The empty check comes first, so an empty field always shows the
                        // empty-name message in the error color rather than the validator's
                        // message.
                        if (currentText.isEmpty()) {
                            it.textView.setText(getString(ResourceIds.deviceNameEmptyHint))
                            it.textView.setTextColor(
                                ContextCompat.getColor(
                                    nameEt.context,
                                    ColorIds.errorText
                                )
                            )
                        } else {
                            showNameError(result)
                        }
                        // Example: with deviceName "Robot", typing "Robot2" enables save if the
                        // validator accepts it. Deleting back to "Robot" disables save again,
                        // because the text then equals deviceName.
                        if (currentText.isNotEmpty() && result.errorCode >= 0 && currentText != deviceName) {
                            // 名称不为空、名称合法且名称与原名称不同时才能点击保存按钮
                            titleBar?.updateRightText(
                                getString(ResourceIds.save),
                                ContextCompat.getColor(
                                    nameEt.context,
                                    ColorIds.actionEnabled
                                )
                            ) {
                                MethodTrace.enter(74552)
                                saveName()
                                MethodTrace.exit(74552)
                            }
                            // This clickable flag is also what the editor-action handler reads to
                            // choose between saving and only closing the keyboard.
                            titleBar?.getRightText()?.setClickable(true)
                        } else {
                            titleBar?.updateRightText(
                                getString(ResourceIds.save),
                                ContextCompat.getColor(
                                    nameEt.context,
                                    ColorIds.actionDisabled
                                ),
                                null
                            )
                            titleBar?.getRightText()?.setClickable(false)
                        }
                        MethodTrace.exit(74549)
                    }
                })
                nameEt.imeOptions = EditorInfo.IME_ACTION_DONE
                nameEt.setOnEditorActionListener(object:TextView.OnEditorActionListener{
                    override fun onEditorAction(v: TextView?,
                        actionId: Int,
                        event: KeyEvent?
                    ): Boolean {
                        MethodTrace.enter(74648)
                        // Matches an IME done action, or a key-down event whose action id is
                        // IME_NULL or done. Returning true consumes the event, and any other
                        // action returns false so default handling runs.
                        if ((event?.action == KeyEvent.ACTION_DOWN && (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE)) || actionId == EditorInfo.IME_ACTION_DONE) {
                            if (titleBar?.getRightText()?.isClickable == true) {
                                saveName()
                            } else {
                                SoftKeyboardUtils.forceCloseSoftKeyboard(activity)
                            }
                            MethodTrace.exit(74648)
                            return true
                        }
                        MethodTrace.exit(74648)
                        return false
                    }
                })
            }
            MethodTrace.exit(74604)
        }

        override fun initView() {
            MethodTrace.enter(74578)
            initTitleBar()
            setupNameEditText()
            MethodTrace.exit(74578)
        }

        override fun startObserve() {
            MethodTrace.enter(74623)
            super.startObserve()
            viewModel.nameResult.observe(viewLifecycleOwner) {
                MethodTrace.enter(74653)
                if (it == 1) {
                    // 名称保存结果为1时结束当前页面
                    finishWithRefresh()
                    settingActivity?.finish()
                }
                MethodTrace.exit(74653)
            }
            MethodTrace.exit(74623)
        }

        override fun createViewModel(): DeviceNameViewModel {
            MethodTrace.enter(74573)
            val viewModel = ViewModelProvider(this).get(DeviceNameViewModel::class.java)
            MethodTrace.exit(74573)
            return viewModel
        }

        override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SearchInputBinding {
            MethodTrace.enter(74571)
            val binding = SearchInputBinding.inflate(inflater, container, false)
            MethodTrace.exit(74571)
            return binding
        }

        private fun saveName() {
            MethodTrace.enter(74620)
            // deviceName is overwritten with the field text before the check, whatever its
            // outcome. From here on, afterTextChanged compares against the submitted text.
            deviceName = binding?.editText?.text.toString()
            // The name is checked again at save time. If it is rejected, no rename is sent and the
            // error message is shown instead.
            val result = checkDeviceName(deviceName)
            if (result.errorCode >= 0) {
                viewModel.renameDevice(deviceName)
            } else {
                showNameError(result)
            }
            MethodTrace.exit(74620)
        }

        private fun checkDeviceName(name: String): SanityCheckResult {
            MethodTrace.enter(74605)
            // The callers treat an errorCode of 0 or more as accepted, and a negative code as
            // rejected, in which case they show errorMsg.
            val result = SanityCheckUtilImpl.sanityCheckDeviceNameMax32(name)
            MethodTrace.exit(74605)
            return result
        }

        private fun showNameError(result: SanityCheckResult) {
            MethodTrace.enter(74615)
            // Both the hosting activity, which supplies the colors, and the binding are needed. If
            // either is null, the helper text is left unchanged.
            settingActivity?.let { context ->
                binding?.let {
                    if (result.errorCode >= 0) {
                        it.textView.setText(getString(ResourceIds.deviceNameHint))
                        it.textView.setTextColor(ContextCompat.getColor(context, ColorIds.hintText))
                    } else {
                        it.textView.setText(result.errorMsg)
                        it.textView.setTextColor(ContextCompat.getColor(context, ColorIds.errorText))
                    }
                }
            }
            MethodTrace.exit(74615)
        }
    }
