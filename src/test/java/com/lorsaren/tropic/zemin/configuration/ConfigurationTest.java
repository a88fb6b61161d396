/*
 * Round-trip tests for the configuration classes. Each test saves a configuration to a temporary
 * folder, changes its fields, loads it again and checks which values came back. The XML form
 * covers renamed, enum, nested, list, array, map and ignored fields, the first load of a missing
 * file, and failures. Further tests cover profile paths, the properties form and null text.
 */
package com.lorsaren.tropic.zemin.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorsaren.tropic.zemin.meta.Units;
import com.lorsaren.tropic.zemin.serialization.ControllerBooleanMap;
import com.lorsaren.tropic.zemin.value.Range;
import com.lorsaren.tropic.zemin.value.Value;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	public enum Mode { fast, slow }

	public static class XmlConfig extends AbstractXMLConfiguration {
		private final String path;
		/**
		 * Written under the element name "title" instead of the field name.
		 */
		@Config("title")
		private String name = "default";
		private Mode mode = Mode.fast;
		private Value speed = new Value(10.0, Units.knot);
		private Range range = new Range(Units.meter, 1, 2);
		@ConfigurationList(valueType = Integer.class, type = ArrayList.class)
		private List<Integer> numbers = new ArrayList<>(Arrays.asList(1, 2));
		private double[] weights = { 0.5, 1.5 };
		/**
		 * The text holds XML special characters, and the null item must survive the round trip.
		 */
		private String[] tags = { "R&D <1>", null };
		@ConfigurationMap(keyType = String.class, valueType = Value.class, type = TreeMap.class)
		private TreeMap<String, Value> limits = new TreeMap<>();
		private ControllerBooleanMap switches = new ControllerBooleanMap();
		/**
		 * Neither saved nor loaded, so its value after load is whatever the test last set.
		 */
		@ConfigurationIgnore
		private String session = "first";

		XmlConfig(String path) {
			this.path = path;
		}

		@Override
		protected String getPath() {
			return path;
		}
	}

	public static class ProfileConfig extends AbstractProfileBasedConfiguration {
		private final String directory;
		@ConfigurationIgnore
		private String profile = "a";
		private int level;

		ProfileConfig(String directory) {
			this.directory = directory;
		}

		@Override
		protected String getPathFormat() {
			// The profile fills the %s, so profile "a" uses a/profile.xml under the folder.
			return directory + "/%s/profile.xml";
		}

		@Override
		protected Object[] getPathFormatVariables() {
			return new Object[] { profile };
		}
	}

	public static class PropertiesConfig extends AbstractPropertiesConfiguration {
		private final String path;
		private String name = "n";
		private String missing;
		private Mode mode = Mode.slow;
		private int count = 3;
		private Value speed = new Value(2.5, Units.meterpersecond);

		PropertiesConfig(String path) {
			this.path = path;
		}

		@Override
		protected String getPath() {
			return path;
		}
	}

	@Test
	public void xmlConfigurationSavesAndLoadsEveryKindOfField() throws Exception {
		XmlConfig config = new XmlConfig(folder.getRoot() + "/app.xml");
		config.limits.put("max", new Value(5.0, Units.meter));
		config.switches.put("radar", true);
		config.switches.put("sonar", false);
		config.save();

		config.name = "changed";
		config.mode = Mode.slow;
		// Each value saved above is changed or cleared here, so every assertion after load proves
		// that the value came from the file.
		config.speed = null;
		config.range = new Range(Units.feet, 7, 8);
		config.numbers = new ArrayList<>();
		config.weights = null;
		config.tags = null;
		config.limits = new TreeMap<>();
		config.switches = new ControllerBooleanMap();
		config.session = "second";
		config.load();

		assertEquals("default", config.name);
		assertEquals(Mode.fast, config.mode);
		assertEquals(new Value(10.0, Units.knot), config.speed);
		// The range is replaced with one in other units, and load must bring back the saved unit
		// and limit.
		assertEquals(Units.meter, config.range.getUnit());
		assertEquals(2.0, config.range.getUpperLimit(), 0);
		assertEquals(Arrays.asList(1, 2), config.numbers);
		assertArrayEquals(new double[] { 0.5, 1.5 }, config.weights, 0);
		assertArrayEquals(new String[] { "R&D <1>", null }, config.tags);
		assertEquals(new Value(5.0, Units.meter), config.limits.get("max"));
		assertEquals(Boolean.TRUE, config.switches.get("radar"));
		assertEquals(Boolean.FALSE, config.switches.get("sonar"));
		assertEquals("second", config.session);
	}

	@Test
	public void firstLoadWritesTheDefaults() throws Exception {
		File file = new File(folder.getRoot(), "conf/app.xml");
		new XmlConfig(file.getPath()).load();
		// Loading a missing file writes it with the current values, and creates the missing "conf"
		// directory on the way.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<item name=\"title\">default</item>"));

		// A bare relative name has no parent directory, and loading it must still write the file.
		// The finally block removes it from the working directory.
		File bare = new File("zemin-first-load.xml");
		try {
			new XmlConfig(bare.getPath()).load();
			assertTrue(bare.exists());
		} finally {
			bare.delete();
		}
	}

	@Test
	public void failuresReachTheCallerAndKeepTheFile() throws Exception {
		File broken = folder.newFile("broken.xml");
		Files.write(broken.toPath(), "not xml".getBytes("UTF-8"));
		try {
			new XmlConfig(broken.getPath()).load();
			fail();
		} catch (RuntimeException e) {
		}
		// The unreadable file must be left as it was, not overwritten with defaults.
		assertEquals("not xml", new String(Files.readAllBytes(broken.toPath()), "UTF-8"));
		try {
			// A path beneath an existing plain file can't be created, so both save forms must
			// throw.
			new XmlConfig(broken.getPath() + "/app.xml").save();
			fail();
		} catch (RuntimeException e) {
		}
		try {
			new PropertiesConfig(broken.getPath() + "/app.properties").save();
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void profileConfigurationPicksItsFileFromTheFormatVariables() {
		ProfileConfig config = new ProfileConfig(folder.getRoot().getPath());
		config.level = 1;
		// Loads for profile "a" and then "b" each write their missing file with the level at that
		// time, 1 and 2. Switching back to "a" reads 1.
		config.load();
		config.profile = "b";
		config.level = 2;
		config.load();

		config.profile = "a";
		config.load();
		assertEquals(1, config.level);
		assertTrue(new File(folder.getRoot(), "b/profile.xml").exists());
	}

	@Test
	public void propertiesConfigurationSavesAndLoads() throws Exception {
		PropertiesConfig config = new PropertiesConfig(folder.getRoot() + "/app.properties");
		config.save();
		config.name = "other";
		config.missing = "kept";
		config.mode = Mode.fast;
		config.count = 0;
		config.speed = null;
		// "missing" was null at save time, so it has no key and keeps "kept". The null speed is
		// rebuilt because "speed." keys exist.
		config.load();

		assertEquals("n", config.name);
		assertEquals("kept", config.missing);
		assertEquals(Mode.slow, config.mode);
		assertEquals(3, config.count);
		assertEquals(new Value(2.5, Units.meterpersecond), config.speed);
	}

	@Test
	public void nullTextReadsBackAsNull() {
		XmlConfig config = new XmlConfig(folder.getRoot() + "/null.xml");
		config.name = null;
		config.save();
		config.name = "set";
		config.load();
		// EkinoksConvert.parse turns empty text into null, which makes the loaded name null rather
		// than "set".
		assertNull(config.name);
	}
}
