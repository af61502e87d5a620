package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_MessageSelector;
import com.zenvotro.gxo.GXO_ConflictingSelectorException;

/**
 * Message selector built from JMS selector clauses joined with AND.
 * 
 */
public class GMS_BaseMessageSelector implements GMS_MessageSelector {

	/**
	 * Holds the clauses joined so far; empty means no clause has been added yet.
	 */
	private StringBuffer selectorText;

	public GMS_BaseMessageSelector() {
		selectorText = new StringBuffer();
	}

	/**
	 * Add a selector to the list of selectors for this object
	 */
	public void addSelector(String selector) {
		// Every clause is wrapped in parentheses so an OR inside one clause cannot bind across the
		// AND.
		if (selectorText.length() > 0)
			selectorText.append(" AND ");
		selectorText.append('(');
		selectorText.append(selector);
		selectorText.append(')');
	}

	/**
	 * @return value with each quote doubled, as JMS string literals take it
	 */
	protected static String escapeQuotes(String value) {
		// Example: it's becomes it''s.
		return value.replace("'", "''");
	}

	/**
	 * Add a new selector selecting for String identifier equal to value, its quotes escaped.
	 * 
	 * @param identifier the identifier to check
	 * @param value the value to check against.
	 */

	public void addEqualSelector(String identifier, String value) {
		// The identifier is inserted as given; only the value is quoted. Example: ("name", "it's")
		// adds (name = 'it''s').
		addSelector(identifier + " = '" + escapeQuotes(value) + "'");
	}

	/**
	 * Add a new selector selecting for String identifier not equal to value, quoted as above.
	 * 
	 * @param identifier the identifier to check inequality
	 * @param value the value to check against.
	 */
	public void addNotEqualSelector(String identifier, String value) {
		addSelector(identifier + " <> '" + escapeQuotes(value) + "'");
	}
	/**
	 * 
	 * @return The JMS selector (ideally providing a read-only encapsulation)
	 */
	public String toString() {
		return selectorText.toString();
	}

	/**
	 * Mutates and returns this selector rather than a new one. The other selector's text becomes
	 * one parenthesised clause.
	 */
	public GMS_MessageSelector mergeWithSelector(GMS_MessageSelector otherSelector)
		throws GXO_ConflictingSelectorException {
		// A selector with no clauses adds nothing
		if (otherSelector.toString().length() > 0)
			addSelector(otherSelector.toString());
		return (this);
	}
	
}
