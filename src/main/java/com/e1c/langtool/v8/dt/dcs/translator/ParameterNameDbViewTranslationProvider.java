/*
 * Computes the name of a composition schema parameter from the query that declares it. For each
 * schema, a map from parameter name to its source object is built once: every query data set,
 * including those inside unions, is parsed into a query schema, and both its parameter expressions
 * and the parameters of virtual tables it selects from are collected. The map lives in an adapter
 * on the schema and is cleared when the schema itself sends a change notification, then rebuilt on
 * the next lookup. A name from a query parameter expression is translated through a context key
 * for that expression, while a virtual table parameter yields its Russian or English name
 * depending on the project's script variant.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetQuery;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetUnion;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaParameter;
import com._1c.g5.v8.dt.dcs.model.schema.DataSet;
import com._1c.g5.v8.dt.dcs.model.schema.DcsPackage;
import com._1c.g5.v8.dt.mcore.DuallyNamedElement;
import com._1c.g5.v8.dt.metadata.dbview.DbViewDef;
import com._1c.g5.v8.dt.metadata.dbview.DbViewElement;
import com._1c.g5.v8.dt.metadata.dbview.DbViewSelectDef;
import com._1c.g5.v8.dt.metadata.dbview.DbViewSelectParamDef;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com._1c.g5.v8.dt.ql.QlUtil;
import com._1c.g5.v8.dt.ql.dcs.resource.IDependentQuerySchemaProvider;
import com._1c.g5.v8.dt.ql.model.DbViewFromQuery;
import com._1c.g5.v8.dt.ql.model.ParameterExpression;
import com._1c.g5.v8.dt.ql.model.QuerySchema;
import com._1c.g5.v8.dt.ql.model.QuerySchemaOperator;
import com._1c.g5.v8.dt.ql.model.QuerySchemaSelectQuery;
import com._1c.g5.v8.dt.ql.typesystem.IDynamicDbViewFieldComputer;
import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.ContextTranslationKeyImpl;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.ql.settings.QlFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.common.collect.Maps;
import com.google.inject.Inject;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.util.CancelIndicator;

/**
 * Данный поставщик предоставляет вычисляемые значений для
 * <code>DataCompositionSchemaParameter.name<code>
 *
 */
public class ParameterNameDbViewTranslationProvider implements IComputedStringFeatureTranslationProvider {
	@Inject
	private IResourceLookup resourceLookup;
	@Inject
	private IDynamicDbViewFieldComputer dynamicDbViewComputer;
	@Inject
	private ITranslationFeatureKeyProvider featureKeyProvider;
	@Inject
	private IDependentQuerySchemaProvider dependentModelProvider;

	@Override
	public boolean isComputedString(EObject object, EFeatureSettings stringFeature) {
		// Only the parameter name feature is computed here.
		if (!stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME)) {
			return false;
		}

		DataCompositionSchema schema = EcoreUtil2.getContainerOfType(object, DataCompositionSchema.class);
		if (schema == null) {
			return false;
		}

