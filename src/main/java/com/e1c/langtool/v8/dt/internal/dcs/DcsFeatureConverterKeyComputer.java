/*
 * Builds hierarchical feature keys for DCS objects, preferring translated names when a translation
 * provider is available. getConvertedFeatureKey installs the provider from the project on its
 * first call, records the translation, and computes the key through the inherited computeFqn. The
 * _computeFqn overrides give the rules per object type. Each takes the object's name, path or
 * field, replaces it with the provider's translation in the project's default language when that
 * translation is non-empty, and builds on its container's key. It then appends a kind segment and
 * the name. Once set, the provider is shared by every later key computation, including plain
 * getFeatureKey calls.
 */
package com.e1c.langtool.v8.dt.internal.dcs;

import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionExpressionAreaParameter;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaCalculatedField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetObject;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetQuery;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetUnion;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaParameter;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaTemplateDescription;
import com._1c.g5.v8.dt.dcs.model.schema.NestedDataCompositionSchema;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.SegmentFeatureKey;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.naming.IFeatureKeyConverterExtension;
import com.e1c.langtool.platform.ITranslateProject;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.naming.DcsFeatureKeyComputer;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.platform.ITranslatedV8Project;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.e1c.langtool.v8.dt.translator.ProjectTranslationProvider;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

public class DcsFeatureConverterKeyComputer extends DcsFeatureKeyComputer implements IFeatureKeyConverterExtension
{

  /**
   * Null until the first getConvertedFeatureKey call, and after that it is never reset. Because it
   * only goes from null to set, the repeated get() calls in the overrides see a consistent
   * provider once one exists.
   */
  private final AtomicReference<IProjectTranslationProvider> translationProvider = new AtomicReference<>();
  /**
   * Maps each object to the last translation passed for it. The keys are weak, so entries can go
   * away when an object is no longer referenced elsewhere, and the synchronized wrapper serialises
   * access.
   */
  private final Map<EObject, String> cache = Collections.synchronizedMap(new WeakHashMap<EObject, String>());

  public DcsFeatureConverterKeyComputer()
  {
    // The provider is created lazily, because it needs a project that only getConvertedFeatureKey
    // receives.
    translationProvider.set(null);
  }

  @Override
  public FeatureKey getConvertedFeatureKey(EObject object, String translation, ITranslateProject project)
  {
    IProjectTranslationProvider localProvider = translationProvider.get();
    if (localProvider == null)
    {
      // The cast requires the project to be an ITranslatedV8Project; any other project throws
      // ClassCastException.
      ProjectTranslationProvider provider = ProjectTranslationProvider.create((ITranslatedV8Project) project);
      // If another thread installed a provider first, compareAndSet keeps that one and this one is
      // dropped.
      translationProvider.compareAndSet(null, provider);
    }
    // The translation argument is only cached. The key below is computed from the provider's
    // translations, not from this argument.
    cache.put(object, translation);
    return getFeatureKey(object);
  }

  @Override
  public FeatureKey getFeatureKey(EObject obj)
  {
    // This takes the same path as the converted key, so translated names are used here too once a
    // provider exists.
    return computeFqn(obj);
  }

  @Override
  protected FeatureKey _computeFqn(DataCompositionSchemaDataSetUnion obj)
  {
    FeatureKey result = null;
    String name = obj.getName();
    String translatedName = null;

    // Without a provider, the untranslated name is used.
    if (translationProvider.get() != null)
    {
      TranslateLanguage lang = translationProvider.get().getProject().getDefaultLanguage();
      translatedName = translationProvider.get().getTranslation(obj, DcsFeatureSettings.Literals.DATA_SET__NAME, lang);
    }

    // A null or empty translation falls back to the original name.
    if (!StringUtils.isNullOrEmpty(translatedName))
    {
      name = translatedName;
    }
    // With no usable name the result is null, and the container is never visited.
    if (!StringUtils.isNullOrEmpty(name))
    {
      // If the container has no key, this data set gets none either.
      result = computeFqn(obj.eContainer());
      if (result != null)
      {
        // The search starts at the container, so only a data set outside any union gets the
        // "DataSet" segment. For example, a top-level union U under schema key S gives S,
        // "DataSet", "U". A query Q inside U then gives S, "DataSet", "U", "Q" with no second
        // "DataSet".
        DataCompositionSchemaDataSetUnion container = EcoreUtil2.getContainerOfType(obj.eContainer(), DataCompositionSchemaDataSetUnion.class);

        if (container == null)
        {
          result = result.append(toFeatureKey("DataSet"));
        }
        result = result.append(toFeatureKey(name));
      }
    }

    return result;
  }

