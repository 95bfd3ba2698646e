/*
 * Keeps a pinned copy of the current group's header above a list driven by CallRecordAdapter. The
 * constructor inflates the group header layout into the given container and hides it.
 * updateStickyHeader reads the layout manager's first visible row, asks the adapter which group it
 * belongs to, and passes that group to showHeader, which updates currentGroup and the title. When
 * the next group's header is the second visible row, the container is shifted up so that header
 * pushes it off. The groups list has to match the adapter's, since indexes from adapter.findPoint
 * are used to index it.
 */
package com.jaltatia.filelistplaybackimpl.filelist.callrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltatia.filelistplaybackimpl.bean.CallRecordGroupBean;

import androidx.core.view.ViewCompat;
import app.res.ColorRes;
import app.resources.DimenRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import tracelog.MethodTrace;

import java.util.List;

public class CallRecordPresenter {
    public final Context context;
    public final CallRecordAdapter adapter;
    public final LinearLayoutManager layoutManager;
    public List<CallRecordGroupBean> groups;
    public final ViewGroup container;
    /**
     * Group whose header is shown, or null while it is hidden; refreshHeader reads this volatile
     * field once into a local.
     */
    public volatile CallRecordGroupBean currentGroup;
    public final CallRecordAdapter.GroupHeaderViewHolder headerHolder;

    public CallRecordPresenter(Context context,
                               ViewGroup headerHolder,
                               CallRecordAdapter adapter,
                               LinearLayoutManager layoutManager,
                               List<CallRecordGroupBean> groups) {
        MethodTrace.begin(84129);
        this.context = context;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.groups = groups;
        this.container = headerHolder;

        headerHolder.setVisibility(View.GONE);
        currentGroup = null;
        headerHolder.removeAllViews();

        // The container must already carry layout params, since they are changed in place; its
        // height is fixed to the group header dimension.
        ViewGroup.LayoutParams layoutParams = headerHolder.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = context.getResources().getDimensionPixelOffset(DimenRes.dimenGroupHeaderHeight);
        headerHolder.setLayoutParams(layoutParams);

        View headerLayout = LayoutInflater.from(context).inflate(LayoutRes.layoutGroupHeader, headerHolder, false);
        headerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        headerHolder.addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Reuses the adapter's header holder type so root and title are found the same way as in
        // list rows.
        this.headerHolder = new CallRecordAdapter.GroupHeaderViewHolder(headerLayout);
        MethodTrace.end(84129);
    }

    public final void refreshHeader() {
        MethodTrace.begin(84135);
        headerHolder.root.setBackgroundResource(ColorRes.colorGroupHeaderBackground);
        if (currentGroup == null) {
            MethodTrace.end(84135);
            return;
        }

        // A single read of the volatile field, so the null check and the text use the same group
        // even if currentGroup changes meanwhile.
        CallRecordGroupBean group = currentGroup;
        if (group != null) {
            headerHolder.title.setText(String.format(context.getString(StringRes.groupHeaderFormat), group.getDate(), group.getTotalChildCount()));
        }
        MethodTrace.end(84135);
    }

    public final void showHeader(CallRecordGroupBean group) {
        MethodTrace.begin(84132);
        if (group == null) {
            container.setVisibility(View.GONE);
            currentGroup = null;
            MethodTrace.end(84132);
            return;
        }

        // Same group as before: only the title and visibility are refreshed, and within this
        // method only this path sets the elevation.
        if (group == currentGroup) {
            if (headerHolder != null) {
                //Group does not change, only need to update the header.
                refreshHeader();

                container.setVisibility(View.VISIBLE);
                ViewCompat.setElevation(container, context.getResources().getDimensionPixelSize(DimenRes.dimenGroupHeaderElevation));
            }

            MethodTrace.end(84132);
            return;
        }

        currentGroup = group;

        if (headerHolder != null) {
            refreshHeader();
            container.setVisibility(View.VISIBLE);
        }
        MethodTrace.end(84132);
    }

    public void setGroups(List<CallRecordGroupBean> groups) {
        this.groups = groups;
    }

    public void updateStickyHeader() {
        MethodTrace.begin(84131);
        int firstVisiblePos = this.layoutManager.findFirstVisibleItemPosition();
        // Adding one maps both cases to the first visible row's group: if that row is a header, +1
        // is its first record; if it is a record, +1 is either a record of the same group or the
        // next header, which findPoint resolves to the previous group. Example with sizes 3 and 2
        // and row 3 first: findPoint(4) gives group 0.
        int firstVisibleItemPosition = adapter.findPoint(firstVisiblePos + 1).x;

        if (!groups.isEmpty() && firstVisibleItemPosition >= 0) {
            showHeader(groups.get(firstVisibleItemPosition));
        } else {
            showHeader(null);
            MethodTrace.end(84131);
            return;
        }

        // With a single visible row there is no next header to push against, so the header stays
        // in place.
        if (layoutManager.findLastVisibleItemPosition() != firstVisiblePos) {
            // The row after the second visible row belongs to another group when the second
            // visible row is the next group's header.
            if (adapter.findPoint(firstVisiblePos + 2).x != firstVisibleItemPosition) {
                View firstChild = layoutManager.findViewByPosition(firstVisiblePos + 1);
                // If that row has no laid-out view, the translation is left as it was.
                if (firstChild == null) {
                    MethodTrace.end(84131);
                    return;
                }

                int headerHeight = container.getHeight();

                // Example: next header top 40 px, header height 48, offset 0 gives -8, so the
                // pinned header shifts up 8 px; Math.min keeps it from ever moving below its
                // resting place.
                int transY = firstChild.getTop() - headerHeight - context.getResources().getDimensionPixelSize(DimenRes.dimenGroupHeaderOffset);

                container.setTranslationY(Math.min(0, transY));
            } else {
                container.setTranslationY(0.f);
            }
        } else {
            container.setTranslationY(0.f);
        }
        MethodTrace.end(84131);
    }
}
