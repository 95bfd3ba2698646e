/*
 * Shows saved Wi-Fi network names and passwords from AppContext.guidance in up to three layout
 * sections, choosing which sections to fill and which to hide from router feature flags. onCreate
 * inflates the layout, reads the flags, then builds the views; initViews depends on that order
 * because it branches on the flags. The return-home button and the back key both lead to a login
 * screen, picked by whether the session is a remote login, and a second button opens the system
 * Wi-Fi settings.
 */
package com.jaltatia.cloudrouter.activity.basesection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.entrysection.AccountLoginActivity;
import com.jaltatia.cloudrouter.activity.entrysection.LoginAdminActivity;

import app.core.AppContext;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;

public class ReconnectFailedActivity extends Activity implements View.OnClickListener {

	private LinearLayout bottomSection ;
	private LinearLayout middleSection ;
	private TextView topSsidText ;
	private TextView topPasswordText ;
	private TextView bottomSsidText ;
	private TextView bottomPasswordText ;
	private TextView middleSsidText ;
	private TextView middlePasswordText ;
	private TextView returnHomeText ;
	private TextView gotoWifiText ;
	/**
	 * All four flags stay false until loadFeatureFlags sets them.
	 */
	private boolean has5G;
	private boolean has5G1 ;
	private boolean hasBandSteering ;
	private boolean bsEnabled ;
	
	public void openWifiSettings() {
		// Opens the system Wi-Fi settings screen by its action string.
		Intent localIntent = new Intent("android.settings.WIFI_SETTINGS");
		startActivity(localIntent);
	}

	public void loadFeatureFlags() {
		this.has5G = AppContext.getRouterComm().isFeatureSupported(19);
		this.has5G1 = AppContext.getRouterComm().isFeatureSupported(20);
		this.hasBandSteering = AppContext.getRouterComm().isFeatureSupported(21);
		// Unlike the three router feature checks, this flag comes from the guidance data.
		this.bsEnabled = AppContext.guidance.enableBS;
	}

	public void initViews() {
		LinearLayout topSection = (LinearLayout) findViewById(IdRes.reconnect_failed_top_section);
		this.middleSection = (LinearLayout) findViewById(IdRes.reconnect_failed_middle_section);
		this.bottomSection = (LinearLayout) findViewById(IdRes.reconnect_failed_bottom_section);
		this.topSsidText = ((TextView) findViewById(IdRes.setting_reconnect_top_ssid_tv));
		this.topPasswordText = ((TextView) findViewById(IdRes.setting_reconnect_top_passwd_tv));
		this.middleSsidText = ((TextView) findViewById(IdRes.setting_reconnect_middle_ssid_tv));
		this.middlePasswordText = ((TextView) findViewById(IdRes.setting_reconnect_middle_passwd_tv));
		this.bottomSsidText = ((TextView) findViewById(IdRes.setting_reconnect_bottom_ssid_tv));
		this.bottomPasswordText = ((TextView) findViewById(IdRes.setting_reconnect_bottom_passwd_tv));
		this.returnHomeText = ((TextView) findViewById(IdRes.setting_reconnect_return_home_tv));
		this.returnHomeText.setOnClickListener(this);
		this.gotoWifiText = ((TextView) findViewById(IdRes.setting_reconnect_goto_wifi_tv));
		this.gotoWifiText.setOnClickListener(this);
		// Band steering shows one network: it must be both supported and enabled, and then only
		// the top section remains.
		if ((this.hasBandSteering) && (this.bsEnabled)) {
			this.topSsidText.setText(AppContext.guidance.wifiBSSSID);
			this.topPasswordText.setText(AppContext.guidance.wifiBSPWD);
			hideViews(new View[] { this.middleSection, this.bottomSection });
		} else {
			this.topSsidText.setText(AppContext.guidance.wifi2GSSID);
			this.topPasswordText.setText(AppContext.guidance.wifi2GPWD);
			// has5G wins over has5G1: with both true, only the middle section shows the wifi5G
			// pair and the bottom is hidden. has5G1 alone fills both the middle and bottom
			// sections, and with neither flag only the top section shows.
			if (this.has5G) {
				this.middleSsidText.setText(AppContext.guidance.wifi5GSSID);
				this.middlePasswordText.setText(AppContext.guidance.wifi5GPWD);
				hideViews(new View[] { this.bottomSection });
			} else if (this.has5G1) {
				this.middleSsidText.setText(AppContext.guidance.wifi5G1SSID);
				this.middlePasswordText.setText(AppContext.guidance.wifi5G1PWD);
				this.bottomSsidText.setText(AppContext.guidance.wifi5G4SSID);
				this.bottomPasswordText.setText(AppContext.guidance.wifi5G4PWD);
			} else {
				hideViews(new View[] { this.middleSection, this.bottomSection });
			}
		}
	}

	public void returnToLogin() {
		// Remote sessions return to account login; otherwise admin login opens with login type 1,
		// and both intents carry the same flag value.
		if (AppContext.isRemoteLogin()) {
			Intent localIntent = new Intent(this, AccountLoginActivity.class);
			localIntent.setFlags(67108864);
			startActivity(localIntent);
		} else {
			Intent localIntent = new Intent(this, LoginAdminActivity.class);
			localIntent.putExtra("extra_login_type", 1);
			localIntent.setFlags(67108864);
			startActivity(localIntent);
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back does not simply finish this screen; it goes to a login
		// screen instead.
		returnToLogin();
	}

	@Override
	public void onClick(View paramView) {
		// Matches by reference against the two stored views; clicks from any other view do
		// nothing.
		if (paramView == this.returnHomeText) {
			returnToLogin();
			return;
		}
		if (paramView == this.gotoWifiText) {
			openWifiSettings();
			return;
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(LayoutRes2.activity_reconnect_failed);
		// Flags must be read before initViews, which chooses the visible sections from them.
		loadFeatureFlags();
		initViews();
	}

	/**
	 * GONE removes each view from the layout rather than just hiding it; an empty argument list
	 * changes nothing.
	 */
	public void hideViews(View... viewArray) {
		int i = 0;
		while (true) {
			if (i >= viewArray.length)
				return;
			viewArray[i].setVisibility(View.GONE);
			i++;
		}
	}
}
