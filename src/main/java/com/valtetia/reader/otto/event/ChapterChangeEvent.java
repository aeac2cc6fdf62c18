package com.valtetia.reader.otto.event;

/**
 * Posted when the user picks a chapter (catalog or progress bar); chapter is its index.
 */
public class ChapterChangeEvent {

    public int chapter;

    public ChapterChangeEvent(int chapter) {
        this.chapter = chapter;
    }
}
