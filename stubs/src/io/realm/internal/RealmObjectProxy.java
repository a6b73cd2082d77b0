package io.realm.internal;

/** Stand-in for Realm's managed-object proxy; the in-memory store makes none. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
