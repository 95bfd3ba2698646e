/*
 * Bridges the app to a native router library and builds feature checks and input checks on top of
 * it. Each xxxNative method is either a JNI method bound to this class or a Java body that
 * forwards to a static method of RouterCommJNI. The cloud* and slp* wrappers log a tag and forward
 * to those methods. isFeatureSupported, getUsernameType and getLinkTypeNames read the router's
 * "function" description, in section ConfigSchema.specName, through AppContext.getRouterComm() to
 * answer capability questions. checkValue and checkParameter test user input against the type, min
 * and max that slpGetProperty describes, and leave a reason in checkMessage that getErrorMessage
 * reads, so the message must be read after a check and before the next one.
 */
package com.jaltatia.slpservicejni.RouterApi;

import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.LongValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.SlpDeviceWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyEntity;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.StringValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.ValidInfoWrapperEntity;

import app.core.AppContext;
import app.core.config.schema.ConfigSchema;

import java.util.ArrayList;

public class RouterComm
{
    static
    {
        // Runs once, when the class loads. The library is the stand-in RouterCommJNI (stubs):
        // the natives it does the work of call it; the others stay unbound.
        RouterCommJNI.loadLibrary("RouterCommJNI");
    }

    /**
     * Prints one line to standard output and does no other setup; finalize prints the matching
     * line when the instance is collected.
     */
    public RouterComm() {
        System.out.println("new RouterComm");
    }

    /**
     * A method declared native is resolved by its JNI name in the library loaded by the static
     * block, and that lookup happens at the first call. If no matching symbol exists, the call
     * throws UnsatisfiedLinkError at that point rather than when the class loads.
     */
    public native StringValueWrapperEntity appCallPassThroughNative(String module, int index, int value);

    /**
     * Methods of this form have a Java body instead of a native binding: they pass their arguments
     * unchanged to the static method of the same name on RouterCommJNI and return its result as
     * is.
     */
    public int appCallSLPMethodNative(String method, int value) { return RouterCommJNI.appCallSLPMethodNative(method, value); }

    public int appCloudCallMethodNative(String method, int value) { return RouterCommJNI.appCloudCallMethodNative(method, value); }

    public native int appCloudCheckEmailAddressNative(String email);

    public native int appCloudCloseNative();

    public native int appCloudGetConnectionTypeNative();

    public native String appCloudGetDeviceIDNative();

    public IntValueWrapperEntity appCloudGetIntValueAtNative(String module, String property, int index) { return RouterCommJNI.appCloudGetIntValueAtNative(module, property, index); }

    public IntValueWrapperEntity appCloudGetIntValueNative(String module, String property) { return RouterCommJNI.appCloudGetIntValueNative(module, property); }

    public native String appCloudGetLastErrorNative();

    public native LongValueWrapperEntity appCloudGetLongValueAtNative(String module, String property, int index);

    public native int appCloudGetPropertyMaxNative(String module, String property);

    public StringValueWrapperEntity appCloudGetStringValueAtNative(String module, String property, int index) { return RouterCommJNI.appCloudGetStringValueAtNative(module, property, index); }

    public StringValueWrapperEntity appCloudGetStringValueNative(String module, String property) { return RouterCommJNI.appCloudGetStringValueNative(module, property); }

    public String appCloudGetTokenNative() { return RouterCommJNI.appCloudGetTokenNative(); }

    public native int appCloudInitNative(String string,String string1,String string2);

    public native LongValueWrapperEntity appCloudLongValueNative(String module, String property);

    public int appCloudNumInstanceForPropertyInGetNative(String module, String property) { return RouterCommJNI.appCloudNumInstanceForPropertyInGetNative(module, property); }

    public native void appCloudSetConnectionTypeNative(int type);

    public native void appCloudSetDeviceIDNative(String deviceId);

    public native int appCloudSetIntValueAtNative(String module, String property, int index, int value);

    public int appCloudSetIntValueNative(String module, String property, int value) { return RouterCommJNI.appCloudSetIntValueNative(module, property, value); }

    public native int appCloudSetLongValueAtNative(String module, String property, int index, long value);

    public native int appCloudSetLongValueNative(String module, String property, long value);

    public native void appCloudSetMethodNotificationNative();

    public native int appCloudSetStringValueAtNative(String module, String property, int index, String value);

    public int appCloudSetStringValueNative(String module, String property, String value) { return RouterCommJNI.appCloudSetStringValueNative(module, property, value); }

    public String appGetLastErrorMessageNative() { return RouterCommJNI.appGetLastErrorMessageNative(); }

    public StringValueWrapperEntity appGetMessageFromErrorCodeNative(int code) { return RouterCommJNI.appGetMessageFromErrorCodeNative(code); }

    public native String appGetTokenNative();

    public native int appSLPAddInstanceNative(String name,int level);

    public native int appSLPCallMethodNative(String module, int index);

    public native int appSLPCheckEmailAddressNative(String email);

    public native int appSLPCheckIfBroadcastOrSubnetIPNative(int i1,int i2);

    public native int appSLPCheckIfInSameSubnetNative(int i1,int i2,int i3,int i4);

    public native int appSLPCloseNative();

