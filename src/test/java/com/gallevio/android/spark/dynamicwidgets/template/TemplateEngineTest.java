/*
 * Tests TemplateEngine.evaluate, which replaces each .{...} in a text with the result of a call on
 * a class looked up in the package that getPackageName() returns, here java.lang.
 */
package com.gallevio.android.spark.dynamicwidgets.template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.gallevio.android.audioprofile.AppTestCase;

public class TemplateEngineTest extends AppTestCase {

	/** Resolves class names in java.lang, so templates can call String, Integer and Math. */
	private final TemplateEngine engine = new TemplateEngine() {
		@Override
		protected String getPackageName() {
			return "java.lang";
		}
	};

	@Test
	public void argumentsAreNumbersOrQuotedStringsSeparatedByCommas() {
		// 255 in base 16 gives "ff"; a space after the comma changes nothing.
		assertEquals("ff", engine.evaluate(".{Integer.toString(255,16)}"));
		assertEquals("ff", engine.evaluate(".{Integer.toString(255, 16)}"));
		assertEquals("2.5", engine.evaluate(".{String.valueOf(2.5)}"));
		assertEquals("ab", engine.evaluate(".{String.valueOf('ab')}"));
		assertEquals("c,d", engine.evaluate(".{String.valueOf(\"c,d\")}"));
		assertEquals("5", engine.evaluate(".{Math.max(3,5)}"));
	}

	@Test
	public void aCallAfterASemicolonRunsOnThePreviousResult() {
		assertEquals("ABC", engine.evaluate(".{String.valueOf('abc'); toUpperCase()}"));
		// Each link works on the last result: "abc" becomes "ABC", and substring(1) then gives
		// "BC".
		assertEquals("BC", engine.evaluate(".{String.valueOf('abc');toUpperCase(); substring(1)}"));
	}

	@Test
	public void everyTemplateInTheTextIsReplacedAndUnknownCallsGiveNull() {
		assertEquals("A 1 B 22 C", engine.evaluate("A .{Integer.toString(1)} B .{Integer.toString(22)} C"));
		// An unknown class puts (null) into the text in place of the template.
		assertEquals("x (null) y", engine.evaluate("x .{Nothing.here()} y"));
		// A dot and a brace with a space between them are not a template and stay as written.
		assertEquals("plain . { text", engine.evaluate("plain . { text"));
	}
}
