/*
 * Keeps a local Realm database in step with JSON payloads: Gson maps each JSON object, whose keys
 * are snake_case, onto a model class, and copyToRealmOrUpdate writes it, inserting it or replacing
 * the stored row with the same primary key. The one shared instance holds a single Realm, set
 * through setRealm, which every find method queries and every async method uses to start a
 * background transaction. The async save methods call a synchronous parse or save helper with the
 * background Realm and collect plain ids there. They then look those ids up again on the calling
 * thread in the success callback, because managed objects cannot cross threads. The clear methods
 * delete whole tables or single records in background transactions and report nothing back.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DbHelper {
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Created lazily by Companion.getInstance and reused on every later call; nothing in this
     * class resets it.
     */
    @Nullable
    private static DbHelper instance;
    /**
     * The Realm that the find methods query and whose executeTransactionAsync starts each
     * background write. Find results come back live and bound to this Realm's thread, so they
     * should be read on the thread that opened it. It stays null until setRealm is called.
     */
    @Nullable
    private Realm realm;

    public static final class Companion {
        public Companion() {
        }

        @Nullable
        public final DbHelper getInstance() {
            // The first call builds the instance with a null realm and later calls return that
            // same object, so setRealm has to run once before any method that reads the realm
            // field.
            if (DbHelper.instance == null) {
                DbHelper.instance = new DbHelper();
            }
            return DbHelper.instance;
        }
    }

    /**
     * The shared instance, as Kotlin callers ask for it.
     */
    @Nullable
    public static DbHelper getInstance() {
        return Companion.getInstance();
    }

    /**
     * Later calls use the new Realm; results already returned stay tied to the Realm they came
     * from.
     */
    public final void setRealm(@Nullable Realm realm) {
        this.realm = realm;
    }

    /**
     * Deletes facets and their filters together in one background transaction. Unlike most methods
     * here, it does nothing at all when no Realm has been set.
     */
    public final void clearFacetsAsync() {
        Realm realm = this.realm;
        if (realm != null) {
            // executeTransactionAsync runs this lambda on a background thread with its own Realm,
            // bgRealm. Queries inside must go through bgRealm rather than the field, because a
            // Realm instance cannot be used from a thread other than the one that opened it.
            realm.executeTransactionAsync(bgRealm -> {
                bgRealm.where(Facet.class).findAll().deleteAllFromRealm();
                bgRealm.where(FacetFilter.class).findAll().deleteAllFromRealm();
            });
        }
    }

    public final void clearCarriersAsync() {
        Realm realm = this.realm;
        // Intrinsics.checkNotNull throws NullPointerException on the calling thread if setRealm
        // was never called or was given null. Most methods below repeat this check, so a missing
        // Realm fails before any background work is queued.
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            Intrinsics.checkNotNull(bgRealm);
            bgRealm.where(Carrier.class).findAll().deleteAllFromRealm();
        });
    }

    /**
     * Starts two separate transactions, one for home sections and one for rewards bundles, so they
     * are not one atomic step: one can commit while the other fails.
     */
    public final void clearRewardsBundlesAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> bgRealm.where(HomeSection.class).findAll().deleteAllFromRealm());
        Realm realm1 = this.realm;
        Intrinsics.checkNotNull(realm1);
        realm1.executeTransactionAsync(bgRealm -> bgRealm.where(RewardsBundle.class).findAll().deleteAllFromRealm());
    }

    public final void clearLanguagesAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> bgRealm.where(Language.class).findAll().deleteAllFromRealm());
    }

    public final void clearPreferencesAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> bgRealm.where(Brand.class).findAll().deleteAllFromRealm());
    }

    public final void clearNotificationsAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> bgRealm.where(Notification.class).findAll().deleteAllFromRealm());
    }

    /**
     * Deletes only the detail objects linked from the order; the Order row itself stays. An
     * unknown id, or an order whose details list is null, leaves the database unchanged.
     */
    public final void removeOrderItemsAsync(@Nullable String idOrder) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            Order order = bgRealm.where(Order.class).equalTo("id", idOrder).findFirst();
            if (order != null && order.getDetails() != null) {
                // deleteAllFromRealm on the managed link list removes the linked objects from the
                // database, not just the links.
                order.getDetails().deleteAllFromRealm();
            }
        });
    }

    /**
     * Details and orders are deleted in the same transaction, so either both tables end up empty
     * or, on failure, neither changes.
     */
    public final void clearOrdersAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            bgRealm.where(OrderDetail.class).findAll().deleteAllFromRealm();
            bgRealm.where(Order.class).findAll().deleteAllFromRealm();
        });
    }

    public final void clearPaymentMethodsAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> bgRealm.where(PaymentMethod.class).findAll().deleteAllFromRealm());
    }

    public final void clearProductAttributesAsync() {
        Logger.tag("DH").log("PRODUCTS ATTRIBUTES");
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        // Attribute groups and product attributes are emptied together in one transaction, so
        // neither table is left holding rows without the other.
        realm.executeTransactionAsync(bgRealm -> {
            bgRealm.where(AttributeGroup.class).findAll().deleteAllFromRealm();
            bgRealm.where(ProductAttribute.class).findAll().deleteAllFromRealm();
        });
    }

    /**
     * Empties only the product's related-products link list; the related Product objects stay
     * stored. The listener gets TRUE after the commit, even when no product has that id, and FALSE
     * if the transaction fails. When no Realm has been set, nothing runs and the listener is never
     * called.
     */
    public final void deleteRelatedProducts(@NotNull String idProduct, @NotNull ResponseCallback<Boolean> listener) {
        Logger.tag("DH").log("RELATED PRODUCTS DELETED: " + idProduct);
        Realm realm = this.realm;
        if (realm != null) {
            realm.executeTransactionAsync(bgRealm -> {
                Product product = bgRealm.where(Product.class).equalTo("id", idProduct).findFirst();
                if (product != null) {
                    RealmList<Product> relatedProducts = product.getRelatedProducts();
                    if (relatedProducts != null) {
                        // clear() on a managed RealmList removes the links only, not the products
                        // they point to.
                        relatedProducts.clear();
                    }
                }
            }, () -> listener.onResult(Boolean.TRUE), error -> {
                Logger.error(error, "Error deleting related products for product id: " + idProduct);
                listener.onResult(Boolean.FALSE);
            });
        }
    }

    public final void clearRewardsInfoAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> bgRealm.where(RewardsInfo.class).findAll().deleteAllFromRealm());
    }

    public final void clearHistoryRewardsAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> bgRealm.where(HistoryReward.class).findAll().deleteAllFromRealm());
    }

    /**
     * Deletes every State row regardless of country, so findStatesByCountry returns nothing until
     * states are saved again.
     */
    public final void clearStatesAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> bgRealm.where(State.class).findAll().deleteAllFromRealm());
    }

    /**
     * Removes the cart stores whose linked store has this id, found through the store.id link
     * query, and then the store itself, both in one transaction.
     */
    public final void clearStoreAsync(@NotNull String storeId) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            bgRealm.where(CartStore.class).equalTo("store.id", storeId).findAll().deleteAllFromRealm();
            bgRealm.where(Store.class).equalTo("id", storeId).findAll().deleteAllFromRealm();
        });
    }

    /**
     * Empties both tables in one transaction, so every cart store goes together with every store.
     */
    public final void clearCartStoresAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            bgRealm.where(CartStore.class).findAll().deleteAllFromRealm();
            bgRealm.where(Store.class).findAll().deleteAllFromRealm();
        });
    }

    public final void clearCartRulesAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> bgRealm.where(Voucher.class).findAll().deleteAllFromRealm());
    }

    /**
     * Deleting the wishlist rows alone would leave products still flagged. The second step resets
     * the wishlist field of every stored product to false in the same transaction, undoing the
     * flag that parseWishlist sets.
     */
    public final void clearWishlistAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            Intrinsics.checkNotNull(bgRealm);
            bgRealm.where(Wishlist.class).findAll().deleteAllFromRealm();
            // setBoolean updates every object in the results in one bulk write rather than one
            // object at a time.
            bgRealm.where(Product.class).findAll().setBoolean("wishlist", false);
        });
    }

    /**
     * Deletes the address row with this id from the database; an unknown id changes nothing.
     */
    public final void deactivateAddressAsync(@NotNull String idAddress) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            UserAddress address = bgRealm.where(UserAddress.class).equalTo("id", idAddress).findFirst();
            if (address != null) {
                address.deleteFromRealm();
            }
        });
    }

    public final void clearAddressesAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> bgRealm.where(UserAddress.class).findAll().deleteAllFromRealm());
    }

    public final void clearCmsPagesAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> bgRealm.where(CmsPage.class).findAll().deleteAllFromRealm());
    }

    public final void clearPickupPointsAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            Intrinsics.checkNotNull(bgRealm);
            bgRealm.where(PickupPoint.class).findAll().deleteAllFromRealm();
        });
    }

    /**
     * Empties the cart and the three tables holding its items, extra and info in one transaction.
     * parseCart gives every item and extra a fresh random id on each save, so rows from earlier
     * saves keep their own ids; this is the method that removes them.
     */
    public final void clearCartAndSecondaryAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            Intrinsics.checkNotNull(bgRealm);
            bgRealm.where(Cart.class).findAll().deleteAllFromRealm();
            bgRealm.where(CartItem.class).findAll().deleteAllFromRealm();
            bgRealm.where(CartExtra.class).findAll().deleteAllFromRealm();
            bgRealm.where(CartInfo.class).findAll().deleteAllFromRealm();
        });
    }

    public final void clearCartSummaryAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            Intrinsics.checkNotNull(bgRealm);
            bgRealm.where(CartSummary.class).findAll().deleteAllFromRealm();
        });
    }

    /**
     * Deletes the direct children, meaning rows whose idParent equals the id, and then the
     * category itself. Deeper descendants are not touched: with A parent of B and B parent of C,
     * clearing A removes B and A, while C stays.
     */
    public final void clearCategoryAsync(@NotNull String idCategory) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            bgRealm.where(Category.class).equalTo("idParent", idCategory).findAll().deleteAllFromRealm();
            Category category = bgRealm.where(Category.class).equalTo("id", idCategory).findFirst();
            if (category != null) {
                category.deleteFromRealm();
            }
        });
    }

    public final void clearCountriesAsync() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> bgRealm.where(Country.class).findAll().deleteAllFromRealm());
    }

    /**
     * Returns live results of the states whose idCountry matches, sorted by name ascending. When
     * none match, the result is empty rather than null.
     */
    @NotNull
    public final RealmResults<State> findStatesByCountry(@NotNull String idCountry) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(State.class).equalTo("idCountry", idCountry).sort("name").findAll();
    }

    @NotNull
    public final RealmResults<State> findAllStates() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(State.class).sort("name").findAll();
    }

    /**
     * equalTo compares case-sensitively and returns the first exact match, or null when there is
     * none.
     */
    @Nullable
    public final State findStateByName(@Nullable String name) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(State.class).equalTo("name", name).findFirst();
    }

    @Nullable
    public final State findStateById(@Nullable String id) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(State.class).equalTo("id", id).findFirst();
    }

    /**
     * Returns the store with this id, or null; the result is live and tied to this Realm.
     */
    @Nullable
    public final Store findStore(@NotNull String storeId) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Store.class).equalTo("id", storeId).findFirst();
    }

    @NotNull
    public final RealmResults<Store> findAllStores() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Store.class).sort("name").findAll();
    }

    /**
     * Looks the category up and returns its children link list, or null when the id is unknown.
     * The list stays live, so later writes to the category show up in it.
     */
    @Nullable
    public final RealmList<Category> findCategoryChildren(@NotNull String idCategory) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        Category category = realm.where(Category.class).equalTo("id", idCategory).findFirst();
        return category != null ? category.getChildren() : null;
    }

    /**
     * Returns the category's products link list, or null when no category has that id.
     */
    @Nullable
    public final RealmList<Product> findCategoryProducts(@NotNull String idCategory) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        Category category = realm.where(Category.class).equalTo("id", idCategory).findFirst();
        return category != null ? category.getProducts() : null;
    }

    @Nullable
    public final Category findCategory(@NotNull String idCategory) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Category.class).equalTo("id", idCategory).findFirst();
    }

    /**
     * Children of the given parent, sorted by position ascending.
     */
    @NotNull
    public final RealmResults<Category> findCategoriesByParent(@NotNull String idParent) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Category.class).equalTo("idParent", idParent).sort("position").findAll();
    }

    /**
     * Matches on the int idCartRule field and returns null when no voucher has it.
     */
    @Nullable
    public final Voucher findVoucher(int idCartRule) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Voucher.class).equalTo("idCartRule", idCartRule).findFirst();
    }

    @NotNull
    public final RealmResults<Voucher> findAllVouchers() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        // Sorting after findAll gives the same results as sorting the query: the highest
        // idCartRule comes first.
        return realm.where(Voucher.class).findAll().sort("idCartRule", Sort.DESCENDING);
    }

    /**
     * isNotEmpty keeps only the vouchers whose code is neither null nor empty; the rest stay
     * stored but are left out here.
     */
    @NotNull
    public final RealmResults<Voucher> findAllCartRulesByCode() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Voucher.class).isNotEmpty("code").findAll();
    }

    @Nullable
    public final UserAddress findAddress(@NotNull String idAddress) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(UserAddress.class).equalTo("id", idAddress).findFirst();
    }

    @NotNull
    public final RealmResults<UserAddress> findAllAddresses() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(UserAddress.class).findAll();
    }

    @Nullable
    public final CmsPage findCmsPage(@NotNull String idCmsPage) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(CmsPage.class).equalTo("id", idCmsPage).findFirst();
    }

    @NotNull
    public final RealmResults<CmsPage> findAllCmsPages() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(CmsPage.class).findAll();
    }

    @NotNull
    public final RealmResults<PickupPoint> findAllPickupPoints() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(PickupPoint.class).findAll();
    }

    /**
     * Keeps only the pickup points whose boolean flag field is false, sorted by name; rows with
     * the flag true are left out.
     */
    @NotNull
    public final RealmResults<PickupPoint> findPickupPointsExcludingFermopoint() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(PickupPoint.class).equalTo("isFermopoint", Boolean.FALSE).sort("name").findAll();
    }

    /**
     * Returns the first stored Cart row, or null when none is stored.
     */
    @Nullable
    public final Cart findFirstCartItem() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Cart.class).findFirst();
    }

    @Nullable
    public final RealmResults<Country> findAllCountries() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Country.class).sort("name").findAll();
    }

    @Nullable
    public final Country findCountryByName(@Nullable String name) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Country.class).equalTo("name", name).findFirst();
    }

    @Nullable
    public final Country findCountryById(@Nullable String id) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Country.class).equalTo("id", id).findFirst();
    }

    /**
     * Only facets whose filters list is not empty, ordered by weight. Facets saved without filters
     * stay stored but never appear here.
     */
    @NotNull
    public final RealmResults<Facet> findAllFacets() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Facet.class).isNotEmpty("filters").sort("weight").findAll();
    }

    @Nullable
    public final Carrier findCarrierById(int id) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Carrier.class).equalTo("id", id).findFirst();
    }

    @NotNull
    public final RealmResults<Carrier> findAllCarriers() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Carrier.class).sort("name").findAll();
    }

    @Nullable
    public final HistoryReward findHistoryReward(@Nullable String id) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(HistoryReward.class).equalTo("id", id).findFirst();
    }

    /**
     * Returns the first RewardsBundle row. requestRewardGroup passes this to its callback, so when
     * several bundles are stored the callback gets whichever comes first, not necessarily the one
     * just saved.
     */
    @Nullable
    public final RewardsBundle findWallet() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(RewardsBundle.class).findFirst();
    }

    @NotNull
    public final RealmResults<HomeSection> findAllHomeSections() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(HomeSection.class).sort("weight").findAll();
    }

    /**
     * Matches on the idLang field, not on id; fetchLanguages relies on this when it looks up the
     * ids it collected.
     */
    @Nullable
    public final Language findLanguage(@NotNull String idLanguage) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Language.class).equalTo("idLang", idLanguage).findFirst();
    }

    @NotNull
    public final RealmResults<Language> findAllLanguages() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Language.class).findAll();
    }

    @Nullable
    public final Notification findNotification(@NotNull String idNotification) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Notification.class).equalTo("id", idNotification).findFirst();
    }

    @Nullable
    public final Order findOrder(@Nullable String id) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Order.class).equalTo("id", id).findFirst();
    }

    @NotNull
    public final RealmResults<Order> findAllOrders() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(Order.class).findAll();
    }

    @Nullable
    public final PaymentMethod findPaymentMethod(@NotNull String paymentMethodId) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(PaymentMethod.class).equalTo("id", paymentMethodId).findFirst();
    }

    @NotNull
    public final RealmResults<PaymentMethod> findAllPaymentMethods() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(PaymentMethod.class).findAll();
    }

    @Nullable
    public final RewardsInfo findRewardsInfo() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm.where(RewardsInfo.class).findFirst();
    }

    /**
     * Parses and stores each facet, using its index in the array as its position: for [A, B], A
     * gets 0 and B gets 1. It has to run inside a write transaction on realm. A null array returns
     * null and writes nothing.
     */
    public final List<Facet> saveFacets(JsonArray array, Realm realm) {
        if (array == null) {
            return null;
        }
        // Created with its constructor, this RealmList is unmanaged and serves only as an
        // in-memory list of the managed copies.
        List<Facet> list = new RealmList<>();
        int position = 0;
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            list.add(parseFacet(asJsonObject, position, realm));
            position++;
        }
        return list;
    }

    /**
     * The Gson naming policy maps snake_case JSON keys to camelCase fields, so facet_id fills
     * facetId. Before the facet is saved, every filter is stamped with the facet's id and its
     * index within the facet: for facet f with filters [x, y], x gets (f, 0) and y gets (f, 1). A
     * facet without a filters field makes checkNotNull throw, which fails the enclosing
     * transaction.
     */
    public final Facet parseFacet(JsonObject object, int position, Realm realm) {
        Facet facet = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, Facet.class);
        facet.setPosition(position);
        RealmList<FacetFilter> filters = facet.getFilters();
        Intrinsics.checkNotNull(filters);
        int filterPosition = 0;
        for (FacetFilter filter : filters) {
            filter.setFacetId(facet.getId());
            filter.setPosition(filterPosition);
            filterPosition++;
        }
        // The copy writes the facet together with its filters through the link list, replacing
        // stored rows with the same primary key, and returns the managed copy.
        Facet saved = realm.copyToRealmOrUpdate(facet);
        Intrinsics.checkNotNull(saved);
        return saved;
    }

    /**
     * Maps the JSON onto a Carrier and inserts or replaces it by primary key, returning the
     * managed copy. The other single-object parsers below have the same shape, each building its
     * own Gson.
     */
    public final Carrier parseCarrier(JsonObject object, Realm realm) {
        Carrier carrier = realm.copyToRealmOrUpdate(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, Carrier.class));
        Intrinsics.checkNotNull(carrier);
        return carrier;
    }

    /**
     * Parses the elements in array order. An element that is not a JSON object makes
     * getAsJsonObject throw, which fails the transaction the caller runs. A null array returns
     * null rather than an empty list.
     */
    public final List<Carrier> saveCarriers(Context context, JsonArray array, Realm realm) {
        if (array == null) {
            return null;
        }
        List<Carrier> list = new RealmList<>();
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            list.add(parseCarrier(asJsonObject, realm));
        }
        return list;
    }

    /**
     * Gives every carousel item and section category that has no usable id a random UUID, so the
     * cascading copy has a distinct key for each of them. Example: items with ids null and 7 come
     * out as a new UUID and 7. Ids that arrive in the JSON are kept.
     */
    public final RewardsBundle parseRewardGroupRecord(JsonObject object, Realm realm) {
        RewardsBundle rewardsBundle = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, RewardsBundle.class);
        if (rewardsBundle != null) {
            Iterable<HomeSection> sections = rewardsBundle.getSections();
            if (sections != null) {
                for (HomeSection section : sections) {
                    Iterable<CarouselItem> items = section.getItems();
                    if (items != null) {
                        // items without an id get a generated one
                        for (CarouselItem item : items) {
                            CharSequence id = item.getId();
                            // A zero-length id counts as missing, just like null; only an id with
                            // at least one character is left alone.
                            if (id != null && id.length() != 0) {
                                continue;
                            }
                            item.setId(UUID.randomUUID().toString());
                        }
                    }
                    Iterable<Category> categories = section.getCategories();
                    if (categories != null) {
                        for (Category category : categories) {
                            CharSequence id = category.getId();
                            if (id != null && id.length() != 0) {
                                continue;
                            }
                            category.setId(UUID.randomUUID().toString());
                        }
                    }
                }
            }
        }
        // A null bundle, which Gson produces for a JSON null, skips the id pass entirely and goes
        // straight to this copy.
        RewardsBundle saved = realm.copyToRealmOrUpdate(rewardsBundle);
        Intrinsics.checkNotNull(saved);
        return saved;
    }

    public final Language parseLanguage(JsonObject object, Realm realm) {
        Language language = realm.copyToRealmOrUpdate(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, Language.class));
        Intrinsics.checkNotNull(language);
        return language;
    }

    public final List<Language> saveLanguages(Context context, JsonArray array, Realm realm) {
        if (array == null) {
            return null;
        }
        List<Language> list = new RealmList<>();
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            list.add(parseLanguage(asJsonObject, realm));
        }
        return list;
    }

    public final Notification parseNotification(JsonObject object, Realm realm) {
        Notification notification = realm.copyToRealmOrUpdate(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, Notification.class));
        Intrinsics.checkNotNull(notification);
        return notification;
    }

    public final List<Notification> saveNotifications(Context context, JsonArray array, Realm realm) {
        if (array == null) {
            return null;
        }
        List<Notification> list = new RealmList<>();
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            list.add(parseNotification(asJsonObject, realm));
        }
        return list;
    }

    /**
     * Returns false as soon as an attribute in the list has exactly the same name, compared
     * case-sensitively, and true otherwise. An empty list gives true.
     */
    public final boolean isUniqueAttribute(List<? extends ProductAttribute> list, String name) {
        for (ProductAttribute attribute : list) {
            if (StringsKt.equals(attribute.getName(), name, false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any details nested in the order JSON are written along with it, because copyToRealmOrUpdate
     * follows linked objects.
     */
    public final Order parseOrder(JsonObject object, Realm realm) {
        Order order = realm.copyToRealmOrUpdate(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, Order.class));
        Intrinsics.checkNotNull(order);
        return order;
    }

    public final List<Order> saveOrders(Context context, JsonArray array, Realm realm) {
        if (array == null) {
            return null;
        }
        List<Order> list = new RealmList<>();
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            list.add(parseOrder(asJsonObject, realm));
        }
        return list;
    }

    public final HistoryReward parseHistoryReward(JsonObject object, Realm realm) {
        HistoryReward historyReward = realm.copyToRealmOrUpdate(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, HistoryReward.class));
        Intrinsics.checkNotNull(historyReward);
        return historyReward;
    }

    /**
     * Declared to return a RealmList, which fetchHistoryRewards iterates to collect ids. A null
     * array returns null.
     */
    public final RealmList<HistoryReward> saveHistoryRewards(JsonArray array, Realm realm) {
        if (array == null) {
            return null;
        }
        RealmList<HistoryReward> list = new RealmList<>();
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            list.add(parseHistoryReward(asJsonObject, realm));
        }
        return list;
    }

    public final PaymentMethod parsePaymentMethod(JsonObject object, Realm realm) {
        PaymentMethod paymentMethod = realm.copyToRealmOrUpdate(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, PaymentMethod.class));
        Intrinsics.checkNotNull(paymentMethod);
        return paymentMethod;
    }

    /**
     * Takes no context, unlike most list savers, and otherwise works the same way: it parses in
     * array order and returns null for a null array.
     */
    public final List<PaymentMethod> savePaymentMethods(JsonArray array, Realm realm) {
        if (array == null) {
            return null;
        }
        List<PaymentMethod> list = new RealmList<>();
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            list.add(parsePaymentMethod(asJsonObject, realm));
        }
        return list;
    }

    public final RewardsInfo parseRewardsInfo(JsonObject object, Realm realm) {
        RewardsInfo rewardsInfo = realm.copyToRealmOrUpdate(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, RewardsInfo.class));
        Intrinsics.checkNotNull(rewardsInfo);
        return rewardsInfo;
    }

    /**
     * Parses a product and merges it with any stored copy through linkProductRelations, then sets
     * the flag and position for specialType on top. Because the stored flags are copied first, a
     * product already saved as a special offer and now saved as NEW_PRODUCT at position 2 keeps
     * specialOffer and its old position, and also gets newProduct true with newProductPosition 2.
     */
    public final Product parseProductWithType(JsonObject object, SpecialType specialType, int position, Realm realm) {
        Product product = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, Product.class);
        Intrinsics.checkNotNull(product);
        linkProductRelations(realm, product);
        switch (specialType) {
            case SPECIAL_OFFER:
                product.setSpecialOffer(true);
                product.setSpecialOfferPosition(position);
                break;
            case NEW_PRODUCT:
                product.setNewProduct(true);
                product.setNewProductPosition(position);
                break;
            case IN_SHOWCASE:
                product.setInShowcase(true);
                product.setShowcasePosition(position);
                break;
            // Every other type, NONE included, sets no flag, so the stored flags copied in
            // linkProductRelations are kept as they are.
            default:
                break;
        }
        Product saved = realm.copyToRealmOrUpdate(product);
        Intrinsics.checkNotNull(saved);
        return saved;
    }

    /**
     * Prepares an unmanaged product for saving inside a write transaction on realm. It carries
     * over the stored categories and list flags, picks a default combination, and merges attribute
     * rows by name. It must run before copyToRealmOrUpdate, because that copy overwrites every
     * stored field with the unmanaged object's values.
     */
    public final void linkProductRelations(Realm realm, Product product) {
        Product existing = realm.where(Product.class).equalTo("id", product.getId()).findFirst();
        Category category = realm.where(Category.class).equalTo("id", product.getCategoryId()).findFirst();
        // When a stored copy exists, the product takes over its category list and gains the JSON's
        // category if that is not linked yet, so categories build up across saves instead of being
        // replaced. Example: stored in [c1] and arriving with categoryId c2 gives [c1, c2];
        // arriving again with c1 still gives [c1, c2].
        if (existing != null) {
            RealmList<Category> categories = existing.getCategories();
            if (category != null && !categories.contains(category)) {
                categories.add(category);
            }
            product.setCategories(categories);
            copyProductFields(product, existing);
        } else if (category != null) {
            product.getCategories().add(category);
        }
        // without a default attribute the first one flagged as default is taken
        if (product.getAttributeList() != null && product.getAttributeList().size() > 0
                && product.getDefaultAttributeId() == null) {
            // When no combination is flagged as default, defaultAttributeId stays null.
            for (ProductCombination combination : product.getAttributeList()) {
                if (combination.isDefaultOn()) {
                    product.setDefaultAttributeId(combination.getId());
                    break;
                }
            }
        }
        if (product.getAttributeGroups() != null && product.getAttributeGroups().size() > 0) {
            int size = product.getAttributeGroups().size();
            for (int index = 0; index < size; index++) {
                AttributeGroup attributeGroup = (AttributeGroup) product.getAttributeGroups().get(index);
                // Example of the merge below: (Color, red), (Size, M) and (Color, blue, default)
                // become two rows, Color with values [red, blue] and defaultValue blue, and Size
                // with [M]. Each kept row is the first attribute seen with its name, so its id and
                // groupId come from that attribute.
                List<ProductAttribute> merged = new ArrayList<>();
                if (attributeGroup != null && attributeGroup.getAttributes() != null
                        && attributeGroup.getAttributes().size() > 0) {
                    // attributes with the same name are merged, collecting their values
                    for (ProductAttribute attribute : attributeGroup.getAttributes()) {
                        // Every attribute gets a fresh random id on each save, so attribute ids
                        // change from one save to the next; groupId ties each attribute back to
                        // its group.
                        attribute.setId(UUID.randomUUID().toString());
                        attribute.setGroupId(attributeGroup.getId());
                        if (merged.size() != 0) {
                            String name = attribute.getName();
                            Intrinsics.checkNotNull(name);
                            if (isUniqueAttribute(merged, name)) {
                                Intrinsics.checkNotNull(attribute);
                                merged.add(attribute);
                            }
                        } else {
                            Intrinsics.checkNotNull(attribute);
                            merged.add(attribute);
                        }
                        // This loop runs for the first attribute of a name too, so that
                        // attribute's own value lands in its values list as well.
                        for (ProductAttribute mergedAttribute : merged) {
                            if (Intrinsics.areEqual(mergedAttribute.getName(), attribute.getName())) {
                                mergedAttribute.getValues().add(attribute.getValue());
                                if (attribute.isDefault()) {
                                    mergedAttribute.setDefaultValue(attribute.getValue());
                                }
                                break;
                            }
                        }
                    }
                    // The group's list is rewritten in place with the merged rows, so attributes
                    // that repeated a name are dropped before the product is copied to Realm and
                    // are never stored.
                    attributeGroup.getAttributes().clear();
                    attributeGroup.getAttributes().addAll(merged);
                }
            }
        }
    }

    /**
     * Position is each element's index in the array and becomes the special-type position: the
     * third product of a showcase array gets showcasePosition 2.
     */
    public final List<Product> saveProducts(Context context, JsonArray array, SpecialType specialType, Realm realm) {
        if (array == null) {
            return null;
        }
        List<Product> list = new RealmList<>();
        int size = array.size();
        for (int position = 0; position < size; position++) {
            JsonObject asJsonObject = array.get(position).getAsJsonObject();
            list.add(parseProductWithType(asJsonObject, specialType, position, realm));
        }
        return list;
    }

    /**
     * Copies the stored list flags onto each product in the category before the cascading copy
     * would overwrite them. Unlike linkProductRelations, it leaves categories and attributes as
     * they came. The log line runs for every product, whether or not it was stored before.
     */
    public final Category saveCategoryWithProducts(Category category, Realm realm) {
        category.getId();
        for (Product product : category.getProducts()) {
            Product existing = realm.where(Product.class).equalTo("id", product.getId()).findFirst();
            if (existing != null) {
                Intrinsics.checkNotNull(product);
                copyProductFields(product, existing);
            }
            Log.d("DbHelper", "product copied: " + product.getId());
        }
        return realm.copyToRealmOrUpdate(category);
    }

    /**
     * Maps the JSON onto a State and stores it by primary key; findStatesByCountry later reads it
     * by its idCountry field.
     */
    public final State parseState(JsonObject object, Realm realm) {
        State state = realm.copyToRealmOrUpdate(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, State.class));
        Intrinsics.checkNotNull(state);
        return state;
    }

    public final List<State> saveStates(Context context, JsonArray array, Realm realm) {
        if (array == null) {
            return null;
        }
        List<State> list = new RealmList<>();
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            list.add(parseState(asJsonObject, realm));
        }
        return list;
    }

    public final Store parseStore(JsonObject object, Realm realm) {
        Store store = realm.copyToRealmOrUpdate(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, Store.class));
        Intrinsics.checkNotNull(store);
        return store;
    }

    /**
     * A null array returns null; otherwise the stores are saved in array order.
     */
    public final List<Store> saveStores(Context context, JsonArray array, Realm realm) {
        if (array == null) {
            return null;
        }
        List<Store> list = new RealmList<>();
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            list.add(parseStore(asJsonObject, realm));
        }
        return list;
    }

    public final Voucher parseVoucher(JsonObject object, Realm realm) {
        Voucher voucher = realm.copyToRealmOrUpdate(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, Voucher.class));
        Intrinsics.checkNotNull(voucher);
        return voucher;
    }

    public final List<Voucher> saveVouchers(Context context, JsonArray array, Realm realm) {
        if (array == null) {
            return null;
        }
        List<Voucher> list = new RealmList<>();
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            list.add(parseVoucher(asJsonObject, realm));
        }
        return list;
    }

    /**
     * Merges each product with its stored copy and flags it as in the wishlist, then saves the
     * wishlist, which writes the products along with it. It then passes the saved product count to
     * Analytics.updateWishlistCount: 0 when the list is null or empty, otherwise its size.
     */
    public final Wishlist parseWishlist(Context context, JsonObject object, Realm realm) {
        Wishlist wishlist = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, Wishlist.class);
        for (Product product : wishlist.getProducts()) {
            Intrinsics.checkNotNull(product);
            linkProductRelations(realm, product);
            product.setWishlist(Boolean.TRUE);
        }
        Wishlist saved = realm.copyToRealmOrUpdate(wishlist);
        Analytics.INSTANCE.updateWishlistCount(context,
                saved.getProducts() != null && saved.getProducts().size() > 0 ? saved.getProducts().size() : 0);
        Intrinsics.checkNotNull(saved);
        return saved;
    }

    /**
     * Returns an unmanaged Product built directly by Gson; it is neither merged nor stored. A null
     * object gives null.
     */
    @Nullable
    public final Product parseProduct(@Nullable Context context, @Nullable JsonObject object) {
        if (object == null) {
            return null;
        }
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object.getAsJsonObject(), Product.class);
    }

    /**
     * Builds one Gson and reuses it for every element. The products it returns are unmanaged, and
     * nothing is read from or written to Realm.
     */
    @Nullable
    public final List<Product> findProducts(@Nullable Context context, @Nullable JsonArray array) {
        if (array == null) {
            return null;
        }
        List<Product> list = new RealmList<>();
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        for (JsonElement element : array) {
            Product product = gson.fromJson(element.getAsJsonObject(), Product.class);
            list.add(product);
        }
        return list;
    }

    /**
     * Copies the showcase, new-product and special-offer flags and their positions from source
     * onto product. The argument order matters: product is the object that changes.
     */
    public final void copyProductFields(Product product, Product source) {
        product.setInShowcase(source.isInShowcase());
        product.setShowcasePosition(source.getShowcasePosition());
        product.setNewProduct(source.isNewProduct());
        product.setNewProductPosition(source.getNewProductPosition());
        product.setSpecialOffer(source.isSpecialOffer());
        product.setSpecialOfferPosition(source.getSpecialOfferPosition());
    }

    /**
     * Delegates unchanged to parseRewardsInfo.
     */
    public final RewardsInfo parseRewardsInfoRecord(JsonObject object, Realm realm) {
        return parseRewardsInfo(object, realm);
    }

    public final UserAddress parseAddress(JsonObject object, Realm realm) {
        UserAddress address = realm.copyToRealmOrUpdate(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, UserAddress.class));
        Intrinsics.checkNotNull(address);
        return address;
    }

    public final List<UserAddress> saveAddresses(Context context, JsonArray array, Realm realm) {
        if (array == null) {
            return null;
        }
        List<UserAddress> list = new RealmList<>();
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            list.add(parseAddress(asJsonObject, realm));
        }
        return list;
    }

    /**
     * Copies address objects that are already built, with no JSON step. Each is inserted or
     * replaced by primary key, and the managed copies come back in input order.
     */
    public final List<UserAddress> saveAddressList(List<? extends UserAddress> list, Realm realm) {
        List<UserAddress> saved = new RealmList<>();
        for (UserAddress address : list) {
            UserAddress copy = realm.copyToRealmOrUpdate(address);
            Intrinsics.checkNotNull(copy);
            saved.add(copy);
        }
        return saved;
    }

    public final CmsPage parseCmsPage(JsonObject object, Realm realm) {
        CmsPage cmsPage = realm.copyToRealmOrUpdate(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, CmsPage.class));
        Intrinsics.checkNotNull(cmsPage);
        return cmsPage;
    }

    public final List<CmsPage> saveCmsPages(Context context, JsonArray array, Realm realm) {
        if (array == null) {
            return null;
        }
        List<CmsPage> list = new RealmList<>();
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            list.add(parseCmsPage(asJsonObject, realm));
        }
        return list;
    }

    public final PickupPoint parsePickupPoint(JsonObject object, Realm realm) {
        PickupPoint pickupPoint = realm.copyToRealmOrUpdate(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, PickupPoint.class));
        Intrinsics.checkNotNull(pickupPoint);
        return pickupPoint;
    }

    public final List<PickupPoint> savePickupPoints(Context context, JsonArray array, Realm realm) {
        if (array == null) {
            return null;
        }
        List<PickupPoint> list = new RealmList<>();
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            list.add(parsePickupPoint(asJsonObject, realm));
        }
        return list;
    }

    /**
     * Hands the parsed cart to Analytics.updateCart before any save, so that call happens even
     * when realm is null or the later copy fails. With no realm, the unmanaged cart is returned as
     * it is, and its items keep the ids from the JSON.
     */
    @NotNull
    public final Cart parseCart(@Nullable Context context, @Nullable JsonObject object, @Nullable Realm realm) {
        Cart cart = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, Cart.class);
        Analytics analytics = Analytics.INSTANCE;
        Intrinsics.checkNotNull(cart);
        analytics.updateCart(context, cart);
        if (realm == null) {
            Intrinsics.checkNotNull(cart);
            return cart;
        }
        // Each save gives every item, and the extra below, a new random id, so none of them
        // matches a row from an earlier save. clearCartAndSecondaryAsync removes those older rows.
        for (CartItem cartItem : cart.getItems()) {
            cartItem.setId(UUID.randomUUID().toString());
        }
        if (cart.getExtra() != null) {
            CartExtra extra = cart.getExtra();
            Intrinsics.checkNotNull(extra);
            extra.setId(UUID.randomUUID().toString());
        }
        Cart saved = realm.copyToRealmOrUpdate(cart);
        Intrinsics.checkNotNull(saved);
        return saved;
    }

    /**
     * Follows the same flow as parseCart without the Analytics call: the summary stays unmanaged
     * when realm is null; otherwise its items get fresh UUIDs and it is copied in.
     */
    @NotNull
    public final CartSummary parseCartSummary(@Nullable Context context, @Nullable JsonObject object, @Nullable Realm realm) {
        CartSummary cartSummary = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, CartSummary.class);
        if (realm == null) {
            Intrinsics.checkNotNull(cartSummary);
            return cartSummary;
        }
        for (CartItem cartItem : cartSummary.getItems()) {
            cartItem.setId(UUID.randomUUID().toString());
        }
        CartSummary saved = realm.copyToRealmOrUpdate(cartSummary);
        Intrinsics.checkNotNull(saved);
        return saved;
    }

    /**
     * Null and empty input both return null. Otherwise each category goes through
     * saveCategoryWithProducts, and the managed copies come back in input order.
     */
    public final List<Category> saveCategoryTree(List<? extends Category> list, Realm realm) {
        if (list != null && !list.isEmpty()) {
            List<Category> saved = new RealmList<>();
            for (Category category : list) {
                saved.add(saveCategoryWithProducts(category, realm));
            }
            return saved;
        }
        return null;
    }

    /**
     * Parses and stores the categories in array order; a null array returns null.
     */
    public final List<Category> saveCategories(Context context, JsonArray array, Realm realm) {
        if (array == null) {
            return null;
        }
        List<Category> list = new RealmList<>();
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            list.add(parseCategory(asJsonObject, realm));
        }
        return list;
    }

    /**
     * Follows the same steps as saveCategoryWithProducts, but starting from JSON: the stored list
     * flags are copied onto each nested product so that the cascading copy keeps them.
     */
    public final Category parseCategory(JsonObject object, Realm realm) {
        Category category = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, Category.class);
        category.getId();
        for (Product product : category.getProducts()) {
            Product existing = realm.where(Product.class).equalTo("id", product.getId()).findFirst();
            if (existing != null) {
                Intrinsics.checkNotNull(product);
                copyProductFields(product, existing);
            }
            Log.d("DbHelper", "product copied: " + product.getId());
        }
        Category saved = realm.copyToRealmOrUpdate(category);
        Intrinsics.checkNotNull(saved);
        return saved;
    }

    public final List<Country> saveCountries(Context context, JsonArray array, Realm realm) {
        if (array == null) {
            return null;
        }
        List<Country> list = new RealmList<>();
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            list.add(parseCountry(asJsonObject, realm));
        }
        return list;
    }

    /**
     * Maps the JSON onto a Country and stores it by primary key, returning the managed copy.
     */
    public final Country parseCountry(JsonObject object, Realm realm) {
        Country country = realm.copyToRealmOrUpdate(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(object, Country.class));
        Intrinsics.checkNotNull(country);
        return country;
    }

    /**
     * Parses and saves the bundle on a background thread. On success the callback gets the first
     * stored bundle, read on this thread through findWallet; on failure it gets null after the
     * message is logged.
     */
    public final void requestRewardGroup(@Nullable Context context, @NotNull JsonObject result,
            @Nullable ResponseCallback<RewardsBundle> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> parseRewardGroupRecord(result, bgRealm), () -> {
            if (callback != null) {
                callback.onResult(findWallet());
            }
        }, error -> {
            Log.d("HOME", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(null);
            }
        });
    }

    /**
     * A null array saves nothing and still reports TRUE, because saveStores returns null without
     * throwing. Only an exception inside the transaction leads to FALSE.
     */
    public final void saveStoresAsync(@NotNull Context context, @Nullable JsonArray array,
            @Nullable ResponseCallback<Boolean> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> saveStores(context, array, bgRealm), () -> {
            if (callback != null) {
                callback.onResult(Boolean.TRUE);
            }
        }, error -> {
            Log.d("STORES", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Saves one store from a JSON object. The callback learns only whether the commit succeeded,
     * not which store was written.
     */
    public final void saveStoreAsync(@Nullable Context context, @NotNull JsonObject storeJson,
            @Nullable ResponseCallback<Boolean> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> parseStore(storeJson, bgRealm), () -> {
            if (callback != null) {
                callback.onResult(Boolean.TRUE);
            }
        }, error -> {
            Log.d("STORES", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Reports TRUE once the carriers are committed and FALSE if the transaction throws, for
     * example on a non-object element.
     */
    public final void saveCarriersAsync(@NotNull Context context, @Nullable JsonArray array,
            @Nullable ResponseCallback<Boolean> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> saveCarriers(context, array, bgRealm), () -> {
            if (callback != null) {
                callback.onResult(Boolean.TRUE);
            }
        }, error -> {
            Log.d("CARRIERS", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Saves the pickup points in the background and reports only success or failure through the
     * callback.
     */
    public final void savePickupPointsAsync(@NotNull Context context, @Nullable JsonArray array,
            @Nullable ResponseCallback<Boolean> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> savePickupPoints(context, array, bgRealm), () -> {
            if (callback != null) {
                callback.onResult(Boolean.TRUE);
            }
        }, error -> {
            Log.d("CARRIERS", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * The callback gets TRUE after commit, including when a null array made savePaymentMethods
     * write nothing.
     */
    public final void savePaymentMethodsAsync(@Nullable JsonArray array, @Nullable ResponseCallback<Boolean> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> savePaymentMethods(array, bgRealm), () -> {
            if (callback != null) {
                callback.onResult(Boolean.TRUE);
            }
        }, error -> {
            Log.d("PAYMENT METHODS", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * languagesId is filled inside the background transaction and read only in the success
     * callback, which runs after the transaction finishes, so the list is complete by then. Only
     * ids cross threads: the managed Language objects belong to the background Realm and are found
     * again through findLanguage on this thread. A null array makes checkNotNull throw inside the
     * transaction, so the callback gets null.
     */
    public final void fetchLanguages(@NotNull Context context, @Nullable JsonArray array,
            @Nullable ResponseCallback<List<Language>> callback) {
        List<String> languagesId = new ArrayList<>();
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            List<Language> languages = saveLanguages(context, array, bgRealm);
            Intrinsics.checkNotNull(languages);
            for (Language language : languages) {
                String id = language.getIdLang();
                Intrinsics.checkNotNull(id);
                languagesId.add(id);
            }
        }, () -> {
            if (callback != null) {
                List<Language> list = new ArrayList<>();
                for (String id : languagesId) {
                    Intrinsics.checkNotNull(id);
                    // findLanguage returns null for an id whose row has since been deleted, so the
                    // list can hold null entries.
                    list.add(findLanguage(id));
                }
                callback.onResult(list);
            }
        }, error -> {
            Log.d("LANGUAGES", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Works like fetchLanguages but keys on the int idCartRule, boxed into the list and unboxed
     * again for findVoucher. A null array fails the transaction and the callback gets null.
     */
    public final void fetchVouchers(@NotNull Context context, @Nullable JsonArray array,
            @Nullable ResponseCallback<List<Voucher>> callback) {
        List<Integer> vouchersId = new ArrayList<>();
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            List<Voucher> vouchers = saveVouchers(context, array, bgRealm);
            Intrinsics.checkNotNull(vouchers);
            for (Voucher voucher : vouchers) {
                vouchersId.add(Integer.valueOf(voucher.getIdCartRule()));
            }
        }, () -> {
            if (callback != null) {
                List<Voucher> list = new ArrayList<>();
                for (Number number : vouchersId) {
                    list.add(findVoucher(number.intValue()));
                }
                callback.onResult(list);
            }
        }, error -> {
            Log.d("VOUCHERS", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Follows the same id round trip as fetchLanguages, but looks each notification up with its
     * own query on the realm field instead of through findNotification.
     */
    public final void fetchNotifications(@NotNull Context context, @Nullable JsonArray array,
            @Nullable ResponseCallback<List<Notification>> callback) {
        List<String> notificationsIds = new ArrayList<>();
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            List<Notification> notifications = saveNotifications(context, array, bgRealm);
            Intrinsics.checkNotNull(notifications);
            for (Notification notification : notifications) {
                String id = notification.getId();
                Intrinsics.checkNotNull(id);
                notificationsIds.add(id);
            }
        }, () -> {
            if (callback != null) {
                List<Notification> list = new ArrayList<>();
                for (String id : notificationsIds) {
                    Realm uiRealm = this.realm;
                    Intrinsics.checkNotNull(uiRealm);
                    list.add((Notification) uiRealm.where(Notification.class).equalTo("id", id).findFirst());
                }
                callback.onResult(list);
            }
        }, error -> {
            Log.d("NOTIFICATIONS", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(null);
            }
        });
    }

    /**
     * After the commit, the callback gets the first Wishlist row read on this thread, or null if
     * the transaction failed.
     */
    public final void saveWishlistAsync(@NotNull Context context, @NotNull JsonObject result,
            @Nullable ResponseCallback<Wishlist> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> parseWishlist(context, result, bgRealm), () -> {
            if (callback != null) {
                Realm uiRealm = this.realm;
                Intrinsics.checkNotNull(uiRealm);
                callback.onResult((Wishlist) uiRealm.where(Wishlist.class).findFirst());
            }
        }, error -> {
            Log.d("WISHLIST", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(null);
            }
        });
    }

    public final void saveAddressesAsync(@NotNull Context context, @Nullable JsonArray array,
            @Nullable ResponseCallback<Boolean> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> saveAddresses(context, array, bgRealm), () -> {
            if (callback != null) {
                callback.onResult(Boolean.TRUE);
            }
        }, error -> {
            Logger.tag("ADDRESSES").log(error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * A null list is replaced by an empty one, so the transaction commits without writing and the
     * callback still gets TRUE.
     */
    public final void saveAddressListAsync(@Nullable List<? extends UserAddress> list,
            @Nullable ResponseCallback<Boolean> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(
                bgRealm -> saveAddressList(list == null ? CollectionsKt.emptyList() : list, bgRealm), () -> {
                    if (callback != null) {
                        callback.onResult(Boolean.TRUE);
                    }
                }, error -> {
                    Logger.tag("ADDRESSES").log(error.getLocalizedMessage());
                    if (callback != null) {
                        callback.onResult(Boolean.FALSE);
                    }
                });
    }

    /**
     * Wraps the single object in a one-element array, so it takes the same path as saveOrdersAsync
     * and the callback gets a one-element list.
     */
    public final void saveOrderAsync(@NotNull Context context, @Nullable JsonObject object,
            @Nullable ResponseCallback<List<Order>> callback) {
        JsonArray array = new JsonArray();
        array.add(object);
        saveOrdersAsync(context, array, callback);
    }

    /**
     * Saves the orders, collects their ids on the background thread, then looks each one up on
     * this thread. A null array makes checkNotNull throw, so the callback gets null.
     */
    public final void saveOrdersAsync(@NotNull Context context, @Nullable JsonArray array,
            @Nullable ResponseCallback<List<Order>> callback) {
        List<String> ordersIds = new ArrayList<>();
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            List<Order> orders = saveOrders(context, array, bgRealm);
            Intrinsics.checkNotNull(orders);
            for (Order order : orders) {
                String id = order.getId();
                Intrinsics.checkNotNull(id);
                ordersIds.add(id);
            }
        }, () -> {
            if (callback != null) {
                List<Order> list = new ArrayList<>();
                for (String id : ordersIds) {
                    Realm uiRealm = this.realm;
                    Intrinsics.checkNotNull(uiRealm);
                    list.add((Order) uiRealm.where(Order.class).equalTo("id", id).findFirst());
                }
                callback.onResult(list);
            }
        }, error -> {
            Log.d("REQUESTS", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Sets or clears the wishlist flag of one stored product. An unknown id changes nothing and
     * still reports TRUE, since the transaction did not fail.
     */
    public final void setProductFlagAsync(@NotNull String productId, boolean inWishlist,
            @Nullable ResponseCallback<Boolean> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            Product product = bgRealm.where(Product.class).equalTo("id", productId).findFirst();
            if (product != null) {
                product.setWishlist(inWishlist);
                bgRealm.copyToRealmOrUpdate(product);
            }
        }, () -> {
            if (callback != null) {
                callback.onResult(Boolean.TRUE);
            }
        }, error -> {
            if (callback != null) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Follows the same id round trip as fetchLanguages, using findCmsPage on this thread to
     * rebuild the list of pages.
     */
    public final void fetchCmsPages(@NotNull Context context, @Nullable JsonArray array,
            @Nullable ResponseCallback<List<CmsPage>> callback) {
        List<String> cmsPagesId = new ArrayList<>();
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            List<CmsPage> cmsPages = saveCmsPages(context, array, bgRealm);
            Intrinsics.checkNotNull(cmsPages);
            for (CmsPage cmsPage : cmsPages) {
                String id = cmsPage.getId();
                Intrinsics.checkNotNull(id);
                cmsPagesId.add(id);
            }
        }, () -> {
            if (callback != null) {
                List<CmsPage> list = new ArrayList<>();
                for (String id : cmsPagesId) {
                    Intrinsics.checkNotNull(id);
                    list.add(findCmsPage(id));
                }
                callback.onResult(list);
            }
        }, error -> {
            Log.d("CMSPAGES", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Wraps the single object in an array and saves it with no special type, so any stored list
     * flags are kept and no new flag is set.
     */
    public final void saveProduct(@NotNull Context context, @Nullable JsonObject object,
            @Nullable ResponseCallback<List<Product>> callback) {
        JsonArray array = new JsonArray();
        array.add(object);
        saveProductsBySpecialType(context, array, SpecialType.NONE, callback);
    }

    /**
     * Saves with SpecialType.NONE: each product is merged with its stored copy, and no list flag
     * changes.
     */
    public final void saveProducts(@NotNull Context context, @Nullable JsonArray array,
            @Nullable ResponseCallback<List<Product>> callback) {
        saveProductsBySpecialType(context, array, SpecialType.NONE, callback);
    }

    /**
     * The shared product save path. Products are parsed and merged in one background transaction,
     * their ids are collected there, and on success each product is looked up again on this thread
     * in array order. A null array fails the transaction through checkNotNull, so the callback
     * gets null.
     */
    public final void saveProductsBySpecialType(@NotNull Context context, @Nullable JsonArray array,
            @NotNull SpecialType specialType, @Nullable ResponseCallback<List<Product>> callback) {
        List<String> productsIds = new ArrayList<>();
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            List<Product> products = saveProducts(context, array, specialType, bgRealm);
            Intrinsics.checkNotNull(products);
            for (Product product : products) {
                String id = product.getId();
                Intrinsics.checkNotNull(id);
                productsIds.add(id);
            }
        }, () -> {
            if (callback != null) {
                List<Product> list = new ArrayList<>();
                for (String id : productsIds) {
                    Realm uiRealm = this.realm;
                    Intrinsics.checkNotNull(uiRealm);
                    list.add((Product) uiRealm.where(Product.class).equalTo("id", id).findFirst());
                }
                callback.onResult(list);
            }
        }, error -> {
            Logger.tag("PRODUCTS").log(error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Copies the given cart as it is, with no new ids and no callback; the write happens later on
     * a background thread.
     */
    public final void saveCartItemAsync(@Nullable Cart cart) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> bgRealm.copyToRealmOrUpdate(cart));
    }

    /**
     * Parses and stores the cart in the background. The callback gets the first stored Cart, read
     * on this thread, or null on failure.
     */
    public final void requestCart(@Nullable Context context, @Nullable JsonObject object,
            @Nullable ResponseCallback<Cart> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> parseCart(context, object, bgRealm), () -> {
            if (callback != null) {
                Realm uiRealm = this.realm;
                Intrinsics.checkNotNull(uiRealm);
                callback.onResult((Cart) uiRealm.where(Cart.class).findFirst());
            }
        }, error -> {
            Log.d("CART", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Replaces the product's related list with the stored products found for the given ids, in
     * that order; ids with no stored product are skipped, so ids [a, x, b] with x unknown give [a,
     * b]. If productId is unknown, nothing is written and the success path finds no product, so
     * the callback is never called.
     */
    public final void saveRelatedProductsAsync(@Nullable Context context, @NotNull String productId,
            @NotNull List<String> relatedProducts, @Nullable ResponseCallback<RealmList<Product>> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            Product product = bgRealm.where(Product.class).equalTo("id", productId).findFirst();
            if (product != null) {
                RealmList<Product> related = new RealmList<>();
                for (String id : relatedProducts) {
                    Product relatedProduct = bgRealm.where(Product.class).equalTo("id", id).findFirst();
                    if (relatedProduct != null) {
                        related.add(relatedProduct);
                    }
                }
                product.setRelatedProducts(related);
                bgRealm.copyToRealmOrUpdate(product);
            }
        }, () -> {
            Realm uiRealm = this.realm;
            Intrinsics.checkNotNull(uiRealm);
            Product product = (Product) uiRealm.where(Product.class).equalTo("id", productId).findFirst();
            if (product != null && callback != null) {
                RealmList<Product> related = product.getRelatedProducts();
                Intrinsics.checkNotNull(related);
                // The callback receives the live link list from this thread's Realm, so it
                // reflects later writes to the product.
                callback.onResult(related);
            }
        }, error -> {
            if (callback != null) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Unlike the other fetch methods, this one adds ids without a null check; each id is later
     * passed to findHistoryReward as it is.
     */
    public final void fetchHistoryRewards(@Nullable BaseActivity activity, @Nullable JsonArray array,
            @Nullable ResponseCallback<List<HistoryReward>> callback) {
        List<String> historyRewardsIds = new ArrayList<>();
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> {
            RealmList<HistoryReward> historyRewards = saveHistoryRewards(array, bgRealm);
            Intrinsics.checkNotNull(historyRewards);
            for (HistoryReward historyReward : historyRewards) {
                historyRewardsIds.add(historyReward.getId());
            }
        }, () -> {
            if (callback != null) {
                List<HistoryReward> list = new ArrayList<>();
                for (String id : historyRewardsIds) {
                    list.add(findHistoryReward(id));
                }
                callback.onResult(list);
            }
        }, error -> {
            Log.d("VOUCHERS", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Parses and stores the cart summary in the background; the callback gets the first stored
     * CartSummary, read on this thread, or null on failure.
     */
    public final void requestCartRewards(@Nullable Context context, @Nullable JsonObject object,
            @Nullable ResponseCallback<CartSummary> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> parseCartSummary(context, object, bgRealm), () -> {
            if (callback != null) {
                Realm uiRealm = this.realm;
                Intrinsics.checkNotNull(uiRealm);
                callback.onResult((CartSummary) uiRealm.where(CartSummary.class).findFirst());
            }
        }, error -> {
            Log.d("CART SUMMARY", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(null);
            }
        });
    }

    /**
     * After the commit, the callback gets the first stored RewardsInfo row through
     * findRewardsInfo, or null if the transaction failed.
     */
    public final void saveRewardsInfoAsync(@NotNull JsonObject result, @Nullable ResponseCallback<RewardsInfo> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> parseRewardsInfo(result, bgRealm), () -> {
            if (callback != null) {
                callback.onResult(findRewardsInfo());
            }
        }, error -> {
            Log.d("REWARDS_INFO", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(null);
            }
        });
    }

    /**
     * The callback learns only whether the commit succeeded. A null array commits nothing and
     * still reports TRUE.
     */
    public final void saveCategoriesAsync(@NotNull BaseActivity context, @Nullable JsonArray array,
            @Nullable ResponseCallback<Boolean> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> saveCategories(context, array, bgRealm), () -> {
            if (callback != null) {
                callback.onResult(Boolean.TRUE);
            }
        }, error -> {
            Log.d("REQUESTS", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Null or empty lists commit nothing and report TRUE, since saveCategoryTree returns null
     * without throwing.
     */
    public final void saveCategoryTreeAsync(@NotNull BaseActivity context, @Nullable List<? extends Category> list,
            @Nullable ResponseCallback<Boolean> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> saveCategoryTree(list, bgRealm), () -> {
            if (callback != null) {
                callback.onResult(Boolean.TRUE);
            }
        }, error -> {
            Log.d("REQUESTS", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Countries missing from the array stay stored, because the copy only inserts or replaces;
     * clearCountriesAsync removes the old ones.
     */
    public final void saveCountriesAsync(@NotNull Context context, @Nullable JsonArray array,
            @Nullable ResponseCallback<Boolean> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> saveCountries(context, array, bgRealm), () -> {
            if (callback != null) {
                callback.onResult(Boolean.TRUE);
            }
        }, error -> {
            Logger.tag("COUNTRIES").log(error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * No facets are cleared first, so facets missing from the array stay stored unless
     * clearFacetsAsync runs before this.
     */
    public final void saveFacetsAsync(@Nullable Context context, @Nullable JsonArray array,
            @Nullable ResponseCallback<Boolean> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> saveFacets(array, bgRealm), () -> {
            if (callback != null) {
                callback.onResult(Boolean.TRUE);
            }
        }, error -> {
            Log.d("FACETS", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Saves the states in the background and reports TRUE or FALSE through the callback; states
     * already stored but not in the array are kept.
     */
    public final void saveStatesAsync(@NotNull Context context, @Nullable JsonArray array,
            @Nullable ResponseCallback<Boolean> callback) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransactionAsync(bgRealm -> saveStates(context, array, bgRealm), () -> {
            if (callback != null) {
                callback.onResult(Boolean.TRUE);
            }
        }, error -> {
            Log.d("STATES", error.getLocalizedMessage());
            if (callback != null) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }
}
