// Stand-in for the host's model repository object: every stand-in model object is one.
package com._1c.g5.v8.bm.core;

import org.eclipse.emf.ecore.EObject;

public interface IBmObject
    extends EObject
{
}
