/*
 * Shows a three-level address picker (province, city, district) as a tab row over a ViewPager,
 * where each page holds a RecyclerView list. The three lists in lists are shared with the list
 * adapters, so they are filled and cleared in place and the adapters are notified afterwards.
 * Picking an item at one level fills the next level from the AddressDataProvider, adds that page,
 * resets its selection and moves to it; picking a district reports the three names to the
 * OnAddressConfirmListener. selectAddress replays this cascade by name with selectingAddress set,
 * which scrolls to and highlights entries instead of reporting them. The provider and the listener
 * must both be set before items are picked.
 */
package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.ipc.R;

import java.util.ArrayList;

/**
 * 地址选择控件
 * 支持动态设置地址
 */
public class AddressPickerView extends RelativeLayout implements View.OnClickListener {

    /**
     * The names chosen so far, which the confirm button reports; setSelectedNames sets all three
     * together and nulls the deeper levels when an earlier level changes.
     */
    private String provinceName;
    private String cityName;
    private String districtName;

    private ViewPager viewPager;

    /**
     * Serves only the pages in its pages list, which updatePagerPage rebuilds so the pager shows
     * levels 0 through the deepest level reached.
     */
    public class AddressPagerAdapter extends PagerAdapter {

        ArrayList<View> pages = new ArrayList<>();

        AddressPagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored page view itself to the container and returns it as the key, which
            // is why isViewFromObject compares by identity.
            View view = pages.get(position);
            container.addView(view);
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface OnAddressConfirmListener {
        void onAddressConfirmed(String province, String city, String district);
    }

    /**
     * True only while selectAddress runs; it makes onItemSelected scroll and highlight instead of
     * firing the listener for a district.
     */
    private boolean selectingAddress = false;

    private OnAddressConfirmListener confirmListener;
    private TextView[] tabTvs;
    private View[] tabLines;
    private Context context;
    private TextView cancelTv, confirmTv;

    /**
     * Indexes 0, 1 and 2 alias provinces, cities and districts; the list adapters hold these same
     * list objects, so they must never be reassigned.
     */
    private ArrayList<String>[] lists;
    private ArrayList<String> provinces;
    private ArrayList<String> cities;
    private ArrayList<String> districts;
    private View[] pageViews;

    /**
     * getItems receives the province index and a city index; the city index is -1 when the city
     * list is being requested.
     */
    public interface AddressDataProvider {
        public ArrayList<String> getItems(int province, int city);
    }

    /**
     * One adapter per level. level is passed back to onItemSelected on a click, and a
     * selectedPosition of -1 means nothing is highlighted.
     */
    public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {

        ArrayList<String> items;
        int level;
        int selectedPosition;


        class AddressViewHolder extends RecyclerView.ViewHolder {

            TextView nameTv;
            ImageView checkIv;

            AddressViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.address_tv);
                checkIv = itemView.findViewById(R.id.address_iv);
            }
        }

        public AddressListAdapter(ArrayList<String> items, int level) {
            this.items = items;
            this.level = level;
            selectedPosition = -1;
        }

        @Override
        public void onBindViewHolder(AddressViewHolder holder, final int position) {
            holder.nameTv.setText(items.get(position));
            // The selected row gets the highlight color and its check icon; every other row is
            // reset, because views are recycled.
            holder.nameTv.setTextColor(context.getResources().getColor(position == selectedPosition
                    ? R.color.theme_highlight_on_bright_bg : R.color.black_80));
            holder.checkIv.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            // The click captures the bound position and passes it with this adapter's level to
            // onItemSelected.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelected(level, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_address_list_item, parent, false));
        }

