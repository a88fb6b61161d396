package com.lorsaren.tropic.zemin.serialization;

import com.lorsaren.tropic.zemin.configuration.ConfigurationIgnore;
import com.lorsaren.tropic.zemin.util.reflection.PrimitiveTypeUtils;
import com.lorsaren.tropic.zemin.util.reflection.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.function.Function;

/**
 * Hands out the handlers that write an object's fields to an XML or properties file and fill an
 * object from one.
 */
public class EkinoksConvert {

	private EkinoksConvert() {}

	@SuppressWarnings("unchecked")
	public static <T> ISerializationHandler<T> XMLSerializationHandler() {
		return new XMLSerializationHandlerImpl();
	}

	public static <T> IDeserializationHandler<T> XMLDeserializationHandler() {
		return new XMLDeserializationHandlerImpl<>();
	}

	public static <T> ISerializationHandler<T> PropertiesSerializationHandler() {
		return new PropertiesSerializationHandlerImpl<>();
	}

	public static <T> IDeserializationHandler<T> PropertiesDeserializationHandler() {
		return new PropertiesDeserializationHandlerImpl<>();
	}

	/**
	 * The fields that the writers skip: not modifiable, or marked ConfigurationIgnore.
	 */
	static boolean isSkipped(Field field) {
		return !ReflectionUtils.isFieldModifiable(field) || field.isAnnotationPresent(ConfigurationIgnore.class);
	}

	/**
	 * Reads a leaf value back from the text that the writers give: enums by constant name, the
	 * rest through PrimitiveTypeUtils. Empty text is null.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static Object parse(String text, Class<?> type) {
		if (text.isEmpty())
			return null;
		if (type.isEnum())
			return Enum.valueOf((Class<Enum>) type, text);
		Function<String, ?> parser = PrimitiveTypeUtils.getParser(type);
		return parser == null ? null : parser.apply(text);
	}

	/**
	 * Sets a leaf field from its text; a null value leaves a primitive field as it is.
	 */
	static void setLeaf(Object target, Field field, String text) throws IllegalAccessException {
		Object value = parse(text, field.getType());
		if (value != null || !field.getType().isPrimitive())
			field.set(target, value);
	}
}
