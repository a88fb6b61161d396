package com.lorsaren.tropic.zemin.configuration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Provides measures for the creation of lists.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigurationList {
	/** The value type of the list. */
	Class<?> valueType();

	/** The list type of the list. */
	Class<? extends List> type();
}
