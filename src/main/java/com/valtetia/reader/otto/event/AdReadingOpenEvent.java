/*
 * Event object that carries a single URL in a public, mutable field.
 */
package com.valtetia.reader.otto.event;

public class AdReadingOpenEvent {

    public String url;

    public AdReadingOpenEvent(String url) {
        this.url = url;
    }
}
