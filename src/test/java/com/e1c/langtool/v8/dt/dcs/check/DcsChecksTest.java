/*
 * Runs the check command on sample files and compares the printed issues, each line being check
 * id, object key, feature and message joined by " | ". The field title check stays off unless
 * named with --enable, and its excludeFieldNamePattern parameter must match a whole field or
 * folder name. Other tests cover the field title check on a form's dynamic list, the model
 * translation check before and after a ru entry is added to storage, and the presentation
 * translation check after a ru value is cut from the schema file.
 */
package com.e1c.langtool.v8.dt.dcs.check;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.SampleProject;

class DcsChecksTest
{
    private static final String SCHEMA = "Reports/Sales.dcs";

    /**
     * Check id used both with --enable and as the first column of the issues it raises.
     */
    private static final String FIELD_TITLE = "dcs-field-title";

    /**
     * Expected issue for the untitled folder Extra of DataSet/Goods: the key is the folder's own
     * path and the feature is title.
     */
    private static final String EXTRA = FIELD_TITLE
        + " | DataSet/Goods/Folder/Extra | title | Data set \"DataSet/Goods\": field folder \"Extra\" has no title";

    /**
     * Expected issue for the untitled field Amount of the Plan data set, in the same format as
     * EXTRA.
     */
    private static final String AMOUNT = FIELD_TITLE
        + " | DataSet/Plan/Field/Amount | title | Data set \"DataSet/Plan\": field \"Amount\" has no title";

    @TempDir
    Path temp;

    /** Union fields and a query field named as its source are exempt; the object data set field and folder not. */
    @Test
    void fieldTitleCheckRunsOnlyWhenEnabledAndReportsUntitledFieldAndFolder() throws Exception
    {
        SampleProject project = new SampleProject(temp);
        // Without --enable the check is off, so the schema's untitled field and folder raise no
        // issue at all.
        assertEquals(List.of(), project.run("check", SCHEMA));
        // assertEquals also fixes the order: the Extra folder issue comes before the Amount field
        // issue.
        assertEquals(List.of(EXTRA, AMOUNT), project.run("check", SCHEMA, "--enable", FIELD_TITLE));
    }

    @Test
    void exclusionPatternMatchesWholeNamesOfFieldsAndFolders() throws Exception
    {
        SampleProject project = new SampleProject(temp);
        // Amoun|xtra matches only parts of both names and both issues remain, so a partial match
        // excludes nothing; the exact alternatives Amount|Extra exclude both.
        assertEquals(List.of(EXTRA, AMOUNT),
            project.run("check", SCHEMA, "--enable", FIELD_TITLE, "--param", "excludeFieldNamePattern=Amoun|xtra"));
        assertEquals(List.of(),
            project.run("check", SCHEMA, "--enable", FIELD_TITLE, "--param", "excludeFieldNamePattern=Amount|Extra"));
    }

    /** A dynamic list's field is exempt when its query alias repeats a metadata field, not for another alias. */
    @Test
    void fieldTitleCheckFollowsTheQueryOfAFormsDynamicList() throws Exception
    {
        // --enable all turns the field title check on for the form; only fields 1 and 2 of the
        // first ExtInfos entry are reported, keyed under that entry as their data set.
        assertEquals(List.of(
            FIELD_TITLE + " | ExtInfos/0/Fields/1 | title | Data set \"ExtInfos/0\": field \"Name\" has no title",
            FIELD_TITLE
                + " | ExtInfos/0/Fields/2 | title | Data set \"ExtInfos/0\": field \"DoublePrice\" has no title"),
            new SampleProject(temp).run("check", "Forms/List.form", "--enable", "all"));
    }

    @Test
    void modelTranslationCheckReportsStringsWithoutATranslationInTheInterfaceLanguages() throws Exception
    {
        SampleProject project = new SampleProject(temp);
        List<String> issues = project.run("check", SCHEMA, "--enable", "dcs-model-translation");
        // The untranslated object name of the Plan data set is reported with its own key and the
        // missing language ru.
        assertTrue(issues.contains("dcs-model-translation | DataSet/Plan | objectName | No translation of "
            + "\"PlanTable\" (DataSet/Plan/ObjectName) in: ru"), issues::toString);
        // stored translations and computed references are not reported
        assertTrue(issues.stream().noneMatch(i -> i.startsWith("dcs-model-translation | DataSet/Goods |")),
            issues::toString);
        // Every issue comes from the one enabled check.
        assertTrue(issues.stream().allMatch(i -> i.startsWith("dcs-model-translation | ")), issues::toString);

        // Adding the ru translation of the object name key to storage makes the next run stop
        // reporting PlanTable.
        project.append("storage/ru.properties", "DataSet/Plan/ObjectName=ТаблицаПлана");
        assertTrue(project.run("check", SCHEMA, "--enable", "dcs-model-translation").stream()
            .noneMatch(i -> i.contains("PlanTable")));
    }

    /** A plain value raises one issue on the local string key; a multi-language title one if it lacks a language. */
    @Test
    void presentationTranslationCheckReportsPlainValuesAndMissingLanguages() throws Exception
    {
        SampleProject project = new SampleProject(temp);
        Path schema = project.getFolder().resolve(SCHEMA);
        // Removes the ru content of the Double amount title in the schema file, leaving a
        // multi-language title that lacks a language.
        Files.writeString(schema,
            Files.readString(schema).replace("<content key=\"ru\" value=\"Двойная сумма\"/>", ""));
        List<String> issues = project.run("check", SCHEMA, "--enable", "dcs-presentation-translation");
        // Counting lines that mention Calc/OwnerName pins the plain title to exactly one issue,
        // the one on its Title key with feature localValue checked next.
        assertEquals(1, issues.stream().filter(i -> i.contains("Calc/OwnerName")).count(), issues::toString);
        assertTrue(issues.contains("dcs-presentation-translation | Calc/OwnerName/Title | localValue | "
            + "No translation of \"Owner name\" (Calc/OwnerName/Title)"), issues::toString);
        assertTrue(issues.contains("dcs-presentation-translation | Calc/DoubleAmount/Title | localValue | "
            + "No translation of \"Double amount\" (Calc/DoubleAmount/Title)"), issues::toString);
        // The Name field title holds both en and ru, so it raises nothing.
        assertTrue(issues.stream().noneMatch(i -> i.contains("DataSet/Goods/Field/Name/Title")), issues::toString);
    }
}
