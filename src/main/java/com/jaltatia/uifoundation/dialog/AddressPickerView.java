/*
 * A three-level province, city and district picker. A ViewPager holds one RecyclerView page per
 * level, and three tab labels with underline views track which page is shown. Tapping a row calls
 * onItemSelected, which marks the row, asks OnDataReloadListener for the next level's names,
 * refills that level's list and grows the pager by one page. addressLists is shared by reference
 * with each AddressListAdapter, so level lists are cleared and refilled in place and then redrawn
 * with notifyDataSetChanged. Both listeners must be set before the user taps; updateInitAddress
 * can only restore names already present in the province list filled by loadData.
 */
package com.jaltatia.uifoundation.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.uifoundation.R;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.Arrays;

import tracelog.MethodTrace;

public class AddressPickerView extends RelativeLayout implements View.OnClickListener {

    /**
     * Passed as the city index to onDataReload when a province is picked, so the listener can tell
     * a city-list request (-1) from a district-list request.
     */
    public static final int CITY_INDEX_DEFAULT = -1;

    private ArrayList<String> provinceList;

    private ArrayList<String> cityList;

    private ArrayList<String> districtList;

    /**
     * Index 0, 1 and 2 hold the province, city and district lists, and that index is the level
     * number used across the class; the same list objects are handed to the adapters in
     * setupPages, so they must be changed in place, never replaced.
     */
    private ArrayList<ArrayList<String>> addressLists;

    private ListViewPagerAdapter pagerAdapter;

    /**
     * All three page views, built once; the pager shows only a prefix of them, chosen by
     * refreshPages.
     */
    private View[] listViews;

    private ViewPager viewPager;

    /**
     * Last chosen names, sent by the confirm button; picking a higher level resets the deeper ones
     * to null.
     */
    private String selectedDistrict;

    private String selectedProvince;
    private String selectedCity;

    /**
     * Tab labels for levels 0 to 2; the tab for the page on screen is disabled, and the enabled
     * ones can be tapped to jump back to their level.
     */
    private TextView[] tabViews;

    /**
     * The underline under each tab; only the one for the current level is visible.
     */
    private View[] tabLines;

    private TextView cancelView;
    private TextView confirmView;

    private OnDataReloadListener dataReloadListener;
    private OnDistrictClickedListener districtClickedListener;

    /**
     * Kept so that picking a city can send the province index to onDataReload along with the city
     * index.
     */
    private int selectedProvinceIndex;
    private int selectedCityIndex;


    public AddressPickerView(Context context) {
        super(context);
        MethodTrace.enter(1514);
        isRestoring = false;
        init(context);
        MethodTrace.exit(1514);
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(1519);
        isRestoring = false;
        init(context);
        MethodTrace.exit(1519);
    }

    /**
     * True only while updateInitAddress replays a saved choice; it makes onItemSelected scroll to
     * the row, and for a district it marks the row instead of calling the district listener.
     */
    private boolean isRestoring = false;

    private AppCompatImageView loadingImage;

    private Animation loadingAnimation;

    private Context context;

