// Stand-in for the host's configuration project: its settings as the project folder's project.properties gives them
// (defaultLanguage, scriptVariant English|Russian, default English, version e.g. 8.3.24, default the latest).
package com._1c.g5.v8.dt.core.platform;

import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com._1c.g5.v8.dt.platform.version.Version;

import host.ProjectFolder;

public class V8Project
    implements IV8Project
{
    private final ProjectFolder folder;
    private final IDtProject dtProject;

    public V8Project(ProjectFolder folder)
    {
        this.folder = folder;
        this.dtProject = new DtProject(folder.getProject());
    }

    @Override
    public IDtProject getDtProject()
    {
        return dtProject;
    }

    @Override
    public ProjectLanguage getDefaultLanguage()
    {
        String code = folder.getProperty("defaultLanguage");
        return code == null || code.isBlank() ? null : new ProjectLanguage(code.trim());
    }

    @Override
    public ScriptVariant getScriptVariant()
    {
        String name = folder.getProperty("scriptVariant", ScriptVariant.ENGLISH.getLiteral()).trim();
        for (ScriptVariant variant : ScriptVariant.VALUES)
        {
            if (variant.getLiteral().equalsIgnoreCase(name))
                return variant;
        }
        throw new IllegalStateException("unknown scriptVariant in " + folder + ": " + name);
    }

    @Override
    public Version getVersion()
    {
        String version = folder.getProperty("version");
        return version == null || version.isBlank() ? Version.LATEST : Version.parse(version);
    }
}
