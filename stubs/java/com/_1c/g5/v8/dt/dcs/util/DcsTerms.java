// Stand-in for the host's data composition terms: the platform's words per script variant (0 English, 1 Russian).
package com._1c.g5.v8.dt.dcs.util;

public final class DcsTerms
{
    /** The grouping of the overall totals. */
    public static final String[] kDCSDCOverallTerm = { "Overall", "ОбщийИтог" };

    /** The suffix of a hierarchy grouping of a field ("<field> Hierarchy"). */
    public static final String[] kDCSDCHierarchyTerm = { "Hierarchy", "Иерархия" };

    private DcsTerms()
    {
    }
}
