/*
 * Annotation naming one Units constant; its value has no default.
 */
package com.lorsaren.tropic.zemin.meta;

public @interface Unit
{
	public Units value();
}
