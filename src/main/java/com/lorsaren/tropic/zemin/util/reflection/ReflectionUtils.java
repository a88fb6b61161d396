/*
 * Reflection helpers that test a field's modifier bits, collect a class's non-static fields with
 * those of its superclasses first, and tell whether a class is a simple value type.
 */
package com.lorsaren.tropic.zemin.util.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ReflectionUtils
{
	/**
	 * Returns true as soon as any validator rejects the field's modifier bits, and false when
	 * every validator accepts them or none are given; with Modifier::isStatic alone it is true
	 * exactly for non-static fields.
	 */
	@SafeVarargs
	public static boolean isFieldModifiersNotIn(Field field, Function<Integer, Boolean>... validators)
	{
		if(validators==null || validators.length==0)
		{
			return false;
		}
		int modifiers=field.getModifiers();
		for(Function<Integer,Boolean> validator: validators)
		{
			if(!validator.apply(modifiers))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Static and final fields are excluded.
	 */
	public static boolean isFieldModifiable(Field field)
	{
		int modifiers=field.getModifiers();
		if(Modifier.isStatic(modifiers))
		{
			return false;
		}
		
		if(Modifier.isFinal(modifiers))
		{
			return false;
		}
		
		return true;
	}
	
	public static List<Field> getNonStaticFields(Class<?> clazz)
	{
		List<Field> result=new ArrayList<>();
		if(clazz!=null)
		{
			Class<?> superClass=clazz.getSuperclass();
			// Recursing up to Object but not into it puts inherited fields ahead of the class's
			// own; for an interface the superclass is null, so the recursive call adds nothing.
			if(superClass!=Object.class)
				result.addAll(getNonStaticFields(superClass));
			result.addAll(Arrays.asList(clazz.getDeclaredFields()).stream().filter(item -> isFieldModifiersNotIn(item, Modifier::isStatic)).collect(Collectors.toList()));
		}
		return result;
	}
	
	
	public static  <T> boolean isPrimitive(Class<T> clazz) {
		if ((clazz.isEnum()) || (clazz.isPrimitive()) || (clazz.equals(String.class)) || (clazz.equals(Boolean.class)) || 
		      (clazz.equals(Short.class)) || (clazz.equals(Integer.class)) || (clazz.equals(Long.class)) || 
		      (clazz.equals(Float.class)) || (clazz.equals(Double.class)) || (clazz.equals(Byte.class))) {
			return true;
		  }
		return false;
	}

}
