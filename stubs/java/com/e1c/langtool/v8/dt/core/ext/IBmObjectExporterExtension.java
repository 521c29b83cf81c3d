// Stand-in for the translation tool's contribution point of hooks that run before a top object is saved to its
// project file.
package com.e1c.langtool.v8.dt.core.ext;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EClass;

import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.dt.core.platform.IDtProject;

/**
 * A hook the tool calls before a top object of one of the {@link #targets()} classes is exported (saved) to its
 * project file. It may change the clone that is written, and add extra files to write.
 */
public interface IBmObjectExporterExtension
{
    /**
     * @param project the project being exported
     * @param bmObject the top object
     * @param clone the copy of the top object that is written to the file; the hook may change it
     * @param file the file the clone is written to
     * @param exportedExtraFiles extra files to write with their contents; the hook may add to it
     */
    void beforeExport(IDtProject project, IBmObject bmObject, IBmObject clone, IFile file,
        Map<IFile, byte[]> exportedExtraFiles);

    /**
     * @return the classes of top objects this hook handles
     */
    Collection<EClass> targets();
}
