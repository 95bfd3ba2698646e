package app.resid;

import com.jaltatia.ipc.R;

/**
 * Layout ids that app.ui.binding2's bindings name through this holder where res.LayoutIds holds another layout under
 * the same field name (res.LayoutIds.detailPage is the discover page's SmartRefreshLayout page).
 */
public final class LayoutIds {
    public static final int detailPage = R.layout.detailPageConstraint;
}
