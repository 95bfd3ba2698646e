/*
 * Binds a LinearLayout panel that holds seven nested cards, each wrapped in its own
 * ProgressCardBinding. inflate builds the tree from LayoutIds2.detail_panel, then bind finds each
 * card root by id, from item1 to item7. It passes each one to ProgressCardBinding.bind before
 * moving to the next. Any missing card stops binding with a NullPointerException carrying the
 * resource name of that id. The finished object keeps the root and the seven child bindings as
 * final fields.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class DetailPanelBinding implements ViewBinding {

    public final LinearLayout rootLayout;

    /**
     * Child binding for the card found at LayoutIds.detail_panel_item1; item2 to item7 follow the
     * same pattern with their own ids.
     */
    public final ProgressCardBinding item1;

    public final ProgressCardBinding item2;

    public final ProgressCardBinding item3;

    public final ProgressCardBinding item4;

    public final ProgressCardBinding item5;

    public final ProgressCardBinding item6;

    public final ProgressCardBinding item7;

    public DetailPanelBinding(LinearLayout rootLayout, ProgressCardBinding item1, ProgressCardBinding item2, ProgressCardBinding item3, ProgressCardBinding item4, ProgressCardBinding item5, ProgressCardBinding item6, ProgressCardBinding item7) {
        this.rootLayout = rootLayout;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.item4 = item4;
        this.item5 = item5;
        this.item6 = item6;
        this.item7 = item7;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(22692);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(22692);
        return root;
    }

    public static DetailPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(22675);
        // Inflated with attachToRoot false so the returned view is the panel root. addView
        // attaches it only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds2.detail_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        DetailPanelBinding detailPanelBindingBind = bind(root);
        MethodTrace.exit(22675);
        return detailPanelBindingBind;
    }

    public static DetailPanelBinding bind(View rootView) {
        MethodTrace.enter(22689);
        int id = LayoutIds.detail_panel_item1;
        // Looked up as a plain View because the card's own widgets are resolved by
        // ProgressCardBinding.bind, not here.
        View item1 = ViewBindings.findChildViewById(rootView, id);
        if (item1 == null) {
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            // Ending the trace before throwing keeps each enter(22689) matched by an exit even
            // when binding fails.
            MethodTrace.exit(22689);
            throw nullPointerException;
        }
        // Nested binding happens right after each lookup, so any exception from
        // ProgressCardBinding.bind for item1 propagates before item2 is even searched.
        ProgressCardBinding item1Bind = ProgressCardBinding.bind(item1);
        id = LayoutIds.detail_panel_item2;
        View item2 = ViewBindings.findChildViewById(rootView, id);
        if (item2 == null) {
            NullPointerException nullPointerException2 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22689);
            throw nullPointerException2;
        }
        ProgressCardBinding item2Bind = ProgressCardBinding.bind(item2);
        id = LayoutIds.detail_panel_item3;
        View item3 = ViewBindings.findChildViewById(rootView, id);
        if (item3 == null) {
            NullPointerException nullPointerException3 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22689);
            throw nullPointerException3;
        }
        ProgressCardBinding item3Bind = ProgressCardBinding.bind(item3);
        id = LayoutIds.detail_panel_item4;
        View item4 = ViewBindings.findChildViewById(rootView, id);
        if (item4 == null) {
            NullPointerException nullPointerException4 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22689);
            throw nullPointerException4;
        }
        ProgressCardBinding item4Bind = ProgressCardBinding.bind(item4);
        id = LayoutIds.detail_panel_item5;
        View item5 = ViewBindings.findChildViewById(rootView, id);
        if (item5 == null) {
            NullPointerException nullPointerException5 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22689);
            throw nullPointerException5;
        }
        ProgressCardBinding item5Bind = ProgressCardBinding.bind(item5);
        id = LayoutIds.detail_panel_item6;
        View item6 = ViewBindings.findChildViewById(rootView, id);
        if (item6 == null) {
            NullPointerException nullPointerException6 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22689);
            throw nullPointerException6;
        }
        ProgressCardBinding item6Bind = ProgressCardBinding.bind(item6);
        // The last card. After it the root is cast to LinearLayout, so a root of another type
        // fails with ClassCastException only once all seven cards have bound.
        id = LayoutIds.detail_panel_item7;
        View item7 = ViewBindings.findChildViewById(rootView, id);
        if (item7 == null) {
            NullPointerException nullPointerException7 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22689);
            throw nullPointerException7;
        }
        ProgressCardBinding item7Bind = ProgressCardBinding.bind(item7);
        // Arguments follow the constructor order exactly: root first, then the seven child
        // bindings in item order. All share one type, so swapping two would compile and exchange
        // cards.
        DetailPanelBinding detailPanelBinding = new DetailPanelBinding((LinearLayout) rootView, item1Bind, item2Bind, item3Bind, item4Bind, item5Bind, item6Bind, item7Bind);
        MethodTrace.exit(22689);
        return detailPanelBinding;
    }
}
