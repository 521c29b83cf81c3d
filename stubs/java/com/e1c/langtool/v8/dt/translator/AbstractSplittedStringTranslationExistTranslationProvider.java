// Stand-in for the translation tool's base of providers that translate a split string (e.g. a dotted path) part by
// part when every part has a stored translation.
package com.e1c.langtool.v8.dt.translator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.SegmentFeatureKey;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.settings.FeatureSettings;
import com.e1c.langtool.storage.ITranslationStorageManager;
import com.e1c.langtool.storage.ITranslationStorageProvider.Storage;

/**
 * A string of a supported feature is split by {@link #getSplitRegex()}. It is computed when every part is valid
 * ({@link #isValidPart}) and has a stored translation, in any language of the object's project, under the part's key;
 * its translation is the parts' translations joined by the original separators. A part's key is the part settings'
 * name followed by the part (e.g. {@code DcsSettings.key/Customers}); for EMF part settings it is the object's feature
 * key followed by the part.
 */
public abstract class AbstractSplittedStringTranslationExistTranslationProvider
    implements IComputedStringFeatureTranslationProvider
{
    protected final ITranslatingProjectManager translatingProjectManager;
    protected final IResourceLookup resourceLookup;
    protected final ITranslationFeatureKeyProvider featureKeyProvider;
    protected final ITranslationStorageManager storageManager;

    protected AbstractSplittedStringTranslationExistTranslationProvider(
        ITranslatingProjectManager translatingProjectManager, IResourceLookup resourceLookup,
        ITranslationFeatureKeyProvider featureKeyProvider, ITranslationStorageManager storageManager)
    {
        this.translatingProjectManager = translatingProjectManager;
        this.resourceLookup = resourceLookup;
        this.featureKeyProvider = featureKeyProvider;
        this.storageManager = storageManager;
    }

    /**
     * @return the regular expression that separates the parts
     */
    protected abstract String getSplitRegex();

    /**
     * @return the string features this provider splits
     */
    protected abstract Set<FeatureSettings> getSupportedFeatures();

    /**
     * @return the settings the parts of the object's string are stored under
     */
    protected abstract FeatureSettings getPartSettings(EObject object, EFeatureSettings stringFeature);

    /**
     * @return whether the part may be translated on its own
     */
    protected abstract boolean isValidPart(String part, EObject object, String value);

    @Override
    public boolean isComputedString(EObject object, EFeatureSettings stringFeature)
    {
        String value = getValue(object, stringFeature);
        if (StringUtils.isNullOrEmpty(value))
            return false;
        IProject project = resourceLookup.getProject(object);
        ITranslatingProject translating = translatingProjectManager.getProject(project);
        Storage storage = storageManager.getStorage(project);
        for (String part : value.split(getSplitRegex(), -1))
        {
            if (!isValidPart(part, object, value))
                return false;
            FeatureKey key = getPartKey(object, stringFeature, part);
            if (key == null
                || translating.getLanguages().stream().allMatch(l -> storage.getTranslation(key, l) == null))
                return false;
        }
        return true;
    }

    @Override
    public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
        IProjectTranslationProvider translationProvider, TranslateLanguage language)
    {
        String value = getValue(object, stringFeature);
        if (StringUtils.isNullOrEmpty(value))
            return null;
        Storage storage = storageManager.getStorage(resourceLookup.getProject(object));

        List<String> separators = new ArrayList<>();
        Matcher matcher = Pattern.compile(getSplitRegex()).matcher(value);
        while (matcher.find())
            separators.add(matcher.group());
        String[] parts = value.split(getSplitRegex(), -1);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < parts.length; i++)
        {
            if (!isValidPart(parts[i], object, value))
                return null;
            FeatureKey key = getPartKey(object, stringFeature, parts[i]);
            String translation = key == null ? null : storage.getTranslation(key, language);
            if (StringUtils.isNullOrEmpty(translation))
                return null;
            if (i > 0)
                result.append(i - 1 < separators.size() ? separators.get(i - 1) : ""); //$NON-NLS-1$
            result.append(translation);
        }
        return result.toString();
    }

    private FeatureKey getPartKey(EObject object, EFeatureSettings stringFeature, String part)
    {
        FeatureSettings partSettings = getPartSettings(object, stringFeature);
        if (partSettings == null)
            return null;
        if (partSettings instanceof EFeatureSettings eSettings)
        {
            FeatureKey key = featureKeyProvider.getFeatureKey(object, eSettings);
            return key == null ? null : key.append(part);
        }
        return SegmentFeatureKey.of(partSettings.getName(), part);
    }

    private String getValue(EObject object, EFeatureSettings stringFeature)
    {
        if (object == null || stringFeature == null || !getSupportedFeatures().contains(stringFeature)
            || !object.eClass().getEAllStructuralFeatures().contains(stringFeature.getEFeature()))
            return null;
        Object value = object.eGet(stringFeature.getEFeature());
        return value instanceof String text ? text : null;
    }
}
