/*
 * Runtime-retained annotation carrying one required string value.
 */
package com.lorsaren.tropic.zemin.configuration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Config {

	String value();

}
