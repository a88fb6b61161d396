/*
 * Tests for the bundled message texts: value and location formatting and parsing, and the
 * per-installation replacement of texts during service activation in an embedded OSGi framework.
 */
package com.lorsaren.tropic.zemin.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorsaren.tropic.zemin.Messages;
import com.lorsaren.tropic.zemin.meta.Units;
import com.lorsaren.tropic.zemin.util.geo.LocationUtils;
import com.lorsaren.tropic.zemin.value.Value;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

public class UtilServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void messagesGiveTheBundledTexts() {
		assertEquals("5 m", new Value(5.0, Units.meter).toString());
		String text = LocationUtils.formatLocation(41.0125, -29.0, null);
		// 0.0125° is 0.75′, which is 45″. A negative longitude is written with W, and the text
		// parses back to the same numbers.
		assertEquals("41°00'45\"N 029°00'00\"W", text);
		assertArrayEquals(new double[] { 41.0125, -29.0 }, LocationUtils.parseLocation(text, null), 1e-9);
		// 0.99999° is 3599.964″, which rounds to 3600″ and carries into the next whole degree.
		assertEquals("42°00'00\"N 029°00'00\"E", LocationUtils.formatLocation(41.99999, 28.99999, null));
		assertArrayEquals(new double[] { -41.0125, 29.0 }, LocationUtils.parseLocation("41°00'45\"S 029°00'00\"E", null), 1e-9);
	}

	@Test
	public void malformedOrNegativeLocationsParseToNull() {
		// A text without both coordinates, or with a negative minute, parses to null.
		assertNull(LocationUtils.parseLocation("41°00'45\"N", null));
		assertNull(LocationUtils.parseLocation("41°-1'45\"N 029°00'00\"E", null));
	}

	@Test
	public void activationReplacesTheTextsThatTheInstallationNames() throws Exception {
		File texts = folder.newFile("texts.properties");
		// Properties files are read as ISO-8859-1, so the file is written in that charset.
		Files.write(texts.toPath(), "com.lorsaren.tropic.zemin.meta.Units.knot=kt\n".getBytes("ISO-8859-1"));
		Map<String, String> properties = new HashMap<>();
		// The framework keeps its storage in a temporary folder and is stopped in finally. The
		// replacements stay in a static map, so they can still be checked after the stop.
		properties.put(Constants.FRAMEWORK_STORAGE, folder.newFolder().getPath());
		properties.put("Util.messages", texts.getPath());
		Framework framework = new FrameworkFactory().newFramework(properties);
		framework.start();
		try {
			new UtilService().activate(framework.getBundleContext());
		} finally {
			framework.stop();
			framework.waitForStop(10000);
		}
		assertEquals("kt", Messages.getString("com.lorsaren.tropic.zemin.meta.Units.knot"));
		// A key the file doesn't name keeps its bundled text.
		assertEquals("m", Messages.getString("com.lorsaren.tropic.zemin.meta.Units.meter"));
	}
}
