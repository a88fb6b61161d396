/*
 * Turns epoch counts in seconds or milliseconds into LocalDateTime values in the JVM default time
 * zone, reading null as zero. It also builds DateTimeFormatter or SimpleDateFormat objects from a
 * pattern, falling back to a default pattern and then to dd.MM.yyyy HH:mm:ss.
 */
package com.lorsaren.tropic.zemin.util.datetime;

import com.lorsaren.tropic.zemin.util.string.StringUtils;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Util methods for date and time
 * 
 *
 */
public class DateUtils {
    
    /**
     * Converts seconds to LocalDateTime
     * 
     * @param second
     * @return LocalDateTime
     */
    public static LocalDateTime secondToLocalDate(Double second) {
        // Null becomes zero, so the result is the epoch instant shown in the default zone.
        second = second != null ? second : 0.0;
        long doubleToLong = second.longValue();
        doubleToLong *= 1000;
        // The compound assignment casts back to long and drops sub-millisecond parts: 1.2345 gives
        // 1000 plus 234.5, which is stored as 1234.
        doubleToLong += (second - second.longValue()) * 1000;
        return Instant.ofEpochMilli(doubleToLong).atZone(ZoneId.systemDefault()).toLocalDateTime();
    }
    
    /**
     * Converts millisecond to LocalDateTime
     *
     * @param millisecond
     * @return LocalDateTime
     */
    public static LocalDateTime millisecondToLocalDate(Double millisecond) {
        millisecond = millisecond != null ? millisecond : 0.0;
        // longValue truncates any fractional millisecond toward zero.
        return Instant.ofEpochMilli(millisecond.longValue()).atZone(ZoneId.systemDefault()).toLocalDateTime();
    }
    
    /**
     * Converts millisecond to LocalDateTime
     * 
     * @param millisecond
     * @return LocalDateTime
     */
    public static LocalDateTime millisecondToLocalDate(Long millisecond) {
        millisecond = millisecond != null ? millisecond : 0L;
        return Instant.ofEpochMilli(millisecond).atZone(ZoneId.systemDefault()).toLocalDateTime();
    }
    
    public static DateTimeFormatter createDateTimeFormatter(String pattern, String defaultPattern) {
        if (StringUtils.isNotNullAndNotEmpty(pattern)) {
            try {
                // An invalid pattern throws IllegalArgumentException, which is caught so that the
                // fallback below is used instead.
                return DateTimeFormatter.ofPattern(pattern);
            } catch (Exception e) {
                // pass
            }
        }
        // The default pattern has no try block, so an invalid one throws to the caller.
        return StringUtils.isNotNullAndNotEmpty(defaultPattern) ?   DateTimeFormatter.ofPattern(defaultPattern) : DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");
        
    }
    
    public static SimpleDateFormat createSimpleDateFormat(String pattern, String defaultPattern) {
        if (StringUtils.isNotNullAndNotEmpty(pattern)) {
            try {
                return new SimpleDateFormat(pattern);
            } catch (Exception e) {
                // pass
            }
        }
        return StringUtils.isNotNullAndNotEmpty(defaultPattern) ? new SimpleDateFormat(defaultPattern) : new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    }
}
