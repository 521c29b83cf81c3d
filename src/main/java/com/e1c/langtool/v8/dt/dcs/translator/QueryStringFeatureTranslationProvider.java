/*
 * Produces translated text for a data composition query data set and for the names of fields
 * inside it, using one cached result per query object and target language. getQueryInfo is the
 * single entry point for both features. On a cache miss, computeQueryInfo parses the stored query
 * into a query schema, rewrites its text with QlTextEditor and takes the last field-name map the
 * editor produced. It then adds the names of fields available from the sources of the schema's
 * last select query. The query-text feature reads the rewritten text, and each data set field
 * looks up its own name in the shared map, so all fields of one query reuse a single parse.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetQuery;
import com._1c.g5.v8.dt.dcs.model.schema.DcsPackage;
import com._1c.g5.v8.dt.metadata.dbview.DbViewElement;
import com._1c.g5.v8.dt.ql.dcs.model.QuerySchemaQueryGroupSourceJoin;
import com._1c.g5.v8.dt.ql.dcs.resource.IDependentQuerySchemaProvider;
import com._1c.g5.v8.dt.ql.model.AbstractQuerySchemaQuery;
import com._1c.g5.v8.dt.ql.model.AbstractQuerySchemaTable;
import com._1c.g5.v8.dt.ql.model.QuerySchema;
import com._1c.g5.v8.dt.ql.model.QuerySchemaOperator;
import com._1c.g5.v8.dt.ql.model.QuerySchemaQuerySourceJoin;
import com._1c.g5.v8.dt.ql.model.QuerySchemaSelectQuery;
import com._1c.g5.v8.dt.ql.model.QuerySchemaSource;
import com._1c.g5.v8.dt.ql.model.QuerySchemaTable;
import com._1c.g5.v8.dt.ql.typesystem.IDynamicDbViewFieldComputer;
import com.e1c.langtool.common.Pair;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.internal.dcs.DcsPlugin;
import com.e1c.langtool.v8.dt.ql.translator.QlTextEditor;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.INamedEObjectNameProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.common.base.Strings;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.resource.IResourceServiceProvider;
import org.eclipse.xtext.util.CancelIndicator;
import org.eclipse.xtext.util.IResourceScopeCache;

/**
 * Processes a {@code DataCompositionSchemaDataSetQuery} object.
 * 
 * Translates the query text and the string field of a data set field inside a query.
 */
public class QueryStringFeatureTranslationProvider implements IComputedStringFeatureTranslationProvider {
	/**
	 * Per-resource cache of QueryInfo results, keyed in getQueryInfo by the query object plus a
	 * language-specific suffix.
	 */
	@Inject
	protected IResourceScopeCache cache;

	@Inject
	private IDependentQuerySchemaProvider dependentModelProvider;

	@Inject
	private INamedEObjectNameProvider namedEObjectNameProvider;

	@Override
	public boolean isComputedString(EObject object, EFeatureSettings stringFeature) {
		// Because && binds tighter than ||, the query feature is accepted for any object, while
		// the field feature is accepted only when the object sits inside a query data set; fields
		// of other data set kinds fall through to false.
		if (stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__QUERY)
				|| stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__FIELD)
						&& EcoreUtil2.getContainerOfType(object,
								DataCompositionSchemaDataSetQuery.class) != null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isSupported(EObject object) {
		// Accepts any object whose class belongs to the data composition schema package; the
		// per-feature checks happen in isComputedString.
		EPackage objectPackage = object.eClass().getEPackage();
		return objectPackage.equals(DcsPackage.eINSTANCE);
	}

