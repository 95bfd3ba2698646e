/*
 * Loads a bundled time-zone JSON asset on the IO dispatcher, parses it with Gson, groups city
 * names under their GMT string and caches the result in this singleton's list. loadTimeZones
 * reports 0 once the cache is set, or -1 when the asset text is empty, and it invokes the callback
 * on the main dispatcher in both cases. hasCachedTimeZones and getTimeZoneList read that cache,
 * which stays until clearCache or another load.
 */
package devicesetting.adapter

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.TimeZoneBean
import com.jaltatia.tpdevicesettingimplmodule.bean.TimeZoneListBean
import com.jaltatia.tplibcomm.app.BaseApplication
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 *   time zone repository
 */
object TimeZoneRepository {

    /**
     * setTimeZoneList swaps in a new list, while clearCache empties the current one in place. A
     * list obtained earlier from getTimeZoneList is therefore emptied by clearCache but not
     * updated by a later load.
     */
    private var timeZoneList: ArrayList<TimeZoneListBean> = ArrayList()

    fun clearCache() {
        MethodTrace.enter(104260)
        timeZoneList.clear()
        MethodTrace.exit(104260)
    }

    fun loadTimeZones(scope: CoroutineScope, callback: (Int) -> Unit) {
        MethodTrace.enter(104261)
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(104255)
            val timeZonesList =
                StringUtils.getAssetsToString(
                    BaseApplication.getInstance().applicationContext,
                    "time_zones" + File.separator + "time_zones.json"
                ).let { json ->
                    if (!TextUtils.isEmpty(json)) {
                        // The TypeToken keeps the ArrayList<TimeZoneBean> element type, which a
                        // plain class literal would lose to erasure.
                        TPGson.fromJson<ArrayList<TimeZoneBean>>(
                            json,
                            object : TypeToken<ArrayList<TimeZoneBean>>() {}.type
                        )
                    } else {
                        null
                    }
                }

            if (timeZonesList != null) {
                setTimeZoneList(groupCitiesByGmt(timeZonesList))
                withContext(Dispatchers.Main) {
                    MethodTrace.enter(104247)
                    callback(0)
                    MethodTrace.exit(104247)
                }
            } else {
                withContext(Dispatchers.Main) {
                    MethodTrace.enter(104251)
                    callback(-1)
                    MethodTrace.exit(104251)
                }
            }
            MethodTrace.exit(104255)
        }
        MethodTrace.exit(104261)
    }

    /**
     * Returns the cached list itself, not a copy.
     */
    fun getTimeZoneList(): ArrayList<TimeZoneListBean> = timeZoneList

    fun hasCachedTimeZones(): Boolean {
        MethodTrace.enter(104263)
        val hasCachedTimeZones = timeZoneList.isNotEmpty()
        MethodTrace.exit(104263)
        return hasCachedTimeZones
    }

    /**
     * Keeps at most the first five cities for each GMT value, in input order, and drops the rest;
     * for example, six entries with the same gmt give one group of five. mutableMapOf keeps
     * insertion order, so the groups follow the first appearance of each GMT value.
     */
    private fun groupCitiesByGmt(timeZones: ArrayList<TimeZoneBean>): ArrayList<TimeZoneListBean> {
        MethodTrace.enter(104262)
        // 字典用于存储 GMT 和对应城市列表
        val countryDict = mutableMapOf<String, ArrayList<String>>()

        // 循环遍历 timeZones 中的每一个城市
        for (city in timeZones) {
            val gmt = city.gmt
            // 判断字典中是否存在该 GMT 对应的城市列表
            val citiesList = countryDict[gmt]
            if (citiesList != null) {
                // 如果存在，且城市列表的长度小于 5，则添加城市到列表中
                if (citiesList.size < 5) {
                    citiesList.add(city.city)
                    countryDict[gmt] = citiesList
                }
            } else {
                // 如果不存在，添加新的城市列表
                countryDict[gmt] = arrayListOf(city.city)
            }
        }

        // 将字典中的数据转换为 TimeZoneListBean 列表
        val groupedList = ArrayList<TimeZoneListBean>()
        for ((gmt, cities) in countryDict) {
            groupedList.add(TimeZoneListBean(cities, gmt))
        }

        MethodTrace.exit(104262)
        return groupedList
    }

    fun setTimeZoneList(timeZoneList: ArrayList<TimeZoneListBean>) {
        MethodTrace.enter(104259)
        this.timeZoneList = timeZoneList
        MethodTrace.exit(104259)
    }

}
