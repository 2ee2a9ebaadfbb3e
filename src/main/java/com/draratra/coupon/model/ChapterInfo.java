package com.draratra.coupon.model;

/**
 * One chapter of a book; content_id ties the chapter to its book once updateContentId has run.
 */
public class ChapterInfo extends MYData {

    public String content_id;
    public String downloadUrl;

    /**
     * Sets content_id to the book id and the chapter id joined by "_", e.g. "12_3".
     */
    public void updateContentId(String bookId) {
        // If bookId or id is null, the text "null" is joined in, e.g. "null_3".
        content_id = bookId + "_" + id;
    }
}
