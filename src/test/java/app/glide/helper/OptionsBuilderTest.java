/*
 * Inspects the options that OptionsBuilder's factories return through Glide's getters. It checks
 * whether a transformation is set, the GIF animation option, memory cacheability and the disk
 * cache strategy.
 */
package app.glide.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;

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
        // noTransformation sets none, while each of the two defaults sets one; which crop or fit
        // it is goes unchecked.
        assertFalse(OptionsBuilder.noTransformation().isTransformationSet());
        assertTrue(OptionsBuilder.centerCropDefault().isTransformationSet());
        assertTrue(OptionsBuilder.fitCenterDefault().isTransformationSet());
    }

    @Test
    public void noAnimationAndDontCache_applyTheOptionTheirNameSays() {
        assertEquals(Boolean.TRUE, OptionsBuilder.noAnimation().getOptions().get(GifOptions.DISABLE_ANIMATION));
        assertFalse(OptionsBuilder.noAnimation().isTransformationSet());
        // dontCache turns off both caches: memory caching is off and the disk strategy is NONE.
        assertFalse(OptionsBuilder.dontCache().isMemoryCacheable());
        assertEquals(DiskCacheStrategy.NONE, OptionsBuilder.dontCache().getDiskCacheStrategy());
        assertFalse(OptionsBuilder.dontCache().isTransformationSet());
    }
}
