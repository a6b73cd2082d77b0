/*
 * Checks the app's themed views against a palette saved in the stored config JSON. Buttons, text,
 * progress bars and floating buttons take their colours from it, and night colours apply only when
 * the config also enables the dark theme. Other tests check that a white secondary colour leaves
 * the progress tint unset, that the condensed font's size stays the same across setText calls,
 * that tinting one image leaves other drawables of its resource untouched, and that the square
 * pager sizes its page to its width.
 */
package com.cynenix.mrshop.theme_based_layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;
import com.cynenix.gmsoftair.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class ThemedViewsTest {
    /**
     * Every field has a distinct colour, so each assertion shows which field a view used.
     */
    private static final String PALETTE = "\"palette\":{\"primaryColor\":\"#112233\",\"textOnPrimaryColor\":\"#FAFAFA\","
            + "\"secondaryColor\":\"#445566\",\"nightSecondaryColor\":\"#778899\",\"textOnSecondaryColor\":\"#010101\",\"nightTextOnSecondaryColor\":\"#020202\","
            + "\"secondaryTextColor\":\"#AA0000\",\"secondaryTextColorDark\":\"#00AA00\"}";

    private Context store(String extra) {
        Context context = RuntimeEnvironment.getApplication();
        // Any extra fields must start with a comma, because they are appended after the palette
        // inside one object.
        ConfigHelper.saveConfigJson(context, "{" + PALETTE + extra + "}");
        return context;
    }

    @Test
    public void storedPaletteColoursThemedViews() {
        Context context = store("");
        ColoredPrimaryButton button = new ColoredPrimaryButton(context);
        assertEquals(Color.parseColor("#FAFAFA"), button.getCurrentTextColor());
        assertEquals(Color.parseColor("#112233"), button.getBackgroundTintList().getDefaultColor());
        // Day mode uses the secondary text colour, not its dark variant.
        assertEquals(Color.parseColor("#AA0000"), new ColoredSecondaryTextView(context).getCurrentTextColor());
        assertEquals(Color.parseColor("#445566"),
                new ColoredPrimaryProgressBar(context).getIndeterminateTintList().getDefaultColor());
    }

    @Test
    @Config(qualifiers = "night")
    public void nightColoursOnlyWhenTheShopOffersTheDarkTheme() {
        Context context = store("");
        // Without darkThemeEnabled, night mode still gets the day colour.
        assertEquals(Color.parseColor("#AA0000"), new ColoredSecondaryTextView(context).getCurrentTextColor());
        context = store(",\"darkThemeEnabled\":true");
        assertEquals(Color.parseColor("#00AA00"), new ColoredSecondaryTextView(context).getCurrentTextColor());
        assertEquals(Color.parseColor("#778899"),
                new ColoredPrimaryProgressBar(context).getIndeterminateTintList().getDefaultColor());
        // The floating button is built in a context wrapped with AppTheme, and it takes the night
        // secondary colour.
        assertEquals(Color.parseColor("#778899"), new ColoredPrimaryFab(new ContextThemeWrapper(context, R.style.AppTheme)).getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void whiteSecondaryLeavesTheDefaultProgressTint() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigHelper.saveConfigJson(context, "{\"palette\":{\"secondaryColor\":\"#FFFFFF\"}}");
        // Only a palette with a white secondary colour is saved, and the progress bar gets no tint
        // at all.
        assertNull(new ColoredPrimaryProgressBar(context).getIndeterminateTintList());
    }

    @Test
    public void condensedFamilyEnlargesTheTextOnce() {
        Context context = store(",\"fontFamily\":\"OpenSansCondensed\"");
        CustomFontTextView view = new CustomFontTextView(context);
        // The size is read after construction. Two setText calls must leave it unchanged.
        float size = view.getTextSize();
        view.setText("a");
        view.setText("b");
        assertEquals(size, view.getTextSize(), 0.01f);
    }

    @Test
    public void aTintedThemedImageLeavesOtherViewsOfItsResourceUntinted() {
        Context context = store("");
        new ColoredSecondaryThemeImageView(context).setImageResource(R.drawable.logo_splash);
        // Drawables of the same resource share state on Android, so this fresh copy would show any
        // tint the themed view applied without mutating its own drawable.
        Drawable other = context.getDrawable(R.drawable.logo_splash);
        other.setBounds(0, 0, 10, 10);
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        other.draw(new Canvas(bitmap));
        // The centre pixel must be the colour this test expects of the untinted resource.
        assertEquals(Color.parseColor("#1565C0"), bitmap.getPixel(5, 5));
    }

    @Test
    public void theSquarePagerLaysItsPageOutOnTheSquare() {
        // A real activity hosts the pager so that layout runs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SquareViewPager pager = new SquareViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 1; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        // The pager gets 300 by 500 pixels, and its page must come out at 300 by 300.
        activity.setContentView(pager, new ViewGroup.LayoutParams(300, 500));
        // Idling the looper runs the layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getChildCount());
        assertEquals(300, pager.getChildAt(0).getWidth());
        assertEquals(300, pager.getChildAt(0).getHeight());
    }
}
