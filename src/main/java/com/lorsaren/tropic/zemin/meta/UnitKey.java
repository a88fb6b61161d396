/*
 * Enum of thirteen lowercase quantity keys, such as altitude and pressure.
 */
package com.lorsaren.tropic.zemin.meta;

public enum UnitKey
{
	altitude,
	angle,
	distance,
	heading,
	temperature,
	time,
	volume,
	weight,
	pressure,
	speed,
	acceleration,
	rcs,
	angularspeed;
}
