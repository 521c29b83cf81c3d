// Stand-in for the translation tool's provider of translated names: contributed delegates first, then metadata
// objects (stored translation) and dually named elements (name in the target script variant).
package com.e1c.langtool.v8.dt.translator;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.mcore.DuallyNamedElement;
import com._1c.g5.v8.dt.mcore.Property;
import com._1c.g5.v8.dt.metadata.dbview.DbViewElement;
import com._1c.g5.v8.dt.metadata.dbview.DbViewVirtualFieldDef;
import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.common.Pair;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.v8.dt.md.settings.MdFeatureSettings;

/**
 * Names objects, in this order:
 * <ol>
 * <li>the first contributed delegate supporting the object's class that gives a pair;</li>
 * <li>a metadata object: (its name, its stored name translation in the translated project's default language, else
 * its name);</li>
 * <li>a view element or a property that stands for a metadata object of the same name, with a stored name
 * translation: (its name, that translation); a virtual field named after its resource (e.g. {@code WeightBalance})
 * adds its suffix in the target script variant to the translation;</li>
 * <li>a view element: (its name, its name in the target script variant);</li>
 * <li>another dually named element (e.g. a property): (its name in the source project's script variant, its name in
 * the target script variant).</li>
 * </ol>
 * A name missing in a script variant falls back to the other one.
 */
public class NamedEObjectNameProvider
    implements INamedEObjectNameProvider
{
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
        if (object instanceof DuallyNamedElement element)
        {
            EObject backing = element instanceof DbViewElement view ? view.getMdObject()
                : element instanceof Property property ? property.getMdObject() : null;
            String translation = isNamedBy(element, backing) ? getStoredName((MdObject)backing, translationProvider)
                : null;
            if (translation != null && element instanceof DbViewVirtualFieldDef)
                translation += getName(element, translationProvider.getProject().getScriptVariant())
                    .substring(((MdObject)backing).getName().length());
            ScriptVariant source = element instanceof DbViewElement ? ScriptVariant.ENGLISH
                : translationProvider.getProject().getSourceProject().getScriptVariant();
            return new Pair<>(getName(element, source), translation != null ? translation
                : getName(element, translationProvider.getProject().getScriptVariant()));
        }
        return null;
    }

    /**
     * Whether the element stands for the metadata object itself (an attribute) or is a virtual field named after it
     * (a resource and a suffix), not for one of its standard fields, which have names of their own.
     */
    private static boolean isNamedBy(DuallyNamedElement element, EObject backing)
    {
        return backing instanceof MdObject md && md.getName() != null && element.getName() != null
            && (element instanceof DbViewVirtualFieldDef ? element.getName().startsWith(md.getName())
                : md.getName().equalsIgnoreCase(element.getName()));
    }

    private static boolean supports(INamedEObjectNameProviderDelegate delegate, EClass eClass)
    {
        for (EClass supported : delegate.getSupportEClass())
        {
            if (supported.isSuperTypeOf(eClass))
                return true;
        }
        return false;
    }

    private static String getStoredName(MdObject md, IProjectTranslationProvider translationProvider)
    {
        if (StringUtils.isNullOrEmpty(md.getName()))
            return null;
        String translation = translationProvider.getTranslation(md, MdFeatureSettings.Literals.MD_OBJECT__NAME,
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
