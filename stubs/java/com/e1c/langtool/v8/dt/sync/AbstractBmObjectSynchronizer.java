// Stand-in for the translation tool's synchronizer of one kind of top object: copies a top object of the source
// project into the translated project's namespace through the copier the subclass creates.
package com.e1c.langtool.v8.dt.sync;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.bm.core.IBmPlatformTransaction;
import com._1c.g5.v8.dt.core.platform.IBmModelManager;
import com._1c.g5.v8.dt.platform.version.IRuntimeVersionSupport;
import com._1c.g5.v8.dt.platform.version.Version;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.inject.Inject;

/**
 * Synchronizes top objects of a source project into its translated project. Created by Guice, which fills the
 * fields.
 */
public abstract class AbstractBmObjectSynchronizer
{
    /** The result of one synchronization: the translated name and the copy stored under it. */
    public record Result(String translatedFqn, EObject copy)
    {
    }

    @Inject
    protected IBmModelManager modelManager;

    @Inject
    private IRuntimeVersionSupport runtimeVersionSupport;

    public abstract String getId();

    /**
     * Creates the copier of one top object.
     */
    protected abstract BmObjectCopier createNewCopier(IProject sourceProject,
        IBmPlatformTransaction sourceRootTransaction, IBmObject sourceTopObject,
        IProjectTranslationProvider translationProvider, IProject translatedTopObjectProject, Version runtimeVersion);

    /**
     * Copies the top object into the translated project: opens a transaction on the source project's model (whose
     * namespace must hold the top object), creates the copier, copies the top object and stores the copy in the
     * translated project's namespace under the copier's translated top object name.
     *
     * @return the translated name and the copy, or {@code null} when the copier gives no translated name
     */
    public Result synchronize(IProject sourceProject, IBmObject sourceTopObject,
        IProjectTranslationProvider translationProvider, IProject translatedProject)
    {
        IBmPlatformTransaction transaction = modelManager.getModel(sourceProject).getEngine().beginTransaction();
        try
        {
            IBmObject source = transaction.toTransactionObject(sourceTopObject);
            Version version = runtimeVersionSupport.getRuntimeVersionOrDefault(source, Version.LATEST);
            BmObjectCopier copier =
                createNewCopier(sourceProject, transaction, source, translationProvider, translatedProject, version);
            String fqn = copier.getTranslatedTopObjectFqn();
            if (fqn == null)
                return null;
            EObject copy = copier.copyTopObject();
            copier.getTranslatedTopObjectNamespace().attachTopObject((IBmObject)copy, fqn);
            return new Result(fqn, copy);
        }
        finally
        {
            transaction.commit();
        }
    }
}
