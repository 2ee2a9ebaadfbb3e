/*
 * Serializable base model whose identity is its id field. Two objects are equal only when they
 * have the exact same runtime class and equal ids, and two null ids count as equal.
 */
package com.draratra.coupon.model;

import java.io.Serializable;

public class MYData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MYData myData = (MYData) o;

        return id != null ? id.equals(myData.id) : myData.id == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which stays consistent with equals treating null ids as equal.
        return id != null ? id.hashCode() : 0;
    }
}
