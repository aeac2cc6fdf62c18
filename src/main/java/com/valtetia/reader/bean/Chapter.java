package com.valtetia.reader.bean;

/**
 * One entry of a book's catalog. An online chapter has cid and src (its source page); a local one
 * has the character range [start, end) of the book's text.
 */
public class Chapter {
    public String cid;
    public String title;
    public String src;
    public int start;
    public int end;
}
