// Stand-in for the host's configuration project: its default language, script variant and platform version.
package com._1c.g5.v8.dt.core.platform;

import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com._1c.g5.v8.dt.platform.version.Version;

public interface IV8Project
{
    IDtProject getDtProject();

    /** The default language, or null when the project names none. */
    ProjectLanguage getDefaultLanguage();

    ScriptVariant getScriptVariant();

    Version getVersion();
}
