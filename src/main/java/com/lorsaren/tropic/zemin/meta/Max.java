/*
 * Annotation carrying a double value and a closed flag defaulting to true.
 */
package com.lorsaren.tropic.zemin.meta;

public @interface Max
{
	public double value();
	public boolean closed() default true;
}
