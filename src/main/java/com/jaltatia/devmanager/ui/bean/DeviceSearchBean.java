/*
 * Wraps one search result row: a Type tag, the bean the row was built from (device, channel, group
 * or linkage scene) and a flag for showing a title. Each constructor stores one bean and sets the
 * type. The other bean fields stay null until a setter fills them.
 */
package com.jaltatia.devmanager.ui.bean;

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneListBean;

public class DeviceSearchBean {
    /**
     * CHANNEL, GROUP and LINKAGE are fixed by their own constructors. Every other kind is set
     * through the device constructor, which takes the kind as a parameter.
     */
    public enum Type {
        IPC, CHANNEL, GROUP, NVRONLY, CONTROLLER, ROUTER, LINKAGE, SMARTLIGHT, SMARTLIGHTGROUP, SMARTCENTERCONTROL, SMARTRELAY, PANELSWITCH, DOORSENSOR, SMOKESENSOR, GASSENSOR, CHARGINGSTATION
    }

    private Type mType;
    private DeviceForList mDeviceBean;
    private GroupBean mGroupBean;
    private ChannelForList mChannelBean;
    private LinkageSceneListBean mLinkageBean;
    /**
     * False until setIsShowTitle is called, since no constructor sets it.
     */
    private boolean mIsShowTitle;

    /**
     * Here the caller chooses the type. The other constructors fix it to match the bean they
     * store.
     */
    public DeviceSearchBean(DeviceForList deviceBean, Type type) {
        mType = type;
        mDeviceBean = deviceBean;
    }

    public DeviceSearchBean(ChannelForList channelBeanForList) {
        mType = Type.CHANNEL;
        mChannelBean = channelBeanForList;
    }

    public DeviceSearchBean(GroupBean groupBean) {
        mType = Type.GROUP;
        mGroupBean = groupBean;
    }

    public DeviceSearchBean(LinkageSceneListBean linkageBean) {
        mType = Type.LINKAGE;
        mLinkageBean = linkageBean;
    }

    public ChannelForList getChannelBean() {
        return mChannelBean;
    }

    public DeviceForList getDeviceBean() {
        return mDeviceBean;
    }

    public GroupBean getGroupBean() {
        return mGroupBean;
    }

    public LinkageSceneListBean getLinkageBean() {
        return mLinkageBean;
    }

    public Type getType() {
        return mType;
    }

    public boolean isShowTitle() {
        return mIsShowTitle;
    }

    /**
     * No setter changes mType. After swapping the populated bean for a different kind, call
     * setType so getType still matches the bean that holds data.
     */
    public void setChannelBean(ChannelForList channelBean) {
        mChannelBean = channelBean;
    }

    public void setDeviceBean(DeviceForList deviceBean) {
        mDeviceBean = deviceBean;
    }

    public void setGroupBean(GroupBean groupBean) {
        mGroupBean = groupBean;
    }

    public void setIsShowTitle(boolean isShowTitle) {
        mIsShowTitle = isShowTitle;
    }

    public void setLinkageBean(LinkageSceneListBean linkageBean) {
        mLinkageBean = linkageBean;
    }

    public void setType(Type type) {
        mType = type;
    }
}
