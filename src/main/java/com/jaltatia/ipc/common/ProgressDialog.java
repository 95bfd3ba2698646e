/*
 * Shows a dialog whose whole content is the dialog_progress layout, with no arguments, text or
 * listeners of its own.
 */
package com.jaltatia.ipc.common;

import android.support.annotation.ae;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.ipc.R;

public class ProgressDialog extends BaseDialog {

    @Override
    protected View onCreateView(LayoutInflater inflater, @ae ViewGroup container) {
        return inflater.inflate(R.layout.dialog_progress, container, false);
    }

}
