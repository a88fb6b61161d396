package com.lorsaren.tropic.zemin.configuration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * Provides measures for the creation of maps.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigurationMap {
	/** The key type of the map. */
	Class<?> keyType();

	/** The value type of the map. */
	Class<?> valueType();

	/** The map type of the map. */
	Class<? extends Map> type();
}
