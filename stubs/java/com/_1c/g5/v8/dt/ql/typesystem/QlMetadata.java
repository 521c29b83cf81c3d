// Stand-in for the host's query language view of the project's metadata: the table type words of both script
// variants, the metadata objects of a project, their standard fields and their virtual tables. Subset: catalogs,
// documents, enums, information registers (SliceLast, SliceFirst) and accumulation registers (Balance, Turnovers),
// tabular sections of catalogs and documents.
package com._1c.g5.v8.dt.ql.typesystem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.metadata.dbview.DbViewElement;
import com._1c.g5.v8.dt.metadata.dbview.DbviewFactory;
import com._1c.g5.v8.dt.metadata.mdclass.Attribute;
import com._1c.g5.v8.dt.metadata.mdclass.BasicDbObject;
import com._1c.g5.v8.dt.metadata.mdclass.DbObjectTabularSection;
import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com._1c.g5.v8.dt.metadata.mdclass.RegisterDimension;
import com._1c.g5.v8.dt.metadata.mdclass.RegisterResource;

import host.ProjectFolder;

/**
 * Metadata as query tables. The metadata of a project is the top objects of its folder's metadata/*.xmi, read by
 * {@link ProjectFolder#getMetadata()}.
 */
public final class QlMetadata
{
    /** A name in both script variants. */
    public record DualName(String name, String nameRu)
    {
        public String get(boolean russian)
        {
            return russian ? nameRu : name;
        }

        public boolean matches(String text)
        {
            return name.equalsIgnoreCase(text) || nameRu.equalsIgnoreCase(text);
        }
    }

    /** A virtual table of a metadata kind: its name, parameters, and the suffix of its resource fields (or null). */
    public record VirtualTable(String eClassName, DualName name, List<DualName> parameters, DualName resourceSuffix)
    {
    }

    private record TypeWord(String eClassName, DualName word, List<DualName> standardFields)
    {
    }

    private static final DualName REF = new DualName("Ref", "Ссылка");
    private static final DualName DELETION_MARK = new DualName("DeletionMark", "ПометкаУдаления");
    private static final DualName PERIOD = new DualName("Period", "Период");
    private static final DualName CONDITION = new DualName("Condition", "Условие");

    private static final List<TypeWord> TYPES = List.of(
        new TypeWord("Catalog", new DualName("Catalog", "Справочник"),
            List.of(REF, new DualName("Code", "Код"), new DualName("Description", "Наименование"), DELETION_MARK,
                new DualName("Predefined", "Предопределенный"), new DualName("Owner", "Владелец"),
                new DualName("Parent", "Родитель"))),
        new TypeWord("Document", new DualName("Document", "Документ"),
            List.of(REF, new DualName("Date", "Дата"), new DualName("Number", "Номер"),
                new DualName("Posted", "Проведен"), DELETION_MARK)),
        new TypeWord("Enum", new DualName("Enum", "Перечисление"), List.of(REF, new DualName("Order", "Порядок"))),
        new TypeWord("InformationRegister", new DualName("InformationRegister", "РегистрСведений"), List.of(PERIOD)),
        new TypeWord("AccumulationRegister", new DualName("AccumulationRegister", "РегистрНакопления"),
            List.of(PERIOD, new DualName("Recorder", "Регистратор"), new DualName("LineNumber", "НомерСтроки"),
                new DualName("Active", "Активность"), new DualName("RecordType", "ВидДвижения"))),
        new TypeWord("DbObjectTabularSection", new DualName("TabularSection", "ТабличнаяЧасть"),
            List.of(REF, new DualName("LineNumber", "НомерСтроки"))));

    private static final List<VirtualTable> VIRTUAL_TABLES = List.of(
        new VirtualTable("AccumulationRegister", new DualName("Balance", "Остатки"), List.of(PERIOD, CONDITION),
            new DualName("Balance", "Остаток")),
        new VirtualTable("AccumulationRegister", new DualName("Turnovers", "Обороты"),
            List.of(new DualName("StartDate", "НачалоПериода"), new DualName("EndDate", "КонецПериода"),
                new DualName("Periodicity", "Периодичность"), CONDITION),
            new DualName("Turnover", "Оборот")),
        new VirtualTable("InformationRegister", new DualName("SliceLast", "СрезПоследних"), List.of(PERIOD, CONDITION),
            null),
        new VirtualTable("InformationRegister", new DualName("SliceFirst", "СрезПервых"), List.of(PERIOD, CONDITION),
            null));

    private QlMetadata()
    {
    }

    /**
     * @return the top metadata objects of the project of the object, empty when it has none
     */
    public static List<EObject> getMetadata(EObject context, IResourceLookup resourceLookup)
    {
        if (context == null || resourceLookup == null)
            return List.of();
        ProjectFolder folder = ProjectFolder.of(resourceLookup.getProject(context));
        return folder == null ? List.of() : folder.getMetadata();
    }

