/*
 * Abstract data-binding holder for a layout with eight views and one bindable bean. The
 * constructor only forwards bindingComponent, root and localFieldCount to ViewDataBinding and
 * stores each view reference, and this class declares no inflate or bind method.
 */
package ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.tpdevicesettingimplmodule.bean.AIPlugBean;

public abstract class AiPlugBinding extends ViewDataBinding {

    // Bindable data field
    public AIPlugBean aiPlugBean;

    // View references
    public final TextView titleText;
    public final TextView subtitleText;
    public final View divider;
    public final Guideline guideline;
    public final View bottomDivider;
    public final TextView valueText;
    public final TextView unitText;
    public final TextView statusText;

    public AiPlugBinding(Object bindingComponent, View root, int localFieldCount,
            TextView titleText,
            TextView subtitleText,
            View divider,
            Guideline guideline,
            View bottomDivider,
            TextView valueText,
            TextView unitText,
            TextView statusText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.guideline = guideline;
        this.bottomDivider = bottomDivider;
        this.valueText = valueText;
        this.unitText = unitText;
        this.statusText = statusText;
    }

}
