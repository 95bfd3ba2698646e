/*
 * Lets the user name a device during device adding, then moves on to the next setup step.
 * readIntentExtras loads pairId, addType and the device, so onCreate must run it before initViews,
 * because every setup method reads those values. The edit box is pre-filled with one of two
 * values. Strict IPC/NVR devices get their current alias. Other devices get a generated default
 * name with the smallest free numeric suffix. NameTextWatcher checks each edit and drives
 * setNameState's four UI states. Submitting sends a rename request through the device setting
 * service and advances only on success; back, skip and some activity results advance without
 * renaming.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.crypto.DeviceAddRouter
import app.res.ArrayRes
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DrawableIds
import app.deviceadd.IdRes
import app.deviceadd.LayoutIds
import app.deviceadd.ServiceLocator
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import app.audio.ItemViewAdapter
import app.callback3.SimpleCallback
import app.track2.TrackProxy
import app.ui.binding5.TagInputBinding
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.ui.common.FlowTagLayout
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace
import java.math.BigInteger
import java.util.HashSet
import java.util.regex.Pattern

/**
 * [BaseDeviceAddActivity] subclass to handle set name while adding devices.
 */
class DeviceAddSetNameActivity : BaseDeviceAddActivity<ViewBinding>() {

  companion object {
    private val TAG = DeviceAddSetNameActivity::class.java.simpleName

    /**
     * Request tag passed as the last argument of devReqModifyName in requestModifyAlias.
     */
    private val modifyAliasTag = "${TAG}_devReqModifyDeviceAlias"

    /**
     * Launch [DeviceAddSetNameActivity] to handle name setting.
     *
     * @param activity from which to trigger the [DeviceAddSetNameActivity].
     * @param pairId   the id of the device to add.
     * @param addType  the list type of the device to add.
     */
    @JvmStatic
    fun launch(
      activity: Activity,
      pairId: Long,
      addType: Int
    ) {
      // Extra keys must match the ones readIntentExtras reads back.
      MethodTrace.enter(49838)
      val intent = Intent(activity, DeviceAddSetNameActivity::class.java)
      intent.putExtra("extra_device_id", pairId)
      intent.putExtra("extra_list_type", addType)
      activity.startActivity(intent)
      MethodTrace.exit(49838)
    }
  }

  /**
   * Looked up in readIntentExtras; when null, getInitialName returns "", getMaxAliasLength falls
   * back to 32 and type checks drop to their else branches.
   */
  private var device: DeviceForDeviceAdd? = null

  /**
   * Set by recoverAndFinish in onCreate and handed to restoreActivity in onDestroy, so teardown
   * sees whether setup was skipped.
   */
  private var redirected = false

  override fun fitsSystemWindows(): Boolean {
    return true
  }

  override fun createBinding(): ViewBinding {
    MethodTrace.enter(50567)
    // The binding is a TagInputBinding; every other method casts binding back to that type, so the
    // layout class must stay in step.
    val retValue = inflateBinding()
    MethodTrace.exit(50567)
    return retValue
  }

  /**
   * K234V1 devices use a fixed 21-character rule, others the device's max alias length; a negative
   * errorCode means rejected, and errorMsg is shown to the user.
   */
  private fun checkName(name: String): SanityCheckResult {
    MethodTrace.enter(50468)
    val checkDescriptor =
      if (device?.isOblaVikK234V1() == true){
        SanityCheckUtilImpl.sanityCheckDeviceNameMax21(name)
      }
      else {
        SanityCheckUtilImpl.sanityCheckDeviceName(name, getMaxAliasLength())
      }
    MethodTrace.exit(50468)
    return checkDescriptor
  }

