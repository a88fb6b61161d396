package com.lorsaren.tropic.zemin.date;

import com.lorsaren.tropic.zemin.util.datetime.DateUtils;

import java.text.SimpleDateFormat;

/**
 * Holds a pattern and creates SimpleDateFormat instances from it through DateUtils.
 */
public class EkinoksSimpleDateFormat
{
	/** The SimpleDateFormat pattern to use when creating the SimpleDateFormat object */
	private String pattern;
	
	/** The default SimpleDateFormat pattern, also passed to DateUtils as the fallback pattern */
	private static final String DEFAULT_PATTERN = "dd.MM.yyyy HH:mm:ss";
	
	/**
	 * Creates a new EkinoksSimpleDateFormat with the default DEFAULT_PATTERN
	 */
	public EkinoksSimpleDateFormat()
	{
		// Unlike EkinoksDateTimeFormatter, this stores DEFAULT_PATTERN itself, so getPattern
		// reports it.
		this(DEFAULT_PATTERN);
	}
	
	/**
	 * Creates a new EkinoksSimpleDateFormat with the given pattern
	 * @param dateFormat SimpleDateFormat pattern
	 */
	public EkinoksSimpleDateFormat(String dateFormat)
	{
		this.pattern = dateFormat;
	}
	
	/**
	 * Sets the format pattern for the SimpleDateFormat instances created by this object.
	 * @param pattern SimpleDateFormat pattern
	 */
	public void setFormat(String pattern)
	{
		this.pattern = pattern;
	}
	
	public String getPattern()
	{
		// Returns the stored pattern as set, possibly null, with no fallback applied.
		return pattern;
	}
	
	/**
	 * Creates a SimpleDateFormat from the pattern, falling back to DEFAULT_PATTERN
	 */
	public SimpleDateFormat getFormat()
	{
		// The pattern is read on each call, so setFormat affects only formats created afterwards.
		return DateUtils.createSimpleDateFormat(this.pattern,DEFAULT_PATTERN);
	}
}
