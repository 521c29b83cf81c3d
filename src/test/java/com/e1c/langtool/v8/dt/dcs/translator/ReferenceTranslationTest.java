/*
 * Checks the launcher's translate command against Reports/Sales.dcs in a fresh copy of the sample
 * project for each test. A test may first rewrite schema text with edit, or drop or append lines
 * of the ru storage file. It then reads the printed lines through translate as a map from each key
 * to its fourth column. Two outcomes are told apart: the value may be the text null, as after a
 * named element's translation is removed, or the key may be absent because no line was printed.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.SampleProject;

/**
 * The launcher's translate command: name references inside a schema recomputed from the stored translations of the
 * elements they name.
 */
class ReferenceTranslationTest
{
    private static final String SCHEMA = "Reports/Sales.dcs";
    /**
     * The ru storage holds one key=translation line per stored text; remove deletes lines from it
     * and some tests append keys to it.
     */
    private static final String STORAGE = "storage/ru.properties";

    @TempDir
    Path tempDir;

    @Test
    void translateRecomputesEveryKindOfReference() throws Exception
    {
        Map<String, String> translated = translate(new SampleProject(tempDir));
        assertEquals("Локальный", translated.get("DataSet/Goods/DataSource"));
        assertEquals("Остатки", translated.get("DataSetLink/0/SourceDataSet"));
        assertEquals("Владелец", translated.get("DataSetLink/0/Parameter"));
        assertEquals("Период", translated.get("Variant/Main/Settings/DataParameters/Items/0/Parameter/Value"));
        assertEquals("ЯчейкаНаименования", translated.get("FieldTemplate/NameCell/Template"));
        assertEquals("СтрокиПлана", translated.get("Variant/Main/Settings/Items/DCSSettings/PlanLines/ObjectID"));
        assertEquals("Сумма", translated.get("Total/Amount/DataPath"));
        assertEquals("Товар", translated.get("Template/NameCell/Parameter/GoodsDetails/FieldExpression/0/Field"));
        assertEquals("Товар", translated.get("DataSet/Plan/Field/Goods/DataPath"));
        assertEquals("Товар", translated.get("DataSet/Movements/Field/Goods/Field"));
        // A folder-qualified data path: the expected value joins the Details folder's translation
        // and the Price part's translation with a dot, so each dot-separated part is translated on
        // its own.
        assertEquals("Подробности.Цена", translated.get("DataSet/Goods/Field/Price/DataPath"));
    }

    @Test
    void removedTranslationLeavesItsReferencesNullOrNotComputed() throws Exception
    {
        SampleProject project = new SampleProject(tempDir);
        // Each prefix ends in = so only the line of that exact key goes, not keys that merely
        // begin with the same text.
        remove(project, "DataSet/Stock/Name=", "Template/NameCell/Name=", "DcsSettings.key/Price=");
        Map<String, String> translated = translate(project);
        // With the named element's translation gone, the reference is still computed but prints
        // the text null, unlike the Price part, whose loss drops the whole data path line.
        assertEquals("null", translated.get("DataSetLink/0/SourceDataSet"));
        assertEquals("null", translated.get("FieldTemplate/NameCell/Template"));
        assertFalse(translated.containsKey("DataSet/Goods/Field/Price/DataPath"));
        assertEquals("Подробности", translated.get("DataSet/Goods/Folder/Details/DataPath"));
    }

    @Test
    void referenceToMissingElementIsNotComputed() throws Exception
    {
        SampleProject project = new SampleProject(tempDir);
        // Each edit points one kind of reference at a name that no element of the schema carries.
        edit(project, "sourceDataSet=\"Stock\"", "sourceDataSet=\"Nowhere\"");
        edit(project, "parameter=\"Owner\"", "parameter=\"Nobody\"");
        edit(project, "<fieldTemplates template=\"NameCell\"", "<fieldTemplates template=\"NoCell\"");
        edit(project, "objectID=\"Lines\"", "objectID=\"NoLines\"");
        edit(project, "<totalFields dataPath=\"Amount\"", "<totalFields dataPath=\"Nothing\"");
        edit(project, "<fieldExpression field=\"Goods\"", "<fieldExpression field=\"Nothing\"");
        edit(project, "<parameter value=\"Period\"/>", "<parameter value=\"Nothing\"/>");
        Map<String, String> translated = translate(project);
        // None of these references may print a line; for the template and the total, the key
        // follows the edited names NoCell and Nothing.
        for (String key : List.of("DataSetLink/0/SourceDataSet", "DataSetLink/0/Parameter",
            "FieldTemplate/NoCell/Template", "Variant/Main/Settings/Items/DCSSettings/PlanLines/ObjectID",
            "Total/Nothing/DataPath", "Template/NameCell/Parameter/GoodsDetails/FieldExpression/0/Field",
            "Variant/Main/Settings/DataParameters/Items/0/Parameter/Value"))
            assertFalse(translated.containsKey(key), key);
        // The other end of the same link still resolves, so an unresolved reference skips only its
        // own line.
        assertEquals("Товары", translated.get("DataSetLink/0/DestinationDataSet"));
    }

