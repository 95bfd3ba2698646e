/*
 * Lets a user pick an address one level at a time, with up to four levels shown as tabs over a
 * ViewPager whose pages each hold a list. A caller fills level 0 with setDataForLevel. Tapping a
 * row runs selectItem, which puts the choice into that level's tab and the selected fields, then
 * asks the DataReloadListener for the next level's items using the indices chosen so far.
 * updateLevel then refills that level's shared list and trims the pager so its page is last and
 * current. Both listeners must be set before rows or buttons are tapped.
 */
package com.jaltatia.tplibcomm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.track2.TrackProxy;
import compat.ResourceLoader;
import app.res.ColorRes;
import res.LayoutIds;
import app.resources5.ResourceIds;
import app.resources5.ResourceIds2;
import app.resources5.StyleableRes;
import tracelog.MethodTrace;

public class AddressPickerView extends RelativeLayout implements View.OnClickListener {

    /**
     * 层级个数，默认为3个层级（省、市、区县）
     */
    public int levelCount = 0;

    public Context context;
    public ViewPager viewPager;
    /**
     * Holds the four tabs in level order, so a level number indexes its tab directly. A disabled
     * tab marks the level currently being chosen; an enabled one holds a past choice and can be
     * tapped.
     */
    public ArrayList<TextView> tabViews;
    /**
     * Holds the underline indicators, with the same level-order indexing as tabViews.
     */
    public ArrayList<View> indicatorViews;
    public TextView resetView;
    public TextView confirmView;
    public TextView titleView;

    public String title;
    public int titleTypefaceStyle = 0;

    /**
     * Holds every level's page, inflated once. The pager adapter shows only a leading part of this
     * list, rebuilt by trimPagesTo.
     */
    public ArrayList<View> pageViews;

    public AddressPagerAdapter pagerAdapter;

    public ArrayList<String> provinces;
    public ArrayList<String> cities;
    public ArrayList<String> districts;
    public ArrayList<String> towns;
    /**
     * Holds provinces, cities, districts and towns in that order. Each inner list is the same
     * object given to that level's AddressAdapter, so updateLevel refills it in place and the
     * adapter sees the new rows.
     */
    public ArrayList<ArrayList<String>> dataLists;

    public AddressClickedListener addressClickedListener;

    public DataReloadListener dataReloadListener;

    /**
     * When true, confirm starts disabled. It is enabled again only when updateSelectedAddress gets
     * four non-null values, or when setDataForLevel gets an empty list.
     */
    public boolean requireFullSelection = false;
    /**
     * True only while restoreSelection runs. It makes selectItem scroll each list to the chosen
     * row, and with three levels it stops the level-2 pick from firing the listener.
     */
    public boolean isRestoring = false;

    /**
     * Holds the row positions last picked at levels 0 to 2. selectItem passes them to
     * DataReloadListener to fetch the level below.
     */
    public int provinceIndex;
    public int cityIndex;
    public int districtIndex;

