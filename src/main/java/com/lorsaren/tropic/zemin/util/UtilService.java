/*
 * Passes the bundle context to ResourceBundleReplacer.replace with the key "Util" when the bundle
 * is activated.
 */
package com.lorsaren.tropic.zemin.util;

import com.lorsaren.tropic.zemin.util.osgi.ResourceBundleReplacer;

import org.osgi.framework.BundleContext;

public class UtilService {

    /**
     * Bundle activation part.
     *
     * @param bc
     *            BundleContext
     */
    public void activate(final BundleContext bc) {
        ResourceBundleReplacer.replace(bc, "Util");
    }
}
