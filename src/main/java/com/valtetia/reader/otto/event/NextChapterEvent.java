package com.valtetia.reader.otto.event;

/**
 * Posted by the page view when the reader turns past a chapter's last page.
 */
public class NextChapterEvent {
}
