/*
 * Holds a shared Runnable that does nothing when run.
 */
package com.lorsaren.tropic.zemin.util.lambda;

public class LambdaUtils {
	
	public static Runnable nop=() -> {};

}
