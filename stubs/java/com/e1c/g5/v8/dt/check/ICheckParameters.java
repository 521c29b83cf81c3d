// Stand-in for the host check framework's parameter values of one check run.
package com.e1c.g5.v8.dt.check;

/**
 * The parameter values a check runs with: the declared defaults, overridden by the values given to the run.
 */
public interface ICheckParameters
{
    /**
     * @param name the parameter name
     * @return the value, or {@code null} when the check declares no such parameter
     */
    String getString(String name);
}
