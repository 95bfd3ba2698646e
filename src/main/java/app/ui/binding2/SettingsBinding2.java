/*
 * Binds a settings layout with a LinearLayout root and four SettingItemView children. inflate
 * builds the tree from the layout resource, optionally adds it to parent, then calls bind. bind
 * finds the four items by ID in order and throws a NullPointerException naming the first one that
 * is missing. getRoot returns the root through getRootLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

public final class SettingsBinding2 implements ViewBinding {
    public final LinearLayout rootView;

    public final SettingItemView firstItem;

    public final SettingItemView secondItem;

    public final SettingItemView thirdItem;

    public final SettingItemView fourthItem;

    public SettingsBinding2(LinearLayout rootView, SettingItemView firstItem,
        SettingItemView secondItem, SettingItemView thirdItem, SettingItemView fourthItem) {
        this.rootView = rootView;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        // The enter and exit tags match, so the call is bracketed once.
        MethodTrace.enter(29965);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(29965);
        return layout;
    }

    public static SettingsBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        MethodTrace.enter(29931);
        // parent is used only by the inflater, because attachment is off here. The addView below
        // attaches the root when asked, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any addView, so a missing item throws only after the root has already been
        // attached.
        SettingsBinding2 settingsBinding2 = bind(root);
        MethodTrace.exit(29931);
        return settingsBinding2;
    }

    public static SettingsBinding2 bind(View rootView) {
        MethodTrace.enter(29963);
        // Tracks the ID being looked up, so a break leaves it naming the missing view.
        int id;
        missingId: {
            id = ViewIds.settingsFirstItem;
            // null means the ID is absent below rootView. A view of another class at the ID throws
            // a ClassCastException from this cast.
            SettingItemView firstItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
            if (firstItem == null) {
                break missingId;
            }
            id = ViewIds.settingsSecondItem;
            SettingItemView secondItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
            if (secondItem == null) {
                break missingId;
            }
            id = ViewIds.settingsThirdItem;
            SettingItemView thirdItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
            if (thirdItem == null) {
                break missingId;
            }
            id = ViewIds.settingsFourthItem;
            SettingItemView fourthItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
            if (fourthItem == null) {
                break missingId;
            }
            // All four items were found. The root must be a LinearLayout or this cast throws.
            SettingsBinding2 settingsBinding2 = new SettingsBinding2((LinearLayout) rootView, firstItem, secondItem, thirdItem, fourthItem);
            MethodTrace.exit(29963);
            return settingsBinding2;
        }
        // Reached only after a break. The failing id's resource name is appended to the message
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(29963);
        throw nullPointerException;
    }
}
