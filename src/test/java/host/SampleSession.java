package host;

import org.eclipse.emf.ecore.EObject;

import com._1c.g5.wiring.ServiceAccess;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslatingProjectManager;
import com.e1c.langtool.v8.dt.translator.ProjectTranslationProvider;

/**
 * A schema of a sample project loaded with the bundle started as the launcher starts it, for tests that change the
 * schema in memory and ask the translated project's provider.
 */
public final class SampleSession
    implements AutoCloseable
{
    private final Host host;
    private final EObject schema;
    private final ProjectTranslationProvider provider;

    public SampleSession(SampleProject project, String schemaPath) throws Exception
    {
        Services services = new Services();
        ProjectFolder folder = ProjectFolder.open(project.getFolder());
        schema = folder.loadSchema(schemaPath);
        host = Host.start();
        services.handOn(host);
        provider = ProjectTranslationProvider.create(((TranslatingProjectManager)ServiceAccess
            .get(ITranslatingProjectManager.class)).getTranslatedProject(folder.getProject()));
    }

    public EObject getSchema()
    {
        return schema;
    }

    public ProjectTranslationProvider getProvider()
    {
        return provider;
    }

    /** The translation of the object's string in the translated project's default language. */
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
