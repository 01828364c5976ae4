package com.beltebex.seven.entity.directory;

/**
 * A genre of the advanced search; selectStatus 0 none, 1 included, 2 excluded.
 */
public class BookDirectoryEntity {
    private String id;
    private String name;
    private int selectStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }
}