  /**
   * Returns "" without a device. K234V1 gets its bare type name with no prefix or suffix. Robots
   * get the type name alone and the rest get prefix plus type name. The postfix is appended only
   * for suffix 2 or more, so suffix 0 from findNextSuffix yields the bare name. The when order
   * matters: a doorbell mate is matched before a plain doorbell.
   */
  private fun buildDefaultName(suffix: BigInteger): String {
    MethodTrace.enter(50386)
    var retValue = ""
    if (device != null) {
      if (device?.isOblaVikK234V1() == true) {//Solar Controller K234V1
        retValue = getString(StringRes.defaultNameTypeOblaVik)
        MethodTrace.exit(50386)
        return retValue
      }
      var prefix = getString(StringRes.defaultNamePrefix)
      retValue = when {
        device?.isRobot==true  -> getString(StringRes.defaultNameTypeRobot)
        device?.isDoorbellMate()==true -> getString(StringRes.defaultNameTypeDoorbellMate)
        device?.isCameraDisplay()==true -> getString(StringRes.defaultNameTypeCameraDisplay)
        device?.isDoorBell()==true || device?.isBatteryDoorbell==true -> getString(StringRes.defaultNameTypeDoorbell)
        // OblaVik devices pick the LTE type name when they support LTE.
        device?.isOblaVik==true -> if (device?.isSupportLTE()==true) getString(StringRes.defaultNameTypeOblaVikLte) else getString(StringRes.defaultNameTypeOblaVik)
        device?.isNVR==true -> getString(StringRes.defaultNameTypeNvr)
        else -> getString(StringRes.defaultNameTypeIpc)
      }
      if(device?.isRobot==true) {/*robots use the type name without prefix*/

      }else{
        retValue = prefix+retValue
      }
      // Example: suffix 3 appends the postfix string formatted with 3; 0 and 1 append nothing.
      if (suffix>=BigInteger.valueOf(2)) {
        retValue += getString(StringRes.defaultNamePostfix, suffix)
      }
    }
    MethodTrace.exit(50386)
    return retValue
  }

  fun getMaxAliasLength(): Int {
    MethodTrace.enter(50041)
    // Falls back to 32 when the safe-call chain yields null, e.g. with no device.
    val retValue= device?.getDevAliasMaxLength() ?: 32
    MethodTrace.exit(50041)
    return retValue
  }

  /**
   * Build the initial content while open the activity.
   * @see buildDefaultName.
   */
  private fun getInitialName(): String {
    // submitName recomputes this same value to tell whether a strict IPC/NVR user left the name
    // unchanged.
    MethodTrace.enter(50326)
    val retValue = device?.let {
      if (device?.isStrictIPCDevice()==true || device?.isStrictNVRDevice()==true) {
        device?.alias ?: ""
      } else {
        buildDefaultName(findNextSuffix())
      }
    } ?: ""
    MethodTrace.exit(50326)
    return retValue
  }

  /**
   * Find the smallest unused postfix number for the default name.
   * @return A [BigInteger] type number, 0 if the default name itself is not used yet.
   */
  private fun findNextSuffix(): BigInteger {
    // Scans devices of the same list type except the one being added. It notes whether any alias
    // equals the bare default name. It also collects every N from aliases of the form default(N).
    // The result is the first gap counting up from 2, or 0 when the bare name is free. Example
    // with default "Camera" and aliases Camera, Camera(2), Camera(4): the set is {2,4}, the count
    // goes 2→3, then 4≠3 stops it, giving 3. If "Camera" itself is absent the result is 0 even
    // when Camera(2) exists.
    MethodTrace.enter(50455)
    var devices = ServiceLocator.getDevInfoServiceForDeviceAdd().getDeviceList(addType)
    val defaultName: String = buildDefaultName(BigInteger.valueOf(0))
    var defaultNameExists = false
    val suffixes: MutableSet<BigInteger> = HashSet()
    for (device in devices) {
      if (device.getDeviceID()!=pairId) {
        if (device.alias == defaultName) {
          defaultNameExists = true
        }
        // Requires at least one character between the parentheses: for a 6-character default,
        // "Camera(2)" has length 9 > 8.
        if (device.alias.length > defaultName.length + 2){
          if(device.alias.substring(0, defaultName.length + 1) == defaultName + "("
            && device.alias.last() == ')') {
            val numStr = device.alias.substring(defaultName.length + 1, device.alias.lastIndex)
            val numPat: Pattern = Pattern.compile("\\d*")
            if (numPat.matcher(numStr).matches()){
              val suffix = BigInteger(numStr)
              // The length comparison rejects leading zeros: "02" parses to 2, whose text "2" is
              // shorter, so it is not counted; 0 and 1 are never collected.
              if (suffix>=BigInteger.valueOf(2) && suffix.toString().length == numStr.length) {
                suffixes.add(BigInteger(numStr))
              }
            }
          }
        }
      }
    }
    if(defaultNameExists) {
      var number = BigInteger.valueOf(2)
      // Sorting lets the loop stop at the first missing number; numbers above a gap are ignored.
      for (it in suffixes.sorted()) {
        if (it == number) {
          number = number.add(BigInteger.ONE)
        }
        else{
          break
        }
      }
      MethodTrace.exit(50455)
      return number
    }
    else{
      MethodTrace.exit(50455)
      return BigInteger.valueOf(0)
    }
  }

