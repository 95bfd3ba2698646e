/*
 * Shows city search results, each name with the current keyword highlighted, and reports the
 * tapped city's id to the listener. updateResults stores the keyword before replacing the items
 * through setItems, so rows bound for the new list use that list's keyword.
 */
package com.jaltatia.ipc.ui.deviceSetting.alarm;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.WeatherCityBean;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.util.HighlightUtils;

import java.util.List;

public class SettingCitySearchAdapter extends BaseRecyclerAdapter<WeatherCityBean> {

    public interface CitySearchSelectListener {
        void onCitySelected(String cityId);
    }

    /**
     * Read on every bind, and changed only through updateResults.
     */
    private String keyword = "";

    private CitySearchSelectListener listener;

    public void setListener(CitySearchSelectListener listener) {
        this.listener = listener;
    }

    public SettingCitySearchAdapter(Context context, int itemLayoutId, @Nullable List<WeatherCityBean> items) {
        super(context, itemLayoutId, items);
    }

    public void updateResults(List<WeatherCityBean> newCities, String keyword) {
        this.keyword = keyword;
        setItems(newCities);
    }

    private SpannableString highlightKeyword(String string) {
        // The highlight color is read from resources on every bind.
        return HighlightUtils.highlight(IPCApplication.o.getResources().getColor(R.color.text_blue_dark), string, keyword);
    }

    @Override
    public void bindItemView(BaseRecyclerViewHolder holder, final int position) {
        TextView nameTextView = (TextView) holder.findViewById(R.id.setting_city_name_tv);
        nameTextView.setText(highlightKeyword(items.get(position).getCountry()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The item is read at tap time rather than at bind time, so the id comes from
                    // whichever list is current at that position.
                    listener.onCitySelected(items.get(position).getCityId());
                }
            }
        });
    }
}
