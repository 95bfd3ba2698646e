/*
 * Binds a settings list layout with a LinearLayout root to four SettingItemView rows and an inner
 * LinearLayout. inflate inflates the layout resource, adds the result to parent only on request,
 * and hands the root to bind. bind resolves five children by id and throws a NullPointerException
 * naming the first one missing, so a returned binding never holds null views.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

public final class SettingListBinding2 implements ViewBinding {
    public final LinearLayout rootView;

    /**
     * bind looks this up by its own id, unlike the root, which is passed in.
     */
    public final LinearLayout container;

    public final SettingItemView firstItem;

    public final SettingItemView fourthItem;

    public final SettingItemView secondItem;

    public final SettingItemView thirdItem;

    /**
     * The order is first item, container, second, third, fourth; the container sits between the
     * first and second items both here and in bind's lookups.
     */
    public SettingListBinding2(LinearLayout rootView, SettingItemView firstItem,
            LinearLayout container, SettingItemView secondItem, SettingItemView thirdItem,
            SettingItemView fourthItem) {
        this.rootView = rootView;
        this.firstItem = firstItem;
        this.container = container;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        // getRoot adds only the trace calls around getRootLayout; both return the same view.
        MethodTrace.enter(83685);
        LinearLayout ret = getRootLayout();
        MethodTrace.exit(83685);
        return ret;
    }

    public static SettingListBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(83674);
        // The third argument is false, so the inflater returns the inflated root. When
        // attachToParent is true the root is attached with addView, which needs parent to be
        // non-null.
        View root = inflater.inflate(app.res.ResourceIds2.settingList2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingListBinding2 ret = bind(root);
        MethodTrace.exit(83674);
        return ret;
    }

    public static SettingListBinding2 bind(View rootView) {
        MethodTrace.enter(83683);
        int id;
        // Example: a missing third item stops the scan with id set to its id, after the first
        // item, the container and the second item were already found; the fourth item is never
        // searched.
        lookup: {
            id = app.res.ViewIds.settingListFirstItem;
            SettingItemView firstItem = ViewBindings.findChildViewById(rootView, id);
            if (firstItem == null) {
                break lookup;
            }

            id = app.res.ViewIds.settingListContainer;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break lookup;
            }

            id = app.res.ViewIds.settingListSecondItem;
            SettingItemView secondItem = ViewBindings.findChildViewById(rootView, id);
            if (secondItem == null) {
                break lookup;
            }

            id = app.res.ViewIds.settingListThirdItem;
            SettingItemView thirdItem = ViewBindings.findChildViewById(rootView, id);
            if (thirdItem == null) {
                break lookup;
            }

            id = app.res.ViewIds.settingListFourthItem;
            SettingItemView fourthItem = ViewBindings.findChildViewById(rootView, id);
            if (fourthItem == null) {
                break lookup;
            }

            // The root cast runs last, after all five children exist.
            SettingListBinding2 ret = new SettingListBinding2((LinearLayout) rootView, firstItem, container,
                    secondItem, thirdItem, fourthItem);
            MethodTrace.exit(83683);
            return ret;
        }

        // A required child view was not found
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ret2 = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(83683);
        throw ret2;
    }
}
