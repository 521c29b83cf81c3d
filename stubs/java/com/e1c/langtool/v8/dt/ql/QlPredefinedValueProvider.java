// Stand-in for the translation tool's resolver of predefined values written in the query language:
// <Type>.<Object>.EmptyRef, <Type>.<Object>.<predefined item> and Enum.<Enum>.<value>, in either script variant.
package com.e1c.langtool.v8.dt.ql;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.metadata.mdclass.Catalog;
import com._1c.g5.v8.dt.metadata.mdclass.Document;
import com._1c.g5.v8.dt.metadata.mdclass.EnumValue;
import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com._1c.g5.v8.dt.metadata.mdclass.PredefinedItem;
import com._1c.g5.v8.dt.metadata.mdtype.EmptyRef;
import com._1c.g5.v8.dt.metadata.mdtype.MdtypeFactory;
import com._1c.g5.v8.dt.ql.typesystem.QlMetadata;

/**
 * Resolves a predefined value text against the metadata of the project of the context object. The text may be
 * wrapped in {@code Value(..)}/{@code Значение(..)}; type words, names and {@code EmptyRef}/{@code ПустаяСсылка}
 * match in any case. The empty ref of a catalog, document or enum is the metadata object's empty ref (made on first
 * use when the metadata file has none).
 */
public class QlPredefinedValueProvider
{
    private static final List<String> EMPTY_REF = List.of("EmptyRef", "ПустаяСсылка");

    private final IResourceLookup resourceLookup;

    /**
     * @param resourceLookup finds the project (and so the metadata) of a context object
     */
    public QlPredefinedValueProvider(IResourceLookup resourceLookup)
    {
        this.resourceLookup = resourceLookup;
    }

    /**
     * @return the empty ref, predefined item or enum value the text names, or {@code null} when it names nothing
     */
    public EObject computePredefinedValue(EObject context, String text)
    {
        if (context == null || text == null)
            return null;
        String value = unwrap(text.trim());
        String[] parts = value.split("\\.", -1);
        if (parts.length != 3)
            return null;
        MdObject object =
            QlMetadata.findObject(QlMetadata.getMetadata(context, resourceLookup), parts[0].trim(), parts[1].trim());
        if (object == null)
            return null;
        String name = parts[2].trim();
        if (EMPTY_REF.stream().anyMatch(name::equalsIgnoreCase))
            return getEmptyRef(object);
        if (object instanceof com._1c.g5.v8.dt.metadata.mdclass.Enum enumObject)
        {
            for (EnumValue enumValue : enumObject.getEnumValues())
            {
                if (name.equalsIgnoreCase(enumValue.getName()))
                    return enumValue;
            }
            return null;
        }
        for (PredefinedItem item : object.getPredefinedItems())
        {
            if (name.equalsIgnoreCase(item.getName()))
                return item;
        }
        return null;
    }

    private static EmptyRef getEmptyRef(MdObject object)
    {
        if (!(object instanceof Catalog || object instanceof Document
            || object instanceof com._1c.g5.v8.dt.metadata.mdclass.Enum))
            return null;
        if (object.getEmptyRef() == null)
            object.setEmptyRef(MdtypeFactory.eINSTANCE.createEmptyRef());
        return object.getEmptyRef();
    }

    private static String unwrap(String text)
    {
        int open = text.indexOf('(');
        if (open > 0 && text.endsWith(")"))
        {
            String function = text.substring(0, open).trim();
            if (function.equalsIgnoreCase("Value") || function.equalsIgnoreCase("Значение"))
                return text.substring(open + 1, text.length() - 1).trim();
        }
        return text;
    }
}
