// Stand-in for Realm's RealmList: a list field of a model; deleteAllFromRealm() deletes its objects from the store.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    /** deleteAllFromRealm */
    public final boolean deleteAllFromRealm() {
        boolean deleted = Realm.delete(new ArrayList<>(this));
        clear();
        return deleted;
    }
}
