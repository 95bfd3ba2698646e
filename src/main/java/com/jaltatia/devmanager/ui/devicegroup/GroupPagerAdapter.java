/*
 * Supplies one ViewPager page per group. Each page holds a multi-select device list for that
 * group, with a sticky group header and drawn dividers. Inflated pages are kept in pageViews by
 * position and reused by instantiateItem, so a page built once keeps its adapter and selections
 * while it stays cached; destroyItem only detaches the view. The selection queries walk every
 * cached page, and each check change reports the new total to the count listener. reset drops the
 * cache, and because getItemPosition always returns POSITION_NONE, the pager then rebuilds every
 * page with fresh device lists.
 */
package com.jaltatia.devmanager.ui.devicegroup;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.log.TPLog;
import com.jaltatia.uifoundation.list.adapter.CheckableExpandableRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;

import devicelist.DeviceListManager;
import devicelist.DeviceListManagerProvider;
import app.devicelist.AbstractDeviceListAdapter;
import app.devicelist.MultiSelectAdapter;
import app.devicelist.StickyGroupHeader;

import java.util.ArrayList;
import java.util.List;

import com.jaltatia.ipc.R;
import tracelog.MethodTrace;

/**
 * Also implements the pager's page change callbacks, which update currentPage and forward
 * selections to the page listener.
 */
