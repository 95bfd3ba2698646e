/*
 * Fragment that copies two optional string arguments into public fields when created and inflates
 * a fixed layout for its view, while the base-class hooks are left empty. It passes itself to the
 * base class as the view interface and creates a fresh view model.
 */
package com.jaltatia.superapp.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.ipc.R;
import com.jaltatia.tplibcomm.ui.fragment.base.BaseCommonMainActivityFragment;

import blank.BlankView;
import blank.BlankViewModel;

public class BlankFragment extends BaseCommonMainActivityFragment<BlankView, BlankViewModel> implements BlankView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public String param1Value;
    public String param2Value;

    public BlankFragment() {
        // Required empty public constructor
    }


    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public BlankViewModel initVM() {
        return new BlankViewModel();
    }

    @Override
    public BlankView checkIViewInstance() {
        // The fragment itself implements BlankView, so it acts as its own view.
        return this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onLoginStatusChanged() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the no-arg constructor is used without setArguments; both
        // fields then stay null.
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Inflates directly with attachToRoot false, so the container only supplies layout parameters
     * and the caller attaches the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }
}
