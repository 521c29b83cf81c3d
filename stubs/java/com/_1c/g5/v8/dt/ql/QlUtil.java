// Stand-in for the host's query language utilities: the database view of a table of a query.
package com._1c.g5.v8.dt.ql;

import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.metadata.dbview.DbViewDef;
import com._1c.g5.v8.dt.metadata.dbview.DbViewElement;
import com._1c.g5.v8.dt.metadata.dbview.DbViewSelectDef;
import com._1c.g5.v8.dt.metadata.dbview.DbViewSelectParamDef;
import com._1c.g5.v8.dt.metadata.dbview.DbviewFactory;
import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com._1c.g5.v8.dt.ql.model.QuerySchemaMetadataTable;
import com._1c.g5.v8.dt.ql.model.QuerySchemaNestedQuery;
import com._1c.g5.v8.dt.ql.typesystem.IDynamicDbViewFieldComputer;
import com._1c.g5.v8.dt.ql.typesystem.QlMetadata;

public final class QlUtil
{
    private QlUtil()
    {
    }

    /**
     * The view of a table of a query: for a virtual table of a metadata object a select view with the virtual table's
     * parameters (names of both script variants), for a plain metadata table or a nested query a table view; the
     * view's metadata object is the metadata object (or the nested query).
     *
     * @param mdObject the metadata object of a query's table view (a metadata table or a nested query)
     * @param computer the computer of the fields of query tables (the fields are not part of the returned view)
     * @return the view, or {@code null} for anything else
     */
    public static DbViewElement getDbView(EObject mdObject, IDynamicDbViewFieldComputer computer)
    {
        if (mdObject instanceof QuerySchemaNestedQuery nested)
            return tableView(nested.getAlias(), nested);
        if (!(mdObject instanceof QuerySchemaMetadataTable metadataTable)
            || !(metadataTable.getMdObject() instanceof MdObject object))
            return null;
        QlMetadata.VirtualTable virtualTable = metadataTable.getVirtualTable() == null ? null
            : QlMetadata.findVirtualTable(object, metadataTable.getVirtualTable());
        if (virtualTable == null)
            return tableView(object.getName(), object);
        DbViewSelectDef view = DbviewFactory.eINSTANCE.createDbViewSelectDef();
        view.setName(virtualTable.name().name());
        view.setNameRu(virtualTable.name().nameRu());
        view.setMdObject(object);
        for (QlMetadata.DualName parameter : virtualTable.parameters())
        {
            DbViewSelectParamDef param = DbviewFactory.eINSTANCE.createDbViewSelectParamDef();
            param.setName(parameter.name());
            param.setNameRu(parameter.nameRu());
            view.getParams().add(param);
        }
        return view;
    }

    private static DbViewDef tableView(String name, EObject mdObject)
    {
        DbViewDef view = DbviewFactory.eINSTANCE.createDbViewDef();
        view.setName(name);
        view.setNameRu(name);
        view.setMdObject(mdObject);
        return view;
    }
}