    @Test
    void firstMatchWinsWithCalculatedFieldsBeforeDataSetFields() throws Exception
    {
        SampleProject project = new SampleProject(tempDir);
        // Renaming the calculated field OwnerName to Goods gives a calculated field and a data set
        // field the same name; the appended Calc key lets the result show which one a reference
        // took.
        edit(project, "<calculatedFields dataPath=\"OwnerName\"", "<calculatedFields dataPath=\"Goods\"");
        project.append(STORAGE, "Calc/Goods/DataPath=ВычисляемыйТовар",
            "DataSet/Movements/Receipts/Query/Field/Quantity/Alias=Движение");
        Map<String, String> translated = translate(project);
        // The field expression naming Goods takes the calculated field's translation, not Товар,
        // so calculated fields are searched before data set fields.
        assertEquals("ВычисляемыйТовар",
            translated.get("Template/NameCell/Parameter/GoodsDetails/FieldExpression/0/Field"));
        // The total keeps Количество although the Movements field Quantity now takes Движение from
        // the Receipts item's query alias.
        assertEquals("Количество", translated.get("Total/Quantity/DataPath"));
        assertEquals("Движение", translated.get("DataSet/Movements/Field/Quantity/Field"));
    }

    @Test
    void templateAndParameterValueNeedAChangedDefaultLanguage() throws Exception
    {
        SampleProject project = new SampleProject(tempDir);
        project.append("project.properties", "translation.defaultLanguage=en");
        project.append("storage/en.properties", "Template/NameCell/Name=NameCellEn", "DataSource/Local/Name=LocalEn");
        Map<String, String> translated = translate(project);
        // Although NameCellEn is stored for en, the template reference and the parameter value
        // print null, while the data source reference takes its en text.
        assertEquals("null", translated.get("FieldTemplate/NameCell/Template"));
        assertEquals("null", translated.get("Variant/Main/Settings/DataParameters/Items/0/Parameter/Value"));
        assertEquals("LocalEn", translated.get("DataSet/Goods/DataSource"));
    }

    @Test
    void folderPathPartNotCamelCaseIsNotComputed() throws Exception
    {
        SampleProject project = new SampleProject(tempDir);
        edit(project, "dataPath=\"Details.Price\"", "dataPath=\"Details.price\"");
        project.append(STORAGE, "DcsSettings.key/price=цена");
        Map<String, String> translated = translate(project);
        // Even with a translation stored for price, the lower-case part keeps the whole data path
        // from being computed.
        assertFalse(translated.containsKey("DataSet/Goods/Field/Price/DataPath"));
        // Extra.Code: the part Code has no stored translation
        assertFalse(translated.containsKey("DataSet/Goods/Field/Code/DataPath"));
        assertEquals("Дополнительно", translated.get("DataSet/Goods/Folder/Extra/DataPath"));
    }

    @Test
    void unionFieldTakesTheTranslationOfANestedDataSetOfAnItem() throws Exception
    {
        SampleProject project = new SampleProject(tempDir);
        // A nested data set field named Rows, inserted once after the union's field list and once
        // inside the Receipts item.
        String nested = "<fields xsi:type=\"dcsschema:DataCompositionSchemaNestedDataSet\" dataPath=\"Rows\" field=\"Rows\"/>";
        edit(project, "<title value=\"Moved quantity\"/>\n    </fields>",
            "<title value=\"Moved quantity\"/>\n    </fields>\n    " + nested);
        edit(project, "AS Receipt\">", "AS Receipt\">\n      " + nested);
        project.append(STORAGE, "DataSet/Movements/Receipts/Field/Rows/Field=Строки");
        Map<String, String> translated = translate(project);
        // The union's Rows field takes the item's translation for both its Field and its DataPath.
        assertEquals("Строки", translated.get("DataSet/Movements/Field/Rows/Field"));
        assertEquals("Строки", translated.get("DataSet/Movements/Field/Rows/DataPath"));
    }

    /** The translate command's lines as key → translated value. */
    private static Map<String, String> translate(SampleProject project) throws Exception
    {
        Map<String, String> result = new HashMap<>();
        for (String line : project.run("translate", SCHEMA))
        {
            String[] columns = line.split(" \\| ");
            // Exactly four columns are required; since split drops trailing empty strings, a line
            // whose last column is empty fails here.
            assertEquals(4, columns.length, line);
            result.put(columns[0], columns[3]);
        }
        return result;
    }

    private static void edit(SampleProject project, String from, String to) throws Exception
    {
        Path file = project.getFolder().resolve(SCHEMA);
        String text = Files.readString(file, StandardCharsets.UTF_8);
        // Fails when the text to replace is absent, so an edit that no longer matches the sample
        // cannot pass unnoticed; replace changes every occurrence, not just the first.
        assertTrue(text.contains(from), from);
        Files.writeString(file, text.replace(from, to), StandardCharsets.UTF_8);
    }

    private static void remove(SampleProject project, String... prefixes) throws Exception
    {
        Path file = project.getFolder().resolve(STORAGE);
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        // removeIf returns true only if some line was removed, so prefixes that match nothing fail
        // the test.
        assertTrue(lines.removeIf(l -> List.of(prefixes).stream().anyMatch(l::startsWith)));
        Files.write(file, lines, StandardCharsets.UTF_8);
    }
}
