// Stand-in for the translation tool's manager of translating projects.
package com.e1c.langtool.platform;

import org.eclipse.core.resources.IProject;

/**
 * Gives the translating project of a workspace project.
 */
public interface ITranslatingProjectManager
{
    /**
     * @return the translating project, or {@code null} when the project has no translation settings
     */
    ITranslatingProject getProject(IProject project);
}
