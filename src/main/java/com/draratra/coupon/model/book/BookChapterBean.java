package com.draratra.coupon.model.book;

import com.draratra.coupon.model.MYData;

/**
 * One entry of a book's table of contents, as BookChapterPackage lists them.
 */
public class BookChapterBean extends MYData {
}
