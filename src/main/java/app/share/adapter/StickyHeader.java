/*
 * Keeps a copy of a group header pinned above a grouped device list, showing the group of the
 * first visible item while that group is expanded. updateStickyHeader reads the
 * LinearLayoutManager's first visible positions, maps them to a group index and passes that group
 * to bindHeader. It then slides the header up as the next group's item reaches it. bindHeader and
 * the container's click listener share currentGroup: a click folds or expands an expandable
 * current group through the adapter, while the header's check region forwards check changes to the
 * adapter.
 */
package app.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.res.ids3.DimenResIds;
import app.res.ids3.DiscoverRes;
import res.LayoutIds;

import app.track2.TrackProxy;

import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface;
import com.jaltatia.util.TPViewUtils;

import androidx.core.view.ViewCompat;

import java.util.List;

import tracelog.MethodTrace;

public class StickyHeader {
    public final ViewGroup container;
    public final ShareDeviceSelectAdapter.ShareGroupViewHolder headerHolder;
    /**
     * Indexes in this list are passed to the adapter as group positions, so its order has to match
     * the adapter's groups.
     */
    public final List<DeviceForShare> groups;
    /**
     * Written by bindHeader and read by the click listeners; volatile makes each read see the
     * latest write.
     */
    public volatile DeviceForShare currentGroup;

