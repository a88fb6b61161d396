/*
 * Derives an XML configuration's file path by passing the subclass's format string and variables
 * to String.format.
 */
package com.lorsaren.tropic.zemin.configuration;

public abstract class AbstractProfileBasedConfiguration extends AbstractXMLConfiguration {

	@Override
	protected final String getPath() {
		return String.format(getPathFormat(), getPathFormatVariables());
	}

	protected abstract String getPathFormat();

	protected abstract Object[] getPathFormatVariables();

}
