package com.lorsaren.tropic.zemin.util.geo;

import com.lorsaren.tropic.zemin.Messages;

import java.util.function.Function;

/**
 * Util class for latitude and longitude location
 * 
 *
 */
public class LocationUtils {
    
    /**
     * Message keys are qualified with this class's name, for example "<class name>.north".
     */
    private static final String KEY_NORTH = LocationUtils.class.getName() + ".north";
    private static final String KEY_SOUTH = LocationUtils.class.getName() + ".south";
    private static final String KEY_EAST = LocationUtils.class.getName() + ".east";
    private static final String KEY_WEST = LocationUtils.class.getName() + ".west";
    
    /**
     * format latitude and longitude locations
     * 
     * @param lat
     *            latitude
     * @param lon
     *            longitude
     * @param getString
     *            message lookup for the direction symbols, {@link Messages#getString} if null
     * @return String
     */
    public static String formatLocation(final double lat, final double lon, Function<String, String> getString) {
        if (getString == null) {
            // A null lookup falls back to Messages.getString.
            getString = Messages::getString;
        }
        return formatLocation(lat, lon, getString.apply(KEY_NORTH), getString.apply(KEY_SOUTH),
            getString.apply(KEY_EAST), getString.apply(KEY_WEST));
    }
    
    /**
     * format latitude and longitude locations for given latitude and longitude with given symbols
     * 
     * @param lat
     *            latitude
     * @param lon
     *            longitude
     * @param north
     *            {@link String}
     * @param south
     *            {@link String}
     * @param east
     *            {@link String}
     * @param west
     *            {@link String}
     * @return String formatted location
     */
    public static String formatLocation(final double lat, final double lon, final String north, final String south,
        final String east, final String west) {
        Double latDblDegrees;
        int latIntDegrees;
        double latDblMinutes;
        int latIntMinutes;
        double latDblSeconds;
        int latIntSeconds;
        Double lonDblDegrees;
        int lonIntDegrees;
        double lonDblMinutes;
        int lonIntMinutes;
        double lonDblSeconds;
        int lonIntSeconds;
        // Zero counts as north or east. The sign goes only into the symbol, and all numeric parts
        // below use absolute values.
        final String latSign = lat >= 0 ? north : south;
        final String longSign = lon >= 0 ? east : west;
        latDblDegrees = Math.abs(lat);
        latIntDegrees = latDblDegrees.intValue();
        // Degrees and minutes are truncated. For example, 41.0125 gives 41 degrees; 0.0125 × 60 =
        // 0.75 gives 0 minutes; 0.75 × 60 = 45 seconds.
        latDblMinutes = (latDblDegrees - latIntDegrees) * 60.0;
        latIntMinutes = (int) latDblMinutes;
        latDblSeconds = (latDblMinutes - latIntMinutes) * 60.0;
        // Adding 0.5 before the cast rounds seconds to the nearest whole second.
        latIntSeconds = (int) (latDblSeconds + 0.5);
        // A second that rounds up to 60 carries into the minutes, and 60 minutes into the degrees.
        if (latIntSeconds == 60) { latIntSeconds = 0; latIntMinutes++; }
        if (latIntMinutes == 60) { latIntMinutes = 0; latIntDegrees++; }
        lonDblDegrees = Math.abs(lon);
        lonIntDegrees = lonDblDegrees.intValue();
        lonDblMinutes = (lonDblDegrees - lonIntDegrees) * 60.0;
        lonIntMinutes = (int) lonDblMinutes;
        lonDblSeconds = (lonDblMinutes - lonIntMinutes) * 60.0;
        lonIntSeconds = (int) (lonDblSeconds + 0.5);
        if (lonIntSeconds == 60) { lonIntSeconds = 0; lonIntMinutes++; }
        if (lonIntMinutes == 60) { lonIntMinutes = 0; lonIntDegrees++; }
        
        // Latitude degrees are padded to two digits and longitude degrees to three. For example,
        // 41.0125, 29.0 with symbols N and E gives 41°00'45"N 029°00'00"E.
        return String.format("%02d°%02d'%02d\"%s %03d°%02d'%02d\"%s", latIntDegrees, latIntMinutes, latIntSeconds,
            latSign, lonIntDegrees, lonIntMinutes, lonIntSeconds, longSign);
    }
    
    /**
     * Parses latitude longitude location to {@link Double} array
     *
     * @param str
     *            location as String
     * @return array [latitude,longitude]
     */
    public static double[] parseLocation(final String str, Function<String, String> messages) {
        if (messages == null) {
            messages = Messages::getString;
        }
        return parseLocation(str, messages.apply(KEY_NORTH), messages.apply(KEY_SOUTH), messages.apply(KEY_EAST),
            messages.apply(KEY_WEST));
    }
    
    /**
     * Parses latitude longitude location to {@link Double} double array
     *
     * @param str
     *            location as String
     * @param north
     *            lat (+) symbol
     * @param south
     *            lat (-) symbol
     * @param east
     *            lon (+) symbol
     * @param west
     *            lon (-) symbol
     * @return array[lat,long]
     */
    public static double[] parseLocation(final String str, final String north, final String south, final String east,
        final String west) {
        try {
            // Expects the layout written by formatLocation: latitude, then a single space, then
            // longitude, each with °, ' and " delimiters.
            final String[] tokens = str.split(" ");
            final String latStr = tokens[0];
            final String lonStr = tokens[1];
            final double latDegrees = Double.parseDouble(latStr.substring(0, latStr.indexOf("°")));
            final double latMinutes = Double
                .parseDouble(latStr.substring(latStr.indexOf("°") + 1, latStr.indexOf("'")));
            final double latSeconds = Double
                .parseDouble(latStr.substring(latStr.indexOf("'") + 1, latStr.indexOf("\"")));
            // This is the inverse of formatLocation. For example, 41°00'45" gives 41 + 0/60 +
            // 45/3600 = 41.0125.
            double lat = latDegrees + latMinutes / 60.0 + latSeconds / 3600.0;
            // Negative parts give null, because the hemisphere must come from the symbol alone.
            if (latDegrees < 0.0 || latMinutes < 0.0 || latSeconds < 0.0) {
                return null;
            }
            // Only the last character is compared with south, so the sign flips only when the
            // symbol is one character. Any other ending keeps the value positive.
            if (latStr.substring(latStr.length() - 1).equals(south)) {
                lat *= -1.0;
            }
            final double lonDegrees = Double.parseDouble(lonStr.substring(0, lonStr.indexOf("°")));
            final double lonMinutes = Double
                .parseDouble(lonStr.substring(lonStr.indexOf("°") + 1, lonStr.indexOf("'")));
            final double lonSeconds = Double
                .parseDouble(lonStr.substring(lonStr.indexOf("'") + 1, lonStr.indexOf("\"")));
            double lon = lonDegrees + lonMinutes / 60.0 + lonSeconds / 3600.0;
            if (lonDegrees < 0.0 || lonMinutes < 0.0 || lonSeconds < 0.0) {
                return null;
            }
            // Same rule as for latitude, applied with west.
            if (lonStr.substring(lonStr.length() - 1).equals(west)) {
                lon *= -1.0;
            }
            return new double[] { lat, lon };
        } catch (final Exception e) {
            // Any malformed input, including a null str, a missing token or a missing delimiter,
            // gives null instead of an exception.
            return null;
        }
    }
    
}
