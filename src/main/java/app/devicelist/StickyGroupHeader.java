/*
 * Keeps a copy of the first visible group's row pinned above a RecyclerView. The constructor
 * inflates the header layout into headerContainer and wraps it in the adapter's GroupViewHolder.
 * onScrolled maps the first visible position to a group, passes it to updateHeader, then shifts
 * the header up as the next group's row reaches it. updateHeader shows the header only for an
 * expandable group that the adapter reports as expanded. currentGroup is shared by updateHeader
 * and the click handlers: a header click toggles that group's fold state, and a click on its
 * checkable region checks or unchecks all its channels.
 */
package app.devicelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface;
import com.jaltatia.util.TPViewUtils;

import app.track2.TrackProxy;
import app.resources.DimenRes;
import res.LayoutIds;
import androidx.core.view.ViewCompat;
import tracelog.MethodTrace;

import java.util.List;

public class StickyGroupHeader {

    public final AbstractDeviceListAdapter.GroupViewHolder headerViewHolder;
    public final ViewGroup headerContainer;
    /**
     * Must list groups in the adapter's group order, since positions from indexOf are passed to
     * the adapter as group indexes.
     */
    public final List<DeviceForList> groups;

    /**
     * The group the header currently shows, or null when it is hidden by updateHeader.
     */
    public volatile DeviceForList currentGroup;

    public StickyGroupHeader(final Context context, ViewGroup headerContainer, final AbstractDeviceListAdapter adapter, List<DeviceForList> groups) {
        MethodTrace.enter(33228);
        this.headerContainer = headerContainer;
        this.groups = groups;

        // initialize group header default state
        headerContainer.setVisibility(View.GONE);
        currentGroup = null;

        headerContainer.removeAllViews();
        // headerContainer must already have layout params, for example from being inside a parent
        // layout, or setting the height here fails.
        ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
        layoutParams.height = context.getResources().getDimensionPixelOffset(DimenRes.groupHeaderHeight);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutIds.groupHeaderLayout, headerContainer);
        headerContainer.setLayoutParams(layoutParams);

        // GroupViewHolder is an inner class, so it needs this adapter instance as its outer
        // object.
        headerViewHolder = adapter.new GroupViewHolder(headerContainer);

        headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(33191);
                TrackProxy.instance.onViewClicked(view);
                ListNodeInterface.GroupNode groupItem = currentGroup;
                if (groupItem != null) {
                    if (groupItem.isExpandable()) {
                        // The header is hidden before toggling; later updateHeader calls show it
                        // again if the group ends up expanded.
                        headerContainer.setVisibility(View.GONE);
                        int groupIndex = groups.indexOf(groupItem);
                        // expand or fold group
                        if (adapter.isGroupExpand(groupIndex)) {
                            adapter.foldGroup(groupIndex);
                        } else {
                            adapter.expandGroup(groupIndex);
                        }
                    }
                }
                MethodTrace.exit(33191);
            }
        });
        MethodTrace.exit(33228);
    }

    public void onScrolled(Context context, AbstractDeviceListAdapter mAdapter, LinearLayoutManager mLayoutManager) {
        DeviceForList firstCardInWindow;
        MethodTrace.enter(33253);
        int firstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        // A negative group position, or an empty groups list, hides the header and clears
        // currentGroup.
        int firstGroupPosition = mAdapter.getGroupPosition(firstItemPosition);
        if (this.groups.isEmpty() || firstGroupPosition < 0) {
            // hide group header
            updateHeader(context, mAdapter, null);
        } else {
            firstCardInWindow = this.groups.get(firstGroupPosition);
            // show and update group header
            updateHeader(context, mAdapter, firstCardInWindow);
            // With only one row visible there is no next row to push against, so the header sits
            // at its normal offset.
            if (mLayoutManager.findLastVisibleItemPosition() == firstItemPosition) {
                // reset group header translationY
                headerContainer.setTranslationY(0);
            } else {
                int nextGroupPosition = mAdapter.getGroupPosition(firstItemPosition + 1);
                if (nextGroupPosition != firstGroupPosition) {
                    // calculate group header translationY
                    View secondItemView = mLayoutManager.findViewByPosition(firstItemPosition + 1);
                    if (secondItemView != null) {
                        // The next group's row pushes the header up once it comes within the
                        // header height plus spacing. For example, with a row top of 100, a height
                        // of 120 and spacing of 10, deltaY is -30 and the header moves up 30 px; a
                        // row top of 150 gives 20, clamped to 0.
                        int deltaY = secondItemView.getTop()
                                - headerContainer.getHeight()
                                - context.getResources().getDimensionPixelSize(DimenRes.groupHeaderSpacing);
                        headerContainer.setTranslationY(Math.min(0, deltaY));
                    }
                } else {
                    // reset group header translationY
                    headerContainer.setTranslationY(0);
                }
            }
        }
        MethodTrace.exit(33253);
    }

    public final void updateHeader(Context context, AbstractDeviceListAdapter adapter, DeviceForList newCard) {
        MethodTrace.enter(33316);
        if (newCard == null) {
            // newCard为空时，隐藏组头
            headerContainer.setVisibility(View.GONE);
            currentGroup = null;
            MethodTrace.exit(33316);
            return;
        }

        // Same group as before: only the visibility is kept in step with the expand state and the
        // check icon is refreshed, and a group that is not expandable is left as it is.
        if (currentGroup != null && newCard == currentGroup){
            if (!currentGroup.isExpandable()) {
                MethodTrace.exit(33316);
                return;
            }
            if (headerViewHolder != null) {
                if (headerContainer.getVisibility() == View.VISIBLE) {
                    if (!adapter.isGroupExpand(groups.indexOf(currentGroup))) {
                        headerContainer.setVisibility(View.GONE);
                    }
                } else {
                    if (adapter.isGroupExpand(groups.indexOf(currentGroup))) {
                        // The header is rebound only when it becomes visible again, so it shows
                        // the group's latest data.
                        adapter.bindGroupViewHolder(headerViewHolder, currentGroup, true);
                        DeviceForList group = currentGroup;
                        // Captures the group in a local, so the click acts on this group even
                        // after currentGroup changes.
                        TPViewUtils.setOnClickListenerTo(view -> onHeaderCheckClicked(adapter, group, view), headerViewHolder.getCheckableRegion());
                        headerContainer.setVisibility(View.VISIBLE);
                        ViewCompat.setElevation(headerContainer, context.getResources().getDimensionPixelSize(DimenRes.groupHeaderElevation));
                    }
                }
                headerViewHolder.setCheckMode(adapter.getDeviceCheckMode(currentGroup));
            }
            MethodTrace.exit(33316);
            return;
        }
        // A new group replaces currentGroup even when it is not expandable; the header is then
        // hidden, and later calls with the same group return early.
        currentGroup = newCard;
        if (currentGroup == null) {
            MethodTrace.exit(33316);
            return;
        }
        if (headerViewHolder != null) {
            if (currentGroup.isExpandable()) {
                adapter.bindGroupViewHolder(headerViewHolder, currentGroup, true);
                DeviceForList group = currentGroup;
                TPViewUtils.setOnClickListenerTo(view -> onHeaderCheckClickedAlt(adapter, group, view), headerViewHolder.getCheckableRegion());
                // The header is bound even for a folded group but stays hidden until the group is
                // expanded.
                headerContainer.setVisibility(adapter.isGroupExpand(groups.indexOf(newCard)) ? View.VISIBLE : View.GONE);
                ViewCompat.setElevation(headerContainer, context.getResources().getDimensionPixelSize(DimenRes.groupHeaderElevation));
                headerViewHolder.setCheckMode(adapter.getDeviceCheckMode(currentGroup));
            } else {
                headerContainer.setVisibility(View.GONE);
            }
        }
        MethodTrace.exit(33316);
    }

    private void onHeaderCheckClickedAlt(AbstractDeviceListAdapter adapter, DeviceForList groupItem, View view) {
        MethodTrace.enter(33336);
        // Flips between all and none: when every channel is checked the header shows mode 0 and
        // all channels are unchecked; otherwise it shows mode 2 and all are checked.
        boolean isAllChecked = headerViewHolder.isAllChecked();
        headerViewHolder.setCheckMode(isAllChecked ? 0 : 2);
        adapter.setNvrChannelsChecked(groupItem, !isAllChecked);
        MethodTrace.exit(33336);
    }

    private void onHeaderCheckClicked(AbstractDeviceListAdapter adapter, DeviceForList groupItem, View view) {
        MethodTrace.enter(33345);
        // Same flip as onHeaderCheckClickedAlt; this one is attached when a hidden header is shown
        // again for the same group.
        boolean isAllChecked = headerViewHolder.isAllChecked();
        headerViewHolder.setCheckMode(isAllChecked ? 0 : 2);
        adapter.setNvrChannelsChecked(groupItem, !isAllChecked);
        MethodTrace.exit(33345);
    }
}
