package com.valtetia.reader.base;

import javax.inject.Inject;

/**
 * Injected into AdsHttpRequest; nothing calls it.
 */
public class DeviceHelper {
    @Inject
    public DeviceHelper() {
    }
}
