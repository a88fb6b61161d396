package com.lorsaren.tropic.zemin.serialization;

import java.io.FileNotFoundException;

/**
 * Fills the given object with the fields read from a file; fields that the file lacks keep their
 * values.
 */
public interface IDeserializationHandler<T> {

	void deserialize(T obj, String filePath) throws FileNotFoundException;
}
