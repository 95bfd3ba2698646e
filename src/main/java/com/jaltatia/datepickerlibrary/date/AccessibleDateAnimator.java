/*
 * View animator that holds a date in milliseconds. When accessibility populates a
 * window-state-change event, it replaces the children's text with that date formatted by
 * DateUtils. Until setDateMillis is called, dateMillis is 0.
 */
package com.jaltatia.datepickerlibrary.date;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ViewAnimator;

public class AccessibleDateAnimator extends ViewAnimator {
  public long dateMillis;
  
  public AccessibleDateAnimator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  @Override
  public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
    // On window state changes, announce the current date instead of the child views' text
    if (event.getEventType() == 32) {
      event.getText().clear();
      String str = DateUtils.formatDateTime(getContext(), this.dateMillis, 22);
      event.getText().add(str);
      // Returning true reports the event as populated, so the default dispatch to the child views
      // is skipped.
      return true;
    } 
    return super.dispatchPopulateAccessibilityEvent(event);
  }
  
  public void setDateMillis(long dateMillis) {
    this.dateMillis = dateMillis;
  }
}
