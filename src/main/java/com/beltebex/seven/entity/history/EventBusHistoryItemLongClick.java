/*
 * Mirrors EventBusHistoryItemClick field for field but is a separate type, so instances of the two
 * are never interchangeable.
 */
package com.beltebex.seven.entity.history;

public class EventBusHistoryItemLongClick {

    private HistoryEntity historyEntity;

    public EventBusHistoryItemLongClick(HistoryEntity historyEntity) {
        this.historyEntity = historyEntity;
    }

    public HistoryEntity getHistoryEntity() {
        return historyEntity;
    }

    public void setHistoryEntity(HistoryEntity historyEntity) {
        this.historyEntity = historyEntity;
    }
}
