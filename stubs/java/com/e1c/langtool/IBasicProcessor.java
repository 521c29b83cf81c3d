// Stand-in for the translation tool's processor contract: something that walks its input once.
package com.e1c.langtool;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A processor that walks its input when {@link #process(IProgressMonitor)} is called.
 */
public interface IBasicProcessor
{
    /**
     * Walks the input.
     *
     * @param monitor the monitor, may be {@code null}
     */
    void process(IProgressMonitor monitor);
}
