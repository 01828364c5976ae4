// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java, the interface its generated proxy
// classes implement). The in-memory replacement makes no proxies, so nothing implements it; it is
// here because SearchHistoryEntity, written in Realm's generated form, names it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
