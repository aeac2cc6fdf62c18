package com.valtetia.reader.database;

import java.io.Serializable;

/**
 * One book on the shelf. path is the local .txt (null for an online book); gid is the Baidu novel
 * id (0 for a local book).
 */
public class BooksTable implements Serializable {

    public long id;
    public String name;
    public String author;
    public String cover;
    public String path;
    public long gid;
    public int chapter;
    public int page;
    public int chapterCount;
    public boolean hasUpdate;
    public long time;

    public boolean isOnline() {
        return gid != 0;
    }
}
