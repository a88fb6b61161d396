package com.lorsaren.tropic.zemin.util.decimal;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Utility methods for decimal numbers.
 * 
 *
 */
public class DecimalUtils {
    
    /**
     * All four instances take the JVM default locale when the class loads, so the decimal and
     * grouping separators depend on it.
     */
    private static final DecimalFormat DEFAULT_PARSER = (DecimalFormat) DecimalFormat.getInstance(Locale.getDefault());
    
    private static final DecimalFormat DEFAULT_FORMAT = (DecimalFormat) DecimalFormat
        .getInstance(Locale.getDefault());
    
    private static final DecimalFormat FLOAT_PARSER = (DecimalFormat) DecimalFormat.getInstance(Locale.getDefault());
    
    private static final DecimalFormat FLOAT_FORMAT = (DecimalFormat) DecimalFormat
        .getInstance(Locale.getDefault());
    
    /**
     * Maximum fraction digits in formatted output: 13 for double and the integer types, 4 for
     * float.
     */
    private static final int MAX_DOUBLE_FRACTION_DIGIT = 13;
    
    private static final int MAX_FLOAT_FRACTION_DIGIT = 4;
    
    static {
        // Formatting omits grouping separators, while both parsers accept them. For example, in an
        // English locale 1234.5 formats as "1234.5", and "1,234.5" parses to 1234.5.
        DEFAULT_FORMAT.setGroupingUsed(false);
        DEFAULT_FORMAT.setMaximumFractionDigits(MAX_DOUBLE_FRACTION_DIGIT);

        DEFAULT_PARSER.setGroupingUsed(true);
        DEFAULT_PARSER.setMaximumFractionDigits(MAX_DOUBLE_FRACTION_DIGIT);

        FLOAT_PARSER.setGroupingUsed(true);
        FLOAT_PARSER.setMaximumFractionDigits(MAX_FLOAT_FRACTION_DIGIT);

        FLOAT_FORMAT.setGroupingUsed(false);
        FLOAT_FORMAT.setMaximumFractionDigits(MAX_FLOAT_FRACTION_DIGIT);
    }
    
    /**
     * Format a number to the default decimal format
     *
     * @param number
     *            number to format
     * @return number as String
     */
    public static String format(final Object number) {
        if (number != null) {
            // Boxed values are matched by their exact class. Other Number types, such as
            // BigDecimal, fall through to toString().
            if (number.getClass() == short.class || number.getClass() == Short.class) {
                return DEFAULT_FORMAT.format(((Short) number).shortValue());
            } else if (number.getClass() == int.class || number.getClass() == Integer.class) {
                return DEFAULT_FORMAT.format(((Integer) number).intValue());
            } else if (number.getClass() == long.class || number.getClass() == Long.class) {
                return DEFAULT_FORMAT.format(((Long) number).longValue());
            } else if (number.getClass() == float.class || number.getClass() == Float.class) {
                // Floats go through FLOAT_FORMAT, so the output is rounded to at most 4 fraction
                // digits.
                return FLOAT_FORMAT.format(((Float) number).floatValue());
            } else if (number.getClass() == double.class || number.getClass() == Double.class) {
                return DEFAULT_FORMAT.format(((Double) number).doubleValue());
            } else {
                return number.toString();
            }
        } else {
            // Null input gives null, not an empty string.
            return null;
        }
    }
    
    /**
     * formats double values with given precision
     *
     * @param val
     *            double value
     * @param precision
     *            number of fraction digits
     * @return string value with the given number of fraction digits
     * 
     */
    public static String formatWithPrecision(final double val, final int precision) {
        // The output uses the default locale's decimal separator. For example, 3.14159 with
        // precision 2 gives "3.14". precision must be zero or more, or the format string is
        // invalid.
        return String.format("%." + precision + "f", val);
    }
    
    /**
     * Parse string to double value. For special parsing use {@link DecimalUtils#DEFAULT_PARSER}
     *
     * @param str
     *            string to parse
     * @return double
     * @throws ParseException
     *             parse exception
     */
    public static double parseDouble(final String str) throws ParseException {
        return parse(double.class, str).doubleValue();
    }
    
    /**
     * Parse string to float value. For special parsing use {@link DecimalUtils#FLOAT_PARSER}
     *
     * @param str
     *            string to parse
     * @return float
     * @throws ParseException
     *             parse exception
     */
    public static float parseFloat(final String str) throws ParseException {
        return parse(float.class, str).floatValue();
    }
    
    /**
     * Parse given string to number with default locale
     *
     * @param valueType
     *            examples; short.class for short, long.class or Long.class double.class or Double.class
     * @param str
     *            string to parse
     * @return number
     * @throws ParseException
     *             parse exception
     */
    public static <T> T parse(Class<T> valueType, final String str) throws ParseException {
        // The result is null for any valueType other than short, int, long, float, double or their
        // wrappers.
        T number = null;
        if (valueType == short.class || valueType == Short.class) {
            // Parsing reads from the start of str and ignores trailing text. ParseException is
            // thrown only when no number can be read there. Narrowing truncates, and out-of-range
            // values wrap; for example, "3.7" as int gives 3.
            number = (T) (Short) DEFAULT_PARSER.parse(str).shortValue();
        } else if (valueType == int.class || valueType == Integer.class) {
            number = (T) (Integer) DEFAULT_PARSER.parse(str).intValue();
        } else if (valueType == long.class || valueType == Long.class) {
            number = (T) (Long) DEFAULT_PARSER.parse(str).longValue();
        } else if (valueType == float.class || valueType == Float.class) {
            number = (T) (Float) FLOAT_PARSER.parse(str).floatValue();
        } else if (valueType == double.class || valueType == Double.class) {
            number = (T) (Double) DEFAULT_PARSER.parse(str).doubleValue();
        }
        return number;
    }
    
}