    public StickyHeader(Context context, ViewGroup container, final ShareDeviceSelectAdapter adapter,
                        List<DeviceForShare> groups) {
        MethodTrace.enter(27983);
        this.container = container;
        this.groups = groups;
        // Starts hidden with no group, so the first bindHeader call with a group takes the full
        // binding path.
        container.setVisibility(View.GONE);
        currentGroup = null;
        container.removeAllViews();
        // The container must already have layout params; its height is fixed to the headerHeight
        // dimension.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = context.getResources().getDimensionPixelOffset(DimenResIds.headerHeight);
        container.setLayoutParams(params);

        View view = LayoutInflater.from(context).inflate(LayoutIds.headerLayout, container, false);
        // Measured against the container's current size with AT_MOST; before the container's first
        // layout, both sizes are 0.
        int width = View.MeasureSpec.makeMeasureSpec(container.getMeasuredWidth(), View.MeasureSpec.AT_MOST);
        int height = View.MeasureSpec.makeMeasureSpec(container.getMeasuredHeight(), View.MeasureSpec.AT_MOST);
        view.measure(width, height);
        container.addView(view);

        // An inner-class instance of the adapter, so the adapter's own bindGroupViewHolder can
        // bind this header.
        this.headerHolder = adapter.new ShareGroupViewHolder(view);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(27942);
                TrackProxy.instance.onViewClicked(v);
                // Reads the volatile field once, so the null check and the later use see the same
                // group.
                ListNodeInterface.GroupNode group = currentGroup;
                if (group != null && group.isExpandable()) {
                    // Hidden before toggling; the next bindHeader call decides whether it shows
                    // again, and a folded group keeps it hidden.
                    container.setVisibility(View.GONE);
                    int groupPosition = StickyHeader.this.groups.indexOf(group);
                    if (adapter.isGroupExpand(groupPosition)) {
                        adapter.foldGroup(groupPosition);
                    } else {
                        adapter.expandGroup(groupPosition);
                    }
                }
                MethodTrace.exit(27942);
            }
        });
        MethodTrace.exit(27983);
    }

    /**
     * Shows or hides the header for the group at the top of the list. A null group hides it and
     * clears the current group; any other group than the current one is stored and bound afresh.
     */
    public final void bindHeader(Context context, final ShareDeviceSelectAdapter adapter, DeviceForShare group) {
        MethodTrace.enter(28077);
        if (group == null) {
            container.setVisibility(View.GONE);
            currentGroup = null;
            MethodTrace.exit(28077);
            return;
        }
        // For the group already shown, a non-expandable one returns at once. A visible header is
        // hidden when its group is folded, and a hidden header is rebound and shown once its group
        // is expanded.
        DeviceForShare oldGroup = currentGroup;

        if (group == oldGroup) {
            if (!oldGroup.isExpandable()) {
                MethodTrace.exit(28077);
                return;
            }
            if (headerHolder != null) {
                if (container.getVisibility() == View.VISIBLE) {
                    if (!adapter.isGroupExpand(groups.indexOf(oldGroup))) {
                        container.setVisibility(View.GONE);
                    }
                } else {
                    if (adapter.isGroupExpand(groups.indexOf(oldGroup))) {
                        final DeviceForShare thisGroup = oldGroup;
                        adapter.bindGroupViewHolder(headerHolder, thisGroup, true);
                        headerHolder.device = currentGroup;
                        // Max ems is set to the alias length in characters; for example, a
                        // 6-character alias allows up to 6 ems.
                        headerHolder.nameText.setMaxEms(thisGroup.getAlias().length());
                        headerHolder.nameText.setText(thisGroup.getAlias());
                        headerHolder.foldIcon.setVisibility(View.VISIBLE);
                        headerHolder.foldIcon.setImageResource(DiscoverRes.getDeviceIcon(thisGroup, true));
                        headerHolder.countText.setVisibility(View.GONE);
                        TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onExpandableCheckClick(adapter, thisGroup, v);
                            }
                        }, headerHolder.getCheckableRegion());
                        container.setVisibility(View.VISIBLE);
                        ViewCompat.setElevation(container, context.getResources().getDimensionPixelSize(DimenResIds.headerElevation));
                    }
                }
                // Runs on every same-group call, so the header's check mode is refreshed from the
                // adapter even when nothing else changed.
                headerHolder.setCheckMode(adapter.getDeviceCheckedMode(currentGroup));
            }
            MethodTrace.exit(28077);
            return;
        }
        // A different group is stored and then fully bound below.
        this.currentGroup = group;

        group = currentGroup;
        if (group == null) {
            MethodTrace.exit(28077);
            return;
        }
        if (headerHolder == null) {
            MethodTrace.exit(28077);
            return;
        }


        // A non-expandable group never shows a header.
        if (currentGroup == null || !group.isExpandable()) {
            container.setVisibility(View.GONE);
            MethodTrace.exit(28077);
            return;
        }

        adapter.bindGroupViewHolder(headerHolder, group, true);
        headerHolder.device = group;
        headerHolder.nameText.setText(group.getAlias());
        headerHolder.foldIcon.setVisibility(View.VISIBLE);
        headerHolder.foldIcon.setImageResource(DiscoverRes.getDeviceIcon(group, true));
        final DeviceForShare thisGroup = group;
        // This path uses onCheckClick, while the same-group path uses onExpandableCheckClick,
        // which skips the adapter when currentGroup is null.
        TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckClick(adapter, thisGroup, v);
            }
        }, headerHolder.getCheckableRegion());

        // Re-measures the reused header view for its new content against the container's size.
        int width = View.MeasureSpec.makeMeasureSpec(container.getMeasuredWidth(), View.MeasureSpec.AT_MOST);
        int height = View.MeasureSpec.makeMeasureSpec(container.getMeasuredHeight(), View.MeasureSpec.AT_MOST);
        headerHolder.itemView.measure(width, height);
        // Visible only while the adapter reports this group as expanded.
        container.setVisibility(adapter.isGroupExpand(groups.indexOf(group)) ? View.VISIBLE : View.GONE);
        ViewCompat.setElevation(container, context.getResources().getDimensionPixelSize(DimenResIds.headerElevation));

        headerHolder.setCheckMode(adapter.getDeviceCheckedMode(currentGroup));
        MethodTrace.exit(28077);
    }

    /**
     * Flips the header first and then the adapter: a checked header (isCheckedMode true) gets mode
     * 0 and setDeviceChecked(false), and an unchecked one gets mode 2 and setDeviceChecked(true).
     */
    private void onCheckClick(ShareDeviceSelectAdapter adapter, DeviceForShare thisGroup, View view) {
        MethodTrace.enter(28091);
        boolean checkState = headerHolder.isCheckedMode();
        headerHolder.setCheckMode(checkState ? 0 : 2);
        adapter.setDeviceChecked(thisGroup, !checkState);
        MethodTrace.exit(28091);
    }

    private void onExpandableCheckClick(ShareDeviceSelectAdapter adapter, DeviceForShare thisGroup, View view) {
        MethodTrace.enter(28102);
        boolean checkState = headerHolder.isCheckedMode();
        headerHolder.setCheckMode(checkState ? 0 : 2);
        // If the current group was cleared, the header mode is still flipped but the adapter is
        // not told.
        if (currentGroup == null) {
            MethodTrace.exit(28102);
            return;
        }
        adapter.setDeviceChecked(thisGroup, !checkState);
        MethodTrace.exit(28102);
    }

    public void updateStickyHeader(Context context, final ShareDeviceSelectAdapter adapter, LinearLayoutManager layoutManager) {
        MethodTrace.enter(28012);
        int position = layoutManager.findFirstVisibleItemPosition();
        int group = adapter.getGroupPosition(position);
        // No groups at all, or a first visible position that maps to no group, hides the header
        // through bindHeader(null).
        if (groups.isEmpty() || group < 0) {
            bindHeader(context, adapter, null);
            MethodTrace.exit(28012);
            return;
        }
        DeviceForShare g = groups.get(group);
        bindHeader(context, adapter, g);

        int firstCompletelyPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // There is no push while the first visible item is fully on screen or while the next item
        // belongs to the same group.
        if (firstCompletelyPosition == position) {
            container.setTranslationY(0.0f);
        } else if (adapter.getGroupPosition(position + 1) == group) {
            container.setTranslationY(0.0f);
        } else {
            // Push the header up as the next group's item approaches it
            View firstChild = layoutManager.findViewByPosition(position + 1);
            // If the next item's view is not laid out, the previous translation stays.
            if (firstChild != null) {
                // Example: a next-item top of 40, a header height of 48 and an offset of 8 give 40
                // - 48 - 8 = -16, so the header moves up 16 px. With a top of 100, the result of
                // 44 is capped to 0 by Math.min, so the header never moves down.
                int translationY = (firstChild.getTop() - container.getHeight()) -
                        context.getResources().getDimensionPixelSize(DimenResIds.headerOffset);
                container.setTranslationY(Math.min(0, translationY));
            }
        }
        MethodTrace.exit(28012);
    }
}
