/*
 * Maps data-binding attributes onto view state: palette colours, tints, drawables, backgrounds,
 * fonts, visibility and Glide image loads. Layouts name each attribute through its
 * `@BindingAdapter`, and the generated binding code calls these methods whenever the bound value
 * changes. Most colour adapters take their colours from `ConfigHelper.getColorPalette`, choosing
 * the dark or light variant when `FeatureFlags.isNightMode` reports true, some only when
 * `MrShopApplication.isTablet` also does. No state is shared between calls beyond the logging tag,
 * so adapters can run in any order.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.MrShopApplication
import java.util.Locale

object BindingUtils {

    /**
     * Tag for the error lines logged when a colour string fails to parse; `availabilityLabelColor`
     * logs its debug line under "bind" instead.
     */
    private const val TAG = "BindingUtils"

    /**
     * Shows the tinted wishlist icon when active, the grey one otherwise
     **/
    @JvmStatic
    @BindingAdapter("wishlistImageSrc")
    fun setWishlistImage(imageView: ImageView, active: Boolean) {
        // Active tints the black icon with the palette colour, dark in night mode and light
        // otherwise, with no tablet check. No try surrounds this, so a null palette (`!!`) or a
        // string `Color.parseColor` rejects throws out of the binding.
        if (active) {
            val myDrawable = ContextCompat.getDrawable(imageView.context, R.drawable.ic_wishlist_black_24dp)
            DrawableCompat.setTint(
                myDrawable!!,
                if (FeatureFlags.isNightMode(imageView.context))
                    Color.parseColor(ConfigHelper.getColorPalette(imageView.context)!!.darkModeColor())
                else
                    Color.parseColor(ConfigHelper.getColorPalette(imageView.context)!!.lightModeColor()))
            imageView.setImageDrawable(myDrawable)
        } else {
            // Inactive loads the grey resource untinted, so a reused row drops the tinted icon an
            // earlier binding set.
            imageView.setImageResource(R.drawable.ic_wishlist_light_grey_24dp)
        }
    }

    @JvmStatic
    @BindingAdapter("switchBackground")
    fun setSwitchBackground(view: View, loggedIn: Boolean) {
        // Logged-in views get the theme's selectable background, so they show touch feedback;
        // otherwise the transparent colour replaces it.
        if (loggedIn) {
            val outValue = TypedValue()
            // Passing true follows attribute references, so `outValue.resourceId` names the final
            // drawable resource rather than another attribute, and `applyBackground` can load it.
            view.context.theme.resolveAttribute(
                androidx.appcompat.R.attr.selectableItemBackground,
                outValue, true
            )
            applyBackground(view, outValue.resourceId)
        } else {
            applyBackground(view, R.color.transparent)
        }
    }

    @JvmStatic
    @BindingAdapter("tintDrawable")
    fun setTintDrawable(view: ImageView, active: Boolean) {
        // Active always uses the fixed `tintIconColor`. Inactive uses the dark palette colour only
        // when night mode and tablet both hold, so a phone in night mode still gets the light
        // colour. The catch also takes the `NullPointerException` from a missing palette, and both
        // failures fall back to black.
        val tint = if (active) ContextCompat.getColor(view.context, R.color.tintIconColor) else try {
            if (FeatureFlags.isNightMode(view.context) && MrShopApplication.isTablet())
                Color.parseColor(ConfigHelper.getColorPalette(view.context)!!.darkModeColor())
            else
                Color.parseColor(ConfigHelper.getColorPalette(view.context)!!.lightModeColor())
        } catch (e: Exception) {
            Logger.tag(TAG)
                .error("IllegalArgumentException in tintDrawable: ")
            ContextCompat.getColor(view.context, R.color.black)
        }
        // `SRC_ATOP` paints the tint only where the image already has pixels, so the icon keeps
        // its shape and transparency.
        view.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
    }

    @JvmStatic
    @BindingAdapter("tintIconTextOnPrimary")
    fun setTintIconTextOnPrimary(view: ImageView, active: Boolean) {
        // Follows the same rules and black fallback as `tintDrawable`, but reads the palette's
        // on-primary variants.
        val tint = if (active) ContextCompat.getColor(view.context, R.color.tintIconColor) else try {
            if (FeatureFlags.isNightMode(view.context) && MrShopApplication.isTablet())
                Color.parseColor(ConfigHelper.getColorPalette(view.context)!!.darkModeOnPrimaryColor())
            else
                Color.parseColor(ConfigHelper.getColorPalette(view.context)!!.lightModeOnPrimaryColor())
        } catch (e: Exception) {
            Logger.tag(TAG)
                .error("IllegalArgumentException in tintDrawable: ")
            ContextCompat.getColor(view.context, R.color.black)
        }
        view.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
    }

    @JvmStatic
    @BindingAdapter("availabilityColor")
    fun setAvailabilityColor(view: View, colorString: String?) {
        // The background must already be a GradientDrawable, such as a shape drawable; any other
        // type makes this cast throw before the try below. setColor recolours that background,
        // mutated first so other rows sharing the resource keep their own colour.
        val drawable = view.background.mutate() as GradientDrawable
        // Null and unparseable strings both end in `darker_gray`. For example, "#4CAF50" parses
        // and is applied, while "4CAF50" without the '#' throws and takes the grey.
        if (colorString != null) {
            try {
                drawable.setColor(Color.parseColor(colorString))
            } catch (e: Exception) {
                Logger.tag(TAG)
                    .error("IllegalArgumentException in availabilityColor: ")
                drawable.setColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.darker_gray
                    )
                )
            }
        } else {
            drawable.setColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.darker_gray
                )
            )
        }
    }

    @JvmStatic
    @BindingAdapter("availabilityLabelColor")
    fun setAvailabilityLabelColor(textView: TextView, color: String?) {
        if (color != null) {
            Logger.tag("bind").debug("color: $color")
            // Lowercasing with `Locale.ROOT` gives the same result on every device locale, unlike
            // the default locale, which can map letters differently.
            val labelColor = color.lowercase(Locale.ROOT)
            // A string Color.parseColor rejects, such as an empty one, is logged and, like a null
            // color, leaves whatever text color the view already had.
            try {
                textView.setTextColor(Color.parseColor(labelColor))
            } catch (e: Exception) {
                Logger.tag(TAG)
                    .error("IllegalArgumentException in availabilityLabelColor: ")
            }
        }
    }

    @JvmStatic
    @BindingAdapter("bannerUrl")
    fun loadBannerUrl(view: ImageView, url: String?) {
        // The null case still goes through Glide rather than setting the drawable directly,
        // because `into()` replaces any request already running for this view. A slow earlier load
        // therefore cannot land on a recycled view after its url became null.
        if (url == null) {
            Glide.with(view.context)
                .asDrawable()
                .load(R.drawable.white_placeholder)
                .into(view)
        } else {
            // Remote banners are centre-cropped to fill the view and fade in over 1000 ms.
            Glide.with(view.context)
                .load(url)
                .apply(RequestOptions.centerCropTransform())
                .transition(DrawableTransitionOptions.withCrossFade(1000))
                .into(view)
        }
    }

    @JvmStatic
    @BindingAdapter("checkBoxStatus")
    fun setCheckBoxStatus(view: ImageView?, isSelected: Boolean) {
        // A null view is skipped silently, since the parameter is declared nullable.
        if (view != null) {
            view.setImageResource(
                if (isSelected) R.drawable.ic_check_circle_white_24dp
                else R.drawable.ic_check_circle_unchecked_white_24dp
            )
            // The drawable is read back after `setImageResource`, so the tint below lands on the
            // icon just set and not on the previous one.
            val myDrawable = view.drawable
            if (myDrawable != null) {
                // Selected icons take the palette colour by night mode alone, with no tablet
                // check; unselected icons take the fixed `testo_sezioni` colour.
                if (isSelected) {
                    DrawableCompat.setTint(
                        myDrawable,
                        Color.parseColor(
                            if (FeatureFlags.isNightMode(view.context)) ConfigHelper.getColorPalette(
                                view.context
                            )!!.darkModeColor()
                            else ConfigHelper.getColorPalette(view.context)!!.lightModeColor()
                        )
                    )
                } else {
                    DrawableCompat.setTint(
                        myDrawable, ContextCompat.getColor(
                            view.context,
                            R.color.testo_sezioni
                        )
                    )
                }
            }
        }
    }

    @JvmStatic
    @BindingAdapter("contentScrimColor")
    fun setContentScrimColor(view: CollapsingToolbarLayout, isProduct: Boolean) {
        // On a tablet in night mode, products get the `bottomNavBarColor` resource; everywhere
        // else they get the palette's scrim colour. When `isProduct` is false, the scrim the
        // layout already has is left alone in both branches.
        if (FeatureFlags.isNightMode(view.context) && MrShopApplication.isTablet()) {
            if (isProduct) {
                view.setContentScrimColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.bottomNavBarColor
                    )
                )
            }
        } else {
            if (isProduct) view.setContentScrimColor(
                Color.parseColor(
                    ConfigHelper.getColorPalette(view.context)!!.scrimColor()
                )
            )
        }
    }

    @JvmStatic
    @BindingAdapter("customerDemoDrawable")
    fun setCustomerDemoDrawable(view: ImageView, isQrSuccess: QrState?) {
        // Only the three named states change the image; null or any other value keeps whatever the
        // view showed before.
        when (isQrSuccess) {
            QrState.QR_SUCCESS -> {
                view.setImageDrawable(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.ic_success
                    )
                )
            }
            // The error state shares `ic_error` with the failed-payment empty screen.
            QrState.QR_ERROR -> {
                view.setImageDrawable(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.ic_error
                    )
                )
            }
            QrState.QR_EMPTY -> {
                view.setImageDrawable(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.ico_scan_qr
                    )
                )
            }
            else -> {
            }
        }
    }

    @JvmStatic
    @BindingAdapter("emptyScreenDrawable")
    fun setEmptyScreenDrawable(view: ImageView, type: EmptyScreenType?) {
        // Each enum constant maps to one illustration. Success and failure reuse the QR icons, and
        // null leaves the current image unchanged.
        when (type) {
            EmptyScreenType.CART -> {
                view.setImageDrawable(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.ic_empty_cart
                    )
                )
            }
            EmptyScreenType.REVIEWS -> {
                view.setImageDrawable(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.ic_reviews
                    )
                )
            }
            EmptyScreenType.WISHLIST -> {
                view.setImageDrawable(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.ic_empty_wishlist
                    )
                )
            }
            EmptyScreenType.PAYMENT_OK -> {
                view.setImageDrawable(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.ic_success
                    )
                )
            }
            EmptyScreenType.PAYMENT_FAILED -> {
                view.setImageDrawable(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.ic_error
                    )
                )
            }
            null -> {
            }
        }
    }

    @JvmStatic
    @BindingAdapter("endIconSecondaryColor")
    fun setEndIconSecondaryColor(view: TextInputLayout, focus: Boolean) {
        // Only the focused state sets a tint: dark palette on a tablet in night mode, light
        // otherwise. Losing focus does not reset it, so the last focused tint stays on the end
        // icon.
        if (focus) {
            if (FeatureFlags.isNightMode(view.context) && MrShopApplication.isTablet()) {
                view.setEndIconTintList(ColorStateList.valueOf(
                    Color.parseColor(
                        ConfigHelper.getColorPalette(view.context)!!.darkModeColor()
                    )
                ))
            } else {
                view.setEndIconTintList(ColorStateList.valueOf(
                    Color.parseColor(
                        ConfigHelper.getColorPalette(view.context)!!.lightModeColor()
                    )
                ))
            }
        }
    }

    @JvmStatic
    @BindingAdapter("expandableCategoryIcon")
    fun setExpandableCategoryIcon(view: ImageView?, isExpanded: Boolean) {
        if (view != null) {
            view.setImageResource(
                if (isExpanded) R.drawable.ic_accordion_black_24dp
                else R.drawable.ic_chevron_right_black_24dp
            )
        }
    }

    @JvmStatic
    @BindingAdapter("fabWishlistImageSrc")
    fun setFabWishlistImage(view: FloatingActionButton, active: Boolean) {
        // Follows the same rules as `wishlistImageSrc`, including the uncaught parse and
        // null-palette failures, for a floating action button.
        if (active) {
            val myDrawable = ContextCompat.getDrawable(view.context, R.drawable.ic_wishlist_black_24dp)
            DrawableCompat.setTint(
                myDrawable!!,
                if (FeatureFlags.isNightMode(view.context)) Color.parseColor(ConfigHelper.getColorPalette(view.context)!!.darkModeColor())
                else Color.parseColor(ConfigHelper.getColorPalette(view.context)!!.lightModeColor())
            )
            view.setImageDrawable(myDrawable)
        } else {
            view.setImageResource(R.drawable.ic_wishlist_light_grey_24dp)
        }
    }

    @JvmStatic
    @BindingAdapter("imageResource")
    fun setImageResource(view: ImageView?, imageResource: Int) {
        // A null view is ignored; otherwise the resource id is passed straight to the view.
        if (view != null) {
            view.setImageResource(imageResource)
        }
    }

    @JvmStatic
    @BindingAdapter("imageURL")
    fun loadImageUrl(imageView: ImageView, url: String?) {
        // A null url loads the light placeholder through Glide, which also replaces any request
        // still running for this view. A non-null url loads with empty `RequestOptions`, so
        // Glide's defaults apply and, unlike banners, no crop or cross-fade is added.
        if (url == null) {
            Glide.with(imageView.context)
                .asDrawable()
                .load(R.drawable.light_placeholder)
                .into(imageView)
        } else {
            Glide.with(imageView.context)
                .load(url)
                .apply(RequestOptions())
                .into(imageView)
        }
    }

    @JvmStatic
    @BindingAdapter("itemInvisibility")
    fun setItemInvisibility(view: View, visible: Boolean) {
        // False makes the view `INVISIBLE`, so it still takes up its layout space.
        setInvisible(view, visible)
    }

    @JvmStatic
    @BindingAdapter("itemVisibility")
    fun setItemVisibility(view: View, visible: Boolean) {
        // False makes the view `GONE`, so it gives up its layout space and the siblings close the
        // gap.
        setGone(view, visible)
    }

    @JvmStatic
    @BindingAdapter("orderMarkerColor")
    fun setOrderMarkerColor(view: View, order: Order) {
        // Same rule as availabilityColor: a background that is not a GradientDrawable throws here,
        // outside the try, so the parse fallback never applies. It is mutated first, so other
        // orders sharing the resource keep their own colour.
        val drawable = view.background.mutate() as GradientDrawable
        // `hasMarkerColor` decides the branch. An order without one, or whose `markerColor` string
        // fails to parse, gets `darker_gray`.
        if (order.hasMarkerColor()) {
            try {
                val markerColor = Color.parseColor(order.markerColor())
                drawable.setColor(markerColor)
            } catch (e: Exception) {
                Logger.tag(TAG)
                    .error("IllegalArgumentException in orderMarkerColor: ")
                drawable.setColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.darker_gray
                    )
                )
            }
        } else {
            drawable.setColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.darker_gray
                )
            )
        }
    }

    @JvmStatic
    @BindingAdapter("searchTitleText")
    fun setSearchTitleText(textView: TextView, fromMenu: Boolean) {
        if (fromMenu) {
            // Fills the `search_title` format string with the configured store name;
            // `String.format` here uses the default locale. When `fromMenu` is false, the text
            // stays whatever the layout or an earlier binding set. A null app config throws
            // through `!!`.
            val text = String.format(
                textView.context.getString(R.string.search_title),
                ConfigHelper.getAppConfig(textView.context)!!.storeName
            )
            textView.text = text
        }
    }

    @JvmStatic
    @BindingAdapter("sortFiltersTextColor")
    fun setSortFiltersTextColor(textView: TextView, active: Boolean) {
        // In night mode, the text is white when active and light grey otherwise. All four compound
        // drawables are filtered white with `SRC_IN`, whatever the active state.
        if (FeatureFlags.isNightMode(textView.context)) {
            textView.setTextColor(
                ContextCompat.getColor(
                    textView.context,
                    if (active) R.color.white else R.color.light_grey
                )
            )
            for (drawable in textView.compoundDrawables) {
                if (drawable != null) {
                    drawable.colorFilter =
                        PorterDuffColorFilter(
                            ContextCompat.getColor(
                                textView.context,
                                R.color.white
                            ), PorterDuff.Mode.SRC_IN
                        )
                }
            }
        } else {
            // In the day branch, compound drawables are not touched, so a filter set by an earlier
            // night-mode binding stays on them.
            textView.setTextColor(
                ContextCompat.getColor(
                    textView.context,
                    if (active) R.color.black_70 else R.color.black_30
                )
            )
        }
    }

    @JvmStatic
    @BindingAdapter("strikethroughText")
    fun setStrikethroughText(view: TextView, strikethrough: Boolean) {
        // Binding false clears the flag, so a reused view keeps no strike set by earlier data.
        if (strikethrough) {
            view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            // ANDing with the inverted flag clears only the strike bit and keeps other paint
            // flags, such as anti-aliasing.
            view.paintFlags = view.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }

    @JvmStatic
    @BindingAdapter("textColorEnabling")
    fun setTextColorEnabling(textView: TextView, enabled: Boolean) {
        // Only the enabled colour depends on the mode, white at night and black by day; disabled
        // text is `light_grey` in both.
        if (FeatureFlags.isNightMode(textView.context)) {
            textView.setTextColor(
                if (enabled) ContextCompat.getColor(
                    textView.context,
                    R.color.white
                )
                else ContextCompat.getColor(textView.context, R.color.light_grey)
            )
        } else {
            textView.setTextColor(
                if (enabled) ContextCompat.getColor(
                    textView.context,
                    R.color.black
                )
                else ContextCompat.getColor(textView.context, R.color.light_grey)
            )
        }
    }

    @JvmStatic
    @BindingAdapter("textFontStyle")
    fun setTextFontStyle(textView: TextView, bold: Boolean) {
        // The weight comes from the family name, medium or regular, so the style stays `NORMAL` in
        // both cases instead of using synthetic bold.
        textView.typeface = Typeface.create(if (bold) "sans-serif-medium" else "sans-serif", Typeface.NORMAL)
    }

    @JvmStatic
    @BindingAdapter("textSecondaryColor")
    fun setTextSecondaryColor(textView: TextView, isLink: Boolean) {
        // Only link text is recoloured: dark palette on a tablet in night mode, light palette
        // otherwise. Non-link text keeps its current colour.
        if (FeatureFlags.isNightMode(textView.context) && MrShopApplication.isTablet()) {
            if (isLink) {
                textView.setTextColor(
                    Color.parseColor(
                        ConfigHelper.getColorPalette(textView.context)!!.darkModeColor()
                    )
                )
            }
        } else {
            if (isLink) {
                textView.setTextColor(
                    Color.parseColor(
                        ConfigHelper.getColorPalette(textView.context)!!.lightModeColor()
                    )
                )
            }
        }
    }

    @JvmStatic
    @BindingAdapter("viewBackground")
    fun setViewBackground(view: View, backgroundColor: Int) {
        // The `isBackgroundEnabled` flag is force-unwrapped, so a null flag or null palette
        // throws. When it is on and the app is in day mode, the fixed page colour `sfondo_pagina`
        // overrides the bound value. In every other case the bound colour is used, for example
        // flag on in night mode, or flag off.
        if (ConfigHelper.getColorPalette(view.context)!!.isBackgroundEnabled()!!) {
            if (!FeatureFlags.isNightMode(view.context)) {
                view.setBackgroundColor(view.context.resources.getColor(R.color.sfondo_pagina))
            } else
                view.setBackgroundColor(backgroundColor)
        } else {
            view.setBackgroundColor(backgroundColor)
        }
    }

    @JvmStatic
    @BindingAdapter("viewBackgroundSecondaryColor")
    fun setViewBackgroundSecondaryColor(view: View, isSheetPosition: Boolean) {
        // When `isSheetPosition` is true, the background is the dark palette colour on a tablet in
        // night mode and the light one elsewhere. When it is false, the background is left as it
        // was.
        if (FeatureFlags.isNightMode(view.context) && MrShopApplication.isTablet()) {
            if (isSheetPosition) {
                view.setBackgroundColor(
                    Color.parseColor(
                        ConfigHelper.getColorPalette(view.context)!!.darkModeColor()
                    )
                )
            }
        } else {
            if (isSheetPosition) {
                view.setBackgroundColor(
                    Color.parseColor(
                        ConfigHelper.getColorPalette(view.context)!!.lightModeColor()
                    )
                )
            }
        }
    }

    /**
     * `value` is a resource id that may be a drawable or a colour; loading a colour resource this
     * way yields a drawable filled with that colour, which is how the transparent background is
     * applied.
     */
    fun applyBackground(view: View, value: Int) {
        view.background = ContextCompat.getDrawable(view.context, value)
    }

    /**
     * Shared by `itemInvisibility`; it hides the view but keeps its layout space.
     */
    fun setInvisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Shared by `itemVisibility`; it removes the view from layout entirely.
     */
    fun setGone(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
