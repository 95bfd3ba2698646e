/*
 * Declares a data-binding mapper that registers no layouts and builds no bindings. Its
 * getDataBinder overloads and lookups all fall through to null or 0. collectDependencies supplies
 * the real content: twenty-three mappers from other modules. Some of these list further mappers of
 * their own, so one module can be reachable by more than one path.
 */
package com.jaltatia.devmanager;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, and filled nowhere here. Its get therefore gives 0 for every layout id.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // 0 is not greater than 0, so with the empty table the tag check is skipped and the method
    // returns null.
    if(layoutIds.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The empty or null case is handled first so that views[0] below is only read when an element
    // exists.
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
    // Capacity 23 matches the twenty-three add calls, and the list and mappers are rebuilt on each
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(23);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.example.tpdeviceaddexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.datepickerlibrary.DataBinderMapperImpl());
    // These two mappers carry dependency lists of their own. For example, devicelistmanagerexport
    // lists tplibcomm and tpnetworkutil, which this list also names directly, so the same module
    // shows up both here and one level down.
    result.add(new com.jaltatia.deviceinfoliststorage.DataBinderMapperImpl());
    result.add(new com.jaltatia.devicelistmanagerexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.media.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpaccountexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpalbumexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdatastatistics.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdepositexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdevicesettingexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdevinfoexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpdownloader.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpfilelistplaybackexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpimageloader.DataBinderMapperImpl());
    result.add(new com.jaltatia.tplibcomm.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpmsgexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpnetworkutil.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpplayexport.DataBinderMapperImpl());
    result.add(new com.jaltatia.tppluginmanager.DataBinderMapperImpl());
    result.add(new com.jaltatia.tprobotexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpserviceexportmodule.DataBinderMapperImpl());
    result.add(new com.jaltatia.tpshareexportmodule.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    // No layout is registered under any tag, so the answer is always 0.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding ids are known here, so every id converts to null.
    return null;
  }
}
