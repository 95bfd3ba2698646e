package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res2.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

/**
 * Binds a RelativeLayout root holding a required icon and label.
 */
public final class IconTextBinding implements androidx.viewbinding.ViewBinding {

    public final RelativeLayout rootView;

    public final ImageView iconImage;

    public final TextView labelText;

    public IconTextBinding(RelativeLayout rootView, ImageView iconImage,
        TextView labelText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    public RelativeLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(13545);
        RelativeLayout layout = this.getRootLayout();
        MethodTrace.exit(13545);
        return layout;
    }

    public static IconTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(13524);
        View root = inflater.inflate(LayoutIds.iconText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        IconTextBinding binding = bind(root);
        MethodTrace.exit(13524);
        return binding;
    }

    /**
     * The icon is looked up first. The cast to RelativeLayout fails if the layout root type
     * changes.
     */
    public static IconTextBinding bind(View view) {
        MethodTrace.enter(13543);
        int id = ViewIds2.iconTextIcon;
        ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (iconImage != null) {
            id = ViewIds2.iconTextLabel;
            TextView labelText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (labelText != null) {
                IconTextBinding binding = new IconTextBinding((RelativeLayout) view, iconImage, labelText);
                MethodTrace.exit(13543);
                return binding;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(13543);
        throw e;
    }
}
