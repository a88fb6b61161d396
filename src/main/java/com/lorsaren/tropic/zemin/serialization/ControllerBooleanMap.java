package com.lorsaren.tropic.zemin.serialization;

import java.util.HashMap;

/**
 * On/off flags by name, written as key and value pairs of a map element.
 */
public class ControllerBooleanMap extends HashMap<String, Boolean> {

	private static final long serialVersionUID = 1L;
}
