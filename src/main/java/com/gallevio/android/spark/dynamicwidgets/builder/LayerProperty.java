/*
 * Binds one layer attribute, as named in the layer XML, to a field of a layer object by
 * reflection, so layers can be filled from and written back to text. setFromString parses a string
 * according to the property's ValueType, falling back to the default on empty or unparseable
 * input, and stores the result in the field. applyDefault stores the default directly, and
 * formatValue reads the field back and renders it in the same vocabulary the parser accepts. Each
 * of these finds the field afresh through findField, which also searches superclasses. Reflection
 * errors are swallowed, so a failed write leaves the field as it was.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

import android.graphics.Color;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Associates a layer attribute with the private field it refers to.
 */
public final class LayerProperty implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * XML attribute name; it is not set by the constructor, so it stays null until setName is
	 * called.
	 */
	private String name;
	/**
	 * Name of a declared field on the layer's class or any of its superclasses, looked up again on
	 * every read and write.
	 */
	private String fieldName;
	private ValueType type;
	/**
	 * Must hold the boxed type that the switches cast to for this type: a String for String and
	 * Typeface, an Integer for Color, Integer, Scale, TextStyle and Align, and a FillMode for
	 * Fill.
	 */
	private Object defaultValue;

	public LayerProperty(ValueType type, Object defaultValue, String fieldName) {
		this.type = type;
		this.defaultValue = defaultValue;
		this.fieldName = fieldName;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Parses value according to this.type and writes the result into the named field of layer;
	 * each case chooses its own rule for bad input.
	 */
	public final void setFromString(BaseWidgetLayer layer, String value) {
		Class<? extends BaseWidgetLayer> layerClass = layer.getClass();

		try {
			Field field = findField(layerClass, this.fieldName);
			// Needed because the targeted fields are private members of the layer classes.
			field.setAccessible(true);

			Object output = null;

			switch (this.type) {
			case String:
				// Both null and "" give the default here and in the Typeface case.
				output = orDefault(value, (String)this.defaultValue);
				break;
			case Boolean:
				output = parseBoolean(value, (Boolean) this.defaultValue);
				break;
			case Color:
				output = parseColor(value, (Integer) this.defaultValue);
				break;
			case Double:
				output = parseDouble(value, (Double) this.defaultValue);
				break;
			case Float:
				output = parseFloat(value, (Float) this.defaultValue);
				break;
			case Integer:
				output = parseInt(value, (Integer) this.defaultValue);
				break;
			case Scale:
				output = parsePercent(value, (Integer) this.defaultValue);
				break;
			case Typeface:
				output = orDefault(value, (String) this.defaultValue);
				break;
			case Fill:
				// Matching is case-insensitive, so "STRETCH" gives FillMode.Stretch, and any other
				// text keeps the default.
				output = this.defaultValue;
				if (value.equalsIgnoreCase("stretch")) {
					output = FillMode.Stretch;
				}
				else if (value.equalsIgnoreCase("no")) {
					output = FillMode.No;
				}
				break;
			case TextStyle:
				// 0 = normal, 1 = bold, 2 = bold italic, 3 = italic
				int style = (Integer) this.defaultValue;
				if (value.equalsIgnoreCase("normal")) {
					style = 0; 
				}
				else if (value.equalsIgnoreCase("bold")) {
					style = 1; 
				}
				else if (value.equalsIgnoreCase("bolditalic")) {
					style = 2; 
				}
				else if (value.equalsIgnoreCase("italic")) {
					style = 3; 
				}
				output = Integer.valueOf(style);
				break;
			case Align:
				     // Reuses the style variable declared in the TextStyle case, which is in scope
				     // for the whole switch; it must be assigned here because that case's
				     // assignment did not run.
				     style = (Integer) this.defaultValue;
				if (value != null) {
					// A non-null value replaces the default entirely and each "|"-separated token
					// ORs in its flag, e.g. "left|top" gives LEFT | TOP and "center" sets both
					// center flags. Unknown tokens add nothing, so "foo" yields 0.
					style = 0; // clear mask
					String[] parts = value.split("\\|");
					for (String part : parts) {
						if (part.equalsIgnoreCase("left")) style |= Alignment.LEFT;
						else if (part.equalsIgnoreCase("right")) style |= Alignment.RIGHT;
						else if (part.equalsIgnoreCase("top")) style |= Alignment.TOP;
						else if (part.equalsIgnoreCase("bottom")) style |= Alignment.BOTTOM;
						else if (part.equalsIgnoreCase("center_horizontal")) style |= Alignment.CENTER_HORIZONTAL;
						else if (part.equalsIgnoreCase("center_vertical")) style |= Alignment.CENTER_VERTICAL;
						else if (part.equalsIgnoreCase("center")) style |= Alignment.CENTER_VERTICAL | Alignment.CENTER_HORIZONTAL;
					}
				}
				output = style;
				break;
			default:
				output = this.defaultValue;
				break;
			}

			// The parsed value is autoboxed, and its type must match the field's type for the set
			// to succeed.
			field.set(layer, output);
		} catch (SecurityException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	public final void applyDefault(BaseWidgetLayer layer) {
		Class<? extends BaseWidgetLayer> layerClass = layer.getClass();

		try {
			Field field = findField(layerClass, this.fieldName);
			field.setAccessible(true);
			field.set(layer, this.defaultValue);
		} catch (SecurityException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * Walks from baseClass up the getSuperclass chain and returns the first declaration found, so
	 * a subclass field hides a same-named base field. Returns null when no class in the chain
	 * declares the name.
	 */
	private static Field findField(Class<?> baseClass, String fieldName) {
		Class<?> layerClass = baseClass;

		Field result = null;

		while (layerClass != null) {
			try {
				Field field = layerClass.getDeclaredField(fieldName);
				if (field != null) {
					result = field;
					break;
				}
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			}

			layerClass = layerClass.getSuperclass();
		}

		return result;
	}

	/**
	 * Any exception from Color.parseColor, including for null or an unknown name, yields
	 * defaultColor.
	 */
	public static int parseColor(String value, int defaultColor) {
		int color = defaultColor;
		try {
			color = Color.parseColor(value);
		}
		catch (Exception e) {
		}
		return color;
	}

	/**
	 * Falls back to parsing a float and truncating toward zero, e.g. "12.7" gives 12 and "-3.9"
	 * gives -3. If both parses fail, the default is returned.
	 */
	public static int parseInt(String value, int defaultValue) {
		int result = defaultValue;
		try {
			result = Integer.parseInt(value);
		}
		catch (Exception e) {
			try {
				result = (int) Float.parseFloat(value);
			}
			catch (Exception e2) {
			}
		}
		return result;
	}

	/**
	 * Splits on commas, e.g. "1.5,2,3" gives {1.5, 2, 3}. A single unparseable part makes the
	 * whole result null rather than a partial array.
	 */
	public static float[] parseFloatArray(String value) {
		String[] parts = value.split(",");
		float[] points = new float[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				points[i] = Float.parseFloat(parts[i]);
			}
			catch (Exception e) {
				try {
					points[i] = Integer.parseInt(parts[i]);
				}
				catch (Exception e2) {
					points = null;
					break;
				}
			}
		}
		return points;
	}

	private static String orDefault(String incoming, String defaultValue) {
		String result = defaultValue;
		if (incoming != null && incoming.length() > 0) {
			result = incoming;
		}
		return result;
	}

	public static boolean parseBoolean(String value, boolean defaultValue) {
		boolean result = defaultValue;
		if (value != null && value.length() > 0) {
			// Any non-empty text other than "true" (in any case) or "1" gives false, e.g. "yes";
			// only null or "" keeps the default.
			result = value.equalsIgnoreCase("true") || value.equals("1");
		}
		return result;
	}

	private static double parseDouble(String value, double defaultValue) {
		double result = defaultValue;
		try {
			result = Double.parseDouble(value);
		}
		catch (Exception e) {
		}
		return result;
	}

	private static float parseFloat(String value, float defaultValue) {
		float result = defaultValue;
		try {
			result = Float.parseFloat(value);
		}
		catch (Exception e) {
		}
		return result;
	}

	private static int parsePercent(String value, int defaultValue) {
		int result = defaultValue;

		// Only values ending in "%" are parsed, e.g. "50%" gives 50. Values like "50", "fit" or
		// "12.5%" keep the default.
		if (value.endsWith("%")) {
			value = value.substring(0, value.length() - 1);
			try {
				result = Integer.parseInt(value);
			}
			catch (NumberFormatException e) {
			}
		}

		return result;
	}

	@Override
	public final LayerProperty clone() {
		LayerProperty prop = null;
		try {
			prop = (LayerProperty) super.clone();
		}
		catch (CloneNotSupportedException e) {
		}
		return prop;
	}

	/**
	 * Gets the name of the property. This will be the name as it appears within the layer XML.
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * Determines what kind of value is held within the property.
	 */
	public final ValueType getType() {
		return this.type;
	}

	private Field getField(BaseWidgetLayer thisLayer) {
		Class<? extends BaseWidgetLayer> layerClass = thisLayer.getClass();

		Field field = null;
		try {
			field = findField(layerClass, fieldName);
			field.setAccessible(true);
		}
		catch (SecurityException e) {
		}
		catch (IllegalArgumentException e) {
		}
		return field;
	}

	private Object getValue(BaseWidgetLayer layer) {
		Object output = null;

		Field field = getField(layer);

		try {
			output = field.get(layer);
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}

		return output;
	}

	/**
	 * Formats the value of the associated field, read from the layer instance that contains it, as a string.
	 * @param layer The layer instance to retrieve the value from.
	 */
	public final String formatValue(BaseWidgetLayer layer) {
		// Scale values equal to Defaults.unset are written as "fit", which parsePercent does not
		// accept, so reading them back keeps the property's default.
		Object value = getValue(layer);

		String output = "";
		switch (this.type) {
		case String:
			output = (String) value;
			break;
		case Boolean:
			output = (Boolean) value ? "true" : "false";
			break;
		case Double:
			output = ((Double) value).toString();
			break;
		case Color:
			// Writes all eight hex digits including alpha, e.g. opaque white (-1) becomes
			// "#ffffffff", which parseColor reads back.
			output = String.format("#%08x", (Integer) value);
			break;
		case Float:
			output = ((Float) value).toString();
			break;
		case Integer:
			output = ((Integer) value).toString();
			break;
		case Scale:
			int valInt = (Integer) value;
			output = (valInt == Defaults.unset) ? "fit" : String.format("%d%%", valInt);
			break;
		case Typeface:
			output = (String) value;
			break;
		case Fill:
			FillMode fill = (FillMode) value;
			switch (fill) {
			case Stretch:
				output = "stretch";
				break;
			case No:
				output = "no";
				break;
			default:
				output = "";
				break;
			}
			break;
		case Align:
			Integer al = (Integer) value;
			StringBuilder str = new StringBuilder();

			// Flags are emitted in a fixed order and the trailing "|" is stripped, so "center"
			// read in comes back out as "center_horizontal|center_vertical". A value of 0 yields
			// "".
			if ((al & Alignment.BOTTOM) != 0) {
				str.append("bottom|");
			}
			if ((al & Alignment.CENTER_HORIZONTAL) != 0) {
				str.append("center_horizontal|");
			}
			if ((al & Alignment.CENTER_VERTICAL) != 0) {
				str.append("center_vertical|");
			}
			if ((al & Alignment.LEFT) != 0) {
				str.append("left|");
			}
			if ((al & Alignment.RIGHT) != 0) {
				str.append("right|");
			}
			if ((al & Alignment.TOP) != 0) {
				str.append("top|");
			}

			output = str.toString();
			if (output.endsWith("|")) {
				output = output.substring(0, output.length() - 1);
			}
			break;
		case TextStyle:
			Integer stl = (Integer) value;
			// Inverse of the TextStyle parsing; values outside 0 to 3 produce "".
			if (stl == 0) {
				output = "normal";
			}
			else if (stl == 1) {
				output = "bold";
			}
			else if (stl == 2) {
				output = "bolditalic";
			}
			else if (stl == 3) {
				output = "italic";
			}
			else {
				output = "";
			}
			break;
		}

		return output;
	}
}
