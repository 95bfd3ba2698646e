/*
 * Computes axis values for a radar chart and draws them. b(min, max) fills b.l with stepped values
 * and sets the count b.n and the decimals b.o. When b.x() holds it also fills b.m with midpoints,
 * and it records the first value, the last value and their span in b.H, b.G and b.I. i writes text
 * for entries of h.l along one radius, and l draws each enabled limit line as a closed polygon.
 * Both drawing methods turn values into radii with chart.getFactor().
 */
package app.chart.render;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.charts.RadarChart;

import java.util.List;

public class RadarYAxisRenderer extends g5.t_2 {

    public RadarChart chart;

    public RadarYAxisRenderer(i5.j_2 viewPortHandler, y4.i_2 yAxis,
                              RadarChart chart) {
        super(viewPortHandler, yAxis, null);

        this.chart = chart;
    }

    /**
     * Reused by l for every limit line; it is reset before each polygon is built.
     */
    public Path linePath = new Path();

    @Override
    public void b(float min, float max) {
        int labelCount = b.t();
        double range = Math.abs(max - min);

        // Because range is absolute, range <= 0 only when max equals min. In that case, and for no
        // labels or an infinite range, the arrays are emptied and b.H, b.G and b.I keep their
        // earlier values.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            b.l = new float[0];
            b.m = new float[0];
            b.n = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / labelCount;
        double interval = i5.i_2.y(rawInterval);

        // When enabled, do not allow the interval to go below the axis' minimum interval
        if (b.E())
            interval = interval < b.p() ? b.p() : interval;

        // Normalize interval
        double intervalMagnitude = i5.i_2.y(Math.pow(10, (int) Math.log10(interval)));
        // If interval is 70 and the magnitude comes out as 10, the digit is 7, which exceeds 5, so
        // the interval becomes floor(100) = 100.
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or 90
            interval = Math.floor(10 * intervalMagnitude);
        }
        final boolean centeringEnabled = b.x();

        // Centering reserves one extra slot in the count.
        int n = centeringEnabled ? 1 : 0;

        if (b.D()) {
            // Spread the labels evenly over the range
            float step = (float) range / (labelCount - 1);
            b.n = labelCount;

            // The arrays only grow, so entries past b.n may hold values from an earlier call.
            if (b.l.length < labelCount) {
                b.l = new float[labelCount];
            }

            for (int i = 0; i < labelCount; i++) {
                b.l[i] = min;
                min += step;
            }
        } else {
            double startValue = min;
            double endValue = max;

            // This is the first multiple of interval at or above min: min 3 and interval 10 give
            // 10, or 0 when centering steps back one interval.
            double first = interval == 0.0 ? 0.0 : Math.ceil(startValue / interval) * interval;
            if (centeringEnabled) {
                first -= interval;
            }

            final double last = interval == 0.0 ? 0.0 : i5.i_2.w(Math.floor(endValue / interval) * interval);

            double f;
            int i;

            if (interval != 0.0) {
                for (f = first; f <= last; f += interval) {
                    ++n;
                }
            }

            // The count is one more than the multiples from first to last. For example, min 3,
            // interval 10 and last 40 give n 4 and values 10 through 50.
            labelCount = n + 1;
            b.n = labelCount;

            if (b.l.length < labelCount) {
                // Make sure the entries array can hold all labels
                b.l = new float[labelCount];
            }

            for (f = first, i = 0; i < labelCount; f += interval, ++i) {
                if (f == 0.0) // Fix for negative zero case (Where value == -0.0, and 0.0 == -0.0)
                    f = 0.0;
                b.l[i] = (float) f;
            }
        }

        // Number of decimals needed to show the interval
        if (interval < 1) {
            // An interval of 0.05 gives ceil(1.30) = 2 decimals.
            b.o = (int) Math.ceil(-Math.log10(interval));
        } else {
            b.o = 0;
        }

        if (centeringEnabled) {

            if (b.m.length < labelCount) {
                b.m = new float[labelCount];
            }

            // Shift the entries to the middle between two labels
            float offset = (b.l[1] - b.l[0]) / 2;

            for (int j = 0; j < labelCount; j++) {
                b.m[j] = b.l[j] + offset;
            }
        }

        b.H = b.l[0];
        b.G = b.l[labelCount - 1];
        b.I = Math.abs(b.H - b.G);
    }

    @Override
    public void i(Canvas c) {

            if (h.f() && h.B()) {
                e.setTypeface(h.c());
                e.setTextSize(h.b());
                e.setColor(h.a());

                final i5.e_2 center = chart.getCenterOffsets();
                final i5.e_2 pOut = i5.e_2.c(0, 0);

                final float factor = chart.getFactor();

                // Unless e0() holds, the first entry gets no text; unless f0() holds, the last
                // entry gets none.
                final int from = h.e0() ? 0 : 1;
                final int to = h.f0()
                        ? h.n
                        : h.n - 1;
                for (int j = from; j < to; j++) {
                    // The radius is the distance from h.H scaled by the factor: value 30, h.H 0
                    // and factor 2 give 60.
                    float r = (h.l[j] - h.H) * factor;
                    i5.i_2.r(center, r, chart.getRotationAngle(), pOut);
                    // pOut.c is the x argument, so the text starts 10 units to the right of the
                    // point.
                    c.drawText(h.o(j), pOut.c + 10, pOut.d, e);
                }
                i5.e_2.f(center);
                i5.e_2.f(pOut);

            }
    }

    @Override
    public void l(Canvas c) {

        List<y4.g_2> limitLines = h.u();
        if (limitLines == null)
            return;

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        i5.e_2 center = chart.getCenterOffsets();

        i5.e_2 pOut = i5.e_2.c(0, 0);
        for (int i = 0; i < limitLines.size(); i++) {

            y4.g_2 limitLine = limitLines.get(i);

            if (!limitLine.f())
                continue;

            g.setColor(limitLine.o());
            g.setPathEffect(limitLine.k());
            g.setStrokeWidth(limitLine.p());

            // The radius is measured from chart.getYChartMin() rather than from h.H.
            float r = (limitLine.n() - chart.getYChartMin()) * factor;

            Path p = linePath;
            p.reset();

            // Angles step by the slice angle from the rotation: slice 72 and rotation 0 put
            // vertices at 0, 72, 144, 216 and 288.
            for (int j = 0; j < chart.getData().m().K0(); j++) {
                i5.i_2.r(center, r, j * sliceangle + chart.getRotationAngle(), pOut);

                if (j == 0) {
                    p.moveTo(pOut.c, pOut.d);
                } else {
                    p.lineTo(pOut.c, pOut.d);
                }
            }

            p.close();

            c.drawPath(p, g);
        }

        i5.e_2.f(center);
        i5.e_2.f(pOut);
    }
}
