// Stand-in for the host check framework's kind of the issues a check reports.
package com.e1c.g5.v8.dt.check.settings;

/**
 * Kind of the issues a check reports.
 */
public enum IssueType
{
    WARNING
}
