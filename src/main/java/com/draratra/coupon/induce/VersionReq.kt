/*
 * Request holding one nullable appId, which is fixed at construction.
 */
package com.draratra.coupon.induce

class VersionReq {
    val appId:String?

    constructor(appId:String?){
        this.appId = appId
    }
}
