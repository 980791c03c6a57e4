/*
 * Gives each constant a type string equal to its own name. FragmentHome stores UnDeletable's
 * string in the room tag.
 */
package com.selvotia.yuexianglite.enumc;

public enum EOnly {
    isAdd("isAdd"),
    UnDeletable("UnDeletable");
    String type;

    EOnly(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
