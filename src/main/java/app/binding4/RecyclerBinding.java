/*
 * Gives typed access to a list screen's root ConstraintLayout and ten child views, among them a
 * title bar, a search area, an empty-state layout and a RecyclerView. Either inflate overload
 * loads LayoutIds.recyclerLayout, optionally adds it to a parent, then calls bind. bind resolves
 * the children one id at a time and calls the constructor only when all ten exist. Otherwise it
 * throws a NullPointerException carrying the resource name of the first missing id. Every public
 * entry point is wrapped in a MethodTrace begin and end pair with its own number, and each exit
 * path closes the pair first.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;

import tracelog.MethodTrace;

/**
 * Binding object for recycler layout
 */
public final class RecyclerBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The fields are declared in an order unrelated to the constructor's. They are assigned by
     * name, so their declaration order has no effect.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View divider;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final ConstraintLayout searchLayout;
    @NonNull
    public final LinearLayout listHeader;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView searchText;
    @NonNull
    public final ConstraintLayout emptyLayout;
    @NonNull
    public final RecyclerView recyclerList;

    /**
     * Arguments follow the order in which bind looks the views up. Several parameters share a
     * type: two TextView, two ImageView, and two ConstraintLayout besides the root. A transposed
     * argument therefore still compiles and silently binds the wrong view.
     */
    public RecyclerBinding(@NonNull ConstraintLayout rootLayout,
                           @NonNull TextView titleText,
                           @NonNull LinearLayout listHeader,
                           @NonNull TitleBar titleBar,
                           @NonNull ImageView backIcon,
                           @NonNull ConstraintLayout searchLayout,
                           @NonNull TextView searchText,
                           @NonNull ImageView searchIcon,
                           @NonNull ConstraintLayout emptyLayout,
                           @NonNull View divider,
                           @NonNull RecyclerView recyclerList) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.listHeader = listHeader;
        this.titleBar = titleBar;
        this.backIcon = backIcon;
        this.searchLayout = searchLayout;
        this.searchText = searchText;
        this.searchIcon = searchIcon;
        this.emptyLayout = emptyLayout;
        this.divider = divider;
        this.recyclerList = recyclerList;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.begin(6747);
        // Returns the same object as rootLayout, widened to View as the ViewBinding contract
        // requires.
        ConstraintLayout layout = getRootLayout();
        MethodTrace.end(6747);
        return layout;
    }

    /**
     * Inflates binding object.
     *
     * @return Initialized binding object.
     */
    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.begin(6696);
        // With a null parent and false, no LayoutParams are generated for the root and nothing is
        // attached.
        RecyclerBinding result = RecyclerBinding.inflate(inflater, null, false);
        MethodTrace.end(6696);
        return result;
    }

    /**
     * Inflates binding object.
     *
     * @return Initialized binding object.
     */
    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(6705);
        // attachToRoot is always false here, so the view is only measured against parent's
        // LayoutParams type. The actual attaching is left to the branch below.
        View root = inflater.inflate(LayoutIds.recyclerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so a missing child throws while the new view is already
        // a child of parent.
        RecyclerBinding binding = bind(root);
        MethodTrace.end(6705);
        return binding;
    }

    /**
     * Binds inflated view to binding object.
     *
     * @param rootView Root view of inflated binding layout.
     * @return Initialized binding object.
     * @exception NullPointerException Thrown if binding initialization failed.
     */
    @NonNull
    public static RecyclerBinding bind(@NonNull View rootView) {
        MethodTrace.begin(6741);
        // Updated before every lookup so the failure path can report whichever id was being
        // searched when the break happened.
        int id;
        missingId: {
            id = ViewIds.recyclerTitleText;
            // Lookups run in a fixed order. If several ids are missing, only the first in this
            // sequence appears in the message.
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.recyclerListHeader;
            LinearLayout listHeader = ViewBindings.findChildViewById(rootView, id);
            if (listHeader == null) {
                break missingId;
            }

            id = ViewIds.recyclerTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ViewIds.recyclerBackIcon;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = ViewIds.recyclerSearchLayout;
            ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = ViewIds.recyclerSearchText;
            TextView searchText = ViewBindings.findChildViewById(rootView, id);
            if (searchText == null) {
                break missingId;
            }

            id = ViewIds.recyclerSearchIcon;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            id = ViewIds.recyclerEmptyLayout;
            ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = ViewIds.recyclerDivider;
            // Fetched as a plain View, so any view class carrying this id satisfies the lookup.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.recyclerList;
            // Last lookup: getting past it means all ten children were found.
            RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerList == null) {
                break missingId;
            }

            // Requires the root to be a ConstraintLayout. A root of another class fails here with
            // ClassCastException.
            RecyclerBinding result = new RecyclerBinding((ConstraintLayout) rootView, titleText, listHeader,
                    titleBar, backIcon, searchLayout, searchText, searchIcon, emptyLayout, divider,
                    recyclerList);
            MethodTrace.end(6741);
            return result;
        }
        // Only the break path reaches here. getResourceName turns the int id into a readable
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nre = new NullPointerException("Missing required view with ID: "+missingId);
        MethodTrace.end(6741);
        throw nre;
    }
}
