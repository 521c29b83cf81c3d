// Stand-in for the host check framework's check extension: adjusts a check's configuration when it is configured.
package com.e1c.g5.v8.dt.check.components;

/**
 * Adjusts the configuration of the check it is added to (see {@link BasicCheck.CheckConfigurer#extension}).
 */
public interface ICheckExtension
{
    /**
     * Called once, when the check's configuration is complete.
     *
     * @param configurer the configuration of the check, not {@code null}
     */
    void configure(BasicCheck.CheckConfigurer configurer);
}
