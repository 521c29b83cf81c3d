// Stand-in for the host check framework's complexity of a check: how costly a check is to run.
package com.e1c.g5.v8.dt.check;

/**
 * How costly a check is to run.
 */
public enum CheckComplexity
{
    NORMAL
}
