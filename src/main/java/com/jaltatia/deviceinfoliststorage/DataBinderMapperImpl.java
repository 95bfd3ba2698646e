/*
 * Declares a data-binding mapper with no layouts of its own. Its layout table starts empty, so
 * neither getDataBinder overload builds a binding and the tag and id lookups give back 0 or null.
 * What it really supplies is the list of dependency mappers that collectDependencies returns.
 */
package com.jaltatia.deviceinfoliststorage;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Holds the layouts this mapper can bind, each with a positive value. It is created empty, and
   * nothing here adds to it.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key that is absent. With the empty table this test fails
    // for every layoutId, so the method skips the tag check and returns null.
    if(layoutIds.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returning early on a null or empty array keeps views[0] from being read out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    if(layoutIds.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // No tags are registered, so every tag maps to layout id 0.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 15 matches the fifteen mappers added below. Each call builds a new list and
    // new mapper instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(15);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.example.tpdeviceaddexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.applibs.DataBinderMapperImpl());
    result.add(new com.jaltatia.devicelistmanagerexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdepositexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdevicesettingexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdevinfoexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpfilelistplaybackexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.tplibcomm.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpmsgexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpnetworkutil.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpplayexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.tprobotexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpserviceexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpshareexportmodule.DataBinderMapperImpl());
    return result;
  }
}
