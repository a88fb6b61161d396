package com.lorsaren.tropic.zemin.db;

/**
 * The connection handed to a DBTransactionAction; the library's caller implements it.
 */
public interface DBConnection
{
}
