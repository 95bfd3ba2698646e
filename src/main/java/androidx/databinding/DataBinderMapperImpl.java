package androidx.databinding;

/**
 * The app's merged data-binding mapper that the data-binding compiler writes: the library adapters'
 * mapper, and each module's mapper by its package (MergedDataBinderMapper loads
 * "<package>.DataBinderMapperImpl", with the mappers it depends on, when a layout is not found in
 * those already loaded; a module whose mapper is not built is skipped).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper("com.example.tpdeviceaddexportmodule");
        addMapper("com.example.tpdeviceaddimplmodule");
        addMapper("com.jaltatia.applibs");
        addMapper("com.jaltatia.datepickerlibrary");
        addMapper("com.jaltatia.deviceinfoliststorage");
        addMapper("com.jaltatia.devicelistmanagerexport");
        addMapper("com.jaltatia.devmanager");
        addMapper("com.jaltatia.filelistplaybackimpl");
        addMapper("com.jaltatia.foundation");
        addMapper("com.jaltatia.ipc.scancode");
        addMapper("com.jaltatia.media");
        addMapper("com.jaltatia.tpaccountexportmodule");
        addMapper("com.jaltatia.tpaccountimplmodule");
        addMapper("com.jaltatia.tpalbumexportmodule");
        addMapper("com.jaltatia.tpalbumimplmodule");
        addMapper("com.jaltatia.tpcrashreport");
        addMapper("com.jaltatia.tpdatastatistics");
        addMapper("com.jaltatia.tpdevicesettingimplmodule");
        addMapper("com.jaltatia.tpdiscover");
        addMapper("com.jaltatia.tplibcomm");
        addMapper("com.jaltatia.tpmineimplmodule");
        addMapper("com.jaltatia.tpnetworkutil");
        addMapper("com.jaltatia.tpserviceimplmodule");
    }
}
