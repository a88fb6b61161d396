package com.lorsaren.tropic.zemin.db;

import java.util.List;

/**
 * The result of a database operation: a list result, a single result or an error.
 * <p>
 * Setting the list result also sets the single result to the first object in the list,
 * or to null when the list is null or empty.
 * </p>
 */
public class DBResult<T>
{
	private List<T> listResult;
	private T singleResult;
	private Exception error;

	public DBResult()
	{
	}
	
	public DBResult(T singleResult)
	{
		this.singleResult = singleResult;
	}
	
	/**
	 * Leaves the list and single result null.
	 */
	public DBResult(Exception error)
	{
		this.error = error;
	}
	
	public List<T> getListResult()
	{
		return listResult;
	}
	
	public void setListResult(List<T> listResult)
	{
		this.listResult = listResult;
		// A null or empty list also clears any single result that was set earlier.
		T singleResult = (listResult != null && !listResult.isEmpty()) ? listResult.get(0) : null;
		setSingleResult(singleResult);
	}
	
	public T getSingleResult()
	{
		return singleResult;
	}
	
	public void setSingleResult(T singleResult){
		this.singleResult = singleResult;
	}
	
	public boolean hasError()
	{
		// Only the error field counts, so a result may carry data and an error together.
		return (this.getError() != null);
	}
	
	public Exception getError()
	{
		return error;
	}
	
	public void setError(Exception error)
	{
		this.error = error;
	}

}
