// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement with the members the solar controller sensor chart's marker calls. A line series.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
    /** The series' (first) colour. */
    int getColor();
}
