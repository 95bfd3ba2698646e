/*
 * Binds a ConstraintLayout root to an icon, a RecyclerView list and an empty-state text. bind
 * resolves the three children by id in that order and throws a NullPointerException naming the
 * first missing resource. It then builds the binding with the passed view itself as root, and
 * getRoot reads that root back through getRootView.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import tracelog.MethodTrace;

/**
 * 带图标、列表和空状态文本的ViewBinding
 */
public final class ImageListBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView icon;
    
    // 列表
    public final RecyclerView listView;
    
    /**
     * Looked up by its own id under the root, not through listView, so it is a separate view from
     * the list.
     */
    public final TextView emptyText;
    
    public ImageListBinding(ConstraintLayout rootView, 
                            ImageView icon, 
                            RecyclerView listView, 
                            TextView emptyText) {
        this.rootView = rootView;
        this.icon = icon;
        this.listView = listView;
        this.emptyText = emptyText;
    }
    
    /**
     * Only the id variable is reused between steps, so the error message names whichever id was
     * searched last. A missing list, for example, is reported by the list's resource name, not the
     * icon's.
     */
    public static ImageListBinding bind(View view) {
        MethodTrace.begin(24537);
        
        int id = LayoutIds.device_preview_event_category_icon;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24537);
            throw exception;
        }
        
        id = LayoutIds.device_preview_event_category_list;
        RecyclerView listView = ViewBindings.findChildViewById(view, id);
        if (listView == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24537);
            throw exception;
        }
        
        id = LayoutIds.device_preview_event_category_empty;
        TextView emptyText = ViewBindings.findChildViewById(view, id);
        if (emptyText == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24537);
            throw exception;
        }
        
        ImageListBinding binding = new ImageListBinding(
                (ConstraintLayout) view,
                icon,
                listView,
                emptyText);
        
        // Reached only when all three lookups succeeded; the span opened at entry is closed just
        // before returning.
        MethodTrace.end(24537);
        return binding;
    }
    
    public ConstraintLayout getRootView() {
        return rootView;
    }
    
    @Override
    public View getRoot() {
        // Wraps the plain getRootView call in its own trace span; both methods return the same
        // object.
        MethodTrace.begin(24540);
        ConstraintLayout root = getRootView();
        MethodTrace.end(24540);
        return root;
    }
}
