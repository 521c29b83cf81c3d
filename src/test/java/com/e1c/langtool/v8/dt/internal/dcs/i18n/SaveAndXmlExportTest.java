/*
 * Runs the launcher's save, collect and export-xml commands on a fresh copy of the sample project.
 * save rewrites Reports/Sales.dcs without its ru texts, printing one line per stored text and then
 * the storage file with a digest. collect prints each translatable text as key, feature, source
 * and language map. export-xml writes Reports/Out.dcs with the stored languages filled back, and
 * collect reads that file for comparison. The last test calls the exporter extension's
 * beforeExport directly on an in-memory schema.
 */
package com.e1c.langtool.v8.dt.internal.dcs.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.dt.core.platform.DtProject;
import com._1c.g5.wiring.ServiceAccess;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.storage.IStorageSettingsManager;
import com.e1c.langtool.storage.ITranslationStorageManager;
import com.e1c.langtool.storage.ITranslationStorageProvider.Storage;
import com.e1c.langtool.storage.StorageID;
import com.e1c.langtool.v8.dt.internal.dcs.DcsPlugin;

import host.ProjectFolder;
import host.SampleProject;
import host.SampleSession;

/**
 * Saving a schema moves the interface languages into the storage; the XML export fills them back.
 */
class SaveAndXmlExportTest
{
    private static final String SCHEMA = "Reports/Sales.dcs";
    /**
     * Export target inside the project folder, so collect can read it just like the source schema.
     */
    private static final String OUT = "Reports/Out.dcs";

    @TempDir
    Path temp;

    @Test
    void saveKeepsOnlyOtherLanguagesAndStoresInterfaceLanguages() throws Exception
    {
        SampleProject project = new SampleProject(temp);
        List<String> saved = project.run("save", SCHEMA);
        // Each stored text prints as language, then key|source = translation.
        assertTrue(saved.contains("ru | DataSet/Goods/Field/Name/Title|Name = Наименование"), saved::toString);
        assertTrue(saved.contains("ru | Calc/TotalCaption/Expression/NStr/Total/Value|Total = Итого"));
        // The last printed line names the written storage file followed by 64 lowercase hex
        // digits.
        assertTrue(saved.get(saved.size() - 1).matches("storage/ru\\.properties [0-9a-f]{64}"));
        List<String> collected = project.run("collect", SCHEMA);
        assertTrue(collected.contains("DataSet/Goods/Field/Name/Title | LocalString.content | Name | {en=Name}"));
        assertTrue(collected.contains("Calc/TotalCaption/Expression/NStr/Total/Value | NStrStringLiteral.value"
            + " | Total | {en=Total}"));
        assertTrue(collected.stream().noneMatch(line -> line.contains("ru=")), collected::toString);
    }

    @Test
    void exportAfterSaveGivesBackEveryLanguage() throws Exception
    {
        SampleProject project = new SampleProject(temp);
        List<String> before = project.run("collect", SCHEMA);
        project.run("save", SCHEMA);
        project.run("export-xml", SCHEMA, project.getFolder().resolve(OUT).toString());
        List<String> after = project.run("collect", OUT);
        // These texts must collect identically before the save and after the export, so save
        // followed by export loses nothing for them.
        for (String key : List.of("DataSet/Goods/Field/Name/Title", "Calc/TotalCaption/Expression/NStr/Total/Value",
            "Variant/Main/Presentation", "DCS/Lines/Title"))
            assertEquals(line(before, key), line(after, key));
        // a single string of a multi-language output parameter becomes a multi-language string
        assertTrue(line(after, "Variant/Main/Settings/OutputParameters/Items/0").endsWith(
            "{en=Sales by goods, ru=Продажи по товарам}"));
    }

