/*
 * Shows an on/off state through a label whose color depends on the state and the screen
 * orientation, and an icon that is visible only when on. updateStateBold applies the same update
 * and then sets the typeface.
 */
package app.status;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.util.TPViewUtils;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

import app.res.ColorRes;

public class StatusLabel {
    public static final int colorOnPortrait = ColorRes.colorOn;
    public static final int colorOffPortrait = ColorRes.colorOff;
    public static final int colorOnLandscape = ColorRes.colorOnLandscape;
    public static final int colorOffLandscape = ColorRes.colorOffLandscape;
    public final ImageView icon;
    public final TextView label;

    public StatusLabel(TextView textView, ImageView imageView){
        this.label = textView;
        this.icon = imageView;
    }

    public void updateState(boolean isOn, Context context){
        MethodTrace.enter(81933);
        // Landscape and portrait each use their own on/off color pair.
        if (TPScreenUtils.isLandscape(context)){
            TPViewUtils.setTextColor(label, ContextCompat.getColor(context, isOn ? colorOnLandscape : colorOffLandscape));
        }else{
            TPViewUtils.setTextColor(label, ContextCompat.getColor(context, isOn ? colorOnPortrait : colorOffPortrait));
        }
        // GONE removes the icon from the layout while off.
        TPViewUtils.setVisibility(isOn ? View.VISIBLE : View.GONE, icon);
        MethodTrace.exit(81933);
    }

    public void updateStateBold(boolean isOn, boolean bold, Context context){
        MethodTrace.enter(81937);
        updateState(isOn, context);
        // Bold only when both isOn and bold hold; any other call resets the typeface to normal.
        label.setTypeface(Typeface.defaultFromStyle(isOn && bold ? Typeface.BOLD : Typeface.NORMAL));
        MethodTrace.exit(81937);
    }
}
