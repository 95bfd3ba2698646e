/*
 * Hosts a React Native screen whose script source is chosen by the launching Intent. onCreate
 * copies the extras scriptType, pluginID, fileName, index, imageRes and realImgFilePath into
 * fields before calling super.onCreate, then whitens the status bar. buildLoadConfig turns those
 * fields into a ScriptLoadConfig, and getLaunchOptions passes the "option" bundle extra through
 * unchanged.
 */
package com.jaltatia.rnsdk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jaltatia.rnsdk.loadmanager.ScriptLoadConfig;
import com.jaltatia.rnsdk.loadmanager.TPReactActivity;

import tracelog.MethodTrace;

public class TPRNActivity extends TPReactActivity {
    public int scriptType;
    public String pluginId;
    public String fileName;
    public String index;
    public int imageRes;
    public String realImgFilePath;

    @Override
    public ScriptLoadConfig buildLoadConfig() {
        MethodTrace.enter(5210);
        ScriptLoadConfig config = new ScriptLoadConfig();

        config.scriptType = ScriptType.FILE;
        // The int extra is matched against enum ordinals: only ASSET.ordinal() selects ASSET,
        // while a missing extra (defaulting to FILE.ordinal()) or any other value, say 99, leaves
        // FILE.
        if (scriptType == ScriptType.ASSET.ordinal()) {
            config.scriptType = ScriptType.ASSET;
        }

        config.pluginId = pluginId;
        config.fileName = fileName;
        config.index = index;
        config.imageRes = imageRes;
        config.realImgFilePath = realImgFilePath;
        MethodTrace.exit(5210);
        return config;
    }

    @Override
    public Bundle getLaunchOptions() {
        MethodTrace.enter(5211);
        Intent intent = getIntent();
        // Null when the Intent carries no "option" bundle.
        Bundle bundle = intent.getBundleExtra("option");
        MethodTrace.exit(5211);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(5204);
        scriptType = getIntent().getIntExtra("scriptType", ScriptType.FILE.ordinal());
        pluginId = getIntent().getStringExtra("pluginID");
        fileName = getIntent().getStringExtra("fileName");
        index = getIntent().getStringExtra("index");
        imageRes = getIntent().getIntExtra("imageRes", 0);
        realImgFilePath = getIntent().getStringExtra("realImgFilePath");

        // Fields are assigned first so they already hold the Intent values while the superclass's
        // onCreate runs.
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setStatusBarColor(Color.WHITE);
        // This call replaces all system UI flags with only the light-status-bar one, which draws
        // dark icons readable on the white bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        MethodTrace.exit(5204);
    }
}
