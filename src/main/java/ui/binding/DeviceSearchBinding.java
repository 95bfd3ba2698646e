/*
 * Holds typed references to the root and nineteen child views of one inflated device-search
 * layout, so callers can use them without their own lookups. Callers either use one of the two
 * inflate overloads, both of which end in bind, or pass an already inflated root straight to bind.
 * bind looks up each child by id in a fixed order and builds the binding only when every lookup
 * succeeds. Otherwise it throws, naming the first id it could not find. getRoot, both inflate
 * overloads and bind each call MethodTrace.enter on entry, and MethodTrace.exit with the same
 * number before every return or throw of their own.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView;
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView;

import res.LayoutIds;
import app.ids.ViewIds;
import tracelog.MethodTrace;

/**
 * Every field is final and is set once by the constructor. When the binding comes from bind, no
 * field is null, because bind checks each lookup before it constructs the object.
 */
public final class DeviceSearchBinding implements ViewBinding {
    /**
     * The layout root itself. bind gets it by casting the view it is given, not by an id lookup.
     */
    public final ConstraintLayout rootView;

    public final ConstraintLayout bottomSheet;

    public final LinearLayout bottomBar;

    public final FrameLayout contentFrame;

    public final RecyclerView deviceList;

    public final View divider;

    public final FlexboxLayout filterLayout;

    public final ImageView leftIcon;

    public final TPLoadingView loadingView;

    public final IosLikeSearchView searchView;

    public final NestedScrollView contentScroll;

    public final RelativeLayout footerLayout;

    public final View separator;

    public final ImageView rightIcon;

    public final TextView hintText;

    public final RelativeLayout headerLayout;

    public final TextView titleText;

    public final FlexboxLayout tagsLayout;

    public final TextView countText;

    public final RecyclerView resultList;

    /**
     * Parameters follow the lookup order in bind, not the order of the field declarations. The
     * positional call at the end of bind must therefore list the views in exactly this sequence.
     * Swapping two arguments of the same type, such as the two ImageViews or the two
     * RecyclerViews, would still compile but would store the wrong widget in each field.
     */
    public DeviceSearchBinding(ConstraintLayout rootView, TextView titleText, ImageView leftIcon,
            View divider, FlexboxLayout tagsLayout, ImageView rightIcon, View separator,
            FlexboxLayout filterLayout, NestedScrollView contentScroll,
            RelativeLayout headerLayout, RelativeLayout footerLayout, RecyclerView deviceList,
            FrameLayout contentFrame, LinearLayout bottomBar, TextView hintText,
            TPLoadingView loadingView, TextView countText, RecyclerView resultList,
            IosLikeSearchView searchView, ConstraintLayout bottomSheet) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.leftIcon = leftIcon;
        this.divider = divider;
        this.tagsLayout = tagsLayout;
        this.rightIcon = rightIcon;
        this.separator = separator;
        this.filterLayout = filterLayout;
        this.contentScroll = contentScroll;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.deviceList = deviceList;
        this.contentFrame = contentFrame;
        this.bottomBar = bottomBar;
        this.hintText = hintText;
        this.loadingView = loadingView;
        this.countText = countText;
        this.resultList = resultList;
        this.searchView = searchView;
        this.bottomSheet = bottomSheet;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Required by ViewBinding. Returns the same object as getRootView, widened to View.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(37433);
        ConstraintLayout layout = getRootView();
        MethodTrace.exit(37433);
        return layout;
    }

    @NonNull
    public static DeviceSearchBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(37322);
        // With no parent, the inflater has no container to build layout parameters for the root,
        // so the root's own layout parameters from the layout file are dropped. The root is also
        // not attached anywhere; the caller must add it.
        DeviceSearchBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(37322);
        return binding;
    }

    @NonNull
    public static DeviceSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(37329);
        // Passing false here and attaching by hand below means a non-null parent only supplies
        // layout parameters for the root during inflation.
        View root = inflater.inflate(LayoutIds.deviceSearch, parent, false);
        // When attachToParent is true, parent must be non-null, because it is dereferenced on the
        // next line.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach. If a child is missing, the root may already be in the parent
        // when the exception leaves, and this method's exit trace call is skipped.
        DeviceSearchBinding binding = DeviceSearchBinding.bind(root);
        MethodTrace.exit(37329);
        return binding;
    }

    @NonNull
    public static DeviceSearchBinding bind(@NonNull View rootView) {
        MethodTrace.enter(37432);
        // A missing view breaks out to the error below with its id.
        int id;
        // Each lookup assigns id before searching, so on a break id still holds the id that
        // failed. For example, if the tags layout is absent, the block exits with id equal to
        // ViewIds.deviceSearchTagsLayout, and the message names that resource.
        missingId: {
            id = ViewIds.deviceSearchTitleText;
        // A null result means no view with this id exists under rootView. A view that has the id
        // but another class does not take the missing-view path; it fails with ClassCastException
        // at this generic assignment.
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchLeftIcon;
        ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
        if (leftIcon == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchDivider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchTagsLayout;
        FlexboxLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
        if (tagsLayout == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchRightIcon;
        ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
        if (rightIcon == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchSeparator;
        View separator = ViewBindings.findChildViewById(rootView, id);
        if (separator == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchFilterLayout;
        FlexboxLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
        if (filterLayout == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchContentScroll;
        NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
        if (contentScroll == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchHeaderLayout;
        RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchFooterLayout;
        RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
        if (footerLayout == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchDeviceList;
        RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
        if (deviceList == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchContentFrame;
        FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
        if (contentFrame == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchBottomBar;
        LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
        if (bottomBar == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchHintText;
        TextView hintText = ViewBindings.findChildViewById(rootView, id);
        if (hintText == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchLoadingView;
        TPLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
        if (loadingView == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchCountText;
        TextView countText = ViewBindings.findChildViewById(rootView, id);
        if (countText == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchResultList;
        RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
        if (resultList == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchSearchView;
        IosLikeSearchView searchView = ViewBindings.findChildViewById(rootView, id);
        if (searchView == null) {
            break missingId;
        }

        id = ViewIds.deviceSearchBottomSheet;
        ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
        if (bottomSheet == null) {
            break missingId;
        }

        // Reached only after all nineteen lookups pass. The given root must be a ConstraintLayout,
        // or this cast throws ClassCastException.
        DeviceSearchBinding binding =  new DeviceSearchBinding((ConstraintLayout) rootView, titleText,
                leftIcon, divider, tagsLayout, rightIcon, separator, filterLayout, contentScroll,
                headerLayout, footerLayout, deviceList, contentFrame, bottomBar, hintText,
                loadingView, countText, resultList, searchView, bottomSheet);
        MethodTrace.exit(37432);
        return binding;
        }
        // Reached only through a break. getResourceName turns the numeric id left in id into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The exit trace call comes before the throw, so it still pairs with the enter call at the
        // top of bind.
        MethodTrace.exit(37432);
        throw e;
    }
}
