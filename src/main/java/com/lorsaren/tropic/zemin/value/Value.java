/*
 * Pairs a Double amount with a Units unit. add, minus and compareTo first convert the other value
 * into this value's unit through Converter. equals and hashCode use the raw amount and unit with
 * no conversion, so equal quantities in different units are unequal while compareTo may still
 * return 0.
 */
package com.lorsaren.tropic.zemin.value;

import com.lorsaren.tropic.zemin.Messages;
import com.lorsaren.tropic.zemin.configuration.Config;
import com.lorsaren.tropic.zemin.meta.Units;
import com.lorsaren.tropic.zemin.util.decimal.DecimalUtils;

/**
 * Class that covers an amount and a unit.
 */
public class Value implements Comparable<Value> {

	/**
	 * Sabit değer NULL ise kullanılabilir.
	 */
	public final static Value NULL = new Value();

	/**
	 * Miktar
	 */
	@Config("miktar")
	private Double amount;

	/**
	 * Birim
	 */
	@Config("birim")
	private Units unit;

	public Value() {}

	/**
	 * Each boxed overload widens to Double and keeps a null amount as null.
	 */
	public Value(Integer amount, Units unit) {
		this(amount == null ? null : Double.valueOf(amount), unit);
	}

	public Value(Float amount, Units unit) {
		this(amount == null ? null : Double.valueOf(amount), unit);
	}

	public Value(Long amount, Units unit) {
		this(amount == null ? null : Double.valueOf(amount), unit);
	}

	public Value(Double amount, Units unit) {
		this.amount = amount;
		this.unit = unit;
	}

	public Double getAmount() {
		return amount;
	}

	public Double getAmount(Units unit) {
		return Converter.convert(this.unit, unit, amount).amount;
	}

	public Units getUnit() {
		return unit;
	}

	/**
	 * A null amount here counts as 0, and the argument is converted first: adding 500 in a unit
	 * with one-value 0.001 to a unit with one-value 1, both zero-values 0, adds 0.5.
	 */
	public void add(Value amount) {
		setAmount((getAmount() != null ? getAmount() : 0) + amount.getAmount(getUnit()));
	}

	public void minus(Value amount) {
		setAmount((getAmount() != null ? getAmount() : 0) - amount.getAmount(getUnit()));
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	@Override
	public int compareTo(Value o) {
		if (o != null) {
			if (unit != null && o.unit != null) {
				// Same unit compares the raw amounts; otherwise o is converted into this unit.
				if (unit.equals(o.unit)) { return Double.compare(amount, o.amount); }
				return Double.compare(amount, o.getAmount(unit));
			} else if (unit != null) {
				return 1;
			} else if (o.unit != null) {
				return -1;
			} else {
				return 0;
			}
		} else {
			return 1;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((amount == null) ? 0 : amount.hashCode());
		result = prime * result + ((unit == null) ? 0 : unit.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		Value other = (Value) obj;
		if (amount == null) {
			if (other.amount != null) return false;
		} else if (!amount.equals(other.amount)) return false;
		// Units are compared by reference.
		if (unit != other.unit) return false;
		return true;
	}

	@Override
	public String toString() {
		// The unit's display text is looked up under its class name plus its toString().
		return DecimalUtils.format(amount) + " " + Messages.getString(unit.getClass().getName() + "." + unit.toString());
	}
}
