package com.lorsaren.tropic.zemin.util.swing;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * <p>
 * Metin componentleri ile ilgili olan işlemlerin çoğu buraya alınmıştır.
 * </p>
 */
public class TextComponentUtils {

	/**
	 * Verilen bir metin componentının dokümanındaki tüm metni siler.
	 * 
	 * @param field
	 *            Field
	 * @return metin silindiyse true
	 */
	public static boolean hardReset(JTextComponent field) {
		// A null field or document, or an empty document, returns false without calling remove, so
		// true means text was actually deleted.
		if (field != null) {
			Document document = field.getDocument();
			if (document != null && document.getLength() > 0) {
				try {
					document.remove(0, document.getLength());
					return true;
				} catch (BadLocationException e) {
					// A failed removal is reported as false rather than thrown.
					return false;
				}
			}
		}
		return false;
	}

}
