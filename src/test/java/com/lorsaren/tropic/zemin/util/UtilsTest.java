/*
 * Unit tests for decimal, string, collection, file, date, reflection and comparison helpers.
 */
package com.lorsaren.tropic.zemin.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorsaren.tropic.zemin.date.EkinoksDateTimeFormatter;
import com.lorsaren.tropic.zemin.date.EkinoksSimpleDateFormat;
import com.lorsaren.tropic.zemin.util.collection.CollectionUtils;
import com.lorsaren.tropic.zemin.util.datetime.DateUtils;
import com.lorsaren.tropic.zemin.util.decimal.DecimalUtils;
import com.lorsaren.tropic.zemin.util.file.FileUtils;
import com.lorsaren.tropic.zemin.util.reflection.ComparableUtils;
import com.lorsaren.tropic.zemin.util.reflection.PrimitiveTypeUtils;
import com.lorsaren.tropic.zemin.util.reflection.ReflectionUtils;
import com.lorsaren.tropic.zemin.util.string.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs with the default Locale fixed to en_US by the build. */
public class UtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The static field, the final field, the inherited field and the self-reference in Node test
	 * which fields the reflection and summary helpers include.
	 */
	static class Parent {
		static int shared;
		int inherited;
	}

	static class Node extends Parent {
		final int fixed = 1;
		String name = "a";
		List<Object> items = new ArrayList<>(Arrays.asList(1, "x"));
		Node next = this;
	}

	@Test
	public void decimalsFormatAndParseInTheDefaultLocale() throws ParseException {
		// Formatting uses no grouping and at most four fraction digits, so 1.23456f becomes
		// "1.2346". A BigDecimal keeps its exponent form, and null gives null.
		assertEquals("1234.5", DecimalUtils.format(1234.5));
		assertEquals("1.2346", DecimalUtils.format(1.23456f));
		assertEquals("12", DecimalUtils.format(12));
		assertEquals("1E+3", DecimalUtils.format(new BigDecimal("1E+3")));
		assertNull(DecimalUtils.format(null));
		// Parsing accepts grouping separators, and parsing "3.7" to int drops the fraction and
		// gives 3.
		assertEquals(1234.5, DecimalUtils.parseDouble("1,234.5"), 0);
		assertEquals(Integer.valueOf(3), DecimalUtils.parse(int.class, "3.7"));
		// An unsupported target type gives null, while text that isn't a number throws
		// ParseException.
		assertNull(DecimalUtils.parse(String.class, "3"));
		try {
			DecimalUtils.parse(long.class, "abc");
			fail();
		} catch (ParseException e) {
		}
	}

	@Test
	public void stringHelpers() {
		assertTrue(StringUtils.caseInsensitiveContains("Hello", "ELL"));
		assertTrue(StringUtils.caseInsensitiveStartsWith("Hello", "hE"));
		assertTrue(StringUtils.caseInsensitiveEndsWith("Hello", "LO"));
		assertFalse(StringUtils.caseInsensitiveContains(null, "a"));
		// The last dotted part is split at its capital letters and capitalised, which gives "Field
		// Name".
		assertEquals("Field Name", StringUtils.simplifyNameWithSpaces("a.b.fieldName"));
		// The summary leaves out the inherited and final fields. next points back to the same node
		// and is summarised as empty.
		assertEquals("{name: a, items: {1, x}, next: }", StringUtils.summarize(new Node()));
		assertEquals("[1.5, x]", StringUtils.summarize(new Object[] { new BigDecimal("1.5"), 'x' }));
		// A dash goes after every three characters but not after the shorter tail.
		assertEquals("abc-def-g", StringUtils.insertPeriodically("abcdefg", "-", 3));
		// The newline and the tab both come out as line breaks.
		assertEquals("<html>a <br>b <br>c</html>", StringUtils.toHtml("a\nb\tc", 2));
		// Each brace level opens a new line indented one tab deeper, and each comma starts a new
		// line.
		assertEquals("{\n\ta,\n\t{\n\t\tb\n\t}\n}", StringUtils.indent("{a, {b}}"));
		assertEquals(3, StringUtils.countMatches("banana", 'a'));
	}

	@Test
	public void collectionHelpers() {
		List<String> list = new ArrayList<>(Arrays.asList("a", "b"));
		assertArrayEquals(new String[] { "a", "b" }, CollectionUtils.toArray(String.class, list));
		CollectionUtils.removeAll(list);
		assertTrue(list.isEmpty());
		// A null collection is accepted without an exception.
		CollectionUtils.removeAll(null);
		assertFalse(CollectionUtils.isNotNullAndNotEmpty(list));
	}

	@Test
	public void fileHelpers() throws Exception {
		// Only the last extension is removed.
		assertEquals("a.tar", FileUtils.getFileNameWithoutExtension(new File("a.tar.gz")));
		File file = new File(folder.getRoot(), "conf/app.xml");
		FileUtils.createParentDirsIfNotExists(file.getPath());
		assertTrue(file.getParentFile().isDirectory());
		assertTrue(file.createNewFile());
		// The subdirectory must not be listed, only the file.
		new File(folder.getRoot(), "conf/sub").mkdir();
		Collection<File> files = FileUtils.getFilesOfDir(file.getParent());
		assertEquals(Collections.singletonList(file), new ArrayList<>(files));
		try {
			FileUtils.getFilesOfDir(folder.getRoot() + "/missing");
			fail();
		} catch (RuntimeException e) {
			// A missing directory is reported as a RuntimeException that wraps
			// FileNotFoundException.
			assertTrue(e.getCause() instanceof FileNotFoundException);
		}
	}

	@Test
	public void datesAndFormattersFallBackToTheDefaultPattern() {
		// 1.2345 seconds is 1234.5 ms, and the half millisecond is dropped.
		assertEquals(Instant.ofEpochMilli(1234).atZone(ZoneId.systemDefault()).toLocalDateTime(),
				DateUtils.secondToLocalDate(1.2345));
		// A null time counts as 0 ms.
		assertEquals(DateUtils.millisecondToLocalDate(0L), DateUtils.millisecondToLocalDate((Double) null));
		LocalDate date = LocalDate.of(2020, 1, 2);
		assertEquals("2020", DateUtils.createDateTimeFormatter("yyyy", null).format(date));
		// "{" is not a valid pattern, so the fallback pattern is used.
		assertEquals("02/01", DateUtils.createDateTimeFormatter("{", "dd/MM").format(date));
		assertEquals("02.01.2020 00:00:00", new EkinoksDateTimeFormatter().getFormat().format(date.atStartOfDay()));
		// An invalid pattern is kept as given, while formatting uses the default pattern.
		EkinoksSimpleDateFormat format = new EkinoksSimpleDateFormat("bad");
		assertEquals("bad", format.getPattern());
		assertEquals("dd.MM.yyyy HH:mm:ss", format.getFormat().toPattern());
	}

	@Test
	public void reflectionHelpers() throws Exception {
		// Fields of the superclass come first, and the static field is left out.
		assertEquals(Arrays.asList("inherited", "fixed", "name", "items", "next"),
				ReflectionUtils.getNonStaticFields(Node.class).stream().map(f -> f.getName()).collect(Collectors.toList()));
		assertFalse(ReflectionUtils.isFieldModifiable(Node.class.getDeclaredField("fixed")));
		assertFalse(ReflectionUtils.isFieldModifiable(Parent.class.getDeclaredField("shared")));
		assertTrue(ReflectionUtils.isFieldModifiable(Node.class.getDeclaredField("name")));

		assertEquals(5, PrimitiveTypeUtils.getParser(int.class).apply("5"));
		// Boolean text is read regardless of case, and char has no parser.
		assertEquals(true, PrimitiveTypeUtils.getParser(Boolean.class).apply("TRUE"));
		assertFalse(PrimitiveTypeUtils.isSuchATypeSupported(char.class));
		assertEquals(Integer.class, PrimitiveTypeUtils.findWrapperClassOfPrimitiveType(int.class));
		// A type that is not primitive is returned as it is.
		assertEquals(String.class, PrimitiveTypeUtils.findWrapperClassOfPrimitiveType(String.class));
	}

	@Test
	public void comparisonsByOperatorText() {
		String[] operators = { "==", "!=", ">", ">=", "<", "<=" };
		// Each operator's expected result for (2,2) and for (1,2), in the order of the operators
		// array.
		Boolean[] equalResults = { true, false, false, true, false, true };
		Boolean[] lessResults = { false, true, false, false, true, true };
		for (int i = 0; i < operators.length; i++) {
			assertEquals(operators[i], equalResults[i], ComparableUtils.<Integer>findFunction(operators[i]).apply(2, 2));
			assertEquals(operators[i], lessResults[i], ComparableUtils.<Integer>findFunction(operators[i]).apply(1, 2));
		}
		// Operator text that is not in the table gives null.
		assertNull(ComparableUtils.findFunction("<>"));
	}
}
