/*
 * Checks query data sets: the translated query text, fields and parameters that translate prints,
 * the query parameter collect lists, and what resolve returns for the query and data source
 * features. Other tests break the query text, point fields at table columns the query does not
 * output, switch the script variant, and change the model in a SampleSession to see cached query
 * text and parameters dropped. The static translation and replace helpers are shared with
 * ExpressionTranslationTest.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetQuery;
import com._1c.g5.v8.dt.dcs.model.schema.DcsFactory;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings.Literals;

import host.SampleProject;
import host.SampleSession;

/** Query data sets: translated, collected and resolved. */
class QueryTranslationTest
{
    private static final String SCHEMA = "Reports/Sales.dcs";
    /**
     * Feature settings of a query data set's text and of a schema parameter's name, passed to
     * session.translate.
     */
    private static final EFeatureSettings QUERY = Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__QUERY;
    private static final EFeatureSettings NAME = Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME;

    @TempDir
    Path dir;

    /** The translation printed for the key, or {@code null}. */
    static String translation(List<String> lines, String key)
    {
        // The trailing separator makes the key match exactly rather than as a prefix; the value is
        // the text after the last " | ".
        return lines.stream().filter(line -> line.startsWith(key + " | ")).findFirst()
            .map(line -> line.substring(line.lastIndexOf(" | ") + 3)).orElse(null);
    }

    @Test
    void translateCollectAndResolveQueries() throws Exception
    {
        SampleProject project = new SampleProject(dir);
        List<String> lines = project.run("translate", SCHEMA);
        // The table alias Goods is kept, Price stays as a column with alias Цена, and &Owner
        // becomes &Владелец.
        assertEquals("SELECT Goods.Ссылка AS Ссылка, Goods.Наименование AS Наименование, Goods.Владелец AS Владелец, "
            + "Goods.Price AS Цена, Goods.Код AS Код FROM Справочник.Товары AS Goods WHERE Goods.Владелец = &Владелец",
            translation(lines, "DataSet/Goods/Query"));
        // The virtual table keeps its parameter as &Период, and QuantityBalance is aliased
        // Количество.
        assertEquals("SELECT Balance.Номенклатура AS Номенклатура, Balance.КоличествоОстаток AS Количество FROM "
            + "РегистрНакопления.Запасы.Остатки(&Период) AS Balance", translation(lines, "DataSet/Stock/Query"));
        // The data set field takes the translation of the query column it names.
        assertEquals("Наименование", translation(lines, "DataSet/Goods/Field/Name/Field"));
        assertEquals("Владелец", translation(lines, "Parameter/Owner/Name"));
        assertEquals("Период", translation(lines, "Parameter/Period/Name"));
        assertTrue(project.run("collect", SCHEMA)
            .contains("DataSet/Goods/Query/Parameter/Owner/Name | ParameterExpression.name | Owner | {en=Owner}"));
        assertEquals(List.of("QuerySchema DataSet/Goods/Query"), project.run("resolve", SCHEMA, "DataSet/Goods#query"));
        // The data source feature resolves to nothing, printed as null.
        assertEquals(List.of("null"), project.run("resolve", SCHEMA, "DataSet/Goods#dataSource"));
    }

    @Test
    void unparseableQueryIsKeptWithWarning() throws Exception
    {
        SampleProject project = new SampleProject(dir);
        // Inserts "FROM (," into the select list so the query no longer parses.
        replace(project, "Goods.Description AS Name,", "Goods.Description AS Name FROM (,");
        // System.err is swapped for a buffer to catch the warning and restored in finally even if
        // translate throws.
        PrintStream stderr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        List<String> lines;
        try
        {
            lines = project.run("translate", SCHEMA);
        }
        finally
        {
            System.setErr(stderr);
        }
        // The unparsable text is still printed, unchanged around the broken spot.
        assertTrue(translation(lines, "DataSet/Goods/Query").contains("Name FROM (, Goods.Owner AS Owner"));
        assertTrue(err.toString().contains("Can't create DCS query object from text"));
        // With no parsed query, the Owner parameter gets no translation line.
        assertNull(translation(lines, "Parameter/Owner/Name"));
    }

    @Test
    void fieldMissingFromQueryFallsBackToTableFields() throws Exception
    {
        SampleProject project = new SampleProject(dir);
        // Description and QuantityBalance are not output by the queries under those names, so they
        // come from the catalog and register columns, Наименование and КоличествоОстаток.
        replace(project, "field=\"Code\"", "field=\"Description\"");
        replace(project, "field=\"Item\"", "field=\"QuantityBalance\"");
        List<String> lines = project.run("translate", SCHEMA);
        assertEquals("Наименование", translation(lines, "DataSet/Goods/Field/Description/Field"));
        assertEquals("КоличествоОстаток", translation(lines, "DataSet/Stock/Field/QuantityBalance/Field"));
    }

    @Test
    void virtualTableParameterFollowsScriptVariant() throws Exception
    {
        SampleProject project = new SampleProject(dir);
        // English variant: the virtual table parameter name comes out as Period.
        project.append("project.properties", "translation.scriptVariant=English");
        List<String> lines = project.run("translate", SCHEMA);
        assertEquals("Period", translation(lines, "Parameter/Period/Name"));
    }

    @Test
    void cachedQueryInfoAndParametersAreDroppedWhenSchemaChanges() throws Exception
    {
        try (SampleSession session = new SampleSession(new SampleProject(dir), SCHEMA))
        {
            DataCompositionSchema schema = (DataCompositionSchema)session.schema;
            var goods = (DataCompositionSchemaDataSetQuery)schema.getDataSets().get(0);
            var color = schema.getParameters().get(2);
            assertTrue(session.translate(goods, QUERY).endsWith("&Владелец"));
            assertEquals("Цвет", session.translate(color, NAME));

            // a data set's change drops the query text only; a change of the schema drops its query parameters
            goods.setQuery(goods.getQuery().replace("&Owner", "&Color"));
            // The new text is translated again instead of coming from a cache, while the cached
            // name Цвет still holds on the next line.
            assertTrue(session.translate(goods, QUERY).endsWith("= &Color"));
            assertEquals("Цвет", session.translate(color, NAME));
            // Adding a data set changes the schema itself, after which Color's name has no
            // translation.
            schema.getDataSets().add(DcsFactory.eINSTANCE.createDataCompositionSchemaDataSetQuery());
            assertNull(session.translate(color, NAME));
        }
    }

    /**
     * Edits the sample schema file in place, failing first if the text is absent.
     */
    static void replace(SampleProject project, String text, String replacement) throws Exception
    {
        Path file = project.getFolder().resolve(SCHEMA);
        String content = Files.readString(file);
        assertTrue(content.contains(text));
        Files.writeString(file, content.replace(text, replacement));
    }
}