  @Override
  protected FeatureKey _computeFqn(DataCompositionSchemaDataSetObject obj)
  {
    FeatureKey result = null;
    String name = obj.getName();
    String translatedName = null;

    if (translationProvider.get() != null)
    {
      TranslateLanguage lang = translationProvider.get().getProject().getDefaultLanguage();
      translatedName = translationProvider.get().getTranslation(obj, DcsFeatureSettings.Literals.DATA_SET__NAME, lang);
    }

    if (!StringUtils.isNullOrEmpty(translatedName))
    {
      name = translatedName;
    }
    if (!StringUtils.isNullOrEmpty(name))
    {

      result = computeFqn(obj.eContainer());
      if (result != null)
      {
        // getContainerOfType checks obj itself first, but obj is not a union, so the result
        // matches a search from its container.
        DataCompositionSchemaDataSetUnion container = EcoreUtil2.getContainerOfType(obj, DataCompositionSchemaDataSetUnion.class);

        if (container == null)
        {
          result = result.append(toFeatureKey("DataSet"));
        }
        result = result.append(toFeatureKey(name));
      }
    }

    return result;
  }

  @Override
  protected FeatureKey _computeFqn(DataCompositionSchemaCalculatedField obj)
  {
    FeatureKey result = null;
    // Calculated fields are keyed by their data path, and the translation is looked up on the data
    // path feature.
    String path = obj.getDataPath();
    String translatedName = null;

    if (translationProvider.get() != null)
    {

      TranslateLanguage lang = translationProvider.get().getProject().getDefaultLanguage();
      translatedName = translationProvider.get().getTranslation(obj, DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__DATA_PATH, lang);
    }

    if (!StringUtils.isNullOrEmpty(translatedName))
    {
      path = translatedName;
    }
    if (!StringUtils.isNullOrEmpty(path))
    {
      result = computeFqn(obj.eContainer());
      if (result != null)
      {
        // For example, path "Total" under container key S gives S, "Calc", "Total".
        result = result.append(toFeatureKey("Calc"));
        result = result.append(toFeatureKey(path));
      }
    }

    return result;
  }

  @Override
  protected FeatureKey _computeFqn(DataCompositionSchemaDataSetField obj)
  {
    FeatureKey result = null;
    String name = obj.getField();
    String translatedName = null;

    if (translationProvider.get() != null)
    {
      TranslateLanguage lang = translationProvider.get().getProject().getDefaultLanguage();
      translatedName = translationProvider.get().getTranslation(obj, DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__FIELD, lang);
    }

    if (!StringUtils.isNullOrEmpty(translatedName))
    {
      name = translatedName;
    }
    if (!StringUtils.isNullOrEmpty(name))
    {
      // Unlike the other types, a field still gets a key when its container has none.
      FeatureKey parentKey = computeFqn(obj.eContainer());
      if (parentKey == null)
      {
        // Starting from EMPTY gives just "Field" followed by the name, such as "Field", "Amount".
        parentKey = SegmentFeatureKey.EMPTY;
      }
      result = parentKey.append(toFeatureKey("Field"));
      result = result.append(toFeatureKey(name));
    }

    return result;
  }

  @Override
  protected FeatureKey _computeFqn(DataCompositionSchemaDataSetQuery obj)
  {
    FeatureKey result = null;
    String name = obj.getName();
    String translatedName = null;

    if (translationProvider.get() != null)
    {
      TranslateLanguage lang = translationProvider.get().getProject().getDefaultLanguage();
      translatedName = translationProvider.get().getTranslation(obj, DcsFeatureSettings.Literals.DATA_SET__NAME, lang);
    }

    if (!StringUtils.isNullOrEmpty(translatedName))
    {
      name = translatedName;
    }
    if (!StringUtils.isNullOrEmpty(name))
    {
      result = computeFqn(obj.eContainer());
      if (result != null)
      {
        DataCompositionSchemaDataSetUnion container = EcoreUtil2.getContainerOfType(obj, DataCompositionSchemaDataSetUnion.class);

        if (container == null)
        {
          result = result.append(toFeatureKey("DataSet"));
        }
        result = result.append(toFeatureKey(name));
      }
    }

    return result;
  }

