// Stand-in for the host's source of a schema's available fields. Subset computed from the schema itself (no query
// text is analysed): the fields and folders of its top-level data sets (a dotted data path makes folders of its
// parents), its nested data sets as tables, its calculated fields, its total fields marking resources, the
// DataParameters folder with the schema parameters (leaves), and below a field the properties listed by the context
// definitions of its value types (each with a database view field def naming the metadata object behind the property,
// and with the property's own value types). Names compare without regard to case; every field has its data path in
// both script variants.
package com._1c.g5.v8.dt.dcs.settings;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.core.platform.IV8Project;
import com._1c.g5.v8.dt.dcs.DcsPlugin;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaCalculatedField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetFieldFolder;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaNestedDataSet;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaParameter;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaTotalField;
import com._1c.g5.v8.dt.dcs.model.schema.DataSet;
import com._1c.g5.v8.dt.dcs.model.schema.DataSetField;
import com._1c.g5.v8.dt.dcs.path.DcsPath;
import com._1c.g5.v8.dt.dcs.path.DcsPathException;
import com._1c.g5.v8.dt.dcs.path.DcsPathPart;
import com._1c.g5.v8.dt.mcore.Property;
import com._1c.g5.v8.dt.mcore.Type;
import com._1c.g5.v8.dt.mcore.TypeDescription;
import com._1c.g5.v8.dt.mcore.TypeItem;
import com._1c.g5.v8.dt.metadata.dbview.DbViewFieldDef;
import com._1c.g5.v8.dt.metadata.dbview.DbviewFactory;
import com._1c.g5.v8.dt.platform.version.Version;
import com._1c.g5.v8.dt.ql.typesystem.TypeDescriptionSource;

public class DcsAvailableSettingsSourceForSchema
{
    /** The folder of the schema parameters, per script variant. */
    private static final String[] DATA_PARAMETERS = { "DataParameters", "ПараметрыДанных" };

    /** How the fields are used (the stand-in offers the same fields for every use). */
    public enum FieldUse
    {
        eSelect
    }

    /** The order of listed child fields. */
    public enum OrderType
    {
        /** By title: the name in the project's script variant, without regard to case. */
        eOBTitle
    }

    private Node root;
    private int scriptVariant;

    public DcsAvailableSettingsSourceForSchema(SettingsContext context)
    {
    }

    /**
     * Computes the top-level fields of the schema.
     *
     * @param scriptVariant 0 English, 1 Russian: the variant whose names order the listed fields
     * @throws DcsAvailableSettingsSourceException when there is no schema or a data path of it does not parse
     */
    public void init(IV8Project project, DataCompositionSchema schema, String languageCode, int scriptVariant,
        Version version) throws DcsAvailableSettingsSourceException
    {
        if (schema == null)
            throw new DcsAvailableSettingsSourceException("no schema");
        this.scriptVariant = scriptVariant == 1 ? 1 : 0;
        Node top = new Node(null, null, null);
        top.children = new ArrayList<>();
        try
        {
            for (DataSet dataSet : schema.getDataSets())
            {
                List<FieldEntry> entries = DcsPlugin.getDefault().getDcsDataSetInfoLocalQueryCache().get(dataSet,
                    d -> fieldsOf((DataSet)d));
                for (FieldEntry entry : entries)
                    add(top, entry);
            }
            for (DataCompositionSchemaCalculatedField field : schema.getCalculatedFields())
                add(top, new FieldEntry(field.getDataPath(), false, false, types(field.getValueType())));
            for (DataCompositionSchemaTotalField total : schema.getTotalFields())
            {
                Node node = find(top, parse(total.getDataPath()));
                if (node != null)
                    node.resource = true;
            }
            Node parameters = new Node(top, DATA_PARAMETERS[0], DATA_PARAMETERS[1]);
            parameters.folder = true;
            parameters.children = new ArrayList<>();
            top.children.add(parameters);
            for (DataCompositionSchemaParameter parameter : schema.getParameters())
            {
                if (parameter.getName() == null || parameter.getName().isEmpty())
                    continue;
                Node node = new Node(parameters, parameter.getName(), parameter.getName());
                node.types = types(parameter.getValueType());
                // A parameter is a leaf: its value type's properties are not fields.
                node.children = new ArrayList<>();
                parameters.children.add(node);
            }
        }
        catch (DcsPathException e)
        {
            throw new DcsAvailableSettingsSourceException(e.getMessage(), e);
        }
        root = top;
    }

    /**
     * Fills the description of the field at the path (relative to the context path); leaves it untouched when there
     * is no such field.
     */
    public void getFieldInfo(DcsPath contextPath, FieldUse use, DcsPath path, DcsAvailableFieldInfo out)
        throws DcsAvailableSettingsSourceException
    {
        Node node = find(checkInit(), contextPath.append(path));
        if (node != null && node != root)
            fill(node, out);
    }

    /**
     * Adds the fields right below the parent path (relative to the context path; the empty path lists the top-level
     * fields), folders included, to the list. Subset: one level, as the callers ask (levels 1, withFolders true).
     */
    public void getChildFields(DcsPath contextPath, FieldUse use, DcsPath parentPath, List<DcsAvailableFieldInfo> out,
        int levels, OrderType order, boolean withFolders) throws DcsAvailableSettingsSourceException
    {
        Node parent = find(checkInit(), contextPath.append(parentPath));
        if (parent == null)
            return;
        List<Node> children = new ArrayList<>(parent.children());
        children.sort(Comparator.comparing(n -> n.names[scriptVariant], String.CASE_INSENSITIVE_ORDER));
        for (Node child : children)
        {
            DcsAvailableFieldInfo info = new DcsAvailableFieldInfo();
            fill(child, info);
            out.add(info);
        }
    }

