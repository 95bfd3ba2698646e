/*
 * Backs a weather city picker: it lists or searches cities from the WeatherRepository singleton
 * and sends the chosen city to the device. loadCityList or searchCities replace cityList as a
 * whole, so getCityList returns null until one of them has run. setCity first writes the id into
 * the cached weather info and then sends it with the current enabled flag. Only when the error
 * code is 0 does it record the city in the repository and post cityUpdateResult true.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.CityGroupBean
import com.jaltatia.tpdevicesettingimplmodule.bean.WeatherCityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WeatherInfoBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.SettingsCache
import devicesetting.SettingWeatherForecastImp as WeatherForecastImp
import tracelog.MethodTrace
import weathercity.WeatherRepository

class WeatherCitySettingViewModel : DeviceSettingViewModel() {

    init {
        MethodTrace.enter(108900)
    }

    /**
     * The setting is resolved on the first read of settingDevice and then kept.
     */
    private val deviceSettingLazy = lazy {
        MethodTrace.enter(108898)
        val setting = getDeviceSetting()
        MethodTrace.exit(108898)
        setting
    }

    val settingDevice: DeviceForSetting
        get() {
            MethodTrace.enter(108901)
            val value = deviceSettingLazy.value
            MethodTrace.exit(108901)
            return value
        }

    private var cityUpdateResult = MutableLiveData<Boolean>()

    private var cityList: MutableList<WeatherCityBean>? = null

    init {
        MethodTrace.exit(108900)
    }

    val weatherInfo: WeatherInfoBean
        get() {
            MethodTrace.enter(108902)
            val info = SettingsCache.getInstance().getWeatherInfo()
            MethodTrace.exit(108902)
            return info
        }

    val weatherRepository: WeatherRepository
        get() {
            MethodTrace.enter(108903)
            val instance = WeatherRepository.getInstance()
            MethodTrace.exit(108903)
            return instance
        }

    fun setCity(cityId: String) {
        MethodTrace.enter(108908)
        updateBaseUIState(loadingMessage = "")
        // The cached weather info gets the new id before the request and keeps it even if the
        // request fails.
        weatherInfo.cityId = cityId
        WeatherForecastImp.setAlarmTimeEnabled(
            viewModelScope, settingDevice.cloudDeviceID, channelId,
            streamId, weatherInfo.enabled,
            cityId
        ) { errCode: Int ->
            MethodTrace.enter(108896)
            // Loading is dismissed first on every outcome. A non-zero code shows only a toast and
            // posts nothing to cityUpdateResult.
            updateBaseUIState(dismissLoading = true)
            if (errCode == 0) {
                weatherRepository.setCurrentCityId(cityId)
                cityUpdateResult.postValue(true)
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
            }
            MethodTrace.exit(108896)
        }
        MethodTrace.exit(108908)
    }

    fun getCityUpdateResult(): LiveData<Boolean> {
        return cityUpdateResult
    }

    val cityGroups: List<CityGroupBean>
        get() {
            MethodTrace.enter(108904)
            val groups = weatherRepository.cityGroupInfos
            MethodTrace.exit(108904)
            return groups
        }

    val cityIndexes: ArrayList<String>
        get() {
            MethodTrace.enter(108905)
            // Produces one index entry for each city group, in the repository's group order.
            val indexes = cityGroups.map { it.index }.toCollection(ArrayList())
            MethodTrace.exit(108905)
            return indexes
        }

    fun getCityList(): MutableList<WeatherCityBean>? {
        return cityList
    }

    fun loadCityList() {
        MethodTrace.enter(108906)
        // toMutableList builds a new list, so edits to cityList leave the repository's list as it
        // was.
        cityList = weatherRepository.getAllCities().toMutableList()
        MethodTrace.exit(108906)
    }

    fun searchCities(str: String) {
        MethodTrace.enter(108907)
        cityList = weatherRepository.searchCities(str).toMutableList()
        MethodTrace.exit(108907)
    }

}
