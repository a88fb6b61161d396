/*
 * Holds a unit with a lower and upper limit; the fields carry @Config keys. NULL is a shared
 * instance whose setters do nothing, so it keeps a null unit and 0.0 limits. as() builds a new
 * Range by converting each limit separately through Converter.
 */
package com.lorsaren.tropic.zemin.value;

import com.lorsaren.tropic.zemin.configuration.Config;
import com.lorsaren.tropic.zemin.meta.Units;

/**
 * Birimi olan, belirli bir aralık.
 */
public class Range {

	/**
	 * Null range
	 */
	public final static Range NULL = new Range() {

		// Overridden as a no-op so the shared NULL instance cannot be altered through its setters.
		@Override
		public void setUpperLimit(double upperLimit) {}

		@Override
		public void setUnit(Units unit) {}

		@Override
		public void setLowerLimit(double lowerLimit) {}
	};

	/**
	 * Range'de geçerli birim
	 */
	@Config("birim")
	private Units unit;

	/**
	 * Alt limit
	 */
	@Config("alt_limit")
	private double lowerLimit;

	/**
	 * Üst limit
	 */
	@Config("ust_limit")
	private double upperLimit;

	public Range() {}

	public Range(Units unit, double lowerLimit, double upperLimit) {
		this.unit = unit;
		this.lowerLimit = lowerLimit;
		this.upperLimit = upperLimit;
	}

	public Units getUnit() {
		return unit;
	}

	public void setUnit(Units unit) {
		this.unit = unit;
	}

	public double getLowerLimit() {
		return lowerLimit;
	}

	public void setLowerLimit(double lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public double getUpperLimit() {
		return upperLimit;
	}

	public void setUpperLimit(double upperLimit) {
		this.upperLimit = upperLimit;
	}

	@Override
	public String toString() {
		// Casting to int truncates toward zero, so limits 2.9 and -1.5 print as "2<->-1".
		return (int) lowerLimit + "<->" + ((int) upperLimit);
	}

	/**
	 * Throws RuntimeException when the two units have different reference units; if either unit is
	 * Units.na the limits keep their numbers.
	 */
	public Range as(Units toUnit) {
		return new Range(toUnit, Converter.convert(unit, toUnit, lowerLimit).getAmount(),
				Converter.convert(unit, toUnit, upperLimit).getAmount());
	}
}
