package com.lorsaren.tropic.zemin.configuration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Any fields marked with this annotation will be ignored.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigurationIgnore {

}
