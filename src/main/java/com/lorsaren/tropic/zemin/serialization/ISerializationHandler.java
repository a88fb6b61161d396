package com.lorsaren.tropic.zemin.serialization;

/**
 * Writes the fields of an object to a file.
 */
public interface ISerializationHandler<T> {

	void serialize(T obj, String filePath);
}
