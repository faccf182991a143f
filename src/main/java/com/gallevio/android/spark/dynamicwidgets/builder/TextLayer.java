/*
 * Draws one line of text that can come from a template. Its attributes and their defaults are
 * registered in initAttributes. onEvaluate runs the template and applies capitalization to produce
 * mProcessedText. prepare then resolves the typeface and measures that text, and onDraw draws it
 * along a horizontal path, so the three must run in that order. writeXml copies the typeface file
 * into the output directory and writes the attributes with the typeface reduced to that file name.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

import com.gallevio.android.spark.CaseStyle;
import com.gallevio.android.spark.StringUtil;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.template.TemplateEngine;

/**
 * Represents a string of text in a widget layer.
 */
public class TextLayer extends BaseWidgetLayer {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient fields are derived state that onEvaluate and prepare rebuild, so they are not
	 * serialized.
	 */
	private transient String mProcessedText;
	private transient Typeface mFont;

	private String mText;
	private String mTypeface;
	private int mStyle;
	private int mSize;
	private String mCapitalize;
	private String mTextAlign;
	private String mTextDirection;
	private int mColor;
	private boolean mMultiline;
	private int mShadowY;
	private int mShadowX;
	private int mShadowColor;
	private int mStroke;
	private int mStrokeColor;
	private int mShadowRadius;
	private boolean mStrikeThrough;

	/**
	 * Measured size from prepare, used by getWidth and getHeight when no explicit size is set.
	 */
	private transient int mTextWidth, mTextHeight;

	@Override
	protected final void initAttributes() {
		super.initAttributes();
		putAttribute("typeface", new LayerProperty(ValueType.Typeface, "sans", "mTypeface"));
		putAttribute("style", new LayerProperty(ValueType.TextStyle, 0, "mStyle"));
		putAttribute("size", new LayerProperty(ValueType.Integer, 30, "mSize"));
		putAttribute("color", new LayerProperty(ValueType.Color, Color.WHITE, "mColor"));
		putAttribute("shadowRadius", new LayerProperty(ValueType.Integer, 0, "mShadowRadius"));
		putAttribute("shadowX", new LayerProperty(ValueType.Integer, 3, "mShadowX"));
		putAttribute("shadowY", new LayerProperty(ValueType.Integer, 3, "mShadowY"));
		putAttribute("shadowColor", new LayerProperty(ValueType.Color, Color.TRANSPARENT, "mShadowColor"));
		putAttribute("stroke", new LayerProperty(ValueType.Integer, 0, "mStroke"));
		putAttribute("strokeColor", new LayerProperty(ValueType.Color, Color.TRANSPARENT, "mStrokeColor"));
		putAttribute("multiline", new LayerProperty(ValueType.Boolean, false, "mMultiline"));
		putAttribute("strikethrough", new LayerProperty(ValueType.Boolean, false, "mStrikeThrough"));
		putAttribute("text", new LayerProperty(ValueType.String, "", "mText"));
		putAttribute("capitalize", new LayerProperty(ValueType.String, "words", "mCapitalize"));
		putAttribute("justify", new LayerProperty(ValueType.String, "left", "mTextAlign"));
		putAttribute("direction", new LayerProperty(ValueType.String, "horizontal", "mTextDirection"));
	}

	@Override
	protected final String getTagName() {
		return "text";
	}

	@Override
	protected final void onEvaluate(TemplateEngine engine) {
		// Capitalization "upper" or "true" uppercases, "lower" lowercases, and "words" or
		// "sentence" go through StringUtil. Any other value leaves the evaluated text as is.
		mProcessedText = engine.evaluate(mText);

		if (mCapitalize != null) {
			if (mCapitalize.equalsIgnoreCase("upper") || mCapitalize.equalsIgnoreCase("true")) {
				mProcessedText = mProcessedText.toUpperCase();
			}
			else if (mCapitalize.equalsIgnoreCase("lower")) {
				mProcessedText = mProcessedText.toLowerCase();
			}
			else if (mCapitalize.equalsIgnoreCase("words")) {
				mProcessedText = StringUtil.changeCase(mProcessedText, CaseStyle.Words);
			}
			else if (mCapitalize.equalsIgnoreCase("sentence")) {
				mProcessedText = StringUtil.changeCase(mProcessedText, CaseStyle.Sentence);
			}
		}
	}

	@Override
	protected final int getWidth() {
		// An explicit width of 0 counts as unset, so the measured text width is used instead;
		// getHeight works the same way.
		return mWidth != 0 ? mWidth : mTextWidth;
	}

	@Override
	protected final int getHeight() {
		return mHeight != 0 ? mHeight : mTextHeight;
	}

	@Override
	protected final void prepare() {
		Paint measurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// A font supplied by the layer source comes first. Otherwise a system family is created by
		// name with mStyle as the style, and a style outside 0 to 3 falls back to "sans" normal,
		// ignoring mTypeface.
		Typeface tf = getRoot().getFs().findTypeface(mTypeface);
		if (tf == null) {
			switch (mStyle) {
			case 0:
				tf = Typeface.create(mTypeface, Typeface.NORMAL);
				break;
			case 1:
				tf = Typeface.create(mTypeface, Typeface.BOLD);
				break;
			case 2:
				tf = Typeface.create(mTypeface, Typeface.BOLD_ITALIC);
				break;
			case 3:
				tf = Typeface.create(mTypeface, Typeface.ITALIC);
				break;
			default:
				tf = Typeface.create("sans", Typeface.NORMAL);
				break;
			}
		}

		mFont = tf;
		measurePaint.setTypeface(tf);
		measurePaint.setTextSize(mSize);

		Paint.FontMetrics metrics = measurePaint.getFontMetrics();
		mTextWidth = (int) measurePaint.measureText(mProcessedText);
		// The height is |ascent| minus |descent|, e.g. an ascent of -28 and a descent of 7 give
		// 21. onDraw uses this value as the y of the baseline path.
		mTextHeight = (int) Math.abs(metrics.ascent);
		mTextHeight -= Math.abs(metrics.descent);
	}

