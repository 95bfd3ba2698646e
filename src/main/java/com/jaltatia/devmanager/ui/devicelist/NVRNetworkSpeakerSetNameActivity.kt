/*
 * Lets the user rename one network speaker. The caller passes the device id, list type, speaker id
 * and current name as extras, and initData reads them back. initData also hands the device to the
 * NetworkSpeakerViewModel. initViews fills in the current name and checks the text after every
 * edit, so Confirm is enabled only while the name passes the check and differs from the original.
 * Confirm calls renameSpeaker with the last accepted name, and the rename-result observer closes
 * the screen on success. onCreate and onDestroy go through AppRecoveryUtils before the base class.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import app.base.BaseUiViewModel
import app.binding.SearchInputBinding
import app.devicelist2.NetworkSpeakerViewModel
import app.res.ColorRes
import app.resources.ResourceIds

import app.devicehelper.AppRecoveryUtils

import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.util.TPTransformUtils

import tracelog.MethodTrace

class NVRNetworkSpeakerSetNameActivity : BaseVMActivity<BaseUiViewModel, ViewBinding>() {

    companion object {
        /**
         * Puts the extras under the exact keys initData reads, so renaming a key on one side
         * breaks the other. The result is requested with request code 1.
         */
        fun start(activity: Activity, deviceId: String, listType: Int, speakerId: String, speakerName: String) {
            MethodTrace.enter(72006)
            val intent = Intent(activity, NVRNetworkSpeakerSetNameActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("EXTRA_SPEAKER_ID", speakerId)
            intent.putExtra("EXTRA_SPEAKER_NAME", speakerName)
            activity.startActivityForResult(intent, 1)
            MethodTrace.exit(72006)
        }
    }

    /**
     * speakerName holds the name as received and is used to compare; newName changes only when an
     * edit passes the check and differs from speakerName.
     */
    private var speakerId = ""
    private var speakerName = ""
    private var newName = ""

    override fun createViewModel(): BaseUiViewModel {
        MethodTrace.enter(72047)
        val provider = ViewModelProvider(this)
        val viewModel = provider.get(NetworkSpeakerViewModel::class.java)
        MethodTrace.exit(72047)
        return viewModel
    }

    override fun createBinding(): ViewBinding {
        MethodTrace.enter(72045)
        val binding = SearchInputBinding.inflate(layoutInflater)
        MethodTrace.exit(72045)
        return binding
    }

    /**
     * The cast holds only because createBinding inflates SearchInputBinding, so the two must
     * change together.
     */
    private val searchBinding: SearchInputBinding
        get() {
            MethodTrace.enter(72104)
            val b = binding as SearchInputBinding
            MethodTrace.exit(72104)
            return b
        }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(72060)
        // Missing extras become empty strings, and a missing list type becomes 0.
        speakerId = intent.getStringExtra("EXTRA_SPEAKER_ID") ?: ""
        (viewModel as NetworkSpeakerViewModel).setDevice(
            intent.getStringExtra("extra_device_id") ?: "",
            intent.getIntExtra("extra_list_type", 0)
        )
        speakerName = intent.getStringExtra("EXTRA_SPEAKER_NAME") ?: ""
        MethodTrace.exit(72060)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(72054)
        setupTitleBar()

        val searchInput = searchBinding.searchInput
        // The text is set before the TextWatcher is added below, so the prefilled name does not
        // trigger a check, and Confirm stays disabled as setupTitleBar left it.
        searchInput.setText(speakerName)

        // The clear button shows only while focused and non-empty; a focused empty field or an
        // unfocused filled one hides it.
        searchInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            searchBinding.searchInput.setClearBtnDrawableVisible(
                hasFocus && searchBinding.searchInput.length() > 0
            )
        }

        // Puts the cursor after the prefilled name: "Hall" gives selection 4.
        searchInput.setSelection(
            TPTransformUtils.editableToString(searchBinding.searchInput.text).length
        )

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                MethodTrace.enter(72030)
                // Puts the cursor just after the changed range: inserting 2 characters at start 3
                // moves it to 5.
                Selection.setSelection(searchBinding.searchInput.text, start + count)
                MethodTrace.exit(72030)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                MethodTrace.enter(72026)
                val inputStr = s.toString()
                val sanityCheckResult = validateName(inputStr)
                showNameValidation(sanityCheckResult)
                // A non-negative errorCode counts as a pass, and the name must also differ; typing
                // the original name back disables Confirm again.
                if (sanityCheckResult.errorCode >= 0 && inputStr != speakerName) {
                    searchBinding.titleBar.setRightTextEnable(true)
                    newName = inputStr
                } else {
                    searchBinding.titleBar.setRightTextEnable(false)
                }
                MethodTrace.exit(72026)
            }
        })
        MethodTrace.exit(72054)
    }

    private fun validateName(name: String): SanityCheckResult {
        MethodTrace.enter(72082)
        val result = SanityCheckUtilImpl.sanityCheckDeviceNameMax32(name)
        MethodTrace.exit(72082)
        return result
    }

    private fun showNameValidation(sanityCheckResult: SanityCheckResult) {
        MethodTrace.enter(72079)
        val textColor: Int
        val errorMsg: String
        // A negative errorCode shows the check's own message in the error colour. Otherwise the
        // normal length hint comes back in the hint colour, which clears an earlier error.
        if (sanityCheckResult.errorCode < 0) {
            textColor = ContextCompat.getColor(this, ColorRes.error_text)
            errorMsg = sanityCheckResult.errorMsg
        } else {
            textColor = ContextCompat.getColor(this, ColorRes.hint_text)
            errorMsg = getString(ResourceIds.name_length_hint_text)
        }
        val hintView = searchBinding.searchHint
        hintView.setTextColor(textColor)
        hintView.text = errorMsg
        MethodTrace.exit(72079)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(72068)
        val titleBar = searchBinding.titleBar
        // Clears the left icon and uses a Cancel label that runs the normal back handling.
        titleBar.updateLeftImage(0, null)
        titleBar.updateLeftText(
            getString(ResourceIds.cancel)
        ) { onBackPressed() }
        titleBar.updateCenterText(getString(ResourceIds.set_name_title))
        titleBar.updateRightText(
            getString(ResourceIds.confirm),
            ContextCompat.getColor(titleBar.context, ColorRes.theme_color)
        ) {
            (viewModel as NetworkSpeakerViewModel).renameSpeaker(speakerId, newName)
        }
        // Confirm starts disabled until an edit qualifies.
        titleBar.setRightTextEnable(false)
        MethodTrace.exit(72068)
    }

    override fun observeViewModel() {
        MethodTrace.enter(72062)
        super.observeViewModel()
        (viewModel as NetworkSpeakerViewModel).getRenameResultLive()
            .observe(this) { success -> if (success) finish() }
        MethodTrace.exit(72062)
    }

    private var isRecovered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(72112)
        // When recoverAndFinish returns true, super.onCreate is skipped, and the flag is kept for
        // onDestroy.
        isRecovered = AppRecoveryUtils.recoverAndFinish(this)
        if (isRecovered) { MethodTrace.exit(72112); return }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(72112)
    }

    override fun onDestroy() {
        MethodTrace.enter(72114)
        // Passes the flag from onCreate; when restoreActivity returns true, super.onDestroy is
        // skipped.
        if (AppRecoveryUtils.restoreActivity(this, isRecovered)) {
            MethodTrace.exit(72114)
            return
        }
        super.onDestroy()
        MethodTrace.exit(72114)
    }
}
