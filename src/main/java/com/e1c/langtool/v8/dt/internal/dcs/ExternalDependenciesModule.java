/*
 * Declares which collaborators the DCS plugin's Guice injector takes from outside the plugin
 * instead of building them itself. doConfigure binds each listed type with toService(), so an
 * injection point asking for that type is given the instance registered outside this module. The
 * two query-language DCS types are instead bound through bindToRspService under the key "qldcs".
 * No instances are created here, and the order of the bind calls carries no meaning for the
 * result.
 */
package com.e1c.langtool.v8.dt.internal.dcs;

import com._1c.g5.v8.dt.bm.index.emf.IBmEmfIndexManager;
import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.core.filesystem.IProjectFileSystemSupportProvider;
import com._1c.g5.v8.dt.core.filesystem.IQualifiedNameFilePathConverter;
import com._1c.g5.v8.dt.core.naming.ISymbolicNameService;
import com._1c.g5.v8.dt.core.platform.IBmModelManager;
import com._1c.g5.v8.dt.core.platform.IConfigurationProvider;
import com._1c.g5.v8.dt.core.platform.IDtProjectManager;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com._1c.g5.v8.dt.md.IExternalPropertyManagerRegistry;
import com._1c.g5.v8.dt.md.export.xml.IXmlExporterExtensionManager;
import com._1c.g5.v8.dt.md.typeinfo.IMdTypeIndex;
import com._1c.g5.v8.dt.platform.version.IRuntimeVersionSupport;
import com._1c.g5.v8.dt.ql.dcs.resource.IDependentQuerySchemaProvider;
import com._1c.g5.v8.dt.ql.typesystem.IDynamicDbViewFieldComputer;
import com.e1c.langtool.collector.IFeatureValueCollectingService;
import com.e1c.langtool.converter.IConverterService;
import com.e1c.langtool.emf.collector.IComputedNameService;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.IFeatureSettingsService;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.storage.IStorageSettingsManager;
import com.e1c.langtool.storage.ITranslationStorageManager;
import com.e1c.langtool.v8.dt.TranslationPreferences;
import com.e1c.langtool.v8.dt.documentprocessingsettings.IDocumentProcessingSettingsManager;
import com.e1c.langtool.v8.dt.sync.EmfObjectProvider;
import com.e1c.langtool.v8.dt.sync.ITranslatedSymbolicNameService;
import com.e1c.langtool.v8.dt.sync.naming.TranslatedTopObjectFqnGenerator;
import com.e1c.langtool.v8.dt.translator.IComputedNameTranslationService;
import com.e1c.langtool.v8.dt.translator.INamedEObjectNameProvider;
import com.e1c.langtool.v8.dt.translator.V8ObjectIdProvider;
import com.e1c.langtool.v8.dt.xtext.AbstractRspModule;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.xtext.naming.IQualifiedNameConverter;

/**
 * Package-private, so only code in this package can create the module.
 */
class ExternalDependenciesModule
extends AbstractRspModule
{

    public ExternalDependenciesModule(Plugin plugin)
    {
        super(plugin);
    }

    /**
     * Overrides the base module's configuration hook; every binding here points at an existing
     * service rather than at a class for the injector to construct.
     */
    @Override
    protected void doConfigure()
    {
        // Translation-tool services for feature settings, feature keys, value collection, storage
        // and project handling; ITranslationFeatureKeyProvider is the same type
        // DcsLoadingPostprocessor takes as its featureKeyProvider.
        bind(IFeatureSettingsService.class).toService();
        bind(ITranslationFeatureKeyProvider.class).toService();
        bind(IFeatureValueCollectingService.class).toService();
        bind(IStorageSettingsManager.class).toService();
        bind(ITranslationStorageManager.class).toService();
        bind(IComputedNameService.class).toService();
        bind(ITranslatingProjectManager.class).toService();
        bind(IDocumentProcessingSettingsManager.class).toService();
        bind(IComputedNameTranslationService.class).toService();

        // TranslationPreferences is a concrete class, yet it is also taken from the service
        // binding rather than constructed by the injector.
        bind(IConverterService.class).toService();
        bind(TranslationPreferences.class).toService();

        // Configuration access is bound on its own, apart from the platform project and model
        // services below.
        bind(IConfigurationProvider.class).toService();

        // Platform project, model, naming and version services; IRuntimeVersionSupport bound here
        // is the type DcsLoadingPostprocessor receives through field injection.
        bind(IResourceLookup.class).toService();
        bind(IProjectFileSystemSupportProvider.class).toService();
        bind(IBmModelManager.class).toService();
        bind(IExternalPropertyManagerRegistry.class).toService();
        bind(IV8ProjectManager.class).toService();
        bind(ISymbolicNameService.class).toService();
        bind(IRuntimeVersionSupport.class).toService();
        bind(IQualifiedNameFilePathConverter.class).toService();
        bind(IQualifiedNameConverter.class).toService();
        bind(IDtProjectManager.class).toService();

        // Metadata type index, bound separately from the model index manager that follows.
        bind(IMdTypeIndex.class).toService();

        bind(IBmEmfIndexManager.class).toService();
        // DCS Dependencies
        bindToRspService(IDynamicDbViewFieldComputer.class, "qldcs");
        // Both DCS query types use the same "qldcs" key, unlike the plain toService() bindings
        // around them.
        bindToRspService(IDependentQuerySchemaProvider.class, "qldcs");
        // Bound with toService() although it sits with the DCS query types above.
        bind(IDependentModelProvider.class).toService();

        // xml export
        bind(IXmlExporterExtensionManager.class).toService();

        //TopObjectFqnGenerator
        bind(V8ObjectIdProvider.class).toService();
        // Services behind translated top-object names and symbolic names, next to the object id
        // provider bound just before.
        bind(TranslatedTopObjectFqnGenerator.class).toService();
        bind(ITranslatedSymbolicNameService.class).toService();

        // Object lookup service, bound with toService() like the name-generation services above
        // it.
        bind(EmfObjectProvider.class).toService();


        bind(INamedEObjectNameProvider.class).toService();

    }

}
