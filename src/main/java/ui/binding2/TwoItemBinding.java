/*
 * Holds typed references to a layout with a ConstraintLayout root and two SettingItemView
 * children. bind finds both by id and throws with the missing id's resource name; inflate builds
 * the tree and passes its root to bind.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

public final class TwoItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final SettingItemView itemB;

    @NonNull
    public final SettingItemView itemC;

    /**
     * Both items share a type, so swapping the arguments still compiles but exchanges the fields;
     * bind passes them in field order.
     */
    public TwoItemBinding(@NonNull ConstraintLayout root, @NonNull SettingItemView itemB,
            @NonNull SettingItemView itemC) {
        this.root = root;
        this.itemB = itemB;
        this.itemC = itemC;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.root;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(83300);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(83300);
        return rootLayout;
    }

    /**
     * Needs an inflated tree with a ConstraintLayout at its top, and itemB is searched before
     * itemC.
     */
    @NonNull
    public static TwoItemBinding bind(@NonNull View rootView) {
        MethodTrace.enter(83297);
        int id;
        missingId: {
            id = ViewIds.twoItemItemB;
            SettingItemView itemB = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (itemB == null) {
                break missingId;
            }

            id = ViewIds.twoItemItemC;
            SettingItemView itemC = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (itemC == null) {
                break missingId;
            }

            // The root cast happens only after both lookups have succeeded.
            TwoItemBinding binding = new TwoItemBinding((ConstraintLayout) rootView, itemB,
                    itemC);
            MethodTrace.exit(83297);
            return binding;
        }
        // Example: if itemB is found but itemC is not, id equals ViewIds.twoItemItemC and the
        // message names that resource. If itemB is missing, itemC is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(83297);
        throw exception;
    }

    @NonNull
    public static TwoItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(83285);
        // attachToRoot false keeps the inflated root as the return value. When attachToParent is
        // true, parent must be non-null for the addView call below.
        View root = inflater.inflate(LayoutIds.twoItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // Attaching happens before bind, so a missing view throws with the root already in parent.
        TwoItemBinding binding = bind(root);
        MethodTrace.exit(83285);
        return binding;
    }
}
