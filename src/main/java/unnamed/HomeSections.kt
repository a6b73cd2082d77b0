package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cynenix.mrshop.base.view.BaseActivity
import io.realm.RealmList

/** A banner of the home page: its title and image; a tap opens its target. */
class BannerItem(private val activity: BaseActivity, private val section: HomeSection?) {
    val title: String? = section?.title
    val imageUrl: String? = section?.imageUrl

    fun onClick() = openHomeLink(activity, section?.linkType, section?.linkId, section?.title)
}

/** Two half banners side by side. */
class DoubleBannerItem(activity: BaseActivity, val first: BannerItem, val second: BannerItem)

/** A row of the home page with a title; hasNext is false for the last row, which has no divider. */
open class HomeRowSection(section: HomeSection?, val hasNext: Boolean) {
    val title: String? = section?.title
}

class ProductsSection(activity: BaseActivity, section: HomeSection?, hasNext: Boolean) : HomeRowSection(section, hasNext) {
    val products: RealmList<Product>? = section?.products
    val layoutType: String? = section?.layoutType
}

/** The slides; the variant CAROUSEL_DEFAULT scrolls freely, any other snaps to a slide. */
class CarouselSection(activity: BaseActivity, section: HomeSection?) : HomeRowSection(section, true) {
    val carouselItems: RealmList<CarouselItem>? = section?.items
    val carouselType: String? = section?.variant
}

class CategoriesSection(activity: BaseActivity, section: HomeSection?, hasNext: Boolean) : HomeRowSection(section, hasNext) {
    val categories: RealmList<Category>? = section?.categories
}

class BrandsSection(activity: BaseActivity, section: HomeSection?, hasNext: Boolean) : HomeRowSection(section, hasNext) {
    val brands: RealmList<Brand>? = section?.brands
}

/** A banner's or slide's target: a product's page, or a category's or brand's product list. */
fun openHomeLink(activity: BaseActivity, type: String?, id: String?, title: String?) {
    when (type) {
        "product" -> activity.navigator?.openProductDetail(id)
        "category" -> activity.navigator?.openCategory(id, title)
        "brand" -> activity.navigator?.openBrand(id, title)
    }
}

/** The image at url, or the placeholder when there is none or it can't load. */
fun loadHomeImage(view: ImageView, url: String?, placeholder: Int) {
    if (url.isNullOrEmpty()) view.setImageResource(placeholder)
    else Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
}