    @Test
    void localStringWithoutDefaultLanguageStaysAndMissingLanguageRemovesStoredText() throws Exception
    {
        SampleProject project = new SampleProject(temp);
        // Leaves the Name title with only its ru content and the Code title without ru, then
        // stores an ru text for Code.
        edit(project, "<content key=\"en\" value=\"Name\"/>", "");
        edit(project, "<content key=\"ru\" value=\"Код\"/>", "");
        project.append("storage/ru.properties", "DataSet/Goods/Field/Code/Title|Code=Код");
        List<String> saved = project.run("save", SCHEMA);
        // A text whose ru is missing from the schema has its stored translation removed.
        assertTrue(saved.contains("ru | DataSet/Goods/Field/Code/Title|Code removed"), saved::toString);
        // The Name title, lacking its en content, is neither stored nor stripped: its ru value
        // stays in the schema.
        assertTrue(saved.stream().noneMatch(line -> line.contains("Наименование")));
        assertTrue(Files.readString(project.getFolder().resolve(SCHEMA)).contains("value=\"Наименование\""));
    }

    @Test
    void nstrBodiesSurviveSaveAndExport() throws Exception
    {
        SampleProject project = new SampleProject(temp);
        // An NStr body as written inside an XML attribute: &quot; stands for a double quote, and a
        // doubled quote inside the NStr text stands for one quote character.
        String quoted = "NStr(&quot;en = 'It''s &quot;&quot;big&quot;&quot;'; ru = 'Это &quot;&quot;крупно&quot;&quot;'&quot;)";
        // an order expression: it is processed once, not a second time that drops what the first stored
        edit(project, "<orderExpression expression=\"Amount\"/>", "<orderExpression expression=\"" + quoted + "\"/>");
        // Adds a second NStr with no language tags after the Итого one.
        edit(project, "'Итого'&quot;)", "'Итого'&quot;) + NStr(&quot;Total&quot;)");
        List<String> saved = project.run("save", SCHEMA);
        // The stored key and source hold the text with its doubled quotes undone.
        assertTrue(saved.contains("ru | Calc/DoubleAmount/OrderExpression/0/Expression/NStr/It's \"big\"/Value"
            + "|It's \"big\" = Это \"крупно\""), saved::toString);
        String schema = Files.readString(project.getFolder().resolve(SCHEMA));
        // After save the NStr keeps only its en part, still escaped as in the source.
        assertTrue(schema.contains("expression=\"NStr(&quot;en = 'It''s &quot;&quot;big&quot;&quot;'&quot;)\""));
        assertTrue(schema.contains("expression=\"NStr(&quot;en = 'Total'&quot;) + NStr(&quot;Total&quot;)\""));
        project.run("export-xml", SCHEMA, project.getFolder().resolve(OUT).toString());
        String exported = Files.readString(project.getFolder().resolve(OUT));
        // Export puts back the exact original attribute text, ru part included.
        assertTrue(exported.contains("expression=\"" + quoted + "\""), exported);
        assertTrue(exported.contains("'Итого'&quot;) + NStr(&quot;Total&quot;)\""));
    }

    @Test
    void emptyInterfaceLanguageIsFilledAlongTheChainUntilALoop() throws Exception
    {
        SampleProject project = new SampleProject(temp);
        // Drops the ru part of the TotalCaption NStr, leaving ru empty there.
        edit(project, "; ru = 'Итого'", "");
        // Turns filling on with the chain ru from de, then de from en.
        project.append("project.properties", "fillEmptyInterfaceTranslation=true", "fillEmpty.ru=de",
            "fillEmpty.de=en");
        project.run("export-xml", SCHEMA, project.getFolder().resolve(OUT).toString());
        List<String> filled = project.run("collect", OUT);
        // ru ends up with the en text by following the chain.
        assertTrue(line(filled, "DataSet/Goods/Field/Owner/Title").endsWith("{en=Owner, ru=Owner}"));
        assertTrue(line(filled, "Calc/TotalCaption/Expression/NStr/Total/Value").endsWith("{en=Total, ru=Total}"));

        // Appended later, de=ru is expected to replace de=en, so the chain leads back to ru and
        // the empty ru is left unfilled.
        project.append("project.properties", "fillEmpty.de=ru");
        project.run("export-xml", SCHEMA, project.getFolder().resolve(OUT).toString());
        List<String> looped = project.run("collect", OUT);
        assertTrue(line(looped, "DataSet/Goods/Field/Owner/Title").endsWith("{en=Owner}"));
        assertTrue(line(looped, "Calc/TotalCaption/Expression/NStr/Total/Value").endsWith("{en=Total}"));
    }

