/*
 * Binds an item layout with a LinearLayout root to an icon, three RelativeLayouts, five more
 * ImageViews and a SettingItemView. inflate creates the tree from the layout resource and calls
 * bind. bind looks up ten children by id in a fixed order and stops at the first missing one with
 * a NullPointerException. The container field is not looked up: bind sets it to the root itself,
 * so rootView and container refer to the same LinearLayout.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

public final class MultiImageItemBinding implements ViewBinding {
    public final LinearLayout rootView;

    /**
     * Holds the same object as rootView when the binding is built by bind.
     */
    public final LinearLayout container;

    public final ImageView icon1;

    public final RelativeLayout layout1;

    public final ImageView image2;

    public final ImageView image3;

    public final RelativeLayout layout2;

    public final ImageView image4;

    public final ImageView image5;

    public final RelativeLayout layout3;

    public final ImageView image6;

    public final SettingItemView settingItem;

    /**
     * Takes twelve positional arguments; container comes eleventh even though it is declared
     * second among the fields, and nothing here checks for nulls.
     */
    public MultiImageItemBinding(LinearLayout rootView, ImageView icon1, RelativeLayout layout1,
            ImageView image2, ImageView image3, RelativeLayout layout2, ImageView image4,
            ImageView image5, RelativeLayout layout3, ImageView image6, LinearLayout container,
            SettingItemView settingItem) {
        this.rootView = rootView;
        this.icon1 = icon1;
        this.layout1 = layout1;
        this.image2 = image2;
        this.image3 = image3;
        this.layout2 = layout2;
        this.image4 = image4;
        this.image5 = image5;
        this.layout3 = layout3;
        this.image6 = image6;
        this.container = container;
        this.settingItem = settingItem;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(85296);
        LinearLayout ret = getRootLayout();
        MethodTrace.exit(85296);
        return ret;
    }

    public static MultiImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(85291);
        // The inflater gets parent only for layout params. addView runs when attachToParent is
        // true, and the root is bound the same way in either case.
        View root = inflater.inflate(app.res.ResourceIds2.multiImageItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        MultiImageItemBinding ret = bind(root);
        MethodTrace.exit(85291);
        return ret;
    }

    public static MultiImageItemBinding bind(View rootView) {
        MethodTrace.enter(85295);
        int id;
        // Lookups run icon1, layout1, image2, image3, layout2, image4, image5, layout3, image6,
        // then the setting item. A missing layout2, for example, leaves id at its value and skips
        // the rest.
        lookup: {
            id = app.res.ViewIds.multiImageIcon1;
            ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
            if (icon1 == null) {
                break lookup;
            }
            id = app.res.ViewIds.multiImageLayout1;
            RelativeLayout layout1 = ViewBindings.findChildViewById(rootView, id);
            if (layout1 == null) {
                break lookup;
            }
            id = app.res.ViewIds.multiImageImage2;
            ImageView image2 = ViewBindings.findChildViewById(rootView, id);
            if (image2 == null) {
                break lookup;
            }
            id = app.res.ViewIds.multiImageImage3;
            ImageView image3 = ViewBindings.findChildViewById(rootView, id);
            if (image3 == null) {
                break lookup;
            }
            id = app.res.ViewIds.multiImageLayout2;
            RelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break lookup;
            }
            id = app.res.ViewIds.multiImageImage4;
            ImageView image4 = ViewBindings.findChildViewById(rootView, id);
            if (image4 == null) {
                break lookup;
            }
            id = app.res.ViewIds.multiImageImage5;
            ImageView image5 = ViewBindings.findChildViewById(rootView, id);
            if (image5 == null) {
                break lookup;
            }
            id = app.res.ViewIds.multiImageLayout3;
            RelativeLayout layout3 = ViewBindings.findChildViewById(rootView, id);
            if (layout3 == null) {
                break lookup;
            }
            id = app.res.ViewIds.multiImageImage6;
            ImageView image6 = ViewBindings.findChildViewById(rootView, id);
            if (image6 == null) {
                break lookup;
            }
            // container reuses the root instead of a lookup, so id is not updated here. A root
            // that is not a LinearLayout throws ClassCastException at this line, before the
            // setting item is searched.
            LinearLayout container = (LinearLayout) rootView;

            id = app.res.ViewIds.multiImageSettingItem;
            SettingItemView settingItem = ViewBindings.findChildViewById(rootView, id);
            if (settingItem == null) {
                break lookup;
            }

            // The root is cast a second time for the rootView argument; both casts yield the same
            // object.
            MultiImageItemBinding ret = new MultiImageItemBinding((LinearLayout) rootView, icon1, layout1,
                    image2, image3, layout2, image4, image5, layout3, image6, container, settingItem);
            MethodTrace.exit(85295);
            return ret;
        }

        // A required child view was not found
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ret2 = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(85295);
        throw ret2;
    }
}
