package com.jaltatia.slpservicejni.RouterApi;

import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.LongValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.SlpDeviceWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.StringValueWrapperEntity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Binds RouterComm's native methods to the stand-in library (stubs: RouterCommJNI) on the JVM,
 * where libRouterCommJNI can't be loaded. Tests use it with
 * {@code @Config(shadows = ShadowRouterComm.class, instrumentedPackages = "com.jaltatia.slpservicejni")}.
 */
@Implements(RouterComm.class)
public class ShadowRouterComm {
    @Implementation protected void appSLPSetRouterIPNative(String ip) { RouterCommJNI.appSLPSetRouterIPNative(ip); }
    @Implementation protected String appSLPGetRouterIPNative() { return RouterCommJNI.appSLPGetRouterIPNative(); }
    @Implementation protected SlpDeviceWrapperEntity appSLPDiscoverDeviceNative(int timeout) { return RouterCommJNI.appSLPDiscoverDeviceNative(timeout); }
    @Implementation protected IntValueWrapperEntity appSLPGetIntValueNative(String m, String s, String p) { return RouterCommJNI.appSLPGetIntValueNative(m, s, p); }
    @Implementation protected StringValueWrapperEntity appSLPGetStringValueNative(String m, String s, String p) { return RouterCommJNI.appSLPGetStringValueNative(m, s, p); }
    @Implementation protected LongValueWrapperEntity appSLPGetLongValueNative(String m, String s, String p) { return RouterCommJNI.appSLPGetLongValueNative(m, s, p); }
    @Implementation protected int appSLPNumInstanceForPropertyInGetNative(String m, String s, String p, int i) { return RouterCommJNI.appSLPNumInstanceForPropertyInGetNative(m, s, p, i); }
    @Implementation protected IntValueWrapperEntity appSLPGetIntValueAtNative(String m, String s, String p, int i, int n) { return RouterCommJNI.appSLPGetIntValueAtNative(m, s, p, i, n); }
    @Implementation protected StringValueWrapperEntity appSLPGetStringValueAtNative(String m, String s, String p, int i, int n) { return RouterCommJNI.appSLPGetStringValueAtNative(m, s, p, i, n); }
    @Implementation protected SlpPropertyWrapperEntity appSLPGetPropertyNative(String m, String s, String p) { return RouterCommJNI.appSLPGetPropertyNative(m, s, p); }
    @Implementation protected int appSLPSetIntValueNative(String m, String s, String p, int v) { return RouterCommJNI.appSLPSetIntValueNative(m, s, p, v); }
    @Implementation protected int appSLPSetStringValueNative(String m, String s, String p, String v) { return RouterCommJNI.appSLPSetStringValueNative(m, s, p, v); }
    @Implementation protected int appSLPSetIntValueAtNative(String m, String s, String p, int i, int n, int v) { return RouterCommJNI.appSLPSetIntValueAtNative(m, s, p, i, n, v); }
    @Implementation protected int appSLPSetStringValueAtNative(String m, String s, String p, int i, int n, String v) { return RouterCommJNI.appSLPSetStringValueAtNative(m, s, p, i, n, v); }
    @Implementation protected int appCallSLPMethodNative(String method, int v) { return RouterCommJNI.appCallSLPMethodNative(method, v); }
    @Implementation protected StringValueWrapperEntity appGetMessageFromErrorCodeNative(int code) { return RouterCommJNI.appGetMessageFromErrorCodeNative(code); }
    @Implementation protected int appCloudSetStringValueNative(String m, String p, String v) { return RouterCommJNI.appCloudSetStringValueNative(m, p, v); }
    @Implementation protected int appCloudSetIntValueNative(String m, String p, int v) { return RouterCommJNI.appCloudSetIntValueNative(m, p, v); }
    @Implementation protected int appCloudCallMethodNative(String method, int v) { return RouterCommJNI.appCloudCallMethodNative(method, v); }
    @Implementation protected IntValueWrapperEntity appCloudGetIntValueNative(String m, String p) { return RouterCommJNI.appCloudGetIntValueNative(m, p); }
    @Implementation protected String appCloudGetTokenNative() { return RouterCommJNI.appCloudGetTokenNative(); }
    @Implementation protected int appCloudNumInstanceForPropertyInGetNative(String m, String p) { return RouterCommJNI.appCloudNumInstanceForPropertyInGetNative(m, p); }
    @Implementation protected StringValueWrapperEntity appCloudGetStringValueAtNative(String m, String p, int i) { return RouterCommJNI.appCloudGetStringValueAtNative(m, p, i); }
    @Implementation protected IntValueWrapperEntity appCloudGetIntValueAtNative(String m, String p, int i) { return RouterCommJNI.appCloudGetIntValueAtNative(m, p, i); }
    @Implementation protected StringValueWrapperEntity appCloudGetStringValueNative(String m, String p) { return RouterCommJNI.appCloudGetStringValueNative(m, p); }
}