    public native IntValueWrapperEntity appSLPConvertStringToIntNative(String string);

    public native String appSLPConvertToIPAddressStringNative(int i);

    public native String appSLPConvertToMACAddressStringNative(long mac);

    public SlpDeviceWrapperEntity appSLPDiscoverDeviceNative(int i) { return RouterCommJNI.appSLPDiscoverDeviceNative(i); }

    public native int appSLPFindFirstAvailIndexNative(String module, String property, int level);

    public native int appSLPGetCurInstanceNative();

    public native StringValueWrapperEntity appSLPGetInstanceIPNative(int i);

    public native int appSLPGetInstanceIndexNative(String module, String property, int index, int level);

    public IntValueWrapperEntity appSLPGetIntValueAtNative(String module, String property, String level, int index, int position) { return RouterCommJNI.appSLPGetIntValueAtNative(module, property, level, index, position); }

    public IntValueWrapperEntity appSLPGetIntValueNative(String module, String property, String value) { return RouterCommJNI.appSLPGetIntValueNative(module, property, value); }

    public native String appSLPGetLastErrorNative();

    public LongValueWrapperEntity appSLPGetLongValueAtNative(String module, String property, String level, int index, int value) { return RouterCommJNI.appSLPGetLongValueAtNative(module, property, level, index, value); }

    public LongValueWrapperEntity appSLPGetLongValueNative(String module, String property, String level) { return RouterCommJNI.appSLPGetLongValueNative(module, property, level); }

    public native IntValueWrapperEntity appSLPGetMessageFromErrorCodeNative(int code);

    public SlpPropertyWrapperEntity appSLPGetPropertyNative(String module, String property, String level) { return RouterCommJNI.appSLPGetPropertyNative(module, property, level); }

    public String appSLPGetRouterIPNative() { return RouterCommJNI.appSLPGetRouterIPNative(); }

    public StringValueWrapperEntity appSLPGetStringValueAtNative(String module, String property, String level, int index, int value) { return RouterCommJNI.appSLPGetStringValueAtNative(module, property, level, index, value); }

    public StringValueWrapperEntity appSLPGetStringValueNative(String module, String property, String level) { return RouterCommJNI.appSLPGetStringValueNative(module, property, level); }

    public native String appSLPGetTokenNative();

    public native ValidInfoWrapperEntity appSLPGetValidInfoNative(String module, String property, int index);

    public native int appSLPGetValueDisplayNameIndexNative(String string1,String string2,String string3,String value);

    public native int appSLPHasEptManageNative();

    public native int appSLPInitNative(String string);

    public int appSLPNumInstanceForPropertyInGetNative(String module, String property, String level, int index) { return RouterCommJNI.appSLPNumInstanceForPropertyInGetNative(module, property, level, index); }

    public native int appSLPNumInstanceForPropertyInSetNative(String string1,String string2,String string3,int index);

    public native int appSLPRemoveInstanceNative(int i);

    public native int appSLPSetCurInstanceNative(int i);

    public native int appSLPSetInstanceIPNative(int i,String string);

    public int appSLPSetIntValueAtNative(String module, String property, String level, int index, int value0, int value) { return RouterCommJNI.appSLPSetIntValueAtNative(module, property, level, index, value0, value); }

    public int appSLPSetIntValueNative(String module, String property, String level, int index) { return RouterCommJNI.appSLPSetIntValueNative(module, property, level, index); }

    public native int appSLPSetLongValueAtNative(String module, String property, String level, int value0, int index, long value);

    public native int appSLPSetLongValueNative(String module, String property, String level, long value);

    public void appSLPSetRouterIPNative(String ip) { RouterCommJNI.appSLPSetRouterIPNative(ip); }

    public int appSLPSetStringValueAtNative(String module, String property, String level, int index, int value0, String value) { return RouterCommJNI.appSLPSetStringValueAtNative(module, property, level, index, value0, value); }

    public int appSLPSetStringValueNative(String module, String property, String level, String value) { return RouterCommJNI.appSLPSetStringValueNative(module, property, level, value); }

    public native void appSLPSetTokenNative(String token);

    public native IntValueWrapperEntity appSLPValidateIPAddressNative(String ipAddress);

    public native LongValueWrapperEntity appSLPValidateMACAddressNative(String macAddress);

    public native  void appSetTokenNative(String token);

    /**
     * Every public wrapper from here down logs a fixed tag through LogUtil.d, then forwards its
     * arguments in the order received to the matching xxxNative method. The tag names the native
     * call, not the wrapper, so logs show names such as appCallSLPMethod.
     */
    public int callSlpMethod( String method, int value ) {
        LogUtil.d( "appCallSLPMethod" );
        return appCallSLPMethodNative(method,value);
    }

