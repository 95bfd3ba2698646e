package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

/**
 * View binding for the solar info layout. It holds the root, an icon, a title, five value views
 * and a title bar, all required.
 */
public final class SolarInfoBinding implements ViewBinding {

    public final LinearLayout rootLayout;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView valueView1;
    public final TextView valueView2;
    public final TextView valueView3;
    public final TextView valueView4;
    public final TextView valueView5;
    public final TitleBar titleBar;

    public SolarInfoBinding(
            LinearLayout rootLayout,
            ImageView iconView,
            TextView titleView,
            TextView valueView1,
            TextView valueView2,
            TextView valueView3,
            TextView valueView4,
            TextView valueView5,
            TitleBar titleBar
    ) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.valueView1 = valueView1;
        this.valueView2 = valueView2;
        this.valueView3 = valueView3;
        this.valueView4 = valueView4;
        this.valueView5 = valueView5;
        this.titleBar = titleBar;
    }


    /**
     * Checks the eight children in declaration order. If any is missing, bind fails with a
     * NullPointerException naming the resource of the first one not found.
     */
    public static SolarInfoBinding bind(View rootView) {
        tracelog.MethodTrace.enter(80824);

        int id = ViewIds.infoIcon;
        ImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = ViewIds.infoTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                id = ViewIds.infoFirstValue;
                TextView valueView1 = ViewBindings.findChildViewById(rootView, id);
                if (valueView1 != null) {
                    id = ViewIds.infoSecondValue;
                    TextView valueView2 = ViewBindings.findChildViewById(rootView, id);
                    if (valueView2 != null) {
                        id = ViewIds.infoThirdValue;
                        TextView valueView3 = ViewBindings.findChildViewById(rootView, id);
                        if (valueView3 != null) {
                            id = ViewIds.infoFourthValue;
                            TextView valueView4 = ViewBindings.findChildViewById(rootView, id);
                            if (valueView4 != null) {
                                id = ViewIds.infoFifthValue;
                                TextView valueView5 = ViewBindings.findChildViewById(rootView, id);
                                if (valueView5 != null) {
                                    id = ViewIds.infoTitleBar;
                                    TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                                    if (titleBar != null) {
                                        SolarInfoBinding view = new SolarInfoBinding(
                                                (LinearLayout) rootView, iconView, titleView, valueView1,
                                                valueView2, valueView3, valueView4, valueView5, titleBar);
                                        tracelog.MethodTrace.exit(80824);
                                        return view;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id was reassigned before each lookup, so it points at the child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        tracelog.MethodTrace.exit(80824);
        throw e;
    }


    public static SolarInfoBinding inflate(LayoutInflater inflater) {
        tracelog.MethodTrace.enter(80807);
        // Inflates without a parent. Layout parameters from the root element are therefore not
        // applied against any container.
        SolarInfoBinding binding = inflate(inflater, null, false);
        tracelog.MethodTrace.exit(80807);
        return binding;
    }


    public static SolarInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        tracelog.MethodTrace.enter(80810);
        // Always inflates detached, because attaching is done by hand below. When attachToParent
        // is true, parent must not be null or addView throws.
        View root = inflater.inflate(LayoutIds.solarInfo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so a missing view throws only after the root has
        // already been added to the parent.
        SolarInfoBinding binding = bind(root);

        tracelog.MethodTrace.exit(80810);
        return binding;
    }

    @Override
    public View getRoot() {
        tracelog.MethodTrace.enter(80826);

        LinearLayout root = getRootLayout();
        tracelog.MethodTrace.exit(80826);
        return root;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
