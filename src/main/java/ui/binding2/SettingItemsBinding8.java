/*
 * Gives typed access to a settings layout whose ConstraintLayout root holds three SettingItemView
 * rows and two LinearLayout panels. inflate creates the tree and passes the root to bind,
 * optionally adding it to a parent. bind resolves the five children in a fixed order and either
 * returns a binding or throws a NullPointerException that names the first id it failed to find.
 * getRoot returns the root as a View, wrapped in MethodTrace calls.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ResourceIds2;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.SettingItemView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

public final class SettingItemsBinding8 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final SettingItemView itemOne;

    @NonNull
    public final SettingItemView itemTwo;

    @NonNull
    public final SettingItemView itemThree;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final LinearLayout rightPanel;

    /**
     * Fields are filled by position. itemOne to itemThree share a type, as do leftPanel and
     * rightPanel, so reordering arguments compiles but mixes up the views.
     */
    public SettingItemsBinding8(@NonNull ConstraintLayout rootLayout,
                                @NonNull SettingItemView itemOne,
                                @NonNull SettingItemView itemTwo,
                                @NonNull SettingItemView itemThree,
                                @NonNull LinearLayout leftPanel,
                                @NonNull LinearLayout rightPanel) {
        this.rootLayout = rootLayout;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(85029);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(85029);
        return constraintLayout;
    }

    @NonNull
    public static SettingItemsBinding8 inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean b) {
        MethodTrace.enter(85020);
        // Inflating without attaching returns the layout root rather than the parent, which bind
        // requires; a given parent still sets the root's layout params.
        View root = inflater.inflate(ResourceIds2.settingItemsLayout, parent, false);
        // When b is true the parent cannot be null, because addView is called on it.
        if (b) {
            parent.addView(root);
        }
        SettingItemsBinding8 binding = bind(root);
        MethodTrace.exit(85020);
        return binding;
    }

    @NonNull
    public static SettingItemsBinding8 bind(@NonNull View rootView) {
        MethodTrace.enter(85027);
        // id is reassigned before every lookup and is what the error message reports. For example,
        // if the three items are found but leftPanel is not, id equals leftPanelId when the chain
        // stops.
        int id = ViewIds.itemOneId;
        SettingItemView itemOne = ViewBindings.findChildViewById(rootView, id);
        if (itemOne != null) {
            id = ViewIds.itemTwoId;
            SettingItemView itemTwo = ViewBindings.findChildViewById(rootView, id);
            if (itemTwo != null) {
                id = ViewIds.itemThreeId;
                SettingItemView itemThree = ViewBindings.findChildViewById(rootView, id);
                if (itemThree != null) {
                    id = ViewIds.leftPanelId;
                    LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
                    if (leftPanel != null) {
                        id = ViewIds.rightPanelId;
                        LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
                        if (rightPanel != null) {
                            // rootView is cast to ConstraintLayout unchecked; any other root type
                            // throws ClassCastException here.
                            SettingItemsBinding8 binding = new SettingItemsBinding8((ConstraintLayout) rootView, itemOne, itemTwo, itemThree, leftPanel, rightPanel);
                            MethodTrace.exit(85027);
                            return binding;
                        }
                    }
                }
            }
        }
        // Reached on the first failed lookup. exit is called before the throw so the trace of bind
        // is closed.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(85027);
        throw nullPointerException;
    }
}
