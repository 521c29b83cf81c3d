// Stand-in for the host's manager of XML export extensions: the hooks are the contributions the launcher puts into the
// live list it hands in.
package com._1c.g5.v8.dt.md.export.xml;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

import host.ProjectFolder;

public class XmlExporterExtensionManager
    implements IXmlExporterExtensionManager
{
    private final List<IXmlExporterExtension> extensions;

    /**
     * @param extensions the contributed hooks (a live list, filled after the contributions are created)
     */
    public XmlExporterExtensionManager(List<IXmlExporterExtension> extensions)
    {
        this.extensions = extensions;
    }

    @Override
    public <T extends EObject> T prepareExport(T object, IFile file, IProgressMonitor monitor)
    {
        T copy = ProjectFolder.cloneInPlace(object);
        for (IXmlExporterExtension extension : extensions)
        {
            if (extension.isApplicable(object))
                extension.beforeExport(copy, file, monitor);
        }
        return copy;
    }
}
