/*
 * Loads a sample project's schema from its folder, starts the host and hands the registered
 * services on to it, then builds a ProjectTranslationProvider for that folder's translated
 * project. translate asks the provider in the project's default language, and close stops the
 * host.
 */
package host;

import org.eclipse.emf.ecore.EObject;

import com._1c.g5.wiring.ServiceAccess;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslatingProjectManager;
import com.e1c.langtool.v8.dt.translator.ProjectTranslationProvider;

/** A sample project's schema loaded, and the bundle started, as the launcher does it; for in-memory changes. */
public final class SampleSession
    implements AutoCloseable
{
    public final EObject schema;
    public final ProjectTranslationProvider provider;
    private final Host host;

    public SampleSession(SampleProject project, String schemaPath) throws Exception
    {
        Services services = new Services();
        ProjectFolder folder = ProjectFolder.open(project.getFolder());
        schema = folder.loadSchema(schemaPath);
        host = Host.start();
        services.handOn(host);
        // The registered ITranslatingProjectManager is cast to TranslatingProjectManager, so this
        // throws ClassCastException if another implementation is registered.
        provider = ProjectTranslationProvider.create(((TranslatingProjectManager)ServiceAccess
            .get(ITranslatingProjectManager.class)).getTranslatedProject(folder.getProject()));
    }

    /** In the translated project's default language. */
    public String translate(EObject object, EFeatureSettings settings)
    {
        return provider.getTranslation(object, settings, provider.getProject().getDefaultLanguage());
    }

    @Override
    public void close() throws Exception
    {
        host.stop();
    }
}