    /**
     * Only a method name containing "getNewestAppVersionWithPlatform" or "login" as a substring is
     * gated on AppUtil.canResolveDns(); any other name goes straight to the native call. For
     * example, "user_login" with DNS failing returns -1 without calling native, while "reboot" is
     * forwarded either way. A null method throws NullPointerException at indexOf.
     */
    public int cloudCallMethod( String method, int value ) {
        if ((method.indexOf( "getNewestAppVersionWithPlatform" ) < 0 && method.indexOf( "login" ) < 0) || AppUtil.canResolveDns()) {
            LogUtil.d( "appCloudCallMethod" );
            return appCloudCallMethodNative(method,value);
        }
        // The -1 here comes from Java alone, so appGetLastErrorMessageNative holds nothing about
        // this refusal.
        LogUtil.d( "Dns Resolve error!" );
        return -1;
    }

    public void cloudSetConnectionType( int type ) {
        LogUtil.d( "appCloudSetConnectionType" );
        appCloudSetConnectionTypeNative(type);
    }

    public int cloudSetIntValue( String module, String property, int value ) {
        LogUtil.d( "appCloudSetIntValue" );
        return appCloudSetIntValueNative(module, property, value);
    }

    public int cloudSetStringValue( String module, String property, String value ) {
        LogUtil.d( "appCloudSetStringValue" );
        return appCloudSetStringValueNative(module, property, value);
    }

    public int cloudSetStringValueAt( String module, String property, int index, String value ) {
        LogUtil.d( "appCloudSetStringValueAt" );
        return appCloudSetStringValueAtNative(module,property,index,value);
    }

    public IntValueWrapperEntity cloudGetIntValue( String module, String property ) {
        LogUtil.d( "appCloudGetIntValue" );
        return appCloudGetIntValueNative(module, property);
    }

    public IntValueWrapperEntity cloudGetIntValueAt( String module, String property, int index ) {
        LogUtil.d( "appCloudGetIntValueAt" );
        return appCloudGetIntValueAtNative(module,property,index);
    }

    public StringValueWrapperEntity cloudGetStringValue( String module, String property ) {
        LogUtil.d( "appCloudGetStringValue" );
        return appCloudGetStringValueNative(module, property);
    }

    public StringValueWrapperEntity cloudGetStringValueAt( String module, String property, int index ) {
        LogUtil.d( "appCloudGetStringValueAt" );
        return appCloudGetStringValueAtNative(module,property,index);
    }

    public int cloudNumInstanceForPropertyInGet( String module, String property ) {
        LogUtil.d( "appCloudNumInstanceForPropertyInGet" );
        return appCloudNumInstanceForPropertyInGetNative(module, property);
    }

    public LongValueWrapperEntity cloudGetLongValueAt( String module, String property, int index ) {
        LogUtil.d( "appCloudGetLongValueAt" );
        return appCloudGetLongValueAtNative(module,property,index);
    }

    /**
     * Forwards the three strings unchanged to appCloudInitNative and returns its int result
     * without interpreting it.
     */
    public int cloudInit( String string, String string2, String string3 ) {
        LogUtil.d( "appCloudInit" );
        return appCloudInitNative(string,string2,string3);
    }

    public String cloudGetToken() {
        LogUtil.d( "appCloudGetToken" );
        return appCloudGetTokenNative();
    }

    /**
     * Writes through appSetTokenNative, which is a separate native entry from appSLPSetTokenNative
     * and from the cloud token getter, so a token set here is read back through getToken.
     */
    public void setToken( String token ) {
        LogUtil.d( "appSetToken" );
        appSetTokenNative(token);
    }

    public String getToken() {
        LogUtil.d( "appGetToken" );
        return appGetTokenNative();
    }

    public String slpGetRouterIP() {
        LogUtil.d( "appSLPGetRouterIP" );
        return appSLPGetRouterIPNative();
    }

    public  void slpSetRouterIp( String ip ) {
        LogUtil.d( "appSLPSetRouterIP" );
        appSLPSetRouterIPNative( ip );
    }

    /**
     * Callers in this class pass the module first, then the section (ConfigSchema.specName or a
     * literal such as "module_spec"), then the property name. All three are forwarded in that same
     * order.
     */
    public StringValueWrapperEntity slpGetStringValue( String module, String level, String property ) {
        LogUtil.d( "appSLPGetStringValue" );
        return appSLPGetStringValueNative(module, level, property);
    }

    public int slpSetStringValue( String module, String level, String property, String value ) {
        LogUtil.d( "appSLPSetStringValue" );
        return appSLPSetStringValueNative(module, level, property, value);
    }

    /**
     * index and position are both forwarded. The feature checks always pass 0 as index and the
     * list position as position.
     */
    public int slpSetStringValueAt( String module, String level, String property, int index, int position, String value ) {
        LogUtil.d( "appSLPSetStringValueAt" );
        return appSLPSetStringValueAtNative(module,level,property, index, position, value);
    }

    public StringValueWrapperEntity slpGetStringValueAt( String module, String level, String property, int index, int position ) {
        LogUtil.d( "appSLPGetStringValueAt" );
        return appSLPGetStringValueAtNative(module,level,property, index, position);
    }

    public IntValueWrapperEntity slpGetIntValue( String module, String level, String property ) {
        LogUtil.d( "appSLPGetIntValue" );
        return appSLPGetIntValueNative(module, level, property);
    }

    public int slpSetIntValue( String module, String level, String property, int value ) {
        LogUtil.d( "appSLPSetIntValue" );
        return appSLPSetIntValueNative(module, level, property, value);
    }

