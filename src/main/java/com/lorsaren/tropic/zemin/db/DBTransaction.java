/*
 * Transaction contract of open, commit and rollback; isDone stays false unless overridden.
 */
package com.lorsaren.tropic.zemin.db;

public interface DBTransaction 
{
	void open();
	void commit();
	void rollback();
	
	default boolean isDone()
	{
		return false;
	}
}