  /**
   * Chooses the tag list by device type, with doorbell checked before battery doorbell and robots
   * getting none. It is resolved again on every adapter call.
   */
  private fun getRecommendNames(): Array<out String> {
    MethodTrace.enter(50520)
    val array = when {
      device?.isCameraDisplay() == true -> {
        resources.getStringArray(ArrayRes.cameraDisplayRecommendNames)
      }
      device?.isDoorBell() == true -> {
        resources.getStringArray(ArrayRes.doorbellRecommendNames)
      }
      device?.isBatteryDoorbell == true -> {
        resources.getStringArray(ArrayRes.batteryDoorbellRecommendNames)
      }
      device?.isOblaVik == true -> {
        resources.getStringArray(ArrayRes.oblaVikRecommendNames)
      }
      device?.isNVR == true -> {
        resources.getStringArray(ArrayRes.nvrRecommendNames)
      }
      device?.isRobot == true ->{
        arrayOf<String>()
      }
      else -> {
        resources.getStringArray(ArrayRes.ipcRecommendNames)
      }
    }
    MethodTrace.exit(50520)
    return array
  }

  private fun readIntentExtras() {
    MethodTrace.enter(50078)
    // Missing extras give pairId -1 and addType 1.
    pairId = intent.getLongExtra("extra_device_id", -1L)
    addType = intent.getIntExtra("extra_list_type", 1)
    device = DeviceAddRepository.getDeviceForAdd(pairId, addType)
    MethodTrace.exit(50078)
  }


  private fun setupNameInput() {
    MethodTrace.enter(50151)

    // The text is set before the watcher is attached below, so the watcher does not run for it;
    // state 1 is applied directly instead.
    setNameText(getInitialName())
    setNameState(1) // Non-empty name state: normal hint, confirm enabled, clear button shown.

    val editText: AppCompatEditText = (binding as TagInputBinding).inputView // name setting edit text box.

    // Set focus listener
    editText.setOnFocusChangeListener { _, hasFocus ->
      (binding as TagInputBinding).actionButton.isVisible = if (hasFocus) editText.text?.isNotEmpty() == true else false
    }


    val editable = editText.text
    // Places the cursor after the pre-filled name.
    editText.setSelection(
        if (editable?.isNotEmpty() == true) // Move the cursor to the end of all text.
           editable.length
        else
            0
    )


    editText.addTextChangedListener(NameTextWatcher(editText,this))


    editText.imeOptions = EditorInfo.IME_ACTION_DONE
    // Handles both the IME Done action and a hardware Enter key-down. Submitting happens only when
    // the confirm button is enabled, which state 0 (empty text) turns off; otherwise the keyboard
    // is just closed. Returning true consumes the event.
    editText.setOnEditorActionListener { _, actionID, event ->
      if ((event != null && event.action == KeyEvent.ACTION_DOWN
          && (actionID == EditorInfo.IME_NULL || actionID == EditorInfo.IME_ACTION_DONE))
          || actionID == EditorInfo.IME_ACTION_DONE) {
        if ((binding as TagInputBinding).modeSingle.isEnabled) {
          submitName()
        } else {
          SoftKeyboardUtils.forceCloseSoftKeyboard(this)
        }
        return@setOnEditorActionListener true
      }
      return@setOnEditorActionListener false
    }


    (binding as TagInputBinding).actionButton.setOnClickListener(this)

    MethodTrace.exit(50151)
  }

