package com.lorsaren.tropic.zemin.serialization;

import com.lorsaren.tropic.zemin.util.reflection.ReflectionUtils;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Writes the leaf fields of an object as a properties file, under the names that the XML writer
 * gives them; nested objects become "outer.inner" keys and null values are left out.
 */
class PropertiesSerializationHandlerImpl<T> implements ISerializationHandler<T> {

	@Override
	public void serialize(T obj, String filePath) {
		try {
			Properties properties = new Properties();
			put(properties, obj, obj.getClass(), "");
			try (OutputStream out = new FileOutputStream(filePath)) {
				properties.store(out, null);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void put(Properties properties, Object obj, Class<?> type, String prefix) throws IllegalAccessException {
		for (Field field : type.getDeclaredFields()) {
			if (isWritten(field)) {
				field.setAccessible(true);
				Object value = field.get(obj);
				String name = prefix + XMLSerializationHandlerImpl.getFieldName(field);
				if (value != null && ReflectionUtils.isPrimitive(field.getType()))
					properties.setProperty(name, value.toString());
				else if (value != null)
					put(properties, value, field.getType(), name + ".");
			}
		}
	}

	/**
	 * Lists, arrays and maps are not part of this format.
	 */
	static boolean isWritten(Field field) {
		Class<?> type = field.getType();
		return !EkinoksConvert.isSkipped(field) && !type.isArray() && !List.class.isAssignableFrom(type)
				&& !Map.class.isAssignableFrom(type);
	}
}
