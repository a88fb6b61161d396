/*
 * Interface turning a JDBC ResultSet into a T, passing SQLException out.
 */
package com.lorsaren.tropic.zemin.db;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface DBRowMapper<T> 
{
	T map(ResultSet rs) throws SQLException;
}
