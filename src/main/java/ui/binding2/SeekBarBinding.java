/*
 * Declares the data binding for a seek bar screen. It keeps an icon, a label and a CustomSeekBar
 * as fixed references, plus a viewModel field for the current model. Both inflate methods end in
 * ViewDataBinding.inflateInternal, which builds the concrete binding for the layout and returns it
 * cast to this type.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.uifoundation.view.seekbar.CustomSeekBar;

import app.res.ResourceIds2;
import app.devicesetting.viewmodel.InfraredSensitivityViewModel;

/**
 * A data binding for the fragment_pir_detection_distance layout. The concrete subclass is supplied
 * by the data binding library at build time. viewModel may be null, and setViewModel is where the
 * concrete class receives it.
 */
public abstract class SeekBarBinding extends ViewDataBinding {
    /**
     * Not final, so it can change after construction. It holds null until assigned.
     */
    public InfraredSensitivityViewModel viewModel;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final CustomSeekBar seekBar;

    @NonNull
    public final TextView label;

    /**
     * component, root and localFieldCount go straight to the ViewDataBinding constructor. The
     * three views are stored as given and never reassigned.
     */
    public SeekBarBinding(@NonNull final Object component, @NonNull final View root, final int localFieldCount, @NonNull final ImageView icon, @NonNull final TextView label, @NonNull final CustomSeekBar seekBar) {
        super(component, root, localFieldCount);
        this.icon = icon;
        this.label = label;
        this.seekBar = seekBar;
    }

    @NonNull
    public static SeekBarBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Uses the component that DataBindingUtil currently holds as the default, so callers need
        // not pass one.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SeekBarBinding inflate(@NonNull final LayoutInflater inflater,
                                         @Nullable final ViewGroup parent,
                                         final boolean attachToParent,
                                         @Nullable final Object component) {
        // attachToParent is forwarded to the library rather than handled here. The cast requires
        // the layout's generated binding to extend this class.
        return (SeekBarBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.fragment_pir_detection_distance, parent, attachToParent, component);
    }

    public abstract void setViewModel(@Nullable InfraredSensitivityViewModel viewModel);
}