	@Override
	public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		// The cast depends on the feature: the query feature expects a query data set and the
		// field feature expects a data set field; any other feature, or a field outside a query
		// data set, yields null.
		if (stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__QUERY)) {
			return computeTranslatedQueryString((DataCompositionSchemaDataSetQuery) object, translationProvider,
					language);
		} else if (stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_FIELD__FIELD)) {
			if (EcoreUtil2.getContainerOfType(object, DataCompositionSchemaDataSetQuery.class) != null) {
				return computeTranslatedFieldFieldString((DataCompositionSchemaDataSetField) object,
						translationProvider, language);
			}
		}
		return null;
	}

	private String computeTranslatedQueryString(DataCompositionSchemaDataSetQuery source,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		QueryInfo queryInfo = getQueryInfo(source, translationProvider, language);
		return queryInfo.getQueryText();
	}

	/**
	 * Returns the translated name stored under this field's current name in the shared map, or
	 * null when no entry was collected for it or the field is not inside a query data set.
	 */
	private String computeTranslatedFieldFieldString(DataCompositionSchemaDataSetField source,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		DataCompositionSchemaDataSetQuery query = EcoreUtil2
				.getContainerOfType(source, DataCompositionSchemaDataSetQuery.class);
		String field = source.getField();
		if (query != null) {
			QueryInfo queryInfo = getQueryInfo(query, translationProvider, language);
			return queryInfo.getFieldNames().get(field);
		}
		return null;
	}

	private QueryInfo getQueryInfo(DataCompositionSchemaDataSetQuery source,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		// Only the language code enters the key (for example "en" gives QueryInfo_en); the
		// computation itself ignores the language, so the translationProvider of the first call
		// for a query and code decides the cached result while the entry stays cached.
		String queryInfoSuffix = "QueryInfo_" + language.getLanguageCode();
		Pair<EObject, String> key = new Pair<>(source, queryInfoSuffix);
		Resource eResource = source.eResource();
		Provider<QueryInfo> provider = () -> {
			return computeQueryInfo(source, translationProvider);
		};
		return cache.get(key, eResource, provider);
	}

	private QueryInfo computeQueryInfo(DataCompositionSchemaDataSetQuery object,
			IProjectTranslationProvider translationProvider) {
		String queryText = object.getQuery();
		Map<String, String> fieldNames = new HashMap<>();
		QuerySchema query = dependentModelProvider.getQuerySchema(object,
				DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__QUERY, CancelIndicator.NullImpl);
		try {
			// An unparsable query is logged as a warning and stays untranslated with no field
			// names; the finally block still runs for this early return.
			if (query == null) {
				DcsPlugin.log(DcsPlugin.createWarningStatus("Can't create DCS query object from text: \n\n" + queryText));
				return new QueryInfo(queryText, fieldNames);
			}
			QlTextEditor processor = QlTextEditor.create(translationProvider, query, true);
			processor.process(new NullProgressMonitor());
			// The editor's results are taken only when the text actually changed; a null or empty
			// query, or text the editor left identical, keeps the original text and an empty map,
			// yet the available-fields pass below still runs.
			if (!Strings.isNullOrEmpty(queryText) && !queryText.equals(processor.getProcessedText())) {
				List<Map<String, String>> fieldMaps = processor.getFieldMaps();
				// The last entry of the editor's field maps is used, and appendAllAvailableFields
				// likewise uses the last query of the schema; a null last entry keeps the empty
				// map.
				if (!fieldMaps.isEmpty() && fieldMaps.get(fieldMaps.size() - 1) != null) {
					fieldNames = fieldMaps.get(fieldMaps.size() - 1);
				}
				queryText = processor.getProcessedText();
			}
			// Runs after the editor map is in place, so names found while rewriting the query text
			// take precedence over names derived from source tables.
			appendAllAvailableFields(fieldNames, query, translationProvider);
		} catch (Exception e) {
			DcsPlugin.logError(e);
		} finally {
			// Releases the schema obtained from dependentModelProvider on every path, including
			// the early return and the exception path.
			dependentModelProvider.unload(query);
		}
		return new QueryInfo(queryText, fieldNames);
	}

	/**
	 * Walks the last query breadth-first, from operators to sources, joins and tables, and asks
	 * the dynamic db view field computer for the fields of each table it reaches. A name is added
	 * only when it is absent from the map and the translated pair's key equals the field name
	 * ignoring case. Example: with the map already holding Amount, a field Amount is skipped; a
	 * field Price whose provider returns the pair (PRICE, Preis) is stored under PRICE.
	 */
	private void appendAllAvailableFields(Map<String, String> fieldNames, QuerySchema schema,
			IProjectTranslationProvider translationProvider) {
		if (schema.getQueries().isEmpty()) {
			return;
		}
		AbstractQuerySchemaQuery absQuery = schema.getQueries().get(schema.getQueries().size() - 1);
		// Batches whose last query is not a select query contribute no extra fields.
		if (!(absQuery instanceof QuerySchemaSelectQuery)) {
			return;
		}
		// The field computer comes from the resource service provider registered for the qldcs
		// extension.
		IResourceServiceProvider rsp = IResourceServiceProvider.Registry.INSTANCE
				.getResourceServiceProvider(URI.createURI("*.qldcs")); //$NON-NLS-1$

		IDynamicDbViewFieldComputer dynamicDbViewFieldComputer = rsp
				.get(IDynamicDbViewFieldComputer.class);
		Queue<EObject> queue = new ArrayDeque<EObject>();
		QuerySchemaSelectQuery selectQuery = (QuerySchemaSelectQuery) absQuery;
		queue.addAll(selectQuery.getOperators());
		EObject element = null;
		// poll returns null only when the queue is empty, which ends the walk; ArrayDeque rejects
		// null elements, so a null source or table added here throws and lands in
		// computeQueryInfo's catch.
		while ((element = queue.poll()) != null) {
			// Branches are tested in order, so an element matching an earlier type is only
			// expanded and never reaches the field computation in the last branch.
			if (element instanceof QuerySchemaOperator) {
				queue.addAll(((QuerySchemaOperator) element).getSources());
			} else if (element instanceof QuerySchemaSource) {
				queue.add(((QuerySchemaSource) element).getSource());
				queue.addAll(((QuerySchemaSource) element).getJoins());
			} else if (element instanceof QuerySchemaTable) {
				queue.add(((QuerySchemaTable) element).getTable());
			} else if (element instanceof QuerySchemaQueryGroupSourceJoin) {
				queue.addAll(((QuerySchemaQueryGroupSourceJoin) element).getJoins());
			} else if (element instanceof QuerySchemaQuerySourceJoin) {
				queue.add(((QuerySchemaQuerySourceJoin) element).getSource());
			} else if (element instanceof AbstractQuerySchemaTable) {
				List<DbViewElement> fields = dynamicDbViewFieldComputer
						.computeFieldsBySemanticObject(element);
				for (DbViewElement field : fields) {
					// Existing keys, including those from the query text editor, are never
					// overwritten; the check uses the exact field name.
					if (fieldNames.containsKey(field.getName())) {
						continue;
					}
					Pair<String, String> translation = namedEObjectNameProvider.getTranslatedName(field, translationProvider);
					// A null pair, or one whose key differs from the field name by more than
					// letter case, is dropped.
					if (translation != null && translation.getKey().equalsIgnoreCase(field.getName())) {
						fieldNames.put(translation.getKey(), translation.getValue());
					}
				}
			}
		}
	}

	/**
	 * Holder with final references to the rewritten query text and the map from original to
	 * translated field names, cached per query and language.
	 */
	private final class QueryInfo {
		private final String queryText;
		private final Map<String, String> fieldNames;

		public QueryInfo(String queryText, Map<String, String> fieldNames) {
			this.queryText = queryText;
			this.fieldNames = fieldNames;
		}

		public String getQueryText() {
			return queryText;
		}

		public Map<String, String> getFieldNames() {
			return fieldNames;
		}
	}
}