  private fun setupRecommendTags() {
    MethodTrace.enter(50189)
    // Robots have no recommended names, so the tip and tag row are hidden and no adapter is set.
    if (device?.isRobot==true){
      (binding as TagInputBinding).tipText.isVisible = false
      (binding as TagInputBinding).parentText.isVisible = false
      MethodTrace.exit(50189)
      return
    }
    val tagLayout= (binding as TagInputBinding).parentText
    // Count and item text both come from getRecommendNames, so position always indexes the same
    // array.
    tagLayout.setAdapter(object : ItemViewAdapter {

      override fun getView(position: Int, container: ViewGroup?): View {
        MethodTrace.enter(49910)
        val itemView = LayoutInflater.from(this@DeviceAddSetNameActivity)
            .inflate(LayoutIds.recommendNameItem, container, false)
        val textView: TextView = itemView.findViewById(IdRes.recommendNameTv)
        textView.text = getRecommendNames()[position]
        MethodTrace.exit(49910)
        return itemView
      }

      override fun getCount(): Int {
        MethodTrace.enter(49903)
        val size = getRecommendNames().size
        MethodTrace.exit(49903)
        return size
      }
    })
    // Copying the tag text into the input runs NameTextWatcher, which updates the state and hint.
    tagLayout.setOnTagClickListener(object : FlowTagLayout.OnTagClickListener {
      override fun onTagClick(position: Int, container: ViewGroup) {
        MethodTrace.enter(49937)
        val itemView = container.getChildAt(position)
        itemView.requestFocusFromTouch()
        val textView: TextView = itemView.findViewById(IdRes.recommendNameTv)
        setNameText(textView.text.toString())
        MethodTrace.exit(49937)
      }
    })
    // Swaps background, color and weight so the focused tag stands out.
    tagLayout.setOnTagFocusChangeListener(object : FlowTagLayout.OnTagFocusChangeListener {
      override fun onFocusChange(hasFocus: Boolean, position: Int, container: ViewGroup) {
        MethodTrace.enter(49966)
        val itemView = container.getChildAt(position)
        val textView: TextView = itemView.findViewById(IdRes.recommendNameTv)
        if(hasFocus){
          textView.setBackgroundResource(DrawableIds.tagBackgroundFocused)
          textView.setTextColor(ContextCompat.getColor(this@DeviceAddSetNameActivity,
              ColorRes.tagTextFocused))
          textView.setTypeface(Typeface.DEFAULT_BOLD)
        }else{
          textView.setBackgroundResource(DrawableIds.tagBackgroundNormal)
          textView.setTextColor(ContextCompat.getColor(this@DeviceAddSetNameActivity,
              ColorRes.tagTextNormal))
          textView.setTypeface(Typeface.DEFAULT)
        }
        MethodTrace.exit(49966)
      }
    })
    MethodTrace.exit(50189)
  }

  private fun setupClickListeners() {
    MethodTrace.enter(50114)
    (binding as TagInputBinding).modeNode.setOnClickListener(this)
    (binding as TagInputBinding).modeSingle.setOnClickListener(this)
    MethodTrace.exit(50114)
  }

  private fun inflateBinding(): TagInputBinding {
    MethodTrace.enter(50047)
    val retValue = TagInputBinding.inflate(layoutInflater)
    MethodTrace.exit(50047)
    return retValue

  }

  private fun initViews() {
    MethodTrace.enter(50106)
    // Click listeners and the input must be set up before the tags. Strict IPC/NVR devices then
    // get skip and confirm labels, since their name is already set.
    setupClickListeners()
    setupNameInput()
    setupRecommendTags()

    device?.let {
      if (device?.isStrictIPCDevice()==true || device?.isStrictNVRDevice()==true) {
        (binding as TagInputBinding).modeNode.text = getString(StringRes.setNameSkip)
        (binding as TagInputBinding).modeSingle.text = getString(StringRes.setNameConfirm)
      }
    }

    MethodTrace.exit(50106)
  }

  /**
   * Closes the keyboard, then takes one of three paths. Invalid input shows the check's error in
   * red and stays on screen. An unchanged alias for a strict IPC/NVR device advances with no
   * request. Anything else starts a rename request.
   */
  private fun submitName() {
    MethodTrace.enter(50282)
    SoftKeyboardUtils.forceCloseSoftKeyboard(this)
    val input = (binding as TagInputBinding).inputView.text.toString()

    var shouldNavigateWithoutChange = false
    if (device?.isStrictIPCDevice()==true || device?.isStrictNVRDevice()==true) {
      shouldNavigateWithoutChange = TextUtils.equals(input, getInitialName())
    }

    if (checkName(input).errorCode < 0) {
      (binding as TagInputBinding).modeLinear.text = checkName(input).errorMsg
      (binding as TagInputBinding).modeLinear.setTextColor(ContextCompat.getColor(this, ColorRes.themeRed))
    } else if (shouldNavigateWithoutChange) {
      DeviceAddRouter.navigateToNextSetupStep(this, pairId, addType)
    } else {
      requestModifyAlias((binding as TagInputBinding).inputView.text.toString())
    }
    MethodTrace.exit(50282)
  }

