/*
 * Binds a RelativeLayout-rooted settings layout holding four SettingItemView rows and a
 * LinearLayout to final fields. inflate builds the tree from LayoutIds.relativeSettings and passes
 * it to bind. bind finds the children in a fixed order (first item, layout, then the second to
 * fourth items) and throws a NullPointerException naming the first one absent. Each traced method
 * calls MethodTrace.exit with the same number as its enter before leaving, on both the return path
 * and the throw path.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class RelativeSettingsBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    public final SettingItemView firstItem;

    public final LinearLayout layout;

    public final SettingItemView secondItem;

    public final SettingItemView thirdItem;

    public final SettingItemView fourthItem;

    /**
     * Assigns the views without checks; only bind guarantees they are non-null.
     */
    public RelativeSettingsBinding(RelativeLayout rootView,
                                   SettingItemView firstItem, LinearLayout layout,
                                   SettingItemView secondItem, SettingItemView thirdItem,
                                   SettingItemView fourthItem) {
        this.rootLayout = rootView;
        this.firstItem = firstItem;
        this.layout = layout;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(86019);
        RelativeLayout root = getRootLayout();
        MethodTrace.exit(86019);
        return root;
    }

    /**
     * Inflation uses parent for layout parameters without attaching. The explicit addView happens
     * only for a true flag, which then needs a non-null parent.
     */
    public static RelativeSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(86009);
        View view = inflater.inflate(LayoutIds.relativeSettings, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        RelativeSettingsBinding bind = bind(view);
        MethodTrace.exit(86009);
        return bind;
    }

    public static RelativeSettingsBinding bind(View rootView) {
        MethodTrace.enter(86017);
        // Each lookup stores its ID in id first, so the error after the nested ifs names the view
        // that was not found. A layout with every view except the third item reports
        // relativeSettingsThirdItem, because the fourth item is never looked up.
        int id = ViewIds.relativeSettingsFirstItem;
        SettingItemView firstItem = ViewBindings.findChildViewById(rootView, id);
        if (firstItem != null) {
            id = ViewIds.relativeSettingsLayout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout != null) {
                id = ViewIds.relativeSettingsSecondItem;
                SettingItemView secondItem = ViewBindings.findChildViewById(rootView, id);
                if (secondItem != null) {
                    id = ViewIds.relativeSettingsThirdItem;
                    SettingItemView thirdItem = ViewBindings.findChildViewById(rootView, id);
                    if (thirdItem != null) {
                        id = ViewIds.relativeSettingsFourthItem;
                        SettingItemView fourthItem = ViewBindings.findChildViewById(rootView, id);
                        if (fourthItem != null) {
                            // Requires the root to be a RelativeLayout, otherwise this cast throws
                            // ClassCastException.
                            RelativeSettingsBinding relativeSettingsBinding = new RelativeSettingsBinding((RelativeLayout) rootView, firstItem, layout, secondItem, thirdItem, fourthItem);
                            MethodTrace.exit(86017);
                            return relativeSettingsBinding;
                        }
                    }
                }
            }
        }
        // Only a null lookup leads here; getResourceName converts the numeric id to its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(86017);
        throw nullPointerException;
    }

}
