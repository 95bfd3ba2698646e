package androidx.databinding;

/**
 * The app's merged data-binding mapper that the data-binding compiler writes: the library adapters'
 * mapper, and each module's mapper by name, loaded when a layout is not found in those already
 * loaded.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper("com.example.tpdeviceaddexportmodule.DataBinderMapperImpl");
        addMapper("com.example.tpdeviceaddimplmodule.DataBinderMapperImpl");
        addMapper("com.jaltatia.applibs.DataBinderMapperImpl");
        addMapper("com.jaltatia.datepickerlibrary.DataBinderMapperImpl");
        addMapper("com.jaltatia.deviceinfoliststorage.DataBinderMapperImpl");
        addMapper("com.jaltatia.devicelistmanagerexport.DataBinderMapperImpl");
        addMapper("com.jaltatia.devmanager.DataBinderMapperImpl");
        addMapper("com.jaltatia.filelistplaybackimpl.DataBinderMapperImpl");
        addMapper("com.jaltatia.foundation.DataBinderMapperImpl");
        addMapper("com.jaltatia.media.DataBinderMapperImpl");
        addMapper("com.jaltatia.tpaccountexportmodule.DataBinderMapperImpl");
        addMapper("com.jaltatia.tpaccountimplmodule.DataBinderMapperImpl");
        addMapper("com.jaltatia.tpalbumexportmodule.DataBinderMapperImpl");
        addMapper("com.jaltatia.tpalbumimplmodule.DataBinderMapperImpl");
        addMapper("com.jaltatia.tpcrashreport.DataBinderMapperImpl");
        addMapper("com.jaltatia.tpdatastatistics.DataBinderMapperImpl");
        addMapper("com.jaltatia.tpdevicesettingimplmodule.DataBinderMapperImpl");
        addMapper("com.jaltatia.tplibcomm.DataBinderMapperImpl");
        addMapper("com.jaltatia.tpmineimplmodule.DataBinderMapperImpl");
        addMapper("com.jaltatia.tpserviceimplmodule.DataBinderMapperImpl");
    }
}
