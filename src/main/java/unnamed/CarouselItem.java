package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A slide of a home carousel.
 */
public class CarouselItem extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;

    @Nullable
    public String getId() {
        return this.id;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }
}
