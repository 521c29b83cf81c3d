// Stand-in for the host's runtime version support: the platform version an object's project is built for.
package com._1c.g5.v8.dt.platform.version;

import org.eclipse.emf.ecore.EObject;

public interface IRuntimeVersionSupport
{
    /** The version of the object's project; the latest version for an object of no project. */
    Version getRuntimeVersion(EObject object);

    /** The version of the object's project, or the given default for an object of no project. */
    Version getRuntimeVersionOrDefault(EObject object, Version defaultVersion);
}
