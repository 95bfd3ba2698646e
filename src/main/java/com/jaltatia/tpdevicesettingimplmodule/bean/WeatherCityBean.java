/*
 * Describes one weather city by id, province, city, county and pinyin strings, filled either by
 * Gson from JSON or by the constructor, and serializable with Java serialization. Every field has
 * a plain getter and setter, and toString lists all five for logs.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tracelog.MethodTrace;

public class WeatherCityBean implements Serializable {
    @SerializedName("id")
    private String mCityId;

    @SerializedName("province")
    private String mProvince;

    @SerializedName("city")
    private String mCity;

    /**
     * Filled from the JSON key county, while the field and its accessors are named country.
     */
    @SerializedName("county")
    private String mCountry;

    /**
     * Kept as a plain string; this class neither generates nor checks it.
     */
    @SerializedName("pinyin")
    private String mPinyin;

    /**
     * Argument order matches the field order: id, province, city, county value, pinyin. Nothing is
     * validated, so nulls are stored as given.
     */
    public WeatherCityBean(String id, String province, String city, String country, String pinyin) {
        mCityId = id;
        mProvince = province;
        mCity = city;
        mCountry = country;
        mPinyin = pinyin;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String cityId) {
        mCityId = cityId;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getPinyin() {
        return mPinyin;
    }

    public void setPinyin(String pinyin) {
        mPinyin = pinyin;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    @Override
    public String toString() {
        MethodTrace.enter(31243);
        String str = "WeatherCityBean{" +
                "mCityId=" + mCityId +
                ", mProvince=" + mProvince +
                ", mCity=" + mCity +
                ", mCountry=" + mCountry +
                ", mPinyin=" + mPinyin +
                '}';
        MethodTrace.exit(31243);
        return str;
    }
}
