package app.glide.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cached option factories apply what their names say.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsBuilderTest {

    @Test
    public void factories_applyTheOptionTheirNameSays() {
        assertFalse(OptionsBuilder.noTransformation().isTransformationSet());
        assertTrue(OptionsBuilder.centerCropDefault().isTransformationSet());
        assertTrue(OptionsBuilder.fitCenterDefault().isTransformationSet());
    }
}
