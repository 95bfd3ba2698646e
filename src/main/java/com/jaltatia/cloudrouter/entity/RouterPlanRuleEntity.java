/*
 * Holds one scheduled rule: a name, start and end time strings, and seven day flags from mon to
 * sun where 1 means selected. The flags can be read or written as an array, as a 7-bit mask with
 * bit 0 for Monday and bit 6 for Sunday, or by index 0 to 6. For masks 0 to 127, setWeekDays and
 * getSelectMask undo each other. isRepeatRight and isTimeRight check the rule, and toRepeat and
 * toTime build display strings. clone gives a field-by-field copy.
 */
package com.jaltatia.cloudrouter.entity;

import com.jaltatia.cloudrouter.util.StringUtil;

import app.core.AppContext;
import common.lib.res.R;

import java.io.Serializable;

public class RouterPlanRuleEntity
  implements Serializable, Cloneable
{
  public String end_time;
  public int fri;
  public int mon;
  public String name;
  public int sat;
  public String start_time;
  public int sun;
  public int thu;
  public int tue;
  public int wed;
  
  /**
   * The order is mon to sun, matching the indexes used by setIndexDay and the mask bits.
   */
  public int[] getAllDays()
  {
    return new int[] { this.mon, this.tue, this.wed, this.thu, this.fri, this.sat, this.sun };
  }
  
  public String getEndTime()
  {
    return this.end_time;
  }
  
  // Bit i of the mask is set when day i (Monday first) is selected
  public int getSelectMask()
  {
    int[] days = new int[7];
    days[0] = this.mon;
    days[1] = this.tue;
    days[2] = this.wed;
    days[3] = this.thu;
    days[4] = this.fri;
    days[5] = this.sat;
    days[6] = this.sun;
    int i = 0;
    int mask = 0;
    while (i < 7)
    {
      int next = mask;
      if (days[i] == 1) {
        // Only a value of exactly 1 sets a bit. Example: mon, wed and sun set gives 1 + 4 + 64 =
        // 69.
        next = mask + (int)Math.pow(2.0D, i);
      }
      i += 1;
      mask = next;
    }
    return mask;
  }
  
  public String getStartTime()
  {
    return this.start_time;
  }
  
  /**
   * True when at least one day equals exactly 1; all zeros give false. The loop leaves only
   * through the else branch, once i reaches 7.
   */
  public boolean isRepeatRight()
  {
    int[] days = new int[7];
    days[0] = this.mon;
    days[1] = this.tue;
    days[2] = this.wed;
    days[3] = this.thu;
    days[4] = this.fri;
    days[5] = this.sat;
    days[6] = this.sun;
    boolean anySelected = false;
    int i = 0;
    for (;;)
    {
      if (i < days.length)
      {
        if (days[i] == 1) {
          anySelected = true;
        }
      }
      else {
        return anySelected;
      }
      i += 1;
    }
  }
  
  // True when both times are set and the start ("HH:mm") is before the end
  public boolean isTimeRight()
  {
    if ((StringUtil.isEmpty(this.start_time)) || (StringUtil.isEmpty(this.end_time))) {
      return false;
    }
    // Only the first two parts of each split are read, so a seconds part would be ignored.
    String[] startParts = getStartTime().split(":");
    String[] endParts = getEndTime().split(":");
    try
    {
      // Example: "08:30" to "08:15" has equal hours and 30 >= 15, so it returns false. "07:50" to
      // "08:00" returns true because 7 < 8. Equal times return false, and non-numeric parts end up
      // in the catch, which returns false.
      if (Integer.parseInt(startParts[0]) >= Integer.parseInt(endParts[0]))
      {
        if (Integer.parseInt(startParts[0]) != Integer.parseInt(endParts[0])) {
          return false;
        }
        if (Integer.parseInt(startParts[1]) >= Integer.parseInt(endParts[1])) {
          return false;
        }
      }
      return true;
    }
    catch (NumberFormatException e)
    {
      return false;
    }
  }
  
  /**
   * Writes the same value to all seven days; for example, 0 clears the selection and 1 selects
   * every day.
   */
  public void setDefaultAllDay(int value)
  {
    int i = 0;
    while (i < 7)
    {
      setIndexDay(i, value);
      i += 1;
    }
  }
  
  public void setEndTime(String endTime)
  {
    this.end_time = endTime;
  }
  
  /**
   * Indexes outside 0 to 6 are ignored; 0 is mon and 6 is sun.
   */
  public void setIndexDay(int index, int value)
  {
    if ((index < 0) || (index >= 7)) {
      return;
    }
    switch (index)
    {
    default: 
      return;
    case 0: 
      this.mon = value;
      return;
    case 1: 
      this.tue = value;
      return;
    case 2: 
      this.wed = value;
      return;
    case 3: 
      this.thu = value;
      return;
    case 4: 
      this.fri = value;
      return;
    case 5: 
      this.sat = value;
      return;
    case 6: 
      this.sun = value;
    }
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setStartTime(String startTime)
  {
    this.start_time = startTime;
  }
  
  /**
   * Every day is written, so the old selection is fully replaced. Example: mask 65 = 1 + 64 sets
   * mon and sun to 1 and the rest to 0. Bits above bit 6 are ignored.
   */
  public void setWeekDays(int mask)
  {
    int[] bits = new int[7];
    bits[0] = 1;
    bits[1] = 2;
    bits[2] = 4;
    bits[3] = 8;
    bits[4] = 16;
    bits[5] = 32;
    bits[6] = 64;
    int i = 0;
    while (i < 7)
    {
      if ((bits[i] & mask) == bits[i]) {
        setIndexDay(i, 1);
      } else {
        setIndexDay(i, 0);
      }
      i += 1;
    }
  }
  
  public String toRepeat()
  {
    int[] days = new int[7];
    days[0] = this.mon;
    days[1] = this.tue;
    days[2] = this.wed;
    days[3] = this.thu;
    days[4] = this.fri;
    days[5] = this.sat;
    days[6] = this.sun;
    // Indexed by day position, so the resource array needs at least seven names in mon to sun
    // order.
    String[] dayNames = AppContext.getContext().getResources().getStringArray(R.array.ruler_repeat_simple);
    String str = "";
    int i = 0;
    while (i < days.length)
    {
      String next = str;
      if (days[i] == 1)
      {
        // Names are joined with no separator, in mon to sun order; with no day selected the result
        // is "".
        String prefix = String.valueOf(str);
        next = dayNames[i];
        next = prefix + next;
      }
      i += 1;
      str = next;
    }
    return str;
  }
  
  /**
   * Example: "08:00" and "18:00" give "08:00-18:00"; a null time shows up as "null" in the result.
   */
  public String toTime()
  {
    return getStartTime() + "-" + getEndTime();
  }
  
  /**
   * super.clone copies every field; the copy shares the same String objects, which are immutable.
   */
  @Override
  public RouterPlanRuleEntity clone()
  {
    RouterPlanRuleEntity copy;
    try
    {
      copy = (RouterPlanRuleEntity)super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      e.printStackTrace();
      copy = null;
    }
    return copy;
  }
}