  /**
   * Does nothing without a device. List type 0 uses the cloud device id, other types use devID. On
   * error code 0 it stores the alias locally, refreshes the device list for type 0 and advances,
   * then calls devSetStringsTwo. Any other code shows the network error message as a toast.
   */
  fun requestModifyAlias(alias: String) {
    MethodTrace.enter(50539)
    device?.let { dev ->
      val id = if(addType == 0) dev.cloudDeviceID else dev.devID
      ServiceLocator.getDeviceSettingService().devReqModifyName(
          getCoroutineScope(),
          id,
          alias,
          -1,
          addType,
          dev.getType(),
          0,
          object : SimpleCallback {
            override fun onLoading() {
              MethodTrace.enter(49983)
              showLoading("")
              MethodTrace.exit(49983)
            }

            override fun onFinish(errorCode: Int) {
              MethodTrace.enter(50006)
              dismissLoading()
              if (errorCode == 0) {
                ServiceLocator.getDeviceSettingService().setDeviceAttributes(id, "", -1, addType, alias)
                if (addType == 0) {
                  ServiceLocator.getDeviceListService().refreshDeviceList(addType)
                }
                DeviceAddRouter.navigateToNextSetupStep(this@DeviceAddSetNameActivity, pairId, addType) // Navigate to next step once the alias
                // has been modified.
                ServiceLocator.getDeviceSettingService().devSetStringsTwo(id, "", -1, addType)
              } else {
                showToast(TPNetworkContext.getErrorMessage(errorCode))
              }
              MethodTrace.exit(50006)
            }
          },
          modifyAliasTag
      )
    }
    MethodTrace.exit(50539)
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    MethodTrace.enter(50067)
    super.onActivityResult(requestCode, resultCode, data)
    // Either of these request codes advances to the next step, whatever the result code.
    if (requestCode == 512 ||
        requestCode == 1609) {
      DeviceAddRouter.navigateToNextSetupStep(this, pairId, addType)
    }
    MethodTrace.exit(50067)
  }

  /**
   * Back does not rename; it closes the keyboard and advances to the next setup step.
   */
  override fun onBackPressed() {
    MethodTrace.enter(50252)
    SoftKeyboardUtils.forceCloseSoftKeyboard(this)
    DeviceAddRouter.navigateToNextSetupStep(this, pairId, addType)
    MethodTrace.exit(50252)
  }

  override fun onClick(v: View) {
    MethodTrace.enter(50248)
    // The click is reported to the tracker before dispatch; views are matched by identity.
    super.onClick(v.also { TrackProxy.instance.onViewClicked(it) })
    if (v === (binding as TagInputBinding).modeNode) {
      onBackPressed()
    } else if (v === (binding as TagInputBinding).modeSingle) {
      submitName()
    } else if(v === (binding as TagInputBinding).actionButton){
      setNameText("")
    }
    MethodTrace.exit(50248)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    MethodTrace.enter(50057)
    // Runs before super.onCreate; when it redirects, the extras are not read and no views are set
    // up.
    redirected = AppRecoveryUtils.recoverAndFinish(this)
    if (redirected) {
      MethodTrace.exit(50057)
      return
    }
    super.onCreate(savedInstanceState)
    readIntentExtras()
    initViews()
    MethodTrace.exit(50057)

  }

  override fun onDestroy() {
    MethodTrace.enter(50599)
    // When restoreActivity returns true, super.onDestroy is not called.
    if (AppRecoveryUtils.restoreActivity(this, redirected)) {
      MethodTrace.exit(50599)
      return
    }
    super.onDestroy()
    MethodTrace.exit(50599)

  }


  /**
   * Replaces the whole text; once the watcher is attached, this runs it synchronously.
   */
  private fun setNameText(name: String?) {
    MethodTrace.enter(50162)
    ((binding as TagInputBinding).inputView).text = Editable.Factory.getInstance().newEditable(name)
    MethodTrace.exit(50162)
  }

