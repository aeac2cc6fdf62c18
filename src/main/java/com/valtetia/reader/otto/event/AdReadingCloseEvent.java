package com.valtetia.reader.otto.event;

/**
 * Posted when the user closes the reading screen's ad.
 */
public class AdReadingCloseEvent {
}
