/*
 * Runs translate on the sample schema and on small schemas written to Reports/T.dcs, and checks
 * the field paths and choice parameter names in its output. The translate helper adds storage
 * lines, wraps the given XML in a fixed XMI root with stub namespaces, writes it and runs
 * translate; selection builds selected-field items for given paths, and fields picks the field
 * path lines from the output. Tests cover which of same-named user, calculated and data set fields
 * wins, paths through a folder and a catalog-typed field, and choice parameter names that need an
 * owner field with a type.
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
 * Field paths through the schema's available fields (FieldTranslationProvider) and choice parameter names
 * (DataCompositionChoiceParameterValueTranslationProvider, DataCompositionChoiceParameterLinkValueTranslationProvider).
 */
class FieldTranslationProviderTest
{
    /**
     * Value type pointing at the Goods catalog's produced type in the sample metadata, so paths
     * below a field with it can reach catalog attributes such as Owner.
     */
    private static final String GOODS = "<valueType><types xsi:type=\"mcore:Type\" "
        + "href=\"../metadata/Catalog.Goods.xmi#//@producedTypes.0\"/></valueType>";

    @TempDir
    Path dir;

    @Test
    void translateRecomputesFieldPathsAndChoiceParametersOfTheSample() throws Exception
    {
        List<String> lines = new SampleProject(dir).run("translate", "Reports/Sales.dcs");
        // Each pair is "source | translation", matched at the end of an output line.
        for (String pair : List.of("Goods.Owner.Name | Товар.Владелец.Имя", "Goods.Owner | Товар.Владелец",
            "DataParameters.Owner | ПараметрыДанных.Владелец", "Filter.Owner | Отбор.Владелец",
            "Filter.IsFolder | Отбор.ЭтоГруппа", "Filter.Name | Отбор.Имя", "Ref | Ссылка"))
            assertTrue(lines.stream().anyMatch(l -> l.endsWith("| " + pair)), pair);
    }

    @Test
    void userFieldComesBeforeCalculatedFieldBeforeDataSetField() throws Exception
    {
        // Data set fields A, B and C, calculated fields A and B, and user field A, each with its
        // own translation, so the output shows which one wins.
        List<String> lines = translate("""
            <dataSets xsi:type="dcsschema:DataCompositionSchemaDataSetObject" name="D" objectName="T">
            <fields xsi:type="dcsschema:DataCompositionSchemaDataSetField" dataPath="A" field="A"/>
            <fields xsi:type="dcsschema:DataCompositionSchemaDataSetField" dataPath="B" field="B"/>
            <fields xsi:type="dcsschema:DataCompositionSchemaDataSetField" dataPath="C" field="C"/></dataSets>
            <calculatedFields dataPath="A"/><calculatedFields dataPath="B"/>
            <settingsVariants name="V"><settings><userFields>
            <items xsi:type="dcssettings:DataCompositionUserFieldExpression" dataPath="A"/></userFields>
            """ + selection("A", "B", "C") + "</settings></settingsVariants>", "DataSet/D/Field/A/Field=НаборА",
            "DataSet/D/Field/B/Field=НаборБ", "DataSet/D/Field/C/Field=НаборВ", "Calc/A/DataPath=ВычислА",
            "Calc/B/DataPath=ВычислБ", "Variant/V/Settings/UserField/A/DataPath=ПольА");
        // A takes the user field's translation, B the calculated field's and C the data set
        // field's.
        assertEquals(List.of("A | ПольА", "B | ВычислБ", "C | НаборВ"), fields(lines));
    }

    @Test
    void folderParentTranslatesTheWholePathAndOtherPartsKeepTheTargetVariant() throws Exception
    {
        List<String> lines = translate("""
            <dataSets xsi:type="dcsschema:DataCompositionSchemaDataSetObject" name="D" objectName="T">
            <fields xsi:type="dcsschema:DataCompositionSchemaDataSetFieldFolder" dataPath="Info"/>
            <fields xsi:type="dcsschema:DataCompositionSchemaDataSetField" dataPath="Info.Item" field="Item">
            """ + GOODS + "</fields></dataSets><settingsVariants name=\"V\"><settings>"
            + selection("Info.Item.Owner", "Info.Item.Price", "Info.Item..Owner", "Info.Item.Unknown")
            + "</settings></settingsVariants>", "DataSet/D/Field/Item/DataPath=Сведения.Товар");
        // The folder path Info.Item becomes Сведения.Товар as a whole; Owner comes through the
        // Goods type and Price keeps its text, while the empty segment in Info.Item..Owner and
        // Info.Item.Unknown print no line.
        assertEquals(List.of("Info.Item.Owner | Сведения.Товар.Владелец", "Info.Item.Price | Сведения.Товар.Price"),
            fields(lines));
    }

