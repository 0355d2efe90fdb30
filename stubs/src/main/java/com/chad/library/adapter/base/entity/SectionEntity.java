/*
 * Stand-in for com.chad.library.adapter.base.entity.SectionEntity of BaseRecyclerViewAdapterHelper (BRVAH) 2.x,
 * which Maven Central does not serve: a list item that is either a section header (header text) or a row (t).
 */
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
