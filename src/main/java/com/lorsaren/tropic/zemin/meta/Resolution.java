/*
 * Annotation carrying one double value, which is 1.0 when not given.
 */
package com.lorsaren.tropic.zemin.meta;

public @interface Resolution
{
	public double value() default 1.0;
}
