/*
 * Shows cities grouped under index titles as one flat list, where each group contributes a title
 * row followed by its city rows. Position arithmetic maps between this flat order and (group,
 * city) pairs. splitPosition walks cumulative city counts, getFlatOffset counts the cities before
 * a group, and locate and isTitlePosition step back from a guessed group until a group's first row
 * fits. The view type comes from isTitlePosition, city rows bind through locate and report the
 * city id on tap. With groups of 2 and 3 cities, the rows are title 0, cities 1–2, title 3, cities
 * 4–6.
 */
package com.jaltatia.ipc.ui.deviceSetting.alarm;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CityGroupBean;
import com.jaltatia.ipc.bean.WeatherCityBean;
import com.jaltatia.ipc.common.TPRecyclerViewAdapter;

import java.util.List;

public class SettingCityListAdapter extends TPRecyclerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * Groups in display order. Each group's getCityInfos() entries must be WeatherCityBean,
     * because city binding casts them.
     */
    private List<CityGroupBean> cityGroups;

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CITY = 2;

    private CitySelectListener listener;

    public SettingCityListAdapter(List<CityGroupBean> cityGroups, CitySelectListener listener) {
        this.cityGroups = cityGroups;
        this.listener = listener;
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.setting_city_title_tv);
        }
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView checkIcon;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.setting_city_name_tv);
            checkIcon = itemView.findViewById(R.id.setting_city_check_iv);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolderImpl(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_TITLE: {
                View view = inflater.inflate(R.layout.listitem_setting_city_title_item, parent, false);
                return new TitleViewHolder(view);
            }
            case TYPE_CITY: {
                View view = inflater.inflate(R.layout.listitem_setting_city_content_item, parent, false);
                return new CityViewHolder(view);
            }
            default:
                // Only the two types returned by getItemViewTypeImpl can reach this switch without
                // throwing.
                throw new IllegalStateException("Unknown type");
        }
    }

    @Override
    public void onBindViewHolderImpl(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CityViewHolder) {
            // x is the group index and y the city index inside that group. With groups of 2 and 3
            // cities, position 5 gives (1, 1).
            Point pos = locate(position);
            CityGroupBean cityGroupBean = cityGroups.get(pos.x);
            final WeatherCityBean cityInfo = (WeatherCityBean) cityGroupBean.getCityInfos().get(pos.y);
            String cityNameText = cityInfo.getCountry();
            CityViewHolder cityViewHolder = (CityViewHolder) holder;
            cityViewHolder.nameText.setText(cityNameText);
            cityViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // 回选给上层
                        listener.onCitySelected(cityInfo.getCityId());
                    }
                }
            });
        } else if (holder instanceof TitleViewHolder) {
            // The row after a title is the first city of that title's group, so locating it yields
            // the group. For the title at 3 in the 2-and-3 example, locate(4) gives group 1.
            Point pos = locate(position + 1);
            CityGroupBean cityGroupBean = cityGroups.get(pos.x);
            String titleText = cityGroupBean.getIndex();
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.titleText.setText(titleText);
        }
    }

    /**
     * Example: groups of 2 and 3 cities give 5 cities plus 2 titles, so 7 rows.
     */
    @Override
    public int getItemCountImpl() {
        // 算上所有的索引
        return getTotalCityCount() + cityGroups.size();
    }

    @Override
    public int getItemViewTypeImpl(int position) {
        return isTitlePosition(position) ? TYPE_TITLE : TYPE_CITY;
    }

    /**
     * Treats flatPosition as an index into the cities alone, without title rows, and returns
     * {group, offset within group}. It adds group sizes until the running total passes the index.
     * With sizes 2 and 3, index 3 gives {1, 1}. Past the last city the loop ends with the last
     * group and offset 0. A flat position that includes titles is never smaller than the city
     * index, so the group returned is at or after the true one, which is why callers step
     * backwards from it.
     */
    public int[] splitPosition(int flatPosition) {
        int currPos = 0;
        int lastGroupIndex = 0;
        int groupIndex = 0;
        int prevOffset = 0;

        for (groupIndex = 0; groupIndex < cityGroups.size(); ++groupIndex) {
            currPos += cityGroups.get(groupIndex).getCityInfos().size();
            if (currPos <= flatPosition) {
                lastGroupIndex = groupIndex;
                prevOffset = 0;
                continue;
            } else {
                lastGroupIndex = groupIndex;
                // The offset is the group size minus how far the running total overshot the index:
                // 3 - (5 - 3) = 1 in the example.
                prevOffset = cityGroups.get(groupIndex).getCityInfos().size() - (currPos - flatPosition);
                break;
            }
        }

        return new int[]{lastGroupIndex, prevOffset};
    }

    /**
     * Gives the flat row of city indexPos in group groupPos: the cities before the group, plus one
     * title for each earlier group, plus this group's own title. Example: (1, 0) gives 1 + 2 + 1 =
     * 4.
     */
    private int toFlatPosition(int groupPos, int indexPos) {
        return groupPos + getFlatOffset(groupPos, indexPos) + 1;
    }

    /**
     * @param position 从0开始
     */
    public Point locate(int position) {
        int groupIndex = splitPosition(position)[0];

        // Walks down until a group's first city row is at or before the position, and that group
        // holds it. Example: position 2 starts at group 1, whose first city row is 4, then group
        // 0, at row 1, matches and gives (0, 1).
        for (; groupIndex >= 0; groupIndex--) {
            int flatPos = toFlatPosition(groupIndex, 0);
            if (flatPos <= position) {
                return new Point(groupIndex, position - flatPos);
            }
        }

        // Reached when no group's first city row is at or before the position, for example
        // position 0, which is the first title.
        throw new IllegalStateException("Could not find related position " + position + " total num " + getTotalCityCount());
    }

    private boolean isTitlePosition(int position) {
        // 考虑头部的情况
        if (header != null) {
            // With a header present, positions shift by one so that 0 is the first title.
            position = position - 1;
        }
        int totalCityCount = getTotalCityCount();

        int groupIndex = 0;
        if (position < totalCityCount) {
            groupIndex = splitPosition(position)[0];
        } else {
            // A position at or past the total city count can only lie in the last group, so the
            // search starts there.
            groupIndex = cityGroups.size() - 1;
        }

        for (; groupIndex >= 0; groupIndex--) {
            // The title of group g sits at the count of cities before it plus g earlier titles.
            // With sizes 2 and 3, group 1's title is at 2 + 1 = 3, so position 3 is a title and 4
            // is not.
            int flatPos = getFlatOffset(groupIndex, 0) + groupIndex;
            if (flatPos <= position) {
                break;
            }
        }

        int flatPos = getFlatOffset(groupIndex, 0) + groupIndex;

        return flatPos == position;
    }

    /**
     * 算上偏移的扁平化,逻辑索引，不包括标题索引
     */
    public int getFlatOffset(int groupPosition, int indexPos) {
        // Sizes of earlier groups are added to indexPos, so passing 0 gives the number of cities
        // before the group. Example: (2, 0) with sizes 2 and 3 gives 5.
        for (int i = 0; i < groupPosition; ++i) {
            indexPos += this.cityGroups.get(i).getCityInfos().size();
        }
        return indexPos;
    }

    /**
     * 总共的城市数量，不包括索引的数量
     */
    public int getTotalCityCount() {
        int total = 0;
        for (CityGroupBean cityGroupBean : cityGroups) {
            total += cityGroupBean.getCityInfos().size();
        }
        return total;
    }

    public interface CitySelectListener {
        void onCitySelected(String cityId);
    }
}
