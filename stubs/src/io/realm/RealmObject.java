// Stand-in for Realm's RealmObject: base of the stored models; deleteFromRealm() deletes this object from the store.
package io.realm;

import java.util.Collections;

public abstract class RealmObject {
    /** deleteFromRealm */
    public final void deleteFromRealm() {
        Realm.delete(Collections.singletonList(this));
    }
}
