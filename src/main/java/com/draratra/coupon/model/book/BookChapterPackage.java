/*
 * Response whose chapter list is read from the JSON "data" field, with the ok flag inherited from
 * BaseBean, plus a nested table-of-contents type that carries its own chapter list.
 */
package com.draratra.coupon.model.book;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookChapterPackage extends BaseBean {

    /**
     * Gson leaves this null when the response has no "data" key.
     */
    @SerializedName("data")
    private List<BookChapterBean> chapters;

    public List<BookChapterBean> getChapters() {
        return chapters;
    }

    /**
     * Only the chapter list has accessors here; the other fields have none.
     */
    public static class MixTocBean {

        private String _id;
        private String book;
        private int chaptersCount1;
        private String chaptersUpdated;
        private String updated;
        private List<BookChapterBean> chapters;

        public List<BookChapterBean> getChapters() {
            return chapters;
        }

        public void setChapters(List<BookChapterBean> chapters) {
            this.chapters = chapters;
        }
    }
}
