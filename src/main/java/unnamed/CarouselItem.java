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

    // A slide's title and image, and the target of a tap, as in HomeSection.
    @Nullable
    private String title;
    @Nullable
    private String imageUrl;
    @Nullable
    private String linkType;
    @Nullable
    private String linkId;

    @Nullable
    public String getTitle() {
        return this.title;
    }

    @Nullable
    public String getImageUrl() {
        return this.imageUrl;
    }

    @Nullable
    public String getLinkType() {
        return this.linkType;
    }

    @Nullable
    public String getLinkId() {
        return this.linkId;
    }
}
