package com.lorsaren.tropic.zemin.util.osgi;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.framework.BundleContext;

/**
 * Lets an installation replace the message texts of a module without rebuilding it: the framework
 * property "&lt;name&gt;.messages" names a properties file whose entries replace the texts of the
 * same keys.
 */
public class ResourceBundleReplacer {

	private static final Map<String, String> REPLACEMENTS = new ConcurrentHashMap<>();

	private ResourceBundleReplacer() {}

	public static void replace(BundleContext bc, String name) {
		String path = bc.getProperty(name + ".messages");
		if (path == null)
			return;
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		for (String key : properties.stringPropertyNames())
			REPLACEMENTS.put(key, properties.getProperty(key));
	}

	/**
	 * The replacement text of the key, or null where nothing was replaced.
	 */
	public static String getReplacement(String key) {
		return REPLACEMENTS.get(key);
	}
}
