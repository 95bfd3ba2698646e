package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resid.LayoutIds;
import app.resid.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.tprobotimplmodule.ui.widget.RobotMapManageView;

/**
 * View binding for the map manage layout: the ConstraintLayout root plus one required map manage
 * view.
 */
public final class MapManageBinding implements androidx.viewbinding.ViewBinding {

    public final ConstraintLayout rootView;
    public final RobotMapManageView mapManageView;

    public MapManageBinding(ConstraintLayout rootView, RobotMapManageView mapManageView) {
        this.rootView = rootView;
        this.mapManageView = mapManageView;
    }

    /**
     * Fails with a NullPointerException naming the ID if the map manage view is absent. The passed
     * view must be the ConstraintLayout root of this layout, or the cast throws.
     */
    public static MapManageBinding bind(View view) {
        MethodTrace.enter(28553);
        int id = ViewIds.mapManageView;
        RobotMapManageView mapManageView = (RobotMapManageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (mapManageView != null) {
            MapManageBinding mapManageBinding = new MapManageBinding((ConstraintLayout) view, mapManageView);
            MethodTrace.exit(28553);
            return mapManageBinding;
        }
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(28553);
        throw npe;
    }

    /**
     * This type has no one-argument inflate. Callers pass the parent themselves, and when
     * attachToParent is true that parent must be non-null.
     */
    public static MapManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(28536);
        View root = inflater.inflate(LayoutIds.mapManage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        MapManageBinding binding = bind(root);
        MethodTrace.exit(28536);
        return binding;
    }

    @Override
    public ConstraintLayout getRoot() {
        MethodTrace.enter(28555);
        ConstraintLayout constraintLayout = this.rootView;
        MethodTrace.exit(28555);
        return constraintLayout;
    }
}
