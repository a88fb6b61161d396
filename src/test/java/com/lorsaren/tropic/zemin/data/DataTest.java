/*
 * Tests for Series interpolation, sorting, bounds and alignment, and for LongInterval emptiness,
 * midpoints and lookup in an interval tree.
 */
package com.lorsaren.tropic.zemin.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lodborg.intervaltree.Interval;
import com.lodborg.intervaltree.IntervalTree;
import com.lorsaren.tropic.zemin.data.intervaltree.LongInterval;

import java.util.Collections;

import org.junit.Test;

public class DataTest {

	/**
	 * Builds a series from alternating time and value arguments, so (1, 10, 3, 30) gives the
	 * points (1,10) and (3,30).
	 */
	private Series<Double, Double> series(double... tv) {
		Series<Double, Double> series = new Series<>(Double.class, Double.class, Double::compare);
		for (int i = 0; i < tv.length; i += 2)
			series.add(tv[i], tv[i + 1]);
		return series;
	}

	@Test
	public void seriesInterpolatesAndHoldsItsEnds() {
		Series<Double, Double> series = series(1, 10, 3, 30, 5, 20);
		// Between (1,10) and (3,30), time 2 gives 10 + 1·20/2 = 20. Between (3,30) and (5,20),
		// time 4 gives 25. Times outside the series hold the first or last value.
		assertEquals(20.0, series.get(2.0), 1e-9);
		assertEquals(25.0, series.get(4.0), 1e-9);
		assertEquals(30.0, series.get(3.0), 1e-9);
		assertEquals(10.0, series.get(0.0), 1e-9);
		assertEquals(20.0, series.get(9.0), 1e-9);

		Series<Integer, Integer> whole = new Series<>(Integer.class, Integer.class, Integer::compare);
		whole.add(1, 10);
		whole.add(3, 15);
		// Halfway between 10 and 15 is 12.5, which is expected as 13.
		assertEquals(Integer.valueOf(13), whole.get(2));
	}

	@Test
	public void seriesAlignsSortsAndKeepsItsBounds() {
		Series<Double, Double> series = series(5, 20, 1, 10, 3, 30);
		series.sort();
		assertEquals(1.0, series.getAtIndex(0).first, 0);
		assertEquals(5.0, series.getAtIndex(2).first, 0);
		assertEquals(1.0, series.gettMin(), 0);
		assertEquals(5.0, series.gettMax(), 0);
		assertEquals(10.0, series.getvMin(), 0);
		assertEquals(30.0, series.getvMax(), 0);

		// Takes the times 2 and 4 from the other series and interpolates this series at them,
		// which gives 20 and 25.
		Series<Double, Double> aligned = series.align(series(2, 0, 4, 0));
		assertEquals(2, aligned.getSize());
		assertEquals(2.0, aligned.getAtIndex(0).first, 0);
		assertEquals(20.0, aligned.getAtIndex(0).second, 1e-9);
		assertEquals(25.0, aligned.getAtIndex(1).second, 1e-9);
	}

	@Test
	public void longIntervalsEmptinessAndMidpoint() {
		// No long lies strictly between 3 and 4, so the open interval is empty and has no
		// midpoint.
		assertTrue(new LongInterval(3, 4, Interval.Bounded.OPEN).isEmpty());
		assertFalse(new LongInterval(3, 4, Interval.Bounded.CLOSED_LEFT).isEmpty());
		assertFalse(new LongInterval(3, Interval.Unbounded.OPEN_RIGHT).isEmpty());
		assertNull(new LongInterval(3, 4, Interval.Bounded.OPEN).getMidpoint());
		assertEquals(Long.valueOf(5), new LongInterval(3, 8, Interval.Bounded.CLOSED).getMidpoint());
		// -3 and 0 give -1, so the half is dropped toward zero rather than floored.
		assertEquals(Long.valueOf(-1), new LongInterval(-3, 0, Interval.Bounded.CLOSED).getMidpoint());
		LongInterval since = new LongInterval(1_700_000_000_000L, Interval.Unbounded.CLOSED_LEFT);
		// An interval unbounded on the right must still give a midpoint that it contains.
		assertTrue(since.contains(since.getMidpoint()));
	}

	@Test
	public void longIntervalIsFoundInAnIntervalTree() {
		IntervalTree<Long> tree = new IntervalTree<>();
		LongInterval first = new LongInterval(10, 20, Interval.Bounded.CLOSED);
		tree.add(first);
		tree.add(new LongInterval(30, 40, Interval.Bounded.CLOSED));
		tree.add(new LongInterval(15, Interval.Unbounded.CLOSED_LEFT));
		// 12 lies only in [10,20], since the unbounded interval starts at 15. 35 lies in [30,40]
		// and in [15,∞), which makes two.
		assertEquals(Collections.singleton(first), tree.query(12L));
		assertEquals(2, tree.query(35L).size());
	}
}
