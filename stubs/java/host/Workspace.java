// Stand-in for the host IDE's workspace: project and file handles over a project folder on disk (only the members the
// bundle and the stand-ins call).
package host;

import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

public final class Workspace
{
    private Workspace()
    {
    }

    /** The project whose folder is the given one; its name is the folder's name. */
    public static IProject project(Path folder)
    {
        Path root = folder.toAbsolutePath().normalize();
        return (IProject)handle(IProject.class, root, root);
    }

    /** The file of the project at the given project-relative path. */
    public static IFile file(IProject project, String relativePath)
    {
        Path root = path(project);
        return (IFile)handle(IFile.class, root, root.resolve(relativePath).normalize());
    }

    /** The local path of a handle made here. */
    public static Path path(IResource resource)
    {
        return ((Handle)Proxy.getInvocationHandler(resource)).path;
    }

    private static Object handle(Class<?> type, Path root, Path path)
    {
        return Proxy.newProxyInstance(Workspace.class.getClassLoader(), new Class<?>[] { type },
            new Handle(type, root, path));
    }

    private record Handle(Class<?> type, Path root, Path path)
        implements java.lang.reflect.InvocationHandler
    {
        @Override
        public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable
        {
            IPath relative = new org.eclipse.core.runtime.Path(root.relativize(path).toString());
            switch (method.getName())
            {
            case "getName":
                return path.getFileName().toString();
            case "getProject":
                return project(root);
            case "getProjectRelativePath":
                return relative;
            case "getFullPath":
                return new org.eclipse.core.runtime.Path("/" + root.getFileName()).append(relative);
            case "getLocation":
                return new org.eclipse.core.runtime.Path(path.toString());
            case "getFileExtension":
                return relative.getFileExtension();
            case "exists":
                return Files.exists(path);
            case "getContents":
                return new FileInputStream(path.toFile());
            case "getFile":
                return file((IProject)proxy, args[0].toString());
            case "equals":
                return args[0] != null && Proxy.isProxyClass(args[0].getClass())
                    && equals(Proxy.getInvocationHandler(args[0]));
            case "hashCode":
                return path.hashCode();
            case "toString":
                return type.getSimpleName() + " " + path;
            default:
                throw new UnsupportedOperationException(method.getName());
            }
        }
    }
}
