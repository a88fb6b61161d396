/*
 * Turns an object graph into XML text by reflection and can write that text to a file. The public
 * entry adds an XML declaration and a root item element. The three-argument serialize then sorts
 * each value: arrays become array elements, values that isPrimitive accepts become item text, and
 * other objects pass each declared field to the field-level serialize. That method picks a handler
 * by the field's declared type. The list, map, array and complex handlers call back into the
 * value-level serialize, so nesting recurses, and field names come from the Config annotation when
 * it is present.
 */
package com.lorsaren.tropic.zemin.serialization;

import com.lorsaren.tropic.zemin.configuration.Config;
import com.lorsaren.tropic.zemin.configuration.ConfigurationList;
import com.lorsaren.tropic.zemin.configuration.ConfigurationMap;

import java.io.FileWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

class XMLSerializationHandlerImpl implements ISerializationHandler {

    @Override
    public void serialize(Object obj, String filePath) {
        // Try-with-resources closes the writer even when the write fails, and any failure is
        // rethrown unchecked.
        try (FileWriter fw = new FileWriter(filePath)) {
            fw.write(serialize(obj));
            fw.flush();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null for a null object and also when the walk throws; the exception is only printed,
     * so the caller gets null rather than an error.
     */
    public String serialize(Object obj) {
        if (obj != null) {
            StringBuffer sb = new StringBuffer();
            try {
                sb.append("<?xml version=\"1.0\"?>\n");
                // The root element holds the top-level value, and its fields are written one tab
                // in, because the walk starts from an empty indent.
                sb.append("<item>\n");
                serialize(sb, obj, ""); // Here the real serialize starts
                sb.append("</item>\n");
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Value-level step: Array.getLength and Array.get read arrays of primitive and reference
     * elements alike, and a null buffer or value writes nothing.
     */
    public void serialize(StringBuffer sb, Object reference, String indent)
	    throws Exception {
	if (sb != null && reference != null) {
	    if (reference.getClass().isArray()) {
		int arraySize = Array.getLength(reference);
		sb.append(indent + "<array>");
		for (int i = 0; i < arraySize; i++) {
		    serialize(sb, Array.get(reference, i), indent + "\t");
		}
		sb.append(indent + "</array>\n");
	    } else if (!isPrimitive(reference.getClass()))
		for (Field field : reference.getClass().getDeclaredFields()) {
		    serialize(sb, field, reference, indent + "\t");
		}
	    else {
		sb.append(indent + "<item>" + escape(reference.toString()) + "</item>\n");
	    }
	}
    }

    @SuppressWarnings("rawtypes")
    private void serialize(StringBuffer sb, Field field, Object context,
	    String indent) throws Exception {
	// Skips fields that ReflectionUtils reports as not modifiable, and any field marked
	// ConfigurationIgnore; the readers skip the same fields.
	if (!EkinoksConvert.isSkipped(field)) {
	    // Needed so that field.get in the handlers can read private fields.
	    field.setAccessible(true);
	    // Order matters: ControllerBooleanMap is tested before Map, which matches any declared map
	    // type.
	    if (List.class.isAssignableFrom(field.getType()))
		handleList(sb, field, context, indent);
	    else if (field.getType().isArray())
		handleArray(sb, field, context, indent);
	    else if (field.getType().equals(ControllerBooleanMap.class))
		handleControllerBooleanMap(sb, field, context, indent);
	    else if (Map.class.isAssignableFrom(field.getType()))
		handleMap(sb, field, context, indent);
	    else if (!isPrimitive(field.getType()))
		handleComplex(sb, field, context, indent);
	    else
		handlePrimitive(sb, field, context, indent);
	}
    }

    private void handleControllerBooleanMap(StringBuffer sb, Field field,
	    Object context, String indent) throws Exception {
	// A null map writes nothing; the keys pass through a TreeSet so entries come out in sorted
	// order, e.g. keys "b","a" are written as a then b.
	ControllerBooleanMap map = (ControllerBooleanMap) field.get(context);
	if (map != null) {
	    SortedSet<String> keys = new TreeSet<String>(map.keySet());
	    sb.append(indent + "<map name=\"" + getFieldName(field) + "\" key=\"String\" value=\"Boolean\">\n");
	    for (String key : keys) {
		sb.append("\t\t<item>\n\t\t\t<key>" + escape(key) + "</key>\n\t\t\t<value>" + map.get(key)
			+ "</value>\n\t\t</item>\n");
	    }
	    sb.append(indent + "</map>\n");
	}
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void handleList(StringBuffer sb, Field field, Object context,
	    String indent) throws Exception {
	List list = (List) field.get(context);
	// A null list, or one without the ConfigurationList annotation, writes nothing. Each element
	// is wrapped in an item one tab in, and its content is serialized at that same indent.
	if (list != null && field.isAnnotationPresent(ConfigurationList.class)) {
	    sb.append(String.format("%s<list name=\"%s\">\n", indent, getFieldName(field)));
	    String innerIndent = indent + "\t";
	    for (Object item : list) {
		sb.append(String.format("%s<item>\n", innerIndent));
		serialize(sb, item, innerIndent);
		sb.append(String.format("%s</item>\n", innerIndent));
	    }
	    sb.append(String.format("%s</list>\n", indent));
	}
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void handleMap(StringBuffer sb, Field field, Object context,
	    String indent) throws Exception {
	Map map = (Map) field.get(context);
	if (map != null && field.isAnnotationPresent(ConfigurationMap.class)) {
	    // TreeSet sorts keys by natural ordering, so keys must be mutually Comparable and
	    // non-null; otherwise an exception ends the walk, and the public serialize returns null.
	    SortedSet<?> keys = new TreeSet<Object>(map.keySet());
	    sb.append(String.format("%s<map name=\"%s\">\n", indent, getFieldName(field)));
	    String innerIndent = indent + "\t";
	    for (Object key : keys) {
		sb.append(String.format("%s<key>\n", innerIndent));
		// Keys and values are written two tabs deeper than the map element, inside their key and
		// value wrappers.
		serialize(sb, key, innerIndent + "\t");
		sb.append(String.format("%s</key>\n", innerIndent));
		sb.append(String.format("%s<value>\n", innerIndent));
		serialize(sb, map.get(key), innerIndent + "\t");
		sb.append(String.format("%s</value>\n", innerIndent));
	    }
	    sb.append(String.format("%s</map>\n", indent));
	}
    }

    private void handlePrimitive(StringBuffer sb, Field field, Object context,
	    String indent) throws Exception {
	Object fieldValue = field.get(context);
	// A null value becomes an empty item element, so the field still appears in the output.
	sb.append(indent + "<item name=\"" + getFieldName(field) + "\">"
		+ ((fieldValue != null) ? escape(fieldValue.toString()) : "") + "</item>\n");
    }

    private void handleComplex(StringBuffer sb, Field field, Object context,
	    String indent) throws Exception {
	// A null field value writes nothing. Otherwise the fields of the declared type, not the
	// runtime class, are walked, and a value equal to the object holding it is not walked again,
	// which stops a field that refers back to its owner from recursing.
	Object fieldValue = field.get(context);
	if (fieldValue != null) {
	    sb.append(indent + "<item name=\"" + getFieldName(field) + "\">\n");

	    for (Field cf : field.getType().getDeclaredFields()) {
		fieldValue = field.get(context);
		if (fieldValue != null && !context.equals(fieldValue)) {
		    serialize(sb, cf, field.get(context), indent + "\t");
		}
	    }
	    sb.append(indent + "</item>\n");
	}
    }

    private void handleArray(StringBuffer sb, Field field, Object context,
	    String indent) throws Exception {
	// Elements that isPrimitive accepts are written directly as item elements, while other
	// elements get an item wrapper around their fields.
	if (field != null && context != null) {
	    Object arrayContext = field.get(context);
	    if (arrayContext != null) {
		sb.append(indent + "<array name=\"" + getFieldName(field) + "\">\n");
		int arraySize = Array.getLength(arrayContext);
		for (int i = 0; i < arraySize; i++) {
		    Object element = Array.get(arrayContext, i);
		    // A null element is an empty item, so the elements after it keep their places.
		    if (element == null)
			sb.append(indent + "\t<item></item>\n");
		    else if (isPrimitive(element.getClass()))
			serialize(sb, element, indent + "\t");
		    else {
			sb.append(indent + "\t<item>\n");
			serialize(sb, element, indent);
			sb.append(indent + "\t</item>\n");
		    }
		}
		sb.append(indent + "</array>\n");
	    }
	}
    }

    /**
     * The Config annotation's value replaces the Java field name in the name attribute; a null
     * field yields an empty name.
     */
    static String getFieldName(Field field) {
	if (field != null) {
	    return field.isAnnotationPresent(Config.class) ? field
		    .getAnnotation(Config.class).value() : field.getName();
	}
	return "";
    }

    /**
     * Text goes into an element with its markup characters as entities, so the reader gets it back.
     */
    private static String escape(String text) {
	// The ampersand is replaced first so that the ampersands of the entities added afterwards are
	// not escaped again: "a<b&c" becomes "a&lt;b&amp;c".
	return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Enums, Java primitive types, String and the listed boxed types are leaf values written
     * through toString; anything else is walked field by field.
     */
    private boolean isPrimitive(Class<?> clazz) {
	return clazz.isEnum() || clazz.isPrimitive()
		|| clazz.equals(String.class) || clazz.equals(Boolean.class)
		|| clazz.equals(Short.class) || clazz.equals(Integer.class)
		|| clazz.equals(Long.class) || clazz.equals(Float.class)
		|| clazz.equals(Double.class) || clazz.equals(Byte.class);
    }
}