  /**
   * The grey length hint is shown when in range, a red length error when out of range. K234V1 uses
   * fixed 21-character texts, others format the max alias length.
   */
  private fun updateHint(isOutOfRange: Boolean) {
    MethodTrace.enter(50240)
    if (!isOutOfRange) {
      (binding as TagInputBinding).modeLinear.text =
        if (device?.isOblaVikK234V1() == true) {getString(StringRes.nameLengthHintMax21)} else {
          getString(StringRes.nameLengthHint, getMaxAliasLength())
        }
      (binding as TagInputBinding).modeLinear.setTextColor(ContextCompat.getColor(this,
          ColorRes.themeTextGrey))
    } else {
      (binding as TagInputBinding).modeLinear.text =
        if (device?.isOblaVikK234V1() == true) { getString(StringRes.nameLengthErrorMax21)} else {
          getString(StringRes.nameLengthError, getMaxAliasLength())
        }
      (binding as TagInputBinding).modeLinear.setTextColor(ContextCompat.getColor(this,
          ColorRes.themeRed))
    }
    MethodTrace.exit(50240)
  }

  /**
   * 0 is empty text: 20dp, grey hint, confirm disabled, clear hidden. 1 is 1–20 characters at
   * 20dp. 2 is longer text within the limit at 15dp. 3 is 15dp with a red error. Confirm stays
   * enabled in 3 because submitName checks the name again.
   */
  private fun  setNameState(state: Int) {
    MethodTrace.enter(50313)
    when (state) {
      0 -> {// empty name
        (binding as TagInputBinding).inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        updateHint(false)
        (binding as TagInputBinding).modeSingle.isEnabled = false
        (binding as TagInputBinding).actionButton.isVisible = false
      }
      1 -> {// short name
        (binding as TagInputBinding).inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        updateHint(false)
        (binding as TagInputBinding).modeSingle.isEnabled = true
        (binding as TagInputBinding).actionButton.isVisible = true
      }
      2 -> {   // long name within the limit
        (binding as TagInputBinding).inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        updateHint(false)
        (binding as TagInputBinding).modeSingle.isEnabled = true
        (binding as TagInputBinding).actionButton.isVisible = true
      }
      3 -> { // out of range or invalid
        (binding as TagInputBinding).inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        updateHint(true)
        (binding as TagInputBinding).modeSingle.isEnabled = true
        (binding as TagInputBinding).actionButton.isVisible = true
      }
    }
    MethodTrace.exit(50313)
  }


  /**
   * [TextWatcher] subclass to watch text changing.
   */
  private class NameTextWatcher(
    private val text: AppCompatEditText,
    private val activity: DeviceAddSetNameActivity
  ) : TextWatcher {
    /**
     * Maps length to a state, then lets the name check override it.
     */
    override fun afterTextChanged(s: Editable) {
      MethodTrace.enter(49895)
      val nameStr = s.toString()
      val lengthThreshold: Int = activity.getMaxAliasLength()
      val inputLength = nameStr.length
      when {
        inputLength == 0 -> {
          activity.setNameState(0)
        }
        // Example with a 32-character limit: "abc" gives state 1 and 25 characters give state 2.
        inputLength in 1..20 -> {
          activity.setNameState(1)
        }
        inputLength in 21..lengthThreshold -> {
          activity.setNameState(2)
        }
        else -> {
          // With 40 characters the text is cut to 32. The nested watcher run for the cut text sets
          // state 2 first, then this call sets state 3.
          val previousStr = nameStr.substring(0, lengthThreshold)
          activity.setNameText(previousStr)
          activity.setNameState(3)
        }
      }
      // Checks the string as it was before any cut; a rejected name forces state 3 and replaces
      // the hint with the error message.
      val checkDescriptor = activity.checkName(nameStr)
      if(checkDescriptor.errorCode < 0) {
        activity.setNameState(3)
        (activity.binding as TagInputBinding).modeLinear.text =
            checkDescriptor.errorMsg
        (activity.binding as TagInputBinding).modeLinear.setTextColor(
            ContextCompat.getColor(text.context, ColorRes.themeRed))
      }
      if (!text.hasFocus()) {
        (activity.binding as TagInputBinding).actionButton.isVisible = false
      }
      MethodTrace.exit(49895)
    }

    override fun beforeTextChanged(
      s: CharSequence,
      start: Int,
      count: Int,
      after: Int
    ) {
      MethodTrace.enter(49855)
      MethodTrace.exit(49855)

    }

    override fun onTextChanged(
      s: CharSequence,
      start: Int,
      before: Int,
      count: Int
    ) {
      MethodTrace.enter(49858)
      // Moves the cursor to the end of the changed range: inserting 2 characters at offset 5 puts
      // it at 7.
      text.setSelection(start + count)
      MethodTrace.exit(49858)
    }
  }

}
