/*
 * Common response envelope with a status code and a message. Predicates classify the code, and
 * success accepts both 200 and 0.
 */
package com.draratra.coupon.dto;

import java.io.Serializable;

public class BaseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public int code;

    public String msg;
    public String image_url;

    public BaseDTO() {
        super();
    }

    /**
     * Any other code, including 1004, 900 and 2000, counts as not succeeded.
     */
    public boolean isSucceeded() {
        return this.code == 200 || this.code == 0;
    }

    public boolean isSessionFailure() {
        return this.code == 1004;
    }

    public boolean isServerRepair() {
        return this.code == 900;
    }

    public boolean isNotLogin() {
        return this.code == 2000;
    }
}