        public AddressListAdapter setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            return this;
        }
    }

    /**
     * 开始选择地址
     */
    public void selectAddress(String provinceName, String cityName, String districtName) {
        // A null province does nothing. Each later level is matched by name against its current
        // list and is skipped when the name is not found.
        if (provinceName == null) {
            return;
        }
        selectingAddress = true;
        int index = lists[0].indexOf(provinceName);
        if (index != -1) {
            onItemSelected(0, index);
        }
        index = lists[1].indexOf(cityName);
        if (index != -1) {
            onItemSelected(1, index);
        }
        index = lists[2].indexOf(districtName);
        if (index != -1) {
            onItemSelected(2, index);
        }
        // Cleared so that later taps by the user report the district again.
        selectingAddress = false;

    }

    public void setDataReloadListener(AddressDataProvider dataReload) {
        this.dataProvider = dataReload;
    }

    private AddressDataProvider dataProvider;

    public void setDistrictClickedListener(OnAddressConfirmListener listener) {
        this.confirmListener = listener;
    }

    public AddressPickerView(Context context) {
        super(context);
        init(context);
    }

    public AddressPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Builds the three lists, inflates the layout into this view, wires the tab row and buttons,
     * and creates the pages. At first only the province tab shows, disabled and reading "please
     * select".
     */
    private void init(Context context) {
        this.context = context;
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        districts = new ArrayList<>();
        districtName = null;
        provinceName = null;
        cityName = null;

        // An unchecked generic array filled with the three list fields, so code can index levels 0
        // to 2.
        lists = new ArrayList[3];
        lists[0] = provinces;
        lists[1] = cities;
        lists[2] = districts;

        View layout = RelativeLayout.inflate(this.context, R.layout.view_address_picker, this);
        viewPager = layout.findViewById(R.id.address_viewpager);

        TextView provinceTab = layout.findViewById(R.id.province_tv);
        TextView cityTab = layout.findViewById(R.id.city_tv);
        TextView districtTab = layout.findViewById(R.id.district_tv);

        tabTvs = new TextView[3];
        tabTvs[0] = provinceTab;
        tabTvs[1] = cityTab;
        tabTvs[2] = districtTab;

        provinceTab.setOnClickListener(this);
        cityTab.setOnClickListener(this);
        districtTab.setOnClickListener(this);

        tabTvs[0].setText(R.string.please_select);
        tabTvs[0].setEnabled(false);
        tabTvs[1].setVisibility(GONE);
        tabTvs[2].setVisibility(GONE);

        tabLines = new View[3];
        tabLines[0] = findViewById(R.id.province_line);
        tabLines[1] = findViewById(R.id.city_line);
        tabLines[2] = findViewById(R.id.district_line);
        tabLines[0].setVisibility(VISIBLE);
        cancelTv = (TextView) findViewById(R.id.cancel_tv);
        confirmTv = (TextView) findViewById(R.id.confirm_tv);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        // A tap on the blank area is handled the same way as cancel in onClick.
        findViewById(R.id.blank_view).setOnClickListener(this);
        initPages();
    }

    /**
     * Shows only the underline of the given tab.
     */
    private void updateLineVisibility(int position) {
        for (int i = 0; i < 3; i++) {
            tabLines[i].setVisibility(i == position ? VISIBLE : GONE);
        }
    }

    /**
     * The index of the chosen province, kept so the district request can pass it along with
     * cityIndex.
     */
    private int provinceIndex, cityIndex;

    private AddressPagerAdapter pagerAdapter;

    /**
     * Rebuilds the page list from scratch to hold pages 0..level, so choosing an earlier level
     * drops the deeper pages; the pager then moves to the new last page. For example, picking a
     * province calls this with 1, which leaves the province and city pages.
     */
    private void updatePagerPage(int level) {
        pagerAdapter.pages.clear();
        for (int i = 0; i <= level; i++) {
            pagerAdapter.pages.add(pageViews[i]);
        }
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(level);
    }

    /**
     * The current tab is disabled and every other tab is enabled; both tab taps and page swipes
     * use this.
     */
    private void selectTab(int position) {

        for (int i = 0; i < 3; i++) {
            tabTvs[i].setEnabled(i != position);
        }
        updateLineVisibility(position);
        viewPager.setCurrentItem(position);
    }

    private void initPages() {
        pagerAdapter = new AddressPagerAdapter();
        pageViews = new View[3];
        for (int i = 0; i < 3; i++) {
            // Each page keeps its RecyclerView as its tag, so onItemSelected and setProvinces can
            // reach the adapter from the page view.
            final View listView = LayoutInflater.from(this.context).inflate(R.layout.layout_address_list_view, null);
            RecyclerView recyclerView = listView.findViewById(R.id.address_list_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            recyclerView.setAdapter(new AddressListAdapter(lists[i], i));
            listView.setTag(recyclerView);
            pageViews[i] = listView;
        }
        // Only the province page exists until a province is picked.
        pagerAdapter.pages.add(pageViews[0]);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs and underline in step when the user swipes between pages.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Levels 0 and 1 clear and refill the next level's shared list, add that page through
     * updatePagerPage before reading it from pagerAdapter.pages, and reset its highlight. Level 2
     * only updates the names, then either highlights the row during selectAddress or reports the
     * full address.
     */
    private void onItemSelected(int level, int position) {
        String text = lists[level].get(position);
        switch (level) {
            case 0:
                tabTvs[0].setText(text);
                tabTvs[0].setText(text);
                tabTvs[0].setEnabled(true);
                // Choosing a province drops any city and district names.
                setSelectedNames(text, null, null);
                AddressListAdapter provinceAdapter = ((AddressListAdapter) ((RecyclerView) pagerAdapter.pages.get(0).getTag()).getAdapter());
                provinceAdapter.setSelectedPosition(position);
                provinceAdapter.notifyDataSetChanged();
                if (selectingAddress) {
                    ((RecyclerView) pagerAdapter.pages.get(0).getTag()).scrollToPosition(position);
                }
                // Must come before pages.get(1) below, because the city page only exists once this
                // call adds it.
                updatePagerPage(1);
                tabTvs[1].setVisibility(VISIBLE);
                tabTvs[1].setText(R.string.please_select);
                tabTvs[1].setEnabled(false);
                updateLineVisibility(1);
                tabTvs[2].setVisibility(GONE);
                lists[1].clear();
                provinceIndex = position;
                // The -1 asks the provider for the city list of this province.
                lists[1].addAll(dataProvider.getItems(provinceIndex, -1));
                AddressListAdapter resetCityAdapter = ((AddressListAdapter) ((RecyclerView) pagerAdapter.pages.get(1).getTag()).getAdapter());
                resetCityAdapter.setSelectedPosition(-1);
                resetCityAdapter.notifyDataSetChanged();
                break;
            case 1:
                tabTvs[0].setEnabled(true);
                tabTvs[1].setText(text);
                tabTvs[1].setEnabled(true);
                // The province name is read back from its tab, which holds the chosen text.
                setSelectedNames(tabTvs[0].getText().toString(), text, null);
                AddressListAdapter cityAdapter = ((AddressListAdapter) ((RecyclerView) pagerAdapter.pages.get(1).getTag()).getAdapter());
                cityAdapter.setSelectedPosition(position);
                cityAdapter.notifyDataSetChanged();
                if (selectingAddress) {
                    ((RecyclerView) pagerAdapter.pages.get(1).getTag()).scrollToPosition(position);
                }
                updatePagerPage(2);
                tabTvs[2].setVisibility(VISIBLE);
                tabTvs[2].setText(R.string.please_select);
                tabTvs[2].setEnabled(false);
                lists[2].clear();
                updateLineVisibility(2);
                cityIndex = position;
                // Both indexes are passed so the provider returns this city's districts.
                lists[2].addAll(dataProvider.getItems(provinceIndex, cityIndex));
                AddressListAdapter resetDistrictAdapter = ((AddressListAdapter) ((RecyclerView) pagerAdapter.pages.get(2).getTag()).getAdapter());
                resetDistrictAdapter.setSelectedPosition(-1);
                resetDistrictAdapter.notifyDataSetChanged();
                break;
            case 2:
                setSelectedNames(tabTvs[0].getText().toString(), tabTvs[1].getText().toString(), text);
                if (selectingAddress) {
                    AddressListAdapter districtAdapter = (AddressListAdapter) ((RecyclerView) pagerAdapter.pages.get(2).getTag()).getAdapter();
                    districtAdapter.setSelectedPosition(position);
                    districtAdapter.notifyDataSetChanged();
                    if (selectingAddress) {
                        ((RecyclerView) pagerAdapter.pages.get(2).getTag()).scrollToPosition(position);
                    }
                } else {
                    // Outside selectAddress the district row is not highlighted; the choice goes
                    // straight to the listener.
                    confirmListener.onAddressConfirmed(tabTvs[0].getText().toString(), tabTvs[1].getText().toString(), text);
                }
        }
    }

    /**
     * Stores the names the confirm button will report.
     */
    private void setSelectedNames(String provinceName, String cityName, String districtName) {
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.districtName = districtName;
    }

    /**
     * Copies into the existing list instead of replacing it, because the province adapter holds
     * that list object; page 0 is present from initPages onward.
     */
    public void setProvinces(ArrayList<String> provinces) {
        this.lists[0].clear();
        this.lists[0].addAll(provinces);
        ((RecyclerView) ((AddressPagerAdapter) pagerAdapter).pages.get(0).getTag()).getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.province_tv:

                selectTab(0);
                break;
            case R.id.city_tv:
                selectTab(1);
                break;
            case R.id.district_tv:
                selectTab(2);
                break;
            case R.id.cancel_tv:
            case R.id.blank_view:
                // Cancel and the blank area both report three nulls.
                confirmListener.onAddressConfirmed(null, null, null);
                break;
            case R.id.confirm_tv:
                // Reports the levels chosen so far; any level not yet chosen is null.
                confirmListener.onAddressConfirmed(provinceName, cityName, districtName);
                break;

        }
    }
}
