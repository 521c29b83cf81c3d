/*
 * Supplies translations for data composition schema field names and data paths that are derived
 * from other strings rather than translated on their own. A data path equal to its own field name
 * takes the translation of that field. A field inside a union takes the translation of the data
 * path of the first same-named field in the union's item data sets. isComputedString and
 * computeTranslatedString dispatch on the same four feature settings and apply matching
 * conditions, so a feature reported as computed is one for which a value is looked up, though that
 * lookup can still yield null. Plain data set fields and nested data sets are handled by parallel
 * method pairs.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetUnion;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaNestedDataSet;
import com._1c.g5.v8.dt.dcs.model.schema.DataSet;
import com._1c.g5.v8.dt.dcs.model.schema.DataSetField;
import com._1c.g5.v8.dt.dcs.model.schema.DcsPackage;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;


import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

public class DataSetFieldDataPathStringFeatureTranslationProvider
    implements IComputedStringFeatureTranslationProvider
{

    /**
     * Accepts any object whose class comes from the data composition schema package; which of its
     * features are actually computed is decided later by isComputedString.
     */
    public boolean isSupported(EObject source)
    {
        return source.eClass().getEPackage().equals(DcsPackage.eINSTANCE);
    }

    /**
     * Each branch casts source without checking it, so callers are expected to pair each feature
     * setting with an object of the matching type; any other feature yields false.
     */
    public boolean isComputedString(EObject source, EFeatureSettings sourceFeature)
    {
        if (sourceFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__DATA_PATH))
        {
            return isComputedDataSetFieldDataPath((DataCompositionSchemaDataSetField)source, sourceFeature);
        }
        else if (sourceFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__FIELD))
        {
            return isComputedDataSetFieldField((DataCompositionSchemaDataSetField)source, sourceFeature);
        }
        else if (sourceFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__DATA_PATH))
        {
            return isComputedNestedDataSetDataPath((DataCompositionSchemaNestedDataSet)source, sourceFeature);
        }
        else if (sourceFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__FIELD))
        {
            return isComputedNestedDataSetField((DataCompositionSchemaNestedDataSet)source, sourceFeature);
        }

        return false;
    }

    /**
     * A data path counts as computed only when it is textually identical to the field name: field
     * "Amount" with data path "Amount" gives true, while data path "Totals.Amount" gives false.
     */
    private boolean isComputedDataSetFieldDataPath(DataCompositionSchemaDataSetField source,
        EFeatureSettings sourceFeature)
    {
        return source.getField().equals(source.getDataPath());
    }

    /**
     * The field name counts as computed when the enclosing data set is a union and some item of
     * that union has a field or nested data set whose data path equals this name. Only the items'
     * fields are searched, not the union's own, and the first hit ends the scan.
     */
    private boolean isComputedDataSetFieldField(DataCompositionSchemaDataSetField source,
        EFeatureSettings sourceFeature)
    {
        String field = source.getField();

        // Walks up the containment chain to the nearest data set; for any parent that is not a
        // union, including a null result, the instanceof test fails and the method returns false.
        DataSet parentDataSet = EcoreUtil2.getContainerOfType(source, DataSet.class);
        if (parentDataSet instanceof DataCompositionSchemaDataSetUnion)
        {
            DataCompositionSchemaDataSetUnion dataSetUnion = (DataCompositionSchemaDataSetUnion)parentDataSet;
            // Example: in a union whose items Sales and Returns each declare a field with data
            // path "Amount", a union field named "Amount" is computed on the Sales match.
            for (DataSet item : dataSetUnion.getItems())
            {
                for (DataSetField dataSetField : item.getFields())
                {
                    if (dataSetField instanceof DataCompositionSchemaDataSetField)
                    {
                        DataCompositionSchemaDataSetField itemDataSetField =
                            (DataCompositionSchemaDataSetField)dataSetField;
                        // Only the item field's data path is compared, not its field name, so an
                        // item field named "Amount" with data path "Doc.Amount" does not match a
                        // union field named "Amount".
                        if (itemDataSetField.getDataPath().equals(field))
                        {
                            return true;
                        }
                    }
                    else if (dataSetField instanceof DataCompositionSchemaNestedDataSet)
                    {
                        DataCompositionSchemaNestedDataSet nestedDataSet =
                            (DataCompositionSchemaNestedDataSet)dataSetField;
                        if (nestedDataSet.getDataPath().equals(field))
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Same equality rule as for plain data set fields, applied to a nested data set's own field
     * name and data path.
     */
    private boolean isComputedNestedDataSetDataPath(DataCompositionSchemaNestedDataSet source,
        EFeatureSettings sourceFeature)
    {
        return source.getField().equals(source.getDataPath());
    }

    /**
     * Mirrors isComputedDataSetFieldField for a nested data set; the scan and its matching rule
     * must stay in step with computeTranslatedNestedDataSetField so that both agree on what is
     * computed.
     */
    private boolean isComputedNestedDataSetField(DataCompositionSchemaNestedDataSet source,
        EFeatureSettings sourceFeature)
    {
        String field = source.getField();

        DataSet parentDataSet = EcoreUtil2.getContainerOfType(source, DataSet.class);
        if (parentDataSet instanceof DataCompositionSchemaDataSetUnion)
        {
            DataCompositionSchemaDataSetUnion dataSetUnion = (DataCompositionSchemaDataSetUnion)parentDataSet;
            for (DataSet item : dataSetUnion.getItems())
            {
                for (DataSetField dataSetField : item.getFields())
                {
                    if (dataSetField instanceof DataCompositionSchemaDataSetField)
                    {
                        DataCompositionSchemaDataSetField itemDataSetField =
                            (DataCompositionSchemaDataSetField)dataSetField;
                        if (itemDataSetField.getDataPath().equals(field))
                        {
                            return true;
                        }
                    }
                    else if (dataSetField instanceof DataCompositionSchemaNestedDataSet)
                    {
                        DataCompositionSchemaNestedDataSet nestedDataSet =
                            (DataCompositionSchemaNestedDataSet)dataSetField;
                        if (nestedDataSet.getDataPath().equals(field))
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Uses the same four-way dispatch as isComputedString; an unknown feature, or a case whose
     * condition no longer holds, yields null.
     */
    public String computeTranslatedString(EObject source, EFeatureSettings sourceFeature,
        IProjectTranslationProvider translationProvider, TranslateLanguage language)
    {
        if (sourceFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__DATA_PATH))
        {
            return computeTranslatedDataSetFieldDataPath((DataCompositionSchemaDataSetField)source, sourceFeature,
                translationProvider, language);
        }
        else if (sourceFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__FIELD))
        {
            return computeTranslatedDataSetFieldField((DataCompositionSchemaDataSetField)source, sourceFeature,
                translationProvider, language);
        }
        else if (sourceFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__DATA_PATH))
        {
            return computeTranslatedNestedDataSetDataPath((DataCompositionSchemaNestedDataSet)source, sourceFeature,
                translationProvider, language);
        }
        else if (sourceFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__FIELD))
        {
            return computeTranslatedNestedDataSetField((DataCompositionSchemaNestedDataSet)source, sourceFeature,
                translationProvider, language);
        }

        return null;
    }

    private String computeTranslatedDataSetFieldDataPath(DataCompositionSchemaDataSetField source,
        EFeatureSettings sourceFeature, IProjectTranslationProvider translationProvider, TranslateLanguage language)
    {
        // Rechecks the equality so that a data path that has diverged from the field gets no
        // derived value; when the two are equal, the translation of this object's field name is
        // reused for the data path.
        if (source.getField().equals(source.getDataPath()))
        {
            return translationProvider.getTranslation(source,
                DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__FIELD, language);
        }
        return null;
    }

    private String computeTranslatedNestedDataSetDataPath(DataCompositionSchemaNestedDataSet source,
        EFeatureSettings sourceFeature, IProjectTranslationProvider translationProvider, TranslateLanguage language)
    {
        // Same rule for a nested data set: its data path borrows the translation of its own field
        // name only while the two strings are equal.
        if (source.getField().equals(source.getDataPath()))
        {
            return translationProvider.getTranslation(source,
                DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__FIELD, language);
        }
        return null;
    }

    /**
     * Returns the translation of the data path of the first item field whose data path equals this
     * field name, scanning union items in order and each item's fields in order. Union members
     * that share a name therefore all receive the translation of the first matching item's data
     * path.
     */
    private String computeTranslatedNestedDataSetField(DataCompositionSchemaNestedDataSet source,
        EFeatureSettings sourceFeature, IProjectTranslationProvider translationProvider, TranslateLanguage language)
    {
        String field = source.getField();

        DataSet parentDataSet = EcoreUtil2.getContainerOfType(source, DataSet.class);
        if (parentDataSet instanceof DataCompositionSchemaDataSetUnion)
        {
            DataCompositionSchemaDataSetUnion dataSetUnion = (DataCompositionSchemaDataSetUnion)parentDataSet;
            for (DataSet item : dataSetUnion.getItems())
            {
                for (DataSetField dataSetField : item.getFields())
                {
                    if (dataSetField instanceof DataCompositionSchemaDataSetField)
                    {
                        DataCompositionSchemaDataSetField itemDataSetField =
                            (DataCompositionSchemaDataSetField)dataSetField;
                        if (itemDataSetField.getDataPath().equals(field))
                        {
                            // The matched item is asked for its data path feature, not its field
                            // name, so the outcome is whatever the project provider holds or
                            // derives for that item's data path.
                            return translationProvider.getTranslation(dataSetField,
                                DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__DATA_PATH, language);

                        }
                    }
                    else if (dataSetField instanceof DataCompositionSchemaNestedDataSet)
                    {
                        DataCompositionSchemaNestedDataSet nestedDataSet =
                            (DataCompositionSchemaNestedDataSet)dataSetField;
                        if (nestedDataSet.getDataPath().equals(field))
                        {
                            // Nested data sets among the item fields are matched the same way and
                            // answered with the translation of their own data path.
                            return translationProvider.getTranslation(dataSetField,
                                DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__DATA_PATH, language);

                        }
                    }
                }
            }
        }

        // Reached when the parent is not a union or when no item field carries a matching data
        // path.
        return null;
    }

    /**
     * Same search as for nested data sets: the first item field or nested data set in the union
     * whose data path equals this field name supplies the translation, and without a union parent
     * or a match the result is null.
     */
    private String computeTranslatedDataSetFieldField(DataCompositionSchemaDataSetField source,
        EFeatureSettings sourceFeature, IProjectTranslationProvider translationProvider, TranslateLanguage language)
    {
        String field = source.getField();

        DataSet parentDataSet = EcoreUtil2.getContainerOfType(source, DataSet.class);
        if (parentDataSet instanceof DataCompositionSchemaDataSetUnion)
        {
            DataCompositionSchemaDataSetUnion dataSetUnion = (DataCompositionSchemaDataSetUnion)parentDataSet;
            for (DataSet item : dataSetUnion.getItems())
            {
                for (DataSetField dataSetField : item.getFields())
                {
                    if (dataSetField instanceof DataCompositionSchemaDataSetField)
                    {
                        DataCompositionSchemaDataSetField itemDataSetField =
                            (DataCompositionSchemaDataSetField)dataSetField;
                        if (itemDataSetField.getDataPath().equals(field))
                        {
                            return translationProvider.getTranslation(dataSetField,
                                DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__DATA_PATH, language);

                        }
                    }
                    else if (dataSetField instanceof DataCompositionSchemaNestedDataSet)
                    {
                        DataCompositionSchemaNestedDataSet nestedDataSet =
                            (DataCompositionSchemaNestedDataSet)dataSetField;
                        if (nestedDataSet.getDataPath().equals(field))
                        {
                            return translationProvider.getTranslation(dataSetField,
                                DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_NESTED_DATA_SET__DATA_PATH, language);

                        }
                    }
                }
            }
        }

        return null;
    }
}
