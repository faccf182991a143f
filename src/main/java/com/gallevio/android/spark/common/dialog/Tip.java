package com.gallevio.android.spark.common.dialog;

/**
 * Represent a tip that can be used by {@link RandomTipDialog} to display a
 * "random" tip to the user. 
 */
public final class Tip {
	/**
	 * Set only in the constructor and there is no setter, so the text never changes.
	 */
	private String text;

	public Tip(String text) {
		this.text = text;
	}

	/**
	 * Retrieves the actual text of this tip.
	 * 
	 * @return the actual text of this tip
	 */
	public final String getText() {
		return text;
	}
}
