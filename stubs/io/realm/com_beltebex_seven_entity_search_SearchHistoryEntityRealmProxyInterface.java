// Stand-in for the interface that Realm's annotation processor generates for
// com.beltebex.seven.entity.search.SearchHistoryEntity (Realm Java). SearchHistoryEntity is written
// in Realm's generated form and implements it; the in-memory Realm replacement reads and writes
// the entity's fields directly.
package io.realm;

public interface com_beltebex_seven_entity_search_SearchHistoryEntityRealmProxyInterface {
    String realmGet$history();

    void realmSet$history(String value);

    int realmGet$id();

    void realmSet$id(int value);

    String realmGet$user_id();

    void realmSet$user_id(String value);
}
