/*
 * Local Realm record for one book on the user's shelf, keyed by row id and holding the pin flag,
 * reading state, timestamps, update flag, folder type and the linked book info. Most values are
 * strings even when they are numeric, such as set_top "0" or times like 1512112778936. Sorting
 * them as text would put "9" after "10", so ordering by time needs numeric parsing.
 */
package com.beltebex.seven.entity.bookshelf;

import com.beltebex.seven.entity.common.BookInfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 收藏的书本信息
 */
public class BookshelfEntity extends RealmObject {

    /**
     * The row id, not book_id, is the primary key, so nothing here stops two rows from holding the
     * same book_id.
     */
    @PrimaryKey
    private String id ; // 行ID  例如4
    private String lang; // 语言标识 例如zh
    private String set_top ; // 0 非置顶 设置置顶的时候传1  例如0
    private String user_id ;
    private String book_id ;//例如1819
    private String reading_id ;// 1（在读）30（弃读）90（读完）

    private String add_time ;//添加书籍时间 例如1512112778936
    private String last_time ;//修改时间 例如1612150237618
    private String check_time ;// 初始为0 例如0
    private String title ;
    /** 书籍是否更新 */
    private boolean is_update;
    /** 书籍原创时间 用来排序 */
    private String og_time ;
    /** 书籍信息 */
    private BookInfo info ;

    /** 书籍类别（1 单行本 2短篇小说）*/
    private int type ;

    /** 控制删除列表 */
    private boolean checked ;

    /**
     * Realm needs this public no-argument constructor to create instances when it reads stored
     * rows.
     */
    public BookshelfEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getSet_top() {
        return set_top;
    }

    public void setSet_top(String set_top) {
        this.set_top = set_top;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getReading_id() {
        return reading_id;
    }

    public void setReading_id(String reading_id) {
        this.reading_id = reading_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getCheck_time() {
        return check_time;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean is_update() {
        return is_update;
    }

    public void setIs_update(boolean is_update) {
        this.is_update = is_update;
    }

    public String getOg_time() {
        return og_time;
    }

    public void setOg_time(String og_time) {
        this.og_time = og_time;
    }

    /**
     * Object fields of a Realm model must themselves be Realm models, so this is stored as a link
     * to a separate BookInfo record.
     */
    public BookInfo getInfo() {
        return info;
    }

    public void setInfo(BookInfo info) {
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This is not marked as ignored, so the delete-list selection is written to the database
     * whenever the record is saved.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
