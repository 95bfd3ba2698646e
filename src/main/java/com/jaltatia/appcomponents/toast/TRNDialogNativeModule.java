/*
 * Exposes a React Native module named "TRNDialogAndroid" that lets JS show an address picker, show
 * an anchored tip popup and look up a region by coordinates. The two show methods post their work
 * to the UI thread. Each of them replaces the dialog or popup kept in a field, so only the latest
 * one stays on screen. Address choices return to JS through AddressSelectListener, which wraps the
 * callback given to showAddressDialog. getLocation walks the same address tree synchronously and
 * compares coordinates with isEqual, which truncates them to three decimal places.
 */
package com.jaltatia.appcomponents.toast;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.jaltatia.bean.AddressProvinceBean;
import com.jaltatia.uifoundation.dialog.AddressPickerDialog;

import java.util.ArrayList;

import app.toast.TipPopup;
import tracelog.MethodTrace;

/**
 * TRN Toast Module
 *
 */
@ReactModule(name = "TRNDialogAndroid")
public class TRNDialogNativeModule extends ReactContextBaseJavaModule {
    public static final String REACT_CLASS = "TRNDialogAndroid";
    private static final String TAG = TRNDialogNativeModule.class.getSimpleName();

    /**
     * Picker shown by the latest showAddressDialog call; it is read and written only inside the
     * UI-thread runnable.
     */
    private AddressPickerDialog mAddressPickerDialog;
    /**
     * Popup from the latest showToast call; the next call clears it with dismissAll, and
     * dismissPopupWindow releases it while leaving the reference set.
     */
    private TipPopup mToastDialog;

