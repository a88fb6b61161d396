/*
 * Resolves display texts by key. A non-null replacement is returned first, otherwise the bundle
 * loaded once at class initialization answers, and a missing key yields the key between
 * exclamation marks.
 */
package com.lorsaren.tropic.zemin;

import com.lorsaren.tropic.zemin.util.osgi.ResourceBundleReplacer;

import java.beans.Beans;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private Messages(){}

	private static final String BUNDLE_NAME = "com.lorsaren.tropic.zemin.messages"; //$NON-NLS-1$
	private static final ResourceBundle RESOURCE_BUNDLE = loadBundle();
	
	private static ResourceBundle loadBundle(){
		return ResourceBundle.getBundle(BUNDLE_NAME);
	}

	public static String getString(String key){
		// Texts replaced by the installation come before the bundled ones.
		String replacement = ResourceBundleReplacer.getReplacement(key);
		if (replacement != null)
			return replacement;
		try{
			// While Beans reports design time, the bundle is looked up again on every call instead
			// of using the cached one.
			ResourceBundle b = Beans.isDesignTime() ? loadBundle() : RESOURCE_BUNDLE;
			return b.getString(key);
		}
		catch (MissingResourceException e){
			System.out.println(key);
			// For key "title" this prints the key and returns "!title!".
			return '!' + key + '!';
		}
	}
}
