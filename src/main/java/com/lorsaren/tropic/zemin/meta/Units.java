/*
 * Lists units of measure; a unit built with arguments names a reference unit in its group, and one
 * built without is its own reference. The time constants can also be turned into a TimeUnit.
 */
package com.lorsaren.tropic.zemin.meta;

import java.util.concurrent.TimeUnit;

public enum Units
{
	na, 
	/**
	 * Linear units have zeroValue 0.0, so only oneValue scales: 1 mile is 1609.344 meter.
	 */
	meter, decimeter(meter,0.0,0.1), centimeter(meter,0.0,0.01), millimeter(meter,0.0,0.001), kilometer(meter,0.0,1000.0),
	inch(meter,0.0,0.0254), feet(meter,0.0,0.3048), yard(meter,0.0,0.9144), mile(meter,0.0,1609.344), nauticalMile(meter,0.0,1852),
	/**
	 * The two numbers are the reference amounts of 0 and 1 of the unit: 0 kelvin is -273.15
	 * celsius and 1 kelvin is -272.15.
	 */
	celsius, fahrenheit(celsius, -17.7777778,-17.2222222), kelvin(celsius, -273.15,-272.15),
	cubicmeter, cubicdecimeter(cubicmeter,0.0,0.001), cubiccentimeter(cubicmeter,0.0,0.000001), cubicmillimeter(cubicmeter,0.0,0.000000001), 
	liter(cubicmeter,0.0,0.001), deciliter(cubicmeter,0.0,0.0001), centiliter(cubicmeter,0.0,0.00001), milliliter(cubicmeter,0.0,0.000001),
	second, millisecond(second,0.0,0.001),microsecond(second,0.0,0.000001),nanosecond(second,0.0,0.000000001),
	minute(second,0.0,60),hour(second,0.0,3600),
	kilogram, gram(kilogram,0.0,0.001), milligram(kilogram,0.0,0.000001), tonne(kilogram,0.0,1000), pound(kilogram,0.0,0.45359237),
	/**
	 * The .0 keeps 360/6400.0 a double division giving 0.05625; integer division would give 0.
	 */
	degree, mil(degree, 0.0, 360/6400.0), radian(degree, 0.0, 57.2957795),
	hertz, kilohertz(hertz, 0.0, 1000), megahertz(hertz, 0.0, 1000000), gigahertz(hertz, 0.0, 1000000000),
	decibel, volt,	millivolt(volt, 0.0, 0.001),
	percent,
	/**
	 * These products are int arithmetic; 1024*1024*1024 is 1073741824, still below
	 * Integer.MAX_VALUE, before widening to double.
	 */
	byte_, kilobyte(byte_, 0.0, 1024), megabyte(byte_, 0.0, 1024*1024), gigabyte(byte_, 0.0, 1024*1024*1024),
	
	rpm,
	
	pascal, hectopascal(pascal,0.0,100),kilopascal(pascal,0.0,1000),megapascal(pascal,0.0,1000000),
	
	meterpersecond, kilometerperhour(meterpersecond,0.0, 0.277778), mileperhour(meterpersecond,0.0, 0.44704),
	footpersecond(meterpersecond,0.0,0.3048), footperminute(meterpersecond,0.0,0.00508), knot(meterpersecond,0.0, 0.514444),
	
	degreepersecond,
	
	meterpersecondsquared, decibelmetersquared;

	/**
	 * Defaults kept by the no-argument constructor: the unit is its own reference, with 0 and 1
	 * unchanged.
	 */
	private Units referenceUnit = this;
	private double zeroValue = 0.0;
	private double oneValue = 1.0;
	
	Units()
	{
	}
	
	Units(Units referenceUnit, double zeroValue, double oneValue)
	{
		this.referenceUnit = referenceUnit;
		this.zeroValue = zeroValue;
		this.oneValue = oneValue;
	}
	
	public Units getReferenceUnit()
	{
		return referenceUnit;
	}
	
	public double getZeroValue()
	{
		return zeroValue;
	}
	
	public double getOneValue()
	{
		return oneValue;
	}
	
	/**
	 * Covers second, millisecond, microsecond, nanosecond, minute and hour; each other constant
	 * throws.
	 */
	public TimeUnit getAsTimeUnit() 
	{
        switch (this) 
        {
            case second: return TimeUnit.SECONDS;
            case millisecond: return TimeUnit.MILLISECONDS;
            case microsecond: return TimeUnit.MICROSECONDS;
            case nanosecond: return TimeUnit.NANOSECONDS;
            case minute: return TimeUnit.MINUTES;
            case hour: return TimeUnit.HOURS;
            // Units that are no time unit, such as meter, end up here.
            default : throw new IllegalArgumentException("Unsupported Units: "+this);
        }
    }
}
