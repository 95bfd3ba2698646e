/*
 * Keeps the people filter's choices in one map keyed by filter type, not in the views. convert
 * rebuilds a row's labels on every bind and reads each label's checked state from that map, and a
 * tap edits the row's set and repaints only that label. isFilterSelected and getSelectedAttr read
 * the same map; getSelectedAttr walks the rows in list order and fills a new capability bean.
 * resetSelection empties the map and rebinds, so every label comes back unchecked.
 */
package talravio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.filelistplaybackimpl.bean.PeopleAttrCapabilityBean;
import com.jaltatia.filelistplaybackimpl.bean.PeopleFilterBean;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.res.ColorRes;

/**
 * The people list's attribute filter: one row a filter category (PeopleFilterBean), its values
 * shown as labels that a tap selects or clears. getSelectedAttr hands the selection on as the
 * attribute bean the people and capture requests take.
 */
public class PeopleAttrAdapter extends BaseRecyclerAdapter<PeopleFilterBean> {
    private final boolean isAIIpc;
    /**
     * selectedOf creates each set on first use, and the sets keep insertion order, so the arrays
     * built by toArray list values in the order they were first tapped since the last reset.
     */
    private final Map<PeopleFilterBean.FilterType, Set<String>> selected = new EnumMap<>(PeopleFilterBean.FilterType.class);

    public PeopleAttrAdapter(Context context, int layoutRes, boolean isAIIpc) {
        super(context, layoutRes);
        this.isAIIpc = isAIIpc;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position) {
        PeopleFilterBean bean = items.get(position);
        ViewGroup row = (ViewGroup) holder.itemView;
        // The holder may be reused for another row, so its old labels are dropped first; without
        // this step, each bind would append another full set of labels.
        row.removeAllViews();
        // The click listeners below capture this very set, so a tap writes straight into the map.
        // After resetSelection, the rebind gives new listeners the fresh sets.
        Set<String> values = selectedOf(bean.getFilterType());
        int padding = TPScreenUtils.dp2px(12);
        for (String value : bean.getFilterList()) {
            TextView label = new TextView(context);
            String text = PeopleFilterBean.getFilterString(bean.getFilterType(), value, 0, isAIIpc);
            label.setText(text != null ? text : value);
            // Vertical padding is half of the horizontal, rounded down by integer division: 25 px
            // sideways gives 12 px above and below.
            label.setPadding(padding, padding / 2, padding, padding / 2);
            bindState(label, values.contains(value));
            label.setOnClickListener(v -> {
                // Toggles the value. remove returns false when the value was not in the set, and
                // only then is it added, so a first tap checks the label and a second tap unchecks
                // it.
                if (!values.remove(value)) {
                    values.add(value);
                }
                bindState(label, values.contains(value));
            });
            row.addView(label);
        }
    }

    private void bindState(TextView label, boolean checked) {
        label.setSelected(checked);
        if (checked) {
            label.setTextColor(ContextCompat.getColor(context, ColorRes.theme_color));
        } else {
            label.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, ColorRes.storage_tip_text)));
        }
    }

    private Set<String> selectedOf(PeopleFilterBean.FilterType type) {
        Set<String> values = selected.get(type);
        if (values == null) {
            values = new LinkedHashSet<>();
            selected.put(type, values);
        }
        return values;
    }

    /** Whether any value of any category is selected. */
    public boolean isFilterSelected() {
        // Empty sets left behind by selectedOf, including those that getSelectedAttr creates, do
        // not count as a selection.
        for (Set<String> values : selected.values()) {
            if (!values.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Clears every selected value. */
    public void resetSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * The selected values by attribute. The upper cloth row lists the sleeve lengths first
     * (getSleeveLengthSize of them), then the cloth types; the accessory row's bag marks the bean's
     * accessory flag.
     */
    public PeopleAttrCapabilityBean getSelectedAttr() {
        PeopleAttrCapabilityBean bean = new PeopleAttrCapabilityBean();
        if (items == null) {
            return bean;
        }
        // Rows are read in list order. UPPER_CLOTH_TYPE and SLEEVE_LENGTH both set the sleeve
        // lengths, so whichever of those rows comes later decides them.
        for (PeopleFilterBean filter : items) {
            Set<String> values = selectedOf(filter.getFilterType());
            switch (filter.getFilterType()) {
                case GENDER:
                    bean.setGenders(toArray(values));
                    break;
                case HAIR_LENGTH:
                    bean.setHairLengths(toArray(values));
                    break;
                case UPPER_CLOTH_TYPE:
                    List<String> list = filter.getFilterList();
                    // The first sleeves entries of the row are sleeve lengths and the rest are
                    // cloth types. With the list [a, b, c, d, e], a sleeve length size of 2 and
                    // {b, d} selected, the sleeve lengths get [b] and the cloth types get [d]. A
                    // size above 5 is clamped to 5, which puts every choice in the sleeve lengths.
                    int sleeves = Math.min(filter.getSleeveLengthSize(), list.size());
                    ArrayList<String> sleeveLengths = new ArrayList<>();
                    ArrayList<String> clothTypes = new ArrayList<>();
                    // These two arrays follow the row's own order rather than tap order, and they
                    // come out as empty arrays, not null, when nothing is chosen.
                    for (int i = 0; i < list.size(); i++) {
                        if (values.contains(list.get(i))) {
                            (i < sleeves ? sleeveLengths : clothTypes).add(list.get(i));
                        }
                    }
                    bean.setSleeveLengths(sleeveLengths.toArray(new String[0]));
                    bean.setUpperClothTypes(clothTypes.toArray(new String[0]));
                    break;
                case UPPER_CLOTH_COLOR:
                    bean.setUpperClothColors(toArray(values));
                    break;
                case LOWER_CLOTH_TYPE:
                    bean.setLowerClothTypes(toArray(values));
                    break;
                case LOWER_CLOTH_COLOR:
                    bean.setLowerClothColors(toArray(values));
                    break;
                case ACCESSORY:
                    bean.setAccessory(toArray(values));
                    break;
                case SLEEVE_LENGTH:
                    bean.setSleeveLengths(toArray(values));
                    break;
                case ACCESSORIES:
                    bean.setAccessories(toArray(values));
                    break;
                // Filter types not listed here add nothing to the bean.
                default:
                    break;
            }
        }
        return bean;
    }

    private static String[] toArray(Set<String> values) {
        return values.toArray(new String[0]);
    }
}
