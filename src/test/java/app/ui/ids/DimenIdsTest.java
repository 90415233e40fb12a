package app.ui.ids;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DimenIdsTest {
    @Test
    public void numericDimenIdsResolveToTheirDimens() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals("dimen", resources.getResourceTypeName(DimenIds.logoHeight));
        assertEquals("logo_height", resources.getResourceEntryName(DimenIds.logoHeight));
        assertEquals("logo_width", resources.getResourceEntryName(DimenIds.logoWidth));
        assertEquals("logo_margin", resources.getResourceEntryName(DimenIds.logoMargin));
    }
}