    public int slpSetIntValueAt( String module, String level, String property, int index, int position, int value ) {
        LogUtil.d( "appSLPSetIntValueAt" );
        return appSLPSetIntValueAtNative(module,level,property,index,position,value);
    }

    public IntValueWrapperEntity slpGetIntValueAt( String module, String level, String property, int index, int position ) {
        LogUtil.d( "appSLPGetIntValueAt" );
        return appSLPGetIntValueAtNative(module, level, property, index, position);
    }

    public LongValueWrapperEntity slpGetLongValue( String module, String level, String property ) {
        LogUtil.d( "appSLPGetLongValue" );
        return appSLPGetLongValueNative(module, level, property);
    }

    public LongValueWrapperEntity slpGetLongValueAt( String module, String level, String property, int index, int position ) {
        LogUtil.d( "appSLPGetLongValueAt" );
        return appSLPGetLongValueAtNative(module,level,property, index, position);
    }

    public int slpSetLongValue( String module, String level, String property, long value ) {
        LogUtil.d( "appSLPSetLongValue" );
        return appSLPSetLongValueNative(module, level, property, value);
    }

    public int slpNumInstanceForPropertyInGet( String module, String level, String property, int index ) {
        LogUtil.d( "appSLPNumInstanceForPropertyInGet" );
        return appSLPNumInstanceForPropertyInGetNative(module, level, property, index);
    }

    /**
     * Returns the int from appSLPHasEptManageNative unchanged; the name differs from the native it
     * calls.
     */
    public int slpGetEptManage()
    {
        LogUtil.d("appSLPGetEptManage");
        return appSLPHasEptManageNative();
    }

    public int slpInit( String string ) {
        LogUtil.d( "appSLPInit" );
        return appSLPInitNative(string);
    }

    /**
     * The fourth argument l is forwarded as the native's last int, after module, level and index.
     */
    public int slpGetInstanceIndex( String module, String level, int index , int l) {
        LogUtil.d( "appSLPGetInstanceIndex" );
        return appSLPGetInstanceIndexNative(module,level,index,l);
    }

    public int slpFindFirstAvailIndex( String module, String level, int index ) {
        LogUtil.d( "appSLPFindFirstAvailIndex" );
        return appSLPFindFirstAvailIndexNative(module, level, index);
    }

    public SlpPropertyWrapperEntity slpGetProperty( String module, String level, String property ) {
        LogUtil.d( "appSLPGetProperty" );
        return appSLPGetPropertyNative(module,level,property);
    }

    public ValidInfoWrapperEntity slpGetValidInfo( String module, String level, int index ) {
        LogUtil.d( "appSLPGetValidInfo" );
        return appSLPGetValidInfoNative(module,level,index);
    }

    public void cloudSetDeviceId( String deviceId ) {
        LogUtil.d( "appCloudSetDeviceID" );
        appCloudSetDeviceIDNative(deviceId);
    }

    /**
     * Fetches the text first and then logs it, so the logged text is exactly what is returned.
     * getErrorMessage falls back to this when no check reason is stored.
     */
    public String getLastErrorMessage() {
        String error = appGetLastErrorMessageNative();
        LogUtil.d( "appGetLastErrorMessage:" + error );
        return error;
    }

    /** 1: the app is signed in to the router's cloud account. */
    private int accountState;

    public void setAccountState(int state) {
        accountState = state;
    }

    /**
     * Only number 28 queries the router; any other number returns 0 without a native call. For 28
     * it reads function/specName/username_changeable. A negative error code gives 0; otherwise the
     * value 7 gives 1, the value 10 gives 2, and any other value gives 0.
     */
    public int getUsernameType(int number)
    {
        int type = 0;
        if (number == 28) {
            // The same property is fetched twice, once for the error code and once for the value,
            // which costs two native round trips. Both go through AppContext.getRouterComm(), not
            // this instance.
            int errorCode = AppContext.getRouterComm().slpGetIntValue("function", ConfigSchema.specName,"username_changeable").getErrorCode();
            int number_status = AppContext.getRouterComm().slpGetIntValue("function", ConfigSchema.specName,"username_changeable").getIntValue();
            if (errorCode >= 0) {
                LogUtil.d("支持用户名特性");
                switch (number_status) {
                    case 7:
                        type = 1;
                        break;
                    case 10:
                        type = 2;
                        break;
                    default:
                        type = 0;
                }
            } else {
                LogUtil.d("不支持用户名特性");
                type = 0;
            }
        }
        return type;
    }