    /**
     * @return the table type word of the metadata class in the script variant, or {@code null} for another class
     */
    public static String getTypeWord(EClass eClass, boolean russian)
    {
        for (TypeWord type : TYPES)
        {
            if (type.eClassName().equals(eClass.getName()))
                return type.word().get(russian);
        }
        return null;
    }

    /**
     * @return the metadata class name a type word of either script variant stands for (any case), or {@code null}
     */
    private static String getClassName(String typeWord)
    {
        for (TypeWord type : TYPES)
        {
            if (type.word().matches(typeWord))
                return type.eClassName();
        }
        return null;
    }

    /**
     * @return the top metadata object {@code <typeWord>.<name>} (either script variant, any case), or {@code null}
     */
    public static MdObject findObject(List<EObject> metadata, String typeWord, String name)
    {
        String className = getClassName(typeWord);
        if (className == null)
            return null;
        for (EObject object : metadata)
        {
            if (object instanceof MdObject md && md.eClass().getName().equals(className) && md.getName() != null
                && md.getName().equalsIgnoreCase(name))
                return md;
        }
        return null;
    }

    /**
     * @return the tabular section of a catalog or document by name (any case), or {@code null}
     */
    public static DbObjectTabularSection findTabularSection(MdObject table, String name)
    {
        if (table instanceof BasicDbObject dbObject)
        {
            for (DbObjectTabularSection section : dbObject.getTabularSections())
            {
                if (section.getName() != null && section.getName().equalsIgnoreCase(name))
                    return section;
            }
        }
        return null;
    }

    /**
     * @return the virtual table of the metadata object's class with the name of either script variant, or {@code null}
     */
    public static VirtualTable findVirtualTable(MdObject table, String name)
    {
        for (VirtualTable virtualTable : VIRTUAL_TABLES)
        {
            if (virtualTable.eClassName().equals(table.eClass().getName()) && virtualTable.name().matches(name))
                return virtualTable;
        }
        return null;
    }

    /**
     * @return the standard fields of the metadata object's class
     */
    public static List<DualName> getStandardFields(MdObject table)
    {
        for (TypeWord type : TYPES)
        {
            if (type.eClassName().equals(table.eClass().getName()))
                return type.standardFields();
        }
        return List.of();
    }

    /**
     * The fields a table offers, in this order: standard fields (their metadata object is the table; one that an
     * attribute of the same name overrides is left out), attributes and register dimensions (their metadata object is
     * the attribute), tabular sections. A virtual table offers no tabular sections; one with a resource suffix offers
     * only the dimensions and the resources (named resource + suffix, virtual fields).
     */
    public static List<DbViewElement> getFields(MdObject table, VirtualTable virtualTable)
    {
        List<DbViewElement> fields = new ArrayList<>();
        if (virtualTable == null || virtualTable.resourceSuffix() == null)
        {
            for (DualName name : getStandardFields(table))
            {
                if (!(table instanceof BasicDbObject dbObject)
                    || dbObject.getAttributes().stream().noneMatch(a -> name.matches(a.getName())))
                    fields.add(field(name.name(), name.nameRu(), table, false));
            }
        }
        if (table instanceof BasicDbObject dbObject)
        {
            for (Attribute attribute : dbObject.getAttributes())
            {
                String name = attribute.getName();
                if (virtualTable == null || virtualTable.resourceSuffix() == null
                    || attribute instanceof RegisterDimension)
                    fields.add(field(name, name, attribute, false));
                else if (attribute instanceof RegisterResource)
                {
                    DualName suffix = virtualTable.resourceSuffix();
                    fields.add(field(name + suffix.name(), name + suffix.nameRu(), attribute, true));
                }
            }
            if (virtualTable == null)
            {
                for (DbObjectTabularSection section : dbObject.getTabularSections())
                    fields.add(field(section.getName(), section.getName(), section, false));
            }
        }
        return fields;
    }

    /**
     * @return the field of the list named {@code name} in either script variant (any case), or {@code null}
     */
    public static DbViewElement findField(List<DbViewElement> fields, String name)
    {
        for (DbViewElement field : fields)
        {
            if (name.equalsIgnoreCase(field.getName()) || name.equalsIgnoreCase(field.getNameRu()))
                return field;
        }
        return null;
    }

    private static DbViewElement field(String name, String nameRu, EObject mdObject, boolean virtual)
    {
        DbViewElement field = virtual ? DbviewFactory.eINSTANCE.createDbViewVirtualFieldDef()
            : DbviewFactory.eINSTANCE.createDbViewFieldDef();
        field.setName(name);
        field.setNameRu(nameRu);
        field.setMdObject(mdObject);
        return field;
    }
}
