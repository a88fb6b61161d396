/*
 * Unit tests for conversion between units, arithmetic and ordering of values, range conversion,
 * and mapping units to TimeUnit. Each test builds fresh values, so no state is shared between
 * tests, and floating-point results are checked within a tolerance.
 */
package com.lorsaren.tropic.zemin.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorsaren.tropic.zemin.meta.Units;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ValueTest {

	@Test
	public void converterConvertsBetweenUnitsOfOneReference() {
		assertEquals(0.3048, Converter.convert(Units.feet, Units.meter, 1.0).getAmount(), 1e-9);
		// Checks the offset-and-scale case: 100 degrees Celsius becomes 212 Fahrenheit, with a
		// wider tolerance than the other checks.
		assertEquals(212.0, Converter.convert(Units.celsius, Units.fahrenheit, 100.0).getAmount(), 1e-4);
		assertEquals(273.15, Converter.convert(Units.celsius, Units.kelvin, 0.0).getAmount(), 1e-9);
		assertEquals(new Value(2000.0, Units.meter), Converter.convert(new Value(2.0, Units.kilometer), Units.meter));
	}

	@Test
	public void naKeepsTheAmountAndOtherReferencesThrow() {
		// With na on either side the amount passes through unchanged and the result keeps the
		// source unit: meter here, na on the next line.
		assertEquals(new Value(5.0, Units.meter), Converter.convert(Units.meter, Units.na, 5.0));
		assertEquals(new Value(5.0, Units.na), Converter.convert(Units.na, Units.second, 5.0));
		try {
			Converter.convert(Units.meter, Units.second, 1.0);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("Incompatible"));
		}
	}

	@Test
	public void valuesAddSubtractAndCompareAcrossUnits() {
		Value value = new Value(1.0, Units.kilometer);
		// add changes value in place and keeps kilometers: 1 km plus 500 m gives 1.5.
		value.add(new Value(500.0, Units.meter));
		assertEquals(1.5, value.getAmount(), 1e-9);
		// 1.5 km minus 1000 m leaves 0.5 km.
		value.minus(new Value(1000.0, Units.meter));
		assertEquals(0.5, value.getAmount(), 1e-9);
		assertTrue(new Value(1.0, Units.kilometer).compareTo(new Value(999.0, Units.meter)) > 0);
		assertTrue(new Value(1.0, Units.kilometer).compareTo(new Value(1001.0, Units.meter)) < 0);
		// A default Value ranks below a set one, and any value ranks above null.
		assertEquals(-1, new Value().compareTo(new Value(1.0, Units.meter)));
		assertEquals(1, new Value(1.0, Units.meter).compareTo(null));
	}

	@Test
	public void rangeConvertsBothLimits() {
		// Limits of 1000 and 2500 m become 1.0 and 2.5 km.
		Range range = new Range(Units.meter, 1000, 2500).as(Units.kilometer);
		assertEquals(Units.kilometer, range.getUnit());
		assertEquals(1.0, range.getLowerLimit(), 1e-9);
		assertEquals(2.5, range.getUpperLimit(), 1e-9);
	}

	@Test
	public void timeUnitsMapToTheirOwnTimeUnit() {
		assertEquals(TimeUnit.MILLISECONDS, Units.millisecond.getAsTimeUnit());
		assertEquals(TimeUnit.HOURS, Units.hour.getAsTimeUnit());
		assertEquals(TimeUnit.SECONDS, Units.second.getAsTimeUnit());
		try {
			Units.meter.getAsTimeUnit();
			fail();
		} catch (IllegalArgumentException e) {
			// The message must name the unit that has no TimeUnit.
			assertTrue(e.getMessage().contains("meter"));
		}
	}
}
