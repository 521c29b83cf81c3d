package com.e1c.langtool.v8.dt.dcs.translator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetQuery;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaParameter;
import com._1c.g5.v8.dt.dcs.model.schema.DcsFactory;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;

import host.SampleProject;
import host.SampleSession;

/**
 * Query data sets: their texts, field names and the schema parameters that come from them in the translated project,
 * their collected strings and their query schemas by object id.
 */
class QueryTranslationTest
{
    private static final String SCHEMA = "Reports/Sales.dcs";

    @TempDir
    Path dir;

    /** The translation that {@code translate} prints for the key, or {@code null} when it prints no such line. */
    static String translation(List<String> lines, String key)
    {
        return lines.stream().filter(line -> line.startsWith(key + " | ")).findFirst()
            .map(line -> line.substring(line.lastIndexOf(" | ") + 3)).orElse(null);
    }

    @Test
    void translateCollectAndResolveQueries() throws Exception
    {
        SampleProject project = new SampleProject(dir);
        List<String> lines = project.run("translate", SCHEMA);
        assertEquals("SELECT Goods.Ссылка AS Ссылка, Goods.Наименование AS Наименование, Goods.Владелец AS Владелец, "
            + "Goods.Цена AS Цена, Goods.Код AS Код FROM Справочник.Товары AS Goods WHERE Goods.Владелец = &Владелец",
            translation(lines, "DataSet/Goods/Query"));
        assertEquals("SELECT Balance.Номенклатура AS Номенклатура, Balance.КоличествоОстаток AS Количество FROM "
            + "РегистрНакопления.Запасы.Остатки(&Период) AS Balance", translation(lines, "DataSet/Stock/Query"));
        assertEquals("Наименование", translation(lines, "DataSet/Goods/Field/Name/Field"));
        assertEquals("Владелец", translation(lines, "Parameter/Owner/Name"));
        assertEquals("Период", translation(lines, "Parameter/Period/Name"));
        assertTrue(project.run("collect", SCHEMA)
            .contains("DataSet/Goods/Query/Parameter/Owner/Name | ParameterExpression.name | Owner | {en=Owner}"));
        assertEquals(List.of("QuerySchema DataSet/Goods/Query"), project.run("resolve", SCHEMA, "DataSet/Goods#query"));
        assertEquals(List.of("null"), project.run("resolve", SCHEMA, "DataSet/Goods#dataSource"));
    }

    @Test
    void unparseableQueryIsKeptWithWarning() throws Exception
    {
        SampleProject project = new SampleProject(dir);
        replace(project, "Goods.Description AS Name,", "Goods.Description AS Name FROM (,");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
        List<String> lines;
        try
        {
            lines = project.run("translate", SCHEMA);
        }
        finally
        {
            System.setErr(stderr);
        }
        assertTrue(translation(lines, "DataSet/Goods/Query").startsWith("SELECT Goods.Ref AS Ref, Goods.Description "
            + "AS Name FROM (, Goods.Owner AS Owner"));
        assertTrue(err.toString(StandardCharsets.UTF_8).contains("Can't create DCS query object from text"));
        assertEquals("null", translation(lines, "DataSet/Goods/Field/Ref/Field"));
        assertNull(translation(lines, "Parameter/Owner/Name"));
    }

    @Test
    void fieldMissingFromQueryFallsBackToTableFields() throws Exception
    {
        SampleProject project = new SampleProject(dir);
        replace(project, "dataPath=\"Extra.Code\" field=\"Code\"", "dataPath=\"Extra.Code\" field=\"Description\"");
        replace(project, "dataPath=\"Item\" field=\"Item\"", "dataPath=\"Item\" field=\"QuantityBalance\"");
        List<String> lines = project.run("translate", SCHEMA);
        assertEquals("Наименование", translation(lines, "DataSet/Goods/Field/Description/Field"));
        assertEquals("КоличествоОстаток", translation(lines, "DataSet/Stock/Field/QuantityBalance/Field"));
    }

    @Test
    void queryParameterIsStoredVirtualTableParameterFollowsScriptVariant() throws Exception
    {
        SampleProject project = new SampleProject(dir);
        project.append("project.properties", "translation.scriptVariant=English");
        List<String> lines = project.run("translate", SCHEMA);
        assertEquals("Period", translation(lines, "Parameter/Period/Name"));
        assertEquals("Владелец", translation(lines, "Parameter/Owner/Name"));
        assertNull(translation(lines, "Parameter/Color/Name"));
    }

    @Test
    void cachedQueryInfoAndParametersAreDroppedWhenSchemaChanges() throws Exception
    {
        try (SampleSession session = new SampleSession(new SampleProject(dir), SCHEMA))
        {
            DataCompositionSchema schema = (DataCompositionSchema)session.getSchema();
            DataCompositionSchemaDataSetQuery goods = (DataCompositionSchemaDataSetQuery)schema.getDataSets().get(0);
            DataCompositionSchemaParameter color = schema.getParameters().get(2);
            assertTrue(session.translate(goods, DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__QUERY)
                .endsWith("&Владелец"));
            assertEquals("Цвет", session.translate(color, DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME));

            // a change inside the schema drops the query's cached text, but not the schema's query parameters
            goods.setQuery(goods.getQuery().replace("&Owner", "&Color"));
            assertTrue(session.translate(goods, DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__QUERY)
                .endsWith("= &Color"));
            assertEquals("Цвет", session.translate(color, DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME));
            DataCompositionSchemaDataSetQuery colors = DcsFactory.eINSTANCE.createDataCompositionSchemaDataSetQuery();
            colors.setName("Colors");
            colors.setQuery("SELECT Goods.Ref AS Ref FROM Catalog.Goods AS Goods WHERE Goods.Code = &Color");
            schema.getDataSets().add(colors);
            assertNull(session.translate(color, DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME));
        }
    }

    private static void replace(SampleProject project, String text, String replacement) throws Exception
    {
        Path file = project.getFolder().resolve(SCHEMA);
        String content = Files.readString(file);
        assertTrue(content.contains(text));
        Files.writeString(file, content.replace(text, replacement));
    }
}
