/*
 * Lets the user configure automatic uploads to cloud space: the master switch, the upload time
 * window and which content kinds upload. initViews sets up the rows, initData asks the view model
 * to load state, and observeViewModel routes each LiveData to one companion lambda that updates a
 * single row or shows the out-of-space dialog. Every user action builds a DalraNiaAutoUploadConfig
 * and hands it to saveAutoUploadConfig, so rows change only when the view model publishes new
 * values. On back, the master switch state is returned to the caller as the activity result.
 */
package com.jaltatia.tpserviceimplmodule.dalrania

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.track2.TrackProxy
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.DalraNiaAutoUploadConfig
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog
import com.jaltatia.util.TPViewUtils
import config.AppConfig
import java.util.Locale
import app.devicehelper.AppRecoveryUtils
import res.Drawables
import res.Strings
import app.dialog2.TimeWheelDialog
import tracelog.MethodTrace
import app.binding7.SettingsPageBinding2
import dalrania.DalraNiaSettingViewModel

/**
 * 云空间自动上传设置页。
 */
class DalraNiaSettingActivity :
    BaseVMActivity<DalraNiaSettingViewModel, SettingsPageBinding2>
        (false), SettingItemView.OnItemViewClickListener {

    /**
     * Holds the binding and click logic as lambdas that take the activity explicitly or as
     * receiver, and observeViewModel and the dialogs call them with this activity.
     */
    companion object {
        /**
         * Gives extension-lambda access to the view model, which the time picker's anonymous
         * listener uses while the activity is its outer receiver.
         */
        val viewModelOf: DalraNiaSettingActivity.() -> DalraNiaSettingViewModel =
                {
                    MethodTrace.begin(30364)
                    val mResult = viewModel
                    MethodTrace.end(30364)
                    mResult
                }

        /**
         * Back in the title bar goes through onBackPressed, so it also returns the auto-upload
         * result.
         */
        val onNavigationClick: DalraNiaSettingActivity.(View) -> Unit = {
            MethodTrace.begin(30224)
            onBackPressed()
            MethodTrace.end(30224)
        }

        /**
         * Any button dismisses the dialog, and only id 2 opens meal selection. In the free-product
         * case it opens by device with fixed arguments, otherwise by the given service info; id 1
         * only closes.
         */
        val onLackOfSpaceDialogClicked: (
            @ParameterName("freeProductByBuyCloudStorage") Boolean, DalraNiaSettingActivity,
            CloudStorageServiceInfo, Int, TipsDialog
        ) -> Unit = { isFreeProductByBuyCloudStorage, activity, info, id, dialog ->
            MethodTrace.begin(30349)
            dialog.dismiss()
            if (id == 2) {
                if (isFreeProductByBuyCloudStorage) {
                    MealSelectActivity.startWithDevice(activity, "", -1, 7)
                } else {
                    MealSelectActivity.startWithServiceInfo(activity, info)
                }
            }
            MethodTrace.end(30349)
        }

        val bindStorageArrow: (DalraNiaSettingActivity, Boolean) -> Unit = { activity, enabled ->
            MethodTrace.begin(30324)
            activity.binding.seventhItem.setRightNextIvVisible(enabled)
            MethodTrace.end(30324)
        }

        /**
         * The dialog is shown once for every serviceInfo value the observer receives.
         */
        val bindServiceInfo: (DalraNiaSettingActivity, CloudStorageServiceInfo) -> Unit = {
            activity, info ->
            MethodTrace.begin(30332)
            activity.showLackOfSpaceDialog(info)
            MethodTrace.end(30332)
        }

        /**
         * Mirrors the master switch and shows containerLayout only while the switch is on.
         */
        val bindAutoUploadSwitch: (DalraNiaSettingActivity, Boolean) -> Unit = { activity, enabled ->
            MethodTrace.begin(30241)
            activity.binding.fourthItem.updateSwitchStatus(enabled)
            TPViewUtils.setVisibility(if (enabled) View.VISIBLE else View.GONE, activity.binding.containerLayout)
            MethodTrace.end(30241)
        }

        /**
         * Start equal to end down to the minute, such as 08:30 to 08:30, gives one fixed text.
         * Otherwise, such as 08:30 to 08:31, the range is built from the bean's own start and end
         * strings.
         */
        val bindPlanTime: (DalraNiaSettingActivity, PlanBean) -> Unit = { activity, bean ->
            MethodTrace.begin(30271)
            val timeText =
                if (bean.startHour == bean.endHour && bean.startMin == bean.endMin) {
                    // 开始与结束时间相同
                    activity.getString(Strings.planTimeEqual)
                } else {
                    activity.getString(
                        Strings.planTimeRangeFormat,
                        bean.getStartTimeString(activity),
                        bean.getEndTimeString(activity)
                    )
                }
            activity.binding.firstItem.updateRightTv(timeText)
            MethodTrace.end(30271)
        }

        /**
         * Like the other arrow lambdas, this shows a row's trailing arrow only while its flag from
         * the view model is true; initViews starts every arrow hidden.
         */
        val bindVideoArrow: (DalraNiaSettingActivity, Boolean) -> Unit = { activity, enabled ->
            MethodTrace.begin(30286)
            activity.binding.thirdItem.setRightNextIvVisible(enabled)
            MethodTrace.end(30286)
        }

        val bindPhotoArrow: (DalraNiaSettingActivity, Boolean) -> Unit = { activity, enabled ->
            MethodTrace.begin(30294)
            activity.binding.secondItem.setRightNextIvVisible(enabled)
            MethodTrace.end(30294)
        }

        val bindDocArrow: (DalraNiaSettingActivity, Boolean) -> Unit = { activity, enabled ->
            MethodTrace.begin(30299)
            activity.binding.eighthItem.setRightNextIvVisible(enabled)
            MethodTrace.end(30299)
        }

        val bindMusicArrow: (DalraNiaSettingActivity, Boolean) -> Unit = { activity, enabled ->
            MethodTrace.begin(30304)
            activity.binding.sixthItem.setRightNextIvVisible(enabled)
            MethodTrace.end(30304)
        }

        val bindBackupArrow: (DalraNiaSettingActivity, Boolean) -> Unit = { activity, enabled ->
            MethodTrace.begin(30313)
            activity.binding.fifthItem.setRightNextIvVisible(enabled)
            MethodTrace.end(30313)
        }

        fun startForResult(activity: Activity) {
            MethodTrace.begin(29777)
            // Request code 2402 marks this screen's result for the caller, and onBackPressed
            // supplies that result.
            activity.startActivityForResult(Intent(activity, DalraNiaSettingActivity::class.java), 2402)
            MethodTrace.end(29777)
        }
    }

    /**
     * Both factory overrides delegate to the public helpers further down.
     */
    override fun createViewModel(): DalraNiaSettingViewModel {
        MethodTrace.begin(30354)
        val mResult = newViewModel()
        MethodTrace.end(30354)
        return mResult
    }

    override fun createBinding(): SettingsPageBinding2 {
        MethodTrace.begin(30361)
        val mResult = inflateBinding()
        MethodTrace.end(30361)
        return mResult
    }

    /**
     * Set in onCreate from the recovery helper and passed again in onDestroy, so both lifecycle
     * calls see whether normal setup was skipped.
     */
    @JvmField
    var hookHandled: Boolean = false

    override fun initViews(bundle: Bundle?) {
        MethodTrace.begin(29905)
        binding.titleBar.apply {
            updateCenterText(getString(Strings.dalraNiaSettingTitle))
            updateLeftImage { onNavigationClick(this@DalraNiaSettingActivity, it) }
        }
        // Only the time row shows right-hand text. The six content rows get an arrow icon that
        // starts hidden and is revealed by the observers.
        binding.firstItem.setRightTvVisible(true)
        binding.thirdItem.updateRightNextIv(Drawables.nextArrowIcon).setRightNextIvVisible(false)
        binding.secondItem.updateRightNextIv(Drawables.nextArrowIcon).setRightNextIvVisible(false)
        binding.eighthItem.updateRightNextIv(Drawables.nextArrowIcon).setRightNextIvVisible(false)
        binding.sixthItem.updateRightNextIv(Drawables.nextArrowIcon).setRightNextIvVisible(false)
        binding.fifthItem.updateRightNextIv(Drawables.nextArrowIcon).setRightNextIvVisible(false)
        binding.seventhItem.updateRightNextIv(Drawables.nextArrowIcon).setRightNextIvVisible(false)
        // Seven rows route clicks to onClick below. The switch row uses the item-view listener
        // instead, so its toggle reaches onItemSwitchClicked.
        TPViewUtils.setOnClickListenerTo(
            this,
            binding.firstItem,
            binding.thirdItem,
            binding.secondItem,
            binding.eighthItem,
            binding.sixthItem,
            binding.fifthItem,
            binding.seventhItem
        )
        binding.fourthItem.setOnItemViewClickListener(this).setTwoLineWithSwitchStyle()
        // 功能未开放时隐藏这几项设置
        if (!AppConfig.getInstance().isDalraNiaFeatureSupported()) {
            TPViewUtils.setVisibility(View.GONE, binding.secondItem,
                binding.eighthItem, binding.sixthItem, binding.seventhItem)
        }
        MethodTrace.end(29905)
    }

    override fun initData(bundle: Bundle?) {
        MethodTrace.begin(29911)
        // Results reach the views only through the observers registered in observeViewModel.
        viewModel.loadInitialData()
        MethodTrace.end(29911)
    }

    override fun observeViewModel() {
        MethodTrace.begin(29985)
        super.observeViewModel()
        // Each observer is tied to this activity's lifecycle and forwards the value to the
        // matching companion lambda.
        viewModel.autoUploadEnabled().observe(this) { bindAutoUploadSwitch(this, it) }
        viewModel.planTime().observe(this) { bindPlanTime(this, it) }
        viewModel.videoEnabled().observe(this) { bindVideoArrow(this, it) }
        viewModel.photoEnabled().observe(this) { bindPhotoArrow(this, it) }
        viewModel.docEnabled().observe(this) { bindDocArrow(this, it) }
        viewModel.musicEnabled().observe(this) { bindMusicArrow(this, it) }
        viewModel.backupEnabled().observe(this) { bindBackupArrow(this, it) }
        viewModel.storageEnabled().observe(this) { bindStorageArrow(this, it) }
        viewModel.serviceInfo().observe(this) { bindServiceInfo(this, it) }
        MethodTrace.end(29985)
    }

    /**
     * Taps on the switch row body are ignored; only the switch itself changes state.
     */
    override fun onItemViewClicked(item: SettingItemView) {
        // no-op
    }

    override fun onItemSwitchClicked(item: SettingItemView) {
        MethodTrace.begin(29928)
        // Sends the inverted master switch, with an unloaded value counted as false, so a tap
        // before data arrives turns auto upload on. The switch redraws only when autoUploadEnabled
        // is republished.
        viewModel.saveAutoUploadConfig(DalraNiaAutoUploadConfig(!(viewModel.autoUploadEnabled().value ?: false)))
        MethodTrace.end(29928)
    }

    override fun onClick(v: View) {
        MethodTrace.begin(30126)
        TrackProxy.onViewClicked(v)
        // Each content row sends a config with the master flag true and only its own flag flipped
        // from its current LiveData value, null taken as false. The branches fix the row-to-field
        // pairing, for example eighthItem flips timeMiniatureAutoUploadSwitch from docEnabled.
        when (v) {
            binding.firstItem -> {
                // Without a loaded plan, the picker opens at a default PlanBean's times.
                val bean = viewModel.planTime().value ?: PlanBean()
                showTimeRangePicker(bean.startHour, bean.startMin, bean.endHour, bean.endMin)
            }

            binding.thirdItem -> {
                viewModel.saveAutoUploadConfig(DalraNiaAutoUploadConfig(true, videoAutoUploadSwitch = !(viewModel.videoEnabled().value ?: false)))
            }

            binding.secondItem -> {
                viewModel.saveAutoUploadConfig(DalraNiaAutoUploadConfig(true, pictureAutoUploadSwitch = !(viewModel.photoEnabled().value ?: false)))
            }

            binding.eighthItem -> {
                viewModel.saveAutoUploadConfig(DalraNiaAutoUploadConfig(true, timeMiniatureAutoUploadSwitch = !(viewModel.docEnabled().value ?: false)))
            }

            binding.sixthItem -> {
                viewModel.saveAutoUploadConfig(DalraNiaAutoUploadConfig(true, humanMiniatureAutoUploadSwitch = !(viewModel.musicEnabled().value ?: false)))
            }

            binding.fifthItem -> {
                viewModel.saveAutoUploadConfig(DalraNiaAutoUploadConfig(true, petDataAutoUploadSwitch = !(viewModel.backupEnabled().value ?: false)))
            }

            binding.seventhItem -> {
                viewModel.saveAutoUploadConfig(DalraNiaAutoUploadConfig(true, studyMiniatureAutoUploadSwitch = !(viewModel.storageEnabled().value ?: false)))
            }
        }
        MethodTrace.end(30126)
    }

    fun showTimeRangePicker(startHour: Int, startMin: Int, endHour: Int, endMin: Int) {
        MethodTrace.begin(30217)
        // The hour and minute wheels are added with both flags true and a seconds wheel with both
        // false, and the confirm handler reads only four labels.
        TimeWheelDialog.Builder(this)
            .add(TPMultiWheelDialog.HOUR_LABELS_24, 0, true, true)
            .add(TPMultiWheelDialog.MINUTE_LABELS, 0, true, true)
            .add(TPMultiWheelDialog.SECOND_LABELS, 0, false, false)
            .setSelectedType(0, null)
            .setEndTimeZeroAutoTransformTwentyFour(false)
            .setOnConfirmClickListener(object : TPMultiWheelDialog.OnTitleClickListener {

              override fun onConfirmClicked(vararg labels: String) {
                MethodTrace.begin(29808)
                // Labels are expected as start hour, start minute, end hour, end minute, and with
                // fewer nothing is saved. For labels 22, 0, 6, 30, start is formatted from 22 and
                // 0 and end from 6 and 30 with the same hour-minute format.
                if (labels.size >= 4) {
                  val startTimeFormat = Strings.hourMinuteFormat
                  val startTime = getString(
                                    startTimeFormat,
                                    labels[0].toIntSafe(),
                                    labels[1].toIntSafe()
                    )
                  val endTime = getString(
                                  startTimeFormat,
                                  labels[2].toIntSafe(),
                                  labels[3].toIntSafe()
                    )
                  // The saved config keeps the master flag true and changes only the time window.
                  viewModelOf().saveAutoUploadConfig(
                    DalraNiaAutoUploadConfig(true, uploadStartTime = startTime, uploadEndTime = endTime)
                  )
                }
                MethodTrace.end(29808)
              }

              override fun onCancelClicked() {

              }
            })
            .setJudgeNextDay(true)
            .build().apply {
              // Preselects with zero-padded values: index 1 gets the start and index 2 the end, so
              // hour 7 and minute 5 become 07 and 05.
              updateTimeValue(1, String.format(Locale.getDefault(), "%02d", startHour),
                String.format(Locale.getDefault(), "%02d", startMin))
              updateTimeValue(2, String.format(Locale.getDefault(), "%02d", endHour),
                String.format(Locale.getDefault(), "%02d", endMin))
            }
      .showFromBottom()
    MethodTrace.end(30217)
  }

    fun showLackOfSpaceDialog(serviceInfo: CloudStorageServiceInfo) {
        MethodTrace.begin(30159)
        // The free-product flag is read once and drives the content text, the second button label
        // and the click handler alike.
        val isFreeProductByBuyCloudStorage = serviceInfo.isFreeProductByBuyCloudStorage()
        // 文案与按钮区分赠送 / 非赠送场景
        TipsDialog.newInstance(
            getString(Strings.lackOfSpaceTitle),
            getString(
                if (isFreeProductByBuyCloudStorage) Strings.lackOfSpaceContentFree
                else Strings.lackOfSpaceContent
            ),
            false,
            false
        )
            .addButton(1, getString(Strings.dismissButton))
            .addButton(
                2,
                getString(
                    if (isFreeProductByBuyCloudStorage) Strings.newMealButton
                    else Strings.serviceMealButton
                )
            )
            .setOnClickListener { id, dialog ->
                onLackOfSpaceDialogClicked(
                    isFreeProductByBuyCloudStorage,
                    this,
                    serviceInfo,
                    id,
                    dialog
                )
            }
            .showByManager(this, supportFragmentManager, "lack_of_space_dialog", false)
        MethodTrace.end(30159)
    }

  /**
   * ViewModelProvider scoped to this activity returns the same instance across configuration
   * changes.
   */
  fun newViewModel(): DalraNiaSettingViewModel {
    MethodTrace.begin(29830)
    val mResult: DalraNiaSettingViewModel =
      ViewModelProvider(this).get(DalraNiaSettingViewModel::class.java)
    MethodTrace.end(29830)
    return mResult
  }

  fun inflateBinding(): SettingsPageBinding2 {
    MethodTrace.begin(29832)
    val mResult: SettingsPageBinding2 = SettingsPageBinding2.inflate(layoutInflater)
    MethodTrace.end(29832)
    return mResult
  }

  override fun onDestroy() {
    MethodTrace.begin(30377)
    // When the recovery helper handles the destroy, super.onDestroy is skipped. hookHandled
    // carries in the decision made in onCreate.
    if (AppRecoveryUtils.restoreActivity(this, hookHandled)) {
      MethodTrace.end(30377)
      return
    }
    super.onDestroy()
    MethodTrace.end(30377)
  }

  override fun onCreate(bundle: Bundle?) {
    MethodTrace.begin(30374)
    // If recovery takes over, super.onCreate is not called, so none of the base setup runs for
    // this instance.
    hookHandled = AppRecoveryUtils.recoverAndFinish(this)
    if (hookHandled) {
      MethodTrace.end(30374)
      return
    }
    super.onCreate(bundle)
    MethodTrace.end(30374)
  }

  /**
   * 返回时把自动上传开关状态回传给上一页。
   */
  override fun onBackPressed() {
    MethodTrace.begin(29944)
    // Returns the master switch, false when not loaded, under this key with result code 1 before
    // the base handler closes the activity.
    val intent = Intent().putExtra(
      "extra_cloud_space_tag_open_auto_upload",
      viewModel.autoUploadEnabled().value ?: false
    )
    setResult(1, intent)
    super.onBackPressed()
    MethodTrace.end(29944)
  }
}
