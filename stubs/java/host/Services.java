// Stand-in for the host IDE's service registry: builds the stand-in services of the host and of the translation tool,
// registers them where the bundle looks them up, and hands each service the contributions of its extension point.
package host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com._1c.g5.v8.dt.bm.index.emf.BmEmfIndexManager;
import com._1c.g5.v8.dt.bm.index.emf.IBmEmfIndexManager;
import com._1c.g5.v8.dt.bm.xtext.DependentModelProvider;
import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.core.platform.BmModelManager;
import com._1c.g5.v8.dt.core.platform.IBmModelManager;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com._1c.g5.v8.dt.core.platform.ResourceLookup;
import com._1c.g5.v8.dt.core.platform.V8ProjectManager;
import com._1c.g5.v8.dt.md.export.xml.IXmlExporterExtension;
import com._1c.g5.v8.dt.md.export.xml.IXmlExporterExtensionManager;
import com._1c.g5.v8.dt.md.export.xml.XmlExporterExtensionManager;
import com._1c.g5.v8.dt.md.typeinfo.IMdTypeIndex;
import com._1c.g5.v8.dt.md.typeinfo.MdTypeIndex;
import com._1c.g5.v8.dt.platform.version.IRuntimeVersionSupport;
import com._1c.g5.v8.dt.platform.version.RuntimeVersionSupport;
import com._1c.g5.v8.dt.ql.dcs.resource.DependentQuerySchemaProvider;
import com._1c.g5.v8.dt.ql.resource.QlResourceServiceProvider;
import com._1c.g5.v8.dt.ql.typesystem.DynamicDbViewFieldComputer;
import com._1c.g5.wiring.ServiceAccess;
import com.e1c.g5.v8.dt.check.components.BasicCheck;
import com.e1c.langtool.collector.FeatureCollectorFactory;
import com.e1c.langtool.collector.FeatureValueCollectingService;
import com.e1c.langtool.collector.IFeatureValueCollectingService;
import com.e1c.langtool.converter.ConverterService;
import com.e1c.langtool.converter.IConverterService;
import com.e1c.langtool.emf.collector.ComputedNameService;
import com.e1c.langtool.emf.collector.IComputedNameService;
import com.e1c.langtool.emf.collector.IComputedStringFeatureProvider;
import com.e1c.langtool.emf.naming.IFeatureKeyConverterExtension;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.naming.TranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.FeatureSettingsService;
import com.e1c.langtool.emf.settings.IFeatureSettingsService;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslatingProjectManager;
import com.e1c.langtool.settings.FeatureSettingsContributor;
import com.e1c.langtool.storage.IStorageSettingsManager;
import com.e1c.langtool.storage.ITranslationStorageManager;
import com.e1c.langtool.storage.StorageSettingsManager;
import com.e1c.langtool.storage.TranslationStorageManager;
import com.e1c.langtool.v8.dt.core.ext.IBmObjectExporterExtension;
import com.e1c.langtool.v8.dt.dcs.expressions.collector.DcsExprFeatureCollectorFactory;
import com.e1c.langtool.v8.dt.dcs.expressions.naming.DcsExprFeatureKeyComputer;
import com.e1c.langtool.v8.dt.form.naming.FormFeatureKeyComputer;
import com.e1c.langtool.v8.dt.md.naming.MdFeatureKeyComputer;
import com.e1c.langtool.v8.dt.md.settings.MdFeatureSettings;
import com.e1c.langtool.v8.dt.naming.AbstractFeatureKeyComputer;
import com.e1c.langtool.v8.dt.ql.QlPredefinedValueProvider;
import com.e1c.langtool.v8.dt.ql.collector.QlFeatureCollectorFactory;
import com.e1c.langtool.v8.dt.ql.naming.QlFeatureKeyComputer;
import com.e1c.langtool.v8.dt.settings.McoreFeatureSettings;
import com.e1c.langtool.v8.dt.sync.AbstractBmObjectSynchronizer;
import com.e1c.langtool.v8.dt.sync.EmfObjectProvider;
import com.e1c.langtool.v8.dt.sync.ITranslatedSymbolicNameService;
import com.e1c.langtool.v8.dt.sync.ITranslatedSymbolicNameServiceDelegate;
import com.e1c.langtool.v8.dt.sync.TranslatedSymbolicNameService;
import com.e1c.langtool.v8.dt.sync.naming.TranslatedTopObjectFqnGenerator;
import com.e1c.langtool.v8.dt.translator.ComputedNameTranslationService;
import com.e1c.langtool.v8.dt.translator.IComputedNameTranslationService;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.INamedEObjectNameProvider;
import com.e1c.langtool.v8.dt.translator.INamedEObjectNameProviderDelegate;
import com.e1c.langtool.v8.dt.translator.NamedEObjectNameProvider;
import com.e1c.langtool.v8.dt.translator.V8ObjectIdObjectResolver;
import com.e1c.langtool.v8.dt.translator.V8ObjectIdProvider;

/**
 * Builds the services in dependency order and publishes each through ServiceAccess.register.
 * Services that take contributions get the list for their extension point: a live list from the
 * contributions map, keyed by the point type's full class name. The constructor puts the tool's
 * own contributions in some of these lists, and handOn later appends the bundle's to the same list
 * objects rather than replacing them. A point with no contributions gives an empty list, created
 * on first lookup. computedStringProviders returns a view that, on every call, reads the plain
 * providers first and then the translation providers.
 */
public final class Services
{
    private final Map<String, List<Object>> contributions = new HashMap<>();

