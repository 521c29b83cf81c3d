/*
 * Hooks the XML export of a data composition schema so that the exported copy is filled from
 * translation storage before it is written. The copy is processed only when the file's project is
 * translating and its edit storage is a context storage. In that case a DcsLoadingPostprocessor is
 * built over the copy, its fields are injected from the bundle's injector, and it is run under the
 * export's monitor.
 */
package com.e1c.langtool.v8.dt.internal.dcs.i18n.xml;

import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.md.export.xml.IXmlExporterExtension;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.storage.IStorageSettingsManager;
import com.e1c.langtool.storage.ITranslationStorageManager;
import com.e1c.langtool.storage.ITranslationStorageProvider.ContextStorage;
import com.e1c.langtool.storage.ITranslationStorageProvider.Storage;
import com.e1c.langtool.v8.dt.TranslationProperties;
import com.e1c.langtool.v8.dt.internal.dcs.DcsPlugin;
import com.e1c.langtool.v8.dt.internal.dcs.i18n.DcsExprFeatureKeyComputer2;
import com.e1c.langtool.v8.dt.internal.dcs.i18n.DcsLoadingPostprocessor;
import com.google.inject.Inject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

/**
 * The XML export hook for a data composition schema: the exported copy of a schema of a translating project gets every
 * interface language back from the editable storage.
 */
public class DcsXmlExporterExtension implements IXmlExporterExtension
{

    /**
     * The four managers and providers, plus the key computer, are set by the injector; the key
     * provider and computer are passed on to the postprocessor.
     */
    @Inject
    private ITranslatingProjectManager translatingProjectManager;
    @Inject
    private IStorageSettingsManager storageSettingsManager;
    @Inject
    private ITranslationStorageManager storageManager;
    @Inject
    private ITranslationFeatureKeyProvider featureKeyProvider;
    @Inject
    private DcsExprFeatureKeyComputer2 featureKeyComputer;

    @Override
    public boolean isApplicable(EObject object)
    {
        // beforeExport casts the copy to a schema, which relies on the copy having passed this
        // test.
        return object instanceof DataCompositionSchema;
    }

    @Override
    public void beforeExport(EObject copy, IFile file, IProgressMonitor monitor)
    {
        IProject project = file.getProject();
        ITranslatingProject translatingProject = translatingProjectManager.getProject(project);
        // A project the manager does not know, or one with translation turned off, is exported as
        // it is.
        if (translatingProject == null || !translatingProject.isTranslating())
            return;

        // The storage is the one whose id the edit part of the project's storage settings names.
        Storage storage = storageManager.getStorage(project,
            storageSettingsManager.getSettingsOrDefault(project).getEdit().getStorageId());
        // Any other storage kind leaves the copy unchanged, and so does null, since instanceof is
        // false for null.
        if (!(storage instanceof ContextStorage))
            return;
        // The copy must belong to a resource, because its URI is read here from eResource().
        DcsLoadingPostprocessor postprocessor = new DcsLoadingPostprocessor(featureKeyProvider, featureKeyComputer,
            (DataCompositionSchema)copy, copy.eResource().getURI(), file,
            translatingProject.getDefaultLanguage().getLanguageCode(), translatingProject.getInterfaceLanguages(),
            (ContextStorage)storage, TranslationProperties.of(project));
        // The postprocessor's members that the constructor does not take are injected before
        // process runs.
        DcsPlugin.getDefault().getInjector().injectMembers(postprocessor);
        // Processing finishes before beforeExport returns, so the copy is already filled in when
        // it is written.
        postprocessor.process(monitor);
    }
}
