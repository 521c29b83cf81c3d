// Stand-in for the host check framework's severity of the issues a check reports.
package com.e1c.g5.v8.dt.check.settings;

/**
 * Severity of the issues a check reports.
 */
public enum IssueSeverity
{
    MAJOR
}
