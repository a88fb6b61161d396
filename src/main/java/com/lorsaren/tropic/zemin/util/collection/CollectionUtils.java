package com.lorsaren.tropic.zemin.util.collection;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Util methods for collections
 * 
 *
 */
public class CollectionUtils {
    
    /**
     * Removes all items from given collection. Similar to {@link List#clear}
     *
     * @param <T>
     *            T
     * @param col
     *            collection
     */
    public static <T> void removeAll(final List<T> col) {
        // A null or empty list is left untouched, so unlike List#clear this accepts null.
        if (isNotNullAndNotEmpty(col)) {
            // Removing from the end means no element shifts, so every remaining index stays valid
            // while the list shrinks.
            for (int i = col.size() - 1; i >= 0; i--) {
                col.remove(i);
            }
        }
    }
    
    /**
     * @param col
     *            collection
     * @return true if col is not null and not empty
     */
    public static boolean isNotNullAndNotEmpty(final List<?> col) {
        return col != null && !col.isEmpty();
    }
    
    /**
     * convert given collection to given class [] based on type array [] of class for given collection
     *
     * @param <T>
     *            based class
     * @param clazz
     *            class
     * @param col
     *            collection will be convert to array
     * @return array
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(final Class<T> clazz, final Collection<T> col) {
        // The array's runtime component type is clazz, so the result is a real T[] rather than
        // Object[]. col must not be null.
        final T[] result = (T[]) Array.newInstance(clazz, col.size());
        int i = 0;
        for (T val : col) {
            result[i++] = val;
        }
        return result;
    }
    
    /**
     * Casts {@link T} array to {@link T,O} generic type list
     *
     * @param <T,O>
     *            generic type array
     * @param <T>
     *            to cast type
     * @return ArrayList
     */
    @SuppressWarnings("unchecked")
    public static <T extends O, O> Collection<T> castToActualType(final O[] array) {
        // The cast is unchecked. An element of the wrong type passes here and only fails later,
        // where it is used as T.
        return Arrays.stream(array).map(item -> (T) item).collect(Collectors.toList());
    }
    
    /**
     * Casts {@link T,O} generic list to concrete type
     * 
     * @param <T,O>
     *            generic type array
     * @param <T>
     *            to cast type
     * @return ArrayList
     */
    @SuppressWarnings("unchecked")
    public static <T extends O, O> Collection<T> castToActualType(final Collection<O> col) {
        // A new list is built, so later changes to col do not show in the result.
        return col.stream().map(item -> (T) item).collect(Collectors.toList());
    }
    
    /**
     * @param <T>
     *            list model type
     * @param <O>
     *            generic type
     * @param col
     *            list
     * @return generic list
     */
    public static <T, O extends T> List<T> castToGenericType(final List<O> col) {
        // Each element already is a T, so this only copies into a new list typed as List<T>.
        return col.stream().map(item -> (T) item).collect(Collectors.toList());
    }
    
}
