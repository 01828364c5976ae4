/*
 * Stores one search history string, with a user id and an integer id, as a Realm object. The
 * public getters and setters never touch the fields directly. They go through the realmGet$ and
 * realmSet$ methods, so a Realm proxy that overrides those reads and writes the database instead
 * of these fields.
 */
package com.beltebex.seven.entity.search;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_beltebex_seven_entity_search_SearchHistoryEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class SearchHistoryEntity extends RealmObject
        implements com_beltebex_seven_entity_search_SearchHistoryEntityRealmProxyInterface {
    private String history;
    /**
     * Primary key of the Realm table, so each stored row needs a distinct id.
     */
    @PrimaryKey
    private int id;
    private String user_id;

    /**
     * When this instance is a Realm proxy, its object context is injected here; a plain instance
     * skips this step.
     */
    public SearchHistoryEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getHistory() {
        return realmGet$history();
    }

    public void setHistory(String history) {
        realmSet$history(history);
    }

    public String getUser_id() {
        return realmGet$user_id();
    }

    public void setUser_id(String user_id) {
        realmSet$user_id(user_id);
    }

    /**
     * On an unmanaged instance these accessors read and write the plain fields.
     */
    @Override
    public String realmGet$history() {
        return history;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$user_id() {
        return user_id;
    }

    @Override
    public void realmSet$history(String history) {
        this.history = history;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$user_id(String user_id) {
        this.user_id = user_id;
    }
}
