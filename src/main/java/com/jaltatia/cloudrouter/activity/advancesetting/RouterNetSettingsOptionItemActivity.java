/*
 * Shows a radio list of choices for one router network setting (WAN rate, PPPoE connection mode,
 * PPPoE dial mode or DHCP server mode) and returns the picked numeric value to the caller.
 * readIntentExtras reads the setting key and its current value and fetches the property entities
 * whose display-name lists label the options. initView sets the title and calls one builder, which
 * collects value/name pairs from router queries and adds radio buttons separated by dividers,
 * checking the one equal to the current value. When the checked button changes, its integer tag
 * goes back as the "value" extra with RESULT_OK and the activity finishes. The builders need the
 * fields from readIntentExtras and the optionGroup from initViews to be set first.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyEntity;

import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.config.schema.ConfigSchema;

import java.util.ArrayList;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import app.core.AppContext;

public class RouterNetSettingsOptionItemActivity extends BaseSectionActivity{
	/**
	 * Every router query in this activity goes through this one instance, taken from AppContext
	 * when the activity is constructed.
	 */
	final RouterComm routerComm = AppContext.getRouterComm();
	private RadioGroup optionGroup;
	/**
	 * One of the four keys initView matches; it is also the extra name under which the caller
	 * passes the current value.
	 */
	private String optionType;
	/**
	 * Compared with the decimal text of each option's integer value; when it is null or matches
	 * nothing, no button starts checked.
	 */
	private String currentValue;
	/**
	 * These four entities' display-name lists are indexed directly by option value, so value 2 is
	 * labelled by the list's third entry.
	 */
	private SlpPropertyEntity wanRateProperty;
	private SlpPropertyEntity connModeProperty;
	private SlpPropertyEntity dialModeProperty;
	private SlpPropertyEntity dhcpServerModeProperty;
	/**
	 * Set only when feature 39 is supported and the type is wan_rate, the same conditions under
	 * which addWanRateOptions reads it.
	 */
	private String wanPort;

	/**
	 * Reads each pppoe_conn_mode instance as an int and skips any instance whose read returns a
	 * nonzero error code, so the option count can be smaller than the instance count.
	 */
	private void addConnModeOptions() {
		int i = 0;
		int optionSize = routerComm.slpNumInstanceForPropertyInGet("function", ConfigSchema.serviceName,
			"pppoe_conn_mode", 0);

		// These lists stay null until the first successful read, so if nothing reads successfully
		// the view loop adds no views at all.
		ArrayList<String> connModeNameList = null;
		ArrayList<Integer> connModeValueList = null;
		for (i = 0; i < optionSize; i++) {
			int connModeValue;
			String connModeName;
			if (routerComm.slpGetIntValueAt("function", ConfigSchema.serviceName,
				"pppoe_conn_mode", 0, i).getErrorCode() == 0){
				connModeValue = routerComm.slpGetIntValueAt("function", ConfigSchema.serviceName,
					"pppoe_conn_mode", 0, i).getIntValue();
				connModeName = (String) connModeProperty.getDisplayNameList().get(connModeValue);
			}else{
				continue;
			}
			if (connModeNameList == null){
				connModeNameList = new ArrayList<String>();
			}
			if (connModeValueList == null){
				connModeValueList = new ArrayList<Integer>();
			}
			connModeNameList.add(connModeName);
			connModeValueList.add(connModeValue);
		}

		// Layout is a full divider above the first button, padded dividers between buttons and a
		// full divider after the last; for three options that gives full, A, padded, B, padded, C,
		// full.
		for (i = 0; connModeNameList != null && i < connModeNameList.size(); i++) {
			if (i == 0){
				optionGroup.addView(
						LayoutInflater.from(this).inflate(LayoutRes2.setting_divider_line_with_layout, null));
			}
			RadioButton optionRb = com.jaltatia.cloudrouter.util.DialogUtil.createRadioButton(this);
			optionRb.setTag(connModeValueList.get(i));
			optionRb.setText(connModeNameList.get(i));
			optionGroup.addView(optionRb, com.jaltatia.cloudrouter.util.DialogUtil.createRadioLayoutParams(this));
			if (connModeValueList.get(i).toString().equals(currentValue)) {
				optionGroup.check(optionRb.getId());
			}
			if (i != connModeNameList.size() - 1) {
				optionGroup.addView(LayoutInflater.from(this).inflate(
						LayoutRes2.setting_divider_line_padding_with_layout, null));
			}else{
				optionGroup.addView(LayoutInflater.from(this).inflate(
						LayoutRes2.setting_divider_line_with_layout, null));
			}
		}
	}

	/**
	 * Same gather-then-render pattern as addConnModeOptions, reading dhcpserver_mode and labelling
	 * values from dhcpServerModeProperty.
	 */
	private void addDhcpServerModeOptions() {
		int i = 0;
		int optionSize = routerComm.slpNumInstanceForPropertyInGet("function", ConfigSchema.serviceName,
				"dhcpserver_mode", 0);

		ArrayList<String> dhcpServerModeNameList = null;
		ArrayList<Integer> dhcpServerModeValueList = null;
		for (i = 0; i < optionSize; i++) {
			int dhcpServerModeValue;
			String dhcpServerModeName;
			if (routerComm.slpGetIntValueAt("function", ConfigSchema.serviceName,
					"dhcpserver_mode", 0, i).getErrorCode() == 0){
				dhcpServerModeValue = routerComm.slpGetIntValueAt("function", ConfigSchema.serviceName,
						"dhcpserver_mode", 0, i).getIntValue();
				dhcpServerModeName = (String) dhcpServerModeProperty.getDisplayNameList().get(dhcpServerModeValue);
			}else{
				continue;
			}
			if (dhcpServerModeNameList == null){
				dhcpServerModeNameList = new ArrayList<String>();
			}
			if (dhcpServerModeValueList == null){
				dhcpServerModeValueList = new ArrayList<Integer>();
			}
			dhcpServerModeNameList.add(dhcpServerModeName);
			dhcpServerModeValueList.add(dhcpServerModeValue);
		}

		for (i = 0; dhcpServerModeNameList != null && i < dhcpServerModeNameList.size(); i++) {
			if (i == 0){
				optionGroup.addView(
						LayoutInflater.from(this).inflate(LayoutRes2.setting_divider_line_with_layout, null));
			}
			RadioButton optionRb = com.jaltatia.cloudrouter.util.DialogUtil.createRadioButton(this);
			optionRb.setTag(dhcpServerModeValueList.get(i));
			optionRb.setText(dhcpServerModeNameList.get(i));
			optionGroup.addView(optionRb, com.jaltatia.cloudrouter.util.DialogUtil.createRadioLayoutParams(this));
			if (dhcpServerModeValueList.get(i).toString().equals(currentValue)) {
				optionGroup.check(optionRb.getId());
			}
			if (i != dhcpServerModeNameList.size() - 1) {
				optionGroup.addView(LayoutInflater.from(this).inflate(
						LayoutRes2.setting_divider_line_padding_with_layout, null));
			}else{
				optionGroup.addView(LayoutInflater.from(this).inflate(
						LayoutRes2.setting_divider_line_with_layout, null));
			}
		}
	}

	/**
	 * Same pattern again for pppoe_dial_mode, with labels from dialModeProperty.
	 */
	private void addDialModeOptions() {
		int i = 0;
		int optionSize = routerComm.slpNumInstanceForPropertyInGet("function", ConfigSchema.serviceName,
			"pppoe_dial_mode", 0);

		ArrayList<String> dialModeNameList = null;
		ArrayList<Integer> dialModeValueList = null;
		for (i = 0; i < optionSize; i++) {
			int dialModeValue;
			String dialModeName;
			if (routerComm.slpGetIntValueAt("function", ConfigSchema.serviceName,
				"pppoe_dial_mode", 0, i).getErrorCode() == 0) {
				 dialModeValue = routerComm.slpGetIntValueAt("function", ConfigSchema.serviceName,
					"pppoe_dial_mode", 0, i).getIntValue();
				dialModeName = (String) dialModeProperty.getDisplayNameList().get(dialModeValue);
			}else{
				continue;
			}
			if (dialModeNameList == null) {
				dialModeNameList = new ArrayList<String>();
			}
			if (dialModeValueList == null) {
				dialModeValueList = new ArrayList<Integer>();
			}
			dialModeNameList.add(dialModeName);
			dialModeValueList.add(dialModeValue);
		}

		for (i = 0; dialModeNameList != null && i < dialModeNameList.size(); i++) {
			if (i == 0) {
				optionGroup.addView(LayoutInflater.from(this).inflate(
					LayoutRes2.setting_divider_line_with_layout, null));
			}
			RadioButton optionRb = com.jaltatia.cloudrouter.util.DialogUtil.createRadioButton(this);
			optionRb.setTag(dialModeValueList.get(i));
			optionRb.setText(dialModeNameList.get(i));
			optionGroup.addView(optionRb, com.jaltatia.cloudrouter.util.DialogUtil.createRadioLayoutParams(this));
			if (dialModeValueList.get(i).toString().equals(currentValue)) {
				optionGroup.check(optionRb.getId());
			}
			if (i != dialModeNameList.size() - 1) {
				optionGroup.addView(LayoutInflater.from(this).inflate(
					LayoutRes2.setting_divider_line_padding_with_layout, null));
			} else {
				optionGroup.addView(LayoutInflater.from(this).inflate(
					LayoutRes2.setting_divider_line_with_layout, null));
			}
		}
	}

	/**
	 * Linear search returning the first index whose entry equals drv, or -1 when there is none; a
	 * null drv also gives -1.
	 */
	private int indexOfOption(String[] options ,String drv){
		int i = 0;
		int len = options.length;
		for(i = 0; i<len; i++){
			if(options[i].equals(drv)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * WAN rate options come from one of two sources, depending on feature 39, but both feed the
	 * same value/name lists and the same rendering loop.
	 */
	private void addWanRateOptions() {
		int i = 0;
		ArrayList<String> wanRateNameList = null;
		ArrayList<Integer> wanRateValueList = null;
		int optionSize = 0;
		// Finds wanPort's position in wan_port_list and reads the rate description at that same
		// position in wan_port_rate_desc_list, so the two lists must be in the same order.
		if(routerComm.isFeatureSupported(39)){
			optionSize = routerComm.slpNumInstanceForPropertyInGet("function", ConfigSchema.serviceName,
					"wan_port_list", 0);
			// If no port matches, the description stays empty and split yields one empty part,
			// producing a single option with an empty label and value 0.
			String wanPortRateDesc = "";
			for(i = 0; i<optionSize; i++){
				if (wanPort.equals(routerComm.slpGetStringValueAt("function", ConfigSchema.serviceName,
						"wan_port_list", 0, i).getStringValue())){
					wanPortRateDesc = routerComm.slpGetStringValueAt("function", ConfigSchema.serviceName,
							"wan_port_rate_desc_list", 0, i).getStringValue();
					break;
				}
			}
			String[] defaultNames = {"自动协商","10M全双工","10M半双工","100M全双工","100M半双工",
										"1000M全双工","1000M半双工"};
			// 0 自动协商  1 10M全双工  2 10M半双工  3 100M全双工  4 100M半双工 5 1000M全双工 6 1000M半双工
			String[] part = wanPortRateDesc.split("_");
			wanRateNameList = new ArrayList<String>();
			wanRateValueList = new ArrayList<Integer>();
			// The first part always maps to value 0; each later part maps to its index in
			// defaultNames and is shown as its own text, so "X_100M全双工_10M半双工" gives values 0, 3,
			// 2, and an unknown part gets -1.
			for(i = 0; i<part.length; i++){
				wanRateNameList.add(part[i]);
				if (i == 0) {
					wanRateValueList.add(0);
				}else{
					int value = indexOfOption(defaultNames, part[i]);
					wanRateValueList.add(value);
				}
			}
		}else{
			// Without feature 39, each wan_rate instance is read as an int, and failed reads are
			// skipped as in the other builders.
			optionSize = routerComm.slpNumInstanceForPropertyInGet("function", ConfigSchema.serviceName,
					"wan_rate", 0);
			for (i = 0; i < optionSize; i++) {
				int wanRateValue;
				String wanRateName;
				if (routerComm.slpGetIntValueAt("function", ConfigSchema.serviceName,
						"wan_rate", 0, i).getErrorCode() == 0){
					wanRateValue = routerComm.slpGetIntValueAt("function", ConfigSchema.serviceName,
							"wan_rate", 0, i).getIntValue();
					// Value 0 is relabelled with a bandwidth-specific string when AppUtil reports
					// 100 or 1000; for any other bandwidth it keeps its display-name entry.
					if(wanRateValue == 0 && AppUtil.getEthBandwidth() == 100) {
						wanRateName = getResources().getString(StringRes2.wan_settings_wan_rate_eth_bandwidth_100);
					}else if(wanRateValue == 0 && AppUtil.getEthBandwidth() == 1000){
						wanRateName = getResources().getString(StringRes2.wan_settings_wan_rate_eth_bandwidth_1000);
					}else{
						wanRateName = (String) wanRateProperty.getDisplayNameList().get(wanRateValue);
					}
				}else{
					continue;
				}
				if (wanRateNameList == null){
					wanRateNameList = new ArrayList<String>();
				}
				if (wanRateValueList == null){
					wanRateValueList = new ArrayList<Integer>();
				}
				wanRateNameList.add(wanRateName);
				wanRateValueList.add(wanRateValue);
			}
		}
		// Same divider layout and current-value check as the other builders.
		for (i = 0; wanRateNameList != null && i < wanRateNameList.size(); i++) {
			if (i == 0){
				optionGroup.addView(
						LayoutInflater.from(this).inflate(LayoutRes2.setting_divider_line_with_layout, null));
			}
			RadioButton optionRb = com.jaltatia.cloudrouter.util.DialogUtil.createRadioButton(this);
			optionRb.setTag(wanRateValueList.get(i));
			optionRb.setText(wanRateNameList.get(i));
			optionGroup.addView(optionRb, com.jaltatia.cloudrouter.util.DialogUtil.createRadioLayoutParams(this));
			if (wanRateValueList.get(i).toString().equals(currentValue)) {
				optionGroup.check(optionRb.getId());
			}
			if (i != wanRateNameList.size() - 1) {
				optionGroup.addView(LayoutInflater.from(this).inflate(
						LayoutRes2.setting_divider_line_padding_with_layout, null));
			}else{
				optionGroup.addView(LayoutInflater.from(this).inflate(
						LayoutRes2.setting_divider_line_with_layout, null));
			}
		}
	}

	@Override
	protected void initViews(View view) {
		// The group comes from the radio_group layout set in setContentLayout; all option buttons
		// and dividers are added to it.
		optionGroup = (RadioGroup)findViewById(IdRes.rg_cloud_wlan_host_settings_options_item);
	}

	@Override
	protected void setContentLayout() {
		setContentLayout(LayoutRes2.radio_group);
	}

	@Override
	protected void onPrepare() {

	}

	@Override
	protected void readIntentExtras() {
		Intent intent = this.getIntent();
		optionType = intent.getStringExtra("type");
		// The caller must store the current value under the same key it passes as "type", for
		// example under "wan_rate" when type is "wan_rate".
		currentValue = intent.getStringExtra(optionType);

		// All four properties are fetched whatever the type, so each builder can index its own
		// display-name list.
		dialModeProperty = routerComm.slpGetProperty("function", ConfigSchema.serviceName,
			"pppoe_dial_mode").getSlpPropertyEntity();

		connModeProperty = routerComm.slpGetProperty("function", ConfigSchema.serviceName,
			"pppoe_conn_mode").getSlpPropertyEntity();

		wanRateProperty = routerComm.slpGetProperty("function", ConfigSchema.serviceName,
			"wan_rate").getSlpPropertyEntity();

		dhcpServerModeProperty = routerComm.slpGetProperty("function", ConfigSchema.serviceName,
				"dhcpserver_mode").getSlpPropertyEntity();
		if(routerComm.isFeatureSupported(39)) {
			if(optionType.compareTo("wan_rate") == 0) {
				wanPort = intent.getStringExtra("wan_port");
			}
		}
	}

	@Override
	protected void bindListeners() {
		getBackView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RouterNetSettingsOptionItemActivity.this.onBackPressed();
			}
		});
		// Any change of the checked button, including the first tap, returns the result at once;
		// there is no separate confirm step.
		optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) findViewById(checkedId);
				Intent intent = new Intent();
				// The tag is the Integer stored by a builder, so the result is its decimal text,
				// for example "3".
				intent.putExtra("value", rb.getTag().toString());
				RouterNetSettingsOptionItemActivity.this.setResult(RESULT_OK, intent);
				RouterNetSettingsOptionItemActivity.this.finish();
			}
		});
	}

	@Override
	protected void initView() {
		initTitleBar();
		// A type other than these four leaves only the title bar, with an empty option group.
		if (optionType.compareTo("wan_rate") == 0){
			setTitle(StringRes2.wan_settings_wan_rate);
			addWanRateOptions();
		}else if (optionType.compareTo("conn_mode") == 0){
			setTitle(StringRes2.wan_settings_pppoe_conn_mode);
			addConnModeOptions();
		}else if(optionType.compareTo("dial_mode") == 0){
			setTitle(StringRes2.wan_settings_pppoe_dial_special);
			addDialModeOptions();
		}else if(optionType.compareTo("dhcp_server_mode") == 0){
			setTitle(StringRes2.dhcp_setting_mode);
			addDhcpServerModeOptions();
		}
	}

}
