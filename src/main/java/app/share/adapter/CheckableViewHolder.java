/*
 * Holds a row's check box and touch coordinates; DeviceViewHolder and SharerViewHolder extend it
 * and set the check box in their constructors.
 */
package app.share.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.uifoundation.view.TPSettingCheckBox;

public class CheckableViewHolder extends RecyclerView.ViewHolder{
    public TPSettingCheckBox checkBox;
    public float touchX;
    public float touchY;

    public CheckableViewHolder(View view) {
        super(view);
    }
}
