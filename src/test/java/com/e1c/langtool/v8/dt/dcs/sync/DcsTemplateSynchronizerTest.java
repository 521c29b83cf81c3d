/*
 * Runs the sync command, which writes a copy of the sample schema carrying the names of the
 * translated project, then loads the written file through an EMF resource set and inspects the
 * model. Tests cover data set, template, parameter and total group names, plain titles turned into
 * multi-language strings limited to the interface languages, and total groups under the English
 * script variant set in project.properties. The convert-keys command is checked too, mapping
 * source keys to keys built from translated names and falling back to source names where a
 * translation is empty.
 */
package com.e1c.langtool.v8.dt.dcs.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com._1c.g5.v8.dt.dcs.model.core.DataCompositionParameter;
import com._1c.g5.v8.dt.dcs.model.core.Presentation;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataSet;

import host.ProjectFolder;
import host.SampleProject;

class DcsTemplateSynchronizerTest
{
    private static final String SCHEMA = "Reports/Sales.dcs";

    @TempDir
    Path temp;

    @Test
    void syncWritesTheSchemaWithTheNamesOfTheTranslatedProject() throws Exception
    {
        DataCompositionSchema copy = sync(new SampleProject(temp));
        // Data sets keep their order in the copy; only their names change.
        assertEquals(List.of("Товары", "Остатки", "План", "Движения"),
            copy.getDataSets().stream().map(DataSet::getName).toList());
        // The field template's reference follows the template renamed from NameCell.
        assertEquals("ЯчейкаНаименования", copy.getFieldTemplates().get(0).getTemplate());
        assertEquals("Период", copy.getParameters().get(0).getName());
        // a plain title becomes a multi-language string of the interface languages
        Presentation title = copy.getCalculatedFields().get(1).getTitle();
        // The plain value is gone from getValue and now lives in the local value; here the map
        // holds only en, while the next test shows a de setting giving de alone.
        assertNull(title.getValue());
        assertEquals(Map.of("en", "Owner name"), title.getLocalValue().getContent().map());
        // Total groups are rewritten too; the second group keeps its hierarchy suffix after the
        // translated field name.
        assertEquals(List.of("ОбщийИтог", "Товар Иерархия"), copy.getTotalFields().get(0).getGroups());
        // platform parameters by their type (settings, appearance) or by the fallback (grouping); a data parameter
        // that names no platform parameter keeps its translated name
        List<String> parameters = new ArrayList<>();
        // eAllContents walks the whole containment tree, so parameters of settings, appearance and
        // groupings are all gathered.
        copy.eAllContents().forEachRemaining(o -> {
            if (o instanceof DataCompositionParameter parameter)
                parameters.add(parameter.getValue());
        });
        // Exactly two platform parameters come out as Заголовок, and the checks below require that
        // neither Title nor Text survives anywhere.
        assertEquals(2, parameters.stream().filter("Заголовок"::equals).count(), parameters::toString);
        assertTrue(parameters.containsAll(List.of("Текст", "Период")), parameters::toString);
        assertFalse(parameters.contains("Title") || parameters.contains("Text"), parameters::toString);
    }

    @Test
    void plainPresentationKeepsOnlyTheInterfaceLanguagesAndTakesNonEmptyTranslations() throws Exception
    {
        SampleProject project = new SampleProject(temp);
        // After this line de is the only interface language, so en no longer appears in the
        // converted titles.
        project.append("project.properties", "translation.interfaceLanguages=de");
        // Keys carry the source value after "|", and the backslash escapes the space inside the
        // properties key; the second entry has an empty translation.
        project.append("storage/de.properties", "Calc/OwnerName/Title|Owner\\ name=Name des Eigentümers",
            "Parameter/Owner/Title|Owner=");
        DataCompositionSchema copy = sync(project);
        // The OwnerName title takes its de translation and holds only de.
        assertEquals(Map.of("de", "Name des Eigentümers"),
            copy.getCalculatedFields().get(1).getTitle().getLocalValue().getContent().map());
        // An empty translation is not taken, and with no other interface language the map ends up
        // empty rather than holding the source text.
        assertEquals(Map.of(), copy.getParameters().get(1).getTitle().getLocalValue().getContent().map());
    }

    @Test
    void totalGroupsFollowTheTranslatedFieldsAndTheTargetScriptVariant() throws Exception
    {
        SampleProject project = new SampleProject(temp);
        // Switches the target script variant to English for the next sync.
        project.append("project.properties", "translation.scriptVariant=English");
        Path schema = project.getFolder().resolve(SCHEMA);
        // Replaces the single Overall group by three: a Russian built-in name, a field name, and a
        // hierarchy of a name no field has.
        Files.writeString(schema, Files.readString(schema).replace("<groups>Overall</groups>",
            "<groups>ОбщийИтог</groups><groups>Amount</groups><groups>Missing Иерархия</groups>"));
        // ОбщийИтог becomes Overall and the known field's hierarchy suffix becomes Hierarchy under
        // the English variant; Amount takes its translation Сумма, while Missing Иерархия is left
        // as written.
        assertEquals(List.of("Overall", "Сумма", "Missing Иерархия", "Товар Hierarchy"),
            sync(project).getTotalFields().get(0).getGroups());
    }

    @Test
    void convertKeysBuildsKeysFromTranslatedNamesElseFromTheSourceNames() throws Exception
    {
        SampleProject project = new SampleProject(temp);
        // Each printed line reads "source key -> converted key".
        List<String> keys = project.run("convert-keys", SCHEMA);
        // Only segments with a translated name change; fixed segments such as Field, Schema and
        // DataSet, and the nested Lines data set, stay as they are.
        assertTrue(keys.containsAll(List.of("DataSet/Goods -> DataSet/Товары",
            "DataSet/Movements/Receipts -> DataSet/Движения/Поступления", "DataSet/Plan -> DataSet/План",
            "DataSet/Plan/Field/Amount -> DataSet/План/Field/Сумма", "Calc/DoubleAmount -> Calc/ДвойнаяСумма",
            "Parameter/Period -> Parameter/Период", "DCS/Lines -> DCS/СтрокиПлана",
            "Template/NameCell/Parameter/GoodsName -> Template/ЯчейкаНаименования/Parameter/НаименованиеТовара",
            "DCS/Lines/Schema/DataSet/Lines -> DCS/СтрокиПлана/Schema/DataSet/Lines")), keys::toString);

        // Empty translations for the calculated field's DataPath key and the data set's Name key
        // make both keys fall back to their source names, so they map to themselves.
        project.append("storage/ru.properties", "Calc/DoubleAmount/DataPath=", "DataSet/Goods/Name=");
        keys = project.run("convert-keys", SCHEMA);
        assertTrue(keys.containsAll(List.of("DataSet/Goods -> DataSet/Goods", "Calc/DoubleAmount -> Calc/DoubleAmount")),
            keys::toString);
    }

    /**
     * Runs sync into copy.dcs under the temp folder, requires the single printed line to be the
     * translated object name Reports.Продажи, then loads the file with a new resource set and
     * casts its first root.
     */
    private DataCompositionSchema sync(SampleProject project) throws Exception
    {
        Path out = temp.resolve("copy.dcs");
        assertEquals(List.of("Reports.Продажи"), project.run("sync", SCHEMA, out.toString()));
        EObject copy = ProjectFolder.newResourceSet().getResource(URI.createFileURI(out.toString()), true)
            .getContents().get(0);
        return (DataCompositionSchema)copy;
    }
}