public class GroupPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    public final String TAG = GroupPagerAdapter.class.getSimpleName();
    public final DeviceListManager deviceManager;
    public PageSelectedListener pageListener;
    public SelectedCountListener countListener;
    public final List<GroupBean> groups;
    public int currentPage;
    public final ViewProducer emptyViewProducer;

    /**
     * Page views keyed by pager position. Entries are added in instantiateItem and removed only by
     * reset, so a selection made on a page survives swiping away and back.
     */
    public final SparseArray<View> pageViews;

    /**
     * Decides where initGroupList loads a group's devices: by home name when true, and by group id
     * otherwise.
     */
    public final boolean useSecondarySource;

    public GroupPagerAdapter(List<GroupBean> groups, boolean useSecondarySource) {
        MethodTrace.enter(38187);
        deviceManager = DeviceListManagerProvider.getDeviceListManager();
        this.groups = groups;
        currentPage = 0;
        pageViews = new SparseArray<>();
        this.useSecondarySource = useSecondarySource;
        emptyViewProducer = new ViewProducer() {
            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                MethodTrace.enter(38068);
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_empty_layout, parent, false);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ViewProducer.DefaultEmptyViewHolder holder = new ViewProducer.DefaultEmptyViewHolder(emptyView);
                MethodTrace.exit(38068);
                return holder;
            }

            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {
                MethodTrace.enter(38072);
                ((TextView)holder.itemView.findViewById(R.id.empty_view)).setText(R.string.group_device_empty_tip);
                MethodTrace.exit(38072);
            }

        };
        MethodTrace.exit(38187);
    }

    @Override
    public int getCount() {
        MethodTrace.enter(38204);
        // A null groups list yields zero pages.
        int count = (groups == null ? 0 : groups.size());
        MethodTrace.exit(38204);
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and re-instantiate all
        // pages, which is how reset's cleared cache takes effect.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MethodTrace.enter(38231);
        View child;
        // A cached view is re-added unchanged. Only a newly inflated page is stored and gets its
        // list built, so initGroupList runs once per position until reset.
        if (pageViews.get(position) != null) {
            child = pageViews.get(position);
        } else {
            child = LayoutInflater.from(container.getContext()).inflate(R.layout.group_selector_page, container, false);
            pageViews.put(position, child);
            initGroupList(child, position);
        }
        container.addView(child);
        MethodTrace.exit(38231);
        return child;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MethodTrace.enter(38239);
        // Only detaches the view; its entry in pageViews is kept for reuse.
        container.removeView((View) object);
        MethodTrace.exit(38239);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are represented by their own views, so a view matches only the object
        // instantiateItem returned for it.
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        MethodTrace.enter(38253);
        TPLog.d(TAG, "onPageSelected:" + position);
        // currentPage starts at 0 and is updated here when the pager reports a selection; the page
        // listener, if set, is told afterwards.
        currentPage = position;
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
        MethodTrace.exit(38253);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setPageListener(PageSelectedListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setCountListener(SelectedCountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Builds one page's device list: a vertical layout, the devices for groups.get(position), a
     * MultiSelectAdapter bound to that group id, the sticky header, the empty view, the check and
     * scroll callbacks, and the divider decoration. The adapter is set last, after all listeners
     * and decorations are attached.
     */
    public final void initGroupList(View view, int position) {
        MethodTrace.enter(38313);
        RecyclerView groupList = view.findViewById(R.id.group_selectable_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        groupList.setLayoutManager(layoutManager);

        String groupId = groups.get(position).getId();
        final List<DeviceForList> devices;
        if (useSecondarySource) {
            devices = deviceManager.getDevicesByHomeName(groupId);
        } else {
            devices = deviceManager.getDevicesInGroup(groupId);
        }

        // Multi-sensor devices are marked not expandable before the adapter and header receive the
        // list.
        for (DeviceForList device : devices) {
            if (device.isSupportMultiSensor()) {
                device.setExpandable(false);
            }
        }

        final MultiSelectAdapter adapter = new MultiSelectAdapter(devices, 0x100, null, null);
        adapter.setBelongGroupId(groupId);
        // The header shares the adapter's device list. It is refreshed on each scroll and each
        // check change, using the layout manager to find the visible position.
        final StickyGroupHeader header = new StickyGroupHeader(view.getContext(), (ViewGroup) view.findViewById(R.id.group_header_layout), adapter, devices);
        adapter.setEmptyViewProducer(emptyViewProducer);
        // A check change can alter the header content, so the header is refreshed first. The count
        // listener then gets the selection total summed over every cached page, not just this one.
        adapter.setCheckChangeListener(new AbstractDeviceListAdapter.OnCheckChangedListener() {
            @Override
            public void onCheckChanged() {
                MethodTrace.enter(38094);
                header.onScrolled(view.getContext(), adapter, layoutManager);
                if (countListener != null) {
                    countListener.onSelectedCountChanged(getSelectedCount());
                }
                MethodTrace.exit(38094);
            }
        });
        groupList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                MethodTrace.enter(38109);
                super.onScrolled(recyclerView, dx, dy);
                header.onScrolled(view.getContext(), adapter, layoutManager);
                MethodTrace.exit(38109);
            }

        });

        groupList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                MethodTrace.enter(38126);
                // Reserves a divider-width gap below every row; onDrawOver paints into that gap.
                outRect.set(0, 0, 0, parent.getContext().getResources().getDimensionPixelOffset(R.dimen.uifoundation_divider_width));
                MethodTrace.exit(38126);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                MethodTrace.enter(38157);
                super.onDrawOver(c, parent, state);
                Paint paint = new Paint();
                paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.account_newpattern_device_divider_color));

                // For each visible child, draws a strip as wide as the child starting at its
                // bottom edge. For example, a child with left 0, width 1080 and bottom 200, with a
                // 2 px divider, gets the rect from 0,200 to 1080,202.
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    int left = child.getLeft();
                    int top = child.getBottom();
                    int right = left + child.getWidth();
                    int bottom = top + parent.getContext().getResources().getDimensionPixelOffset(R.dimen.uifoundation_divider_width);
                    c.drawRect(left, top, right, bottom, paint);
                }
                MethodTrace.exit(38157);
            }
        });

        groupList.setAdapter(adapter);
        MethodTrace.exit(38313);
    }

    /**
     * Forgets all built pages and their selections. Because of POSITION_NONE, the pager then
     * recreates each page, and initGroupList reloads its devices from the manager.
     */
    public void reset() {
        MethodTrace.enter(38198);
        pageViews.clear();
        notifyDataSetChanged();
        MethodTrace.exit(38198);
    }

    /**
     * Despite its name, collects only the selected devices, from every cached page in pageViews
     * order. Pages not instantiated since the last reset contribute nothing.
     */
    public ArrayList<DeviceForList> getAllDevices() {
        MethodTrace.enter(38333);
        ArrayList<DeviceForList> result = new ArrayList<>();
        for (int i = 0; i < pageViews.size(); ++i) {
            RecyclerView list = pageViews.valueAt(i).findViewById(R.id.group_selectable_list);
            MultiSelectAdapter adapter = (MultiSelectAdapter) list.getAdapter();
            if (adapter != null) {
                result.addAll(adapter.getSelectedDevices());
            }
        }
        MethodTrace.exit(38333);
        return result;
    }

    /**
     * Sums the selection counts over the same cached pages as getAllDevices; returns 0 when no
     * page has been built.
     */
    public int getSelectedCount() {
        MethodTrace.enter(38347);
        int count = 0;
        for (int i = 0; i < pageViews.size(); ++i) {
            RecyclerView list = pageViews.valueAt(i).findViewById(R.id.group_selectable_list);
            CheckableExpandableRecyclerViewAdapter adapter = (MultiSelectAdapter) list.getAdapter();
            if (adapter != null) {
                count += adapter.getSelectedCount();
            }
        }
        MethodTrace.exit(38347);
        return count;
    }

    public interface PageSelectedListener {
        void onPageSelected(int position);
    }

    /**
     * Receives the total selected count across all cached pages after each check change.
     */
    public interface SelectedCountListener {
        void onSelectedCountChanged(int count);
    }
}
