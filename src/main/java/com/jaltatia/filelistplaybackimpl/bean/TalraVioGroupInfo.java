/*
 * Specializes the shared date-grouped container for TalraVioBean items, passing the date and items
 * unchanged to BaseGroupInfo.
 */
package com.jaltatia.filelistplaybackimpl.bean;

import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean;
import com.jaltatia.tplibcomm.bean.BaseGroupInfo;

import java.util.ArrayList;

public class TalraVioGroupInfo extends BaseGroupInfo<TalraVioBean> {
    public TalraVioGroupInfo(String date, ArrayList<TalraVioBean> items) {
        super(date, items);
    }
}
