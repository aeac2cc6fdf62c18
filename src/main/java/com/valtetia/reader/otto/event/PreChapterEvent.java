package com.valtetia.reader.otto.event;

/**
 * Posted by the page view when the reader turns back before a chapter's first page.
 */
public class PreChapterEvent {
}
