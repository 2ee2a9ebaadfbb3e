/*
 * Extends BaseDTO with a nullable data field carrying an AppUpdateInfo.
 */
package com.draratra.coupon.induce

import com.draratra.coupon.dto.BaseDTO

class AppUpGradeDto : BaseDTO() {
    var data: AppUpdateInfo? = null
}
