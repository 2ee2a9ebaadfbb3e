/*
 * Carries layout options for info-flow ads: a width-by-height size string, one of four type
 * constants, and limits for title and description length.
 */
package com.ax.ad.cpc.model;

public class InfoFlowParam {

    //广告宽×高，如"90x90"
    public String size ;
    //返回数据类型
    //INFO_FLOW_1,INFO_FLOW_2,INFO_FLOW_3,INFO_FLOW_4
    public int type ;
    public int titleMax;
    public int descMax;

    public static final int INFO_FLOW_1 = 1;
    public static final int INFO_FLOW_2 = 2;
    public static final int INFO_FLOW_3 = 3;
    public static final int INFO_FLOW_4 = 4;

    /**
     * Defaults are size 90x90, type INFO_FLOW_2, titleMax 20 and descMax 30.
     */
    public InfoFlowParam() {
        this.size = "90x90";
        this.type = INFO_FLOW_2;
        this.titleMax = 20;
        this.descMax = 30;
    }

    /**
     * Values are stored unchecked, so type is not limited to the four constants.
     */
    public InfoFlowParam(String size,int type,int titleMax,int descMax){
        this.size = size;
        this.type = type;
        this.titleMax = titleMax;
        this.descMax = descMax;
    }
}
