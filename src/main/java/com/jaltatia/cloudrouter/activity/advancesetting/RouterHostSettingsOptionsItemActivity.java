/*
 * Shows a radio list of the allowed values for one wireless option (channel, mode or bandwidth) of
 * one radio and returns the value the user picks. readIntentExtras reads the option type, current
 * value, radio index and band channel from the launching intent, maps the radio index to its
 * property keys and fetches the three property entities. initPage then calls the loader for the
 * option type, which builds the title and value lists and adds buttons and dividers to the group.
 * Checking a button sends its numeric tag back through finishWithResult and closes the activity.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyEntity;

import app.core.AppContext;
import com.jaltatia.ipc.R;
import app.core.main.model.FeatureConfig;
import app.core.AppContext.RouterRepository;
import app.core.config.schema.ConfigSchema;

import java.util.ArrayList;
import java.util.List;

public class RouterHostSettingsOptionsItemActivity extends BaseSectionActivity {
    /**
     * Fetched once when the activity instance is created; the loaders use it for their property
     * reads.
     */
    final RouterComm routerComm = AppContext.getRouterComm();
  /**
   * The three keys are set in readIntentExtras and stay empty strings when wifitype is outside 0
   * to 3.
   */
  private String modeKey = "";
  private String channelKey = "";
  private String bandwidthKey = "";

  /**
   * Each entity's display-name list is indexed by the integer value the router reports for that
   * property.
   */
  private SlpPropertyEntity channelEntity;
  private SlpPropertyEntity modeEntity;
  private SlpPropertyEntity bandwidthEntity;
  private int wifiType;
  /**
   * Used only by the bandwidth rules; -1 when the extra is absent.
   */
  private int bandChannel;

  private RadioGroup radioGroup;
  private String optionType;
  /**
   * Value the matching button is pre-checked against; -1 when the caller passes none.
   */
  private int currentValue;

  @Override
  protected void findViews(View container) {
    radioGroup = findViewById(R.id.rg_cloud_wlan_host_settings_options_item);
  }

  @Override
  protected void setContentLayout() {
    inflateContent(R.layout.radio_group);
  }

  @Override
  protected void readIntentExtras() {
    optionType = getIntent().getStringExtra("type");
    // The current value is stored under a key equal to the option type, so type "mode" reads the
    // int extra named "mode".
    currentValue = getIntent().getIntExtra(optionType, -1);
    wifiType = getIntent().getIntExtra("wifitype", -1);
    bandChannel = getIntent().getIntExtra("band_channel", -1);
    // pick the property keys of the selected radio
    switch (wifiType) {
      case 0:
        channelKey = "wireless2g_channel";
        modeKey = "wireless2g_mode";
        bandwidthKey = "wireless2g_bandwidth";
        break;
      case 1:
        channelKey = "wireless5g_channel";
        modeKey = "wireless5g_mode";
        bandwidthKey = "wireless5g_bandwidth";
        break;
      case 2:
        channelKey = "wireless5g_1_channel";
        modeKey = "wireless5g_1_mode";
        bandwidthKey = "wireless5g_1_bandwidth";
        break;
      case 3:
        channelKey = "wireless5g_4_channel";
        modeKey = "wireless5g_4_mode";
        bandwidthKey = "wireless5g_4_bandwidth";
        break;
      // An unknown radio index leaves every key empty, and the three lookups below still run with
      // that empty key.
      default:
        break;
    }
    // All three entities are fetched whatever the option type, because each loader indexes its own
    // entity's display-name list.
    channelEntity =
        routerComm.slpGetProperty(
                "function",
                ConfigSchema.SECTION_WIRELESS,
                channelKey)
            .getSlpPropertyEntity();

    modeEntity =
        routerComm.slpGetProperty(
                "function",
                ConfigSchema.SECTION_WIRELESS,
                modeKey)
            .getSlpPropertyEntity();

    bandwidthEntity =
        routerComm.slpGetProperty(
                "function",
                ConfigSchema.SECTION_WIRELESS,
                bandwidthKey)
            .getSlpPropertyEntity();

  }

  @Override
  protected void bindListeners() {
    getBackView()
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                onBackPressed();
              }
            });

    // The tag holds the option value as text, so parsing it yields the router value rather than
    // the view id; checking any button ends the activity at once.
    radioGroup.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup radioGroup, int index) {
            RadioButton button = findViewById(index);
            finishWithResult(Integer.parseInt(button.getTag().toString()));
          }
        });
  }

  @Override
  protected void initPage() {
    initTitleBar();
    initStatusBar();
    // Any other option type leaves the group empty under the default title.
    if (optionType.equals("channel")) {
      setTitle(R.string.wlan_settings_options_channel);
      loadChannelOptions();
    } else if (optionType.equals("mode")) {
      setTitle(R.string.wlan_settings_options_mode);
      loadModeOptions();
    } else if (optionType.equals("bandwidth")) {
      setTitle(R.string.wlan_settings_options_bandwidth);
      loadBandwidthOptions();
    }
  }

  /**
   * Receives the parsed tag value; type and wifitype are echoed so the caller can tell which
   * option of which radio changed.
   */
  private void finishWithResult(int index) {
    Intent intent = new Intent();
    intent.putExtra("type", optionType);
    intent.putExtra("result", index);
    intent.putExtra("wifitype", wifiType);
    setResult(RESULT_OK, intent);
    finish();
  }

  private void loadChannelOptions() {
    List<String> displayTitles = null;
    List<Integer> values = null;

    RouterComm multipleUtil = routerComm;

    // Number of values the router lists for the channel key at instance 0.
    int nums =
        multipleUtil.slpNumInstanceForPropertyInGet(
            "function",
            ConfigSchema.SECTION_WIRELESS,
            channelKey,
            0);

    for (int i = 0; i < nums; ++i) {
      // Entries whose read fails are skipped, so the lists can end up shorter than nums; on
      // success the same entry is read a second time for its value.
      if (multipleUtil
              .slpGetIntValueAt(
                  "function",
                  ConfigSchema.SECTION_WIRELESS,
                  channelKey,
                  0,
                  i)
              .getErrorCode()
          == 0) {
        int value =
            multipleUtil
                .slpGetIntValueAt(
                    "function",
                    ConfigSchema.SECTION_WIRELESS,
                    channelKey,
                    0,
                    i)
                .getIntValue();
        // The value doubles as an index into the display names, so value 6 takes the seventh name.
        String displayTitle = (String) channelEntity.getDisplayNameList().get(value);

        if (null == displayTitles) {
          displayTitles = new ArrayList<String>();
        }

        if (null == values) {
          values = new ArrayList<Integer>();
        }

        displayTitles.add(displayTitle);
        values.add(value);
      }
    }

    // With no readable entry no views are added at all.
    if (null == displayTitles) {
      return;
    }

    // Dividers frame the list: a full one above the first button, padded ones between buttons and
    // a full one after the last, so three options give full, A, padded, B, padded, C, full.
    for (int index = 0; index < displayTitles.size(); ++index) {
      if (0 == index) {
        radioGroup.addView(
            LayoutInflater.from(this).inflate(R.layout.setting_divider_line_with_layout, null));
      }

      RadioButton button = DialogUtil.createRadioButton(this);
      int outValue;
      // A title of exactly "auto" makes the button match a current value of 0, while its tag still
      // carries the reported value.
      if (displayTitles.get(index).compareTo("auto") != 0) {
        button.setText(displayTitles.get(index));
        try {
          outValue = values.get(index);
        } catch (NumberFormatException e) {
          outValue = -1;
        }
      } else {
        button.setText(displayTitles.get(index));
        outValue = 0;
      }
      button.setTag("" + values.get(index));

      radioGroup.addView(button, DialogUtil.createRadioLayoutParams(context));

      // check is selected
      if (currentValue == outValue) radioGroup.check(button.getId());

      if (index != (displayTitles.size() - 1)) {
        radioGroup.addView(
            LayoutInflater.from(this)
                .inflate(R.layout.setting_divider_line_padding_with_layout, null));
      } else {
        radioGroup.addView(
            LayoutInflater.from(this).inflate(R.layout.setting_divider_line_with_layout, null));
      }
    }
  }

  /**
   * Same flow as loadChannelOptions, except labels pass through AppUtil.formatModeName and
   * pre-checking compares the reported value directly.
   */
  private void loadModeOptions() {
    List<String> displayTitles = null;
    List<Integer> values = null;

    RouterComm multipleUtil = routerComm;

    int nums =
        multipleUtil.slpNumInstanceForPropertyInGet(
            "function",
            ConfigSchema.SECTION_WIRELESS,
            modeKey,
            0);

    for (int i = 0; i < nums; ++i) {
      if (multipleUtil
              .slpGetIntValueAt(
                  "function",
                  ConfigSchema.SECTION_WIRELESS,
                  modeKey,
                  0,
                  i)
              .getErrorCode()
          == 0) {
        int value =
            multipleUtil
                .slpGetIntValueAt(
                    "function",
                    ConfigSchema.SECTION_WIRELESS,
                    modeKey,
                    0,
                    i)
                .getIntValue();
        String displayTitle = (String) modeEntity.getDisplayNameList().get(value);

        if (null == displayTitles) {
          displayTitles = new ArrayList<String>();
        }

        if (null == values) {
          values = new ArrayList<Integer>();
        }

        displayTitles.add(displayTitle);
        values.add(value);
      }
    }

    if (null == displayTitles) {
      return;
    }

    for (int index = 0; index < displayTitles.size(); ++index) {
      if (0 == index) {
        radioGroup.addView(
            LayoutInflater.from(this).inflate(R.layout.setting_divider_line_with_layout, null));
      }

      RadioButton button = DialogUtil.createRadioButton(this);
      button.setText(AppUtil.formatModeName(displayTitles.get(index)));
      button.setTag("" + values.get(index));

      radioGroup.addView(button, DialogUtil.createRadioLayoutParams(context));

      // check is selected
      if (currentValue == values.get(index)) radioGroup.check(button.getId());

      if (index != (displayTitles.size() - 1)) {
        radioGroup.addView(
            LayoutInflater.from(this)
                .inflate(R.layout.setting_divider_line_padding_with_layout, null));
      } else {
        radioGroup.addView(
            LayoutInflater.from(this).inflate(R.layout.setting_divider_line_with_layout, null));
      }
    }
  }

  /**
   * Known modes get a fixed option list built here; any other mode falls back to the values the
   * router reports for the bandwidth key.
   */
  private void loadBandwidthOptions() {
    String mode = getIntent().getStringExtra("mode");
    List<String> displayTitles = null;
    List<Integer> values = null;
    // Without a mode extra the lists stay null and the page stays empty.
    if (mode != null) {
      // These modes offer 20M only, with value 1.
      if (mode.equals("11b")
          || mode.equals("11g")
          || mode.equals("11bg")
          || mode.equals("11a")) {
        displayTitles = new ArrayList<String>();
        displayTitles.add(getResources().getString(R.string.wlan_settings_options_bandwidth_20M));

        values = new ArrayList<Integer>();
        values.add(1);
      } else if (mode.equals("11n") || mode.equals("11a/n")) {
        displayTitles = new ArrayList<String>();
        displayTitles.add(
            getResources().getString(R.string.wlan_settings_options_bandwidth_auto_40MHz));
        displayTitles.add(getResources().getString(R.string.wlan_settings_options_bandwidth_20M));

        values = new ArrayList<Integer>();
        values.add(0);
        values.add(1);

        if (AppContext.getRouterComm()
            .isFeatureSupported(27)) {
          displayTitles.add(getResources().getString(R.string.wlan_settings_options_bandwidth_40M));
          values.add(2);
        }
      } else if (mode.equals("11bgn")
          && AppContext.getRouterComm()
              .isFeatureSupported(27)) {
        displayTitles = new ArrayList<String>();
        displayTitles.add(getResources().getString(R.string.wlan_settings_options_bandwidth_auto));
        displayTitles.add(
            getResources().getString(R.string.wlan_settings_options_bandwidth_20M));
        displayTitles.add(
            getResources().getString(R.string.wlan_settings_options_bandwidth_40M));

        values = new ArrayList<Integer>();
        values.add(0);
        values.add(1);
        values.add(2);
      } else if (mode.equals("11a/n/ac")) {
        displayTitles = new ArrayList<String>();
        values = new ArrayList<Integer>();
        FeatureConfig featureConfig = RouterRepository.getCurrentDevice();
        // Auto is dropped only when feature 57 is supported and bandChannel is 9 or more; for
        // example feature 57 with bandChannel 36 gives 20M, 40M, 80M with values 1, 2, 3, while
        // bandChannel 6 adds auto at 160MHz with value 0 first.
        if (!(AppContext.getRouterComm().isFeatureSupported(57)
            && bandChannel >= 9
            && routerComm.isFeatureSupported(57))) {
          if (routerComm.isFeatureSupported(57))
            displayTitles.add(
                getResources().getString(R.string.wlan_settings_options_bandwidth_auto_160MHz));
          else
            displayTitles.add(
                getResources().getString(R.string.wlan_settings_options_bandwidth_auto_80MHz));
          values.add(0);
        }
        displayTitles.add(getResources().getString(R.string.wlan_settings_options_bandwidth_20M));
        displayTitles.add(getResources().getString(R.string.wlan_settings_options_bandwidth_40M));

        values.add(1);
        values.add(2);

        // 80M (value 3) is added when feature 27 or feature 57 is supported.
        if (AppContext.getRouterComm().isFeatureSupported(27)
            || (AppContext.getRouterComm().isFeatureSupported(57)
                && routerComm.isFeatureSupported(57))) {
          displayTitles.add(getResources().getString(R.string.wlan_settings_options_bandwidth_80M));
          values.add(3);
        }
      } else {
        // Fallback for any other mode, reading the reported values the same way the channel loader
        // does.
        int bandWidthNums =
            routerComm.slpNumInstanceForPropertyInGet(
                "function",
                ConfigSchema.SECTION_WIRELESS,
                bandwidthKey,
                0);

        for (int i = 0; i < bandWidthNums; ++i) {
          if (routerComm
                  .slpGetIntValueAt(
                      "function",
                      ConfigSchema.SECTION_WIRELESS,
                      bandwidthKey,
                      0,
                      i)
                  .getErrorCode()
              == 0) {
            int value =
                routerComm.slpGetIntValueAt(
                    "function",
                    ConfigSchema.SECTION_WIRELESS,
                    bandwidthKey,
                    0,
                    i)
                    .getIntValue();
            String displayTitle = (String) bandwidthEntity.getDisplayNameList().get(value);

            // The lists are created before the skip below, so if every entry is skipped they stay
            // empty instead of null and still add no buttons.
            if (null == displayTitles) displayTitles = new ArrayList<String>();

            if (null == values) values = new ArrayList<Integer>();

            // Same rule as the fixed branch above: with feature 57 and bandChannel 9 or more, auto
            // is left out for this mode.
            if (mode.equals("11a/n/ac/ax")
                && bandChannel >= 9
                && value == 0
                && routerComm.isFeatureSupported(57)) continue;

            // The router's own name for value 0 is replaced with a local label whose top width
            // depends on the mode and feature 57.
            if (value == 0) {
              if (mode.equals("11a/n/ac/ax")) {
                if (routerComm.isFeatureSupported(57))
                  displayTitle =
                      getResources()
                          .getString(R.string.wlan_settings_options_bandwidth_auto_160MHz);
                else
                  displayTitle =
                      getResources()
                          .getString(R.string.wlan_settings_options_bandwidth_auto_80MHz);
              } else displayTitle =
                      getResources()
                          .getString(R.string.wlan_settings_options_bandwidth_auto_40MHz);
            }

            displayTitles.add(displayTitle);
            values.add(value);
          }
        }
      }
    }
    // Builds the buttons and dividers exactly as the other loaders do.
    if (displayTitles != null) {
      for (int index = 0; index < displayTitles.size(); ++index) {
        if (0 == index) {
          radioGroup.addView(
              LayoutInflater.from(this).inflate(R.layout.setting_divider_line_with_layout, null));
        }

        RadioButton button = DialogUtil.createRadioButton(this);
        button.setText(displayTitles.get(index));
        button.setTag("" + values.get(index));

        radioGroup.addView(button, DialogUtil.createRadioLayoutParams(context));

        // check is selected
        if (currentValue == values.get(index)) radioGroup.check(button.getId());

        if (index != (displayTitles.size() - 1)) {
          radioGroup.addView(
              LayoutInflater.from(this)
                  .inflate(R.layout.setting_divider_line_padding_with_layout, null));
        } else {
          radioGroup.addView(
              LayoutInflater.from(this).inflate(R.layout.setting_divider_line_with_layout, null));
        }
      }
    }
  }
}
