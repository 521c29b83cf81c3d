// Stand-in for the host IDE's user: the command line that starts the bundle and runs one command per job on a
// project folder (see the README for the commands and the project folder's files).
package host;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.dt.core.platform.DtProject;
import com._1c.g5.v8.dt.core.platform.IBmModelManager;
import com._1c.g5.v8.dt.md.export.xml.IXmlExporterExtensionManager;
import com._1c.g5.v8.dt.md.export.xml.XmlExporterExtensionManager;
import com._1c.g5.wiring.ServiceAccess;
import com.e1c.g5.v8.dt.check.components.CheckRunner;
import com.e1c.langtool.TranslationSource;
import com.e1c.langtool.collector.CollectingParameters;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.IFeatureValueCollectingService;
import com.e1c.langtool.converter.IConverterService;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.emf.settings.IFeatureSettingsService;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslatingProjectManager;
import com.e1c.langtool.v8.dt.core.ext.IBmObjectExporterExtension;
import com.e1c.langtool.v8.dt.platform.ITranslatedV8Project;
import com.e1c.langtool.v8.dt.sync.AbstractBmObjectSynchronizer;
import com.e1c.langtool.v8.dt.translator.IComputedNameTranslationService;
import com.e1c.langtool.v8.dt.translator.ProjectTranslationProvider;
import com.e1c.langtool.v8.dt.translator.V8ObjectIdProvider;

public final class Launcher
{
    private static final String USAGE = String.join("\n", "usage:", //$NON-NLS-1$
        "  list", //$NON-NLS-1$
        "  collect <project> <schema> [--no-children] [--no-model] [--no-interface] [--no-empty]", //$NON-NLS-1$
        "  translate <project> <schema>", //$NON-NLS-1$
        "  resolve <project> <schema> <object key>#<feature>", //$NON-NLS-1$
        "  check <project> <schema or form> [--enable <id>|all]... [--param <name>=<value>]...", //$NON-NLS-1$
        "  sync <project> <schema> <out>", //$NON-NLS-1$
        "  convert-keys <project> <schema>", //$NON-NLS-1$
        "  save <project> <schema>", //$NON-NLS-1$
        "  export-xml <project> <schema> <out>"); //$NON-NLS-1$

    private final PrintStream out;
    private final Services services;
    private ProjectFolder folder;
    private String schemaPath;
    private EObject schema;

    private Launcher(PrintStream out, Services services)
    {
        this.out = out;
        this.services = services;
    }

    public static void main(String[] args)
    {
        try
        {
            System.exit(run(args, System.out));
        }
        catch (Exception e)
        {
            System.err.println("error: " + e.getMessage()); //$NON-NLS-1$
            System.exit(1);
        }
    }

    /**
     * Runs one command and returns the exit code.
     */
    public static int run(String[] args, PrintStream out) throws Exception
    {
        int operands = switch (args.length == 0 ? "" : args[0])
        {
            case "list" -> 0; //$NON-NLS-1$
            case "collect", "translate", "convert-keys", "save", "check" -> 2; //$NON-NLS-1$
            case "resolve", "sync", "export-xml" -> 3; //$NON-NLS-1$
            default -> -1;
        };
        if (operands < 0 || args.length < operands + 1)
        {
            out.println(USAGE);
            return 2;
        }
        Launcher launcher = new Launcher(out, new Services());
        if (operands > 0)
        {
            launcher.folder = ProjectFolder.open(Path.of(args[1]));
            launcher.schemaPath = args[2];
            launcher.schema = launcher.folder.loadSchema(args[2]);
        }
        Host host = Host.start();
        try
        {
            launcher.services.handOn(host);
            List<String> rest = List.of(args).subList(operands + 1, args.length);
            switch (args[0])
            {
            case "list" -> host.getContributions()
                .forEach(c -> out.println(c.point() + " " + c.object().getClass().getName()));
            case "collect" -> launcher.collect(rest);
            case "translate" -> launcher.translate();
            case "resolve" -> out.println(label(ServiceAccess.get(V8ObjectIdProvider.class).resolve(launcher.schema,
                args[3])));
            case "check" -> launcher.check(rest);
            case "sync" -> launcher.sync(Path.of(args[3]));
            case "convert-keys" -> launcher.convertKeys();
            case "save" -> launcher.save();
            case "export-xml" -> launcher.exportXml(Path.of(args[3]));
            default -> throw new IllegalStateException(args[0]);
            }
            return 0;
        }
        finally
        {
            host.stop();
        }
    }

