/*
 * Samples the page interpolator at four points. It passes a quarter at 0.35, reaches one at the
 * 0.7 pivot, falls back to 0.85 at 0.85 and ends at one, so the curve overshoots its end value
 * before settling.
 */
package flipboard.gui.flipper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageInterpolatorTest {
    @Test
    public void risesToOneAtPivotDipsThenSettlesAtOne() {
        PageInterpolator interpolator = new PageInterpolator();
        assertEquals(0.25f, interpolator.getInterpolation(0.35f), 1e-5f);
        assertEquals(1f, interpolator.getInterpolation(0.7f), 1e-5f);
        assertEquals(0.85f, interpolator.getInterpolation(0.85f), 1e-5f);
        assertEquals(1f, interpolator.getInterpolation(1f), 1e-5f);
    }
}
