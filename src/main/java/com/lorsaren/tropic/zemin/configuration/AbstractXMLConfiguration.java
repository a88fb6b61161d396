package com.lorsaren.tropic.zemin.configuration;

import com.lorsaren.tropic.zemin.serialization.EkinoksConvert;

import java.io.FileNotFoundException;
import java.util.function.BiConsumer;

public abstract class AbstractXMLConfiguration extends AbstractConfiguration {
	@Override
	protected BiConsumer<Object, String> getSerializer() {
		return EkinoksConvert.<Object>XMLSerializationHandler()::serialize;
	}
	@Override
	protected BiConsumer<Object, String> getDeserializer() {
		// The checked FileNotFoundException is wrapped to fit BiConsumer; load() catches it and, when
		// the file is missing, writes a fresh one.
		return ( t, u) -> {
			try {
				EkinoksConvert.<Object>XMLDeserializationHandler().deserialize(t, u);
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			}
		};
	}
	
}
