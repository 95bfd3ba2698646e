// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement with the members the cloud service statistics chart calls. The chart's description label.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
