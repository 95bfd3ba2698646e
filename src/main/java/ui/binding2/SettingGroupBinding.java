/*
 * Binds a LinearLayout-rooted settings group to a title text and four setting item views. inflate
 * builds the tree from ResourceIds2.settingGroup, attaches it on request, and passes the root to
 * bind. bind resolves the title and then items one to four, throwing a NullPointerException that
 * names the first id it cannot find. The resulting binding keeps those views in final fields for
 * the caller to fill and wire.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

public final class SettingGroupBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The item bound last, from settingGroupFourthItem; its absence is reported only when the
     * title and first three items were found.
     */
    public final SettingItemView fourthItem;

    public final SettingItemView thirdItem;

    /**
     * The root passed to bind, cast to LinearLayout; a root of another type fails with
     * ClassCastException.
     */
    public final LinearLayout rootLayout;

    public final SettingItemView firstItem;

    public final SettingItemView secondItem;

    public final TextView titleText;

    /**
     * Inflates with attachToRoot false so the inflater returns the group's root; parent only
     * supplies layout parameters at this point.
     */
    public static SettingGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(81771);
        View inflate = inflater.inflate(ResourceIds2.settingGroup, parent, false);
        // Attaching happens here, before bind; it needs a non-null parent when attachToParent is
        // true.
        if (attachToParent) {
            parent.addView(inflate);
        }
        SettingGroupBinding bind = bind(inflate);
        MethodTrace.exit(81771);
        return bind;
    }

    /**
     * Checks title, then first, second, third and fourth item. Example: if the second and fourth
     * items are both absent, only the second is named, because the method stops at the first
     * failure.
     */
    public static SettingGroupBinding bind(View rootView) {
        MethodTrace.enter(81778);
        int titleTextId = ViewIds.settingGroupTitleText;
        // findChildViewById looks only below rootView; the cast throws ClassCastException if the
        // id belongs to a view of another class.
        TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, titleTextId);
        if (textView == null) {
            String resourceName = rootView.getResources().getResourceName(titleTextId);
            // The message appends the id's resource name so the missing view can be matched to the
            // layout resource.
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            // The exit trace comes before the throw so that it still pairs with the enter call.
            MethodTrace.exit(81778);
            throw nullPointerException;
        }
        int firstItemId = ViewIds.settingGroupFirstItem;
        SettingItemView settingItemView = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, firstItemId);
        if (settingItemView == null) {
            String resourceName2 = rootView.getResources().getResourceName(firstItemId);
            NullPointerException nullPointerException2 = new NullPointerException("Missing required view with ID: ".concat(resourceName2));
            MethodTrace.exit(81778);
            throw nullPointerException2;
        }
        int secondItemId = ViewIds.settingGroupSecondItem;
        SettingItemView settingItemView2 = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, secondItemId);
        if (settingItemView2 == null) {
            String resourceName3 = rootView.getResources().getResourceName(secondItemId);
            NullPointerException nullPointerException3 = new NullPointerException("Missing required view with ID: ".concat(resourceName3));
            MethodTrace.exit(81778);
            throw nullPointerException3;
        }
        int thirdItemId = ViewIds.settingGroupThirdItem;
        SettingItemView settingItemView3 = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, thirdItemId);
        if (settingItemView3 == null) {
            String resourceName4 = rootView.getResources().getResourceName(thirdItemId);
            NullPointerException nullPointerException4 = new NullPointerException("Missing required view with ID: ".concat(resourceName4));
            MethodTrace.exit(81778);
            throw nullPointerException4;
        }
        int fourthItemId = ViewIds.settingGroupFourthItem;
        SettingItemView settingItemView4 = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, fourthItemId);
        // The last check is inverted: a found fourth item returns here, and the code below handles
        // its absence.
        if (settingItemView4 != null) {
            SettingGroupBinding settingGroupBinding = new SettingGroupBinding((LinearLayout) rootView, textView, settingItemView, settingItemView2, settingItemView3, settingItemView4);
            MethodTrace.exit(81778);
            return settingGroupBinding;
        }
        String resourceName5 = rootView.getResources().getResourceName(fourthItemId);
        NullPointerException nullPointerException5 = new NullPointerException("Missing required view with ID: ".concat(resourceName5));
        MethodTrace.exit(81778);
        throw nullPointerException5;
    }

    /**
     * Assigns the references unchanged; non-null values come only from bind, since nothing here
     * checks them.
     */
    public SettingGroupBinding(LinearLayout rootView, TextView titleText, SettingItemView firstItem, SettingItemView secondItem, SettingItemView thirdItem, SettingItemView fourthItem) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
    }

    public LinearLayout getRootLayout() {
        LinearLayout linearLayout = this.rootLayout;
        return linearLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(81779);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(81779);
        return rootLayout;
    }
}
