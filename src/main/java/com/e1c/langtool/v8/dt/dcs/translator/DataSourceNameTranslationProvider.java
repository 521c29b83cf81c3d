/*
 * Derives the translation of the data source reference held by query and object data sets from the
 * name of the schema data source it points to. Because the two data set kinds expose the reference
 * through different features, each method first pairs the object type with its own data source
 * feature. It then reads the name as a string and looks it up by exact name among the enclosing
 * schema's data sources. isComputedString reports whether such a data source exists, and
 * computeTranslatedString returns the translation of its name or null.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetObject;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetQuery;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSource;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

import java.util.Optional;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

public class DataSourceNameTranslationProvider
    implements IComputedStringFeatureTranslationProvider
{

    @Override
    public boolean isComputedString(EObject source, EFeatureSettings sourceFeature)
    {
        String refName;
        // Checking the type together with the feature keeps a query's feature from being read on
        // an object data set and the other way round; any other pairing is not computed.
        if (source instanceof DataCompositionSchemaDataSetQuery && sourceFeature.equals(
            DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__DATA_SOURCE))
        {
            refName = (String)source.eGet(
                DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__DATA_SOURCE.getEFeature());
        }
        else if (source instanceof DataCompositionSchemaDataSetObject && sourceFeature.equals(
            DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_OBJECT__DATA_SOURCE))
        {
            refName = (String)source.eGet(
                DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_OBJECT__DATA_SOURCE.getEFeature());
        }
        else
        {
            return false;
        }

        // A data set outside any schema has no data sources to match, so it is reported as not
        // computed.
        DataCompositionSchema dcs = EcoreUtil2.getContainerOfType(source, DataCompositionSchema.class);
        if (dcs == null)
        {
            return false;
        }

        return dcs.getDataSources().stream().anyMatch(ds -> ds.getName().equals(refName));
    }

    @Override
    public boolean isSupported(EObject source)
    {
        // Both data set kinds that carry a data source reference are accepted; the feature check
        // happens in the other two methods.
        return source instanceof DataCompositionSchemaDataSetQuery || source instanceof DataCompositionSchemaDataSetObject;
    }

    @Override
    public String computeTranslatedString(EObject source, EFeatureSettings sourceFeature,
        IProjectTranslationProvider translationProvider, TranslateLanguage language)
    {
        String refName;
        // Same type-and-feature pairing as in isComputedString, so both methods resolve the
        // reference the same way.
        if (source instanceof DataCompositionSchemaDataSetQuery && sourceFeature.equals(
            DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__DATA_SOURCE))
        {
            refName = (String)source.eGet(
                DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__DATA_SOURCE.getEFeature());
        }
        else if (source instanceof DataCompositionSchemaDataSetObject && sourceFeature.equals(
            DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_OBJECT__DATA_SOURCE))
        {
            refName = (String)source.eGet(
                DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_OBJECT__DATA_SOURCE.getEFeature());
        }
        else
        {
            return null;
        }

        DataCompositionSchema dcs = EcoreUtil2.getContainerOfType(source, DataCompositionSchema.class);
        if (dcs == null)
        {
            return null;
        }

        // The first data source whose name equals the reference supplies the translation: a query
        // data set whose data source is "Local" gets the translation of the name of data source
        // "Local", and no match returns null.
        Optional<DataCompositionSchemaDataSource> dataSource = dcs.getDataSources().stream()
            .filter(ds -> ds.getName().equals(refName)).findFirst();
        return dataSource.map(
            ds -> translationProvider.getTranslation(ds, DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SOURCE__NAME, language))
            .orElse(null);
    }

}
