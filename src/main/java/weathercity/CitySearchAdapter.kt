/*
 * Lists cities that match a search. Each row shows the city's country text with the current
 * keyword highlighted, and a tap reports the city's id to an optional listener.
 * setDataWithKeyWords sets the keyword and the items together, and convert builds each row from
 * them.
 */
package weathercity

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.R
import com.jaltatia.text.keyword.KeyWordUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.WeatherCityBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class CitySearchAdapter(context: Context, layoutId: Int, data: List<WeatherCityBean>?)
    : BaseRecyclerAdapter<WeatherCityBean>(context, layoutId, data) {

    private var listener: OnCitySelectListener? = null

    /**
     * Term marked by highlightKeyWord; it is replaced only through setDataWithKeyWords.
     */
    private var keyWords: String = ""

    init {
        MethodTrace.enter(104370)
        MethodTrace.exit(104370)
    }

    interface OnCitySelectListener {
        fun onCitySelected(cityId: String)
    }

    override fun convert(holder: BaseRecyclerViewHolder, index: Int) {
        MethodTrace.enter(104373)
        // An index outside the items is skipped and the row is left unbound.
        items.getOrNull(index)?.let {
            val textView = holder.getView(R.id.setting_city_name_tv) as TextView
            TPViewUtils.setText(textView, highlightKeyWord(it.country))
            holder.itemView.setOnClickListener { view -> onItemClickInternal(it, view) }
        }
        MethodTrace.exit(104373)
    }

    fun highlightKeyWord(str: String): SpannableString {
        MethodTrace.enter(104372)
        // Matches are coloured with search_keyword_color, which is resolved from the application
        // instance rather than from a view's context.
        val spannableString = KeyWordUtils.matcherSearchKeyWord(
            ContextCompat.getColor(
                BaseApplication.getInstance(),
                R.color.search_keyword_color
            ),
            str,
            keyWords
        )
        MethodTrace.exit(104372)
        return spannableString
    }

    private fun onItemClickInternal(cityBean: WeatherCityBean, view: View) {
        MethodTrace.enter(104374)
        // With no listener set, taps are ignored.
        listener?.let {
            it.onCitySelected(cityBean.cityId)
        }
        MethodTrace.exit(104374)
    }

    fun setListener(listener: OnCitySelectListener?) {
        this.listener = listener
    }

    fun setDataWithKeyWords(data: List<WeatherCityBean>?, keyWords: String) {
        MethodTrace.enter(104371)
        // The keyword is stored before setData so that rows bound for the new data use it.
        this.keyWords = keyWords
        setData(data)
        MethodTrace.exit(104371)
    }
}