    private Node checkInit() throws DcsAvailableSettingsSourceException
    {
        if (root == null)
            throw new DcsAvailableSettingsSourceException("the source has not been initialised with a schema");
        return root;
    }

    private static void fill(Node node, DcsAvailableFieldInfo out) throws DcsAvailableSettingsSourceException
    {
        try
        {
            out.dataPath = new DcsPath[] { node.path(0), node.path(1) };
        }
        catch (DcsPathException e)
        {
            throw new DcsAvailableSettingsSourceException(e.getMessage(), e);
        }
        out.isFolder = node.folder;
        out.isTable = node.table;
        out.isResource = node.resource;
        out.isLeaf = node.children().isEmpty();
        out.fieldDef = node.fieldDef;
        out.valueType = node.types.isEmpty() ? null : new TypeDescriptionSource(node.types);
    }

    /** The fields a data set offers: its fields, folders and nested data sets, in order. */
    private static List<FieldEntry> fieldsOf(DataSet dataSet)
    {
        List<FieldEntry> entries = new ArrayList<>();
        for (DataSetField field : dataSet.getFields())
        {
            if (field instanceof DataCompositionSchemaDataSetField dataSetField)
            {
                String path = dataSetField.getDataPath() == null || dataSetField.getDataPath().isEmpty()
                    ? dataSetField.getField() : dataSetField.getDataPath();
                entries.add(new FieldEntry(path, false, false, types(dataSetField.getValueType())));
            }
            else if (field instanceof DataCompositionSchemaDataSetFieldFolder folder)
                entries.add(new FieldEntry(folder.getDataPath(), true, false, List.of()));
            else if (field instanceof DataCompositionSchemaNestedDataSet nested)
                entries.add(new FieldEntry(nested.getDataPath(), false, true, List.of()));
        }
        return entries;
    }

    private static List<TypeItem> types(TypeDescription description)
    {
        return description == null ? List.of() : List.copyOf(description.getTypes());
    }

    /** Adds the field at its dotted path, making folders of missing parents; the first field at a path stays. */
    private static void add(Node top, FieldEntry entry) throws DcsPathException
    {
        DcsPath path = parse(entry.path());
        if (path.isEmpty())
            return;
        Node node = top;
        List<DcsPathPart> parts = path.getParts();
        for (int i = 0; i < parts.size(); i++)
        {
            String name = parts.get(i).getName();
            Node child = node.child(name);
            boolean last = i == parts.size() - 1;
            if (child == null)
            {
                child = new Node(node, name, name);
                child.children = last && !entry.folder() ? null : new ArrayList<>();
                child.folder = !last || entry.folder();
                node.children.add(child);
                if (last)
                {
                    child.table = entry.table();
                    child.types = entry.types();
                }
            }
            else if (!last && !child.folder && child.children == null)
            {
                // A field that also has dotted children groups them.
                child.children = new ArrayList<>();
            }
            node = child;
        }
    }

    private static DcsPath parse(String path) throws DcsPathException
    {
        return new DcsPath(path == null ? "" : path);
    }

    private static Node find(Node top, DcsPath path)
    {
        Node node = top;
        for (DcsPathPart part : path.getParts())
        {
            node = node.child(part.getName());
            if (node == null)
                return null;
        }
        return node;
    }

    /** One field a data set offers. */
    private record FieldEntry(String path, boolean folder, boolean table, List<TypeItem> types)
    {
    }

    /** One available field; the children of a field with a value type are computed on first use. */
    private static final class Node
    {
        final Node parent;
        final String[] names;
        boolean folder;
        boolean table;
        boolean resource;
        EObject fieldDef;
        List<TypeItem> types = List.of();
        List<Node> children;

        Node(Node parent, String name, String nameRu)
        {
            this.parent = parent;
            this.names = new String[] { name, nameRu == null || nameRu.isEmpty() ? name : nameRu };
        }

        Node child(String name)
        {
            for (Node child : children())
            {
                if (child.names[0].equalsIgnoreCase(name) || child.names[1].equalsIgnoreCase(name))
                    return child;
            }
            return null;
        }

        List<Node> children()
        {
            if (children == null)
            {
                children = new ArrayList<>();
                for (TypeItem item : types)
                {
                    if (!(item instanceof Type type) || type.getContextDef() == null)
                        continue;
                    for (Property property : type.getContextDef().allProperties())
                    {
                        if (property.getName() == null || property.getName().isEmpty()
                            || child(property.getName()) != null)
                            continue;
                        Node node = new Node(this, property.getName(), property.getNameRu());
                        DbViewFieldDef def = DbviewFactory.eINSTANCE.createDbViewFieldDef();
                        def.setName(node.names[0]);
                        def.setNameRu(node.names[1]);
                        def.setMdObject(property.getMdObject());
                        node.fieldDef = def;
                        node.types = types(property.getType());
                        children.add(node);
                    }
                }
            }
            return children;
        }

        DcsPath path(int variant) throws DcsPathException
        {
            String part = names[variant];
            DcsPath own;
            try
            {
                own = new DcsPath(part);
            }
            catch (DcsPathException e)
            {
                own = new DcsPath("[" + part + "]");
            }
            return parent == null || parent.names[0] == null ? own : parent.path(variant).append(own);
        }
    }
}
