/*
 * Supplies no binding layouts itself but lists nine dependency mappers, the base adapters plus
 * eight module mappers. Several of these, such as scancode and account export, appear in this
 * document with dependency lists of their own that add further mappers. The empty lookup makes
 * every getDataBinder call return null, getLayoutId return 0 and convertBrIdToString return null.
 */
package com.jaltatia.tpaccountimplmodule;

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
    // Capacity 9 equals the nine entries added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.jaltatia.ipc.scancode.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpaccountexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdatastatistics.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdevicesettingexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tplibcomm.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpnetworkutil.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpshareexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpumengshare.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An unknown id gives 0 from SparseIntArray.get, and with no keys stored every id is unknown,
    // so this table never leads to the tag check or the exception.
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
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
