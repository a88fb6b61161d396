package com.lorsaren.tropic.zemin.date;

import com.lorsaren.tropic.zemin.util.datetime.DateUtils;

import java.time.format.DateTimeFormatter;

/**
 * Holds a pattern and creates DateTimeFormatter instances from it through DateUtils.
 */
public class EkinoksDateTimeFormatter
{
	/** The DateTimeFormatter pattern to use when creating the DateTimeFormatter object */
	private String pattern;
	
	/** The fallback DateTimeFormatter pattern passed to DateUtils along with the pattern property */
	private static final String DEFAULT_PATTERN = "dd.MM.yyyy HH:mm:ss";
	
	/**
	 * Leaves pattern null, so getFormat passes null to DateUtils along with DEFAULT_PATTERN.
	 */
	public EkinoksDateTimeFormatter()
	{
	}
	
	/**
	 * Creates a new EkinoksDateTimeFormatter with the given pattern
	 * @param pattern DateTimeFormatter pattern
	 */
	public EkinoksDateTimeFormatter(String pattern)
	{
		this.pattern = pattern;
	}
	
	/**
	 * Sets the format pattern for the DateTimeFormatter instances created by this object.
	 * @param pattern DateTimeFormatter pattern
	 */
	public void setFormat(String pattern)
	{
		this.pattern = pattern;
	}
	
	/**
	 * Creates a DateTimeFormatter from the pattern, falling back to DEFAULT_PATTERN
	 */
	public DateTimeFormatter getFormat()
	{
		// The pattern is read on each call, so setFormat affects only formatters created
		// afterwards.
		return DateUtils.createDateTimeFormatter(pattern,DEFAULT_PATTERN);
	}
}
