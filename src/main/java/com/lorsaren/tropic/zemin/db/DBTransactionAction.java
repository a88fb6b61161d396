/*
 * Functional interface for work run on a DBConnection and DBTransaction, returning a DBResult.
 */
package com.lorsaren.tropic.zemin.db;

@FunctionalInterface
public interface DBTransactionAction<T> 
{
	public DBResult<T> executeAction(DBConnection connection, DBTransaction transaction);
}
