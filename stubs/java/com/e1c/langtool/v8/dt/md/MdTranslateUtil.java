// Stand-in for the translation tool's metadata naming helper: the fully qualified name of a metadata object as the
// translated project writes it. Subset: the type words of the common top-level metadata kinds and of tabular
// sections in both script variants; any other class keeps its class name as type word.
package com.e1c.langtool.v8.dt.md;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.naming.QualifiedName;

import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.v8.dt.md.settings.MdFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

/**
 * Metadata naming in translated projects.
 */
public final class MdTranslateUtil
{
    /** Russian type words by class name; the English type word is the class name. */
    private static final Map<String, String> RUSSIAN_TYPES = Map.ofEntries(Map.entry("Catalog", "Справочник"), //$NON-NLS-1$ //$NON-NLS-2$
        Map.entry("Document", "Документ"), //$NON-NLS-1$ //$NON-NLS-2$
        Map.entry("Enum", "Перечисление"), //$NON-NLS-1$ //$NON-NLS-2$
        Map.entry("ChartOfCharacteristicTypes", "ПланВидовХарактеристик"), //$NON-NLS-1$ //$NON-NLS-2$
        Map.entry("ChartOfAccounts", "ПланСчетов"), //$NON-NLS-1$ //$NON-NLS-2$
        Map.entry("ChartOfCalculationTypes", "ПланВидовРасчета"), //$NON-NLS-1$ //$NON-NLS-2$
        Map.entry("ExchangePlan", "ПланОбмена"), //$NON-NLS-1$ //$NON-NLS-2$
        Map.entry("BusinessProcess", "БизнесПроцесс"), //$NON-NLS-1$ //$NON-NLS-2$
        Map.entry("Task", "Задача"), //$NON-NLS-1$ //$NON-NLS-2$
        Map.entry("InformationRegister", "РегистрСведений"), //$NON-NLS-1$ //$NON-NLS-2$
        Map.entry("AccumulationRegister", "РегистрНакопления"), //$NON-NLS-1$ //$NON-NLS-2$
        Map.entry("Report", "Отчет"), //$NON-NLS-1$ //$NON-NLS-2$
        Map.entry("DataProcessor", "Обработка"), //$NON-NLS-1$ //$NON-NLS-2$
        Map.entry("DbObjectTabularSection", "ТабличнаяЧасть")); //$NON-NLS-1$ //$NON-NLS-2$

    /** English type words that differ from the class name. */
    private static final Map<String, String> ENGLISH_TYPES = Map.of("DbObjectTabularSection", "TabularSection"); //$NON-NLS-1$ //$NON-NLS-2$

    private MdTranslateUtil()
    {
    }

    /**
     * The fully qualified name of the metadata object in the translated project: for each metadata object from the
     * outermost to this one, its type word in the translated project's script variant and its name translated into
     * the translated project's default language (the source name when there is no translation), e.g.
     * {@code Catalog.Customers} or {@code Справочник.Покупатели}.
     *
     * @return the name, or {@code null} when an object on the way has no name
     */
    public static QualifiedName getFullyQualifiedName(MdObject mdObject, IProjectTranslationProvider translationProvider)
    {
        ScriptVariant scriptVariant = translationProvider.getProject().getScriptVariant();
        List<String> segments = new ArrayList<>();
        for (EObject object = mdObject; object instanceof MdObject md; object = object.eContainer())
        {
            String name = md.getName();
            if (name == null || name.isEmpty())
                return null;
            String translation = translationProvider.getTranslation(md, MdFeatureSettings.Literals.MD_OBJECT__NAME,
                translationProvider.getProject().getDefaultLanguage());
            segments.add(0, translation == null || translation.isEmpty() ? name : translation);
            segments.add(0, getTypeWord(md.eClass(), scriptVariant));
        }
        return QualifiedName.create(segments);
    }

    /**
     * @return the type word of the metadata class in the script variant, e.g. {@code Catalog} or
     *     {@code Справочник}
     */
    public static String getTypeWord(EClass mdClass, ScriptVariant scriptVariant)
    {
        String className = mdClass.getName();
        if (scriptVariant == ScriptVariant.RUSSIAN)
            return RUSSIAN_TYPES.getOrDefault(className, className);
        return ENGLISH_TYPES.getOrDefault(className, className);
    }

    /**
     * @return the given type word (in either script variant) in the script variant, or {@code null} when the word is
     *     not a known type word
     */
    public static String convertTypeWord(String word, ScriptVariant scriptVariant)
    {
        for (Map.Entry<String, String> entry : RUSSIAN_TYPES.entrySet())
        {
            String english = ENGLISH_TYPES.getOrDefault(entry.getKey(), entry.getKey());
            if (word.equals(english) || word.equals(entry.getValue()))
                return scriptVariant == ScriptVariant.RUSSIAN ? entry.getValue() : english;
        }
        return null;
    }
}
