/*
 * Binds the views of a passenger flow settings layout. inflate creates the layout from
 * ResourceIds2.passengerFlow, and bind resolves five required children in order and wraps them,
 * together with the root, in one object. A missing child stops the lookups and throws a
 * NullPointerException carrying that child's resource name.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tpdevicesettingimplmodule.ui.PassengerFlowRangeBelt;
import com.jaltatia.uifoundation.view.SettingItemView;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class PassengerFlowBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final SettingItemView firstItem;

    @NonNull
    public final SettingItemView secondItem;

    /**
     * Custom view type; bind casts whatever is found under ViewIds.passengerFlowRangeBelt to it,
     * so the layout must declare that class at that id.
     */
    @NonNull
    public final PassengerFlowRangeBelt rangeBelt;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView iconView;

    /**
     * Parameter order mirrors the call in bind; the two SettingItemView parameters share a type,
     * so swapping them would compile and bind the wrong views.
     */
    public PassengerFlowBinding2(@NonNull LinearLayout rootLayout,
                                 @NonNull SettingItemView firstItem,
                                 @NonNull SettingItemView secondItem,
                                 @NonNull PassengerFlowRangeBelt rangeBelt,
                                 @NonNull LinearLayout contentLayout,
                                 @NonNull ImageView iconView) {
        this.rootLayout = rootLayout;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.rangeBelt = rangeBelt;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.begin(84475);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.end(84475);
        return rootLayout;
    }

    @NonNull
    public static PassengerFlowBinding2 inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        MethodTrace.begin(84472);
        // Inflated without attaching, so the returned view is the layout root and not parent; a
        // non-null parent only supplies layout parameters.
        View root = inflater.inflate(ResourceIds2.passengerFlow, parent, false);
        if (attachToParent) {
            // parent must be non-null here whenever attachToParent is true.
            parent.addView(root);
        }
        PassengerFlowBinding2 binding = bind(root);
        MethodTrace.end(84472);
        return binding;
    }

    @NonNull
    public static PassengerFlowBinding2 bind(@NonNull View root) {
        MethodTrace.begin(84474);
        // id always holds the last id tried, so after a failed lookup it names the missing view;
        // for example, it is passengerFlowRangeBelt if the first two views were found and the
        // third was not.
        int id = ViewIds.passengerFlowFirstItem;
        SettingItemView firstItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
        if (firstItem != null) {
            id = ViewIds.passengerFlowSecondItem;
            SettingItemView secondItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
            if (secondItem != null) {
                id = ViewIds.passengerFlowRangeBelt;
                PassengerFlowRangeBelt rangeBelt = (PassengerFlowRangeBelt) ViewBindings.findChildViewById(root, id);
                if (rangeBelt != null) {
                    id = ViewIds.passengerFlowContent;
                    LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                    if (contentLayout != null) {
                        id = ViewIds.passengerFlowIcon;
                        ImageView iconView = (ImageView) ViewBindings.findChildViewById(root, id);
                        if (iconView != null) {
                            // Root is cast to LinearLayout only after all five children are found.
                            PassengerFlowBinding2 binding = new PassengerFlowBinding2((LinearLayout) root, firstItem, secondItem, rangeBelt, contentLayout, iconView);
                            MethodTrace.end(84474);
                            return binding;
                        }
                    }
                }
            }
        }
        // Resolves the failing id to its resource name for the message, and ends the trace before
        // the throw.
        String resourceName = root.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.end(84474);
        throw exception;
    }
}
