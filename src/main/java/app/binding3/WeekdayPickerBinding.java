/*
 * Inflates the period-setting layout and binds the period RecyclerView, the add-period container
 * and the weekday picker to a LinearLayout root. bind requires all three, checks them in that
 * order and throws NullPointerException with the resource name of the first one missing.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ids3.TextResIds;
import com.jaltatia.uifoundation.view.WeekdayPicker;

/** The share period page: the periods, the add row and the weekdays. LinearLayout + RecyclerView + ConstraintLayout + WeekdayPicker */
public final class WeekdayPickerBinding implements ViewBinding {
  /**
   * Root view of the inflated layout; it is also what getRoot reports through the ViewBinding
   * interface.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView periodRecyclerView;

  @NonNull
  public final ConstraintLayout addPeriodLayout;

  @NonNull
  public final WeekdayPicker weekdayPicker;

  private WeekdayPickerBinding(@NonNull LinearLayout rootLayout, @NonNull RecyclerView periodRecyclerView, @NonNull ConstraintLayout addPeriodLayout, @NonNull WeekdayPicker weekdayPicker) {
    this.rootLayout = rootLayout;
    this.periodRecyclerView = periodRecyclerView;
    this.addPeriodLayout = addPeriodLayout;
    this.weekdayPicker = weekdayPicker;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static WeekdayPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is returned detached and
    // without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekdayPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; parent only shapes layout params, and the manual addView below is
    // what attaches.
    View root = inflater.inflate(com.jaltatia.ipc.R.layout.fragment_share_setting_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekdayPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A null from any lookup breaks out with id still set to that lookup's constant.
      id = TextResIds.periodRecyclerView;
      RecyclerView periodRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (periodRecyclerView == null) {
        break missingId;
      }

      id = TextResIds.addPeriodLayout;
      ConstraintLayout addPeriodLayout = ViewBindings.findChildViewById(rootView, id);
      if (addPeriodLayout == null) {
        break missingId;
      }

      id = TextResIds.weekdayPicker;
      WeekdayPicker weekdayPicker = ViewBindings.findChildViewById(rootView, id);
      if (weekdayPicker == null) {
        break missingId;
      }

      // Example: with all three found, the root is cast to LinearLayout and the holder is
      // returned; if the picker alone were missing, the two earlier views would be dropped and the
      // throw would name TextResIds.weekdayPicker.
      return new WeekdayPickerBinding((LinearLayout) rootView, periodRecyclerView, addPeriodLayout, weekdayPicker);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
