// Stand-in for the host's manager of XML export extensions: runs the contributed hooks on the copy to export.
package com._1c.g5.v8.dt.md.export.xml;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

public interface IXmlExporterExtensionManager
{
    /**
     * What the IDE does before writing an object as XML: copies it (the copy keeps the original's resource URI) and
     * runs the contributed hooks that work on the object on the copy, in contribution order.
     *
     * @return the copy to write
     */
    <T extends EObject> T prepareExport(T object, IFile file, IProgressMonitor monitor);
}
