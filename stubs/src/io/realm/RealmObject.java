// Stand-in for Realm's RealmObject: base of the stored models; q4() deletes this object from the store.
package io.realm;

import java.util.Collections;

public abstract class RealmObject {
    /** deleteFromRealm */
    public final void q4() {
        Realm.delete(Collections.singletonList(this));
    }
}