    @Test
    void choiceParameterNamesNeedAnOwnerWithTypes() throws Exception
    {
        // Template of a ChoiceParameters input parameter, with %s for its items.
        String choice = "<inputParameters><items><parameter value=\"ChoiceParameters\"/>"
            + "<values xsi:type=\"dcscore:DataCompositionChoiceParameters\">%s</values></items></inputParameters>";
        // A plain attribute, the owner, an already Russian path, a Filter path and a Filter path
        // to a missing attribute.
        String names = "<items name=\"Ref\"/><items name=\"Owner\"/><items name=\"Отбор.ЭтоГруппа\"/>"
            + "<items name=\"Filter.Description\"/><items name=\"Filter.Missing\"/>";
        // Field G has the Goods type and all five names; field N has no type and Filter.Owner;
        // data parameter P, outside any field, has Ref.
        List<String> lines = translate("""
            <dataSets xsi:type="dcsschema:DataCompositionSchemaDataSetObject" name="D" objectName="T">
            <fields xsi:type="dcsschema:DataCompositionSchemaDataSetField" dataPath="G" field="G">
            """ + GOODS + choice.formatted(names) + """
            </fields><fields xsi:type="dcsschema:DataCompositionSchemaDataSetField" dataPath="N" field="N">
            """ + choice.formatted("<items name=\"Filter.Owner\"/>") + "</fields></dataSets>"
            + "<settingsVariants name=\"V\"><settings><dataParameters><items><parameter value=\"P\"/>"
            + "<values xsi:type=\"dcscore:DataCompositionChoiceParameters\"><items name=\"Ref\"/></values>"
            + "</items></dataParameters></settings></settingsVariants>");
        // Only G's names print, in order and minus Filter.Missing; the Russian path comes back
        // unchanged, and N's and P's names print nothing.
        assertEquals(List.of("Ref | Ссылка", "Owner | Владелец", "Отбор.ЭтоГруппа | Отбор.ЭтоГруппа",
            "Filter.Description | Отбор.Наименование"),
            lines.stream().filter(l -> l.contains("DataCompositionChoiceParameter.name")).map(
                l -> l.substring(l.indexOf(".name | ") + 8)).toList());
    }

    /**
     * One selected-field item per path, in the given order, inside a selection element; paths are
     * inserted into the XML unescaped.
     */
    private static String selection(String... paths)
    {
        StringBuilder xml = new StringBuilder("<selection>");
        for (String path : paths)
            xml.append("<items xsi:type=\"dcssettings:DataCompositionSelectedField\"><field value=\"").append(path)
                .append("\"/></items>");
        return xml.append("</selection>").toString();
    }

    /** Runs translate on a schema of the given content in a copy of the sample, with the storage lines added. */
    private List<String> translate(String content, String... storage) throws Exception
    {
        SampleProject project = new SampleProject(dir);
        // Storage lines go into ru.properties before the schema is written and translated.
        project.append("storage/ru.properties", storage);
        // T.dcs sits beside the sample schemas, and its root carries the stub namespace URIs the
        // embedded XML's prefixes refer to.
        Files.writeString(project.getFolder().resolve("Reports/T.dcs"), """
            <?xml version="1.0" encoding="UTF-8"?>
            <dcsschema:DataCompositionSchema xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI"
              xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:dcsschema="http://stub/dcs/schema"
              xmlns:dcscore="http://stub/dcs/core" xmlns:dcssettings="http://stub/dcs/settings"
              xmlns:mcore="http://stub/mcore">
            """ + content + "</dcsschema:DataCompositionSchema>", StandardCharsets.UTF_8);
        return project.run("translate", "Reports/T.dcs");
    }

    /** Source and translated value of each field path that translate prints. */
    private static List<String> fields(List<String> lines)
    {
        // ".value | " is 9 characters, so each result reads "source | translation".
        return lines.stream().filter(l -> l.contains("| DataCompositionField.value | "))
            .map(l -> l.substring(l.indexOf(".value | ") + 9)).toList();
    }
}
