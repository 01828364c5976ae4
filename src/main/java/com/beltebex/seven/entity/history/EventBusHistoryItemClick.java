/*
 * Holds a single HistoryEntity reference, set by the constructor and replaceable through the
 * setter; nothing checks it for null.
 */
package com.beltebex.seven.entity.history;

public class EventBusHistoryItemClick {

    private HistoryEntity historyEntity;


    public EventBusHistoryItemClick(HistoryEntity historyEntity) {
        this.historyEntity = historyEntity;
    }


    public HistoryEntity getHistoryEntity() {
        return historyEntity;
    }

    public void setHistoryEntity(HistoryEntity historyEntity) {
        this.historyEntity = historyEntity;
    }
}
