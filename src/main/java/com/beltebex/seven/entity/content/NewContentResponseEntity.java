package com.beltebex.seven.entity.content;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

import java.util.List;

/**
 * Answer of chapter/info/: one chapter with its pictures and its neighbours.
 */
public class NewContentResponseEntity extends BaseHttpResponseEntity {
    private String date_time;
    private List<String> manga_from;
    private ChapterInfo info;

    public String getDate_time() {
        return date_time;
    }

    public List<String> getManga_from() {
        return manga_from;
    }

    public ChapterInfo getInfo() {
        return info;
    }

    public static class ChapterInfo {
        private String id;
        private String book_id;
        private String title;
        private String url;
        private String no;
        private Neighbour prev;
        private Neighbour next;
        private List<Pic> pic_list;

        public String getId() {
            return id;
        }

        public String getBook_id() {
            return book_id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getNo() {
            return no;
        }

        /** Null on the first chapter. */
        public Neighbour getPrev() {
            return prev;
        }

        /** Null on the last chapter. */
        public Neighbour getNext() {
            return next;
        }

        public List<Pic> getPic_list() {
            return pic_list;
        }
    }

    public static class Neighbour {
        private String id;
        private boolean is_new;

        public String getId() {
            return id;
        }

        public boolean is_new() {
            return is_new;
        }
    }

    /** One entry gives up to three pictures; empty paths are skipped. */
    public static class Pic {
        private String pic_path;
        private String pic_path_1;
        private String pic_path_2;

        public String getPic_path() {
            return pic_path;
        }

        public String getPic_path_1() {
            return pic_path_1;
        }

        public String getPic_path_2() {
            return pic_path_2;
        }
    }
}
