// Stand-in for the host IDE's reading of a project folder: project.properties, schemas (*.dcs) and metadata
// (metadata/*.xmi) as XMI of the stand-in models, all in one resource set per folder so that references between them
// resolve.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * A project folder as the IDE sees it. Open it with {@link #open(Path)} (the launcher does, once per command); the
 * stand-in services then find the same instance with {@link #of(IProject)} or {@link #fileOf(URI)}.
 * <ul>
 * <li>{@link #loadSchema(String)} reads a schema file (a fresh read each call) and returns its top object;</li>
 * <li>{@link #getMetadata()} returns the top objects of metadata/*.xmi (read once);</li>
 * <li>{@link #getProperty(String)} reads project.properties;</li>
 * <li>{@link #save(EObject, Path)} writes a top object as XMI;</li>
 * <li>{@link #cloneInPlace(EObject)} copies a loaded top object into a private resource with the same URI, so the
 * resource lookup maps the copy to the same file (what the IDE hands to save and export hooks).</li>
 * </ul>
 */
public final class ProjectFolder
{
    /** The file of the project's settings. */
    public static final String PROPERTIES_FILE = "project.properties";

    /** The folder of the metadata files, relative to the project folder. */
    public static final String METADATA_FOLDER = "metadata";

    private static final Map<Path, ProjectFolder> OPENED = new ConcurrentHashMap<>();

    private final Path folder;
    private final IProject project;
    private final Properties properties;
    private final ResourceSet resourceSet;
    private List<EObject> metadata;

    private ProjectFolder(Path folder, Properties properties)
    {
        this.folder = folder;
        this.project = Workspace.project(folder);
        this.properties = properties;
        this.resourceSet = newResourceSet();
    }

    /**
     * Reads the folder's project.properties (missing means empty) and makes this instance the one the services find
     * for the folder.
     *
     * @throws IOException with a one-line message when the folder or its properties cannot be read
     */
    public static ProjectFolder open(Path folder) throws IOException
    {
        Path root = folder.toAbsolutePath().normalize();
        if (!Files.isDirectory(root))
            throw new IOException("no project folder: " + folder);
        Properties properties = new Properties();
        Path file = root.resolve(PROPERTIES_FILE);
        if (Files.exists(file))
        {
            try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8))
            {
                properties.load(in);
            }
            catch (IOException | IllegalArgumentException e)
            {
                throw new IOException("cannot read " + file + ": " + e.getMessage());
            }
        }
        ProjectFolder projectFolder = new ProjectFolder(root, properties);
        OPENED.put(root, projectFolder);
        return projectFolder;
    }

    /**
     * The opened folder of the project, opened now if it was not; null if the project's folder does not exist.
     */
    public static ProjectFolder of(IProject project)
    {
        if (project == null)
            return null;
        Path root;
        try
        {
            root = Workspace.path(project);
        }
        catch (RuntimeException e)
        {
            // Not a handle of the stand-in workspace.
            return null;
        }
        ProjectFolder opened = OPENED.get(root);
        if (opened != null)
            return opened;
        try
        {
            return open(root);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * The project file at a URI: for a file URI, inside the innermost opened project folder, else inside the nearest
     * folder above it that holds a project.properties; for a platform resource URI, in the opened folder of that
     * project name; null for anything else.
     */
    public static IFile fileOf(URI uri)
    {
        if (uri != null && uri.isPlatformResource() && uri.segmentCount() > 2)
        {
            for (ProjectFolder opened : OPENED.values())
            {
                if (opened.project.getName().equals(URI.decode(uri.segment(1))))
                    return opened.getFile(String.join("/",
                        uri.segmentsList().subList(2, uri.segmentCount()).stream().map(URI::decode).toList()));
            }
            return null;
        }
        if (uri == null || !uri.isFile())
            return null;
        Path path = Path.of(uri.toFileString()).toAbsolutePath().normalize();
        Path root = null;
        for (Path opened : OPENED.keySet())
        {
            if (path.startsWith(opened) && !path.equals(opened)
                && (root == null || opened.getNameCount() > root.getNameCount()))
                root = opened;
        }
        for (Path dir = path.getParent(); root == null && dir != null; dir = dir.getParent())
        {
            if (Files.exists(dir.resolve(PROPERTIES_FILE)))
                root = dir;
        }
        return root == null ? null : Workspace.file(Workspace.project(root), root.relativize(path).toString());
    }

    /**
     * A resource set that reads and writes XMI of every stand-in model.
     */
    public static ResourceSet newResourceSet()
    {
        ResourceSet set = new ResourceSetImpl();
        set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION,
            new XMIResourceFactoryImpl());
        for (EPackage ePackage : packages())
            set.getPackageRegistry().put(ePackage.getNsURI(), ePackage);
        return set;
    }

    /**
     * Every stand-in model package.
     */
    public static List<EPackage> packages()
    {
        return List.of(com._1c.g5.v8.dt.dcs.model.core.DcsPackage.eINSTANCE,
            com._1c.g5.v8.dt.dcs.model.common.DcsPackage.eINSTANCE,
            com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.eINSTANCE,
            com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.eINSTANCE,
            com._1c.g5.v8.dt.dcs.model.areaTemplate.DcsPackage.eINSTANCE,
            com._1c.g5.v8.dt.dcs.model.appearancetemplate.DcsPackage.eINSTANCE,
            com._1c.g5.v8.dt.dcs.model.details.DcsPackage.eINSTANCE,
            com._1c.g5.v8.dt.chart.model.ChartPackage.eINSTANCE, com._1c.g5.v8.dt.mcore.McorePackage.eINSTANCE,
            com._1c.g5.v8.dt.form.model.FormPackage.eINSTANCE,
            com._1c.g5.v8.dt.metadata.mdclass.MdclassPackage.eINSTANCE,
            com._1c.g5.v8.dt.metadata.mdtype.MdtypePackage.eINSTANCE,
            com._1c.g5.v8.dt.metadata.dbview.DbviewPackage.eINSTANCE, com._1c.g5.v8.dt.ql.model.QlPackage.eINSTANCE,
            com._1c.g5.v8.dt.ql.dcs.model.QlDcsPackage.eINSTANCE,
            com._1c.g5.v8.dt.dcs.expressions.model.ExpressionsPackage.eINSTANCE);
    }

    public Path getFolder()
    {
        return folder;
    }

    public IProject getProject()
    {
        return project;
    }

    public ResourceSet getResourceSet()
    {
        return resourceSet;
    }

    /** A value of project.properties, or null. */
    public String getProperty(String key)
    {
        return properties.getProperty(key);
    }

    /** A value of project.properties, or the default. */
    public String getProperty(String key, String defaultValue)
    {
        return properties.getProperty(key, defaultValue);
    }

    /** A comma separated value of project.properties as a list (empty when missing). */
    public List<String> getListProperty(String key)
    {
        String value = properties.getProperty(key, "");
        List<String> list = new ArrayList<>();
        for (String item : value.split(","))
        {
            if (!item.isBlank())
                list.add(item.trim());
        }
        return list;
    }

    /** The file of the project at a project-relative path. */
    public IFile getFile(String relativePath)
    {
        return Workspace.file(project, relativePath);
    }

    /**
     * Reads a schema (or any model file) of the project afresh and returns its top object.
     *
     * @param path relative to the project folder, or absolute
     * @throws IOException with a one-line message when the file is missing, unreadable or empty
     */
    public EObject loadSchema(String path) throws IOException
    {
        Path file = folder.resolve(path).normalize();
        if (!Files.isRegularFile(file))
            throw new IOException("no schema file: " + path);
        URI uri = URI.createFileURI(file.toString());
        Resource old = resourceSet.getResource(uri, false);
        if (old != null)
        {
            old.unload();
            resourceSet.getResources().remove(old);
        }
        Resource resource = load(uri);
        if (resource.getContents().isEmpty())
            throw new IOException("empty schema file: " + path);
        return resource.getContents().get(0);
    }

    /**
     * The top objects of metadata/*.xmi (files in name order), read once per opened folder.
     *
     * @throws IllegalStateException with a one-line message when a metadata file cannot be read
     */
    public synchronized List<EObject> getMetadata()
    {
        if (metadata == null)
        {
            List<EObject> objects = new ArrayList<>();
            Path dir = folder.resolve(METADATA_FOLDER);
            if (Files.isDirectory(dir))
            {
                try (Stream<Path> files = Files.list(dir))
                {
                    for (Path file : files.filter(f -> f.toString().endsWith(".xmi")).sorted().toList())
                    {
                        // A schema's reference may have read the file already.
                        URI uri = URI.createFileURI(file.toString());
                        Resource resource = resourceSet.getResource(uri, false);
                        objects.addAll((resource != null && resource.isLoaded() ? resource : load(uri)).getContents());
                    }
                }
                catch (IOException e)
                {
                    throw new IllegalStateException(e.getMessage(), e);
                }
            }
            metadata = Collections.unmodifiableList(objects);
        }
        return metadata;
    }

    /**
     * Writes a top object as XMI to the file. An object already in a resource at that file is saved in place;
     * otherwise the object moves into a new resource of this folder's resource set at that file.
     */
    public void save(EObject root, Path file) throws IOException
    {
        URI uri = URI.createFileURI(file.toAbsolutePath().normalize().toString());
        Resource resource = root.eResource();
        if (resource == null || !uri.equals(resource.getURI()))
        {
            Resource old = resourceSet.getResource(uri, false);
            if (old != null)
                resourceSet.getResources().remove(old);
            resource = resourceSet.createResource(uri);
            resource.getContents().add(root);
        }
        if (file.toAbsolutePath().getParent() != null)
            Files.createDirectories(file.toAbsolutePath().getParent());
        resource.save(Map.of(XMLResource.OPTION_ENCODING, "UTF-8"));
    }

    /**
     * A copy of a top object that was read from a file, held by a resource with the same URI in a private resource
     * set: the resource lookup maps the copy to the same project file. References out of the copy still point at
     * the originals (e.g. metadata).
     */
    public static <T extends EObject> T cloneInPlace(T root)
    {
        T copy = EcoreUtil.copy(root);
        if (root.eResource() != null)
            newResourceSet().createResource(root.eResource().getURI()).getContents().add(copy);
        return copy;
    }

    private Resource load(URI uri) throws IOException
    {
        Resource resource = resourceSet.createResource(uri);
        try (InputStream in = resourceSet.getURIConverter().createInputStream(uri))
        {
            resource.load(in, Map.of());
        }
        catch (IOException | RuntimeException e)
        {
            resourceSet.getResources().remove(resource);
            String message = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage().split("\n")[0];
            throw new IOException("cannot read " + uri.toFileString() + ": " + message);
        }
        return resource;
    }

    @Override
    public String toString()
    {
        return "project folder " + folder;
    }
}
