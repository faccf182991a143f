package com.gallevio.android.spark.dynamicwidgets.builder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A named map of string attributes. The parser takes the name from an "attributes" element's "for"
 * value.
 */
public final class AttributeSet2 implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String name;
	private Map attributes;

	public AttributeSet2(String name, Map attributes) {
		this.name = name;
		this.attributes = attributes;
	}

	public String getName() {
		return name;
	}

	public Map getAttributes() {
		return attributes;
	}

	/**
	 * Deep copy: the name and every key and value go into a new HashMap, so editing the clone's
	 * map leaves the original unchanged. A set still without a map gets an empty one.
	 */
	@Override
	public AttributeSet2 clone() {

		try {
			AttributeSet2 copy = (AttributeSet2) super.clone();
			copy.name = new String(this.name);
			copy.attributes = new HashMap();
			if (attributes == null)
				return copy;
			Set<String> keys = attributes.keySet();
			for (String key : keys) {
				String value = (String) this.attributes.get(key);

				copy.attributes.put(new String(key), new String(value));
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * Creates the map on first use when it was constructed with null.
	 */
	public void putAttribute(final String name, final String value) {
		if (attributes == null) {
			attributes = new HashMap();
		}

		attributes.put(name, value);
	}

}
