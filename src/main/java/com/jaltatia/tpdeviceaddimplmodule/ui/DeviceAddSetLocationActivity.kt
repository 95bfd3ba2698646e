/*
 * Walks the user through attaching a street address to a device, either as a step of the
 * add-device flow or when editing it from the device's settings (the "extra_is_from_setting"
 * extra). The address comes from one of three places: the device's stored location, a phone
 * location fix reverse-geocoded by the device-setting service, or manual choice in
 * LocationPickerDialog. The integer uiState (0 not located, 1 locating, 2 located, 3 failed)
 * drives the info row and enables the confirm button only in state 2. Saving runs a chain of
 * service callbacks that holds the loading dialog until the last call succeeds or any call fails.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.Manifest.permission
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import app.crypto.DeviceAddRouter
import app.deviceadd.AnimIds
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DrawableIds
import app.deviceadd.ServiceLocator
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.BridgeNavigator
import app.ui.binding5.DetailInfoBinding
import app.track2.TrackProxy
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdevicesettingexportmodule.bean.PreviewBatteryInfo
import com.jaltatia.tplibcomm.bean.LocationBean
import com.jaltatia.tplibcomm.bean.LocationInfoBean
import com.jaltatia.tplibcomm.ui.dialog.LocationPickerDialog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.storage.SPUtils
import com.jaltatia.util.TPViewUtils

/**
 * Activity that listens for platform location fixes and for address choices made in the picker
 * dialog; the listener overrides, the timeout runnable and the service callbacks all report back
 * through setUiState.
 */
