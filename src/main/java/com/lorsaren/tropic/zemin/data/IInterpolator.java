/*
 * Computes the value at t from data between two given indices.
 */
package com.lorsaren.tropic.zemin.data;

import java.util.List;

@FunctionalInterface
public interface IInterpolator <T, V> {

	public V interpolate(T t, Integer start, Integer end, List<Tuple2<T, V>> data);
}