		String name = (String) object
				.eGet(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME.getEFeature());
		// Building the map parses every query of the schema, so the cached adapter is reused
		// rather than collecting again on each call.
		QueryParametersAdapter adapter = getOrCreateQueryParametersAdapter(schema);
		// A parameter counts as computed only if some query or virtual table of the schema
		// declares the same name.
		return adapter.getParameters().containsKey(name);
	}

	@Override
	public boolean isSupported(EObject object) {
		return (object instanceof DataCompositionSchemaParameter);
	}

	@Override
	public String computeTranslatedString(EObject object, EFeatureSettings stringFeature, IProjectTranslationProvider translationProvider,
			TranslateLanguage language) {
		if (!stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME)) {
			return null;
		}

		DataCompositionSchema schema = EcoreUtil2.getContainerOfType(object, DataCompositionSchema.class);
		if (schema == null) {
			return null;
		}

		String name = (String) object
				.eGet(DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_PARAMETER__NAME.getEFeature());
		QueryParametersAdapter adapter = getOrCreateQueryParametersAdapter(schema);

		// Yields either a ParameterExpression from query text or a DbViewSelectParamDef of a
		// virtual table; those are the only kinds collectQueryParameters stores.
		EObject translationObject = adapter.getParameters().get(name);
		if (translationObject == null) {
			return null;
		}

		if (translationObject instanceof ParameterExpression) {
			// The key is bound to the file owning the query, not the file of the parsed query
			// model, so the translation is found in the schema's own storage.
			IFile resourceFile = getResourceFile(translationObject);

			FeatureKey featureKey = featureKeyProvider.getFeatureKey(translationObject,
					QlFeatureSettings.Literals.PARAMETER_EXPRESSION__NAME);
			ContextTranslationKey key = new ContextTranslationKeyImpl(resourceFile, featureKey,
					QlFeatureSettings.Literals.PARAMETER_EXPRESSION__NAME, name);
			return translationProvider.getTranslation(translationObject, key, language);
		} else if (translationObject instanceof DuallyNamedElement) {
			// Virtual table parameters carry both names, so no stored translation is read; the
			// name matching the project's script language is returned.
			if (translationProvider.getProject().getScriptVariant().equals(ScriptVariant.RUSSIAN)) {
				return ((DuallyNamedElement) translationObject).getNameRu();
			} else {
				return ((DuallyNamedElement) translationObject).getName();
			}
		}

		return null;
	}

	/**
	 * At most one adapter per schema is added, because getExistingAdapter finds an earlier one
	 * through isAdapterForType.
	 */
	private QueryParametersAdapter getOrCreateQueryParametersAdapter(DataCompositionSchema schema) {
		QueryParametersAdapter adapter = (QueryParametersAdapter) EcoreUtil.getExistingAdapter(schema,
				QueryParametersAdapter.class);
		if (adapter == null) {
			adapter = new QueryParametersAdapter();
			schema.eAdapters().add(adapter);
		}

		return adapter;
	}

	/**
	 * Walks data sets depth-first; a union is entered through its items, and data set types other
	 * than query and union add nothing.
	 */
	private void collectQueryParameters(EList<DataSet> dataSets, Map<String, EObject> parameters) {
		if (dataSets == null) {
			return;
		}

		for (DataSet dataSet : dataSets) {
			if (dataSet instanceof DataCompositionSchemaDataSetQuery) {
				collectQueryParameters((DataCompositionSchemaDataSetQuery) dataSet, parameters);
			} else if (dataSet instanceof DataCompositionSchemaDataSetUnion) {
				collectQueryParameters(((DataCompositionSchemaDataSetUnion) dataSet).getItems(), parameters);
			}
		}
	}

	private void collectQueryParameters(DataCompositionSchemaDataSetQuery dataSet, Map<String, EObject> parameters) {
		// A data set with no workspace file is skipped, leaving its parameters out of the map.
		IFile file = resourceLookup.getPlatformResource(dataSet);
		if (file == null) {
			return;
		}

		// The query text is parsed without a cancel signal, so a long parse runs to the end; a
		// null result skips the data set.
		QuerySchema schema = dependentModelProvider.getQuerySchema(dataSet,
				DcsPackage.Literals.DATA_COMPOSITION_SCHEMA_DATA_SET_QUERY__QUERY, CancelIndicator.NullImpl);
		if (schema == null) {
			return;
		}

		for (TreeIterator<EObject> iter = schema.eAllContents(); iter.hasNext();) {
			EObject eObject = iter.next();
			if (eObject instanceof ParameterExpression) {
				// computeIfAbsent keeps the first object met for a name, so a parameter used
				// several times maps to its first expression in tree order.
				parameters.computeIfAbsent(((ParameterExpression) eObject).getName(),
						k -> eObject);
			} else if (eObject instanceof QuerySchemaSelectQuery) {
				// Select queries are checked for virtual table parameters, which do not appear as
				// expressions in the query text.
				collectVirtualParams((QuerySchemaSelectQuery) eObject, parameters);
			}
		}
	}

	/**
	 * Only sources resolved as queries from metadata objects are checked, and only their views
	 * that are select definitions have parameters.
	 */
	private void collectVirtualParams(QuerySchemaSelectQuery selectQuery, Map<String, EObject> parameters) {
		EList<QuerySchemaOperator> operators = selectQuery.getOperators();
		for (QuerySchemaOperator querySchemaOperator : operators) {
			for (DbViewDef dbViewDef : querySchemaOperator.getDbViewByFrom()) {
				if (dbViewDef instanceof DbViewFromQuery) {
					EObject mdObject = ((DbViewFromQuery) dbViewDef).getMdObject();
					DbViewElement dbView = QlUtil.getDbView(mdObject, dynamicDbViewComputer);
					if (dbView instanceof DbViewSelectDef) {
						DbViewSelectDef selectDef = (DbViewSelectDef) dbView;
						EList<DbViewSelectParamDef> selectDefParams = selectDef.getParams();
						for (DbViewSelectParamDef dbViewSelectParamDef : selectDefParams) {
							// Each parameter is stored under both names, so a schema parameter
							// named in either language is found; an earlier entry with the same
							// name is not replaced.
							parameters.computeIfAbsent(dbViewSelectParamDef.getName(), k -> dbViewSelectParamDef);
							parameters.computeIfAbsent(dbViewSelectParamDef.getNameRu(), k -> dbViewSelectParamDef);
						}
					}
				}
			}
		}
	}

	/**
	 * A parsed query schema has no file of its own, so the file of its parent, the owning data
	 * set, is used; the object's own file is the fallback.
	 */
	private IFile getResourceFile(EObject object) {
		IFile resourceFile = null;
		QuerySchema querySchema = EcoreUtil2.getContainerOfType(object, QuerySchema.class);
		if (querySchema == null) {
			resourceFile = resourceLookup.getPlatformResource(object);
		} else {
			EObject parentObject = dependentModelProvider.getParent(querySchema);
			if (parentObject != null) {
				resourceFile = resourceLookup.getPlatformResource(parentObject);
			} else {
				resourceFile = resourceLookup.getPlatformResource(object);
			}
		}

		return resourceFile;
	}

	/**
	 * Кэширует параметры запросов схемы и сбрасывает их при изменении схемы.
	 */
	private final class QueryParametersAdapter implements Adapter.Internal {

		/**
		 * Set through setTarget when the adapter is added to a schema's adapter list, and cleared
		 * when it is removed.
		 */
		private DataCompositionSchema schema;
		/**
		 * Null means not yet built or cleared by a change; getParameters fills it lazily.
		 */
		private Map<String, EObject> parameters;

		@Override
		public void notifyChanged(Notification notification) {
			// Only notifications whose notifier is the schema itself clear the map; others are
			// ignored.
			if (schema == null || !schema.equals(notification.getNotifier())) {
				return;
			}

			parameters = null;
		}

		public Map<String, EObject> getParameters() {
			// After detaching, schema is null and the map stays empty until the adapter is
			// attached again.
			if (parameters == null) {
				parameters = Maps.newHashMap();
				if (schema != null) {
					collectQueryParameters(schema.getDataSets(), parameters);
				}
			}

			return parameters;
		}

		@Override
		public Notifier getTarget() {
			return schema;
		}

		@Override
		public void setTarget(Notifier newTarget) {
			// A non-schema target leaves schema null, and then notifications are ignored and the
			// map stays empty.
			if (newTarget instanceof DataCompositionSchema) {
				schema = (DataCompositionSchema) newTarget;
			} else {
				schema = null;
			}
		}

		@Override
		public boolean isAdapterForType(Object type) {
			// Compares the exact class, so getExistingAdapter with QueryParametersAdapter.class
			// finds this adapter and no other.
			if (type == this.getClass()) {
				return true;
			}

			return false;
		}

		@Override
		public void unsetTarget(Notifier oldTarget) {
			// Detaches only when the removed target is the current schema.
			if (schema == oldTarget) {
				setTarget(null);
			}
		}
	}
}
