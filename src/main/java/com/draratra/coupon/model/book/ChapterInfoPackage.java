/*
 * Response wrapper whose single chapter is read from the JSON "data" field, with the ok flag
 * inherited from BaseBean.
 */
package com.draratra.coupon.model.book;

import com.google.gson.annotations.SerializedName;

/**
 *	章节信息
 */
public class ChapterInfoPackage extends BaseBean {
    @SerializedName("data") private ChapterInfoBean chapter;

    public ChapterInfoBean getChapter() {
        return chapter;
    }

    public void setChapter(ChapterInfoBean chapter) {
        this.chapter = chapter;
    }
}
