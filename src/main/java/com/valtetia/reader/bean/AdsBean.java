package com.valtetia.reader.bean;

/**
 * One ad slot's content from creader/&lt;slot&gt;.html; source "none" means no ad.
 */
public class AdsBean {
    public String source;
    public String title;
    public String img;
    public String url;
}
