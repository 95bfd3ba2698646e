/*
 * Shows a dialog with an optional end-time text and two image buttons: one closes it, and the
 * other reports the tap to a UseListener if one is held.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.foundation.dialog.BaseDialog;
import com.jaltatia.ipc.R;

public class RedPacketDialog extends BaseDialog implements View.OnClickListener {

    private UseListener listener;

    public interface UseListener {
        void onUse(RedPacketDialog dialog);
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // Tells BaseDialog that a touch outside the dialog may cancel it.
        return true;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View dialogView = inflater.inflate(R.layout.dialog_red_packet, container, false);
        // The dialog expects its arguments bundle to be set; without the packet_end_time key, the
        // layout's default text stays.
        Bundle bundle = getArguments();
        TextView timePeriodTip = (TextView)dialogView.findViewById(R.id.time_tip_tv);
        String timePeriod = bundle.getString("packet_end_time", null);
        if (timePeriod != null) {
            timePeriodTip.setText(timePeriod);
        }
        
        dialogView.findViewById(R.id.close_alert_iv).setOnClickListener(this);
        dialogView.findViewById(R.id.use_iv).setOnClickListener(this);

        // A transparent window background leaves only the inflated layout's own shape visible,
        // with no default dialog frame behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialogView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_alert_iv:
                // The close image only dismisses the dialog and does not notify the listener.
                dismiss();
                break;
            case R.id.use_iv:
                // No listener is set in this class, so a tap here is only reported when one
                // exists.
                if (listener != null) {
                    listener.onUse(this);
                }
                break;
            default:
                break;
        }
    }
}
