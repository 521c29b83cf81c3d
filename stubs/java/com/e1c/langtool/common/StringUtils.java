// Stand-in for the translation tool's string helpers (null-safe emptiness, capitalisation, camel case test).
package com.e1c.langtool.common;

/**
 * Null-safe string helpers.
 */
public final class StringUtils
{
    private StringUtils()
    {
    }

    public static boolean isNullOrEmpty(String value)
    {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value)
    {
        return !isNullOrEmpty(value);
    }

    /**
     * @return the value with its first character in upper case; {@code null} and "" are returned as they are
     */
    public static String capitalize(String value)
    {
        if (isNullOrEmpty(value))
            return value;
        return value.substring(0, 1).toUpperCase() + value.substring(1);
    }

    /**
     * A camel case identifier: starts with an upper case letter and holds only letters and digits (any script),
     * e.g. "Customers", "UnitPrice", "Покупатели".
     */
    public static boolean isCamelCase(String value)
    {
        if (isNullOrEmpty(value) || !Character.isUpperCase(value.codePointAt(0)))
            return false;
        return value.codePoints().allMatch(Character::isLetterOrDigit);
    }
}
