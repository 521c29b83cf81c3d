// Stand-in for the host IDE: starts the bundle the way its OSGi runtime does and creates the contributions of the
// bundle's plugin.xml through their executable extension factories.
package host;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IExecutableExtensionFactory;
import org.eclipse.osgi.launch.EquinoxFactory;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Host
{
    /** One created contribution: the extension point it feeds and the object. */
    public record Contribution(String point, Object object)
    {
    }

    private final Framework framework;
    private final BundleActivator activator;
    private final List<Contribution> contributions = new ArrayList<>();

    private Host(Framework framework, BundleActivator activator)
    {
        this.framework = framework;
        this.activator = activator;
    }

    /**
     * Starts the bundle found on the class path (its META-INF/MANIFEST.MF beside its plugin.xml) and creates every
     * contribution of its plugin.xml.
     */
    public static Host start() throws Exception
    {
        URL pluginXml = Host.class.getClassLoader().getResource("plugin.xml");
        Manifest manifest;
        try (InputStream in = new URL(pluginXml, "META-INF/MANIFEST.MF").openStream())
        {
            manifest = new Manifest(in);
        }
        Framework framework = new EquinoxFactory().newFramework(Map.of(Constants.FRAMEWORK_STORAGE,
            Files.createTempDirectory("host-osgi").toString(), Constants.FRAMEWORK_STORAGE_CLEAN,
            Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
        framework.start();
        BundleContext context = framework.getBundleContext();
        Class<?> activatorClass = context.getBundle()
            .loadClass(manifest.getMainAttributes().getValue(Constants.BUNDLE_ACTIVATOR));
        BundleActivator activator = (BundleActivator)activatorClass.getConstructor().newInstance();
        // The activator gets the framework's system bundle context, unlike Equinox, which starts a
        // bundle's activator with that bundle's own context.
        activator.start(context);
        Host host = new Host(framework, activator);
        host.createContributions(pluginXml, context);
        return host;
    }

    private void createContributions(URL pluginXml, BundleContext context) throws Exception
    {
        NodeList extensions;
        try (InputStream in = pluginXml.openStream())
        {
            extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(
                "extension");
        }
        for (int i = 0; i < extensions.getLength(); i++)
        {
            Element extension = (Element)extensions.item(i);
            NodeList elements = extension.getElementsByTagName("*");
            for (int j = 0; j < elements.getLength(); j++)
            {
                // Every element with a class attribute, at any depth, is created here at start,
                // unlike the Eclipse extension registry, which creates an executable extension
                // only when asked.
                String spec = ((Element)elements.item(j)).getAttribute("class");
                if (!spec.isEmpty())
                    contributions.add(new Contribution(extension.getAttribute("point"), create(spec, context)));
            }
        }
    }

    private static Object create(String spec, BundleContext context) throws Exception
    {
        int colon = spec.indexOf(':');
        String className = colon < 0 ? spec : spec.substring(0, colon);
        Object object = context.getBundle().loadClass(className).getConstructor().newInstance();
        if (object instanceof IExecutableExtension extension)
            extension.setInitializationData(null, "class", colon < 0 ? null : spec.substring(colon + 1));
        return object instanceof IExecutableExtensionFactory factory ? factory.create() : object;
    }

    public List<Contribution> getContributions()
    {
        return contributions;
    }

    /**
     * The contributions of the given kind, in plugin.xml order.
     */
    public <T> List<T> getContributions(Class<T> type)
    {
        return contributions.stream().map(Contribution::object).filter(type::isInstance).map(type::cast).toList();
    }

    public void stop() throws Exception
    {
        activator.stop(framework.getBundleContext());
        framework.stop();
        framework.waitForStop(10000);
    }
}
