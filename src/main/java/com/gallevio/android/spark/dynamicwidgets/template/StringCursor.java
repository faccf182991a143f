/*
 * Cursor over a string for TemplateEngine's parser, which can also splice text in place. position
 * starts at -1, so the first next() reaches index 0, and next() advances before testing, leaving
 * position past the end once it returns false.
 */
package com.gallevio.android.spark.dynamicwidgets.template;

public final class StringCursor {

    private String text;
    private int position;
    private int mark;

    public StringCursor(String text) {
        this.text = text;
        reset();
    }

    public final void reset() {
        this.position = -1;
        this.mark = -1;
    }

    public final char current() {
        return this.text.charAt(position);
    }

    public final boolean back() {
        if (position == 0) {
            return false;
        }
        position--;
        return true;
    }

    public final boolean next() {
        position++;
        return this.text != null && position < this.text.length();
    }

    /**
     * Collects characters until one from sub, leaving the cursor just before it; returns null if
     * the end comes first.
     */
    public final StringCursor readUntil(String sub) {
        boolean cutFound = false;
        String newText = "";
        while (next()) {
            char c = this.current();
            if (sub.indexOf(c) != -1) {
                cutFound = true;
                back();
                break;
            } else {
                newText += c;
            }
        }
        if (cutFound) {
            return new StringCursor(newText);
        }
        return null;
    }


    public final void skipChars(String chars) {
        while (next()) {
            if (chars.indexOf(current()) == -1) {
                back();
                break;
            }
        }
    }

    public final String getText() {
        return text;
    }

    /**
     * Marks the character before the current one, the '.' when the cursor is on the '{' of ".{".
     */
    public final void setMark() {
        mark = position - 1;
    }

    /**
     * Replaces from the mark through the current character inclusive: in "a.{x}b" with mark 1 and
     * position 4, "Y" gives "aYb" with position 1.
     */
    public final void replaceFromMark(String text) {
        if (mark != -1) {
            String markPortion = this.text.substring(0, mark);
            markPortion += text;
            int suffixStart = position + 1;
            int length = markPortion.length();
            String suffixPortion = this.text.substring(suffixStart);
            markPortion += suffixPortion;
            this.text = markPortion;
            // Continues after the replacement.
            this.position = length - 1;
        }
    }
}