    public TRNDialogNativeModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }


    /**
     * Returns at once and builds the picker later on the UI thread. If no activity is current when
     * the runnable runs, it only logs and the callback is never invoked. Otherwise the callback is
     * handed to AddressSelectListener, which passes province, city, county, longitude and
     * dimension on selection.
     */
    @ReactMethod
    public void showAddressDialog(final boolean isShowHeader, final String defaultProvince, final String defaultCity,
                                  final String defaultCounty, final Callback callback) {
        MethodTrace.enter(3719);
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(3689);
                if (getCurrentActivity() == null) {
                    Log.e(TAG, "Current Activity is null, address dialog failed.");
                    MethodTrace.exit(3689);
                    return;
                }
                // A fresh dialog is built on every call, and an earlier one is dismissed first, so
                // a second call replaces the first instead of stacking on it.
                if(mAddressPickerDialog == null){
                    mAddressPickerDialog = new AddressPickerDialog();
                }else {
                    mAddressPickerDialog.dismiss();
                    mAddressPickerDialog = null;
                    mAddressPickerDialog = new AddressPickerDialog();
                }
                // The address tree is reloaded from the current activity on each call, and the
                // three defaults preselect a province, city and county within it.
                mAddressPickerDialog.setAddressList(new AddressProvinceBean().getAddressList(getCurrentActivity()));
                mAddressPickerDialog.setAddressSelectListener(new AddressSelectListener(callback));
                mAddressPickerDialog.setDefaultAddress(defaultProvince, defaultCity, defaultCounty);
                mAddressPickerDialog.setIsShowHeader(isShowHeader);
                // Showing needs the activity's support FragmentManager, so the current activity is
                // cast to AppCompatActivity.
                mAddressPickerDialog.setDimAmount(0.3f)
                    .setShowBottom(true)
                    .show(((AppCompatActivity)getCurrentActivity()).getSupportFragmentManager());
                MethodTrace.exit(3689);
            }
        });
        MethodTrace.exit(3719);
    }

    /**
     * Shows message in a TipPopup anchored to the current activity's decor view, with gravity,
     * anchorStr and offsetY passed through unchanged. The work is posted to the UI thread, so the
     * call returns before anything is drawn.
     */
    @ReactMethod
    public void showToast(final String message, final int gravity, final String anchorStr, final int offsetY){

        MethodTrace.enter(3712);
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(3666);
                // Both branches build and show a new popup the same way. The only difference is
                // that an existing popup is first cleared with dismissAll. The new popup is stored
                // even when no activity is current and nothing is shown.
                if (null == mToastDialog) {
                    mToastDialog = new TipPopup(getReactApplicationContext(), false);
                    if (getCurrentActivity() != null) {
                        mToastDialog.showAnchored(message, gravity, anchorStr, offsetY, getCurrentActivity().getWindow().getDecorView());
                    }else {
                        Log.e(TAG, "Current Activity is null, toast failed.");
                    }
                } else {
                    mToastDialog.dismissAll();
                    mToastDialog = new TipPopup(getReactApplicationContext(), false);
                    if (getCurrentActivity() != null) {
                        mToastDialog.showAnchored(message, gravity, anchorStr, offsetY, getCurrentActivity().getWindow().getDecorView());
                    }
                    else {
                        Log.e(TAG, "Current Activity is null, toast failed.");
                    }
                }
                MethodTrace.exit(3666);
            }
        });
        MethodTrace.exit(3712);
    }

    /**
     * Reports the province, city and county whose stored coordinates match longitude and dimension
     * to three decimal places. Levels above the match are filled in and lower levels are sent as
     * empty strings; for a city match the arguments are (province, city, "").
     */
    @ReactMethod
    public void getLocation(final String longitude, final String dimension, final Callback callback){
        MethodTrace.enter(3740);
        ArrayList<AddressProvinceBean> addressList;
        // The lookup runs on the calling bridge thread, not the UI thread, and may not invoke the
        // callback at all.
        addressList = new AddressProvinceBean().getAddressList(getCurrentActivity());
        // The label lets a city or district match leave all three nested loops at once. The search
        // is depth-first: a province is tested before its cities, and each city before its
        // districts.
        search:
        for(int i = 0; i < addressList.size(); i++){
            if(isEqual(addressList.get(i).getLongitude(), longitude) && isEqual(addressList.get(i).getDimension(), dimension)){
                // The first match at any level (province, city or district) ends the whole scan,
                // so the callback is invoked at most once.
                callback.invoke(addressList.get(i).getProvinceName(), "", "");
                break;
            }
            for(int j = 0; j < addressList.get(i).getCityList().size(); j++){
                if(isEqual(addressList.get(i).getCityList().get(j).getLongitude(), longitude) && isEqual(addressList.get(i).getCityList().get(j).getDimension(), dimension)){
                    callback.invoke(addressList.get(i).getProvinceName(), addressList.get(i).getCityList().get(j).getCityName(), "");
                    break search;
                }
                for(int k = 0; k < addressList.get(i).getCityList().get(j).getDistrictList().size(); k++){
                    if(isEqual(addressList.get(i).getCityList().get(j).getDistrictList().get(k).getLongitude(), longitude) && isEqual(addressList.get(i).getCityList().get(j).
                            getDistrictList().get(k).getDimension(), dimension)){
                        callback.invoke(addressList.get(i).getProvinceName(), addressList.get(i).getCityList().get(j).getCityName(), addressList.get(i).getCityList().get(j).
                                getDistrictList().get(k).getCountyName());
                        break search;
                    }
                }
            }
        }
        MethodTrace.exit(3740);
    }

    /**
     * Turns a decimal string into its value times 1000, rounded down to an int. For example
     * "39.9042" becomes 39904.2 and then 39904, while "-0.0005" becomes -1 because floor rounds
     * toward negative infinity. Any parse failure, including null input, yields 0.
     */
    private static int clipDecimal(String param) {
        MethodTrace.enter(3725);
        double K = 1000;
        try {
            double number = Double.parseDouble(param);
            MethodTrace.exit(3725);
            return (int) Math.floor(number * K);
        }catch (Exception e){
            MethodTrace.exit(3725);
            return 0;
        }
    }

    /**
     * Two coordinates are equal when they agree after clipDecimal, so "39.9042" and "39.9049"
     * match (both give 39904) while "39.9049" and "39.9051" do not. Strings that fail to parse
     * count as 0, so they match any value in [0, 0.001).
     */
    private static boolean isEqual(String long_dim1, String long_dim2) {
        MethodTrace.enter(3729);

        boolean r=  (clipDecimal(long_dim1) == clipDecimal(long_dim2));
        MethodTrace.exit(3729);
        return r;
    }

    /**
     * Inner class bound to this module instance; one is made per showAddressDialog call and
     * carries that call's callback.
     */
    public class AddressSelectListener implements AddressPickerDialog.OnAddressSelectedListener{

        public Callback callback;

        public AddressSelectListener(Callback callback){
            this.callback = callback;
        }

        @Override
        public void onAddressSelected(String province) {
        }

        /**
         * Forwards the selection to JS as five string arguments. If that invoke throws, the
         * callback is called again with the exception message as its only argument.
         */
        @Override
        public void onAddressSelected(String province, String city, String county, String longitude, String dimension) {
            MethodTrace.enter(3698);
            try{
                callback.invoke(province, city, county, longitude, dimension);
            }catch (Exception e){
                callback.invoke(e.getMessage());
            }
            MethodTrace.exit(3698);
        }
    }

    public void dismissPopupWindow(){
        MethodTrace.enter(3714);
        if(mToastDialog!=null){
            mToastDialog.release();
        }
        MethodTrace.exit(3714);
    }

}
