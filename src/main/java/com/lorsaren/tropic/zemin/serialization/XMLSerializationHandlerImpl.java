package com.lorsaren.tropic.zemin.serialization;

import com.lorsaren.tropic.zemin.configuration.Config;
import com.lorsaren.tropic.zemin.configuration.ConfigurationIgnore;
import com.lorsaren.tropic.zemin.configuration.ConfigurationList;
import com.lorsaren.tropic.zemin.configuration.ConfigurationMap;
import com.lorsaren.tropic.zemin.util.reflection.ReflectionUtils;

import java.io.FileWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Writes an object graph as indented XML by reflection over declared fields. Each field is routed
 * to a handler by its declared type.
 */
class XMLSerializationHandlerImpl implements ISerializationHandler {

    @Override
    public void serialize(Object obj, String filePath) {
        try (FileWriter fw = new FileWriter(filePath)) {
            fw.write(serialize(obj));
            fw.flush();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null for a null object or when any step throws. Otherwise the whole document is
     * wrapped in one outer item element.
     */
    public String serialize(Object obj) {
        if (obj != null) {
            StringBuffer sb = new StringBuffer();
            try {
                sb.append("<?xml version=\"1.0\"?>\n");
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
     * Dispatches on the runtime type. Arrays become an array element, non-leaf objects recurse per
     * declared field one tab deeper, and leaf values become item elements. A null sb or reference
     * writes nothing.
     */
    public void serialize(StringBuffer sb, Object reference, String indent)
	    throws Exception {
	if (sb != null && reference != null) {
	    if (reference.getClass().isArray()) {
		int tupleSize = Array.getLength(reference);
		sb.append(new StringBuilder(String.valueOf(indent))
			.append("<array>").toString());
		for (int i = 0; i < tupleSize; i++) {
		    serialize(sb, Array.get(reference, i),
			    new StringBuilder(String.valueOf(indent)).append(
				    "\t").toString());
		}
		sb.append(new StringBuilder(String.valueOf(indent)).append(
			"</array>\n").toString());
	    } else if (!isPrimitive(reference.getClass()))
		for (Field local_Field : reference.getClass()
			.getDeclaredFields()) {
		    // Only fields declared on the runtime class itself are visited, not inherited ones.
		    serialize(sb, local_Field, reference,
			    new StringBuilder(String.valueOf(indent)).append(
				    "\t").toString());
		}
	    else {
		sb.append(new StringBuilder(String.valueOf(indent)).append(
			"<item>").append(escape(reference.toString())).append("</item>\n")
			.toString());
	    }
	}
    }

    @SuppressWarnings("rawtypes")
    private void serialize(StringBuffer sb, Field field, Object context,
	    String indent) throws Exception {
	// Skips fields that ReflectionUtils reports as not modifiable, and any field marked
	// ConfigurationIgnore.
	if (ReflectionUtils.isFieldModifiable(field)
		&& !field.isAnnotationPresent(ConfigurationIgnore.class)) {
	    field.setAccessible(true);
	    // Order matters: ControllerBooleanMap is tested before Map, which matches any declared map
	    // type.
	    if (List.class.isAssignableFrom(field.getType()))
		handleList(sb, field, context, indent);
	    else if (field.getType().isArray())
		handleArray(sb, field, context, indent);
	    else if ((field.getType().equals(ControllerBooleanMap.class)))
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
	@SuppressWarnings("unchecked")
	ControllerBooleanMap map = (ControllerBooleanMap) field.get(context);
	if (map != null) {
	    // Keys are sorted so the output order is stable between runs.
	    SortedSet<String> keys = new TreeSet<String>(map.keySet());
	    sb.append(new StringBuilder(String.valueOf(indent)).append(
		    "<map name=\"").append(getFieldName(field))
		    .append("\" key=\"String\" value=\"Boolean\">\n")
		    .toString());
	    for (String key : keys) {
		// Entry lines use a fixed two- and three-tab indent, not the indent passed in.
		sb.append(new StringBuilder("\t\t<item>\n\t\t\t<key>").append(
			escape(key)).append("</key>\n").append("\t\t\t<value>").append(
			map.get(key)).append("</value>\n").append("\t\t</item>\n")
			.toString());
	    }
	    sb.append(new StringBuilder(String.valueOf(indent)).append("</map>\n")
		    .toString());
	}
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void handleList(StringBuffer sb, Field field, Object context,
	    String indent) throws Exception {
	List list = (List) field.get(context);
	// A list is written only when it is non-null and annotated ConfigurationList. Otherwise
	// nothing at all is emitted for it.
	if (list != null && field.isAnnotationPresent(ConfigurationList.class)) {
	    sb.append(String.format("%s<list name=\"%s\">\n", indent,
		    getFieldName(field)));
	    String innerIndent = new StringBuilder(String.valueOf(indent))
		    .append("\t").toString();
	    for (Object local_Object : list) {
		sb.append(String.format("%s<item>\n", innerIndent));
		serialize(sb, local_Object, innerIndent);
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
	    // Sorting requires mutually comparable keys. Otherwise TreeSet throws ClassCastException,
	    // which propagates to serialize(Object).
	    SortedSet<?> keys = new TreeSet<Object>(map.keySet());
	    sb.append(String.format("%s<map name=\"%s\">\n", indent,
		    getFieldName(field)));
	    String innerIndent = new StringBuilder(String.valueOf(indent))
		    .append("\t").toString();
	    for (Object key : keys) {
		sb.append(String.format("%s<key>\n", innerIndent));
		serialize(sb, key, new StringBuilder(String.valueOf(innerIndent))
			.append("\t").toString());
		sb.append(String.format("%s</key>\n", innerIndent));
		sb.append(String.format("%s<value>\n", innerIndent));
		serialize(sb, map.get(key),
			new StringBuilder(String.valueOf(innerIndent)).append(
				"\t").toString());
		sb.append(String.format("%s</value>\n", innerIndent));
	    }
	    sb.append(String.format("%s</map>\n", indent));
	}
    }

    private void handlePrimitive(StringBuffer sb, Field field, Object context,
	    String indent) throws Exception {
	Object fieldValue = field.get(context);
	// A null value still yields an element with empty text, whereas a null complex field is
	// omitted entirely.
	sb.append(new StringBuilder(String.valueOf(indent)).append("<item name=\"")
		.append(getFieldName(field)).append("\">")
		.append((fieldValue != null) ? escape(fieldValue.toString()) : "").append("</item>\n")
		.toString());
    }

    private void handleComplex(StringBuffer sb, Field field, Object context,
	    String indent) throws Exception {
	Object fieldValue = field.get(context);
	if (fieldValue != null) {
	    sb.append(new StringBuilder(String.valueOf(indent)).append(
		    "<item name=\"").append(getFieldName(field))
		    .append("\">\n").toString());

	    // Iterates the fields of the declared type, not of the runtime value's class.
	    for (Field cf : field.getType().getDeclaredFields()) {
		fieldValue = field.get(context);
		// Stops a field that equals its owning object from recursing into itself.
		if (fieldValue != null && !context.equals(fieldValue)) {
		    serialize(sb, cf, field.get(context),
			    new StringBuilder(String.valueOf(indent))
				    .append("\t").toString());
		}
	    }
	    sb.append(new StringBuilder(String.valueOf(indent)).append("</item>\n")
		    .toString());
	}
    }

    private void handleArray(StringBuffer sb, Field field, Object context,
	    String indent) throws Exception {
	if (field != null && context != null) {
	    Object arrayContext = field.get(context);
	    if (arrayContext != null) {
		sb.append(new StringBuilder(String.valueOf(indent))
			.append("<array name=\"").append(getFieldName(field))
			.append("\">\n").toString());
		int arraySize = Array.getLength(arrayContext);
		for (int i = 0; i < arraySize; i++) {
		    Object tuple = Array.get(arrayContext, i);
		    // A null element is an empty item, so the elements after it keep their places.
		    if (tuple == null)
			sb.append(new StringBuilder(String.valueOf(indent)).append("\t<item></item>\n").toString());
		    else if (isPrimitive(tuple.getClass()))
			serialize(sb, tuple,
				new StringBuilder(String.valueOf(indent)).append(
					"\t").toString());
		    else {
			sb.append(new StringBuilder(String.valueOf(indent))
				.append("\t").append("<item>\n").toString());
			serialize(sb, tuple, indent);
			sb.append(new StringBuilder(String.valueOf(indent))
				.append("\t").append("</item>\n").toString());
		    }
		}
		sb.append(new StringBuilder(String.valueOf(indent)).append(
			"</array>\n").toString());
	    }
	}
    }

    static String getFieldName(Field field) {
	if (field != null) {
	    // A Config annotation value replaces the Java field name in the name attribute.
	    return field.isAnnotationPresent(Config.class) ? field
		    .getAnnotation(Config.class).value() : field.getName();
	}
	return "";
    }

    /**
     * Text goes into an element with its markup characters as entities, so the reader gets it back.
     */
    private static String escape(String text) {
	return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Leaf values are written via toString. They are enums, primitive classes, String, and the
     * wrapper types listed here.
     */
    private boolean isPrimitive(Class<?> clazz) {
	return clazz.isEnum() || clazz.isPrimitive()
		|| clazz.equals(String.class) || clazz.equals(Boolean.class)
		|| clazz.equals(Short.class) || clazz.equals(Integer.class)
		|| clazz.equals(Long.class) || clazz.equals(Float.class)
		|| clazz.equals(Double.class) || clazz.equals(Byte.class);
    }
}
