package com.lorsaren.tropic.zemin.configuration;

import com.lorsaren.tropic.zemin.util.file.FileUtils;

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
			// Only a missing file gets the defaults; a file that fails to load is left as it is.
			if (file.exists())
				throw e;
			FileUtils.createParentDirsIfNotExists(file);
			getSerializer().accept(this, getPath());
		}
	}

	protected abstract String getPath();

}
