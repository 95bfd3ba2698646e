/*
 * Data-binding mapper for a module with no binding layouts of its own. Its part in the lookup is
 * naming four dependency mappers, the base-adapters one and three module mappers, so the runtime
 * can search their layouts. Because the lookup table is empty, each getDataBinder call returns
 * null, getLayoutId returns 0 for any tag, and convertBrIdToString returns null.
 */
package com.jaltatia.media;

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
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.jaltatia.applibs.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdatastatistics.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpnetworkutil.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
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
    // A null or empty array yields null before views[0] is read, so the index below cannot go out
    // of bounds.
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
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
