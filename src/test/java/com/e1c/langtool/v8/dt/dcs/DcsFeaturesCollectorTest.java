/*
 * Runs the collect command of a sample project on one schema and checks the printed lines, each of
 * which is key, feature, source value and language map joined by " | ". The first test checks a
 * set of full lines and a set of bare keys, and that two keys are absent. The other tests rerun
 * collect with --no-children, --no-interface or --no-empty and check what each option drops. Each
 * test builds its own SampleProject on the temporary folder JUnit injects.
 */
package com.e1c.langtool.v8.dt.dcs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.SampleProject;

/**
 * The launcher's collect command: every translatable string of a schema with its key, as the collecting parameters
 * ask.
 */
class DcsFeaturesCollectorTest
{
    /**
     * Schema path handed to every collect run in this class.
     */
    private static final String SCHEMA = "Reports/Sales.dcs";

    /**
     * JUnit creates this directory for each test and fills the field before the test runs.
     */
    @TempDir
    Path tempDir;

    @Test
    void collectListsNamesAndTitlesUnderTheirKeys() throws Exception
    {
        // Collect with no option, the run the option tests below are measured against.
        List<String> lines = new SampleProject(tempDir).run("collect", SCHEMA);
        // containsAll ignores order and extra lines, so these need only be a subset of the output;
        // the last entry shows a stored ru value joining en in the language map, and
        // lines::toString prints the whole output only on failure.
        assertTrue(lines.containsAll(List.of("DataSet/Goods/Name | DataSet.name | Goods | {en=Goods}",
            "DataSet/Plan/Field/Goods/Field | DataCompositionSchemaDataSetField.field | Goods | {en=Goods}",
            "Parameter/Color/Name | DataCompositionSchemaParameter.name | Color | {en=Color}",
            "Template/NameCell/Name | DataCompositionSchemaTemplateDescription.name | NameCell | {en=NameCell}",
            "Variant/Main/Name | SettingsVariant.name | Main | {en=Main}",
            "Variant/Main/Settings/Items/Group/Goods/Name | DataCompositionGroup.name | Goods | {en=Goods}",
            "DataSet/Goods/Field/Owner/Title | LocalString.content | Owner | {en=Owner}",
            "DataSet/Goods/Field/Name/Title | LocalString.content | Name | {en=Name, ru=Наименование}")), lines::toString);
        // Only the key column is compared here, so these pass whatever their values; they reach
        // nested data sets, links, available values, settings filters and the rows and columns of
        // a matrix.
        assertTrue(keys(lines).containsAll(List.of("DataSet/Movements/Name", "DataSet/Movements/Receipts/Name",
            "DataSet/Movements/Receipts/Query/Field/Goods/Alias", "DataSet/Movements/Field/Quantity/Title",
            "DCS/Lines/Schema/DataSet/Lines/Name", "DataSetLink/1/Parameter",
            "Parameter/Owner/AvailableValues/0/Presentation", "Variant/Main/Presentation",
            "Variant/Main/Settings/Filter/Items/0/Presentation",
            "Variant/Main/Settings/Filter/Items/0/UserSettingPresentation",
            "Variant/Main/Settings/Items/Group/Goods/Items/Items/0/Group/Name",
            "Variant/Main/Settings/Items/Table/Matrix/Rows/0/Name",
            "Variant/Main/Settings/Items/Table/Matrix/Columns/0/Name")), lines::toString);
        // computed from the names they point at, so not collected
        assertFalse(keys(lines).contains("DataSet/Goods/DataSource"));
        assertFalse(keys(lines).contains("DataSet/Goods/Field/Price/DataPath"));
    }

    @Test
    void childObjectsOffLeavesTheSchemaItsDataSources() throws Exception
    {
        // assertEquals on the whole list: with --no-children this single data source line must be
        // all that is printed, so any data set, parameter or variant line fails the test.
        assertEquals(List.of("DataSource/Local/Name | DataCompositionSchemaDataSource.name | Local | {en=Local}"),
            new SampleProject(tempDir).run("collect", SCHEMA, "--no-children"));
    }

    @Test
    void interfaceStringsOffLeavesQueryStringsAndNoPresentation() throws Exception
    {
        // --no-interface is expected to keep names found inside query text while dropping
        // interface strings.
        List<String> model = new SampleProject(tempDir).run("collect", SCHEMA, "--no-interface");
        assertTrue(keys(model).contains("DataSet/Goods/Query/Parameter/Owner/Name"), model::toString);
        // Checks the feature column of every line, so any LocalString.content line, title or
        // presentation alike, fails the test.
        assertTrue(model.stream().noneMatch(l -> l.contains("| LocalString.content |")), model::toString);
    }

    @Test
    void whitespaceOnlyTitleIsAnEmptyValue() throws Exception
    {
        SampleProject project = new SampleProject(tempDir);
        // The value column is empty, since " | " + "" + " | " prints as " |  | ", and the language
        // map is {}, so whitespace-only text counts as empty.
        String blank = "Variant/Main/Settings/Selection/Items/0/Title | LocalString.content |  | {}";
        assertTrue(project.run("collect", SCHEMA).contains(blank));
        // --no-empty drops the blank title of selection item 0 but keeps item 1's, so the filter
        // goes by the value, not by the key.
        List<String> filled = project.run("collect", SCHEMA, "--no-empty");
        assertFalse(keys(filled).contains("Variant/Main/Settings/Selection/Items/0/Title"));
        assertTrue(keys(filled).contains("Variant/Main/Settings/Selection/Items/1/Title"));
    }

    private static List<String> keys(List<String> lines)
    {
        // Splits on the regex-escaped " | " and keeps element 0; a line without the separator
        // comes back whole.
        return lines.stream().map(l -> l.split(" \\| ")[0]).toList();
    }
}
