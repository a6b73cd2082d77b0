package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

/**
 * A section of the home page.
 */
public class HomeSection extends RealmObject {
    private int weight;
    @Nullable
    private RealmList<CarouselItem> items;
    @Nullable
    private RealmList<Category> categories;

    @Nullable
    public RealmList<CarouselItem> getItems() {
        return this.items;
    }

    @Nullable
    public RealmList<Category> getCategories() {
        return this.categories;
    }
}
