/*
 * Maps this module's four data-binding layouts to their binding classes so the data-binding
 * runtime can build bindings for inflated views. The static table turns a resource layout id into
 * a local index from 1 to 4. getDataBinder uses that index to check the root view's tag against
 * the expected "layout/<name>_0" string and then constructs the matching binding. getLayoutId goes
 * the other way, from tag string to resource id, and convertBrIdToString turns binding variable
 * ids into names. collectDependencies returns the mappers of two other modules for the runtime to
 * use alongside this one.
 */
package com.jaltatia.tpmineimplmodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tracelog.MethodTrace;

import res.LayoutIds;

import app.binding4.RecyclerPanelBindingImpl;
import app.binding4.SettingsDetailBinding;
import app.binding4.TitleEditBinding;
import app.binding4.ViewModelBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Resource layout id to local index 1–4; SparseIntArray.get returns 0 for a missing key, so 0
     * means the layout is not one of this module's.
     */
    public static final SparseIntArray layoutIds;

    static {
        MethodTrace.enter(5637);
        // Initial capacity 4 matches the four entries put below; adding a layout means adding it
        // here, in the switch and in InnerLayoutIdLookup.
        SparseIntArray arr = new SparseIntArray(4);
        arr.put(LayoutIds.activity_mine_tool_register_account, 1);
        arr.put(LayoutIds.activity_tool_list, 2);
        arr.put(LayoutIds.fragment_mine_tool_flow_remind, 3);
        arr.put(LayoutIds.fragment_mine_tool_unbind_device, 4);
        layoutIds = arr;
        MethodTrace.exit(5637);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        MethodTrace.enter(5630);
        // Two dependency mappers are returned, the base adapters' and the common library's, each a
        // fresh instance per call.
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.jaltatia.tplibcomm.DataBinderMapperImpl());
        MethodTrace.exit(5630);
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View rootView, int layoutId) {
        MethodTrace.enter(5606);
        // A layout id missing from the table gives 0, so the switch is skipped and the method
        // returns null, leaving the layout to another mapper.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Tag checks apply only to known layouts; an untagged root view throws before any
            // binding is built.
            Object viewTag = rootView.getTag();
            if (viewTag == null) {
                RuntimeException exception = new RuntimeException("view must have a tag");
                MethodTrace.exit(5606);
                throw exception;
            }
            switch (localizedLayoutId) {
                case 1:
                    // equals is called on the literal, so a tag that is not the expected String
                    // fails the check and the IllegalArgumentException message carries the
                    // received tag.
                    if ("layout/activity_mine_tool_register_account_0".equals(viewTag)) {
                        TitleEditBinding binding = new TitleEditBinding(bindingComponent, rootView);
                        MethodTrace.exit(5606);
                        return binding;
                    }
                    IllegalArgumentException exception = new IllegalArgumentException("The tag for activity_mine_tool_register_account is invalid. Received: " + viewTag);
                    MethodTrace.exit(5606);
                    throw exception;
                case 2:
                    if ("layout/activity_tool_list_0".equals(viewTag)) {
                        SettingsDetailBinding binding2 = new SettingsDetailBinding(bindingComponent, rootView);
                        MethodTrace.exit(5606);
                        return binding2;
                    }
                    IllegalArgumentException exception2 = new IllegalArgumentException("The tag for activity_tool_list is invalid. Received: " + viewTag);
                    MethodTrace.exit(5606);
                    throw exception2;
                case 3:
                    if ("layout/fragment_mine_tool_flow_remind_0".equals(viewTag)) {
                        ViewModelBindingImpl binding3 = new ViewModelBindingImpl(bindingComponent, rootView);
                        MethodTrace.exit(5606);
                        return binding3;
                    }
                    IllegalArgumentException exception3 = new IllegalArgumentException("The tag for fragment_mine_tool_flow_remind is invalid. Received: " + viewTag);
                    MethodTrace.exit(5606);
                    throw exception3;
                case 4:
                    if ("layout/fragment_mine_tool_unbind_device_0".equals(viewTag)) {
                        RecyclerPanelBindingImpl binding4 = new RecyclerPanelBindingImpl(bindingComponent, rootView);
                        MethodTrace.exit(5606);
                        return binding4;
                    }
                    IllegalArgumentException exception4 = new IllegalArgumentException("The tag for fragment_mine_tool_unbind_device is invalid. Received: " + viewTag);
                    MethodTrace.exit(5606);
                    throw exception4;
            }
        }
        MethodTrace.exit(5606);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] rootViews, int layoutId) {
        MethodTrace.enter(5618);
        // No root views gives null; for a known layout only the first root's tag is checked, and
        // every path that does not throw still returns null.
        if (rootViews == null || rootViews.length == 0) {
            MethodTrace.exit(5618);
            return null;
        }
        if (layoutIds.get(layoutId) > 0 && rootViews[0].getTag() == null) {
            RuntimeException exception = new RuntimeException("view must have a tag");
            MethodTrace.exit(5618);
            throw exception;
        }
        MethodTrace.exit(5618);
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Both a null tag and an unknown tag yield 0, the same "not found" result.
        if (tag == null) {
            return 0;
        }
        // Unboxing is guarded: a missing key returns null from the map and is turned into 0
        // instead of being unboxed.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id other than the two entries, 0 and 2.
        return InnerBrLookup.sKeys.get(localId);
    }

    /** The binding variable names of this module's layouts by id (app.res2.Flags). */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(2, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Reverse of layoutIds, keyed by the same tag strings getDataBinder compares against, so
         * the two tables must list the same four layouts.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(4);

        static {
            sKeys.put("layout/activity_mine_tool_register_account_0", LayoutIds.activity_mine_tool_register_account);
            sKeys.put("layout/activity_tool_list_0", LayoutIds.activity_tool_list);
            sKeys.put("layout/fragment_mine_tool_flow_remind_0", LayoutIds.fragment_mine_tool_flow_remind);
            sKeys.put("layout/fragment_mine_tool_unbind_device_0", LayoutIds.fragment_mine_tool_unbind_device);
        }
    }
}
