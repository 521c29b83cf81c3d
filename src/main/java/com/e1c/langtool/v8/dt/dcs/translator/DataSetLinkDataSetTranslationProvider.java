/*
 * Derives the translation of a data set link's source or destination data set reference from the
 * name of the data set it points to. Both methods read the referenced name the same way and look
 * it up by exact name among the data sets of the enclosing schema. isComputedString reports
 * whether such a data set exists, and computeTranslatedString returns the translation of that data
 * set's name.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetLink;
import com._1c.g5.v8.dt.dcs.model.schema.DataSet;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

import java.util.Optional;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

public class DataSetLinkDataSetTranslationProvider
    implements IComputedStringFeatureTranslationProvider
{

    @Override
    public boolean isComputedString(EObject source, EFeatureSettings sourceFeature)
    {
        // Holds the referenced data set name, read as a string through the generic EMF accessor of
        // the feature chosen below.
        String refName;

        if (sourceFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__SOURCE_DATA_SET))
        {
            refName = (String)source.eGet(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__SOURCE_DATA_SET.getEFeature());
        }
        else if (
            sourceFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__DESTINATION_DATA_SET))
        {
            refName = (String)source.eGet(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__DESTINATION_DATA_SET.getEFeature());
        }
        else
        {
            return false;
        }

        // Without an enclosing schema there is nothing to resolve the name against, so the feature
        // is not treated as computed.
        DataCompositionSchema dcs = EcoreUtil2.getContainerOfType(source, DataCompositionSchema.class);
        if (dcs == null)
        {
            return false;
        }

        // A null reference never matches, nor does a data set without a name.
        return dcs.getDataSets().stream().anyMatch(ds -> ds.getName() != null && ds.getName().equals(refName));
    }

    @Override
    public boolean isSupported(EObject source)
    {
        return source instanceof DataCompositionSchemaDataSetLink;
    }

    @Override
    public String computeTranslatedString(EObject source, EFeatureSettings sourceFeature,
        IProjectTranslationProvider translationProvider, TranslateLanguage language)
    {
        // Resolved exactly as in isComputedString, so both methods agree on which data set a link
        // refers to.
        String refName;

        if (sourceFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__SOURCE_DATA_SET))
        {
            refName = (String)source.eGet(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__SOURCE_DATA_SET.getEFeature());
        }
        else if (
            sourceFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__DESTINATION_DATA_SET))
        {
            refName = (String)source.eGet(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_LINK__DESTINATION_DATA_SET.getEFeature());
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

        // The first data set with the referenced name wins: a link whose source data set is
        // "Sales" returns the translation of the name of the schema's data set "Sales", and no
        // match gives null.
        Optional<DataSet> dataSet = dcs.getDataSets().stream().filter(ds -> ds.getName() != null && ds.getName().equals(refName)).findFirst();
        return dataSet
            .map(ds -> translationProvider.getTranslation(ds, DcsFeatureSettings.Literals.DATA_SET__NAME, language))
            .orElse(null);
    }

}
