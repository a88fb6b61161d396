/*
 * Unit tests for small helpers: least common multiple, colour darkness, event listeners, database
 * results with a hand-made transaction, and resetting a Swing text field.
 */
package com.lorsaren.tropic.zemin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorsaren.tropic.zemin.color.ColorUtil;
import com.lorsaren.tropic.zemin.db.DBConnection;
import com.lorsaren.tropic.zemin.db.DBResult;
import com.lorsaren.tropic.zemin.db.DBTransaction;
import com.lorsaren.tropic.zemin.db.DBTransactionAction;
import com.lorsaren.tropic.zemin.event.Event;
import com.lorsaren.tropic.zemin.math.MathUtil;
import com.lorsaren.tropic.zemin.util.swing.TextComponentUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.JTextField;

import org.junit.Test;

public class HelpersTest {

	@Test
	public void leastCommonMultiple() {
		assertEquals(12, MathUtil.lcm(4, 6));
		// A negative input still gives a positive result, and a zero input gives zero.
		assertEquals(15, MathUtil.lcm(-3, 5));
		assertEquals(0, MathUtil.lcm(4, 0));
	}

	@Test
	public void darkAndLightColours() {
		assertTrue(ColorUtil.isDark(Color.BLACK));
		assertTrue(ColorUtil.isLight(new Color(238, 238, 238)));
		// 186 counts as dark while 238 counts as light, so the threshold lies between the two.
		assertTrue(ColorUtil.isDark(186, 186, 186));
	}

	@Test
	public void eventsReachTheirListenersUntilRemoved() {
		Event<String, Integer> event = new Event<>("owner");
		List<String> heard = new ArrayList<>();
		BiConsumer<String, Integer> listener = (owner, value) -> heard.add(owner + value);
		// The second registration of the same listener is ignored, so firing once adds one entry.
		event.call(listener);
		event.call(listener);
		event.fire(1);
		event.removeOnEvent(listener);
		event.fire(2);
		// The listener gets the owner given to the constructor together with the fired value,
		// which gives "owner1". Removing it stops the later fire.
		assertEquals(Collections.singletonList("owner1"), heard);
	}

	@Test
	public void databaseResultsAndTransactionActions() {
		DBResult<String> result = new DBResult<>("old");
		result.setListResult(Arrays.asList("a", "b"));
		// A list result takes over from the value given to the constructor: its first element is
		// the single result, and an empty list gives null.
		assertEquals("a", result.getSingleResult());
		result.setListResult(Collections.emptyList());
		assertNull(result.getSingleResult());
		assertFalse(result.hasError());

		List<String> steps = new ArrayList<>();
		DBTransaction transaction = new DBTransaction() {
			public void open() { steps.add("open"); }
			public void commit() { steps.add("commit"); }
			public void rollback() { steps.add("rollback"); }
		};
		// The action records the steps it runs on the transaction, so the test can check their
		// order and the error result that it returns.
		DBTransactionAction<String> failing = (connection, tx) -> {
			tx.open();
			tx.rollback();
			return new DBResult<>(new IllegalStateException());
		};
		assertTrue(failing.executeAction(new DBConnection() {}, transaction).hasError());
		assertFalse(transaction.isDone());
		assertEquals(Arrays.asList("open", "rollback"), steps);
	}

	@Test
	public void hardResetClearsATextField() {
		JTextField field = new JTextField("abc");
		// hardReset reports true only when it changed the text; an empty field and null both give
		// false.
		assertTrue(TextComponentUtils.hardReset(field));
		assertEquals("", field.getText());
		assertFalse(TextComponentUtils.hardReset(field));
		assertFalse(TextComponentUtils.hardReset(null));
	}
}
