/*
 * Parses the XML file and walks its root element. For each child element it takes the name
 * attribute, finds the matching declared field, and decides from the tag and field type how to
 * read the value. List, array and map items that are objects, and nested fields, go back through
 * fill, so the reading recurses as deep as the data.
 */
package com.lorsaren.tropic.zemin.serialization;

import com.lorsaren.tropic.zemin.configuration.ConfigurationList;
import com.lorsaren.tropic.zemin.configuration.ConfigurationMap;
import com.lorsaren.tropic.zemin.util.reflection.ReflectionUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads what XMLSerializationHandlerImpl writes back into the fields of an object. Names that the
 * class lacks are ignored, and fields that the file lacks keep their values.
 */
class XMLDeserializationHandlerImpl<T> implements IDeserializationHandler<T> {

	@Override
	public void deserialize(T obj, String filePath) throws FileNotFoundException {
		// A missing file reaches the caller as the checked FileNotFoundException; parse and
		// reflection failures are wrapped in a RuntimeException.
		try (InputStream in = new FileInputStream(filePath)) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			fill(obj, obj.getClass(), root);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fills the declared fields of type, as the writer visits them, from the named child elements.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void fill(Object target, Class<?> type, Element element) throws Exception {
		// Fields are keyed by the name the writer gives them, so a field written as "title" is
		// found under that name. Skipped fields are left out of the map, so their elements are
		// passed over.
		Map<String, Field> fields = new HashMap<>();
		for (Field field : type.getDeclaredFields()) {
			if (!EkinoksConvert.isSkipped(field))
				fields.put(XMLSerializationHandlerImpl.getFieldName(field), field);
		}
		for (Element child : children(element)) {
			Field field = fields.get(child.getAttribute("name"));
			if (field == null)
				continue;
			field.setAccessible(true);
			Class<?> fieldType = field.getType();
			// The ConfigurationList annotation supplies both the list class to create and the item
			// type. The list is rebuilt from the file, never merged with the old one.
			if (child.getTagName().equals("list")) {
				ConfigurationList listType = field.getAnnotation(ConfigurationList.class);
				List list = listType.type().getDeclaredConstructor().newInstance();
				for (Element item : children(child))
					list.add(readEntry(item, listType.valueType()));
				field.set(target, list);
			} else if (child.getTagName().equals("array")) {
				// The array takes its length from the item count. Leaf items are parsed from their
				// text, and any other item is read as an object of the component type.
				Class<?> componentType = fieldType.getComponentType();
				List<Element> items = children(child);
				Object array = Array.newInstance(componentType, items.size());
				for (int i = 0; i < items.size(); i++) {
					Array.set(array, i, ReflectionUtils.isPrimitive(componentType)
							? EkinoksConvert.parse(items.get(i).getTextContent(), componentType)
							: readObject(items.get(i), componentType));
				}
				field.set(target, array);
			} else if (child.getTagName().equals("map") && fieldType.equals(ControllerBooleanMap.class)) {
				ControllerBooleanMap map = new ControllerBooleanMap();
				for (Element item : children(child)) {
					// Each item holds a key element and a value element. Boolean.valueOf gives
					// false for any text other than "true", ignoring case.
					map.put(item.getElementsByTagName("key").item(0).getTextContent(),
							Boolean.valueOf(item.getElementsByTagName("value").item(0).getTextContent()));
				}
				field.set(target, map);
			} else if (child.getTagName().equals("map")) {
				// The writer puts each key element right before its value element.
				ConfigurationMap mapType = field.getAnnotation(ConfigurationMap.class);
				Map map = mapType.type().getDeclaredConstructor().newInstance();
				List<Element> entries = children(child);
				// Entries are read in pairs, so four children give two entries; an unpaired last
				// child is dropped.
				for (int i = 0; i + 1 < entries.size(); i += 2)
					map.put(readEntry(entries.get(i), mapType.keyType()), readEntry(entries.get(i + 1), mapType.valueType()));
				field.set(target, map);
			} else if (ReflectionUtils.isPrimitive(fieldType)) {
				EkinoksConvert.setLeaf(target, field, child.getTextContent());
			} else {
				// An existing nested object is filled in place, so any of its fields the file
				// lacks keep their values.
				Object value = field.get(target);
				if (value == null)
					value = fieldType.getDeclaredConstructor().newInstance();
				fill(value, fieldType, child);
				field.set(target, value);
			}
		}
	}

	/**
	 * A list item, map key or map value: an empty element is null, a leaf is held in one child
	 * item element, and an object's fields stand directly in it.
	 */
	private Object readEntry(Element element, Class<?> type) throws Exception {
		List<Element> children = children(element);
		// An element without child elements stands for a null entry.
		if (children.isEmpty())
			return null;
		return ReflectionUtils.isPrimitive(type) ? EkinoksConvert.parse(children.get(0).getTextContent(), type)
				: readObject(element, type);
	}

	private Object readObject(Element element, Class<?> type) throws Exception {
		Object value = type.getDeclaredConstructor().newInstance();
		fill(value, type, element);
		return value;
	}

	private static List<Element> children(Element element) {
		List<Element> result = new ArrayList<>();
		// Only element nodes are collected, so whitespace text between tags is passed over.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element)
				result.add((Element) node);
		}
		return result;
	}
}