  @Override
  protected FeatureKey _computeFqn(NestedDataCompositionSchema obj)
  {
    FeatureKey result = null;
    String name = obj.getName();
    String translatedName = null;

    if (translationProvider.get() != null)
    {
      TranslateLanguage lang = translationProvider.get().getProject().getDefaultLanguage();
      translatedName = translationProvider.get().getTranslation(obj, DcsFeatureSettings.Literals.NESTED_DATA_COMPOSITION_SCHEMA__NAME, lang);
    }

    if (!StringUtils.isNullOrEmpty(translatedName))
    {
      name = translatedName;
    }
    if (!StringUtils.isNullOrEmpty(name))
    {
      result = computeFqn(obj.eContainer());
      if (result != null)
      {
        // A nested schema N under key S becomes S, "DCS", "N".
        result = result.append(toFeatureKey("DCS"));
        result = result.append(toFeatureKey(name));
      }
    }

    return result;
  }

  @Override
  protected FeatureKey _computeFqn(DataCompositionSchemaTemplateDescription obj)
  {
    FeatureKey result = null;
    String name = obj.getName();
    String translatedName = null;

    if (translationProvider.get() != null)
    {
      TranslateLanguage lang = translationProvider.get().getProject().getDefaultLanguage();
      translatedName = translationProvider.get().getTranslation(obj, DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_TEMPLATE_DESCRIPTION__NAME, lang);
    }

    if (!StringUtils.isNullOrEmpty(translatedName))
    {
      name = translatedName;
    }
    if (!StringUtils.isNullOrEmpty(name))
    {
      result = computeFqn(obj.eContainer());
      if (result != null)
      {
        // A template T under key S becomes S, "Template", "T".
        result = result.append(toFeatureKey("Template"));
        result = result.append(toFeatureKey(name));
      }
    }

    return result;
  }

  @Override
  protected FeatureKey _computeFqn(DataCompositionSchemaParameter obj)
  {
    FeatureKey result = null;
    String name = obj.getName();
    String translatedName = null;

    if (translationProvider.get() != null)
    {
      TranslateLanguage lang = translationProvider.get().getProject().getDefaultLanguage();
      translatedName = translationProvider.get().getTranslation(obj, DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME, lang);
    }

    if (!StringUtils.isNullOrEmpty(translatedName))
    {
      name = translatedName;
    }
    if (!StringUtils.isNullOrEmpty(name))
    {
      result = computeFqn(obj.eContainer());
      if (result != null)
      {
        // Schema parameters and area template parameters both use the "Parameter" segment, so only
        // their containers' keys tell them apart.
        result = result.append(toFeatureKey("Parameter"));
        result = result.append(toFeatureKey(name));
      }
    }

    return result;
  }

  @Override
  protected FeatureKey _computeFqn(DataCompositionExpressionAreaParameter obj)
  {
    FeatureKey result = null;
    String name = obj.getName();
    String translatedName = null;

    if (translationProvider.get() != null)
    {
      TranslateLanguage lang = translationProvider.get().getProject().getDefaultLanguage();
      // Area template parameters take their translation from the area template parameter name
      // feature, not the schema parameter one.
      translatedName = translationProvider.get().getTranslation(obj, DcsFeatureSettings.Literals.AREA_TEMPLATE_PARAMETER__NAME, lang);
    }

    if (!StringUtils.isNullOrEmpty(translatedName))
    {
      name = translatedName;
    }
    if (!StringUtils.isNullOrEmpty(name))
    {
      result = computeFqn(obj.eContainer());
      if (result != null)
      {
        result = result.append(toFeatureKey("Parameter"));
        result = result.append(toFeatureKey(name));
      }
    }

    return result;
  }

}
