/*
 * One comment on a book, with the commenter's id, name, icon and cover image and the comment time.
 */
package com.draratra.coupon.model;

public class BookCommentInfo extends MYData {

    public String comment_time;
    public String userId;
    public String userName;
    public String userIcon;
    public String comment;
    public String headCover;
}
