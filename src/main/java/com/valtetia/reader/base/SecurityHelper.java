package com.valtetia.reader.base;

import javax.inject.Inject;

/**
 * Injected into ReleaseUrls; nothing calls it.
 */
public class SecurityHelper {
    @Inject
    public SecurityHelper() {
    }
}
