/*
 * Binds a list screen whose root is a LinearLayout to a title, header and footer layouts, a
 * RecyclerView, and an empty state made of a nested RelativeProgressBinding, an icon and a text.
 * inflate builds the layout from LayoutIds2.recycler_list_layout, optionally adds it to the
 * parent, then calls bind. bind resolves each child by id in order and throws a
 * NullPointerException naming the first missing resource. It stores the root twice, as rootView
 * and as contentLayout, and getRoot returns that root through getRootView.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.RelativeProgressBinding;
import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

/**
 * 通用RecyclerView列表视图的ViewBinding
 */
public final class RecyclerListBinding implements ViewBinding {
    public final LinearLayout rootView;
    
    public final TextView titleText;
    
    /**
     * Header and footer are both RelativeLayouts found by separate ids under the root.
     */
    public final RelativeLayout headerLayout;
    
    // 与根视图是同一个视图
    public final LinearLayout contentLayout;
    
    public final RelativeLayout footerLayout;
    
    // 列表
    public final RecyclerView listView;
    
    /**
     * A binding, not a view: bind builds it from the view found under recycler_list_empty_view.
     */
    public final RelativeProgressBinding emptyBinding;
    public final ImageView emptyIcon;
    public final TextView emptyText;
    
    public RecyclerListBinding(LinearLayout rootView, 
                              TextView titleText, 
                              RelativeLayout headerLayout, 
                              LinearLayout contentLayout, 
                              RelativeLayout footerLayout, 
                              RecyclerView listView, 
                              RelativeProgressBinding emptyBinding, 
                              ImageView emptyIcon, 
                              TextView emptyText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.listView = listView;
        this.emptyBinding = emptyBinding;
        this.emptyIcon = emptyIcon;
        this.emptyText = emptyText;
    }
    
    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it; with
     * false, parent only supplies layout params to the inflated root.
     */
    public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(22354);
        View root = inflater.inflate(LayoutIds2.recycler_list_layout, parent, false);
        if (attachToParent) {
            // Attaching happens before bind, so a bind failure leaves the new view already inside
            // parent.
            parent.addView(root);
        }
        RecyclerListBinding binding = bind(root);
        MethodTrace.end(22354);
        return binding;
    }
    
    public static RecyclerListBinding bind(View rootView) {
        MethodTrace.begin(22391);
        int id = LayoutIds.recycler_list_title_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22391);
            throw exception;
        }
        
        id = LayoutIds.recycler_list_header_layout;
        RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22391);
            throw exception;
        }
        
        // No lookup here: the root itself is cast, so a root that is not a LinearLayout throws
        // ClassCastException at this step, before the footer is checked.
        LinearLayout contentLayout = (LinearLayout) rootView;
        
        id = LayoutIds.recycler_list_footer_layout;
        RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
        if (footerLayout == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22391);
            throw exception;
        }
        
        id = LayoutIds.recycler_list_view;
        // The list lookup casts to RecyclerView; a different view type under this id throws
        // ClassCastException instead of reaching the null branch.
        RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
        if (listView == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22391);
            throw exception;
        }
        
        // 被包含布局的根视图，再由其自身的 Binding 绑定
        id = LayoutIds.recycler_list_empty_view;
        View emptyView = ViewBindings.findChildViewById(rootView, id);
        if (emptyView == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22391);
            throw exception;
        }
        // The nested binding is built only after emptyView is known to be non-null.
        RelativeProgressBinding emptyBinding = RelativeProgressBinding.bind(emptyView);

        id = LayoutIds.recycler_list_empty_icon;
        // Searched from the root, not from emptyView, so the icon is found wherever it sits
        // beneath the root, including inside the included layout.
        ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
        if (emptyIcon == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22391);
            throw exception;
        }

        id = LayoutIds.recycler_list_empty_text;
        TextView emptyText = ViewBindings.findChildViewById(rootView, id);
        if (emptyText == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22391);
            throw exception;
        }

        // rootView and contentLayout receive the same object, one through this cast and one
        // through the earlier one.
        RecyclerListBinding binding = new RecyclerListBinding(
                (LinearLayout) rootView,
                titleText,
                headerLayout,
                contentLayout,
                footerLayout,
                listView,
                emptyBinding,
                emptyIcon,
                emptyText);
                
        MethodTrace.end(22391);
        return binding;
    }
    
    public LinearLayout getRootView() {
        return rootView;
    }
    
    @Override
    public View getRoot() {
        // Traced wrapper over getRootView; both return the same LinearLayout.
        MethodTrace.begin(22392);
        LinearLayout root = getRootView();
        MethodTrace.end(22392);
        return root;
    }
}
