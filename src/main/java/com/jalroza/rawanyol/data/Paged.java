package com.jalroza.rawanyol.data;

import java.io.Serializable;

/**
 * Paging state of a server list. page is the page last served, counting from 1 (0: none yet);
 * total counts the items of all pages.
 */
public class Paged implements Serializable {
    public int page;
    public int pageSize;
    public int total;

    public boolean hasMore() {
        return page * pageSize < total;
    }

    /**
     * A plain Paged with the same paging fields; a subclass's items are not copied.
     */
    @Override
    public Paged clone() {
        Paged paged = new Paged();
        paged.page = page;
        paged.pageSize = pageSize;
        paged.total = total;
        return paged;
    }
}
