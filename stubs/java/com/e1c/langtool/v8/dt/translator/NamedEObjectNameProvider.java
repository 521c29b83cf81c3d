// Stand-in for the translation tool's provider of translated names: contributed delegates first, then metadata
// objects (stored translation) and dually named elements (name in the target script variant).
package com.e1c.langtool.v8.dt.translator;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.mcore.DuallyNamedElement;
import com._1c.g5.v8.dt.metadata.dbview.DbViewElement;
import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com._1c.g5.v8.dt.metadata.mdclass.MdclassPackage;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.common.Pair;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.settings.EFeatureSettings;

/**
 * Names objects, in this order:
 * <ol>
 * <li>the first contributed delegate supporting the object's class that gives a pair;</li>
 * <li>a metadata object: (its name, its stored name translation in the translated project's default language, else
 * its name);</li>
 * <li>a view element backed by a metadata object with a stored name translation: (its name, that translation);</li>
 * <li>a view element: (its name, its name in the target script variant);</li>
 * <li>another dually named element (e.g. a property): (its name in the source project's script variant, its name in
 * the target script variant).</li>
 * </ol>
 * A name missing in a script variant falls back to the other one.
 */
public class NamedEObjectNameProvider
    implements INamedEObjectNameProvider
{
    private static final EFeatureSettings MD_OBJECT_NAME = new EFeatureSettings(
        MdclassPackage.Literals.MD_OBJECT__NAME);

    private final List<INamedEObjectNameProviderDelegate> delegates;

    public NamedEObjectNameProvider(List<INamedEObjectNameProviderDelegate> delegates)
    {
        this.delegates = delegates;
    }

    @Override
    public Pair<String, String> getTranslatedName(EObject object, IProjectTranslationProvider translationProvider)
    {
        if (object == null)
            return null;
        for (INamedEObjectNameProviderDelegate delegate : delegates)
        {
            if (supports(delegate, object.eClass()))
            {
                Pair<String, String> name = delegate.getTranslatedName(object, translationProvider);
                if (name != null)
                    return name;
            }
        }
        if (object instanceof MdObject md)
        {
            String translation = getStoredName(md, translationProvider);
            return new Pair<>(md.getName(), translation != null ? translation : md.getName());
        }
        if (object instanceof DbViewElement element)
        {
            String translation = element.getMdObject() instanceof MdObject md
                ? getStoredName(md, translationProvider) : null;
            return new Pair<>(element.getName(), translation != null ? translation
                : getName(element, translationProvider.getProject().getScriptVariant()));
        }
        if (object instanceof DuallyNamedElement element)
        {
            ScriptVariant source = translationProvider.getProject().getSourceProject().getScriptVariant();
            return new Pair<>(getName(element, source),
                getName(element, translationProvider.getProject().getScriptVariant()));
        }
        return null;
    }

    private static boolean supports(INamedEObjectNameProviderDelegate delegate, EClass eClass)
    {
        Iterable<EClass> classes = delegate.getSupportEClass();
        if (classes == null)
            return false;
        for (EClass supported : classes)
        {
            if (supported.isSuperTypeOf(eClass))
                return true;
        }
        return false;
    }

    private static String getStoredName(MdObject md, IProjectTranslationProvider translationProvider)
    {
        if (translationProvider == null || StringUtils.isNullOrEmpty(md.getName()))
            return null;
        String translation = translationProvider.getTranslation(md, MD_OBJECT_NAME,
            translationProvider.getProject().getDefaultLanguage());
        return StringUtils.isNullOrEmpty(translation) ? null : translation;
    }

    private static String getName(DuallyNamedElement element, ScriptVariant variant)
    {
        String name = element.getName();
        String nameRu = element.getNameRu();
        if (variant == ScriptVariant.RUSSIAN)
            return StringUtils.isNullOrEmpty(nameRu) ? name : nameRu;
        return StringUtils.isNullOrEmpty(name) ? nameRu : name;
    }
}
