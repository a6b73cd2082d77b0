package com.cynenix.mrshop.theme_based_layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class ThemedViewsTest {
    private static final String PALETTE = "\"palette\":{\"primaryColor\":\"#112233\",\"textOnPrimaryColor\":\"#FAFAFA\","
            + "\"secondaryColor\":\"#445566\",\"nightSecondaryColor\":\"#778899\","
            + "\"secondaryTextColor\":\"#AA0000\",\"secondaryTextColorDark\":\"#00AA00\"}";

    private Context store(String extra) {
        Context context = RuntimeEnvironment.getApplication();
        ConfigHelper.saveConfigJson(context, "{" + PALETTE + extra + "}");
        return context;
    }

    @Test
    public void storedPaletteColoursThemedViews() {
        Context context = store("");
        ColoredPrimaryButton button = new ColoredPrimaryButton(context);
        assertEquals(Color.parseColor("#FAFAFA"), button.getCurrentTextColor());
        assertEquals(Color.parseColor("#112233"), button.getBackgroundTintList().getDefaultColor());
        assertEquals(Color.parseColor("#AA0000"), new ColoredSecondaryTextView(context).getCurrentTextColor());
        assertEquals(Color.parseColor("#445566"),
                new ColoredPrimaryProgressBar(context).getIndeterminateTintList().getDefaultColor());
    }

    @Test
    @Config(qualifiers = "night")
    public void nightColoursOnlyWhenTheShopOffersTheDarkTheme() {
        Context context = store("");
        assertEquals(Color.parseColor("#AA0000"), new ColoredSecondaryTextView(context).getCurrentTextColor());
        context = store(",\"darkThemeEnabled\":true");
        assertEquals(Color.parseColor("#00AA00"), new ColoredSecondaryTextView(context).getCurrentTextColor());
        assertEquals(Color.parseColor("#778899"),
                new ColoredPrimaryProgressBar(context).getIndeterminateTintList().getDefaultColor());
    }

    @Test
    public void whiteSecondaryLeavesTheDefaultProgressTint() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigHelper.saveConfigJson(context, "{\"palette\":{\"secondaryColor\":\"#FFFFFF\"}}");
        assertNull(new ColoredPrimaryProgressBar(context).getIndeterminateTintList());
    }

    @Test
    public void condensedFamilyEnlargesTheTextOnce() {
        Context context = store(",\"fontFamily\":\"OpenSansCondensed\"");
        CustomFontTextView view = new CustomFontTextView(context);
        float size = view.getTextSize();
        view.setText("a");
        view.setText("b");
        assertEquals(size, view.getTextSize(), 0.01f);
    }
}
