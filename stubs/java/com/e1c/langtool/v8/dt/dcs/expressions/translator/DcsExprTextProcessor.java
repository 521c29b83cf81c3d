// Stand-in for the translation tool's DCS expression text processor: rewrites an expression for the translated project.
package com.e1c.langtool.v8.dt.dcs.expressions.translator;

import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.bm.xtext.DependentModelResource;
import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.dcs.expressions.model.Field;
import com._1c.g5.v8.dt.dcs.expressions.model.MultiPartName;
import com._1c.g5.v8.dt.dcs.expressions.model.Name;
import com._1c.g5.v8.dt.dcs.expressions.model.Parameter;
import com._1c.g5.wiring.ServiceAccess;
import com.e1c.langtool.common.Pair;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedNameTranslationService;
import com.e1c.langtool.v8.dt.translator.INamedEObjectNameProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

/**
 * The text of a parsed expression (its dependent resource's text) with, in the translated project's default language:
 * <ul>
 * <li>each part of a field path replaced by its translated name (the tool's name provider, whose contributed delegates
 * name expression names; else the computed translation of {@code NAME__CONTENT});</li>
 * <li>each parameter reference (after the '&') replaced by the computed translation of {@code PARAMETER__VALUE};</li>
 * <li>everything else, and whatever has no translation, as written.</li>
 * </ul>
 * The services are those the host registered.
 */
public final class DcsExprTextProcessor
{
    private final IProjectTranslationProvider translationProvider;
    private final Expressions expressions;
    private String text;

    private DcsExprTextProcessor(IProjectTranslationProvider translationProvider, Expressions expressions)
    {
        this.translationProvider = translationProvider;
        this.expressions = expressions;
    }

    public static DcsExprTextProcessor create(IProjectTranslationProvider translationProvider, Expressions expressions)
    {
        return new DcsExprTextProcessor(translationProvider, expressions);
    }

    /**
     * Computes the text; without a parsed text (an expressions root not made by the host's parser) the text is null.
     */
    public void process(IProgressMonitor monitor)
    {
        DependentModelResource resource = DependentModelResource.of(expressions);
        if (resource == null)
            return;
        TranslateLanguage language = translationProvider.getProject().getDefaultLanguage();
        INamedEObjectNameProvider nameProvider = ServiceAccess.get(INamedEObjectNameProvider.class);
        IComputedNameTranslationService computedService = ServiceAccess.get(IComputedNameTranslationService.class);
        Map<Integer, Pair<Integer, String>> edits = new TreeMap<>();
        for (EObject item : expressions.getItems())
        {
            if (monitor != null && monitor.isCanceled())
                return;
            if (item instanceof Field field)
            {
                for (Name name = field.getPath(); name != null; name =
                    name instanceof MultiPartName multiPart ? multiPart.getPrev() : null)
                {
                    String translation = translateName(name, nameProvider, computedService, language);
                    edit(edits, resource.getRegion(name, null), name.getContent(), translation);
                }
            }
            else if (item instanceof Parameter parameter)
            {
                String translation = computedService.computeTranslatedString(parameter,
                    DcsExprFeatureSettings.Literals.PARAMETER__VALUE, translationProvider, language);
                edit(edits, resource.getRegion(parameter, null), parameter.getValue(), translation);
            }
        }
        StringBuilder builder = new StringBuilder();
        String source = resource.getText();
        int position = 0;
        for (Map.Entry<Integer, Pair<Integer, String>> edit : edits.entrySet())
        {
            builder.append(source, position, edit.getKey()).append(edit.getValue().getValue());
            position = edit.getValue().getKey();
        }
        text = builder.append(source.substring(position)).toString();
    }

    /**
     * @return the rewritten text, or {@code null} before {@link #process(IProgressMonitor)}
     */
    public String getText()
    {
        return text;
    }

    private String translateName(Name name, INamedEObjectNameProvider nameProvider,
        IComputedNameTranslationService computedService, TranslateLanguage language)
    {
        Pair<String, String> pair = nameProvider.getTranslatedName(name, translationProvider);
        return pair != null ? pair.getValue()
            : computedService.computeTranslatedString(name, DcsExprFeatureSettings.Literals.NAME__CONTENT,
                translationProvider, language);
    }

    private static void edit(Map<Integer, Pair<Integer, String>> edits, DependentModelResource.Region region,
        String source, String translation)
    {
        if (region != null && StringUtils.isNotEmpty(translation) && !translation.equals(source))
            edits.putIfAbsent(region.offset(), new Pair<>(region.end(), translation));
    }
}
