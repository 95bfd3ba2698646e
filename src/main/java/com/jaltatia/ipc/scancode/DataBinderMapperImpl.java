/*
 * Maps layout ids to data-binding classes for a module that has none of its own. The lookup table
 * starts empty and nothing here fills it, so both getDataBinder overloads return null and
 * getLayoutId answers 0. Its one working member is collectDependencies, which hands the
 * data-binding runtime the base-adapters mapper so that mapper's layouts are searched as well.
 */
package com.jaltatia.ipc.scancode;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray layoutIdLookup = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get yields 0 for an absent key, and the table holds no keys, so this test
    // fails for every id and the tag check is skipped.
    if (layoutIdLookup.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    if (layoutIdLookup.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // No layout of this module is a data-binding layout, so no tag has an id here.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The module declares no BR fields.
    return null;
  }
}
