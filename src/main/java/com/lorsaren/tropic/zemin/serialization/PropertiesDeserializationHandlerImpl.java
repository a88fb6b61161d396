/*
 * Loads a properties file, then walks the target's declared fields with the same skip rule
 * (PropertiesSerializationHandlerImpl.isWritten) and key names
 * (XMLSerializationHandlerImpl.getFieldName) as the writer, so the keys line up. Nested objects
 * recurse with a "name." prefix.
 */
package com.lorsaren.tropic.zemin.serialization;

import com.lorsaren.tropic.zemin.util.reflection.ReflectionUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Reads what PropertiesSerializationHandlerImpl writes back into the fields of an object; fields
 * that the file lacks keep their values.
 */
class PropertiesDeserializationHandlerImpl<T> implements IDeserializationHandler<T> {

	@Override
	public void deserialize(T obj, String filePath) throws FileNotFoundException {
		// A missing file reaches the caller as the checked FileNotFoundException; every other
		// failure is wrapped in a RuntimeException.
		try (InputStream in = new FileInputStream(filePath)) {
			Properties properties = new Properties();
			properties.load(in);
			fill(properties, obj, obj.getClass(), "");
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void fill(Properties properties, Object target, Class<?> type, String prefix) throws Exception {
		for (Field field : type.getDeclaredFields()) {
			if (!PropertiesSerializationHandlerImpl.isWritten(field))
				continue;
			field.setAccessible(true);
			String name = prefix + XMLSerializationHandlerImpl.getFieldName(field);
			String text = properties.getProperty(name);
			if (ReflectionUtils.isPrimitive(field.getType())) {
				// An absent key leaves the leaf field as it is.
				if (text != null)
					EkinoksConvert.setLeaf(target, field, text);
			} else if (properties.stringPropertyNames().stream().anyMatch(key -> key.startsWith(name + "."))) {
				// An object is entered only when some key starts with its prefix, as "speed." for
				// "speed.value". A null field gets a new instance from its no-argument
				// constructor.
				Object value = field.get(target);
				if (value == null)
					value = field.getType().getDeclaredConstructor().newInstance();
				fill(properties, value, field.getType(), name + ".");
				field.set(target, value);
			}
		}
	}
}
