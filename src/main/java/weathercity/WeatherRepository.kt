package weathercity

import com.google.gson.reflect.TypeToken
import com.jaltatia.gson.TPGson
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.CityGroupBean
import com.jaltatia.tpdevicesettingimplmodule.bean.WeatherCityBean
import com.jaltatia.tplibcomm.app.BaseApplication
import java.io.File

/**
 * The weather cities a device can forecast for, read once from the weather_city asset and grouped
 * under the upper-case first letter of their pinyin; the chosen city id is kept in preferences.
 */
class WeatherRepository private constructor() {

    private val cities: List<WeatherCityBean> =
        StringUtils.getAssetsToString(
            BaseApplication.getInstance(), "weather_city" + File.separator + "weather_city.json"
        )?.let {
            TPGson.fromJson<List<WeatherCityBean>>(it, object : TypeToken<List<WeatherCityBean>>() {}.type)
        } ?: emptyList()

    val cityGroupInfos: List<CityGroupBean> = cities.groupBy { it.pinyin.take(1).uppercase() }.toSortedMap()
        .map { (index, group) -> CityGroupBean(index, group.toMutableList()) }

    fun getAllCities(): List<WeatherCityBean> = cities

    /** The cities are read when the repository is made, so they are always loaded. */
    fun isLoaded(): Boolean = true

    /** Tells the waiting screen's handler (message 0) that the cities are loaded. */
    fun loadCities(handler: android.os.Handler) {
        handler.sendEmptyMessage(0)
    }

    /** Cities whose name or pinyin contains [key], ignoring case. */
    fun searchCities(key: String): List<WeatherCityBean> =
        cities.filter { it.city.contains(key, true) || it.pinyin.contains(key, true) }

    fun getCurrentCityId(): String = SPUtils.getString(BaseApplication.getInstance(), KEY_CITY_ID, "")

    fun setCurrentCityId(cityId: String) {
        SPUtils.putString(BaseApplication.getInstance(), KEY_CITY_ID, cityId)
    }

    /** Name of the chosen city; "" while none is chosen or the id is not in the list. */
    fun getCurrentCityName(): String = getCurrentCityId().let { id -> cities.firstOrNull { it.cityId == id }?.city ?: "" }

    companion object {
        private const val KEY_CITY_ID = "/WeatherCityId"
        private val shared by lazy { WeatherRepository() }

        @JvmStatic
        fun getInstance(): WeatherRepository = shared
    }
}
