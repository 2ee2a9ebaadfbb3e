package com.draratra.coupon.induce

import java.io.Serializable

/**
 * id : 1
 * info : string
 * apkSize : string
 * versionCode : 0
 * versionName : string
 * apkName : string
 * downloadUrl : string
 * status : 0
 * createTime : string
 * updateTime : string
 * pkg : string
 */
class AppUpdateInfo(
    var id: Int,
    var info: String,
    var apkSize: String,
    var versionCode: Int,
    var versionName: String,
    var apkName: String,
    var downloadUrl: String,
    var status: Int,
    var createTime: String,
    var updateTime: String,
    var pkg: String
) : Serializable