    public AddressPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(1521);
        isRestoring = false;
        init(context);
        MethodTrace.exit(1521);
    }

    /**
     * Builds the lists, inflates the layout into this view, and wires the tabs, buttons and pages.
     * setupPages must run last because its adapters read addressLists and its page listener calls
     * selectTab on the tabs built here.
     */
    private void init(Context context) {
        MethodTrace.enter(1550);

        this.context = context;

        // 初始化数据结构
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        districtList = new ArrayList<>();
        selectedDistrict = null;
        selectedProvince = null;
        selectedCity = null;

        addressLists = new ArrayList<>(3);
        addressLists.add(provinceList);
        addressLists.add(cityList);
        addressLists.add(districtList);

        //加载布局
        View addressPickerView = inflate(context, R.layout.view_address_picker, this);
        viewPager = addressPickerView.findViewById(R.id.address_viewpager);

        TextView provinceTv = addressPickerView.findViewById(R.id.province_tv);
        TextView cityTv = addressPickerView.findViewById(R.id.city_tv);
        TextView districtTv = addressPickerView.findViewById(R.id.district_tv);
        tabViews = new TextView[3];
        tabViews[0] = provinceTv;
        tabViews[1] = cityTv;
        tabViews[2] = districtTv;

        provinceTv.setOnClickListener(this);
        cityTv.setOnClickListener(this);
        districtTv.setOnClickListener(this);

        // set initial state
        tabViews[0].setText(R.string.please_select);
        // Only the province tab shows at first, and it is disabled because its page is the one on
        // screen; the other two tabs appear as their levels get filled.
        tabViews[0].setEnabled(false);
        tabViews[1].setVisibility(GONE);
        tabViews[2].setVisibility(GONE);

        tabLines = new View[3];
        tabLines[0] = findViewById(R.id.province_line);
        tabLines[1] = findViewById(R.id.city_line);
        tabLines[2] = findViewById(R.id.district_line);

        tabLines[0].setVisibility(VISIBLE);

        cancelView = findViewById(R.id.cancel_tv);
        confirmView = findViewById(R.id.confirm_tv);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        // A tap outside the panel is handled as cancel in onClick.
        View blankView = findViewById(R.id.blank_view);
        blankView.setOnClickListener(this);

        setupPages();
        MethodTrace.exit(1550);
    }

    /**
     * Creates one page per level, each a RecyclerView whose adapter shares that level's list. Only
     * the province page is added to the pager at first.
     */
    private void setupPages() {
        MethodTrace.enter(1563);
        pagerAdapter = new ListViewPagerAdapter();

        listViews = new View[3];
        for (int i = 0; i < 3; i++) {
            View listView = LayoutInflater.from(context).inflate(R.layout.layout_address_list_view, this, false);

            RecyclerView recyclerView = listView.findViewById(R.id.address_list_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            AddressListAdapter adapter = new AddressListAdapter(addressLists.get(i), i);
            recyclerView.setAdapter(adapter);

            // getRecyclerView reads this tag back; without it getListAdapter returns null and
            // selection marks are not redrawn.
            listView.setTag(recyclerView);
            listViews[i] = listView;
        }

        pagerAdapter.pageViews.add(listViews[0]);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                MethodTrace.enter(1424);
                MethodTrace.exit(1424);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the tabs and underline in step when the user swipes between pages.
            @Override
            public void onPageSelected(int position) {
                MethodTrace.enter(1428);
                selectTab(position);
                MethodTrace.exit(1428);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        MethodTrace.exit(1563);
    }

    /**
     * RecyclerView 里具体子选项的 adapter
     */
    public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressItemViewHolder> {

        /**
         * The level's list from addressLists, shared by reference, so it shows the clears and
         * refills made by onItemSelected and loadData.
         */
        ArrayList<String> addressLists;
        /**
         * The row drawn as chosen, or -1 for none; it is set through setSelectPosition before
         * notifyDataSetChanged.
         */
        int selectedPosition;
        int level;

        public AddressListAdapter(ArrayList<String> addressLists, int level) {
            MethodTrace.enter(1194);
            this.addressLists = addressLists;
            this.level = level;
            this.selectedPosition = -1;
            MethodTrace.exit(1194);
        }

        @Override
        public AddressItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MethodTrace.enter(1197);
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_address_list_item, parent, false);
            AddressItemViewHolder holder = new AddressItemViewHolder(itemView);
            MethodTrace.exit(1197);
            return holder;
        }

        /**
         * Gives the chosen row the highlight colour and its check icon, and resets every other row
         * to black_80 with the icon hidden, because row views are recycled. The click handler
         * passes this bind's position and the adapter's level to onItemSelected.
         */
        @Override
        public void onBindViewHolder(AddressItemViewHolder holder, final int position) {
            MethodTrace.enter(1205);
            holder.nameText.setText(addressLists.get(position));

            holder.nameText.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.theme_highlight_on_bright_bg : R.color.black_80));
            holder.checkIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(new OnClickListener() {
                {
                    MethodTrace.enter(1171);
                    MethodTrace.exit(1171);
                }

                @Override
                public void onClick(View v) {
                    MethodTrace.enter(1175);
                    onItemSelected(level, position);
                    MethodTrace.exit(1175);
                }
            });
            MethodTrace.exit(1205);
        }

        @Override
        public int getItemCount() {
            MethodTrace.enter(1206);
            int size = addressLists.size();
            MethodTrace.exit(1206);
            return size;
        }

        /**
         * Caches the name label and check icon of one row.
         */
        public class AddressItemViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            ImageView checkIcon;

            public AddressItemViewHolder(View itemView) {
                super(itemView);
                MethodTrace.enter(1184);
                nameText = (TextView) itemView.findViewById(R.id.address_tv);
                checkIcon = (ImageView) itemView.findViewById(R.id.address_iv);
                MethodTrace.exit(1184);
            }
        }

        /**
         * Returns this so the caller can chain notifyDataSetChanged; it does not redraw by itself.
         */
        public AddressListAdapter setSelectPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            return this;
        }
    }

    /**
     * Disables the tab for the shown level, enables the others, moves the underline and shows that
     * page. Tabs for levels not reached yet are GONE, so a tab tap only reaches a page that
     * exists.
     */
    private void selectTab(int tabPosition) {
        MethodTrace.enter(1572);
        for (int i = 0; i < 3; i++) {
            tabViews[i].setEnabled(i != tabPosition);
        }
        updateTabLines(tabPosition);
        viewPager.setCurrentItem(tabPosition);
        MethodTrace.exit(1572);
    }

    private void updateTabLines(int selectedPosition) {
        MethodTrace.enter(1578);
        for (int i = 0; i < 3; i++) {
            tabLines[i].setVisibility((i == selectedPosition) ? VISIBLE : GONE);
        }
        MethodTrace.exit(1578);
    }

    // 用于改变选中项
    private void onItemSelected(int level, int position) {
        MethodTrace.enter(1618);
        // Handles a tap on row position of the given level. For a province or city it marks the
        // row, shows one more page and tab, and refills the next level from onDataReload with no
        // row marked; for a district it reports the full choice unless restoring.
        String addressItem = addressLists.get(level).get(position);
        switch (level) {
            case 0:
                tabViews[0].setText(addressItem);
                tabViews[0].setText(addressItem);
                tabViews[0].setEnabled(true);

                // Picking a province drops any city and district picked before.
                setSelectedAddress(addressItem, null, null);
                RecyclerView recyclerView = getRecyclerView(0);

                AddressListAdapter addressListAdapter = getListAdapter(0);
                if (addressListAdapter != null) {
                    addressListAdapter.setSelectPosition(position).notifyDataSetChanged();
                }

                if (isRestoring && recyclerView != null) {
                    recyclerView.scrollToPosition(position);
                }

                // Cuts the pager back to pages 0 and 1 and moves to the city page, which also
                // removes a district page left from an earlier pick.
                refreshPages(1);

                tabViews[1].setVisibility(VISIBLE);
                tabViews[1].setText(R.string.please_select);
                tabViews[1].setEnabled(false);
                updateTabLines(1);

                tabViews[2].setVisibility(GONE);
                // fill sub address
                addressLists.get(1).clear();

                // Example: tapping the fourth province stores index 3 and calls onDataReload(3,
                // -1); the result goes into the shared city list, so the city adapter sees it.
                selectedProvinceIndex = position;
                addressLists.get(1).addAll(dataReloadListener.onDataReload(selectedProvinceIndex, CITY_INDEX_DEFAULT));

                // Clears a city mark left from the previous province, so no row of the new list
                // looks chosen.
                AddressListAdapter secondAdapter = getListAdapter(1);
                if (secondAdapter != null) {
                    secondAdapter.setSelectPosition(-1).notifyDataSetChanged();
                }

                break;
            case 1:
                tabViews[0].setEnabled(true);
                tabViews[1].setText(addressItem);
                tabViews[1].setEnabled(true);
                // The province name is read back from its tab, where case 0 wrote the chosen
                // province.
                setSelectedAddress(tabViews[0].getText().toString(), addressItem, null);

                RecyclerView cityRecyclerView = getRecyclerView(1);
                AddressListAdapter cityAdapter = getListAdapter(1);
                if (cityAdapter != null) {
                    cityAdapter.setSelectPosition(position).notifyDataSetChanged();
                }
                if (isRestoring && cityRecyclerView != null) {
                    cityRecyclerView.scrollToPosition(position);
                }


                // Shows pages 0 to 2 and moves to the district page.
                refreshPages(2);
                tabViews[2].setVisibility(VISIBLE);
                tabViews[2].setText(R.string.please_select);
                tabViews[2].setEnabled(false);
                addressLists.get(2).clear();
                updateTabLines(2);

                // Example: province 3 and then city 5 calls onDataReload(3, 5) for the districts.
                selectedCityIndex = position;
                addressLists.get(2).addAll(dataReloadListener.onDataReload(selectedProvinceIndex, selectedCityIndex));

                AddressListAdapter lastAdapter = getListAdapter(2);
                if (lastAdapter != null) {
                    lastAdapter.setSelectPosition(-1).notifyDataSetChanged();
                }


                break;
            case 2:
                // The province and city names come from the tab labels that the two earlier levels
                // set.
                setSelectedAddress(tabViews[0].getText().toString(), tabViews[1].getText().toString(), addressItem);

                RecyclerView districtRecyclerView = getRecyclerView(2);
                AddressListAdapter districtAdapter = getListAdapter(2);
                // While restoring, the district is only marked and scrolled to. On a real tap the
                // listener gets the full choice at once, with no confirm, and no mark is drawn.
                if (isRestoring) {
                    if (districtAdapter != null) {
                        districtAdapter.setSelectPosition(position).notifyDataSetChanged();
                    }
                    if (isRestoring && districtRecyclerView != null) {
                        districtRecyclerView.scrollToPosition(position);
                    }
                } else {
                    districtClickedListener.onDistrictClicked(tabViews[0].getText().toString(), tabViews[1].getText().toString(), addressItem);
                }

                break;
            default:
                break;
        }
        MethodTrace.exit(1618);
    }

    /**
     * Shows pages 0 through size, so size is the deepest level reached, at most 2 for subList to
     * stay within the three views. It then moves the pager to that last page; for size 2 all three
     * pages show.
     */
    private void refreshPages(int size) {
        MethodTrace.enter(1619);
        pagerAdapter.pageViews.clear();
        pagerAdapter.pageViews.addAll(Arrays.asList(listViews).subList(0, size + 1));
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(size);
        MethodTrace.exit(1619);
    }

    /**
     * Pager adapter whose pages are the views in pageViews; each view is also its own key object,
     * which is what isViewFromObject compares.
     */
    public static class ListViewPagerAdapter extends PagerAdapter {
        ArrayList<View> pageViews;

        public ListViewPagerAdapter() {
            MethodTrace.enter(1216);
            pageViews = new ArrayList<>();
            MethodTrace.exit(1216);
        }

        @Override
        public int getCount() {
            MethodTrace.enter(1221);
            int size = pageViews.size();
            MethodTrace.exit(1221);
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Adds this position's view to the pager and returns that same view as its key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MethodTrace.enter(1227);
            container.addView(pageViews.get(position));
            Object item = pageViews.get(position);
            MethodTrace.exit(1227);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            MethodTrace.enter(1229);
            // The key object is the page view itself, so it is removed directly, even when
            // pageViews has shrunk below the position being destroyed.
            container.removeView((View) object);
            MethodTrace.exit(1229);
        }
    }

    /**
     * Indexes pageViews, not listViews, so level must be below the current page count or get
     * throws; every call in this class asks only for a level whose page is already shown.
     */
    private RecyclerView getRecyclerView(int level) {
        MethodTrace.enter(1583);
        RecyclerView recyclerView = pagerAdapter.pageViews.get(level).getTag() instanceof RecyclerView
                ? (RecyclerView) pagerAdapter.pageViews.get(level).getTag()
                : null;
        MethodTrace.exit(1583);
        return recyclerView;
    }

    /**
     * Null when the page has no RecyclerView tag or its adapter is of another type.
     */
    private AddressListAdapter getListAdapter(int level) {
        MethodTrace.enter(1588);
        RecyclerView recyclerView = getRecyclerView(level);
        if (recyclerView == null) {
            MethodTrace.exit(1588);
            return null;
        }
        AddressListAdapter adapter = recyclerView.getAdapter() instanceof AddressListAdapter
                ? (AddressListAdapter) recyclerView.getAdapter()
                : null;
        MethodTrace.exit(1588);
        return adapter;
    }

    // -----------
    // 公开的接口
    // -----------

    public void loadData(ArrayList<String> data) {
        MethodTrace.enter(1646);
        // Refills the province list in place so the level-0 adapter, which shares it, shows the
        // new names; the lower levels and any marked row stay as they were.
        addressLists.get(0).clear();
        addressLists.get(0).addAll(data);
        RecyclerView.Adapter addressListAdapter = getListAdapter(0);
        if (addressListAdapter != null) {
            addressListAdapter.notifyDataSetChanged();
        }
        MethodTrace.exit(1646);
    }

    private void setSelectedAddress(String province, String city, String district) {
        this.selectedProvince = province;
        this.selectedCity = city;
        this.selectedDistrict = district;
    }

    /**
     * A tab tap jumps to that level's page. Cancel and the blank area send three nulls; confirm
     * sends the last stored choice, whose city and district are still null if the user stopped at
     * a higher level.
     */
    @Override
    public void onClick(View view) {
        MethodTrace.enter(1641);
        int i = view.getId();
        if (i == R.id.province_tv) {
            selectTab(0);
        } else if (i == R.id.city_tv) {
            selectTab(1);
        } else if (i == R.id.district_tv) {
            selectTab(2);
        } else if (i == R.id.cancel_tv || i == R.id.blank_view) {
            districtClickedListener.onDistrictClicked(null, null, null);
        } else if (i == R.id.confirm_tv) {
            districtClickedListener.onDistrictClicked(selectedProvince, selectedCity, selectedDistrict);
        }
        MethodTrace.exit(1641);
    }

    public void setDataReloadListener(OnDataReloadListener dataReloadListener) {
        this.dataReloadListener = dataReloadListener;
    }

    public void setDistrictClickedListener(OnDistrictClickedListener districtClickedListener) {
        this.districtClickedListener = districtClickedListener;
    }

    /**
     * Gets the full choice on a district tap or confirm, and three nulls on cancel.
     */
    public interface OnDistrictClickedListener {
        void onDistrictClicked(String selectedProvince, String selectedCity, String selectedDistrict);
    }

    // 主要是用来 获取数据
    public interface OnDataReloadListener {
        /**
         * Returns the next level's names: cities when selectedCityIndex is CITY_INDEX_DEFAULT,
         * otherwise the districts of that province and city. The result is copied with addAll, so
         * it must not be null.
         */
        ArrayList<String> onDataReload(int selectedProvinceIndex, int selectedCityIndex);
    }

    /**
     * Only hides the header; passing true does not show a header hidden earlier.
     */
    public void setIsShowHeader(boolean isShowHeader) {
        MethodTrace.enter(1628);
        if (!isShowHeader) {
            findViewById(R.id.header_layout).setVisibility(GONE);
        }
        MethodTrace.exit(1628);
    }

    /**
     * Loads the rotation once and reuses it, starts it on the loading image, and hides the pager
     * until dismissLoading.
     */
    public void showLoading() {
        MethodTrace.enter(1652);
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_round_loading);
        }
        if (loadingAnimation != null) {
            loadingAnimation.setInterpolator(new LinearInterpolator());
            TPViewUtils.setAnimation(loadingImage, loadingAnimation);
            loadingAnimation.start();
        }
        TPViewUtils.setVisibility(VISIBLE, loadingImage);
        viewPager.setVisibility(GONE);
        MethodTrace.exit(1652);
    }

    /**
     * Cancels and drops the animation, so the next showLoading loads it again, then hides the
     * image and shows the pager.
     */
    public void dismissLoading() {
        MethodTrace.enter(1658);
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
        if (loadingImage != null) {
            loadingImage.setAnimation(null);
            loadingImage.setVisibility(GONE);
        }
        if (viewPager != null) {
            viewPager.setVisibility(VISIBLE);
        }
        MethodTrace.exit(1658);
    }


    /**
     * Replays a saved choice level by level with isRestoring set, so rows are marked and scrolled
     * to but the district listener is not called. Each pick reloads the next list before that list
     * is searched. Example: a province found at 2 loads its cities, then a city found at 4 loads
     * the districts before the district is looked up. A null province does nothing.
     */
    public void updateInitAddress(String province, String city, String district) {
        MethodTrace.enter(1664);
        if (province == null) {
            MethodTrace.exit(1664);
            return;
        }
        isRestoring = true;

        int provinceIndex = addressLists.get(0).indexOf(province);
        if (provinceIndex != -1) {
            onItemSelected(0, provinceIndex);
        }

        int cityIndex = addressLists.get(1).indexOf(city);
        if (cityIndex != -1) {
            onItemSelected(1, cityIndex);
        }

        int districtIndex = addressLists.get(2).indexOf(district);
        if (districtIndex != -1) {
            onItemSelected(2, districtIndex);
        }

        // Cleared so later taps count as the user's own choices again.
        isRestoring = false;
        MethodTrace.exit(1664);
    }

}
