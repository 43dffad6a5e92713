/*
 * Sets AppTheme on the application context before building the drawable from that context and two
 * app mipmaps. The test passes only if construction succeeds and getStarAspectRatio is 1 within
 * 0.001.
 */
package com.veldalin.youli2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.veldalin.youli2.view.ratingbar.RatingLayerDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void ratingDrawableReadsThemeColorsThroughLibraryR() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        RatingLayerDrawable drawable = new RatingLayerDrawable(context, R.mipmap.ic_rank_like_checked, R.mipmap.ic_rank_like_normal, false);
        assertEquals(1f, drawable.getStarAspectRatio(), 0.001f);
    }
}
