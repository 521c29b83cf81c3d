// Stand-in for the host's XML export extension: a hook that may change the copy of an object that is about to be
// exported to the platform's XML files.
package com._1c.g5.v8.dt.md.export.xml;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

public interface IXmlExporterExtension
{
    /** Whether the hook works on the object (the original about to be exported). */
    boolean isApplicable(EObject object);

    /**
     * Called with the copy that will be written, before it is written.
     *
     * @param copy the copy of the exported object, held by a resource with the original's URI
     * @param file the project file the original was read from
     */
    void beforeExport(EObject copy, IFile file, IProgressMonitor monitor);
}
