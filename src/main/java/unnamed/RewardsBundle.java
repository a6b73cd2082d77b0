package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

/**
 * The rewards wallet, laid out in home sections.
 */
public class RewardsBundle extends RealmObject {
    @Nullable
    private RealmList<HomeSection> sections;

    @Nullable
    public RealmList<HomeSection> getSections() {
        return this.sections;
    }

    private boolean showcaseEnabled;
    @Nullable
    private HomeSection showcase;
    @Nullable
    private RealmList<Voucher> discounts;

    public boolean isShowcaseEnabled() {
        return this.showcaseEnabled;
    }

    @Nullable
    public HomeSection getShowcase() {
        return this.showcase;
    }

    /** The wallet holds discounts that the cart can use. */
    public boolean hasDiscounts() {
        return this.discounts != null && !this.discounts.isEmpty();
    }
}
