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
}