    @Test
    void projectWithoutInterfaceLanguagesIsLeftAlone() throws Exception
    {
        SampleProject project = new SampleProject(temp);
        project.append("project.properties", "interfaceLanguages=");
        String schema = Files.readString(project.getFolder().resolve(SCHEMA));
        String storage = Files.readString(project.getFolder().resolve("storage/ru.properties"));
        // save then prints nothing and changes neither the schema nor the ru storage, both read
        // before it ran.
        assertEquals(List.of(), project.run("save", SCHEMA));
        assertTrue(Files.readString(project.getFolder().resolve(SCHEMA)).contains("ru = 'Итого'"));
        assertEquals(storage, Files.readString(project.getFolder().resolve("storage/ru.properties")));
        project.run("export-xml", SCHEMA, project.getFolder().resolve(OUT).toString());
        String exported = Files.readString(project.getFolder().resolve(OUT));
        assertTrue(schema.contains("<title value=\"Owner\"/>") && exported.contains("<title value=\"Owner\"/>"));
        // Export does not add the stored ru text either.
        assertFalse(exported.contains("Продажи по товарам"));
    }

    @Test
    void editStorageWithoutContextKeysLeavesTheSchemaUntouched() throws Exception
    {
        // The session loads the schema in memory with the host started, and closing it stops the
        // host.
        try (SampleSession session = new SampleSession(new SampleProject(temp), SCHEMA))
        {
            // A storage manager whose storages return null for every key and language.
            ITranslationStorageManager plainStorages = new ITranslationStorageManager()
            {
                @Override
                public Storage getStorage(IProject project, StorageID storageId)
                {
                    return (key, language) -> null;
                }

                @Override
                public Storage getStorage(IProject project)
                {
                    return getStorage(project, StorageID.DEFAULT);
                }
            };
            // The extension is built from the registered services except for that storage manager;
            // the feature key computer comes from the plugin's injector.
            DcsV8ExporterExtension extension = new DcsV8ExporterExtension(
                ServiceAccess.get(ITranslatingProjectManager.class), ServiceAccess.get(IStorageSettingsManager.class),
                ServiceAccess.get(ITranslationFeatureKeyProvider.class), plainStorages,
                DcsPlugin.getDefault().getInjector().getInstance(DcsExprFeatureKeyComputer2.class));
            IFile file = ProjectFolder.fileOf(session.schema.eResource().getURI());
            // beforeExport gets the loaded schema and a clone of it; afterwards the clone is
            // compared with the original.
            EObject clone = ProjectFolder.cloneInPlace(session.schema);
            Map<IFile, byte[]> extraFiles = new HashMap<>();
            extension.beforeExport(new DtProject(file.getProject()), (IBmObject)session.schema, (IBmObject)clone, file,
                extraFiles);
            // No extra file is produced and EcoreUtil.equals finds the clone structurally equal to
            // the schema.
            assertTrue(extraFiles.isEmpty());
            assertTrue(EcoreUtil.equals(session.schema, clone));
        }
    }

    private static String line(List<String> lines, String key)
    {
        // Returns the first line for the key, or the text key missing so a failed comparison names
        // the key.
        return lines.stream().filter(line -> line.startsWith(key + " | ")).findFirst().orElse(key + " missing");
    }

    private static void edit(SampleProject project, String from, String to) throws Exception
    {
        Path file = project.getFolder().resolve(SCHEMA);
        String text = Files.readString(file);
        // Fails if the text is absent, so a stale edit cannot pass silently.
        assertTrue(text.contains(from), from);
        Files.writeString(file, text.replace(from, to));
    }
}
