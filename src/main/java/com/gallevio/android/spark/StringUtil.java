package com.gallevio.android.spark;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;

/**
 * Provides convenience methods for working with strings.
 */
public final class StringUtil
{
    /**
     * Change the case style
     */
    public static String changeCase(String input, CaseStyle style)
    {
        String result = input;

        switch (style)
        {
            case Upper:
                // toUpperCase and toLowerCase use the default locale.
                result = result.toUpperCase();
                break;

            case Lower:
                result = result.toLowerCase();
                break;

            case Words:
                // Capitalizes the first letter after each space, period or comma, e.g. "hi,bob"
                // becomes "Hi,Bob".
                result = capitalizeWords(result, " .,");
                break;

            case Sentence:
                // Only periods start a new sentence, e.g. "one. two" becomes "One. Two".
                result = capitalizeWords(result, ".");
                break;
        }

        return result;
    }

    /**
     * Convert selected letters to uppercase
     */
    private static String capitalizeWords(String input, String selectors)
    {
        // Letters are only raised to upper case; nothing is lowered.
        char[] charArray = input.toCharArray();
        // Starts true so the first letter of the input is capitalized.
        boolean found = true;

        for (int i = 0; i < charArray.length; i++)
        {
            char iteratedChar = charArray[i];

            if (found)
            {
                // Capitalize the first letter found after a selector character
                char upper = Character.toUpperCase(iteratedChar);

                // Characters without case, such as digits, are passed over while still waiting, so
                // "3rd" becomes "3Rd".
                if (Character.toLowerCase(iteratedChar) != Character.toUpperCase(iteratedChar))
                {
                    charArray[i] = upper;
                    found = false;
                }
            }

            // Checked after the capitalization step, so a selector character never changes itself.
            if (selectors.indexOf(iteratedChar) != -1)
            {
                // We found a selector character
                found = true;
            }
        }

        return new String(charArray);
    }

    /**
     * Format a list of elements
     *
     * @param elements List of elements
     * @param delimiter Value that separates the elements
     * @param format Format applied to each element
     * @return Compiled string
     */
    public static String join(List elements, String delimiter, String format)
    {
        String result;

        // An empty list gives an empty string.
        if (elements.isEmpty())
        {   // No elements were found, so return an empty string
            result = "";
        }
        else
        {   // Format each element
            Iterator it = elements.iterator();
            StringBuffer buffer = new StringBuffer();

            while (it.hasNext())
            {
                // Format is applied per element, e.g. ([1, 2], ", ", "<%s>") gives "<1>, <2>".
                buffer.append(String.format(format, it.next()));

                // The delimiter goes only between elements, never after the last.
                if (it.hasNext())
                {
                    buffer.append(delimiter);
                }
            }

            result = buffer.toString();
        }

        return result;
    }

    /**
     * Get a random string token of up to 26 characters in length
     */
    public static String generateToken()
    {
        SecureRandom random = new SecureRandom();
        // 130 random bits at 5 bits per base-32 digit give at most 26 characters; leading zero
        // bits make it shorter.
        return new BigInteger(130, random).toString(32);
    }

    /**
     * Get a random string token of up to 13 characters in length
     */
    public static String generateShortToken()
    {
        SecureRandom random = new SecureRandom();
        // 64 bits need at most 13 base-32 digits.
        return new BigInteger(64, random).toString(32);
    }
}
