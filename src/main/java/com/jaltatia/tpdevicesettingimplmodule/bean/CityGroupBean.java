/*
 * Groups weather city entries under an index string. The list passed to the constructor or to
 * setCityInfos is kept as given, not copied, so addCityInfo appends to that same list and throws
 * if it is null or unmodifiable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import java.io.Serializable;
import java.util.List;

import tracelog.MethodTrace;

public class CityGroupBean implements Serializable {

    private String mIndex;
    private List<WeatherCityBean> mCityInfos;

    public CityGroupBean(String index, List<WeatherCityBean> cityInfos) {
        this.mIndex = index;
        this.mCityInfos = cityInfos;
    }

    public void addCityInfo(WeatherCityBean cityInfo) {
        MethodTrace.enter(16329);
        this.mCityInfos.add(cityInfo);
        MethodTrace.exit(16329);
    }

    public List<WeatherCityBean> getCityInfos() {
        return mCityInfos;
    }

    public String getIndex() {
        return mIndex;
    }

    public void setCityInfos(List<WeatherCityBean> cityInfos) {
        this.mCityInfos = cityInfos;
    }

    public void setIndex(String index) {
        this.mIndex = index;
    }

}
