/*
 * Stores (t, v) number pairs in insertion order and answers lookups at any t. A binary search
 * finds the bracketing pair, and a replaceable interpolator, linear by default, turns it into a
 * value. Lookups assume entries ascend by the comparator, so callers add in order or call sort()
 * first. align resamples one series at another's t positions.
 */
package com.lorsaren.tropic.zemin.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Series <T extends Number, V extends Number> {

	private List<Tuple2<T, V>> data;
	private Class<T> tType;
	private Class<V> vType;

	/**
	 * Used only by binarySearch, which tests its results against exactly -1, 0 and 1, so it must
	 * return only those values, as Double::compare does.
	 */
	private Comparator<T> comparator;
	
	/**
	 * Orders by doubleValue of t rather than by the comparator, so sort() suits binarySearch only
	 * when both give the same order.
	 */
	class TupleComparator implements Comparator <Tuple2<T, V>>{
		@Override
		public int compare(Tuple2<T, V> o1, Tuple2<T, V> o2) {
			return Double.compare(o1.first.doubleValue(), o2.first.doubleValue());
		}
	}
	
	/**
	 * These start at opposite extremes so the first add sets both bounds; an empty series reports
	 * tMin = Double.MAX_VALUE and tMax = -Double.MAX_VALUE.
	 */
	private double tMin = Double.MAX_VALUE;
	private double tMax = -Double.MAX_VALUE;
	private double vMin = Double.MAX_VALUE;
	private double vMax = -Double.MAX_VALUE;
	
	/**
	 * start is the last entry not after t and end is start+1; for entries (1,10),(2,30) and t=1.25
	 * the result is 0.25*20+10 = 15.
	 */
	private IInterpolator<T, V> interpolator = (t, start, end, data) -> {
		
		// A t before the first entry holds the first value flat, and a t at or past the last entry
		// holds the last value.
		if (start < 0){
			return data.get(0).second;
		}
		
		if (end >= data.size()){
			return data.get(data.size()-1).second;
		}
		
		T t1 = data.get(start).first;
		V v1 = data.get(start).second;
		T t2 = data.get(end).first;
		V v2 = data.get(end).second;
		
		if (Number.class.isAssignableFrom(tType) && Number.class.isAssignableFrom(vType)) {
			double tn = t.doubleValue();
			double t1n = t1.doubleValue();
			double v1n = v1.doubleValue();
			double t2n = t2.doubleValue();
			double v2n = v2.doubleValue();
			
			double v = ((tn-t1n)/(t2n-t1n))*(v2n-v1n)+v1n;
			// The value takes the series' value type; whole-number types round to the nearest.
			if (vType == Float.class) return (V) Float.valueOf((float) v);
			if (vType == Long.class) return (V) Long.valueOf(Math.round(v));
			if (vType == Integer.class) return (V) Integer.valueOf((int) Math.round(v));
			if (vType == Short.class) return (V) Short.valueOf((short) Math.round(v));
			if (vType == Byte.class) return (V) Byte.valueOf((byte) Math.round(v));
			return (V) Double.valueOf(v);
		}
		
		return v1;
		
	};
	
	public Series(Class<T> tType, Class<V> vType, Comparator<T> comparator) {
		this(tType, vType, 0, comparator);
	}

	public Series(Class<T> tType, Class<V> vType, int initialCapacity, Comparator<T> comparator) {
		this.tType = tType;
		this.vType = vType;
		this.comparator = comparator;
		data = new ArrayList<>(initialCapacity);
	}

	public void add(T t, V v) {
		data.add(new Tuple2<>(t, v));
		
		if (t.doubleValue() < tMin){
			tMin = t.doubleValue();
		}
		
		if (t.doubleValue() > tMax){
			tMax = t.doubleValue();
		}
		
		if (v.doubleValue() < vMin){
			vMin = v.doubleValue();
		}
		
		if (v.doubleValue() > vMax){
			vMax = v.doubleValue();
		}
	}
	
	/**
	 * With keys 0..9 and t=1.1, query gives (1, 2). On an empty series the null index makes query
	 * throw NullPointerException.
	 */
	public V get(T t) {
		Tuple2<Integer, Integer> index = query(t);
		return interpolator.interpolate(t, index.first, index.second, data);
	}
	
	public int getSize(){
		return data.size();
	}
	
	public Tuple2<T, V> getAtIndex(int index){
		return data.get(index);
	}
	
	/**
	 * The start is the last entry not after t1, and the end is exclusive, one past the last entry
	 * not after t2; with keys 0..9, query(1.5, 4) gives (1, 5).
	 */
	public Tuple2<Integer, Integer> query(T t1, T t2) {
		Integer startIndex = binarySearch(t1);
		Integer endIndex = binarySearch(t2);		
		return new Tuple2<Integer, Integer>(startIndex, endIndex+1);
	}
	
	public Tuple2<Integer, Integer> query(T t) {
		Integer index = binarySearch(t);
		return new Tuple2<Integer, Integer>(index, index+1);
	}
	
	/**
	 * Samples this series at each t of the other, in that order; the result keeps this series'
	 * types and comparator but gets the default interpolator.
	 */
	public Series<T, V> align(Series<T, V> to) {
		Series<T, V> series = new Series<T, V>(tType, vType, comparator);
		for (int i = 0; i < to.data.size(); i++) {
			T t = to.data.get(i).first;
			series.add(t, get(t));
		}
		return series;
	}
	
	public void setInterpolator(IInterpolator<T, V> interpolator) {
		if (interpolator != null)
			this.interpolator = interpolator;
	}
	
	private Integer binarySearch(T t) {
		return binarySearch(0, data.size(), t);
	}
	
	// Index of the last entry not after t, -1 if t lies before the first entry, null if empty.
	private Integer binarySearch(int first, int last, T t) {
		
		if (data.size() == 0){
			return null;
		}
		
		if (first == last){
			int c = comparator.compare(data.get(first).first, t);
			if (c == 1){
				return first-1;
			}
			else {
				return first;
			}
		}
		else {
			// The range [first, last) narrows while data[first] is below t and data[last-1] above
			// it; a first entry above t can only occur on the top call, giving -1.
			int cFirst = comparator.compare(data.get(first).first, t);
			if (cFirst == 0){
				return first;
			}
			else if (cFirst == 1){
				return -1;
			}
			else {
				int cLast = comparator.compare(data.get(last-1).first, t);
				if (cLast == 0){
					return last-1;
				}
				else if (cLast == -1){
					return last-1;
				}
				else {
					// Trace with keys 0..9 and t=1.1: middle 5 is above t, so (0,5); middle 2 is
					// above, so (0,2); there data[1] is below t and 1 is returned.
					int middle = (first + last) /2;
					int cMiddle = comparator.compare(data.get(middle).first, t);
					if (cMiddle == 0){
						return middle;
					}
					else if (cMiddle == -1){
						return binarySearch(middle, last, t);
					}
					else {
						return binarySearch(first, middle, t);
					}
				}
			}
		}
	}

	/**
	 * Prints lookups before, inside and past keys 0..9 of random values, then series1 resampled at
	 * series2's keys.
	 */
	public static void main(String[] args) {
		Series<Double, Double> series1 = new Series<>(Double.class, Double.class, Double::compare);
		for (double i = 0; i < 10; i++) {
			series1.add(i, Math.random() * 100);
		}

		test(series1, -1);
		test(series1, -0.1);
		test(series1, 0);
		test(series1, 0.1);
		test(series1, 1);
		test(series1, 1.1);
		test(series1, 1.11111);
		test(series1, 5);
		test(series1, 8.9);
		test(series1, 9);
		test(series1, 9.9);
		test(series1, 10);
		test(series1, 10.1);
		test(series1, 11);

		Series<Double, Double> series2 = new Series<>(Double.class, Double.class, Double::compare);
		series2.add(0d, 0d);
		series2.add(1.5d, 0d);
		series2.add(5d, 0d);
		series2.add(7d, 0d);
		series2.add(9d, 0d);
		series2.add(10d, 0d);

		Series<Double, Double> series1Alignedwith2 = series1.align(series2);
		for (int i = 0; i < series1Alignedwith2.getSize(); i++) {
			System.out.println("[" + i + "] -> " + series1Alignedwith2.getAtIndex(i).first + ": "
					+ series1Alignedwith2.getAtIndex(i).second);
		}
	}

	private static void test(Series series, double t) {
		System.out.println(t + "\t---> " + series.get(t));
	}

	public boolean isEmpty() {
		return data.isEmpty();
	}

	/**
	 * Returns the backing list itself, so edits through it change lookups but not the stored
	 * extremes.
	 */
	public List<Tuple2<T, V>> getList() {
		return data;
	}

	public void sort() {
		Collections.sort(data, new TupleComparator());
	}

	public double gettMin() {
		return tMin;
	}

	public double gettMax() {
		return tMax;
	}

	public double getvMin() {
		return vMin;
	}

	public double getvMax() {
		return vMax;
	}

}
