// Stand-in for the translation tool's translation provider of a translated project: computed strings through the
// contributed providers, the rest from the source project's translation storage.
package com.e1c.langtool.v8.dt.translator;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.emf.ecore.EObject;

import com._1c.g5.wiring.ServiceAccess;
import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.storage.ITranslationStorageManager;
import com.e1c.langtool.storage.ITranslationStorageProvider.ContextStorage;
import com.e1c.langtool.storage.ITranslationStorageProvider.Storage;
import com.e1c.langtool.v8.dt.platform.ITranslatedV8Project;

/**
 * Translates the strings of a source project for a translated project. A string that a contributed translation
 * provider computes is computed (its answer, {@code null} included, is final); any other string is read from the
 * edited storage of the source project under the object's feature key.
 */
public class ProjectTranslationProvider
    implements IProjectTranslationProvider
{
    private final ITranslatedV8Project project;
    private final IComputedNameTranslationService computedService;
    private final ITranslationFeatureKeyProvider keyProvider;
    private final ITranslationStorageManager storageManager;
    private final Map<Class<?>, Object> caches = new ConcurrentHashMap<>();

    private ProjectTranslationProvider(ITranslatedV8Project project, IComputedNameTranslationService computedService,
        ITranslationFeatureKeyProvider keyProvider, ITranslationStorageManager storageManager)
    {
        this.project = project;
        this.computedService = computedService;
        this.keyProvider = keyProvider;
        this.storageManager = storageManager;
    }

    /**
     * @return the provider of the translated project, with the services the host registered
     */
    public static ProjectTranslationProvider create(ITranslatedV8Project project)
    {
        return new ProjectTranslationProvider(project, ServiceAccess.get(IComputedNameTranslationService.class),
            ServiceAccess.get(ITranslationFeatureKeyProvider.class),
            ServiceAccess.get(ITranslationStorageManager.class));
    }

    @Override
    public String getTranslation(EObject object, EFeatureSettings settings, TranslateLanguage language)
    {
        if (computedService.isComputedString(object, settings))
            return computedService.computeTranslatedString(object, settings, this, language);
        FeatureKey key = keyProvider.getFeatureKey(object, settings);
        return key == null ? null : getStorage().getTranslation(key, language);
    }

    @Override
    public String getTranslation(EObject object, ContextTranslationKey key, TranslateLanguage language)
    {
        Storage storage = getStorage();
        return storage instanceof ContextStorage contextStorage ? contextStorage.getTranslation(key, language) : null;
    }

    @Override
    public Optional<String> getOptionalTranslation(EObject object, EFeatureSettings settings,
        TranslateLanguage language)
    {
        return Optional.ofNullable(getTranslation(object, settings, language));
    }

    @Override
    public Optional<String> getOptionalTranslation(EObject object, ContextTranslationKey key,
        TranslateLanguage language)
    {
        return Optional.ofNullable(getTranslation(object, key, language));
    }

    @Override
    public ITranslatedV8Project getProject()
    {
        return project;
    }

    @Override
    public <T> T getCache(Class<T> type)
    {
        return type.cast(caches.computeIfAbsent(type, ProjectTranslationProvider::newCache));
    }

    private static Object newCache(Class<?> type)
    {
        try
        {
            return type.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalArgumentException("cannot create cache " + type.getName(), e); //$NON-NLS-1$
        }
    }

    private Storage getStorage()
    {
        return storageManager.getStorage(project.getSourceProject().getProject());
    }
}
