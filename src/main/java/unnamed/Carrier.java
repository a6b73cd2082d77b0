package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A carrier or pickup point offered at checkout.
 */
public class Carrier extends RealmObject {
    @PrimaryKey
    private int id;
    @Nullable
    private String name;
}
