package com.draratra.coupon.model.book;

import com.draratra.coupon.model.MYData;

/**
 * One chapter's content, as ChapterInfoPackage carries it.
 */
public class ChapterInfoBean extends MYData {
}
