package app.core.main.model;

import com.jaltatia.slpservicejni.RouterApi.RouterComm;

/**
 * The router's feature flags the React pages receive, read from RouterComm.isFeatureSupported's
 * feature numbers (the EPT flags from the router's endpoint-management answer).
 */
public class DeviceCapabilities {
    public boolean supportEptMgt, supportEptBlock, supportEptSpeed, supportEptPlan, supportEptDomain;
    public boolean isHyfi, supportGuest5G, isWifiSon, supportHnat, supportElink, supportNas;
    public boolean supportWlanDouble, supportWlanTriple, supportWlanBs, supportTimeItemRegular;
    public boolean supportMimo5G, supportMimo5G1, supportMimo5G4, supportOperatorCustom, supportUsernameFeature;
    public boolean supportWifiSwitch, supportCustomWifiSwitch, supportModeSwitch, supportHyfiExtDevice;
    public boolean supportDomainItemRegular, supportIpv6, isMesh, isWiredRouter, supportSmartDfsWait;
    public boolean support5g160M, support5gBand3, supportWanPortDetect, supportSysWorkMode;
    public boolean supportWlan2g, supportWlan5g;

    public static DeviceCapabilities read(RouterComm comm) {
        DeviceCapabilities c = new DeviceCapabilities();
        boolean ept = comm.slpGetEptManage() > 0;
        c.supportEptMgt = c.supportEptBlock = c.supportEptSpeed = c.supportEptPlan = c.supportEptDomain = ept;
        c.supportWlan2g = comm.isFeatureSupported(8);
        c.supportWlan5g = comm.isFeatureSupported(9);
        c.supportNas = comm.isFeatureSupported(17);
        c.isHyfi = comm.isFeatureSupported(18);
        c.supportWlanDouble = comm.isFeatureSupported(19);
        c.supportWlanTriple = comm.isFeatureSupported(20);
        c.supportWlanBs = comm.isFeatureSupported(21);
        c.supportMimo5G = comm.isFeatureSupported(22);
        c.supportTimeItemRegular = comm.isFeatureSupported(23);
        c.supportMimo5G1 = comm.isFeatureSupported(24);
        c.supportMimo5G4 = comm.isFeatureSupported(25);
        c.isWifiSon = comm.isFeatureSupported(26);
        c.supportElink = c.supportOperatorCustom = comm.isFeatureSupported(27);
        c.supportUsernameFeature = comm.getUsernameType(28) > 0;
        c.supportGuest5G = comm.isFeatureSupported(29);
        c.supportWifiSwitch = comm.isFeatureSupported(30);
        c.supportModeSwitch = comm.isFeatureSupported(31);
        c.supportDomainItemRegular = comm.isFeatureSupported(32);
        c.supportHyfiExtDevice = comm.isFeatureSupported(33);
        c.supportHnat = comm.isFeatureSupported(34);
        c.supportIpv6 = comm.isFeatureSupported(35);
        c.isMesh = comm.isFeatureSupported(36);
        c.supportWanPortDetect = comm.isFeatureSupported(37);
        c.supportSysWorkMode = comm.isFeatureSupported(38);
        c.supportCustomWifiSwitch = comm.isFeatureSupported(40);
        c.isWiredRouter = comm.isFeatureSupported(41);
        c.supportSmartDfsWait = comm.isFeatureSupported(42);
        c.support5gBand3 = comm.isFeatureSupported(56);
        c.support5g160M = comm.isFeatureSupported(57);
        return c;
    }
}
