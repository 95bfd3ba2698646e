/*
 * Binds a settings list whose LinearLayout root holds four SettingItemView rows. inflateWithGroup
 * inflates the layout and passes it to bind. bind looks up first_item through fourth_item in that
 * order and throws a NullPointerException naming the first one absent. If all four are present, it
 * returns a binding with the root cast to LinearLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

public final class SettingsListBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final SettingItemView firstItem;

    public final SettingItemView secondItem;

    public final SettingItemView thirdItem;

    public final SettingItemView fourthItem;

    /**
     * The four rows must be passed in the order bind finds them; all share one type, so a swap
     * compiles and silently binds the wrong row.
     */
    public SettingsListBinding(LinearLayout rootLayout, SettingItemView firstItem,
            SettingItemView secondItem, SettingItemView thirdItem, SettingItemView fourthItem) {
        this.rootLayout = rootLayout;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(28741);
        View localview = getRootLayout();
        MethodTrace.exit(28741);
        return localview;
    }

    @NonNull
    public static SettingsListBinding inflateWithGroup(@NonNull LayoutInflater layoutinflater, ViewGroup vg,
            boolean flag) {
        MethodTrace.enter(28712);
        // attachToRoot is false, so vg only provides layout parameters and may be null.
        View v = layoutinflater.inflate(LayoutIds.settingsList, vg, false);
        // With flag true, vg must be non-null; a later failure in bind leaves the added view
        // attached.
        if (flag) {
            vg.addView(v);
        }
        SettingsListBinding ret = bind(v);
        MethodTrace.exit(28712);
        return ret;
    }

    @NonNull
    public static SettingsListBinding bind(@NonNull View view) {
        MethodTrace.enter(28737);
        // i holds the ID of the current lookup. Example: if third_item is absent, the first two
        // lookups succeeded and the exception names third_item.
        int i = ViewIds.first_item;
        SettingItemView si = ViewBindings.findChildViewById(view, i);
        if (si != null) {
            i = ViewIds.second_item;
            SettingItemView si2 = ViewBindings.findChildViewById(view, i);
            if (si2 != null) {
                i = ViewIds.third_item;
                SettingItemView si3 = ViewBindings.findChildViewById(view, i);
                if (si3 != null) {
                    i = ViewIds.fourth_item;
                    SettingItemView si4 = ViewBindings.findChildViewById(view, i);
                    if (si4 != null) {
                        // Reached only when all four rows were found; the cast requires a
                        // LinearLayout root.
                        SettingsListBinding ret = new SettingsListBinding((LinearLayout) view, si, si2, si3, si4);
                        MethodTrace.exit(28737);
                        return ret;
                    }
                }
            }
        }
        // Exit is traced before the throw to match the enter.
        NullPointerException t = new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
        MethodTrace.exit(28737);
        throw t;
    }
}
