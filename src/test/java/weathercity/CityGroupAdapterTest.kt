/*
 * Checks CityGroupAdapter's flat list: each CityGroupBean becomes a title row (view type 1)
 * followed by its cities (type 2), and a click on a bound city row hands that city's id to the
 * OnCityClickListener.
 */
package weathercity

import android.widget.FrameLayout
import android.widget.TextView
import app.res.R
import com.jaltatia.tpdevicesettingimplmodule.bean.CityGroupBean
import com.jaltatia.tpdevicesettingimplmodule.bean.WeatherCityBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CityGroupAdapterTest {
    /**
     * Passes name for the three middle arguments and its lowercase form for the last one.
     */
    private fun city(id: String, name: String) = WeatherCityBean(id, name, name, name, name.lowercase())

    @Test
    fun eachGroupIsATitleRowBeforeItsCitiesAndAPickedCityGivesItsId() {
        val picked = mutableListOf<String>()
        val adapter = CityGroupAdapter(
            listOf(
                CityGroupBean("B", mutableListOf(city("101010100", "Beijing"), city("101090201", "Baoding"))),
                CityGroupBean("S", mutableListOf(city("101020100", "Shanghai")))
            ),
            object : CityGroupAdapter.OnCityClickListener {
                override fun onCityClick(cityId: String) {
                    picked += cityId
                }
            })

        // title B, Beijing, Baoding, title S, Shanghai
        assertEquals(5, adapter.itemCount)
        assertEquals(listOf(1, 2, 2, 1, 2), (0 until 5).map { adapter.getItemViewType(it) })

        // a city row: the view its holder looks the name up in
        val rowView = FrameLayout(RuntimeEnvironment.getApplication())
        // The holder finds its text view by R.id.setting_city_name_tv, so a bare FrameLayout
        // holding that one TextView is enough to bind a row.
        rowView.addView(TextView(rowView.context).apply { id = R.id.setting_city_name_tv })
        val row = CityGroupAdapter.CityViewHolder(rowView)
        // Position 4 is Shanghai and position 2 is Baoding, so rebinding the same holder must
        // switch both the click target and the shown name.
        adapter.onBindViewHolder(row, 4)
        row.itemView.performClick()
        adapter.onBindViewHolder(row, 2)
        row.itemView.performClick()
        assertEquals(listOf("101020100", "101090201"), picked)
        assertEquals("Baoding", (rowView.getChildAt(0) as TextView).text.toString())
    }
}
