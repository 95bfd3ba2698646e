/*
 * Binds a ConstraintLayout panel that holds a RecyclerView and a SectionAxisBar. inflate expands
 * the layout and calls bind, which finds the list and then the bar by id. The first one absent is
 * named in a NullPointerException; otherwise both views go into a binding with the cast root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisBar;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

/**
 * View binding for a panel with a {@link RecyclerView} and a {@link SectionAxisBar}.
 */
public final class RecyclerSectionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView sectionList;
    @NonNull
    public final SectionAxisBar axisBar;

    public RecyclerSectionBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull RecyclerView sectionList, @NonNull SectionAxisBar axisBar) {
        this.rootLayout = rootLayout;
        this.sectionList = sectionList;
        this.axisBar = axisBar;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(67479);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(67479);
        return result;
    }

    @NonNull
    public static RecyclerSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(67467);
        // With attachToRoot false, parent only provides LayoutParams for the root. It is added to
        // parent only by the explicit addView when attachToParent is true.
        View root = inflater.inflate(LayoutIds.recyclerSection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RecyclerSectionBinding result = bind(root);
        MethodTrace.exit(67467);
        return result;
    }

    @NonNull
    public static RecyclerSectionBinding bind(@NonNull View rootView) {
        MethodTrace.enter(67477);
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId:
        {
            // The list is checked before the bar. If both are absent, id still equals
            // recyclerSectionList when the block is left, so only the list is reported.
            id = ResourceIds.recyclerSectionList;
            RecyclerView sectionList = ViewBindings.findChildViewById(rootView, id);
            if (sectionList == null) {
                break missingId;
            }

            id = ResourceIds.recyclerSectionAxisBar;
            SectionAxisBar axisBar = ViewBindings.findChildViewById(rootView, id);
            if (axisBar == null) {
                break missingId;
            }

            // Both children were found, so the root is cast here. A root of another class fails
            // with ClassCastException.
            RecyclerSectionBinding result = new RecyclerSectionBinding(
                    (ConstraintLayout) rootView, sectionList, axisBar);
            MethodTrace.exit(67477);
            return result;
        }
        // id is the lookup that broke out of the block. Its resource name becomes part of the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException(
                "Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(67477);
        throw exception;
    }
}
