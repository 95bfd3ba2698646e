/*
 * View binding for a LinearLayout-rooted layout holding a RecyclerView, content and header
 * layouts, an empty-state text and an AnimationSwitch. inflate creates the root and passes it to
 * bind, which resolves the five children in a fixed order and fails with a NullPointerException
 * naming the first one not found. getRoot returns the root stored by the constructor. Every public
 * method is bracketed by MethodTrace enter and exit calls with matching numbers, so the trace
 * stays balanced on each exit path.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.AnimationSwitch;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class RecyclerSwitchBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final AnimationSwitch switchView;

    public RecyclerSwitchBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView listView,
            @NonNull LinearLayout contentLayout,
            @NonNull RelativeLayout headerLayout,
            @NonNull TextView emptyText,
            @NonNull AnimationSwitch switchView) {
        this.rootLayout = rootView;
        this.listView = listView;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.emptyText = emptyText;
        this.switchView = switchView;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(83462);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(83462);
        return linearLayout;
    }

    /**
     * Only this three-argument overload exists here, so callers always choose a parent and an
     * attach flag.
     */
    @NonNull
    public static RecyclerSwitchBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(83457);
        // The layout is inflated unattached and then added explicitly, letting a non-null parent
        // supply layout parameters; parent must not be null when attachToParent is true, since
        // addView is called on it.
        View root = inflater.inflate(ResourceIds2.layoutRecyclerSwitch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RecyclerSwitchBinding bind = bind(root);
        MethodTrace.exit(83457);
        return bind;
    }

    @NonNull
    public static RecyclerSwitchBinding bind(@NonNull View root) {
        MethodTrace.enter(83461);
        // Lookups go list, content, header, empty text, switch; id is updated before each one, so
        // a missing header view leaves id set to recyclerSwitchHeaderLayout and the later lookups
        // never run.
        int id = ViewIds.recyclerSwitchListView;
        RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (listView != null) {
            id = ViewIds.recyclerSwitchContentLayout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (contentLayout != null) {
                id = ViewIds.recyclerSwitchHeaderLayout;
                RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(root, id);
                if (headerLayout != null) {
                    id = ViewIds.recyclerSwitchEmptyText;
                    TextView emptyText = (TextView) ViewBindings.findChildViewById(root, id);
                    if (emptyText != null) {
                        id = ViewIds.recyclerSwitchSwitchView;
                        AnimationSwitch switchView = (AnimationSwitch) ViewBindings.findChildViewById(root, id);
                        if (switchView != null) {
                            // Reached only when all five lookups succeed; the cast requires root
                            // to be a LinearLayout.
                            RecyclerSwitchBinding binding = new RecyclerSwitchBinding(
                                    (LinearLayout) root,
                                    listView,
                                    contentLayout,
                                    headerLayout,
                                    emptyText,
                                    switchView);
                            MethodTrace.exit(83461);
                            return binding;
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returned null; the resource name of the last id tried goes
        // into the message, and MethodTrace.exit is called before the throw so the trace pair
        // stays balanced.
        String missingName = root.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingName));
        MethodTrace.exit(83461);
        throw exception;
    }
}