    /**
     * Maps a feature number to one router check; numbers without a case, such as 2 or 60, return
     * false. Many cases delegate to checkModuleSupport (module list membership),
     * checkFunctionSupport (a flag equal to 1) or supportsWlanService (service attribute lists).
     * The rest count instances or scan display names directly.
     */
    public boolean isFeatureSupported(int number)
    {
        Boolean supported = false;
        switch (number) {
            case 1:
                // Outside "module_spec", the check scans module_list for exactly "cloud" and stops
                // at the first hit. Under "module_spec", it needs at least one "depends" instance
                // under module "cloud". This is the same split as checkModuleSupport, except that
                // new_module_list is never consulted.
                if (!ConfigSchema.specName.equals("module_spec")) {
                    int num = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.specName,"module_list",0);
                    for (int i = 0; i < num; i++){
                        // equals is called on the returned string, so a null string value here
                        // would throw NullPointerException.
                        String module_name = AppContext.getRouterComm().slpGetStringValueAt("function", ConfigSchema.specName,"module_list",0,i).getStringValue();
                        if (module_name.equals("cloud")) {
                            supported = true;
                            LogUtil.d("支持cloud");
                            break;
                        }
                    }

                } else {
                    int num = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", "cloud","depends",0);
                    if (num > 0) {
                        supported = true;
                        LogUtil.d("支持cloud");
                    } else {
                        LogUtil.d("不支持cloud");
                    }
                }
                break;
            case 8:
                supported = checkModuleSupport("wlan_2g");
                break;
            case 9:
                supported = checkModuleSupport("wlan_5g");
                break;
            case 17:
                supported = checkModuleSupport("nas");
                break;
            case 18:
                supported = checkModuleSupport("hyfi");
                break;
            case 21:
                supported = checkFunctionSupport("wlan_bs");
                break;
            case 22:
                supported = checkFunctionSupport("wireless5g_vhtmubfer");
                break;
            case 52:
                supported = checkFunctionSupport("wireless2g_vhtmubfer");
                break;
            case 23:
                supported = checkFunctionSupport("host_time_mng_type");
                break;
            case 24:
                supported = checkFunctionSupport("wireless5g_1_vhtmubfer");
                break;
            case 25:
                supported = checkFunctionSupport("wireless5g_4_vhtmubfer");
                break;
            case 26:
                supported = checkFunctionSupport("wifison");
                break;
            case 57:
                // The instance count bounds the index into the display-name list from
                // slpGetProperty, so that list must hold at least num5gbw entries or get(i) throws
                // IndexOutOfBoundsException. The loop has no break, so every entry is visited.
                int num5gbw = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.specName, "wireless5g_bandwidth", 0);
                SlpPropertyEntity slpPropertyslpnumbwEntity5g = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.specName,"wireless5g_bandwidth").getSlpPropertyEntity();
                for (int i = 0; i < num5gbw; i++) {
                    String nameStr = (String)slpPropertyslpnumbwEntity5g.getDisplayNameList().get(i);
                    // Any entry equal to "160MHz" makes this true, and later entries cannot reset
                    // it.
                    if (nameStr.equals("160MHz")) {
                        supported = true;
                    }
                }

                if (supported) {
                    LogUtil.d("5G支持160MHz");
                } else {
                    LogUtil.d("5G不支持160MHz");
                }
                break;
            case 56:
                // Uses the same scan over wireless5g_channel display names and is true when any
                // name equals exactly "104". For example, names "36","104" give true, while
                // "100","1040" give false.
                int num5gch = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.specName, "wireless5g_channel", 0);
                SlpPropertyEntity slpPropertyslpnumEntity5g = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.specName,"wireless5g_channel").getSlpPropertyEntity();
                for (int i = 0; i < num5gch; i++) {
                    String nameStr = (String)slpPropertyslpnumEntity5g.getDisplayNameList().get(i);
                    if (nameStr.equals("104")) {
                        supported = true;
                    }
                }

                if (supported) {
                    LogUtil.d("5G支持Band3");
                } else {
                    LogUtil.d("5G不支持Band3");
                }
                break;
            // True only when wireless5g_1_channel has no instances and wireless5g_channel has at
            // least one. Counts 0 and 5 give true; counts 2 and 5 give false; counts 0 and 0 give
            // false.
            case 19:
                int six_num5gch = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.specName, "wireless5g_1_channel", 0);
                LogUtil.d("wireless5g_1_channel: " + six_num5gch);
                if (six_num5gch > 0) {
                    LogUtil.d("不支持双频");
                    supported = false;
                } else {
                    int ten_num5gch = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.specName, "wireless5g_channel", 0);
                    LogUtil.d("wireless5g_channel: " +  ten_num5gch);
                    if (ten_num5gch > 0) {
                        LogUtil.d("支持双频");
                        supported = true;
                    } else {
                        LogUtil.d("不支持双频");
                        supported = false;
                    }
                }
                break;
            // True only when wireless5g_1_channel has at least one instance. The
            // wireless5g_channel count is then read and logged, but both of its branches leave the
            // result false.
            case 20:
                int three_num5gch = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.specName, "wireless5g_1_channel", 0);
                LogUtil.d("wireless5g_1_channel: " + three_num5gch);
                if (three_num5gch > 0) {
                    LogUtil.d("支持三双频");
                    supported = true;
                } else {
                    int four_num5gch = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.specName, "wireless5g_channel", 0);
                    LogUtil.d("wireless5g_channel: " +  four_num5gch);
                    if (four_num5gch > 0) {
                        LogUtil.d("不支持三双频");
                        supported = false;
                    } else {
                        LogUtil.d("支持三双频");
                        supported = false;
                    }
                }
                break;
            // Builds the link-type display names and is true when any equals exactly "elink",
            // "shTelCloudClient" or "zjCmCloudClient". The list is empty for no link_type
            // instances, which gives false.
            case 27:
                ArrayList<String> list = getLinkTypeNames(27);
                supported = false;
                for (int i = 0; i < list.size(); i++)
                {
                    if ((list.get(i).toString().equals("elink")) || (list.get(i).toString().equals("shTelCloudClient")) || list.get(i).toString().equals("zjCmCloudClient")) {
                        supported = true;
                    }
                }

                if (supported) {
                    LogUtil.d("支持运营商特性");
                } else {
                    LogUtil.d("不支持运营商特性");
                }
                break;
            case 29:
                supported = checkFunctionSupport("guest5g");
                break;
            case 30:
                supported = checkFunctionSupport("wifi_switch");
                break;
            case 31:
                supported = checkFunctionSupport("mode_switch");
                break;
            case 32:
                supported = checkFunctionSupport("host_domain_mng");
                break;
            // Ignores ConfigSchema.specName and is true when "hyfi" has instances under section
            // "module_spec". The section "new_module_spec" is queried only when that first count
            // is 0 or less, because of the short-circuit ||.
            case 33:
                int num_old = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function","module_spec","hyfi",0);
                if ((num_old > 0) || (AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function","new_module_spec","hyfi",0) > 0)) {
                    supported = true;
                    LogUtil.d("支持新版hyfi");
                } else {
                    LogUtil.d("不支持新版hyfi");
                }
                break;
            case 34:
                supported = checkFunctionSupport("hnat");
                break;
            case 35:
                supported = checkFunctionSupport("ipv6");
                break;
            case 36:
                supported = checkFunctionSupport("wifison_mesh");
                break;
            case 37:
                supported = checkFunctionSupport("wan_port_detect");
                break;
            case 38:
                supported = checkFunctionSupport("sys_work_mode");
                break;
            case 39:
                // Only the count matters: any wan_port_list instance makes the result true,
                // whatever the entries hold.
                int wan_port_num = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.specName,"wan_port_list",0);
                if(wan_port_num > 0) {
                    LogUtil.d("支持 LAN-WAN切换");
                    supported = true;
                } else {
                    LogUtil.d("不支持 LAN-WAN切换");
                    supported = false;
                }
                break;
            case 40:
                supported = checkFunctionSupport("custom_wifi_switch");
                break;
            case 41:
                // Supported only when neither wireless module is present
                if (checkModuleSupport("wlan_2g") || checkModuleSupport("wlan_5g")) {
                    supported = false;
                } else {
                    supported = true;
                }
                break;
            case 42:
                supported = checkFunctionSupport("smart_dfs_wait");
                break;
            // Cases 43 to 55 pick a band index and a service name. Band 0 serves 43, 44 and 48;
            // band 1 serves 45, 49 and 53; band 2 serves 46, 50 and 54; band 3 serves 47, 51 and
            // 55. Among these, 43, 53, 54 and 55 ask for "auth", 44 to 47 ask for "twt", and 48 to
            // 51 ask for "ofdma".
            case 43:
                supported = supportsWlanService(0, "auth");
                break;
            case 44:
                supported = supportsWlanService(0, "twt");
                break;
            case 45:
                supported = supportsWlanService(1, "twt");
                break;
            case 46:
                supported = supportsWlanService(2, "twt");
                break;
            case 47:
                supported = supportsWlanService(3, "twt");
                break;
            case 48:
                supported = supportsWlanService(0, "ofdma");
                break;
            case 49:
                supported = supportsWlanService(1, "ofdma");
                break;
            case 50:
                supported = supportsWlanService(2, "ofdma");
                break;
            case 51:
                supported = supportsWlanService(3, "ofdma");
                break;
            case 53:
                supported = supportsWlanService(1, "auth");
                break;
            case 54:
                supported = supportsWlanService(2, "auth");
                break;
            case 55:
                supported = supportsWlanService(3, "auth");
                break;
        }

        return supported;
    }

    /**
     * Looks for curr_type first in the shared "wlan_service_attr" list. If that list has entries,
     * only that list counts and bandIndex is ignored.
     */
    private boolean supportsWlanService(int bandIndex, String curr_type)
    {
        Boolean sp = false;

        // For example, if wlan_service_attr holds "auth" and "twt", band 3 with "twt" is true even
        // when wlan_service_attr_5g_4 lacks it. If wlan_service_attr holds only "auth", band 3
        // with "twt" is false and the per-band list is never read.
        int wlan_2g_service_attr_0 = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.specName, "wlan_service_attr", 0);
        String str = "";
        if (wlan_2g_service_attr_0 > 0) {
            for (int i0 = 0; i0 < wlan_2g_service_attr_0; i0++) {
                str = AppContext.getRouterComm().slpGetStringValueAt("function", ConfigSchema.specName, "wlan_service_attr", 0, i0).getStringValue();
                if (str.equals(curr_type)) {
                    sp = true;
                    break;
                }
            }
        } else {

            String curr_str = "";
            // For a bandIndex outside 0 to 3, including 4, curr_str stays "". The lookup below then
            // runs with that empty property name.
            switch (bandIndex) {
                case 0:
                   curr_str = "wlan_service_attr_2g";
                   break;
                case 1:
                    curr_str = "wlan_service_attr_5g";
                    break;
                case 2:
                    curr_str = "wlan_service_attr_5g_1";
                    break;
                case 3:
                    curr_str = "wlan_service_attr_5g_4";
                    break;
                case 4:
                    break;
            }

            // The per-band list is scanned up to the first exact match. A count of 0 or less
            // leaves the result false.
            int wlan_5g_service_attr_0 = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.specName, curr_str, 0);
            for (int j = 0; j < wlan_5g_service_attr_0; j++) {
                str = AppContext.getRouterComm().slpGetStringValueAt("function", ConfigSchema.specName, curr_str, 0, j).getStringValue();
                if (str.equals(curr_type)) {
                    sp = true;
                    break;
                }
            }
        }

        if (sp) {
            LogUtil.d("支持: " + curr_type);
        } else {
            LogUtil.d("不支持: " + curr_type);
        }

        return sp;
    }

    /**
     * True only when the read succeeds, meaning an error code of 0 or more, and the value is
     * exactly 1. A value of 2, or a failing read that still carries 1, gives false.
     */
    private boolean checkFunctionSupport(String curr_str)
    {
        boolean res = false;
        IntValueWrapperEntity intWrapper= AppContext.getRouterComm().slpGetIntValue("function", ConfigSchema.specName, curr_str);
        if (intWrapper.getErrorCode() >= 0 && intWrapper.getIntValue() == 1) {
            LogUtil.d("支持：" + curr_str);
            res = true;
        } else {
            LogUtil.d("不支持：" + curr_str);
            res = false;
        }
        return res;
    }

    /**
     * Outside "module_spec", new_module_list is used when it has entries and module_list only when
     * it is empty. So a module missing from a non-empty new_module_list counts as unsupported even
     * if module_list names it. Under "module_spec", the module is supported when it has at least
     * one "depends" instance under its own name.
     */
    private boolean checkModuleSupport(String curr_str)
    {
        boolean res = false;
        if (!ConfigSchema.specName.equals("module_spec")) {
            int new_module_list = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.specName,"new_module_list",0);
            if (new_module_list > 0) {
                for (int i = 0; i < new_module_list; i++) {
                    String mod_str = AppContext.getRouterComm().slpGetStringValueAt("function", ConfigSchema.specName,"new_module_list",0,i).getStringValue();
                    if (mod_str.equals(curr_str)) {
                        res = true;
                        break;
                    }
                }
            } else {
                int num = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.specName,"module_list",0);
                for (int i = 0; i < num; i++) {
                    String mod_str = AppContext.getRouterComm().slpGetStringValueAt("function", ConfigSchema.specName,"module_list",0,i).getStringValue();
                    if (mod_str.equals(curr_str)) {
                        res = true;
                        break;
                    }
                }
            }
        } else {
            int num = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", curr_str,"depends",0);
            if (num > 0) {
                res = true;
            }
        }

        if (res) {
            LogUtil.d("支持: " + curr_str);
        } else {
            LogUtil.d("不支持: " + curr_str);
        }

        return res;
    }

    /**
     * Only number 27 fills the list; any other number returns an empty list. Each link_type
     * position whose int read returns error code exactly 0 adds the display name at the index that
     * position holds. Positive codes are skipped as well, unlike the test for 0 or more in
     * checkFunctionSupport. Duplicates are kept in position order.
     */
    public ArrayList<String> getLinkTypeNames(int number) {
        ArrayList<String> names = new ArrayList<String>();
        String nameStr = "";

        switch (number) {
            case 27:
                int num = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.specName,"link_type",0);
                LogUtil.d("link_type num: " + num);
                if (num > 0) {
                    LogUtil.d( "支持运营商定制" );
                    SlpPropertyEntity slpProperty = AppContext.getRouterComm().slpGetProperty("function", ConfigSchema.specName,"link_type").getSlpPropertyEntity();
                    for (int i = 0; i < num; i++) {
                        // Each position is read twice, once for its error code and once for its
                        // value, so there are two native calls per position.
                        if (AppContext.getRouterComm().slpGetIntValueAt("function", ConfigSchema.specName,"link_type",0,i).getErrorCode() == 0) {
                            int index = AppContext.getRouterComm().slpGetIntValueAt("function", ConfigSchema.specName,"link_type",0,i).getIntValue();
                            // The router's int is used directly as a list index. For example,
                            // values 2 then 0 add display names [2] then [0], and a value at or
                            // beyond the list's size throws IndexOutOfBoundsException.
                            nameStr = (String) slpProperty.getDisplayNameList().get(index);
                            names.add(nameStr);
                        }
                    }
                }
                break;
        }

        return names;
    }

    /**
     * Runs only if and when the garbage collector finalizes this instance, so the "delete" line
     * may appear late or not at all. It releases nothing native itself before calling
     * super.finalize().
     */
    @Override
    protected void finalize() throws Throwable {
        System.out.println("delete RouterComm");
        super.finalize();
    }

    /** Why the last checkValue/checkParameter rejected its value; else the library's last error. */
    public String getErrorMessage() {
        // After a password check, checkMessage holds the strength text, so that text is returned
        // even though the value passed. After a plain CHECK_OK it is null and the library's last
        // error text is returned instead.
        return checkMessage != null ? checkMessage : getLastErrorMessage();
    }

    // ---- the router's input rules: a value checked against the property's description ----

    /**
     * Property types of slpGetProperty's description: text (length min..max), number (min..max),
     * and password (text whose accepted answer is its strength, 1 weak to 3 strong, as the
     * password rows show it).
     */
    public static final int PROPERTY_TYPE_TEXT = 1;
    public static final int PROPERTY_TYPE_NUMBER = 2;
    public static final int PROPERTY_TYPE_PASSWORD = 3;
    /** checkValue's answers: accepted, or why not (EMPTY is what the screens test an SSID for). */
    public static final int CHECK_OK = 0;
    public static final int CHECK_UNKNOWN = -1;
    public static final int CHECK_TOO_SHORT = -4;
    public static final int CHECK_TOO_LONG = -5;
    public static final int CHECK_EMPTY = -6;
    public static final int CHECK_NOT_NUMBER = -7;
    public static final int CHECK_OUT_OF_RANGE = -8;

    /**
     * Each instance has a single field, written by reject and by checkValue, and each check
     * overwrites the previous reason. It starts as null, so before any check getErrorMessage
     * returns the library's error.
     */
    private String checkMessage;

    /**
     * Checks a value the user typed for module/section/property against the rule that the router
     * describes for it (slpGetProperty: type, min, max). 0 when it may be set, else a negative
     * code; getErrorMessage() then tells why.
     */
    public int checkValue(String module, String section, String property, String value) {
        // The order of steps decides the code. A missing rule gives CHECK_UNKNOWN even for empty
        // input. Whitespace-only input then gives CHECK_EMPTY before any type test, so a text rule
        // with min 0 still rejects "  ".
        SlpPropertyWrapperEntity described = slpGetProperty(module, section, property);
        SlpPropertyEntity rule = described == null ? null : described.getSlpPropertyEntity();
        if (rule == null) {
            return reject(CHECK_UNKNOWN, "The router gives no rule for " + property);
        }
        if (value == null || value.trim().isEmpty()) {
            return reject(CHECK_EMPTY, "Enter the " + property);
        }
        // A number is trimmed and parsed as a long, and the bounds are inclusive. With min 1 and
        // max 65535, "  42 " is accepted, "0" gives CHECK_OUT_OF_RANGE, and "4.2" or a value
        // beyond long range gives CHECK_NOT_NUMBER.
        if (rule.getType() == PROPERTY_TYPE_NUMBER) {
            long number;
            try {
                number = Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                return reject(CHECK_NOT_NUMBER, "Enter a number");
            }
            if (number < rule.getMin() || number > rule.getMax()) {
                return reject(CHECK_OUT_OF_RANGE, "Enter a number from " + rule.getMin() + " to " + rule.getMax());
            }
        } else {
            // Text and password lengths count UTF-8 bytes of the untrimmed value: "abc" is 3, "é"
            // is 2 and a CJK character is 3. With max 32, eleven CJK characters (33 bytes) give
            // CHECK_TOO_LONG, and leading or trailing spaces count too.
            int length = value.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
            if (length < rule.getMin()) {
                return reject(CHECK_TOO_SHORT, "Enter at least " + rule.getMin() + " characters");
            }
            if (length > rule.getMax()) {
                return reject(CHECK_TOO_LONG, "Enter at most " + rule.getMax() + " characters");
            }
        }
        // A password reaches this step only after passing the byte-length limits. The method then
        // returns getPasswordStrength's value instead of CHECK_OK, using min and twice min as
        // thresholds; for example, min 8 passes 8 and 16. The strength text is left in
        // checkMessage.
        if (rule.getType() == PROPERTY_TYPE_PASSWORD) {
            int strength = StringUtil.getPasswordStrength(value, rule.getMin(), 2 * rule.getMin());
            checkMessage = strength == StringUtil.PASSWORD_LEVEL_STRONG ? "Strong password"
                    : strength == StringUtil.PASSWORD_LEVEL_MIDDLE ? "Medium password" : "Weak password";
            return strength;
        }
        // The reason is cleared so that getErrorMessage falls back to the library error instead of
        // a stale reason from an earlier check.
        checkMessage = null;
        return CHECK_OK;
    }

    /** A cloud request's parameter, checked by the rule the router describes for it under "cloud". */
    public int checkParameter(String method, String parameter, String value) {
        // The method name becomes the section, so checkParameter("login", "password", v) checks
        // the rule for cloud/login/password with the same codes as checkValue.
        return checkValue("cloud", method, parameter, value);
    }

    /** The message the LAN/DHCP screens show when an address collides with another in use. */
    public String getIpConflictTip() {
        // Fixed text with no router lookup; it depends on no state.
        return "This IP address conflicts with another address of the router";
    }

    /**
     * Records the reason and returns the code unchanged, so each early return in checkValue leaves
     * a matching message for getErrorMessage.
     */
    private int reject(int code, String message) {
        checkMessage = message;
        return code;
    }
}