    /** collect: every translatable string of the schema with its key. */
    private void collect(List<String> options)
    {
        CollectingParameters parameters = new CollectingParameters(!options.contains("--no-children"), //$NON-NLS-1$
            !options.contains("--no-model"), !options.contains("--no-interface"), //$NON-NLS-1$ //$NON-NLS-2$
            !options.contains("--no-empty"), null); //$NON-NLS-1$
        ServiceAccess.get(IFeatureValueCollectingService.class).forEachCollected(new TranslationSource(schema),
            parameters, new NullProgressMonitor(), (object, value) -> out.println(value.getKey() + " | " //$NON-NLS-1$
                + value.getSettings() + " | " + value.getValue() + " | " + value.getLocalStrings())); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** translate: every string of the schema that a contributed provider computes, with its translation. */
    private void translate()
    {
        ITranslatedV8Project project = translatedProject();
        ProjectTranslationProvider provider = ProjectTranslationProvider.create(project);
        IComputedNameTranslationService computed = ServiceAccess.get(IComputedNameTranslationService.class);
        for (EObject object : objects())
        {
            for (EFeatureSettings settings : ServiceAccess.get(IFeatureSettingsService.class)
                .getFeatureSettings(object.eClass()))
            {
                Object value = object.eGet(settings.getEFeature());
                if (value instanceof String text && !text.isEmpty() && computed.isComputedString(object, settings))
                    out.println(key(object, settings) + " | " + settings + " | " + text + " | " //$NON-NLS-1$ //$NON-NLS-2$
                        + provider.getTranslation(object, settings, project.getDefaultLanguage()));
            }
        }
    }

    /** check: the enabled checks on the schema or form, as the host's check runner runs them. */
    private void check(List<String> options)
    {
        List<String> enabled = new ArrayList<>();
        Map<String, String> parameters = new HashMap<>();
        for (int i = 0; i + 1 < options.size(); i += 2)
        {
            if (options.get(i).equals("--enable")) //$NON-NLS-1$
                enabled.add(options.get(i + 1));
            else if (options.get(i).equals("--param")) //$NON-NLS-1$
            {
                String[] pair = options.get(i + 1).split("=", 2); //$NON-NLS-1$
                parameters.put(pair[0], pair.length > 1 ? pair[1] : ""); //$NON-NLS-1$
            }
        }
        for (CheckRunner.Issue issue : new CheckRunner(services.getChecks()).run(schema, enabled, parameters,
            new NullProgressMonitor()))
            out.println(issue.checkId() + " | " + key(issue.object(), null) + " | " //$NON-NLS-1$ //$NON-NLS-2$
                + (issue.feature() == null ? "" : issue.feature().getName()) + " | " + issue.message()); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** sync: the schema copied into the translated project, written to the given file. */
    private void sync(Path target) throws IOException
    {
        IProject project = folder.getProject();
        String name = schemaPath.replaceFirst("\\.[^.]*$", "").replace('/', '.'); //$NON-NLS-1$ //$NON-NLS-2$
        ServiceAccess.get(IBmModelManager.class).getBmNamespace(project).attachTopObject((IBmObject)schema, name);
        ITranslatedV8Project translated = translatedProject();
        AbstractBmObjectSynchronizer.Result result = services.getSynchronizers().get(0).synchronize(project,
            (IBmObject)schema, ProjectTranslationProvider.create(translated), translated.getProject());
        if (result == null)
        {
            out.println("no translated name"); //$NON-NLS-1$
            return;
        }
        folder.save(result.copy(), target);
        out.println(result.translatedFqn());
    }

    /** convert-keys: the key of each named element and its key under the translated names. */
    private void convertKeys()
    {
        IConverterService converter = ServiceAccess.get(IConverterService.class);
        ITranslatedV8Project project = translatedProject();
        for (EObject object : objects())
        {
            // named by its name, a field by its field name, a calculated field by its data path
            EStructuralFeature name = object.eClass().getEStructuralFeature("name"); //$NON-NLS-1$
            name = name != null ? name : object.eClass().getEStructuralFeature("field"); //$NON-NLS-1$
            name = name != null ? name : object.eClass().getEStructuralFeature("dataPath"); //$NON-NLS-1$
            if (name != null && object.eGet(name) instanceof String text)
                out.println(key(object, null) + " -> " + converter.getConvertedFeatureKey(object, text, project)); //$NON-NLS-1$
        }
    }

    /** save: the exporter extensions on a clone, the clone written back, the storage files written. */
    private void save() throws IOException
    {
        IFile file = folder.getFile(schemaPath);
        Map<String, Properties> before = storage();
        EObject clone = ProjectFolder.cloneInPlace(schema);
        Map<IFile, byte[]> extraFiles = new LinkedHashMap<>();
        for (IBmObjectExporterExtension extension : services.getExporterExtensions())
        {
            if (extension.targets().contains(schema.eClass()))
                extension.beforeExport(new DtProject(folder.getProject()), (IBmObject)schema, (IBmObject)clone, file,
                    extraFiles);
        }
        folder.save(clone, Workspace.path(file));
        storage().forEach((language, after) -> {
            Properties old = before.getOrDefault(language, new Properties());
            for (String key : new TreeSet<>(after.stringPropertyNames()))
                if (!after.getProperty(key).equals(old.getProperty(key)))
                    out.println(language + " | " + key + " = " + after.getProperty(key)); //$NON-NLS-1$ //$NON-NLS-2$
            for (String key : new TreeSet<>(old.stringPropertyNames()))
                if (after.getProperty(key) == null)
                    out.println(language + " | " + key + " removed"); //$NON-NLS-1$ //$NON-NLS-2$
        });
        extraFiles.forEach((extra, hash) -> out.println(extra.getProjectRelativePath() + " " //$NON-NLS-1$
            + HexFormat.of().formatHex(hash)));
    }

    /** export-xml: the copy the XML export writes, with every language filled from the storage. */
    private void exportXml(Path target) throws IOException
    {
        XmlExporterExtensionManager manager =
            (XmlExporterExtensionManager)ServiceAccess.get(IXmlExporterExtensionManager.class);
        folder.save(manager.prepareExport(schema, folder.getFile(schemaPath), new NullProgressMonitor()), target);
        out.println(target);
    }

    private ITranslatedV8Project translatedProject()
    {
        return ((TranslatingProjectManager)ServiceAccess.get(ITranslatingProjectManager.class))
            .getTranslatedProject(folder.getProject());
    }

    private List<EObject> objects()
    {
        List<EObject> objects = new ArrayList<>(List.of(schema));
        schema.eAllContents().forEachRemaining(objects::add);
        return objects;
    }

    private static String key(EObject object, EFeatureSettings settings)
    {
        ITranslationFeatureKeyProvider keys = ServiceAccess.get(ITranslationFeatureKeyProvider.class);
        FeatureKey key = settings == null ? keys.getKey(object) : keys.getFeatureKey(object, settings);
        return String.valueOf(key);
    }

    private static String label(Object object)
    {
        return object instanceof EObject eObject ? eObject.eClass().getName() + " " + key(eObject, null) //$NON-NLS-1$
            : String.valueOf(object);
    }

    /** The storage files of the project folder by language. */
    private Map<String, Properties> storage() throws IOException
    {
        Map<String, Properties> result = new HashMap<>();
        Path dir = folder.getFolder().resolve("storage"); //$NON-NLS-1$
        if (Files.isDirectory(dir))
        {
            try (var files = Files.list(dir))
            {
                for (Path path : (Iterable<Path>)files::iterator)
                {
                    Properties properties = new Properties();
                    try (var reader = Files.newBufferedReader(path))
                    {
                        properties.load(reader);
                    }
                    result.put(path.getFileName().toString().replace(".properties", ""), properties); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }
        return result;
    }
}
