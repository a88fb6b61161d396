package com.lorsaren.tropic.zemin.value;

import com.lorsaren.tropic.zemin.meta.Units;

/**
 * <p>
 * Birimleri başka birimlere çevirebilmek için yapılmış bir uygulamadır.
 * </p>
 */
public class Converter {

	/**
	 * Bir değerin başka bir birime çevrilmesi için gerekn uygulama.
	 * 
	 * @param fromUnit
	 *            Orjinal olan
	 * @param toUnit
	 *            Başka birime çevirilecek bir değer. Orjinal değer ile referans birimi aynı olmalı.
	 * @param amount
	 *            Miktar
	 * @return Value
	 */
	public static Value convert(Units fromUnit, Units toUnit, Double amount) {
		// A null amount or unit gives null. Either side being na skips the reference check and
		// returns the amount unchanged in fromUnit. Otherwise the amount goes to the reference
		// scale and back. For example, from zero 0 and one 1000 to zero 0 and one 1, an amount of
		// 2 gives (2*1000+0-0)/1 = 2000.
		if (amount == null || fromUnit == null || toUnit == null)
			return null;
		else if (fromUnit.getReferenceUnit() != toUnit.getReferenceUnit() && // aynı referans birimine sahip olmalı
				fromUnit != Units.na && toUnit != Units.na)
			throw new RuntimeException(String.format("Incompatible reference type for %s and %s", fromUnit, toUnit));
		else
			return fromUnit == Units.na || toUnit == Units.na ? new Value(amount, fromUnit) :
					new Value(((amount * (fromUnit.getOneValue() - fromUnit.getZeroValue()) + fromUnit.getZeroValue()) - toUnit.getZeroValue()) /
							(toUnit.getOneValue() - toUnit.getZeroValue()), toUnit);
	}

	/**
	 * Bir değerin başka bir birime çevrilmesi için gerekn uygulama.
	 * 
	 * @param fromUnit
	 *            Orjinal olan
	 * @param toUnit
	 *            Başka birime çevirilecek bir değer. Orjinal değer ile referans birimi aynı olmalı.
	 * @param amount
	 *            Miktar
	 * @return Value
	 */
	public static Value convert(Units fromUnit, Units toUnit, Integer amount) {
		// Only a null amount gives null here. Both units must be non-null, and na gets no special
		// case.
		if (amount == null)
			return null;
		else if (fromUnit.getReferenceUnit() != toUnit.getReferenceUnit()) // aynı referans birimine sahip olmalı
			throw new RuntimeException(String.format("Incompatible reference type for %s and %s", fromUnit, toUnit));
		else
			return new Value(((amount * (fromUnit.getOneValue() - fromUnit.getZeroValue()) + fromUnit.getZeroValue()) - toUnit.getZeroValue()) /
					(toUnit.getOneValue() - toUnit.getZeroValue()), toUnit);
	}

	/**
	 * Bir değerin başka bir birime çevrilmesi için gerekn uygulama.
	 * 
	 * @param amount
	 *            Birimi ile birlikte miktar
	 * @param toUnit
	 *            Başka birime çevirilecek bir değer. Orjinal değer ile referans birimi aynı olmalı.
	 * @return Value
	 */
	public static Value convert(Value amount, Units toUnit) {
		// The Value itself must be non-null. getAmount returns Double, so the Double overload and
		// its null and na rules apply.
		return convert(amount.getUnit(), toUnit, amount.getAmount());
	}

}
