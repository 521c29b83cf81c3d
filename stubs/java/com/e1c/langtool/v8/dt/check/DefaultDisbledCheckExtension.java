// Stand-in for the translation tool's check extension that makes a check disabled by default.
package com.e1c.langtool.v8.dt.check;

import com.e1c.g5.v8.dt.check.components.BasicCheck.CheckConfigurer;
import com.e1c.g5.v8.dt.check.components.ICheckExtension;

/**
 * Makes the check it is added to disabled by default: it runs only when enabled.
 */
public class DefaultDisbledCheckExtension
    implements ICheckExtension
{
    @Override
    public void configure(CheckConfigurer configurer)
    {
        configurer.setEnabledByDefault(false);
    }
}
