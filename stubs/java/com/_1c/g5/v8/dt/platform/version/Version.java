// Stand-in for the host's platform version: a dotted version number (e.g. 8.3.24), with the latest one known.
package com._1c.g5.v8.dt.platform.version;

import java.util.Arrays;

public final class Version
{
    /** The latest platform version the stand-ins know. */
    public static final Version LATEST = new Version(8, 3, 24);

    private final int[] numbers;

    private Version(int... numbers)
    {
        this.numbers = numbers;
    }

    /**
     * Parses a dotted version such as {@code 8.3.24}.
     *
     * @throws IllegalArgumentException for anything else
     */
    public static Version parse(String text)
    {
        String[] parts = text.trim().split("\\.");
        int[] numbers = new int[parts.length];
        try
        {
            for (int i = 0; i < parts.length; i++)
                numbers[i] = Integer.parseInt(parts[i]);
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException("not a version: " + text);
        }
        return new Version(numbers);
    }

    public boolean isAtLeast(Version other)
    {
        return Arrays.compare(numbers, other.numbers) >= 0;
    }
}
