package heatmap

import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.app.BaseApplication

/**
 * The pages of the passenger data screen: the passenger statistics and the heat map (INVALID: no
 * page chosen yet, shown as the statistics page).
 */
enum class PassengerDataType(private val labelRes: Int) {
    PASSENGER_STATISTICS(R.string.passenger_data_statistics),
    HEAT_MAP(R.string.passenger_data_heat_map),
    INVALID(0);

    /** The page's tab title; INVALID has none. */
    fun getLabel(): String? = if (labelRes == 0) null else BaseApplication.instance.getString(labelRes)
}
