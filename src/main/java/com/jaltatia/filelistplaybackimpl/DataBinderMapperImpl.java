/*
 * Declares a data-binding mapper for a module that has no bound layouts. Its empty layout table
 * makes both getDataBinder overloads return null, and the tag and id conversions return 0 or null.
 * collectDependencies returns twenty-one mappers. That list is the only part with any content.
 */
package com.jaltatia.filelistplaybackimpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Starts with no entries, and nothing in this class adds one.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For an unknown key get returns 0, so the test fails and null is returned without reading the
    // view's tag.
    if(layoutIds.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array yields null before views[0] could be read.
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
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 21 covers the twenty-one add calls exactly. The list is rebuilt on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(21);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.jaltatia.applibs.DataBinderMapperImpl());
    result.add(new com.jaltatia.datepickerlibrary.DataBinderMapperImpl());
    // The deviceinfoliststorage mapper lists applibs among its own dependencies, and applibs is
    // also named directly above, so that module is reachable twice.
    result.add(new com.jaltatia.deviceinfoliststorage.DataBinderMapperImpl());
    result.add(new com.jaltatia.devicelistmanagerexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.media.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpaccountexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpalbumexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdatastatistics.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdevicesettingexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdevinfoexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdownloader.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpfilelistplaybackexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpimageloader.DataBinderMapperImpl());
    result.add(new com.jaltatia.tplibcomm.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpmsgexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpnetworkutil.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpplayexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpserviceexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpshareexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpurlmanager.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    // No tags are registered, so every tag resolves to 0.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