	@Override
	protected final void onDraw(Canvas canvas, Matrix transform, ScaledPaint basePaint) {
		String text = mProcessedText;

		// Works on a copy so these settings do not change basePaint for other layers.
		Paint paint = new Paint(basePaint);
		paint.setTypeface(mFont);
		paint.setTextSize(mSize);
		paint.setShadowLayer(mShadowRadius, mShadowX, mShadowY, mShadowColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mColor);
		paint.setStrikeThruText(mStrikeThrough);

		int width = getWidth();
		boolean justify = false;

		// Unrecognized values leave the alignment copied from basePaint; "justify" instead draws
		// the text one character at a time.
		if (mTextAlign.equalsIgnoreCase("left")) {
			paint.setTextAlign(Paint.Align.LEFT);
		}
		else if (mTextAlign.equalsIgnoreCase("right")) {
			paint.setTextAlign(Paint.Align.RIGHT);
		}
		else if (mTextAlign.equalsIgnoreCase("center")) {
			paint.setTextAlign(Paint.Align.CENTER);
		}
		else if (mTextAlign.equalsIgnoreCase("justify")) {
			justify = true;
		}

		boolean vertical =  mTextDirection != null && mTextDirection.equalsIgnoreCase("vertical");

		// Outline paint: a stroke-style copy of the fill paint. It is drawn before the fill so the
		// fill sits on top, and only when mStroke > 0.
		Paint pen = new Paint(paint);
		pen.setStyle(Paint.Style.STROKE);
		pen.setStrokeWidth(mStroke);
		pen.setColor(mStrokeColor);

		// The baseline runs from (0, mTextHeight) to (width, mTextHeight) and is mapped through
		// transform, so drawTextOnPath follows the layer's transform and RIGHT or CENTER alignment
		// is measured along this path's length.
		Path path = new Path();
		path.moveTo(0, mTextHeight);
		path.lineTo(width, mTextHeight);
		path.transform(transform);

		if (justify) {
			float charWidth = paint.measureText("w");
			// Spreads the characters over the width minus one "w", e.g. width 200, a "w" of 20 and
			// 10 characters give a spacing of 20, so character i starts at 20 × i and the last
			// starts at 180.
			float spacing = (getWidth() - charWidth) / (text.length() - 1);

			paint.setTextAlign(Paint.Align.LEFT);
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (mStroke > 0) canvas.drawTextOnPath("" + ch, path, spacing * i, 0, pen);
				canvas.drawTextOnPath("" + ch, path, spacing * i, 0, paint);
			}
		}
		else {
			if (mStroke > 0) canvas.drawTextOnPath(text, path, 0, 0, pen);
			canvas.drawTextOnPath(text, path, 0, 0, paint);
		}
	}

	public final String getText() {
		return mText;
	}

	public final void setText(String value) {
		mText = value;
	}

	public final int getColor() {
		return mColor;
	}

	public final int getShadowColor() {
		return mShadowColor;
	}

	public final int getStrokeColor() {
		return mStrokeColor;
	}

	public final int getSize() {
		return mSize;
	}

	public final int getStroke() {
		return mStroke;
	}

	public final int getShadowRadius() {
		return mShadowRadius;
	}

	public final String getTypeface() {
		return mTypeface;
	}

	@Override
	public boolean removeFiles() {
		// Removes the typeface that writeXml copied and returns whether that succeeded.
		return getRoot().getFs().removeFile(mTypeface);
	}

	@Override
	public final void writeXml(XmlSerializer xml, File dir, Tally tally) {
		try {
			// Keeps only the file name, e.g. "/sdcard/fonts/a.ttf" is copied to dir as "a.ttf".
			File file = new File(mTypeface);
			getRoot().getFs().copyAnyToFile(mTypeface, new File(dir, file.getName()).getAbsolutePath());

			xml.startTag("", getTagName());
			for (LayerProperty prop : getAttributes()) {
				if (prop.getType() == ValueType.Typeface) {
					// The field is swapped to the bare name only while formatValue runs, so the
					// XML refers to the copy in dir while the layer keeps its original path.
					String old = mTypeface;
					mTypeface = file.getName();
					xml.attribute("", prop.getName(), prop.formatValue(this));
					mTypeface = old;
				}
				else {
					xml.attribute("", prop.getName(), prop.formatValue(this));
				}
			}
			// The element text is the raw template in mText, not the evaluated mProcessedText.
			xml.text(mText);
			xml.endTag("", getTagName());
		}
		catch (IllegalArgumentException e) {
			throw e;
		}
		catch (IllegalStateException e) {
			throw e;
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final void reset() {
	}

	public final String getCapitalize() {
		return mCapitalize;
	}
}
