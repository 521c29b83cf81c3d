// Stand-in for the host's description of one available field of a schema, filled by the available-settings source.
package com._1c.g5.v8.dt.dcs.settings;

import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.dcs.path.DcsPath;
import com._1c.g5.v8.dt.ql.typesystem.TypeDescriptionSource;

public class DcsAvailableFieldInfo
{
    /** The field's data path per script variant (0 English, 1 Russian); both null when nothing was found. */
    public DcsPath[] dataPath = new DcsPath[2];

    /** The field has no child fields. */
    public boolean isLeaf;

    /** The field groups other fields and has no value of its own. */
    public boolean isFolder;

    /** The field is a table (a nested data set). */
    public boolean isTable;

    /** The field is a resource (it has a total field). */
    public boolean isResource;

    /** The field's value types, or null when unknown. */
    public TypeDescriptionSource valueType;

    /** The metadata-backed definition of the field (a database view field), or null. */
    public EObject fieldDef;

    public EObject getFieldDef()
    {
        return fieldDef;
    }
}
