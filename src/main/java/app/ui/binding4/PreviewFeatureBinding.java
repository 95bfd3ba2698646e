/*
 * Binds a device-preview feature row with a ConstraintLayout root to an icon, a
 * DevicePreviewCustomFeatureView and three texts. bind resolves the five children by id in a fixed
 * order and throws a NullPointerException naming the first resource it cannot find. It then passes
 * the found views, together with the root, to the constructor. getRoot returns that root through
 * getRootView inside a MethodTrace span.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.devicedetailimplmodule.preview.view.DevicePreviewCustomFeatureView;

import res.LayoutIds;
import tracelog.MethodTrace;

/**
 * 设备预览功能项的ViewBinding
 */
public final class PreviewFeatureBinding implements ViewBinding {
    
    public final ConstraintLayout rootView;
    
    public final ImageView icon;
    /**
     * Typed as DevicePreviewCustomFeatureView, so the layout must use that class under this id for
     * the lookup's cast to succeed.
     */
    public final DevicePreviewCustomFeatureView featureView;
    public final TextView titleText;
    public final TextView descriptionText;
    public final TextView actionText;
    
    /**
     * Stores the six views without checking them; bind is the path that guarantees none is null.
     */
    public PreviewFeatureBinding(ConstraintLayout rootView,
                                 ImageView icon,
                                 DevicePreviewCustomFeatureView featureView,
                                 TextView titleText,
                                 TextView descriptionText,
                                 TextView actionText) {
        this.rootView = rootView;
        this.icon = icon;
        this.featureView = featureView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.actionText = actionText;
    }
    
    public static PreviewFeatureBinding bind(View view) {
        // The same number opens the span here and closes it on every exit path: before each throw
        // and before the final return.
        MethodTrace.begin(24337);
        
        int id = LayoutIds.device_preview_advanced_icon;
        // The lookup runs under view, so the icon must be a descendant of the root, not the root
        // itself.
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24337);
            throw exception;
        }
        
        id = LayoutIds.device_preview_advanced_feature_view;
        DevicePreviewCustomFeatureView featureView = ViewBindings.findChildViewById(view, id);
        if (featureView == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24337);
            throw exception;
        }
        
        id = LayoutIds.device_preview_advanced_title;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24337);
            throw exception;
        }
        
        id = LayoutIds.device_preview_advanced_value;
        // descriptionText comes from the id named value and actionText from the id named link, so
        // when editing the layout, match on these ids rather than on the field names.
        TextView descriptionText = ViewBindings.findChildViewById(view, id);
        if (descriptionText == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24337);
            throw exception;
        }
        
        id = LayoutIds.device_preview_advanced_link;
        TextView actionText = ViewBindings.findChildViewById(view, id);
        if (actionText == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24337);
            throw exception;
        }
        
        // The passed view becomes the root only after every lookup succeeds; if it is not a
        // ConstraintLayout, the cast throws ClassCastException at this point.
        PreviewFeatureBinding binding = new PreviewFeatureBinding(
                (ConstraintLayout) view,
                icon,
                featureView,
                titleText,
                descriptionText,
                actionText);
        
        MethodTrace.end(24337);
        return binding;
    }
    
    public ConstraintLayout getRootView() {
        return rootView;
    }
    
    @Override
    public View getRoot() {
        // getRoot and getRootView return the same object; only getRoot is traced.
        MethodTrace.begin(24338);
        ConstraintLayout root = getRootView();
        MethodTrace.end(24338);
        return root;
    }
}
