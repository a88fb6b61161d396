/*
 * String helpers for null-tolerant case-insensitive matching, turning dotted names into readable
 * titles, HTML wrapping with periodic breaks, character counting and re-indenting brace-delimited
 * text. summarize builds a fresh controller for each call, whose visited set cuts cycles, and
 * walks arrays, lists, maps and declared fields, formatting simple values at the leaves. Its
 * output uses the same braces and commas that the default indent splits on.
 */
package com.lorsaren.tropic.zemin.util.string;

import com.lorsaren.tropic.zemin.util.decimal.DecimalUtils;
import com.lorsaren.tropic.zemin.util.reflection.ReflectionUtils;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class StringUtils {
	
	/**
	 * Each of these three lower-cases both strings before comparing, and returns false rather than
	 * throwing when either one is null.
	 */
	public static boolean caseInsensitiveContains(String s1, String s2)
	{
		if(s1==null || s2==null)
			return false;
		
		return s1.toLowerCase().contains(s2.toLowerCase());
	}	
	
	public static boolean caseInsensitiveStartsWith(String s1, String s2)
	{
		if(s1==null || s2==null)
			return false;
		
		return s1.toLowerCase().startsWith(s2.toLowerCase());
	}
	
	public static boolean caseInsensitiveEndsWith(String s1, String s2)
	{
		if(s1==null || s2==null)
			return false;
		
		return s1.toLowerCase().endsWith(s2.toLowerCase());
	}
	
	
	
	public static boolean isNotNullAndNotEmpty(String s)
	{
		if(s!=null && !s.isEmpty())
			return true;
		return false;
	}

	public static boolean isNotCompletelyWhitespaces(String s)
	{
		if(s!=null && s.trim().length()>0)
			return true;
		return false;
	}	

	public static String capitalizeFirstChar(String s)
	{
		if(isNotNullAndNotEmpty(s))
		{
			StringBuilder builder=new StringBuilder(s);
			builder.setCharAt(0, Character.toUpperCase(s.charAt(0)));
			return builder.toString();
		}
		else
			return s;
	}
	
	/**
	 * Keeps the text after the last dot and capitalizes it, so com.example.userName gives
	 * UserName; a string without dots is used whole.
	 */
	public static String simplifyName(String s)
	{
		String[] tokens=s.split(Pattern.quote("."));
		return capitalizeFirstChar(tokens[tokens.length-1]);
	}
	
	public static String simplifyNameWithSpaces(String s)
	{
		String[] tokens=s.split(Pattern.quote("."));
		String noSpace= capitalizeFirstChar(tokens[tokens.length-1]);
		int len=noSpace.length();
		// A space goes between each lower-case letter and the upper-case letter after it. len and
		// i are bumped because the string grew, which makes the loop skip the inserted space.
		// Example: a.b.myFieldName becomes My Field Name.
		for(int i=0;i<len-1;i++)
		{
			if(Character.isLowerCase(noSpace.charAt(i)) && Character.isUpperCase(noSpace.charAt(i+1)))
			{
				noSpace=noSpace.substring(0, i+1)+" "+noSpace.substring(i+1);
				len++;
				i++;
			}
		}
		return noSpace;
	}	

	public static String summarize(Object o)
	{
		return SummarizeController.create().summarize(o);
	}
	
	private static class SummarizeController
	{
		static SummarizeController create()
		{
			return new SummarizeController();
		}
		
		/**
		 * Holds the objects already visited in this call, and a revisit renders as an empty
		 * string, which stops cycles. Lookup uses equals and hashCode, so a second object equal to
		 * an earlier one also renders empty.
		 */
		private Set<Object> traversedObjects=new HashSet<>();
		
		private String summarize(Object o)
		{
			String result="";
			if(o==null)
			{
				result="null";
			}
			else if(!isPrimitive(o.getClass()) && !traversedObjects.contains(o))
			{
				traversedObjects.add(o);
				Class<?> clazz=o.getClass();
				if(clazz.isArray())
				{
					result=IntStream.range(0, Array.getLength(o)).mapToObj(i -> summarize(Array.get(o, i))).collect(Collectors.joining(", ","[","]"));
				}
				else if (List.class.isAssignableFrom(clazz))
				{
					result=((List<?>)o).stream().map(this::summarize).collect(Collectors.joining(", ","{","}"));
				}
				else if (Map.class.isAssignableFrom(clazz))
				{
					// Map keys are rendered with their own toString; only the values are
					// summarized.
					result=((Map<?,?>)o).entrySet().stream().map(e -> e.getKey()+":"+summarize(e.getValue())).collect(Collectors.joining(", ","{","}"));
				}
				else if(clazz.isInterface())
				{
					try
					{
						result=Arrays.asList(Introspector.getBeanInfo(o.getClass()).getPropertyDescriptors()).stream().map(pd -> summarizePropertyDescriptor(pd, o)).collect(Collectors.joining(", ","{","}"));
					} catch (IntrospectionException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					// Lists only the fields declared on the runtime class itself, skipping static
					// and final ones, so inherited fields do not appear.
					result=Arrays.asList(clazz.getDeclaredFields()).stream().filter(f -> ReflectionUtils.isFieldModifiable(f)).map(f -> summarizeField(f, o)).collect(Collectors.joining(", ","{","}"));
				}
			}
			else if(isPrimitive(o.getClass()))
			{
				// Numbers go through DecimalUtils.format; enums, strings, booleans and characters
				// use toString.
				if(Number.class.isAssignableFrom(o.getClass()))
					result=DecimalUtils.format(o);
				else
					result=o.toString();
			}
			
			return result;
		}
		
		private String summarizePropertyDescriptor(PropertyDescriptor pd, Object o)
		{
			try
			{
				return pd.getName()+": "+summarize(pd.getReadMethod().invoke(o));
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
			{
				e.printStackTrace();
			}
			return "n/a";
		}
		
		private String summarizeField(Field f, Object o)
		{
			// Access is opened for the read and closed again in finally; a failed read prints the
			// stack trace and yields n/a.
			f.setAccessible(true);
			try
			{
				return f.getName()+": "+summarize(f.get(o));
			} catch (IllegalArgumentException | IllegalAccessException e)
			{
				e.printStackTrace();
			}finally
			{
				f.setAccessible(false);
			}
			return "n/a";			
		}
		

		/**
		 * Broader than ReflectionUtils.isPrimitive: it also treats Character and any Number
		 * subclass, such as BigDecimal, as a leaf value.
		 */
		private boolean isPrimitive(Class clazz) {
			if ((clazz.isEnum()) || (clazz.isPrimitive()) || (clazz.equals(String.class)) || (clazz.equals(Boolean.class)) || 
			      (clazz.equals(Short.class)) || (clazz.equals(Integer.class)) || (clazz.equals(Long.class)) || 
			      (clazz.equals(Float.class)) || (clazz.equals(Double.class)) || (clazz.equals(Byte.class)) ||
			      (clazz.equals(Character.class)) || (Number.class.isAssignableFrom(clazz))) {
				return true;
			  }
			return false;
		}
	}
	
	public static String insertPeriodically(String text, String insert, int period)
	{
	    // Appends insert after every complete run of period characters, counting newlines through
	    // DOTALL, and a shorter tail gets none. Example: abcdefg with - and 3 gives abc-def-g.
	    Pattern pattern = Pattern.compile("(.{" + period + "})", Pattern.DOTALL);
	    Matcher matcher = pattern.matcher(text);
	    return matcher.replaceAll("$1" + insert);
	}	
	
	public static String toHtml(String s)
	{
		return toHtml(s, 0);
	}
	
	/**
	 * Newlines and tabs become spaces first, so the only breaks are the <br> tags added every
	 * lineLengthLimit characters; a limit of zero or less adds none.
	 */
	public static String  toHtml(String s, int lineLengthLimit)
	{
		String result=s.replaceAll(Pattern.quote("\n")," ");
		result=result.replaceAll("\\t"," ");
		if(lineLengthLimit>0)
			result=insertPeriodically(result, "<br>", lineLengthLimit);
		return "<html>"+result+"</html>";
	}	
	
	
	public static int countMatches(String s, char c)
	{
		int count=0;
		char[] t=s.toCharArray();
		for(char ct:t)
			if(ct==c)
				count++;
		return count;
	}
	
	

		public static String indent(String text)
		{
			return indent(text, "{", "}", ",");
		}
	
	  public static String indent(String text, String blockStart, String blockEnd, String blockSeparator)
	  {
		  String result="";
		  String indent="";
		  
		  // Existing line breaks are removed first, so the only newlines in the output are those
		  // added after markers.
		  String sanText=text.replaceAll(Pattern.quote("\n"),"");
		  sanText=sanText.replaceAll(Pattern.quote("\r"),"");
		  sanText=sanText.trim();
		  
		  while(sanText.length()>0)
		  {
			  if(sanText.startsWith(blockStart))
			  {
				  indent=indent+"\t";
				  result=result+blockStart+"\n"+indent;
				  sanText=sanText.substring(blockStart.length()).trim();
			  }
			  else if(sanText.startsWith(blockEnd))
			  {
				  // Drops one tab; an end marker with no open block leaves indent empty, and
				  // substring then throws StringIndexOutOfBoundsException.
				  indent=indent.substring(0,indent.length()-1);
				  result=result+"\n"+indent+blockEnd;
				  sanText=sanText.substring(blockEnd.length()).trim();
			  }  
			  else if(sanText.startsWith(blockSeparator))
			  {
				  result=result+blockSeparator+"\n"+indent;
				  sanText=sanText.substring(blockSeparator.length()).trim();
			  }  
			  else
			  {
				  // Other text is copied one character at a time, which keeps its inner spaces,
				  // because whitespace is trimmed only right after a marker. Example: {a, b} gives
				  // {, then a, and b on lines indented by one tab, then } on its own line.
				  result=result+sanText.substring(0, 1);
				  sanText=sanText.substring(1);
			  }
			  
		  }
		  return result;  
	  }
	

}
