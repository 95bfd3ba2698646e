/*
 * Binds layout_setting_list2, a LinearLayout root holding four SettingItemView rows, to typed
 * fields. inflate inflates the layout, optionally adds it to the given parent, and then calls
 * bind. bind finds the four rows by ID in order and throws a NullPointerException naming the first
 * one absent. getRoot, inflate and bind wrap their work in MethodTrace begin and end calls with
 * one number per method.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

/**
 * 封装 layout_setting_list2 的视图绑定。
 */
public final class SettingListBinding2 implements ViewBinding {
    public final LinearLayout rootLayout;
    /**
     * All four items share one type, so only the ID used in bind decides which row lands in which
     * field.
     */
    public final SettingItemView itemOne;
    public final SettingItemView itemTwo;
    public final SettingItemView itemThree;
    public final SettingItemView itemFour;

    public SettingListBinding2(LinearLayout rootLayout, SettingItemView itemOne, SettingItemView itemTwo,
                                SettingItemView itemThree, SettingItemView itemFour) {
        this.rootLayout = rootLayout;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(29612);
        LinearLayout view = getRootLayout();
        MethodTrace.end(29612);
        return view;
    }

    /**
     * 从布局 inflater 创建绑定实例。
     */
    public static SettingListBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        MethodTrace.begin(29589);
        // parent only supplies layout parameters during inflation; if attachToParent is true,
        // parent must be non-null for the addView call below.
        View root = inflater.inflate(R.layout.layout_setting_list2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingListBinding2 result = bind(root);
        MethodTrace.end(29589);
        return result;
    }

    /**
     * 根据视图层级绑定子视图。
     */
    public static SettingListBinding2 bind(View view) {
        MethodTrace.begin(29608);
        // viewId tracks the lookup in progress; if itemOne and itemTwo are found but itemThree is
        // not, the message names setting_list_item_three.
        int viewId = R.id.setting_list_item_one;
        SettingItemView itemOne = ViewBindings.findChildViewById(view, viewId);
        if (itemOne != null) {
            viewId = R.id.setting_list_item_two;
            SettingItemView itemTwo = ViewBindings.findChildViewById(view, viewId);
            if (itemTwo != null) {
                viewId = R.id.setting_list_item_three;
                SettingItemView itemThree = ViewBindings.findChildViewById(view, viewId);
                if (itemThree != null) {
                    viewId = R.id.setting_list_item_four;
                    SettingItemView itemFour = ViewBindings.findChildViewById(view, viewId);
                    if (itemFour != null) {
                        // The root must itself be a LinearLayout for this cast to succeed.
                        SettingListBinding2 result = new SettingListBinding2((LinearLayout) view, itemOne, itemTwo,
                                itemThree, itemFour);
                        MethodTrace.end(29608);
                        return result;
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(viewId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Ending the trace before the throw keeps begin and end paired on the failure path.
        MethodTrace.end(29608);
        throw exception;
    }
}
