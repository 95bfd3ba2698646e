/*
 * Binds a setting-row layout whose root is a LinearLayout holding a SettingItemView and a title
 * TextView. inflate builds the tree and passes the root to bind. bind requires both children in
 * that order and throws a NullPointerException naming the first missing id; the constructor stores
 * the references unchecked. Trace enter and exit calls share one id per method and are balanced on
 * every return and throw.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.SettingItemView;

public final class SettingItemBinding2 implements ViewBinding {
    /**
     * Unlike the ConstraintLayout-rooted bindings nearby, this root is a LinearLayout, and getRoot
     * returns it widened to View.
     */
    public final LinearLayout rootLayout;

    public final SettingItemView settingItem;

    public final TextView titleText;

    public SettingItemBinding2(LinearLayout rootLayout, SettingItemView settingItem, TextView titleText) {
        this.rootLayout = rootLayout;
        this.settingItem = settingItem;
        this.titleText = titleText;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        tracelog.MethodTrace.enter(84325);
        LinearLayout linearLayout = getRootLayout();
        tracelog.MethodTrace.exit(84325);
        return linearLayout;
    }

    public static SettingItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        tracelog.MethodTrace.enter(84320);
        // Inflated with attach set to false, then added only when attachToParent is true; a null
        // parent with attachToParent true fails at addView.
        View root = inflater.inflate(LayoutIds.settingItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingItemBinding2 settingItemBinding2 = bind(root);
        tracelog.MethodTrace.exit(84320);
        return settingItemBinding2;
    }

    public static SettingItemBinding2 bind(View rootView) {
        tracelog.MethodTrace.enter(84324);
        int id = ViewIds.settingItem;
        SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
        // The setting item is checked before the title, so with both missing the error names the
        // setting item's id.
        if (settingItemView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(84324);
            throw nullPointerException;
        }
        int id2 = ViewIds.settingItemTitleText;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id2);
        // The title is also required, so neither field is null on a binding built by bind.
        if (textView == null) {
            String missingId = rootView.getResources().getResourceName(id2);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(84324);
            throw nullPointerException;
        }
        // The cast requires the layout root to be a LinearLayout; otherwise it throws
        // ClassCastException.
        SettingItemBinding2 settingItemBinding2 = new SettingItemBinding2((LinearLayout) rootView, settingItemView, textView);
        tracelog.MethodTrace.exit(84324);
        return settingItemBinding2;
    }

}