@Route(path = "/DeviceAdd/DeviceAddSetLocationActivity")
class DeviceAddSetLocationActivity :
    BaseDeviceAddActivity<DetailInfoBinding>(),
    LocationListener,
    LocationPickerDialog.AddressListener {
    private var locationManager: LocationManager? = null

    /**
     * Current UI state, one of the UI_STATE_* values; onClick reads it to decide whether a tap on
     * the info row starts locating or opens the picker.
     */
    private var uiState = 0
    private var locationPickerDialog: LocationPickerDialog? = null
    /**
     * Picker level and region code last reported by onAddressLevelChanged; loadLocationInfoList's
     * callback reuses them, so they must be set before that call returns.
     */
    private var selectedLevel = -1
    private var selectedCode = 0
    private var isFromSetting = false
    /**
     * Address being edited; it is replaced by reverse-geocode or device results and filled in
     * field by field by the picker, and saveLocation sends whatever it holds.
     */
    private var locationBean = LocationBean()
    /**
     * Re-read from the service on every access, so a list fetched by loadLocationInfoList is seen
     * at once; a null list becomes empty.
     */
    private val locationInfoList: List<LocationInfoBean>
        get() = ServiceLocator.getDeviceSettingService().getLocationInfoList() ?: emptyList()
    /**
     * Looked up from the repository on each access using mPairId and mAddType, so it is only
     * meaningful after initExtras has set them.
     */
    private val deviceForAdd: DeviceForDeviceAdd
        get() = DeviceAddRepository.getDeviceForAdd(mPairId, mAddType)
    /**
     * Stays a default instance until loadBatteryInfo's callback replaces it, so onBackPressed
     * takes the solar branch only once the real info has arrived.
     */
    private var batteryInfo = PreviewBatteryInfo()
    private var shouldSkipCreate = false

    override fun createBinding(): DetailInfoBinding {
        return DetailInfoBinding.inflate(layoutInflater)
    }

    override fun fitsSystemWindows(): Boolean {
        return true
    }

    /**
     * When recoverAndFinish returns true, super.onCreate and all setup are skipped, and the flag
     * is kept so onDestroy can pass it on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        shouldSkipCreate = AppRecoveryUtils.recoverAndFinish(this)
        if (shouldSkipCreate) return
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initExtras()
        setupViews()
    }

    /**
     * Removing updates and pending handler callbacks stops a late fix or the 10-second timeout
     * from touching views after destruction.
     */
    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, shouldSkipCreate)) return
        setLoadingAnimation(false)
        super.onDestroy()
        locationManager?.removeUpdates(this)
        locationManager = null
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Initializes intent extras and prepares the LocationManager.
     */
    private fun initExtras() {
        // Defaults are -1 for the id and 0 for the list type when the caller did not supply them.
        mPairId = intent.getLongExtra("extra_device_id", -1)
        mAddType = intent.getIntExtra("extra_list_type", 0)
        isFromSetting = intent.getBooleanExtra("extra_is_from_setting", false)
        if (locationManager == null) {
            locationManager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        }
        // Battery info matters only for the add-flow exit in onBackPressed, so it is not fetched
        // when opened from settings.
        if (!isFromSetting && deviceForAdd.isSupportBatteryCapability()) {
            loadBatteryInfo()
        }
    }

    /**
     * Configures the UI components.
     */
    private fun setupViews() {
        setupTitleBar()
        // The subtitle acts as the confirm button in the add flow and is hidden from settings,
        // where the title bar's right text takes that role.
        TPViewUtils.setVisibility(if (isFromSetting) View.GONE else View.VISIBLE, binding.subtitleText)
        TPViewUtils.setOnClickListenerTo(
            this, binding.subtitleText, binding.infoContainer
        )
        TPViewUtils.setElevation(8, binding.infoContainer)
        // From settings, a device that supports either location mode first shows its stored
        // address; in every other case the row starts out in state 0.
        if ((deviceForAdd.isSupportSetLocationByCityId() || deviceForAdd.isSupportLocation()) && isFromSetting) {
            requestLocationByDevice()
        } else {
            setUiState(uiState)
        }
    }

    /**
     * Configures the title bar.
     */
    private fun setupTitleBar() {
        val titleBar = binding.topBar
        titleBar.updateDividerVisibility(View.GONE)
        // From settings the bar offers cancel and save; in the add flow both the back arrow and
        // the skip text go through onBackPressed, which moves on to the next setup step.
        if (isFromSetting) {
            titleBar.updateLeftImage(0, null)
            titleBar.updateLeftText(getString(StringRes.cancel)) { onBackPressed() }
            titleBar.updateRightText(getString(StringRes.save)) {
                saveLocation()
            }
        } else {
            titleBar.updateLeftImage { onBackPressed() }
            titleBar.updateRightText(
                getString(StringRes.device_add_set_location_skip)
            ) { onBackPressed() }
        }
    }

    override fun onClick(v: View) {
        TrackProxy.instance.onViewClicked(v)
        // A tap on the subtitle saves the address; a tap on the info row acts according to
        // uiState.
        if (v == binding.subtitleText) {
            saveLocation()
        } else if (v == binding.infoContainer) {
            when (uiState) {
                0 -> {
                    startLocating()
                }
                // Once located or after a failure, the row opens the picker, fetching the region
                // list first if nothing is cached yet; state 1 ignores taps.
                2, 3 -> {
                    if (locationInfoList.isEmpty()) loadLocationInfoList(null) else showLocationPicker()
                }
            }
        }
    }

    /**
     * Handles the back press action.
     */
    override fun onBackPressed() {
        // In the add flow, leaving this screen never returns to an earlier one: it opens the solar
        // panel help for strict IPC devices with a solar battery, and otherwise advances the
        // setup.
        if (isFromSetting) {
            finish()
        } else if (deviceForAdd.isStrictIPCDevice() && deviceForAdd.isSupportBatteryCapability() && batteryInfo.isSolarBattery) {
            BridgeNavigator.openSolarPanelHelp(this, deviceForAdd.cloudDeviceID, isFromSetting)
        } else {
            DeviceAddRouter.navigateToNextSetupStep(this, mPairId, mAddType)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the activity started with this request code returns, the add flow continues to its
        // next step whatever the result.
        if (requestCode == 426) {
            DeviceAddRouter.navigateToNextSetupStep(this, mPairId, mAddType)
        }
    }

    /**
     * Refreshes the button state.
     */
    private fun setConfirmEnabled(isEnabled: Boolean) {
        // The confirm control is the title bar's right text from settings and the subtitle in the
        // add flow.
        if (isFromSetting) {
            TPViewUtils.setEnabled(isEnabled, binding.topBar.rightText)
        } else {
            TPViewUtils.setEnabled(isEnabled, binding.subtitleText)
        }
    }

    /**
     * Calls the API to load location information list.
     */
    private fun loadLocationInfoList(code: String?) {
        // Passing null fetches with an empty code.
        showLoading("")
        ServiceLocator.getDeviceSettingService().devReqGetIntNotify(getCoroutineScope(), code ?: ""
        ) { result: Int ->
            dismissLoading()
            if (result == 0) {
                val dialog = locationPickerDialog
                // With no picker showing yet, the freshly loaded list is shown in a new picker;
                // otherwise the open picker's current level is refreshed with the entry whose code
                // equals selectedCode.
                if (dialog == null || !dialog.isShowing) {
                    showLocationPicker()
                } else {
                    var selectedLocationInfo: LocationInfoBean? = null
                    for (locationInfoBean in locationInfoList) {
                        if (locationInfoBean.code == selectedCode) {
                            selectedLocationInfo = locationInfoBean
                            break
                        }
                    }
                    // If no entry matches selectedCode, the open picker is left unchanged.
                    if (selectedLocationInfo != null) {
                        locationPickerDialog?.updateAddressList(
                            selectedLevel, selectedLocationInfo.getInfoNameList()
                        )
                    }
                }
            } else {
                showToast(TPNetworkContext.getErrorMessage(result))
            }
        }
    }

    /**
     * Shows the rotating icon during state 1 and hides it otherwise; the old animation is
     * cancelled and cleared so a later start does not stack on it.
     */
    private fun setLoadingAnimation(isInProgress: Boolean) {
        if (isInProgress) {
            TPViewUtils.setVisibility(View.VISIBLE, binding.rightIcon)
            val animation = AnimationUtils.loadAnimation(this, AnimIds.loadingRotate)
            binding.rightIcon.animation = animation
            binding.rightIcon.animation.start()
        } else {
            TPViewUtils.setVisibility(View.GONE, binding.rightIcon)
            if (binding.rightIcon.animation != null) {
                binding.rightIcon.animation.cancel()
            }
            binding.rightIcon.animation = null
        }
    }

    /**
     * Calls the API to reverse-parse location information from coordinates.
     */
    private fun reverseGeocode(latitude: String, longitude: String) {
        ServiceLocator.getDeviceSettingService().devReqGetLocationNotify(getCoroutineScope(), latitude, longitude
        ) { errorCode: Int, bean: LocationBean ->
            if (errorCode == 0) {
                locationBean = bean
                // Joins the four parts with the setting_char string; with that separator written
                // as S, province P, city C, district D and street T give "PSCSDST".
                locationBean.address =
                    locationBean.province + getString(StringRes.setting_char) + locationBean.city + getString(
                        StringRes.setting_char
                    ) + locationBean.district + getString(StringRes.setting_char) + locationBean.street
                setUiState(2)
            } else {
                // A failed lookup returns to state 0 instead of state 3, so the row keeps offering
                // to locate again.
                setUiState(0)
                showToast(TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }

    /**
     * Calls the API to upload location information to the server.
     */
    private fun saveLocation() {
        showLoading("")
        // Sends the cloud device id and the full address plus its four parts; the loading dialog
        // shown above stays up while the next calls in the chain run.
        ServiceLocator.getDeviceSettingService().devReqSetSixStrings(getCoroutineScope(), deviceForAdd.cloudDeviceID, locationBean.address, locationBean.province, locationBean.city, locationBean.district, locationBean.street
        ) { result: Int ->
            if (result == 0) {
                // City-id devices continue with getCityCodeFromLbsCall, then
                // getCityCodeFromDevAsync, then updateDeviceLocation, and each failure stops the
                // chain with a toast; other devices finish here, reporting result 1 only when they
                // support location.
                if (deviceForAdd.isSupportSetLocationByCityId()) {
                    getCityCodeFromLbsCall()
                } else {
                    if (deviceForAdd.isSupportLocation()) {
                        setResult(1)
                    }
                    dismissLoading()
                    onBackPressed()
                }
            } else {
                dismissLoading()
                showToast(TPNetworkContext.getErrorMessage(result))
            }
        }
    }

    /**
     * Calls the API to resolve the province and city from the stored address.
     */
    private fun getCityCodeFromLbsCall() {
        // Strips every separator that reverseGeocode inserted, so the service receives the four
        // parts run together as one string.
        val locationAddress =
            locationBean.address.replace(getString(StringRes.setting_char), "")
        ServiceLocator.getDeviceSettingService().devReqGetPairNotify(getCoroutineScope(), locationAddress
        ) { errorCode: Int, locationBeanPair: Pair<String, String> ->
            if (errorCode == 0) {
                val province = locationBeanPair.first
                val city = locationBeanPair.second

                // The pair arrives as province first and city second, but the next call takes city
                // first.
                getCityCodeFromDevAsync(city, province)
            } else {
                dismissLoading()
                showToast(TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }

    /**
     * Calls the API to get the city ID for the given city and province.
     */
    private fun getCityCodeFromDevAsync(city: String, province: String) {
        // Passes an empty string as the third value; only the returned city id is used.
        ServiceLocator.getDeviceSettingService().devCloudReqGetTextAndCode(getCoroutineScope(), city, province, ""
        ) { errCode: Int, cityId: String ->
            if (errCode == 0) {
                updateDeviceLocation(cityId)
            } else {
                dismissLoading()
                showToast(TPNetworkContext.getErrorMessage(errCode))
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationFetch() {
        // State 1 disables the row, so a second tap cannot start another fetch while this one
        // runs.
        setUiState(1)
        locationManager?.let { manager ->
            // Try the last known location first
            val bestProvider = manager.getBestProvider(
                createLocationCriteria(),
                true
            )
            if (bestProvider != null) {
                val lastLocation = manager.getLastKnownLocation(bestProvider)
                if (lastLocation != null) {
                    manager.removeUpdates(this)
                    reverseGeocode(
                        lastLocation.latitude.toString(), lastLocation.longitude.toString()
                    )
                    return
                }
            }

            // No last known location: request updates from both GPS and network
            manager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 0L, 0F, this
            )
            // Both providers are registered with zero minimum time and distance; onLocationChanged
            // removes both registrations after the first fix from either.
            manager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                0L,
                0F,
                this
            )

            // Give up if no location arrives within 10 seconds
            mainHandler.postDelayed(locationTimeoutRunnable, 10 * 1000L)
        }
    }

    /**
     * Fires 10 seconds after listeners are registered unless onLocationChanged removed it first;
     * it stops updates and shows state 3 with a failure toast.
     */
    private val locationTimeoutRunnable: Runnable = Runnable {
        locationManager?.removeUpdates(this@DeviceAddSetLocationActivity)
        setUiState(3)
        showToast(getString(StringRes.location_fetch_failed))
    }

    /**
     * Checks the two location permissions again before fetching; if the check fails, nothing
     * happens and the row keeps its state.
     */
    override fun onPermissionGranted(perms: List<String>) {
        val hasPermission = hasPermissions(
            this,
            permission.ACCESS_FINE_LOCATION,
            permission.ACCESS_COARSE_LOCATION
        )
        if (hasPermission) {
            startLocationFetch()
        }
    }

    override fun onPermissionDenied(perms: List<String>, gotoSetting: Boolean) {
        // Offers cancel (button 1) or going to settings (button 2); only button 2 opens the app
        // settings, and the dialog is dismissed either way.
        TipsDialog.newInstance(getString(StringRes.location_permission_tips_title), getString(StringRes.location_permission_tips_unable_start_from_permission), false, false
        ).addButton(1, getString(StringRes.cancel)
        ).addButton(2, getString(StringRes.permission_go_to_setting), ColorRes.dialog_confirm_text
        ).setOnClickListener { button, tipsDialog ->
            if (button == 2) {
                openAppSettings()
            }
            tipsDialog.dismiss()
        }.show(supportFragmentManager, TAG)
    }

    override fun onPermissionCancelled() {
        // Requests both location permissions again, passing the same key that startLocating reads
        // from SPUtils.
        requestPermissions(
            "permission_tips_known_wifi_connect_location",
            permission.ACCESS_FINE_LOCATION,
            permission.ACCESS_COARSE_LOCATION
        )
    }

    /**
     * Stores the state before updating views, so onClick always sees the last state shown; states
     * 0 and 3 share one layout and differ only in the title text.
     */
    private fun setUiState(state: Int) {
        uiState = state
        when (state) {
            UI_STATE_NOT_LOCATED, UI_STATE_LOCATING_FAILED -> {
                TPViewUtils.setEnabled(true, binding.infoContainer)
                TPViewUtils.setVisibility(View.VISIBLE, binding.leftIcon)
                TPViewUtils.setImageSource(binding.leftIcon, DrawableIds.iconLocate)
                setLoadingAnimation(false)
                var s = getString(StringRes.location_get_address_name)
                if (state == 3) {
                    s = getString(StringRes.location_get_address_failed)
                }
                binding.titleText.text = s
                // Always false here, as state is 0 or 3 in this branch.
                setConfirmEnabled(state == 2)
            }
            UI_STATE_LOCATING_IN_PROGRESS -> {
                TPViewUtils.setEnabled(false, binding.infoContainer)
                TPViewUtils.setVisibility(View.GONE, binding.leftIcon)
                setLoadingAnimation(true)
                binding.titleText.text = getString(StringRes.location_get_address_loading)
                setConfirmEnabled(state == 2)
            }
            UI_STATE_LOCATED -> {
                TPViewUtils.setEnabled(true, binding.infoContainer)
                TPViewUtils.setVisibility(View.VISIBLE, binding.leftIcon)
                TPViewUtils.setImageSource(binding.leftIcon, DrawableIds.iconLocated)
                setLoadingAnimation(false)
                binding.titleText.text = locationBean.address
                setConfirmEnabled(state == 2)
            }
            else -> {
                // Values outside 0 to 3 only disable confirm and leave the row as it was.
                setConfirmEnabled(state == 2)
            }
        }
    }

    /**
     * Criteria handed to getBestProvider in startLocationFetch.
     */
    private fun createLocationCriteria(): Criteria {
        val criteria = Criteria()
        criteria.accuracy = 1
        criteria.powerRequirement = 1
        return criteria
    }

    private fun showLocationServiceDialog() {
        TipsDialog.newInstance(getString(StringRes.location_service_disabled_title), getString(StringRes.location_service_disabled_content), false, false
        ).addButton(1, getString(StringRes.cancel)
        ).addButton(2, getString(StringRes.permission_go_to_enable)
        ).setOnClickListener { button, tipsDialog ->
            tipsDialog.dismiss()
            if (button == 2) {
                TPSystemUtils.goToLocationServiceSettingPage(this)
            }
        }.show(supportFragmentManager, TAG)
    }

    /**
     * The dialog is built and wired to this activity once; every call then refreshes its region
     * list and the current address before showing it, so a reopened picker shows the latest
     * values.
     */
    private fun showLocationPicker() {
        if (locationPickerDialog == null) {
            locationPickerDialog = LocationPickerDialog()
            locationPickerDialog?.setListener(this)
            locationPickerDialog?.setDimAmount(0.3F)
            locationPickerDialog?.setShowBottom(true)
        }
        locationPickerDialog?.setLocationInfoList(locationInfoList)
        locationPickerDialog?.setLocationBean(locationBean)
        locationPickerDialog?.show(supportFragmentManager)
    }

    private fun startLocating() {
        // Locating needs at least one of the GPS and network providers enabled; with neither, only
        // the location-service dialog is shown.
        val gpsEnabled =
            locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
        if (!gpsEnabled) {
            val networkEnabled =
                locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true
            if (!networkEnabled) {
                showLocationServiceDialog()
                return
            }
        }
        val hasPermission = hasPermissions(
            this,
            permission.ACCESS_FINE_LOCATION,
            permission.ACCESS_COARSE_LOCATION
        )
        if (hasPermission) {
            startLocationFetch()
        } else {
            // Without permission, the system request is made only when the stored flag for this
            // key is true; otherwise an error tip is shown and no request is made.
            if (SPUtils.getBoolean(
                    this,
                    "permission_tips_known_wifi_connect_location", false
                )
            ) {
                requestPermission(
                    this,
                    this,
                    permission.ACCESS_FINE_LOCATION,
                    permission.ACCESS_COARSE_LOCATION
                )
            } else {
                showErrorTip(getString(StringRes.location_permission_label))
            }
        }
    }

    private fun loadBatteryInfo() {
        // Queries with -1 and 0 for the two numeric arguments; the callback only stores the result
        // and reports no errors.
        ServiceLocator.getDeviceSettingService().devReqGetBatteryInfo(
            getCoroutineScope(), deviceForAdd.devID, -1, 0
        ) { info: PreviewBatteryInfo -> batteryInfo = info }
    }

    private fun updateDeviceLocation(cityCode: String) {
        // Passes null in the fourth data slot and the resolved city code last; the loading dialog
        // held since saveLocation is dismissed on either outcome.
        ServiceLocator.getDeviceSettingService().devReqSetWeatherForecastInfo(
            getCoroutineScope(),
            deviceForAdd.cloudDeviceID,
            deviceForAdd.channelID,
            mAddType,
            null,
            cityCode
        ) { errCode: Int ->
            dismissLoading()
            if (errCode == 0) {
                // Reports result 1 and then leaves through onBackPressed, which finishes from
                // settings or advances the add flow.
                setResult(1)
                onBackPressed()
            } else {
                showToast(TPNetworkContext.getErrorMessage(errCode))
            }
        }
    }

    override fun onLocationChanged(location: Location) {
        val latitude = location.latitude.toString()
        val longitude = location.longitude.toString()
        // Removing the timeout and the updates first means only the first fix is geocoded and the
        // failure toast cannot follow a success.
        mainHandler.removeCallbacks(locationTimeoutRunnable)
        locationManager?.removeUpdates(this)
        reverseGeocode(latitude, longitude)
    }

    private fun requestLocationByDevice() {
        // Shows state 1 while the device's stored location is fetched; a failure or an empty
        // address falls back to state 0 and starts locating with the phone.
        setUiState(1)
        ServiceLocator.getDeviceSettingService().devReqGetLocationInfo(getCoroutineScope(), deviceForAdd.cloudDeviceID
        ) { resultCode: Int, locationBean: LocationBean ->
            if (resultCode == 0 && locationBean.address.isNotEmpty()) {
                this@DeviceAddSetLocationActivity.locationBean = locationBean
                this@DeviceAddSetLocationActivity.locationBean.address = locationBean.address
                setUiState(2)
            } else {
                setUiState(0)
                startLocating()
            }
        }
    }

    override fun onAddressSelected(
        fullAddress: String?,
        province: String?,
        city: String?,
        district: String?,
        street: String?
    ) {
        // A null full address is ignored; missing parts become empty strings, so saveLocation
        // never sends null parts.
        if (fullAddress != null) {
            locationBean.address = fullAddress
            locationBean.province = province ?: ""
            locationBean.city = city ?: ""
            locationBean.district = district ?: ""
            locationBean.street = street ?: ""
            setUiState(2)
        }
    }

    /**
     * The level and code are stored first because loadLocationInfoList's callback reads them when
     * the fetch returns.
     */
    override fun onAddressLevelChanged(addressLevel: Int, code: Int) {
        selectedLevel = addressLevel
        selectedCode = code
        var selectedLocationInfo: LocationInfoBean? = null
        for (locationInfoBean in locationInfoList) {
            if (locationInfoBean.code == selectedCode) {
                selectedLocationInfo = locationInfoBean
                break
            }
        }
        // Fetches the sub-list for this code when it is not cached or the picker was never
        // created; otherwise the open picker is updated from the cached entry.
        if (selectedLocationInfo == null || locationPickerDialog == null) {
            loadLocationInfoList(selectedCode.toString())
        } else {
            locationPickerDialog!!.updateAddressList(
                selectedLevel, selectedLocationInfo.getInfoNameList()
            )
        }
    }

    companion object {
        /**
         * Fragment tag for the tips dialogs shown here.
         */
        val TAG: String = DeviceAddSetLocationActivity::class.java.simpleName

        /**
         * These values match the literals 0 to 3 used in onClick and in the callbacks.
         */
        private const val UI_STATE_NOT_LOCATED = 0
        private const val UI_STATE_LOCATING_IN_PROGRESS = 1
        private const val UI_STATE_LOCATED = 2
        private const val UI_STATE_LOCATING_FAILED = 3

        /**
         * Starts the add-flow variant: the settings extra is absent, so isFromSetting reads as
         * false.
         */
        fun startForResult(activity: Activity, deviceId: Long, listType: Int) {
            val intent = Intent(activity, DeviceAddSetLocationActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            activity.startActivityForResult(intent, 518)
        }

        /**
         * Sends the settings flag and starts through the fragment, so the result is delivered to
         * that fragment rather than to the activity.
         */
        fun startForResultFromFragment(
            activity: Activity, fragment: Fragment, deviceId: Long, listType: Int, isFromSet: Boolean
        ) {
            val intent = Intent(activity, DeviceAddSetLocationActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_is_from_setting", isFromSet)
            fragment.startActivityForResult(intent, 518)
        }
    }
}
