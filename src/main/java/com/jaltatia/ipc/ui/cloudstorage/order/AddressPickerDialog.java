/*
 * Shows an AddressPickerView in a dialog, fills its first column from provinceList, and joins the
 * picked province, city and district into one string for a listener. The picker pulls each lower
 * level through getAreaData, which returns city names for a province or district names for a
 * province and city. setProvinceList must be called before the view is created, since onCreateView
 * iterates the list straight away.
 */
package com.jaltatia.ipc.ui.cloudStorage.Order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ReceiptAddressProvinceBean;
import com.jaltatia.ipc.ui.common.AddressPickerView;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerDialog extends CustomLayoutDialog implements AddressPickerView.DataReloadListener, AddressPickerView.DistrictClickedListener {
    public interface OnAddressSelectedListener {
        void onAddressSelected(String address);
    }

    AddressPickerView addressPickerView;
    OnAddressSelectedListener listener;
    /**
     * Holds the reference passed to setProvinceList; the indexes given to getAreaData are
     * positions in this list and in its city lists.
     */
    ArrayList<ReceiptAddressProvinceBean> provinceList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        addressPickerView = ((AddressPickerView) root.findViewById(R.id.address_picker_view));
        addressPickerView.setDataReloadListener(this);
        addressPickerView.setDistrictClickedListener(this);
        ArrayList<String> list = getProvinceNames();
        addressPickerView.initData(list);
        return root;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_address_select;
    }

    @Override
    public void onAddressPicked(String province, String city, String district) {
        // A null province dismisses without calling the listener; otherwise the listener must
        // already be set.
        if (province != null) {
            String address;
            // When the province and city names match, the city is left out, e.g. "A", "A", "B"
            // gives "AB" while "A", "C", "B" gives "ACB".
            if (!province.equals(city)) {
                address = province + city;
            } else {
                address = province;
            }
            address = address + district;
            listener.onAddressSelected(address);
            dismissDialog();
            return;
        }
        dismissDialog();
    }

    @Override
    public ArrayList<String> getAreaData(int firstIndex, int secondIndex) {
        // secondIndex -1 asks for the cities of province firstIndex; any other value asks for the
        // districts of that city.
        if (secondIndex == -1) {
            return getCityNames(firstIndex);
        } else {
            return (ArrayList<String>)getDistrictNames(firstIndex, secondIndex);
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setProvinceList(ArrayList<ReceiptAddressProvinceBean> provinceList) {
        this.provinceList = provinceList;
    }

    private ArrayList<String> getProvinceNames() {
        ArrayList<String> list = new ArrayList<>();
        for (ReceiptAddressProvinceBean bean : provinceList) {
            list.add(bean.getProvinceName());
        }
        return list;
    }

    private ArrayList<String> getCityNames(int provinceIndex) {
        ArrayList<String> list = new ArrayList<>();
        for (ReceiptAddressProvinceBean.ReceiptAddressCity city : provinceList.get(provinceIndex).getCityList()) {
            list.add(city.getCityName());
        }
        return list;
    }

    private ArrayList<String> getDistrictNames(int provinceIndex, int cityIndex) {
        // The list from the bean is returned as obtained, and the cast needs it to be an ArrayList
        // at runtime.
        List<String> list = provinceList.get(provinceIndex).getCityList().get(cityIndex).getDistrictList();
        return (ArrayList<String>) list;
    }
}
