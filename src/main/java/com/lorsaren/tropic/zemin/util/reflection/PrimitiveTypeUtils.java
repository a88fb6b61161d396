/*
 * Turns text into values of the primitive types, their wrappers and String by looking up a parser
 * keyed by the target class, and maps primitive classes to their wrapper classes. Both tables are
 * filled once in the static block and are only read afterwards.
 */
package com.lorsaren.tropic.zemin.util.reflection;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class PrimitiveTypeUtils
{

	/**
	 * Each type is keyed by both its primitive class and its wrapper, so int.class and
	 * Integer.class find the same parser; char and Character have no entry.
	 */
	private static final Map<Class<?>, Function<String, ?>> PARSER_MAP=new HashMap<>();
	private static final Map<Class<?>, Class<?>> WRAPPER_MAP;
	static
	{
		 PARSER_MAP.put(Integer.class, Integer::parseInt);
		 PARSER_MAP.put(Integer.TYPE, Integer::parseInt);
		 PARSER_MAP.put(Short.class, Short::parseShort);
		 PARSER_MAP.put(Short.TYPE, Short::parseShort);
		 PARSER_MAP.put(Long.class, Long::parseLong);
		 PARSER_MAP.put(Long.TYPE, Long::parseLong);
		 PARSER_MAP.put(Float.class, Float::parseFloat);
		 PARSER_MAP.put(Float.TYPE, Float::parseFloat);
		 PARSER_MAP.put(Double.class, Double::parseDouble);
		 PARSER_MAP.put(Double.TYPE, Double::parseDouble);
		 PARSER_MAP.put(Boolean.class, Boolean::parseBoolean);
		 PARSER_MAP.put(Boolean.TYPE, Boolean::parseBoolean);
		 PARSER_MAP.put(String.class, String::toString); 	 
		 PARSER_MAP.put(Byte.class, Byte::parseByte);
		 PARSER_MAP.put(Byte.TYPE, Byte::parseByte);
		
		 WRAPPER_MAP=new HashMap<>();
		 WRAPPER_MAP.put(Integer.TYPE, Integer.class);
		 WRAPPER_MAP.put(Short.TYPE, Short.class);
		 WRAPPER_MAP.put(Long.TYPE, Long.class);
		 WRAPPER_MAP.put(Float.TYPE, Float.class);
		 WRAPPER_MAP.put(Double.TYPE, Double.class);
		 WRAPPER_MAP.put(Boolean.TYPE, Boolean.class);
		 WRAPPER_MAP.put(Byte.TYPE, Byte.class);
	}
	
	
	/**
	 * Returns null for a type with no parser, so call isSuchATypeSupported first; the numeric
	 * parsers throw NumberFormatException on text they cannot read.
	 */
	public static Function<String, ?> getParser(Class<?> fieldType)
	{
		return PARSER_MAP.get(fieldType);
	}
	
	
	
	public static boolean isSuchATypeSupported(Class<?> fieldType)
	{
		return PARSER_MAP.containsKey(fieldType);
	}
	
	public static Class<?> findWrapperClassOfPrimitiveType(Class<?> primitiveFieldType)
	{
		// Example: int.class gives Integer.class, String.class comes back unchanged, and
		// char.class gives null because it has no entry.
		if(primitiveFieldType.isPrimitive())
			return WRAPPER_MAP.get(primitiveFieldType);
		return primitiveFieldType;	
	}
	
}
