package com.valtetia.reader.bean;

import java.util.List;

/**
 * An online book's catalog as the m.baidu.com novel API returns it (dir=1).
 */
public class BookDirBean {
    public long gid;
    public String title;
    public String author;
    public String cover;
    public List<Chapter> chapters;
}
