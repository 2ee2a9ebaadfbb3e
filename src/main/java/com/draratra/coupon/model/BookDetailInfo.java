/*
 * Book detail payload that pairs a BookInfo with its chapter list. Its accessors tolerate null and
 * return empty strings rather than failing.
 */
package com.draratra.coupon.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class BookDetailInfo extends MYData {

    public BookInfo book;
    public ArrayList<ChapterInfo> chapters;

    public String getBookName() {
        if (book == null) {
            return "";
        }
        return book.name;
    }

    /**
     * The last list element counts as the newest chapter; returns null when the list is missing or
     * empty.
     */
    public ChapterInfo getNewestChapter() {
        if (chapters == null || chapters.isEmpty()) {
            return null;
        }
        return chapters.get(chapters.size() - 1);
    }

    /**
     * Uses the book's own URL when it is non-empty; otherwise falls back to the newest chapter's
     * URL, and then to an empty string.
     */
    public String getDownloadUrl() {
        if (book != null && !TextUtils.isEmpty(book.downloadUrl)) {
            return book.downloadUrl;
        }
        return getNewestChapter() == null ? "" : getNewestChapter().downloadUrl;
    }

    public String getBookId() {
        if (book == null) {
            return "";
        }

        return book.id;
    }

    /**
     * 用书籍id更新各章节的内容id
     */
    public void updateChapterDaoId() {
        if (chapters == null || chapters.isEmpty()) {
            return;
        }

        for (ChapterInfo chapterInfo : chapters) {
            if (chapterInfo != null) {
                // Every non-null chapter gets the same book id, which is an empty string when book
                // is null.
                chapterInfo.updateContentId(getBookId());
            }
        }
    }
}
