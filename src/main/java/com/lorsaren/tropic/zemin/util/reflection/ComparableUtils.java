/*
 * Maps the text operators ==, !=, >, >=, < and <= to comparison functions, so a caller holding an
 * operator string can get a BiFunction and apply it to two operands. The ordering operators use
 * compareTo, while == and != use equals.
 */
package com.lorsaren.tropic.zemin.util.reflection;

import java.util.function.BiFunction;

public class ComparableUtils {
	
	
	public final static String OPERATION_EQUAL = "==";
	public final static String OPERATION_NOT_EQUAL = "!=";
	public final static String OPERATION_GREATER_THAN = ">";
	public final static String OPERATION_GREATER_THAN_OR_EQUAL = ">=";
	public final static String OPERATION_LESS_THAN = "<";
	public final static String OPERATION_LESS_THAN_OR_EQUAL = "<=";
	
	
	
	/**
	 * The operator is matched by exact string equality, so null or any other text returns null and
	 * callers must check before applying the result.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Comparable<T>> BiFunction<T,T,Boolean> findFunction(String operation)
	{
		if(OPERATION_EQUAL.equals(operation))
			return ComparableUtils::equal;
		if(OPERATION_NOT_EQUAL.equals(operation))
			return ComparableUtils::notEqual;
		if(OPERATION_GREATER_THAN_OR_EQUAL.equals(operation))
			return ComparableUtils::greaterThanOrEqual;
		else if(OPERATION_GREATER_THAN.equals(operation))
			return ComparableUtils::greaterThan;
		else if(OPERATION_LESS_THAN_OR_EQUAL.equals(operation))
			return ComparableUtils::lessThanOrEqual;
		else if(OPERATION_LESS_THAN.equals(operation))
			return ComparableUtils::lessThan;
		return null;
	}		

	/**
	 * These four ordering checks call compareTo on t1 directly, so a null t1 throws
	 * NullPointerException.
	 */
	public static <T extends Comparable<T>>  Boolean greaterThan(T t1, T t2) {
		if(t1.compareTo(t2)>0)
			return true;
		return false;
	}
	
	public static <T extends Comparable<T>>  Boolean greaterThanOrEqual(T t1, T t2) {
		if(t1.compareTo(t2)>=0)
			return true;
		return false;
	}
	
	public static <T extends Comparable<T>>  boolean lessThanOrEqual(T t1, T t2) {
		if(t1.compareTo(t2)<=0)
			return true;
		return false;
	}
	
	public static <T extends Comparable<T>>  boolean lessThan(T t1, T t2) {
		if(t1.compareTo(t2)<0)
			return true;
		return false;
	}
	
	public static  <T> boolean notEqual(T t1, T t2) {
		if(t1.equals(t2))
			return false;
		return true;
	}	

	
	/**
	 * Uses equals rather than compareTo, so BigDecimal 1.0 and 1.00 give false here while >= and
	 * <= both give true.
	 */
	public static <T extends Comparable<T>>  boolean equal(T t1, T t2) {
		return t1.equals(t2);
	}	
}
