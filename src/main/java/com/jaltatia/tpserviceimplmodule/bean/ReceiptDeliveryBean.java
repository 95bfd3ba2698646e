/*
 * Holds one delivery contact record: a numeric id plus name, region, address and phone strings.
 * Each field is read and written through plain accessors with no checks, so any string may be
 * null. The four-argument constructor leaves the id at 0, while the five-argument one sets every
 * field.
 */
package com.jaltatia.tpserviceimplmodule.bean;

public class ReceiptDeliveryBean {
    private int mDeliveryId;
    private String mName;
    private String mRegion;
    private String mAddress;
    private String mPhone;

    public ReceiptDeliveryBean(int mDeliveryId, String mName, String mRegion, String mAddress, String mPhone) {
        this.mDeliveryId = mDeliveryId;
        this.mName = mName;
        this.mRegion = mRegion;
        this.mAddress = mAddress;
        this.mPhone = mPhone;
    }

    /**
     * Delegates with id 0; a caller that later learns the real id sets it through setDeliveryId.
     */
    public ReceiptDeliveryBean(String name, String region, String address, String phone) {
        this(0, name, region, address, phone);
    }

    public String getAddress() {
        return mAddress;
    }

    public int getDeliveryId() {
        return mDeliveryId;
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getRegion() {
        return mRegion;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setDeliveryId(int deliveryId) {
        this.mDeliveryId = deliveryId;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public void setRegion(String region) {
        this.mRegion = region;
    }
}
