/*
 * Drives a RecyclerView of home-page sections, one row per pair of HomeSection values; only double
 * banners read the pair's second section. getItemViewType returns the position, so
 * onCreateViewHolder looks up the pair at that index. It picks a layout and holder subclass from
 * the first section's type and, for banners, its variant. onBindViewHolder then dispatches on the
 * holder's class, sets a view model on the holder's data binding, and for sections that carry
 * lists calls the holder's bind method to install a nested horizontal strip or grid. The context
 * activity is shared with every view model and nested adapter, and with BrandsScrollListener
 * through getActivity.
 */
package unnamed;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.MrShopApplication;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.theme_based_layouts.UnscrollableGridLayoutManager;

import io.realm.RealmList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeSectionAdapter extends RecyclerView.Adapter<HomeSectionAdapter.HomeViewHolder> {
	/**
	 * Used to inflate every row and inner banner, and passed into each section view model and
	 * nested adapter.
	 */
	@NotNull
	private final BaseActivity context;
	/**
	 * May be null or hold null entries, which onBindViewHolder skips. Within a pair, only first
	 * decides the row kind.
	 */
	@Nullable
	private List<? extends Pair<HomeSection, HomeSection>> homeSectionPairs;

	public HomeSectionAdapter(@NotNull BaseActivity context, @Nullable List<? extends Pair<HomeSection, HomeSection>> homeSectionPairs) {
		super();
		this.context = context;
		this.homeSectionPairs = homeSectionPairs;
		notifyDataSetChanged();
	}

	/**
	 * Tablets get 3 columns in portrait and 4 in landscape, phones 2 in either orientation.
	 * ProductsViewHolder feeds this both to the grid layout manager and to getPreviewItemCount.
	 */
	public final int computeColumnCount() {
		int columnCount;
		if (MrShopApplication.Companion.isTablet()) {
			columnCount = MrShopApplication.Companion.isPortrait() ? 3 : 4;
		} else {
			columnCount = 2;
		}

		return columnCount;
	}

	// At most two rows of items
	public final int getPreviewItemCount(List<? extends Product> items, int columnCount) {
		// For example, a portrait tablet has 3 columns, which allows 6 items: a section of 10
		// products previews 6, and one of 4 previews all 4.
		return Math.min(columnCount * 2, items.size());
	}

	@Override
	public void onBindViewHolder(@NotNull HomeSectionAdapter.HomeViewHolder holder, int position) {
		// Rows are left unbound and keep their layout's default content when the list is null or
		// empty, or when the entry at this position is null.
		if (this.homeSectionPairs != null && !this.homeSectionPairs.isEmpty() && this.homeSectionPairs.get(position) != null) {
			Pair<HomeSection, HomeSection> homeSectionPair = this.homeSectionPairs.get(position);
			// Holder subclasses are tested one by one. Each branch wraps the pair's first section,
			// or null, in a view model, then calls executePendingBindings so the views update now
			// rather than on the next frame.
			if (holder instanceof BannerViewHolder) {
				ItemHomeBannerBinding bannerBinding = ((BannerViewHolder) holder).getBinding();
				bannerBinding.setViewModel(new BannerItem(this.context, homeSectionPair != null ? homeSectionPair.first : null));
				((BannerViewHolder) holder).getBinding().executePendingBindings();
			} else if (holder instanceof VerticalBannerViewHolder) {
				ViewModelBinding verticalBinding = ((VerticalBannerViewHolder) holder).getBinding();
				verticalBinding.setViewModel(new BannerItem(this.context, homeSectionPair != null ? homeSectionPair.first : null));
				((VerticalBannerViewHolder) holder).getBinding().executePendingBindings();
			} else if (holder instanceof SquareBannerViewHolder) {
				ItemHomeBannerSquareBinding squareBinding = ((SquareBannerViewHolder) holder).getBinding();
				squareBinding.setViewModel(new BannerItem(this.context, homeSectionPair != null ? homeSectionPair.first : null));
				((SquareBannerViewHolder) holder).getBinding().executePendingBindings();
			} else if (holder instanceof DoubleBannerViewHolder) {
				// Both halves are wrapped as separate BannerItems inside one DoubleBannerItem. It
				// must be on the binding before bindPair runs, since bindPair reads it back to
				// fill the two inner banners.
				ItemHomeDoubleBannerBinding doubleBannerBinding = ((DoubleBannerViewHolder) holder).getBinding();
				if (doubleBannerBinding != null) {
					doubleBannerBinding.setItem(new DoubleBannerItem(this.context, new BannerItem(this.context, homeSectionPair != null ? homeSectionPair.first : null), new BannerItem(this.context, homeSectionPair != null ? homeSectionPair.second : null)));
				}

				if (doubleBannerBinding != null) {
					doubleBannerBinding.executePendingBindings();
				}

				((DoubleBannerViewHolder) holder).bindPair(homeSectionPair);
			} else if (holder instanceof ProductsViewHolder) {
				// The section view model is set before bindProducts because that method reads the
				// section back from the binding to build the nested list.
				ItemHomeProductsBinding productsBinding = ((ProductsViewHolder) holder).getBinding();
				if (productsBinding != null) {
					// The last flag is false only for the last section
					productsBinding.setSection(new ProductsSection(this.context, homeSectionPair != null ? homeSectionPair.first : null, !(this.homeSectionPairs != null && this.homeSectionPairs.size() == position + 1)));
				}

				if (productsBinding != null) {
					productsBinding.executePendingBindings();
				}

				((ProductsViewHolder) holder).bindProducts();
			} else if (holder instanceof CarouselViewHolder) {
				// The list position is forwarded through bindCarousel to CarouselAdapter together
				// with the section's carousel type.
				ItemHomeCarouselBinding carouselBinding = ((CarouselViewHolder) holder).getBinding();
				if (carouselBinding != null) {
					carouselBinding.setSection(new CarouselSection(this.context, homeSectionPair != null ? homeSectionPair.first : null));
				}

				if (carouselBinding != null) {
					carouselBinding.executePendingBindings();
				}

				((CarouselViewHolder) holder).bindCarousel(position);
			} else if (holder instanceof CategoriesViewHolder) {
				ItemHomeCategoriesBinding binding = ((CategoriesViewHolder) holder).getBinding();
				if (binding != null) {
					// This is the same last-row flag as for products. With 5 sections, positions 0
					// to 3 get true and only position 4 gets false.
					binding.setSection(new CategoriesSection(this.context, homeSectionPair != null ? homeSectionPair.first : null, !(this.homeSectionPairs != null && this.homeSectionPairs.size() == position + 1)));
				}

				if (binding != null) {
					binding.executePendingBindings();
				}

				((CategoriesViewHolder) holder).bindCategories();
			} else if (holder instanceof BrandsViewHolder) {
				// BrandsSection receives the same last-row flag, and bindBrands reads the section
				// back from the binding.
				ItemHomeBrandsBinding brandsBinding = ((BrandsViewHolder) holder).getBinding();
				if (brandsBinding != null) {
					brandsBinding.setSection(new BrandsSection(this.context, homeSectionPair != null ? homeSectionPair.first : null, !(this.homeSectionPairs != null && this.homeSectionPairs.size() == position + 1)));
				}

				if (brandsBinding != null) {
					brandsBinding.executePendingBindings();
				}

				((BrandsViewHolder) holder).bindBrands();
			}
		}

	}

	// The view type is the position of the section in the list
	@Override
	@NotNull
	public HomeSectionAdapter.HomeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
		// Local kinds: 1 banner, 2 products, 3 the MANUFACTURERS type shown with the brands
		// layout, 4 carousel, 5 categories. Any unrecognised type also falls through to products.
		int thisViewType = 2;
		// Since getItemViewType returns the position, viewType indexes the list here. A null entry
		// gets an empty products row.
		Pair<HomeSection, HomeSection> pair = this.homeSectionPairs.get(viewType);
		if (pair == null || pair.first == null) {
			thisViewType = 2;
		} else if ("BANNER".equals(pair.first.getType())) {
			thisViewType = 1;
		} else if ("MANUFACTURERS".equals(pair.first.getType())) {
			thisViewType = 3;
		} else if ("CAROUSEL".equals(pair.first.getType())) {
			thisViewType = 4;
		} else if ("CATEGORIES".equals(pair.first.getType())) {
			thisViewType = 5;
		}

		// Only banners read a variant. pair.first is non-null here because kind 1 is set only
		// after the null check passed.
		String variant = thisViewType == 1 ? pair.first.getVariant() : null;
		HomeSectionAdapter.HomeViewHolder homeViewHolder;
		View view;
		switch (thisViewType) {
			case 1:
				// Full-size square and vertical variants get their own holders. The three HALF
				// variants share the double-banner layout, whose two halves bindPair fills later.
				// A null or unlisted variant falls through to the plain banner.
				if (variant != null) {
					switch (variant) {
						case "BANNER_SQUARE":
							view = LayoutInflater.from(this.context).inflate(R.layout.item_home_banner_square, parent, false);
							return new HomeSectionAdapter.SquareBannerViewHolder(view);
						case "BANNER_RECTANGLE_VERTICAL":
							view = LayoutInflater.from(this.context).inflate(R.layout.item_home_banner_vertical, parent, false);
							return new HomeSectionAdapter.VerticalBannerViewHolder(view);
						case "BANNER_SQUARE_HALF":
						case "BANNER_RECTANGLE_HORIZONTAL_HALF":
						case "BANNER_RECTANGLE_VERTICAL_HALF":
							view = LayoutInflater.from(this.context).inflate(R.layout.item_home_double_banner_dynamic, parent, false);
							return new HomeSectionAdapter.DoubleBannerViewHolder(view);
						default:
							break;
					}
				}

				view = LayoutInflater.from(this.context).inflate(R.layout.item_home_banner, parent, false);
				homeViewHolder = new HomeSectionAdapter.BannerViewHolder(view);
				break;
			case 3:
				view = LayoutInflater.from(this.context).inflate(R.layout.item_home_brands, parent, false);
				homeViewHolder = new HomeSectionAdapter.BrandsViewHolder(view);
				break;
			case 4:
				view = LayoutInflater.from(this.context).inflate(R.layout.item_home_carousel, parent, false);
				homeViewHolder = new HomeSectionAdapter.CarouselViewHolder(view);
				break;
			case 5:
				view = LayoutInflater.from(this.context).inflate(R.layout.item_home_categories, parent, false);
				homeViewHolder = new HomeSectionAdapter.CategoriesViewHolder(view);
				break;
			default:
				view = LayoutInflater.from(this.context).inflate(R.layout.item_home_products, parent, false);
				homeViewHolder = new HomeSectionAdapter.ProductsViewHolder(view);
				break;
		}

		return homeViewHolder;
	}

	/**
	 * Swaps in the new list reference and asks RecyclerView to rebind every row.
	 */
	public final void setHomeSectionPairs(@Nullable List<? extends Pair<HomeSection, HomeSection>> homeSectionPairs) {
		this.homeSectionPairs = homeSectionPairs;
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Each pair counts as one row, so a double banner's two sections take a single position.
		return this.homeSectionPairs.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position gives every row its own view type, so RecyclerView only reuses a
		// holder for the same position.
		return position;
	}

	/**
	 * Static accessor through which BrandsScrollListener reaches the activity.
	 */
	public static final BaseActivity getActivity(HomeSectionAdapter adapter) {
		return adapter.context;
	}

	/**
	 * Common base that lets one adapter type hold every row kind; onBindViewHolder recovers the
	 * concrete kind with instanceof.
	 */
	public class HomeViewHolder extends RecyclerView.ViewHolder {
		public HomeViewHolder(@Nullable View itemView) {
			super(itemView);
		}
	}

	/**
	 * Row split into firstContainer and secondContainer, each filled at bind time with a freshly
	 * inflated single-banner layout.
	 */
	public final class DoubleBannerViewHolder extends HomeSectionAdapter.HomeViewHolder {
		@Nullable
		private final ItemHomeDoubleBannerBinding binding;

		public DoubleBannerViewHolder(@Nullable View itemView) {
			super(itemView);
			this.binding = DataBindingUtil.bind(itemView);
		}

		@Nullable
		public final ItemHomeDoubleBannerBinding getBinding() {
			return this.binding;
		}

		// Inflates one half banner per section of the pair into the two containers
		public final void bindPair(@Nullable Pair<HomeSection, HomeSection> pair) {
			// A rebound holder shows only the new pair's banners.
			if (this.binding != null) {
				this.binding.firstContainer.removeAllViews();
				this.binding.secondContainer.removeAllViews();
			}
			// Each half picks its layout from its own variant: VERTICAL_HALF uses the vertical
			// banner, SQUARE_HALF the square one, anything else the plain banner.
			HomeSection first = pair != null ? pair.first : null;
			String firstVariant = first.getVariant();
			View firstView;
			if ("BANNER_RECTANGLE_VERTICAL_HALF".equals(firstVariant)) {
				// With a null root, the layout's root layout attributes are not applied, so the
				// view takes the container's default params once addView attaches it.
				firstView = LayoutInflater.from(context).inflate(R.layout.item_home_banner_vertical, null, false);
				ViewModelBinding verticalBinding = DataBindingUtil.bind(firstView);
				if (verticalBinding != null) {
					DoubleBannerItem item = this.binding != null ? this.binding.getItem() : null;
					// The view model comes from the DoubleBannerItem that onBindViewHolder set on
					// the outer binding: getFirst for this half, getSecond for the other.
					verticalBinding.setViewModel(item != null ? item.getFirst() : null);
				}
			} else if ("BANNER_SQUARE_HALF".equals(firstVariant)) {
				firstView = LayoutInflater.from(context).inflate(R.layout.item_home_banner_square, null, false);
				ItemHomeBannerSquareBinding squareBinding = DataBindingUtil.bind(firstView);
				if (squareBinding != null) {
					DoubleBannerItem item = this.binding != null ? this.binding.getItem() : null;
					squareBinding.setViewModel(item != null ? item.getFirst() : null);
				}
			} else {
				firstView = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null, false);
				ItemHomeBannerBinding bannerBinding = DataBindingUtil.bind(firstView);
				if (bannerBinding != null) {
					DoubleBannerItem item = this.binding != null ? this.binding.getItem() : null;
					bannerBinding.setViewModel(item != null ? item.getFirst() : null);
				}
			}

			if (this.binding != null) {
				ViewGroup firstContainer = this.binding.firstContainer;
				if (firstContainer != null) {
					firstContainer.addView(firstView);
				}
			}

			// The second half is optional. Without a second section, secondContainer stays empty
			// after the clearing at the start of this method.
			HomeSection second = pair.second;
			if (second != null) {
				String secondVariant = second.getVariant();
				View secondView;
				if ("BANNER_RECTANGLE_VERTICAL_HALF".equals(secondVariant)) {
					secondView = LayoutInflater.from(context).inflate(R.layout.item_home_banner_vertical, null, false);
					ViewModelBinding verticalBinding = DataBindingUtil.bind(secondView);
					if (verticalBinding != null) {
						DoubleBannerItem item = this.binding != null ? this.binding.getItem() : null;
						verticalBinding.setViewModel(item != null ? item.getSecond() : null);
					}
				} else if ("BANNER_SQUARE_HALF".equals(secondVariant)) {
					secondView = LayoutInflater.from(context).inflate(R.layout.item_home_banner_square, null, false);
					ItemHomeBannerSquareBinding squareBinding = DataBindingUtil.bind(secondView);
					if (squareBinding != null) {
						DoubleBannerItem item = this.binding != null ? this.binding.getItem() : null;
						squareBinding.setViewModel(item != null ? item.getSecond() : null);
					}
				} else {
					secondView = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null, false);
					ItemHomeBannerBinding bannerBinding = DataBindingUtil.bind(secondView);
					if (bannerBinding != null) {
						DoubleBannerItem item = this.binding != null ? this.binding.getItem() : null;
						bannerBinding.setViewModel(item != null ? item.getSecond() : null);
					}
				}

				if (this.binding != null) {
					ViewGroup secondContainer = this.binding.secondContainer;
					if (secondContainer != null) {
						secondContainer.addView(secondView);
					}
				}
			}

			// Applies the outer binding's pending changes at once so both halves show on this
			// frame.
			if (this.binding != null) {
				this.binding.executePendingBindings();
			}

		}
	}

	/**
	 * The square, vertical and plain banner holders only keep their binding; onBindViewHolder sets
	 * the view model on it directly.
	 */
	public final class SquareBannerViewHolder extends HomeSectionAdapter.HomeViewHolder {
		@Nullable
		private final ItemHomeBannerSquareBinding binding;

		public SquareBannerViewHolder(@Nullable View itemView) {
			super(itemView);
			this.binding = DataBindingUtil.bind(itemView);
		}

		@Nullable
		public final ItemHomeBannerSquareBinding getBinding() {
			return this.binding;
		}
	}

	public final class VerticalBannerViewHolder extends HomeSectionAdapter.HomeViewHolder {
		@Nullable
		private final ViewModelBinding binding;

		public VerticalBannerViewHolder(@Nullable View itemView) {
			super(itemView);
			this.binding = DataBindingUtil.bind(itemView);
		}

		@Nullable
		public final ViewModelBinding getBinding() {
			return this.binding;
		}
	}

	public final class BannerViewHolder extends HomeSectionAdapter.HomeViewHolder {
		@Nullable
		private final ItemHomeBannerBinding binding;

		public BannerViewHolder(@Nullable View itemView) {
			super(itemView);
			this.binding = DataBindingUtil.bind(itemView);
		}

		@Nullable
		public final ItemHomeBannerBinding getBinding() {
			return this.binding;
		}
	}

	public final class BrandsViewHolder extends HomeSectionAdapter.HomeViewHolder {
		@Nullable
		private BrandsAdapter brandsAdapter;
		@Nullable
		private final ItemHomeBrandsBinding binding;

		public BrandsViewHolder(@Nullable View itemView) {
			super(itemView);
			this.binding = DataBindingUtil.bind(itemView);
		}

		@Nullable
		public final ItemHomeBrandsBinding getBinding() {
			return this.binding;
		}

		/**
		 * Reads the section that onBindViewHolder set on the binding. A null or empty brand list
		 * skips the setup, so a reused holder keeps whatever adapter it had before.
		 */
		public final void bindBrands() {
			BrandsSection section = this.binding.getSection();
			RealmList<Brand> items = section.getBrands();
			BrandsScrollListener scrollListener = new BrandsScrollListener(HomeSectionAdapter.this);
			if (items != null && !items.isEmpty()) {
				this.brandsAdapter = new BrandsAdapter(context, items, false);
				// The strip is horizontal and not reversed, spans the parent's width and wraps its
				// height.
				this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
				this.binding.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// Through this listener, any scroll-state change of the brand strip clears the
				// activity's current focus.
				this.binding.recyclerView.addOnScrollListener(scrollListener);
				this.binding.recyclerView.setAdapter(this.brandsAdapter);
				this.binding.executePendingBindings();
			}

		}
	}

	public final class CarouselViewHolder extends HomeSectionAdapter.HomeViewHolder {
		@Nullable
		private CarouselAdapter carouselAdapter;
		@Nullable
		private final ItemHomeCarouselBinding binding;

		public CarouselViewHolder(@Nullable View itemView) {
			super(itemView);
			this.binding = DataBindingUtil.bind(itemView);
		}

		@Nullable
		public final ItemHomeCarouselBinding getBinding() {
			return this.binding;
		}

		/**
		 * Every access here is null-checked, so a missing binding, section or item list just
		 * leaves the nested list as it was.
		 */
		public final void bindCarousel(int position) {
			CarouselSection section = this.binding != null ? this.binding.getSection() : null;
			RealmList<CarouselItem> items = section != null ? section.getCarouselItems() : null;
			String carouselType = section != null ? section.getCarouselType() : null;
			if (items != null && !items.isEmpty()) {
				this.carouselAdapter = new CarouselAdapter(context, items, carouselType, position);
				RecyclerView recyclerView = this.binding != null ? this.binding.recyclerView : null;
				if (recyclerView != null) {
					recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
				}

				if (recyclerView != null) {
					recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}

				if (recyclerView != null) {
					recyclerView.setAdapter(this.carouselAdapter);
				}

				// Non-default carousels snap to items, unless a fling listener is already attached
				if (!"CAROUSEL_DEFAULT".equals(carouselType)) {
					SnapHelper snapHelper = new LinearSnapHelper();
					RecyclerView.OnFlingListener onFlingListener = recyclerView != null ? recyclerView.getOnFlingListener() : null;
					// attachToRecyclerView throws IllegalStateException when another
					// OnFlingListener is already set. That happens when a recycled holder got a
					// snap helper on an earlier bind, so the check skips attaching a second one.
					if (onFlingListener == null) {
						snapHelper.attachToRecyclerView(recyclerView);
					}
				}

				if (this.binding != null) {
					this.binding.executePendingBindings();
				}

			}
		}
	}

	public final class CategoriesViewHolder extends HomeSectionAdapter.HomeViewHolder {
		@Nullable
		private CategoriesAdapter categoriesAdapter;
		@Nullable
		private final ItemHomeCategoriesBinding binding;

		public CategoriesViewHolder(@Nullable View itemView) {
			super(itemView);
			this.binding = DataBindingUtil.bind(itemView);
		}

		@Nullable
		public final ItemHomeCategoriesBinding getBinding() {
			return this.binding;
		}

		/**
		 * Same horizontal-strip setup as for brands, but with no scroll listener. It relies on
		 * onBindViewHolder having set the section first.
		 */
		public final void bindCategories() {
			CategoriesSection section = this.binding.getSection();
			RealmList<Category> items = section.getCategories();
			if (items != null && !items.isEmpty()) {
				this.categoriesAdapter = new CategoriesAdapter(context, items);
				this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
				this.binding.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				this.binding.recyclerView.setAdapter(this.categoriesAdapter);
				this.binding.executePendingBindings();
			}

		}
	}

	public final class ProductsViewHolder extends HomeSectionAdapter.HomeViewHolder {
		@Nullable
		private HomeProductsAdapter productsAdapter;
		@Nullable
		private final ItemHomeProductsBinding binding;

		public ProductsViewHolder(@Nullable View itemView) {
			super(itemView);
			this.binding = DataBindingUtil.bind(itemView);
		}

		@Nullable
		public final ItemHomeProductsBinding getBinding() {
			return this.binding;
		}

		/**
		 * NEW_LAYOUT shows a grid of computeColumnCount columns capped at two rows, for example 2
		 * columns and 7 products give a 2 by 2 grid of 4. Any other layout passes false and 0 to
		 * HomeProductsAdapter and shows the products in a horizontal strip.
		 */
		public final void bindProducts() {
			ProductsSection section = this.binding.getSection();
			RealmList<Product> items = section.getProducts();
			// The layout kind is derived from the section's layout type on every bind, so a
			// rebound holder can switch between grid and strip.
			LayoutSettings.ProductLayout productLayout = LayoutSettings.ProductLayout.Companion.fromValue(section.getLayoutType());
			int columnCount = computeColumnCount();
			if (items != null && !items.isEmpty()) {
				if (productLayout == LayoutSettings.ProductLayout.NEW_LAYOUT) {
					this.productsAdapter = new HomeProductsAdapter(context, items, true, getPreviewItemCount(items, columnCount));
					// The grid wraps its width, unlike the strip, which matches the parent's
					// width.
					this.binding.recyclerView.setLayoutManager(new UnscrollableGridLayoutManager(context, columnCount));
					this.binding.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					this.binding.recyclerView.setAdapter(this.productsAdapter);
				} else {
					this.productsAdapter = new HomeProductsAdapter(context, items, false, 0);
					this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
					this.binding.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					this.binding.recyclerView.setAdapter(this.productsAdapter);
				}

				this.binding.executePendingBindings();
			}

		}
	}
}