    /**
     * Builds and registers every service, with the tool's own contributions in the lists; the bundle's are added by
     * {@link #handOn(Host)}.
     */
    public Services()
    {
        IBmModelManager modelManager = register(IBmModelManager.class, new BmModelManager());
        IResourceLookup resourceLookup = register(IResourceLookup.class, new ResourceLookup(modelManager));
        IV8ProjectManager v8ProjectManager = register(IV8ProjectManager.class, new V8ProjectManager(resourceLookup));
        register(IRuntimeVersionSupport.class, new RuntimeVersionSupport(v8ProjectManager));
        register(IMdTypeIndex.class, new MdTypeIndex());
        register(IBmEmfIndexManager.class, new BmEmfIndexManager());
        register(IXmlExporterExtensionManager.class,
            new XmlExporterExtensionManager(list(IXmlExporterExtension.class)));
        IDependentModelProvider dependentModelProvider =
            register(IDependentModelProvider.class, new DependentModelProvider());
        DependentQuerySchemaProvider querySchemaProvider = new DependentQuerySchemaProvider(resourceLookup);
        QlResourceServiceProvider.register("qldcs", new DynamicDbViewFieldComputer(), querySchemaProvider); //$NON-NLS-1$
        QlResourceServiceProvider.register("ql", new QlPredefinedValueProvider(resourceLookup)); //$NON-NLS-1$

        register(IFeatureSettingsService.class, new FeatureSettingsService(list(FeatureSettingsContributor.class)));
        ITranslationFeatureKeyProvider keyProvider = register(ITranslationFeatureKeyProvider.class,
            new TranslationFeatureKeyProvider(list(AbstractFeatureKeyComputer.class)));
        register(IFeatureValueCollectingService.class,
            new FeatureValueCollectingService(list(FeatureCollectorFactory.class)));
        register(IComputedNameService.class, new ComputedNameService(computedStringProviders()));
        register(IComputedNameTranslationService.class,
            new ComputedNameTranslationService(list(IComputedStringFeatureTranslationProvider.class)));
        register(INamedEObjectNameProvider.class,
            new NamedEObjectNameProvider(list(INamedEObjectNameProviderDelegate.class)));
        register(ITranslatingProjectManager.class, new TranslatingProjectManager());
        IStorageSettingsManager storageSettings =
            register(IStorageSettingsManager.class, new StorageSettingsManager());
        ITranslationStorageManager storageManager =
            register(ITranslationStorageManager.class, new TranslationStorageManager(storageSettings));
        register(IConverterService.class, new ConverterService(list(IFeatureKeyConverterExtension.class)));
        register(V8ObjectIdProvider.class, new V8ObjectIdProvider(list(V8ObjectIdObjectResolver.class), keyProvider));
        register(ITranslatedSymbolicNameService.class,
            new TranslatedSymbolicNameService(list(ITranslatedSymbolicNameServiceDelegate.class)));
        register(TranslatedTopObjectFqnGenerator.class,
            new TranslatedTopObjectFqnGenerator(modelManager, storageManager));
        register(EmfObjectProvider.class, new EmfObjectProvider());

        // The tool's own contributions for the metadata, forms, mcore values, queries and expressions.
        list(FeatureSettingsContributor.class).add(new MdFeatureSettings());
        list(FeatureSettingsContributor.class).add(new McoreFeatureSettings());
        DcsExprFeatureKeyComputer exprKeyComputer = new DcsExprFeatureKeyComputer(dependentModelProvider, keyProvider);
        list(AbstractFeatureKeyComputer.class).add(new MdFeatureKeyComputer());
        list(AbstractFeatureKeyComputer.class).add(new FormFeatureKeyComputer());
        list(AbstractFeatureKeyComputer.class).add(new QlFeatureKeyComputer(querySchemaProvider, keyProvider));
        list(AbstractFeatureKeyComputer.class).add(exprKeyComputer);
        list(FeatureCollectorFactory.class).add(
            new QlFeatureCollectorFactory(resourceLookup, querySchemaProvider, keyProvider,
                v8ProjectManager));
        list(FeatureCollectorFactory.class).add(new DcsExprFeatureCollectorFactory(resourceLookup, v8ProjectManager,
            dependentModelProvider, exprKeyComputer));
    }

    /**
     * Hands each contribution of the started bundle to the list of its extension point.
     */
    public void handOn(Host host)
    {
        for (Host.Contribution contribution : host.getContributions())
            contributions.computeIfAbsent(contribution.point(), point -> new ArrayList<>()).add(contribution.object());
    }

    /**
     * The live list of the contributions to the extension point named after the given type.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> list(Class<T> point)
    {
        return (List<T>)contributions.computeIfAbsent(point.getName(), name -> new ArrayList<>());
    }

    public List<BasicCheck> getChecks()
    {
        return list(BasicCheck.class);
    }

    public List<AbstractBmObjectSynchronizer> getSynchronizers()
    {
        return list(AbstractBmObjectSynchronizer.class);
    }

    public List<IBmObjectExporterExtension> getExporterExtensions()
    {
        return list(IBmObjectExporterExtension.class);
    }

    /** A string that a translation provider computes is derived from another one, so it is not collected either. */
    private List<IComputedStringFeatureProvider> computedStringProviders()
    {
        return new java.util.AbstractList<>()
        {
            @Override
            public IComputedStringFeatureProvider get(int index)
            {
                List<IComputedStringFeatureProvider> plain = list(IComputedStringFeatureProvider.class);
                return index < plain.size() ? plain.get(index)
                    : list(IComputedStringFeatureTranslationProvider.class).get(index - plain.size());
            }

            @Override
            public int size()
            {
                return list(IComputedStringFeatureProvider.class).size()
                    + list(IComputedStringFeatureTranslationProvider.class).size();
            }
        };
    }

    private static <T> T register(Class<T> type, T service)
    {
        ServiceAccess.register(type, service);
        return service;
    }
}