    /**
     * Holds the last selection, set only through updateSelectedAddress; levels below the one just
     * picked are null. Confirm reports these values.
     */
    public String selectedProvince;
    public String selectedCity;
    public String selectedDistrict;
    public String selectedTown;

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(79833);
        title = getContext().getString(ResourceIds2.address_picker_view_default_title);
        // The attributes must be read before initView runs, because it reads title,
        // titleTypefaceStyle and requireFullSelection, and initPager reads levelCount.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.AddressPickerView);
        levelCount = ta.getInt(StyleableRes.AddressPickerView_levelCount, 3);
        // The attribute replaces the default title read just above only when it is present.
        String titleAttr = ta.getString(StyleableRes.AddressPickerView_title);
        if (titleAttr != null) {
            title = titleAttr;
        }
        titleTypefaceStyle = ta.getInt(StyleableRes.AddressPickerView_titleTypeface, Typeface.NORMAL);
        requireFullSelection = ta.getBoolean(StyleableRes.AddressPickerView_requireFullSelection, false);
        ta.recycle();
        initView(context);
        MethodTrace.exit(79833);
    }

    /**
     * Same steps as the two-argument constructor, but it also passes defStyleAttr to the
     * superclass.
     */
    public AddressPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(79842);
        title = getContext().getString(ResourceIds2.address_picker_view_default_title);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.AddressPickerView);
        levelCount = ta.getInt(StyleableRes.AddressPickerView_levelCount, 3);
        String titleAttr = ta.getString(StyleableRes.AddressPickerView_title);
        if (titleAttr != null) {
            title = titleAttr;
        }
        titleTypefaceStyle = ta.getInt(StyleableRes.AddressPickerView_titleTypeface, Typeface.NORMAL);
        requireFullSelection = ta.getBoolean(StyleableRes.AddressPickerView_requireFullSelection, false);
        ta.recycle();
        initView(context);
        MethodTrace.exit(79842);
    }

    /**
     * Builds the level lists before initPager, which hands each list to its level's adapter. The
     * tabs start with only level 0 visible, showing the hint and disabled as the current tab.
     */
    public final void initView(Context context) {
        MethodTrace.enter(79872);
        this.context = context;
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        districts = new ArrayList<>();
        towns = new ArrayList<>();
        selectedTown = null;
        selectedProvince = null;
        selectedCity = null;
        selectedDistrict = null;
        dataLists = new ArrayList<>();
        dataLists.add(provinces);
        dataLists.add(cities);
        dataLists.add(districts);
        dataLists.add(towns);
        // Inflating with this view as the root attaches the layout's children to it, so rootView
        // and later findViewById calls search the same tree.
        View rootView = View.inflate(context, LayoutIds.view_address_picker_view, this);
        viewPager = rootView.findViewById(ResourceIds.view_pager);
        TextView provinceTabView = rootView.findViewById(ResourceIds.province_tab_tv);
        TextView cityTabView = rootView.findViewById(ResourceIds.city_tab_tv);
        TextView districtTabView = rootView.findViewById(ResourceIds.county_district_tab_tv);
        TextView townTabView = rootView.findViewById(ResourceIds.town_tab_tv);
        tabViews = new ArrayList<>();
        tabViews.add(provinceTabView);
        tabViews.add(cityTabView);
        tabViews.add(districtTabView);
        tabViews.add(townTabView);
        provinceTabView.setOnClickListener(this);
        cityTabView.setOnClickListener(this);
        districtTabView.setOnClickListener(this);
        townTabView.setOnClickListener(this);
        provinceTabView.setText(ResourceIds2.address_picker_view_choose_hint);
        // Disabled means current: selectTab later enables every tab except the one it shows.
        provinceTabView.setEnabled(false);
        cityTabView.setVisibility(GONE);
        districtTabView.setVisibility(GONE);
        townTabView.setVisibility(GONE);
        indicatorViews = new ArrayList<>();
        indicatorViews.add(findViewById(ResourceIds.province_indicator));
        indicatorViews.add(findViewById(ResourceIds.city_indicator));
        indicatorViews.add(findViewById(ResourceIds.county_district_indicator));
        indicatorViews.add(findViewById(ResourceIds.town_indicator));
        indicatorViews.get(0).setVisibility(VISIBLE);
        resetView = findViewById(ResourceIds.reset_tv);
        confirmView = findViewById(ResourceIds.confirm_tv);
        titleView = findViewById(ResourceIds.address_picker_value_dialog_title_tv);
        resetView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        if (requireFullSelection) {    // 如果必须要求全部选择，则需要手动确定
            confirmView.setEnabled(false);
        }

        titleView.setText(title);
        // Typeface.defaultFromStyle maps the style int from the titleTypeface attribute (normal,
        // bold and so on) to the default font in that style.
        titleView.setTypeface(Typeface.defaultFromStyle(titleTypefaceStyle));
        findViewById(ResourceIds.close_iv).setOnClickListener(this);
        initPager();
        MethodTrace.exit(79872);
    }

    /**
     * Inflates one page per level up front, but adds only the level-0 page to the pager. Deeper
     * pages are added later by trimPagesTo as each level gets data.
     */
    public final void initPager() {
        MethodTrace.enter(79887);
        pagerAdapter = new AddressPagerAdapter();
        pageViews = new ArrayList<>();
        for (int i = 0; i < levelCount; i++) {
            View rootView = LayoutInflater.from(context).inflate(LayoutIds.item_address_recycler_view, this, false);
            RecyclerView recyclerView = rootView.findViewById(ResourceIds.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new AddressAdapter(dataLists.get(i), i));
            // The tag stores the page's RecyclerView, which getLevelRecycler reads back to reach
            // the level's adapter.
            rootView.setTag(recyclerView);
            pageViews.add(rootView);
        }
        pagerAdapter.views.add(pageViews.get(0));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MethodTrace.enter(79764);
                selectTabOf(AddressPickerView.this, position);
                MethodTrace.exit(79764);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        MethodTrace.exit(79887);
    }

    /**
     * 设置某一层级的数据内容
     *
     * @param level 层级
     * @param items 数据内容
     */
    public void setDataForLevel(int level, final ArrayList<String> items) {
        MethodTrace.enter(79964);
        if (level >= dataLists.size()) {
            MethodTrace.exit(79964);
            return;
        }
        if (items.isEmpty()) {  // 无选项，为最终、可确认的级别
            confirmView.setEnabled(true);
        } else {
            updateLevel(level, items);
        }
        MethodTrace.exit(79964);
    }

    /**
     * Marks the level as current: its list is replaced in place, its tab shows the hint and is
     * disabled, and its row highlight is cleared. trimPagesTo must run before getLevelAdapter,
     * because getLevelRecycler looks only among the pages the pager currently shows.
     */
    public final void updateLevel(int level, ArrayList<String> items) {
        MethodTrace.enter(79976);
        if (level >= dataLists.size()) {
            MethodTrace.exit(79976);
            return;
        }
        dataLists.get(level).clear();
        dataLists.get(level).addAll(items);
        tabViews.get(level).setVisibility(VISIBLE);
        tabViews.get(level).setText(ResourceIds2.address_picker_view_choose_hint);
        tabViews.get(level).setEnabled(false);
        trimPagesTo(level);
        showIndicator(level);
        AddressAdapter adapter = getLevelAdapter(level);
        if (adapter != null) {
            // -1 clears the highlight left from an earlier choice at this level, since the list
            // now holds new rows.
            adapter.withSelectedPosition(-1).notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
        MethodTrace.exit(79976);
    }

    /**
     * Replays a saved selection from the top down. Each selectItem loads the next level's list, so
     * each deeper lookup searches data loaded for the chosen parent. For example, a province at
     * index 2 runs selectItem(0, 2), which loads that province's cities, and only then is the city
     * searched. A null province returns at once. A value not found is skipped, and the next level
     * is still searched in whatever list it holds.
     */
    public void restoreSelection(String province, String city, String district, String town) {
        MethodTrace.enter(79986);
        if (province == null) {
            MethodTrace.exit(79986);
            return;
        }

        isRestoring = true;

        int idx = dataLists.get(0).indexOf(province);
        if (idx != -1) {
            this.selectItem(0, idx);
        }

        idx = dataLists.get(1).indexOf(city);
        if (idx != -1) {
            this.selectItem(1, idx);
        }

        idx = dataLists.get(2).indexOf(district);
        if (idx != -1) {
            this.selectItem(2, idx);
        }

        idx = dataLists.get(3).indexOf(town);
        if (idx != -1) {
            this.selectItem(3, idx);
        }

        isRestoring = false;
        MethodTrace.exit(79986);
    }

    /**
     * Returns null when the page's tag is not a RecyclerView or its adapter is not an
     * AddressAdapter.
     */
    public final AddressAdapter getLevelAdapter(int level) {
        MethodTrace.enter(79916);
        RecyclerView recyclerView = getLevelRecycler(level);
        if (recyclerView == null) {
            MethodTrace.exit(79916);
            return null;
        }
        if (recyclerView.getAdapter() instanceof AddressAdapter) {
            AddressAdapter adapter = (AddressAdapter) recyclerView.getAdapter();
            MethodTrace.exit(79916);
            return adapter;
        }
        MethodTrace.exit(79916);
        return null;
    }

    /**
     * Reads from pagerAdapter.views, the pages now shown, not from pageViews, so the level must
     * already have a page in the pager.
     */
    public final RecyclerView getLevelRecycler(int level) {
        MethodTrace.enter(79912);
        if (pagerAdapter.views.get(level).getTag() instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) pagerAdapter.views.get(level).getTag();
            MethodTrace.exit(79912);
            return recycler;
        }
        MethodTrace.exit(79912);
        return null;
    }

    /**
     * Runs when a row is tapped or restored. Levels 0 and 1 each write the choice into the tab,
     * highlight the row and fetch the level below. If that list is not empty, updateLevel opens it
     * as the new current page. A level or position past the end of its list is ignored.
     */
    public final void selectItem(int level, int position) {
        MethodTrace.enter(79946);
        if (level >= dataLists.size() || position >= dataLists.get(level).size()) {
            MethodTrace.exit(79946);
            return;
        }
        String item = dataLists.get(level).get(position);
        switch (level) {
            case 0:
                // Enabling the tab marks it as a past choice. The updateLevel call below disables
                // the next tab as the new current one.
                tabViews.get(level).setText(item);
                tabViews.get(level).setEnabled(true);
                // Passing null for the deeper levels drops any choice made under a different
                // province.
                updateSelectedAddress(item, null, null, null);

                RecyclerView provinceRecyclerView = getLevelRecycler(0);
                AddressAdapter provinceAdapter = getLevelAdapter(0);
                if (provinceAdapter != null) {
                    provinceAdapter.withSelectedPosition(position).notifyDataSetChanged();
                }
                if (isRestoring && provinceRecyclerView != null) {
                    provinceRecyclerView.scrollToPosition(position);
                }

                this.provinceIndex = position;
                // -1 marks levels not yet chosen. For example, picking the row at index 5 asks for
                // getLevelItems(5, -1, -1).
                ArrayList<String> cityItems = dataReloadListener.getLevelItems(position, -1, -1);
                if (!cityItems.isEmpty()) {
                    updateLevel(1, cityItems);
                }
                // Hides the deeper tabs, which may still show text from an earlier path.
                tabViews.get(2).setVisibility(GONE);
                tabViews.get(3).setVisibility(GONE);
                break;
            case 1:
                tabViews.get(level).setText(item);
                tabViews.get(level).setEnabled(true);
                // Tab 0's text holds the province name chosen at level 0, so the province is read
                // from it.
                updateSelectedAddress(tabViews.get(0).getText().toString(), item, null, null);

                RecyclerView cityRecyclerView = getLevelRecycler(1);
                AddressAdapter cityAdapter = getLevelAdapter(1);
                if (cityAdapter != null) {
                    cityAdapter.withSelectedPosition(position).notifyDataSetChanged();
                }
                if (isRestoring && cityRecyclerView != null) {
                    cityRecyclerView.scrollToPosition(position);
                }

                this.cityIndex = position;
                ArrayList<String> districtItems = dataReloadListener.getLevelItems(provinceIndex, position, -1);
                if (!districtItems.isEmpty()) {
                    updateLevel(2, districtItems);
                }
                tabViews.get(3).setVisibility(GONE);
                break;
            case 2:
                // This call sets the town to null, so with requireFullSelection it disables
                // confirm. setDataForLevel below can enable it again when no towns come back.
                updateSelectedAddress(tabViews.get(0).getText().toString(), tabViews.get(1).getText().toString(), item, null);

                RecyclerView districtRecyclerView = getLevelRecycler(2);
                AddressAdapter districtAdapter = getLevelAdapter(2);

                // With four levels, a district opens the town level through setDataForLevel, so an
                // empty town list makes the district final instead of opening a page.
                if (levelCount == 4) {
                    tabViews.get(2).setText(item);
                    tabViews.get(2).setEnabled(true);
                    if (districtAdapter != null) {
                        districtAdapter.withSelectedPosition(position).notifyDataSetChanged();
                    }
                    if (isRestoring && districtRecyclerView != null) {
                        districtRecyclerView.scrollToPosition(position);
                    }
                    this.districtIndex = position;
                    ArrayList<String> townItems = dataReloadListener.getLevelItems(provinceIndex, cityIndex, position);
                    setDataForLevel(3, townItems);
                } else if (levelCount == 3) {
                    if(isRestoring) {
                        if (districtAdapter != null) {
                            districtAdapter.withSelectedPosition(position).notifyDataSetChanged();
                        }
                        if (districtRecyclerView != null) {
                            districtRecyclerView.scrollToPosition(position);
                        }
                    } else {
                        addressClickedListener.onAddressSelected(tabViews.get(0).getText().toString(), tabViews.get(1).getText().toString(), item, null);
                    }
                }

                break;
            case 3:
                // Town rows act only with four levels. All four values are non-null here, so with
                // requireFullSelection confirm becomes enabled. Unlike the upper levels, the list
                // scrolls to the row even when not restoring.
                if (levelCount == 4) {
                    updateSelectedAddress(tabViews.get(0).getText().toString(), tabViews.get(1).getText().toString(), tabViews.get(2).getText().toString(), item);

                    RecyclerView townRecyclerView = getLevelRecycler(3);
                    AddressAdapter townAdapter = getLevelAdapter(3);
                    tabViews.get(3).setText(item);
                    tabViews.get(3).setEnabled(true);
                    if (townAdapter != null) {
                        townAdapter.withSelectedPosition(position).notifyDataSetChanged();
                    }
                    if (townRecyclerView != null) {
                        townRecyclerView.scrollToPosition(position);
                    }
                }
                break;
        }
        MethodTrace.exit(79946);
    }

    /**
     * Called from tab taps and page swipes. It enables every tab except the target, shows that
     * level's indicator and moves the pager there.
     */
    public final void selectTab(int index) {
        MethodTrace.enter(79902);
        for (int i = 0; i < levelCount; i++) {
            tabViews.get(i).setEnabled(i != index);
        }
        showIndicator(index);
        viewPager.setCurrentItem(index);
        MethodTrace.exit(79902);
    }

    /**
     * Only the first levelCount indicators are touched. With three levels, the fourth keeps
     * whatever visibility it had.
     */
    public final void showIndicator(int index) {
        MethodTrace.enter(79906);
        for (int i = 0; i < levelCount; i++) {
            indicatorViews.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        MethodTrace.exit(79906);
    }

    /**
     * Confirm is changed only when requireFullSelection is set; otherwise it keeps its state. For
     * example, ("A", "B", "C", null) disables it, and adding a town enables it.
     */
    public final void updateSelectedAddress(String selectedProvince, String selectedCity,
                                       String selectedDistrict, String selectedTown) {
        MethodTrace.enter(79957);
        this.selectedProvince = selectedProvince;
        this.selectedCity = selectedCity;
        this.selectedDistrict = selectedDistrict;
        this.selectedTown = selectedTown;
        boolean isFullSelected = false;
        if ((selectedProvince != null) && (selectedCity != null) && (selectedDistrict != null) && (selectedTown != null)) {
            isFullSelected = true;
        }
        if (requireFullSelection) {
            confirmView.setEnabled(isFullSelected);
        }
        MethodTrace.exit(79957);
    }

    /**
     * Rebuilds the shown pages as levels 0 through level, which drops pages below a newly changed
     * level, then moves to the last page. For example, level 1 leaves pages 0 and 1.
     */
    public final void trimPagesTo(int level) {
        MethodTrace.enter(79950);
        pagerAdapter.views.clear();
        pagerAdapter.views.addAll(pageViews.subList(0, level + 1));
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(level);
        MethodTrace.exit(79950);
    }

    /**
     * Each click is first passed to TrackProxy. Reset and close both report all nulls to the
     * listener, but leave this view's own selection as it is.
     */
    @Override
    public void onClick(View view) {
        MethodTrace.enter(79897);
        TrackProxy.INSTANCE.onViewClicked(view);
        int id = view.getId();
        if (id == ResourceIds.province_tab_tv) {
            selectTab(0);
        } else if (id == ResourceIds.city_tab_tv) {
            selectTab(1);
        } else if (id == ResourceIds.county_district_tab_tv) {
            selectTab(2);
        } else if (id == ResourceIds.town_tab_tv) {
            selectTab(3);
        } else if (id == ResourceIds.reset_tv || id == ResourceIds.close_iv) {
            addressClickedListener.onAddressSelected(null, null, null, null);
        } else if (id == ResourceIds.confirm_tv) {
            addressClickedListener.onAddressSelected(selectedProvince, selectedCity, selectedDistrict, selectedTown);
        }
        MethodTrace.exit(79897);
    }

    public void setAddressClickedListener(AddressClickedListener addressClickedListener) {
        this.addressClickedListener = addressClickedListener;
    }

    public void setDataReloadListener(DataReloadListener dataReloadListener) {
        this.dataReloadListener = dataReloadListener;
    }

    /**
     * Holds the page list that the picker fills. instantiateItem adds the page view itself and
     * returns it as the page key, which is why isViewFromObject compares by identity.
     */
    public static class AddressPagerAdapter extends PagerAdapter {
        public ArrayList<View> views;

        public AddressPagerAdapter() {
            MethodTrace.enter(79797);
            views = new ArrayList<>();
            MethodTrace.exit(79797);
        }

        @Override
        public int getCount() {
            MethodTrace.enter(79800);
            int size = views.size();
            MethodTrace.exit(79800);
            return size;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MethodTrace.enter(79804);
            container.addView(views.get(position));
            Object obj = views.get(position);
            MethodTrace.exit(79804);
            return obj;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            MethodTrace.enter(79806);
            container.removeView((View) object);
            MethodTrace.exit(79806);
        }
    }

    /**
     * Inner class, so clicks can reach the picker. items is the shared list from dataLists, and
     * selectedPosition -1 means no row is highlighted.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ItemViewHolder> {

        public ArrayList<String> items;
        public int selectedPosition;
        public int level;

        public AddressAdapter(ArrayList<String> items, int level) {
            this.items = items;
            this.level = level;
            this.selectedPosition = -1;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MethodTrace.enter(79792);
            ItemViewHolder holder = createItem(parent, viewType);
            MethodTrace.exit(79792);
            return holder;
        }

        public ItemViewHolder createItem(@NonNull ViewGroup parent, int viewType) {
            MethodTrace.enter(79782);
            View rootView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_vertical_recycler_view,
                    parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(rootView);
            MethodTrace.exit(79782);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            MethodTrace.enter(79791);
            bindItem(holder, position);
            MethodTrace.exit(79791);
        }

        /**
         * The selected row gets the highlight colour and the check icon; other rows get the normal
         * colour with the icon gone. The click listener captures this bound position and sends it,
         * with this adapter's level, to selectItem on the picker.
         */
        public void bindItem(@NonNull ItemViewHolder holder, final int position) {
            MethodTrace.enter(79786);
            holder.computeView.setText(items.get(position));
            holder.computeView.setTextColor(ResourceLoader.getColor(getHostContext(AddressPickerView.this),
                    position == selectedPosition ? ColorRes.selected_text : ColorRes.normal_text));
            holder.selectedView.setVisibility(position == selectedPosition ? VISIBLE : GONE);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodTrace.enter(79769);
                    TrackProxy.INSTANCE.onViewClicked(view);
                    selectItemOf(outerView(), level, position);
                    MethodTrace.exit(79769);
                }
            });
            MethodTrace.exit(79786);
        }

        @Override
        public int getItemCount() {
            MethodTrace.enter(79787);
            int count = items.size();
            MethodTrace.exit(79787);
            return count;
        }

        /**
         * Returns this so callers can chain notifyDataSetChanged, which redraws the highlight.
         */
        public AddressAdapter withSelectedPosition(int position) {
            selectedPosition = position;
            return this;
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public TextView computeView;
            public ImageView selectedView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                MethodTrace.enter(79774);
                computeView = itemView.findViewById(ResourceIds.address_item_title_tv);
                selectedView = itemView.findViewById(ResourceIds.address_item_selected_iv);
                MethodTrace.exit(79774);
            }
        }

        final AddressPickerView outerView() {
            return AddressPickerView.this;
        }
    }

    /**
     * Receives all nulls on reset or close. With three levels, the town is null.
     */
    public interface AddressClickedListener {
        void onAddressSelected(String selectedProvince, String selectedCity,
                               String selectedDistrict, String selectedTown);
    }

    /**
     * Gets the row positions chosen so far, with -1 for levels not yet chosen. An empty list means
     * there is no deeper level; the result is checked with isEmpty, so it must be non-null.
     */
    public interface DataReloadListener {
        ArrayList<String> getLevelItems(int provinceIndex, int cityIndex, int districtIndex);
    }

    /**
     * Gives the inner adapter the picker's context for loading colours.
     */
    public static Context getHostContext(AddressPickerView outer) {
        return outer.context;
    }

    /**
     * Forwards a row tap from the adapter's click listener to selectItem.
     */
    public static void selectItemOf(AddressPickerView outer, int level, int position) {
        MethodTrace.enter(79996);
        outer.selectItem(level, position);
        MethodTrace.exit(79996);
    }

    /**
     * Forwards a page change from the pager listener to selectTab.
     */
    public static void selectTabOf(AddressPickerView outer, int level) {
        MethodTrace.enter(79992);
        outer.selectTab(level);
        MethodTrace.exit(79992);
    }
}
