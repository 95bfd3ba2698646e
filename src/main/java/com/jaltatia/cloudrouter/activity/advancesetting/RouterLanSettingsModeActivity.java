/*
 * Lets the user choose auto or manual LAN mode with two radio buttons and returns the choice as an
 * int extra. The incoming "mode" extra pre-checks a button; any check change, or going back,
 * finishes with the current mode.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;

import app.core.R;

public class RouterLanSettingsModeActivity extends BaseSectionActivity {
  private RadioGroup modeGroup;

  @Override
  protected void findViews(View container) {
    modeGroup = (RadioGroup) findViewById(R.id.rg_cloud_lan_settings_mode);
  }

  @Override
  protected void setContentLayout() {
    inflateContent(R.layout.activity_cloud_lan_settings_mode);
  }

  /**
   * 1 means auto and 0 means manual.
   */
  private int mode;

  /**
   * Returns result code 1 rather than RESULT_OK, with the mode included even when it was not
   * changed.
   */
  @Override
  public void onBackPressed() {
    Intent intent = new Intent();
    intent.putExtra("mode", mode);
    setResult(1, intent);
    finish();
  }

  @Override
  protected void bindListeners() {
    getBackView()
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                onBackPressed();
              }
            });

    modeGroup.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.btn_cloud_lan_settings_mode_auto) mode = 1;
            else mode = 0;
            onBackPressed();
          }
        });
  }

  @Override
  protected void initPage() {
    setTitle(R.string.lan_settings_mode);

    initTitleBar();
    initStatusBar();
    // getExtras() must be non-null here; a missing "mode" key reads as 0 and checks manual.
    mode = getIntent().getExtras().getInt("mode");
    if (mode == 1) modeGroup.check(R.id.btn_cloud_lan_settings_mode_auto);
    else modeGroup.check(R.id.btn_cloud_lan_settings_mode_manual);
  }
}
