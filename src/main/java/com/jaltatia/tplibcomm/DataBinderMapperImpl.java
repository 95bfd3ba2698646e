/*
 * Data-binding mapper for this module that registers no layouts of its own. Its layout table is
 * empty, so both getDataBinder overloads return null and tag lookups return 0. Binding is then
 * left to the mapper that collectDependencies returns, the base-adapters mapper from the androidx
 * data-binding library.
 */
package com.jaltatia.tplibcomm;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import tracelog.MethodTrace;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout id to an index above zero; it is created with capacity 0 and never filled
     * here, so get returns the default 0 for every id.
     */
    public static final SparseIntArray layoutIds;

    static {
        MethodTrace.enter(41775);
        layoutIds = new SparseIntArray(0);
        MethodTrace.exit(41775);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        MethodTrace.enter(41774);
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        MethodTrace.exit(41774);
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        MethodTrace.enter(41743);
        // Only a registered layout, meaning an index above zero, demands a tag; with the empty
        // table this test is never true, so null is returned.
        if (layoutIds.get(layoutId) > 0) {
            if (view.getTag() == null) {
                RuntimeException runtimeException = new RuntimeException("view must have a tag");
                MethodTrace.exit(41743);
                throw runtimeException;
            }
        }
        MethodTrace.exit(41743);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        MethodTrace.enter(41756);
        // A null or empty array returns null before view[0] is read.
        if (view == null || view.length == 0) {
            MethodTrace.exit(41756);
            return null;
        }
        if (layoutIds.get(layoutId) > 0) {
            if (view[0].getTag() == null) {
                RuntimeException runtimeException = new RuntimeException("view must have a tag");
                MethodTrace.exit(41756);
                throw runtimeException;
            }
        }
        MethodTrace.exit(41756);
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // No tags are registered, so every tag maps to 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
