/*
 * Runs translate and check on the sample schema and checks design-time values and the platform's
 * parameter names. Translated design-time values are read from the DesignTimeValue.value lines of
 * translate's output. Tests switch the script variant, comment out storage entries so names lack a
 * translation, or edit the schema so a value resolves to nothing. The last test renames parameters
 * in the schema file and reads the model translation check's issues to see which parameter names
 * count as computed and so go unreported.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.SampleProject;

/**
 * Design-time values (DesignTimeValueTranslationProvider, DcsSymbolicNameServiceDelegate) and the platform's
 * parameter names (DataCompositionParameterValueDuallyNamedComputedFeatureProvider, DcsParameterValueProvider).
 */
class DesignTimeValueTranslationTest
{
    private static final String SCHEMA = "Reports/Sales.dcs";

    @TempDir
    Path dir;

    @Test
    void translateGivesTheSymbolicNamesOfTheTranslatedProject() throws Exception
    {
        List<String> lines = new SampleProject(dir).run("translate", SCHEMA);
        // In the order translate prints them: an empty ref, an enum value and a predefined item.
        assertEquals(List.of("Справочник.Товары.ПустаяСсылка", "Перечисление.Цвета.Красный", "Справочник.Товары.Услуги"),
            translations(lines));
    }

    @Test
    void emptyRefFollowsTheScriptVariantAndNamesFallBackWithoutTranslation() throws Exception
    {
        SampleProject project = new SampleProject(dir);
        // English variant: the kind words and EmptyRef switch to English while object names keep
        // their translations.
        project.append("project.properties", "translation.scriptVariant=English");
        // Replacing the key and "=" with "#" turns the storage line into a properties comment, so
        // Services and Red lose their translations and keep their source names.
        edit(project, "storage/ru.properties", "Catalog/Goods/PredefinedItem/Services/Name=", "#");
        edit(project, "storage/ru.properties", "Enum/Colors/EnumValue/Red/Name=", "#");
        assertEquals(List.of("Catalog.Товары.EmptyRef", "Enum.Цвета.Red", "Catalog.Товары.Services"),
            translations(project.run("translate", SCHEMA)));
    }

    @Test
    void textThatResolvesToNothingIsNotComputed() throws Exception
    {
        SampleProject project = new SampleProject(dir);
        // Blue and Stock resolve to nothing, so these two values drop out of the output and only
        // the predefined item remains.
        edit(project, SCHEMA, "Enum.Colors.Red", "Enum.Colors.Blue");
        edit(project, SCHEMA, "Catalog.Goods.EmptyRef", "Catalog.Stock.EmptyRef");
        assertEquals(List.of("Справочник.Товары.Услуги"), translations(project.run("translate", SCHEMA)));
    }

    @Test
    void platformParameterNamesAreComputedInEitherVariantButNotUnderDataParameters() throws Exception
    {
        SampleProject project = new SampleProject(dir);
        // The settings' output parameter by its class, in Russian and another case; the group's Title only by the
        // lookup across all classes (the group's output parameters have no Title).
        edit(project, SCHEMA, "<parameter value=\"Title\"/>\n          <values xsi:type=\"mcore:StringValue\"",
            "<parameter value=\"заГоловок\"/>\n          <values xsi:type=\"mcore:StringValue\"");
        // Puts the platform name Title into the data parameter that named Period.
        edit(project, SCHEMA, "<parameter value=\"Period\"/>", "<parameter value=\"Title\"/>");
        List<String> issues = project.run("check", SCHEMA, "--enable", "dcs-model-translation");
        // No output or input parameter is reported, so their names, including the mixed-case
        // заГоловок, count as computed.
        assertTrue(issues.stream().noneMatch(l -> l.contains("OutputParameters")), issues::toString);
        assertTrue(issues.stream().noneMatch(l -> l.contains("InputParameters")), issues::toString);
        // The data parameter now named Title is still reported on its value feature.
        assertTrue(issues.stream().anyMatch(l -> l.contains("DataParameters/Items/0/Parameter | value")),
            issues::toString);
    }

    /** The translated values of the design-time values that translate prints. */
    private static List<String> translations(List<String> lines)
    {
        // Keeps design-time value lines and takes the text after the last " | ", the translated
        // value.
        return lines.stream().filter(l -> l.contains("| DesignTimeValue.value |"))
            .map(l -> l.substring(l.lastIndexOf(" | ") + 3)).toList();
    }

    private static void edit(SampleProject project, String file, String text, String replacement) throws Exception
    {
        Path path = project.getFolder().resolve(file);
        String content = Files.readString(path, StandardCharsets.UTF_8);
        // Fails first if the text is absent, so an edit can't quietly do nothing; reading and
        // writing both use explicit UTF-8.
        assertTrue(content.contains(text), text);
        Files.writeString(path, content.replace(text, replacement), StandardCharsets.UTF_8);
    }
}
