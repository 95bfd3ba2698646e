/*
 * Top-level mapper for a module that owns no binding layouts. It lists fifteen dependency mappers,
 * the base adapters and fourteen module mappers, including media, account export and album export
 * from this document. Those mappers bring in further ones, so a module mapper such as
 * tpnetworkutil is named on several paths, though this list itself has no duplicates. Lookups here
 * return null, 0 or null, since the static table is empty.
 */
package com.jaltatia.tpalbumimplmodule;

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
    // Capacity 15 matches the fifteen adds; keep the two in step when the list changes.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(15);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.jaltatia.applibs.DataBinderMapperImpl());
    result.add(new com.jaltatia.deviceinfoliststorage.DataBinderMapperImpl());
    result.add(new com.jaltatia.media.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpaccountexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpalbumexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdatastatistics.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdevinfoexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdownloader.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpfilelistplaybackexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpimageloader.DataBinderMapperImpl());
    result.add(new com.jaltatia.tplibcomm.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpnetworkutil.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpserviceexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpumengshare.DataBinderMapperImpl());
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
    if (views == null || views.length == 0) {
      return null;
    }
    // Only a positive id from the lookup would require a tagged first view; with nothing stored,
    // get returns 0 and the method goes straight to null.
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
