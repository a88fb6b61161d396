package com.lorsaren.tropic.zemin.configuration;

import java.io.File;
import java.util.function.BiConsumer;

public abstract class AbstractConfiguration {

	protected final void create() {
		load();
	}

	public synchronized void save() {
		getSerializer().accept(this, getPath());
	}

	protected abstract BiConsumer<Object, String> getSerializer();

	protected abstract BiConsumer<Object, String> getDeserializer();

	public synchronized void load() {
		try {
			getDeserializer().accept(this, getPath());
		}
		catch (Exception e) {
			File file = new File(getPath());
			file.getParentFile().mkdirs();
			getSerializer().accept(this, getPath());
		}
	}

	protected abstract String getPath();

}
