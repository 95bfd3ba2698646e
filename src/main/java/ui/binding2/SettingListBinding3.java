/*
 * Binds a LinearLayout-rooted settings list to a title text and four setting item views, in the
 * same shape as a settings group but from ResourceIds2.settingList and with its own ids. inflate
 * builds the tree and passes its root to bind. bind checks the title and the four items by id and
 * throws a NullPointerException naming the first one missing. On success, the views are stored in
 * final fields.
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

public final class SettingListBinding3 implements androidx.viewbinding.ViewBinding {

    /**
     * Taken from settingListFourthItem, the last lookup in bind.
     */
    public final SettingItemView fourthItem;

    public final SettingItemView thirdItem;

    /**
     * The root given to bind, cast to LinearLayout; any other root type fails the cast.
     */
    public final LinearLayout rootLayout;

    public final SettingItemView firstItem;

    public final SettingItemView secondItem;

    public final TextView titleText;

    /**
     * The inflater does not attach, so its result is the list's root view, which bind needs.
     */
    public static SettingListBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(84789);
        View inflate = inflater.inflate(ResourceIds2.settingList, parent, false);
        // Manual attach before binding; passing attachToParent true with a null parent throws at
        // addView.
        if (attachToParent) {
            parent.addView(inflate);
        }
        SettingListBinding3 bind = bind(inflate);
        MethodTrace.exit(84789);
        return bind;
    }

    /**
     * Lookup order is title text, then items one to four. Any failure stops the method at that id,
     * so with the title missing, no item is even looked up.
     */
    public static SettingListBinding3 bind(View rootView) {
        MethodTrace.enter(84796);
        int titleTextId = ViewIds.settingListTitleText;
        // findChildViewById searches below rootView, not rootView itself; a mismatched view class
        // throws ClassCastException at the cast.
        TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, titleTextId);
        if (textView == null) {
            String resourceName = rootView.getResources().getResourceName(titleTextId);
            // The message names the id by its resource name, which identifies the missing child in
            // the layout.
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            // Tracing exits before the throw so that each failure path matches the enter call.
            MethodTrace.exit(84796);
            throw nullPointerException;
        }
        int firstItemId = ViewIds.settingListFirstItem;
        SettingItemView settingItemView = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, firstItemId);
        if (settingItemView == null) {
            String resourceName2 = rootView.getResources().getResourceName(firstItemId);
            NullPointerException nullPointerException2 = new NullPointerException("Missing required view with ID: ".concat(resourceName2));
            MethodTrace.exit(84796);
            throw nullPointerException2;
        }
        int secondItemId = ViewIds.settingListSecondItem;
        SettingItemView settingItemView2 = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, secondItemId);
        if (settingItemView2 == null) {
            String resourceName3 = rootView.getResources().getResourceName(secondItemId);
            NullPointerException nullPointerException3 = new NullPointerException("Missing required view with ID: ".concat(resourceName3));
            MethodTrace.exit(84796);
            throw nullPointerException3;
        }
        int thirdItemId = ViewIds.settingListThirdItem;
        SettingItemView settingItemView3 = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, thirdItemId);
        if (settingItemView3 == null) {
            String resourceName4 = rootView.getResources().getResourceName(thirdItemId);
            NullPointerException nullPointerException4 = new NullPointerException("Missing required view with ID: ".concat(resourceName4));
            MethodTrace.exit(84796);
            throw nullPointerException4;
        }
        int fourthItemId = ViewIds.settingListFourthItem;
        SettingItemView settingItemView4 = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, fourthItemId);
        // Inverted final check: success returns inside the branch, and only a missing fourth item
        // falls through.
        if (settingItemView4 != null) {
            SettingListBinding3 settingListBinding3 = new SettingListBinding3((LinearLayout) rootView, textView, settingItemView, settingItemView2, settingItemView3, settingItemView4);
            MethodTrace.exit(84796);
            return settingListBinding3;
        }
        String resourceName5 = rootView.getResources().getResourceName(fourthItemId);
        NullPointerException nullPointerException5 = new NullPointerException("Missing required view with ID: ".concat(resourceName5));
        MethodTrace.exit(84796);
        throw nullPointerException5;
    }

    /**
     * Stores the six references as given; only the bind path ensures they are non-null.
     */
    public SettingListBinding3(LinearLayout rootView, TextView titleText, SettingItemView firstItem, SettingItemView secondItem, SettingItemView thirdItem, SettingItemView fourthItem) {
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
        MethodTrace.enter(84797);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(84797);
        return rootLayout;
    }
}
