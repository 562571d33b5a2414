package com.dratatec.renzi.data;

/**
 * A notice row of the search results. No caller reads a field of it.
 */
public class NoticeBean {
}
