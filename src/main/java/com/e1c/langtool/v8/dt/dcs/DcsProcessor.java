/*
 * Walks a data composition model tree in pre-order and passes each recognized node to the subclass
 * through doProcess, along with the class of the handler that reached it. process binds the root
 * to a read transaction when it belongs to a BM model. It queues the root only if its EClass comes
 * from a DCS package, then starts the walk. A type dispatcher sends each EObject to a typed
 * overload, which reports the node and then descends into that type's references; many of those
 * descents happen only while processChildObjects is true. The monitor passed to process is shared
 * state: each collection step and each dispatch checks it for cancellation, and getCancelIndicator
 * wraps it.
 */
package com.e1c.langtool.v8.dt.dcs;

import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.bm.core.IBmTransaction;
import com._1c.g5.v8.bm.integration.IBmModel;
import com._1c.g5.v8.dt.chart.model.ChartReferenceBand;
import com._1c.g5.v8.dt.chart.model.ChartReferenceBands;
import com._1c.g5.v8.dt.chart.model.ChartReferenceLine;
import com._1c.g5.v8.dt.chart.model.ChartReferenceLines;
import com._1c.g5.v8.dt.chart.model.ChartScale;
import com._1c.g5.v8.dt.chart.model.TrendlineArray;
import com._1c.g5.v8.dt.core.platform.IBmModelManager;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.AreaTemplateItem;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionAreaTemplate;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionAreaTemplateChartAppearance;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionAreaTemplateChartGroupAppearance;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionAreaTemplateChartGroupTemplate;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionAreaTemplateField;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionAreaTemplateTableCell;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionAreaTemplateTableRow;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionDetailsAreaParameter;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionDetailsAreaParameterFieldExpression;
import com._1c.g5.v8.dt.dcs.model.areaTemplate.DataCompositionExpressionAreaParameter;
import com._1c.g5.v8.dt.dcs.model.common.DataCompositionDataSetFieldRole;
import com._1c.g5.v8.dt.dcs.model.common.DataCompositionExpression;
import com._1c.g5.v8.dt.dcs.model.common.DataCompositionOrderExpression;
import com._1c.g5.v8.dt.dcs.model.core.ChartReferenceBandValue;
import com._1c.g5.v8.dt.dcs.model.core.ChartReferenceBandsValue;
import com._1c.g5.v8.dt.dcs.model.core.ChartReferenceLineValue;
import com._1c.g5.v8.dt.dcs.model.core.ChartReferenceLinesValue;
import com._1c.g5.v8.dt.dcs.model.core.ChartTrendlinesValue;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionAppearance;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionChoiceParameter;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionChoiceParameterLink;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionChoiceParameterLinks;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionChoiceParameters;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionField;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionParameter;
import com._1c.g5.v8.dt.dcs.model.core.DataCompositionParameterValue;
import com._1c.g5.v8.dt.dcs.model.core.DcsPackage;
import com._1c.g5.v8.dt.dcs.model.core.DesignTimeValue;
import com._1c.g5.v8.dt.dcs.model.core.DesignTimeValueValue;
import com._1c.g5.v8.dt.dcs.model.core.LocalString;
import com._1c.g5.v8.dt.dcs.model.core.ParameterValues;
import com._1c.g5.v8.dt.dcs.model.core.Presentation;
import com._1c.g5.v8.dt.dcs.model.schema.AvailableValue;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaCalculatedField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetFieldFolder;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetLink;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetObject;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetQuery;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSetUnion;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaDataSource;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaFieldTemplate;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaGroupTemplate;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaNestedDataSet;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaParameter;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaTemplateDescription;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaTotalField;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchemaTotalFieldsTemplate;
import com._1c.g5.v8.dt.dcs.model.schema.NestedDataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionAppearanceField;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionAppearanceFields;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionAutoGroupField;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionAutoOrderItem;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionAutoSelectedField;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionChart;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionChartGroup;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionChartOutputParameterValues;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionConditionalAppearance;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionConditionalAppearanceItem;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionDataParameterValues;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionFilter;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionFilterItem;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionFilterItemGroup;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionGroup;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionGroupField;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionGroupFields;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionGroupOutputParameterValues;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionNestedObjectSettings;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionOrder;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionOrderItem;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionOutputParameterValues;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionSelectedField;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionSelectedFieldGroup;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionSelectedFields;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionSettings;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionTable;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionTableGroup;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionUserFieldCase;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionUserFieldExpression;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionUserFields;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionUserFieldsCaseVariants;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionUserFieldsVariant;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionUserSettings;
import com._1c.g5.v8.dt.dcs.model.settings.SettingStructure;
import com._1c.g5.v8.dt.dcs.model.settings.SettingsParameterValue;
import com._1c.g5.v8.dt.dcs.model.settings.SettingsVariant;
import com._1c.g5.v8.dt.dcs.model.settings.UserField;
import com._1c.g5.v8.dt.mcore.BooleanValue;
import com._1c.g5.v8.dt.mcore.DateValue;
import com._1c.g5.v8.dt.mcore.EnumValue;
import com._1c.g5.v8.dt.mcore.NumberValue;
import com._1c.g5.v8.dt.mcore.StringValue;
import com._1c.g5.v8.dt.mcore.UuidValue;
import com.e1c.langtool.IBasicProcessor;
import com.e1c.langtool.v8.dt.internal.dcs.DcsPlugin;
import com.e1c.langtool.v8.dt.xtext.MonitorBasedCancelIndicator;
import com.google.inject.Inject;

import java.util.ArrayDeque;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.util.CancelIndicator;

/**
 * The traversal methods are private, so a subclass shapes the walk only through doProcess,
 * setProcessChildObjects and the cancel flag of the monitor it passes to process.
 */
@SuppressWarnings("restriction")
public abstract class DcsProcessor implements IBasicProcessor {

	/**
	 * Holds the roots to walk. process adds the transaction-bound root when isSupported accepts
	 * it, and nothing in this class removes entries.
	 */
	private final Collection<EObject> allObjects = new ArrayDeque<>();
	
	/**
	 * Built lazily by getCancelIndicator and then kept for the life of the instance.
	 */
	private CancelIndicator cancelIndicator;

	/**
	 * This is the root given at construction. process may rebind it to a transaction object before
	 * walking, so doProcess can receive a different instance than this field holds.
	 */
	protected final EObject object;
	
	/**
	 * When false, each handler still reports its own node and walks its titles, presentations and
	 * other local parts. It skips only the child collections guarded by this flag, such as data
	 * sets, settings sections and structure items. Handlers read the flag after calling doProcess,
	 * so changing it inside doProcess already affects the current node's children.
	 */
	private boolean processChildObjects = true;
	
	/**
	 * Set only by Guice field injection. process dereferences it at once, so an instance created
	 * with plain new and never injected fails there with a NullPointerException.
	 */
	@Inject
	private IBmModelManager modelManager;
	
	/**
	 * Assigned at the start of process and read by isCanceled and getCancelIndicator; while it is
	 * null nothing can cancel the walk.
	 */
	protected IProgressMonitor monitor;
	
	public DcsProcessor(EObject object) {
		this.object = object;
	}

	/**
	 * Synchronized so that concurrent first calls build only one indicator. The monitor is
	 * captured on the first call. If that call comes before process has set a monitor, the no-op
	 * NullImpl is cached and any monitor supplied later is never wrapped.
	 */
	public synchronized CancelIndicator getCancelIndicator() {
		if (cancelIndicator == null) {
			cancelIndicator = monitor == null
				? CancelIndicator.NullImpl
				: new MonitorBasedCancelIndicator(monitor);
		}
		return cancelIndicator;
	}
	
	/**
	 * The walk polls this before every dispatch and before each collection element. Without a
	 * monitor it returns false, so the walk cannot be cancelled.
	 */
	public boolean isCanceled() {
		return monitor == null
				? false
				: monitor.isCanceled();
	}

	public boolean isProcessChildObjects() {
		return processChildObjects;
	}

	/**
	 * May be changed between walks or during one; the field comment lists which descents it gates.
	 */
	public void setProcessChildObjects(boolean processChildObjects) {
		this.processChildObjects = processChildObjects;
	}

	/**
	 * Runs the whole walk on the caller's thread and returns once it finishes or notices
	 * cancellation.
	 */
	public void process(IProgressMonitor monitor) {
		// Stored first so that the cancellation checks made during the walk see this call's
		// monitor.
		this.monitor = monitor;
		// When no model is found, the root is walked as given, with no transaction.
		IBmModel model = modelManager.getModel(object);
		EObject obj = object;
		IBmTransaction transaction = null;
		boolean isNewTransaction = false;
		try {
			// Only BM objects can be rebound; any other EObject skips the transaction step even
			// when a model exists.
			if (model != null && obj instanceof IBmObject) {
				// A transaction already open on the engine is reused and left for its owner to
				// finish.
				transaction = model.getEngine().getCurrentTransaction();
				if (transaction == null) {
					// Otherwise a read-only transaction is opened here, and the flag tells the
					// finally block to commit it.
					transaction = model.getEngine().beginReadOnlyTransaction(false);
					isNewTransaction = true;
				}
				// The walk then reads the root through the transaction rather than through the
				// original reference.
				obj = transaction.toTransactionObject(obj);
			}
			// A root from outside the DCS packages is not queued, so the walk below visits nothing
			// and doProcess is never called.
			if (isSupported(obj)) {
				this.allObjects.add(obj);
			}
			doProcessInternal(allObjects);
		} finally {
			// Commits only a transaction this call opened; a borrowed one stays open. Because it
			// sits in finally, the commit also runs when the walk throws.
			if (isNewTransaction && transaction != null) {				
				transaction.commit();
			}
		}
	}

	/**
	 * Accepts an object whose EClass belongs to one of six DCS EPackages: core, common, schema,
	 * settings, areaTemplate or details. Only the root is filtered this way. Nodes reached later
	 * are chosen by the dispatcher's type checks instead.
	 */
	protected static boolean isSupported(EObject obj) {
		EPackage objectPackage = obj.eClass().getEPackage();
		if (!(objectPackage.equals(DcsPackage.eINSTANCE) ||
			objectPackage.equals(com._1c.g5.v8.dt.dcs.model.common.DcsPackage.eINSTANCE) ||
			objectPackage.equals(com._1c.g5.v8.dt.dcs.model.schema.DcsPackage.eINSTANCE) ||
			objectPackage.equals(com._1c.g5.v8.dt.dcs.model.settings.DcsPackage.eINSTANCE) ||
			objectPackage.equals(com._1c.g5.v8.dt.dcs.model.areaTemplate.DcsPackage.eINSTANCE) ||
			objectPackage.equals(com._1c.g5.v8.dt.dcs.model.details.DcsPackage.eINSTANCE))) {
			return false;
		}
		return true;
	}

	/**
	 * Subclass hook, called once per visited node before any of that node's children are walked.
	 * type is the class of the handler that reached the node, not always its runtime class. A
	 * subtype with no branch of its own arrives with the class of the first matching supertype
	 * branch.
	 */
	protected abstract <T extends EObject> void doProcess(T element, Class<T> type);

	/**
	 * Checks cancellation before each element, so a long list stops part way through, and an empty
	 * collection does nothing. Each element goes to the EObject dispatcher, which also ignores
	 * null elements.
	 */
	private void doProcessInternal(Collection<? extends EObject> objects) {
		for (EObject object: objects) {
			if (isCanceled()) {
				return;
			}
			doProcessInternal(object);
		}
	}

	/**
	 * Sends a node to its typed overload by runtime type. The checks run top to bottom and the
	 * first match wins. A type that extends another listed type must therefore sit above it, or it
	 * is handled as that supertype.
	 */
	private void doProcessInternal(EObject obj) {
		if (isCanceled()) return;
		if (obj == null) return;
		if (obj instanceof DataCompositionSchema) {
			// The cast makes Java pick the DataCompositionSchema overload at compile time.
			// Passing obj directly would call this dispatcher again and recurse without end. Every
			// branch below follows the same pattern.
			doProcessInternal((DataCompositionSchema) obj);
		} else if (obj instanceof DataCompositionSchemaDataSetObject) {
			doProcessInternal((DataCompositionSchemaDataSetObject) obj);
		} else if (obj instanceof DataCompositionSchemaDataSetQuery) {
			doProcessInternal((DataCompositionSchemaDataSetQuery) obj);
		} else if (obj instanceof DataCompositionSchemaDataSetUnion) {
			doProcessInternal((DataCompositionSchemaDataSetUnion) obj);
		} else if (obj instanceof DataCompositionSchemaDataSource) {
			doProcessInternal((DataCompositionSchemaDataSource) obj);
		} else if (obj instanceof DataCompositionSchemaDataSetLink) {
			doProcessInternal((DataCompositionSchemaDataSetLink) obj);
		} else if (obj instanceof DataCompositionSchemaCalculatedField) {
			doProcessInternal((DataCompositionSchemaCalculatedField) obj);
		} else if (obj instanceof DataCompositionSchemaTotalField) {
			doProcessInternal((DataCompositionSchemaTotalField) obj);
		} else if (obj instanceof DataCompositionSchemaParameter) {
			doProcessInternal((DataCompositionSchemaParameter) obj);
		} else if (obj instanceof DataCompositionSchemaFieldTemplate) {
			doProcessInternal((DataCompositionSchemaFieldTemplate) obj);
		} else if (obj instanceof DataCompositionSchemaGroupTemplate) {
			doProcessInternal((DataCompositionSchemaGroupTemplate) obj);
		} else if (obj instanceof DataCompositionSchemaTotalFieldsTemplate) {
			doProcessInternal((DataCompositionSchemaTotalFieldsTemplate) obj);
		} else if (obj instanceof NestedDataCompositionSchema) {
			doProcessInternal((NestedDataCompositionSchema) obj);
		} else if (obj instanceof DataCompositionSchemaTemplateDescription) {
			doProcessInternal((DataCompositionSchemaTemplateDescription) obj);
		} else if (obj instanceof SettingsVariant) {
			doProcessInternal((SettingsVariant) obj);
		} else if (obj instanceof DataCompositionSchemaDataSetField) {
			doProcessInternal((DataCompositionSchemaDataSetField) obj);
		} else if (obj instanceof DataCompositionSchemaDataSetFieldFolder) {
			doProcessInternal((DataCompositionSchemaDataSetFieldFolder) obj);
		} else if (obj instanceof DataCompositionSchemaNestedDataSet) {
			doProcessInternal((DataCompositionSchemaNestedDataSet) obj);
		} else if (obj instanceof AvailableValue) {
			doProcessInternal((AvailableValue) obj);
		} else if (obj instanceof DataCompositionField) {
			doProcessInternal((DataCompositionField) obj);
		} else if (obj instanceof DataCompositionSettings) {
			doProcessInternal((DataCompositionSettings) obj);
		} else if (obj instanceof DataCompositionExpressionAreaParameter) {
			doProcessInternal((DataCompositionExpressionAreaParameter) obj);
		} else if (obj instanceof DataCompositionDetailsAreaParameter) {
			doProcessInternal((DataCompositionDetailsAreaParameter) obj);
		} else if (obj instanceof DataCompositionAreaTemplate) {
			doProcessInternal((DataCompositionAreaTemplate) obj);
		} else if (obj instanceof Presentation) {
			doProcessInternal((Presentation) obj);
		} else if (obj instanceof LocalString) {
			doProcessInternal((LocalString) obj);
		} else if (obj instanceof DataCompositionAreaTemplateTableRow) {
			doProcessInternal((DataCompositionAreaTemplateTableRow) obj);
		} else if (obj instanceof AreaTemplateItem) {
			doProcessInternal((AreaTemplateItem) obj);
		} else if (obj instanceof DataCompositionAreaTemplateTableCell) {
			doProcessInternal((DataCompositionAreaTemplateTableCell) obj);
		} else if (obj instanceof DataCompositionAreaTemplateField) {
			doProcessInternal((DataCompositionAreaTemplateField) obj);
		} else if (obj instanceof DataCompositionConditionalAppearance) {
			doProcessInternal((DataCompositionConditionalAppearance) obj);
		} else if (obj instanceof DataCompositionUserFields) {
			doProcessInternal((DataCompositionUserFields) obj);
		} else if (obj instanceof DataCompositionSelectedFields) {
			doProcessInternal((DataCompositionSelectedFields) obj);
		} else if (obj instanceof DataCompositionFilter) {
			doProcessInternal((DataCompositionFilter) obj);
		} else if (obj instanceof DataCompositionDataParameterValues) {
			doProcessInternal((DataCompositionDataParameterValues) obj);
		} else if (obj instanceof DataCompositionOrder) {
			doProcessInternal((DataCompositionOrder) obj);
		} else if (obj instanceof DataCompositionOutputParameterValues) {
			doProcessInternal((DataCompositionOutputParameterValues) obj);
		} else if (obj instanceof DataCompositionGroupOutputParameterValues) {
			doProcessInternal((DataCompositionGroupOutputParameterValues) obj);
		} else if (obj instanceof DataCompositionChartOutputParameterValues) {
			doProcessInternal((DataCompositionChartOutputParameterValues) obj);
		} else if (obj instanceof DataCompositionGroup) {
			doProcessInternal((DataCompositionGroup) obj);
		} else if (obj instanceof DataCompositionTable) {
			doProcessInternal((DataCompositionTable) obj);
		} else if (obj instanceof DataCompositionTableGroup) {
			doProcessInternal((DataCompositionTableGroup) obj);
		} else if (obj instanceof DataCompositionChart) {
			doProcessInternal((DataCompositionChart) obj);
		} else if (obj instanceof DataCompositionChartGroup) {
			doProcessInternal((DataCompositionChartGroup) obj);
		} else if (obj instanceof DataCompositionNestedObjectSettings) {
			doProcessInternal((DataCompositionNestedObjectSettings) obj);
		} else if (obj instanceof DataCompositionGroupFields) {
			doProcessInternal((DataCompositionGroupFields) obj);
		} else if (obj instanceof DataCompositionGroupField) {
			doProcessInternal((DataCompositionGroupField) obj);
		} else if (obj instanceof DataCompositionAutoGroupField) {
			doProcessInternal((DataCompositionAutoGroupField) obj);
		} else if (obj instanceof DataCompositionAutoOrderItem) {
			doProcessInternal((DataCompositionAutoOrderItem) obj);
		} else if (obj instanceof SettingStructure) {
			doProcessInternal((SettingStructure) obj);
		} else if (obj instanceof DataCompositionConditionalAppearanceItem) {
			doProcessInternal((DataCompositionConditionalAppearanceItem) obj);
		} else if (obj instanceof DataCompositionUserFieldExpression) {
			doProcessInternal((DataCompositionUserFieldExpression) obj);
		} else if (obj instanceof DataCompositionUserFieldCase) {
			doProcessInternal((DataCompositionUserFieldCase) obj);
		} else if (obj instanceof UserField) {
			doProcessInternal((UserField) obj);
		} else if (obj instanceof DataCompositionSelectedField) {
			doProcessInternal((DataCompositionSelectedField) obj);
		} else if (obj instanceof DataCompositionSelectedFieldGroup) {
			doProcessInternal((DataCompositionSelectedFieldGroup) obj);
		} else if (obj instanceof DataCompositionAutoSelectedField) {
			doProcessInternal((DataCompositionAutoSelectedField) obj);
		} else if (obj instanceof DataCompositionFilterItem) {
			doProcessInternal((DataCompositionFilterItem) obj);
		} else if (obj instanceof DataCompositionFilterItemGroup) {
			doProcessInternal((DataCompositionFilterItemGroup) obj);
		} else if (obj instanceof DataCompositionOrderItem) {
			doProcessInternal((DataCompositionOrderItem) obj);
		} else if (obj instanceof DataCompositionAppearanceField) {
			doProcessInternal((DataCompositionAppearanceField) obj);
		} else if (obj instanceof SettingsParameterValue) {
			doProcessInternal((SettingsParameterValue) obj);
		} else if (obj instanceof DataCompositionParameterValue) {
			doProcessInternal((DataCompositionParameterValue) obj);
		} else if (obj instanceof DataCompositionAppearance) {
			doProcessInternal((DataCompositionAppearance) obj);
		} else if (obj instanceof DataCompositionParameter) {
			doProcessInternal((DataCompositionParameter) obj);
		} else if (obj instanceof DataCompositionUserFieldsCaseVariants) {
			doProcessInternal((DataCompositionUserFieldsCaseVariants) obj);
		} else if (obj instanceof DataCompositionUserFieldsVariant) {
			doProcessInternal((DataCompositionUserFieldsVariant) obj);
		} else if (obj instanceof DataCompositionUserSettings) {
			doProcessInternal((DataCompositionUserSettings) obj);
		} else if (obj instanceof DataCompositionDataSetFieldRole) {
			doProcessInternal((DataCompositionDataSetFieldRole) obj);
		} else if (obj instanceof DataCompositionOrderExpression) {
			doProcessInternal((DataCompositionOrderExpression) obj);
		} else if (obj instanceof DataCompositionDetailsAreaParameterFieldExpression) {
			doProcessInternal((DataCompositionDetailsAreaParameterFieldExpression) obj);
		} else if (obj instanceof DataCompositionExpression) {
			doProcessInternal((DataCompositionExpression) obj);
		} else if (obj instanceof DataCompositionAreaTemplateChartGroupAppearance) {
			doProcessInternal((DataCompositionAreaTemplateChartGroupAppearance) obj);
		} else if (obj instanceof DataCompositionAreaTemplateChartAppearance) {
			doProcessInternal((DataCompositionAreaTemplateChartAppearance) obj);
		} else if (obj instanceof DataCompositionAreaTemplateChartGroupTemplate) {
			doProcessInternal((DataCompositionAreaTemplateChartGroupTemplate) obj);
		} else if (obj instanceof ChartReferenceLines) {
			doProcessInternal((ChartReferenceLines) obj);
		} else if (obj instanceof ChartReferenceLine) {
			doProcessInternal((ChartReferenceLine) obj);
		} else if (obj instanceof ChartReferenceBands) {
			doProcessInternal((ChartReferenceBands) obj);
		} else if (obj instanceof ChartReferenceBand) {
			doProcessInternal((ChartReferenceBand) obj);
		} else if (obj instanceof ParameterValues) {
			doProcessInternal((ParameterValues) obj);
		} else if (obj instanceof ChartReferenceLinesValue) {
			doProcessInternal((ChartReferenceLinesValue) obj);
		} else if (obj instanceof ChartReferenceLineValue) {
			doProcessInternal((ChartReferenceLineValue) obj);
		} else if (obj instanceof ChartReferenceBandsValue) {
			doProcessInternal((ChartReferenceBandsValue) obj);
		} else if (obj instanceof ChartReferenceBandValue) {
			doProcessInternal((ChartReferenceBandValue) obj);
		} else if (obj instanceof ChartTrendlinesValue) {
			doProcessInternal((ChartTrendlinesValue) obj);
		} else if (obj instanceof TrendlineArray) {
			doProcessInternal((TrendlineArray) obj);
		} else if (obj instanceof ChartScale) {
			doProcessInternal((ChartScale) obj);
		} else if (obj instanceof StringValue) {
			// StringValue has its own branch and is reported. The mcore value types tested next
			// are dropped with no doProcess call.
			doProcessInternal((StringValue) obj);
		} else if (obj instanceof DesignTimeValueValue) {
			doProcessInternal((DesignTimeValueValue) obj);
		} else if (obj instanceof DesignTimeValue) {
			doProcessInternal((DesignTimeValue) obj);
		} else if (obj instanceof DataCompositionChoiceParameters) {
			doProcessInternal((DataCompositionChoiceParameters) obj);
		} else if (obj instanceof DataCompositionChoiceParameter) {
			doProcessInternal((DataCompositionChoiceParameter) obj);
		} else if (obj instanceof DataCompositionChoiceParameterLinks) {
			doProcessInternal((DataCompositionChoiceParameterLinks) obj);
		} else if (obj instanceof DataCompositionChoiceParameterLink) {
			doProcessInternal((DataCompositionChoiceParameterLink) obj);
		} else if (obj instanceof DateValue || 
				obj instanceof BooleanValue ||
				obj instanceof EnumValue ||
				obj instanceof NumberValue ||
				obj instanceof UuidValue )
		{
			// Primitive values are skipped
		} else if (DcsPlugin.getDefault().isDebugging()) {
			// Reached only by types with no branch. Outside debug mode it prints nothing, and the
			// node is neither reported nor descended into.
			System.err.println("DCS doesn't have class handler: " + obj.getClass().toString());
		}
	}
	
	/**
	 * Data sources are walked whatever processChildObjects says. Every other schema collection,
	 * including nested schemas, templates, settings variants and the default settings, is walked
	 * only when the flag is true. They are walked in the listed order, which is also the order in
	 * which doProcess sees them.
	 */
	private void doProcessInternal(DataCompositionSchema obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSchema.class);
		
		doProcessInternal(obj.getDataSources());

		if (processChildObjects) {
			doProcessInternal(obj.getDataSets());
			doProcessInternal(obj.getDataSetLinks());
			doProcessInternal(obj.getCalculatedFields());
			doProcessInternal(obj.getTotalFields());
			doProcessInternal(obj.getParameters());
			doProcessInternal(obj.getFieldTemplates());
			doProcessInternal(obj.getGroupTemplates());
			doProcessInternal(obj.getGroupHeaderTemplates());
			doProcessInternal(obj.getTotalFieldsTemplates());
			doProcessInternal(obj.getNestedSchemas());
			doProcessInternal(obj.getTemplates());
			doProcessInternal(obj.getSettingsVariants());
			doProcessInternal(obj.getDefaultSettings());
		}
	}
	
	private void doProcessInternal(DataCompositionChoiceParameterLink obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionChoiceParameterLink.class);
		
		// At compile time Java picks the most specific overload that accepts the getter's declared
		// type; a getter declared as EObject goes through the dispatcher instead.
		doProcessInternal(obj.getField());
	}
		
	private void doProcessInternal(DataCompositionChoiceParameterLinks obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionChoiceParameterLinks.class);
		
		// Items go one by one through the dispatcher, with a cancellation check before each.
		doProcessInternal(obj.getItems());
	 }
		
	/**
	 * An object data set contributes only its field list, and only when child processing is on.
	 */
	private void doProcessInternal(DataCompositionSchemaDataSetObject obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSchemaDataSetObject.class);
		
		if (processChildObjects) {
			doProcessInternal(obj.getFields());
		}
	}

	/**
	 * A query data set walks its fields under the same rule; the query itself is reported only
	 * through doProcess.
	 */
	private void doProcessInternal(DataCompositionSchemaDataSetQuery obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSchemaDataSetQuery.class);
		
		if (processChildObjects) {
			doProcessInternal(obj.getFields());
		}
	}
	
	private void doProcessInternal(DataCompositionSchemaDataSetUnion obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSchemaDataSetUnion.class);
		
		// The union's member data sets are walked before its own fields, so doProcess sees the
		// members first.
		if (processChildObjects) {
			doProcessInternal(obj.getItems());
			doProcessInternal(obj.getFields());
		}
	}

	/**
	 * Data sources are leaves: reported but never descended into.
	 */
	private void doProcessInternal(DataCompositionSchemaDataSource obj) {
		if (obj == null) return;
				
		doProcess(obj, DataCompositionSchemaDataSource.class);
	}

	/**
	 * Data set links are leaves as well.
	 */
	private void doProcessInternal(DataCompositionSchemaDataSetLink obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSchemaDataSetLink.class);
	}

	/**
	 * A calculated field walks its title, appearance, available values, input parameters and order
	 * expression whether or not processChildObjects is set.
	 */
	private void doProcessInternal(DataCompositionSchemaCalculatedField obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSchemaCalculatedField.class);
		
		doProcessInternal(obj.getTitle());
		doProcessInternal(obj.getAppearance());		
		doProcessInternal(obj.getAvailableValues());
		doProcessInternal(obj.getInputParameters());
		doProcessInternal(obj.getOrderExpression());				
	}

	/**
	 * This overload has no null guard of its own. On the path from getTotalFields, the
	 * dispatcher's null check runs before it is called.
	 */
	private void doProcessInternal(DataCompositionSchemaTotalField obj) {
		doProcess(obj, DataCompositionSchemaTotalField.class);
	}

	/**
	 * A schema parameter walks its title, available values, input parameters and values whether or
	 * not processChildObjects is set.
	 */
	private void doProcessInternal(DataCompositionSchemaParameter obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSchemaParameter.class);
		
		doProcessInternal(obj.getTitle());
		doProcessInternal(obj.getAvailableValues());
		doProcessInternal(obj.getInputParameters());
		doProcessInternal(obj.getValues());
	}

	private void doProcessInternal(DataCompositionSchemaFieldTemplate obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSchemaFieldTemplate.class);
		// Reports the field template and then the field it refers to, with no flag check.
		doProcessInternal(obj.getField());
	}

	private void doProcessInternal(DataCompositionSchemaGroupTemplate obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSchemaGroupTemplate.class);
		// A group template walks its group fields in every case.
		doProcessInternal(obj.getGroupFields());
	}

	private void doProcessInternal(DataCompositionSchemaTotalFieldsTemplate obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSchemaTotalFieldsTemplate.class);
		
		// Both group field lists are walked, the first before the second.
		doProcessInternal(obj.getGroupFields1());
		doProcessInternal(obj.getGroupFields2());
	}

	private void doProcessInternal(NestedDataCompositionSchema obj) {
		if (obj == null) return;
		
		doProcess(obj, NestedDataCompositionSchema.class);

		// The title is walked even when child processing is off; the nested schema and its
		// settings are not.
		doProcessInternal(obj.getTitle());
		
		if (processChildObjects) {
			// The nested schema goes back into the schema handlers, so it is walked under the same
			// rules as the root schema, flag included.
			doProcessInternal(obj.getSchema());
			doProcessInternal(obj.getSettings());
		}
	}

	private void doProcessInternal(DataCompositionSchemaTemplateDescription obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSchemaTemplateDescription.class);
		
		// The parameters are walked before the template body, and both only when child processing
		// is on.
		if (processChildObjects) {
			doProcessInternal(obj.getParameters());
			doProcessInternal(obj.getTemplate());
		}
	}

	private void doProcessInternal(SettingsVariant obj) {
		if (obj == null) return;
		
		doProcess(obj, SettingsVariant.class);
		
		// The presentation is always walked; the settings under the variant are walked only when
		// child processing is on.
		doProcessInternal(obj.getPresentation());
		
		if (processChildObjects) {
			doProcessInternal(obj.getSettings());
		}
	}

	/**
	 * Reports the field and walks its title, appearance, available values, input parameters, role
	 * and order expressions whether or not processChildObjects is set. The role's handler is a
	 * leaf.
	 */
	private void doProcessInternal(DataCompositionSchemaDataSetField obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSchemaDataSetField.class);

		doProcessInternal(obj.getTitle());
		doProcessInternal(obj.getAppearance());
		doProcessInternal(obj.getAvailableValues());
		doProcessInternal(obj.getInputParameters());
		doProcessInternal(obj.getRole());
		doProcessInternal(obj.getOrderExpressions());
	}

	/**
	 * A field folder contributes only its title.
	 */
	private void doProcessInternal(DataCompositionSchemaDataSetFieldFolder obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSchemaDataSetFieldFolder.class);
		
		doProcessInternal(obj.getTitle());
	}

	/**
	 * A nested data set contributes only its title.
	 */
	private void doProcessInternal(DataCompositionSchemaNestedDataSet obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSchemaNestedDataSet.class);
		
		doProcessInternal(obj.getTitle());
	}

	/**
	 * The presentation is walked before the value.
	 */
	private void doProcessInternal(AvailableValue obj) {
		if (obj == null) return;
		
		doProcess(obj, AvailableValue.class);
		
		doProcessInternal(obj.getPresentation());
		doProcessInternal(obj.getValue());
	}
	
	/**
	 * Field references are leaves: reported but never descended into.
	 */
	private void doProcessInternal(DataCompositionField obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionField.class);
	}
	
	/**
	 * Settings form the largest subtree. With child processing off, only the settings node itself
	 * is reported.
	 */
	private void doProcessInternal(DataCompositionSettings obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSettings.class);
		
		if (processChildObjects) {
			// doProcess sees the sections in this order: user fields, selection, filter, data
			// parameters, order, output parameters, structure items, the items presentation and
			// finally conditional appearance.
			doProcessInternal(obj.getUserFields());
			doProcessInternal(obj.getSelection());
			doProcessInternal(obj.getFilter());
			doProcessInternal(obj.getDataParameters());
			doProcessInternal(obj.getOrder());
			doProcessInternal(obj.getOutputParameters());
			doProcessInternal(obj.getItems());
			doProcessInternal(obj.getItemsUserSettingPresentation());
			doProcessInternal(obj.getConditionalAppearance());
		}
	}

	private void doProcessInternal(DataCompositionUserFields obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionUserFields.class);
		
		if (processChildObjects) {
			// User fields walk their items only when child processing is on.
			doProcessInternal(obj.getItems());
		}
	}

	private void doProcessInternal(DataCompositionSelectedFields obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSelectedFields.class);
		
		if (processChildObjects) {
			doProcessInternal(obj.getItems());
		}

		// The user setting presentation is walked outside the flag, so it is reported even when
		// the selected items are skipped.
		doProcessInternal(obj.getUserSettingPresentation());
	}

	private void doProcessInternal(DataCompositionFilter obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionFilter.class);
		
		if (processChildObjects) {
			doProcessInternal(obj.getItems());
		}
	
		// As with the selection, the presentation is reached even when the filter items are
		// skipped.
		doProcessInternal(obj.getUserSettingPresentation());
	}

	/**
	 * Data parameter values walk their items whatever the flag says. Those items then also walk
	 * their parameter reference, because this type is among their containers; see the
	 * SettingsParameterValue handler.
	 */
	private void doProcessInternal(DataCompositionDataParameterValues obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionDataParameterValues.class);
		
		doProcessInternal(obj.getItems());
	}

	private void doProcessInternal(DataCompositionOrder obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionOrder.class);
		
		if (processChildObjects) {
			// Order items are gated by the flag; the presentation after them is not.
			doProcessInternal(obj.getItems());
		}

		doProcessInternal(obj.getUserSettingPresentation());
	}

	/**
	 * Walks the items, the four reference band and line lists, and the additional values scale;
	 * none of these is gated by the flag.
	 */
	private void doProcessInternal(DataCompositionOutputParameterValues obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionOutputParameterValues.class);
		
		doProcessInternal(obj.getItems());
		doProcessInternal(obj.getPointsReferenceBands());
		doProcessInternal(obj.getPointsReferenceLines());
		doProcessInternal(obj.getValuesReferenceBands());
		doProcessInternal(obj.getValuesReferenceLines());
		doProcessInternal(obj.getAdditionalValuesScale());
	}

	/**
	 * Follows the output parameter walk, except that no additional values scale is walked.
	 */
	private void doProcessInternal(DataCompositionGroupOutputParameterValues obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionGroupOutputParameterValues.class);
		
		doProcessInternal(obj.getItems());
		doProcessInternal(obj.getPointsReferenceBands());
		doProcessInternal(obj.getPointsReferenceLines());
		doProcessInternal(obj.getValuesReferenceBands());
		doProcessInternal(obj.getValuesReferenceLines());
	}

	/**
	 * Walks the same parts in the same order as the plain output parameter handler, scale
	 * included.
	 */
	private void doProcessInternal(DataCompositionChartOutputParameterValues obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionChartOutputParameterValues.class);
		
		doProcessInternal(obj.getItems());
		doProcessInternal(obj.getPointsReferenceBands());
		doProcessInternal(obj.getPointsReferenceLines());
		doProcessInternal(obj.getValuesReferenceBands());
		doProcessInternal(obj.getValuesReferenceLines());
		doProcessInternal(obj.getAdditionalValuesScale());
	}

	/**
	 * A grouping walks its fields, filter, order, selection, conditional appearance, output
	 * parameters and nested items only when child processing is on. Its two user setting
	 * presentations are walked in every case, after those children.
	 */
	private void doProcessInternal(DataCompositionGroup obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionGroup.class);
		
		if (processChildObjects) {
			doProcessInternal(obj.getGroupFields());
			doProcessInternal(obj.getFilter());
			doProcessInternal(obj.getOrder());
			doProcessInternal(obj.getSelection());
			doProcessInternal(obj.getConditionalAppearance());
			doProcessInternal(obj.getOutputParameters());
			doProcessInternal(obj.getItems());
		}
	
		doProcessInternal(obj.getUserSettingPresentation());
		doProcessInternal(obj.getItemsUserSettingPresentation());
	}

	/**
	 * A table walks columns before rows and then its shared sections, all gated by the flag. Its
	 * three presentations follow in every case.
	 */
	private void doProcessInternal(DataCompositionTable obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionTable.class);
	
		if (processChildObjects) {
			doProcessInternal(obj.getColumns());
			doProcessInternal(obj.getRows());
			doProcessInternal(obj.getSelection());
			doProcessInternal(obj.getConditionalAppearance());
			doProcessInternal(obj.getOutputParameters());
		}
		
		doProcessInternal(obj.getUserSettingPresentation());
		doProcessInternal(obj.getColumnsUserSettingPresentation());
		doProcessInternal(obj.getRowsUserSettingPresentation());
	}

	/**
	 * A table grouping is walked exactly like a structure grouping: gated children first, then
	 * both presentations.
	 */
	private void doProcessInternal(DataCompositionTableGroup obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionTableGroup.class);

		if (processChildObjects) {	
			doProcessInternal(obj.getGroupFields());
			doProcessInternal(obj.getFilter());
			doProcessInternal(obj.getOrder());
			doProcessInternal(obj.getSelection());
			doProcessInternal(obj.getConditionalAppearance());
			doProcessInternal(obj.getOutputParameters());
			doProcessInternal(obj.getItems());
		}
	
		doProcessInternal(obj.getUserSettingPresentation());
		doProcessInternal(obj.getItemsUserSettingPresentation());
	}

	/**
	 * A chart walks points before series and then its shared sections, all gated by the flag. Its
	 * three presentations follow in every case.
	 */
	private void doProcessInternal(DataCompositionChart obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionChart.class);
	
		if (processChildObjects) {
			doProcessInternal(obj.getPoints());
			doProcessInternal(obj.getSeries());
			doProcessInternal(obj.getSelection());
			doProcessInternal(obj.getConditionalAppearance());
			doProcessInternal(obj.getOutputParameters());
		}
		
		doProcessInternal(obj.getUserSettingPresentation());
		doProcessInternal(obj.getPointsUserSettingPresentation());
		doProcessInternal(obj.getSeriesUserSettingPresentation());
	}

	/**
	 * A chart grouping follows the same gated-children-then-presentations pattern as a structure
	 * grouping.
	 */
	private void doProcessInternal(DataCompositionChartGroup obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionChartGroup.class);

		if (processChildObjects) {
			doProcessInternal(obj.getGroupFields());
			doProcessInternal(obj.getFilter());
			doProcessInternal(obj.getOrder());
			doProcessInternal(obj.getSelection());
			doProcessInternal(obj.getConditionalAppearance());
			doProcessInternal(obj.getOutputParameters());
			doProcessInternal(obj.getItems());
		}
		
		doProcessInternal(obj.getUserSettingPresentation());
		doProcessInternal(obj.getItemsUserSettingPresentation());
	}

	/**
	 * The nested settings are gated by the flag, and the presentation is always walked.
	 */
	private void doProcessInternal(DataCompositionNestedObjectSettings obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionNestedObjectSettings.class);

		if (processChildObjects) {
			doProcessInternal(obj.getSettings());
		}
		
		doProcessInternal(obj.getUserSettingPresentation());
	}

	/**
	 * Group field lists walk their items only when child processing is on.
	 */
	private void doProcessInternal(DataCompositionGroupFields obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionGroupFields.class);
		
		if (processChildObjects) {
			doProcessInternal(obj.getItems());
		}
	}

	/**
	 * Walks the grouped field and then the start and end period addition values, with no flag
	 * check.
	 */
	private void doProcessInternal(DataCompositionGroupField obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionGroupField.class);
		
		doProcessInternal(obj.getField());
		doProcessInternal(obj.getPeriodAdditionBegin());
		doProcessInternal(obj.getPeriodAdditionEnd());
	}

	/**
	 * Auto group fields are leaves.
	 */
	private void doProcessInternal(DataCompositionAutoGroupField obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionAutoGroupField.class);
	}

	/**
	 * Auto order items are leaves.
	 */
	private void doProcessInternal(DataCompositionAutoOrderItem obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionAutoOrderItem.class);
	}

	/**
	 * A setting structure walks its items only when child processing is on.
	 */
	private void doProcessInternal(SettingStructure obj) {
		if (obj == null) return;
		
		doProcess(obj, SettingStructure.class);

		if (processChildObjects) {
			doProcessInternal(obj.getItems());
		}
	}

	/**
	 * A user field contributes only its title.
	 */
	private void doProcessInternal(UserField obj) {
		if (obj == null) return;
		
		doProcess(obj, UserField.class);
		
		doProcessInternal(obj.getTitle());
	}

	/**
	 * Walks the field reference and then the title, with no flag check.
	 */
	private void doProcessInternal(DataCompositionSelectedField obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSelectedField.class);
		
		doProcessInternal(obj.getField());
		doProcessInternal(obj.getTitle());
	}

	/**
	 * Unlike a single selected field, a group of them also walks its items when child processing
	 * is on, after its own field and title.
	 */
	private void doProcessInternal(DataCompositionSelectedFieldGroup obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionSelectedFieldGroup.class);
		doProcessInternal(obj.getField());
		doProcessInternal(obj.getTitle());

		if (processChildObjects) {
			doProcessInternal(obj.getItems());
		}
	}

	/**
	 * Auto selected fields are leaves.
	 */
	private void doProcessInternal(DataCompositionAutoSelectedField obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionAutoSelectedField.class);
	}

	/**
	 * Both presentations are walked, then the left operand before the right, all regardless of the
	 * flag.
	 */
	private void doProcessInternal(DataCompositionFilterItem obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionFilterItem.class);
		
		doProcessInternal(obj.getPresentation());
		doProcessInternal(obj.getUserSettingPresentation());
		doProcessInternal(obj.getLeft());
		doProcessInternal(obj.getRight());
	}

	/**
	 * A filter group walks its presentations in every case and its nested items only when child
	 * processing is on.
	 */
	private void doProcessInternal(DataCompositionFilterItemGroup obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionFilterItemGroup.class);
	
		doProcessInternal(obj.getPresentation());
		doProcessInternal(obj.getUserSettingPresentation());
		
		if (processChildObjects) {
			doProcessInternal(obj.getItems());
		}
	}

	/**
	 * An order item reports itself and then its field.
	 */
	private void doProcessInternal(DataCompositionOrderItem obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionOrderItem.class);
	
		doProcessInternal(obj.getField());
	}

	/**
	 * Expression area parameters are leaves.
	 */
	private void doProcessInternal(DataCompositionExpressionAreaParameter obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionExpressionAreaParameter.class);
	}

	/**
	 * A details area parameter walks its field expression, whose handler is a leaf.
	 */
	private void doProcessInternal(DataCompositionDetailsAreaParameter obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionDetailsAreaParameter.class);

		doProcessInternal(obj.getFieldExpression());
	}

	/**
	 * An area template walks its items only when child processing is on.
	 */
	private void doProcessInternal(DataCompositionAreaTemplate obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionAreaTemplate.class);
		
		if (processChildObjects) {
			doProcessInternal(obj.getItems());
		}
	}

	/**
	 * A presentation reports itself and then its local value.
	 */
	private void doProcessInternal(Presentation obj) {
		if (obj == null) return;
		
		doProcess(obj, Presentation.class);
		
		doProcessInternal(obj.getLocalValue());
	}

	/**
	 * Local strings are leaves.
	 */
	private void doProcessInternal(LocalString obj) {
		if (obj == null) return;
		
		doProcess(obj, LocalString.class);
	}

	/**
	 * Area template items are leaves at this level.
	 */
	private void doProcessInternal(AreaTemplateItem obj) {
		if (obj == null) return;
		
		doProcess(obj, AreaTemplateItem.class);
	}

	/**
	 * A table row walks its cells through the dispatcher.
	 */
	private void doProcessInternal(DataCompositionAreaTemplateTableRow obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionAreaTemplateTableRow.class);
		
		doProcessInternal(obj.getCells());
	}

	/**
	 * A cell walks its item before its appearance.
	 */
	private void doProcessInternal(DataCompositionAreaTemplateTableCell obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionAreaTemplateTableCell.class);
		
		doProcessInternal(obj.getItem());
		doProcessInternal(obj.getAppearance());
	}

	/**
	 * A template field walks its appearance before its value.
	 */
	private void doProcessInternal(DataCompositionAreaTemplateField obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionAreaTemplateField.class);
		
		doProcessInternal(obj.getAppearance());
		doProcessInternal(obj.getValue());
	}

	/**
	 * Items are gated by the flag. The user setting presentation and the chart reference line and
	 * band are walked in every case, after the items.
	 */
	private void doProcessInternal(DataCompositionConditionalAppearance obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionConditionalAppearance.class);
		
		if (processChildObjects) {
			doProcessInternal(obj.getItems());
		}
	
		doProcessInternal(obj.getUserSettingPresentation());
		doProcessInternal(obj.getReferenceLineInChart());
		doProcessInternal(obj.getReferenceBandInChart());
	}

	/**
	 * Selection, filter and appearance are walked only when child processing is on. The two
	 * presentations follow in every case.
	 */
	private void doProcessInternal(DataCompositionConditionalAppearanceItem obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionConditionalAppearanceItem.class);
	
		if (processChildObjects) {
			doProcessInternal(obj.getSelection());
			doProcessInternal(obj.getFilter());
			doProcessInternal(obj.getAppearance());
		}	
		doProcessInternal(obj.getPresentation());
		doProcessInternal(obj.getUserSettingPresentation());
	}

	/**
	 * Reached through a call whose declared argument type is this class. Its items go through the
	 * dispatcher, gated by the flag.
	 */
	private void doProcessInternal(DataCompositionAppearanceFields obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionAppearanceFields.class);
		
		if (processChildObjects) {
			doProcessInternal(obj.getItems());
		}
	}

	/**
	 * An appearance field reports itself and then its field.
	 */
	private void doProcessInternal(DataCompositionAppearanceField obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionAppearanceField.class);
	
		doProcessInternal(obj.getField());
	}
	
	/**
	 * Parameter values walk their items in every case.
	 */
	private void doProcessInternal(ParameterValues obj) {
		if (obj == null) return;
		
		doProcess(obj, ParameterValues.class);
		
		doProcessInternal(obj.getItems());
	}

	/**
	 * The parameter reference is walked only when a DataCompositionDataParameterValues lies
	 * somewhere in this value's container chain; getContainerOfType starts at the direct container
	 * and climbs upward. A value whose containers include no such object reports itself and its
	 * values, but not its parameter.
	 */
	private void doProcessInternal(SettingsParameterValue obj) {
		if (obj == null) return;
		
		doProcess(obj, SettingsParameterValue.class);
		
		DataCompositionDataParameterValues parent = 
				EcoreUtil2.getContainerOfType(obj.eContainer(), DataCompositionDataParameterValues.class);
		
		if (parent != null) {
			doProcessInternal(obj.getParameter());
		}
		
		// Values, nested parameter values and the presentation are walked whether or not the
		// parameter was.
		doProcessInternal(obj.getValues());
		doProcessInternal(obj.getNestedParameterValues());
		doProcessInternal(obj.getUserSettingPresentation());
	}

	/**
	 * Uses the same container rule for the parameter as the SettingsParameterValue handler, but
	 * has no user setting presentation to walk.
	 */
	private void doProcessInternal(DataCompositionParameterValue obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionParameterValue.class);
		
		DataCompositionDataParameterValues parent = 
				EcoreUtil2.getContainerOfType(obj.eContainer(), DataCompositionDataParameterValues.class);
		
		if (parent != null) {
			doProcessInternal(obj.getParameter());
		}
		
		doProcessInternal(obj.getValues());
		doProcessInternal(obj.getNestedParameterValues());
	}

	/**
	 * An appearance walks its items, with no flag check.
	 */
	private void doProcessInternal(DataCompositionAppearance obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionAppearance.class);
		
		doProcessInternal(obj.getItems());
	}

	/**
	 * Parameter references are leaves.
	 */
	private void doProcessInternal(DataCompositionParameter obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionParameter.class);
	}

	/**
	 * Field roles are leaves.
	 */
	private void doProcessInternal(DataCompositionDataSetFieldRole obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionDataSetFieldRole.class);
	}

	/**
	 * Expressions are leaves.
	 */
	private void doProcessInternal(DataCompositionExpression obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionExpression.class);
	}

	/**
	 * Order expressions are leaves.
	 */
	private void doProcessInternal(DataCompositionOrderExpression obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionOrderExpression.class);
	}

	/**
	 * A user field expression contributes only its title.
	 */
	private void doProcessInternal(DataCompositionUserFieldExpression obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionUserFieldExpression.class);
		
		doProcessInternal(obj.getTitle());
	}

	/**
	 * A user field case walks its title before its variants.
	 */
	private void doProcessInternal(DataCompositionUserFieldCase obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionUserFieldCase.class);
		
		doProcessInternal(obj.getTitle());
		doProcessInternal(obj.getVariants());
	}

	/**
	 * Case variants walk their items in every case.
	 */
	private void doProcessInternal(DataCompositionUserFieldsCaseVariants obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionUserFieldsCaseVariants.class);
		
		doProcessInternal(obj.getItems());
	}

	/**
	 * A variant walks its presentation value, then its filter, then its value.
	 */
	private void doProcessInternal(DataCompositionUserFieldsVariant obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionUserFieldsVariant.class);
		
		doProcessInternal(obj.getPresentationValue());
		doProcessInternal(obj.getFilter());
		doProcessInternal(obj.getValue());
	}

	private void doProcessInternal(DataCompositionDetailsAreaParameterFieldExpression obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionDetailsAreaParameterFieldExpression.class);
	}

	/**
	 * A chart group appearance walks its items and then its reference band and reference line.
	 */
	private void doProcessInternal(DataCompositionAreaTemplateChartGroupAppearance obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionAreaTemplateChartGroupAppearance.class);
		
		doProcessInternal(obj.getItems());
		doProcessInternal(obj.getReferenceBandInChart());
		doProcessInternal(obj.getReferenceLineInChart());
	}

	/**
	 * In this walk the values reference lists come before the points ones, the reverse of the
	 * output parameter handlers, and the scale comes last.
	 */
	private void doProcessInternal(DataCompositionAreaTemplateChartAppearance obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionAreaTemplateChartAppearance.class);
		
		doProcessInternal(obj.getItems());
		doProcessInternal(obj.getValuesReferenceBands());
		doProcessInternal(obj.getValuesReferenceLines());
		doProcessInternal(obj.getPointsReferenceBands());
		doProcessInternal(obj.getPointsReferenceLines());
		doProcessInternal(obj.getAdditionalValuesScale());
	}

	/**
	 * Walks the value, then the appearance, then the presentation.
	 */
	private void doProcessInternal(DataCompositionAreaTemplateChartGroupTemplate obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionAreaTemplateChartGroupTemplate.class);
		
		doProcessInternal(obj.getValue());
		doProcessInternal(obj.getAppearance());
		doProcessInternal(obj.getPresentation());
	}

	/**
	 * A reference line list hands its line content to the dispatcher or to a typed overload,
	 * depending on the getter's declared type.
	 */
	private void doProcessInternal(ChartReferenceLines obj) {
		if (obj == null) return;
		
		doProcess(obj, ChartReferenceLines.class);
		
		doProcessInternal(obj.getChartReferenceLine());
	}

	/**
	 * A reference band list does the same for its band content.
	 */
	private void doProcessInternal(ChartReferenceBands obj) {
		if (obj == null) return;
		
		doProcess(obj, ChartReferenceBands.class);
		
		doProcessInternal(obj.getChartReferenceBand());
	}

	/**
	 * Reference bands are leaves.
	 */
	private void doProcessInternal(ChartReferenceBand obj) {
		if (obj == null) return;
		
		doProcess(obj, ChartReferenceBand.class);
	}

	/**
	 * A reference line walks its value before its details.
	 */
	private void doProcessInternal(ChartReferenceLine obj) {
		if (obj == null) return;
		
		doProcess(obj, ChartReferenceLine.class);

		doProcessInternal(obj.getValue());
		doProcessInternal(obj.getDetails());
	}

	/**
	 * Value wrappers around chart reference data report themselves and then walk the wrapped
	 * lines.
	 */
	private void doProcessInternal(ChartReferenceLinesValue obj) {
		if (obj == null) return;
		
		doProcess(obj, ChartReferenceLinesValue.class);
		
		doProcessInternal(obj.getChartReferenceLines());
	}

	/**
	 * Reports the wrapper and then walks the single wrapped line.
	 */
	private void doProcessInternal(ChartReferenceLineValue obj) {
		if (obj == null) return;
		
		doProcess(obj, ChartReferenceLineValue.class);
		
		doProcessInternal(obj.getChartReferenceLine());
	}

	/**
	 * Reports the wrapper and then walks the wrapped band list.
	 */
	private void doProcessInternal(ChartReferenceBandsValue obj) {
		if (obj == null) return;
		
		doProcess(obj, ChartReferenceBandsValue.class);
		
		doProcessInternal(obj.getChartReferenceBands());
	}

	/**
	 * Reports the wrapper and then walks the single wrapped band.
	 */
	private void doProcessInternal(ChartReferenceBandValue obj) {
		if (obj == null) return;
		
		doProcess(obj, ChartReferenceBandValue.class);
		
		doProcessInternal(obj.getChartReferenceBand());
	}

	/**
	 * Reports the trendline value and then walks its trendlines.
	 */
	private void doProcessInternal(ChartTrendlinesValue obj) {
		if (obj == null) return;
		
		doProcess(obj, ChartTrendlinesValue.class);
		
		doProcessInternal(obj.getTrendlines());
	}

	/**
	 * Trendline arrays are leaves.
	 */
	private void doProcessInternal(TrendlineArray obj) {
		if (obj == null) return;
		
		doProcess(obj, TrendlineArray.class);
	}

	/**
	 * Chart scales are leaves.
	 */
	private void doProcessInternal(ChartScale obj) {
		if (obj == null) return;
		
		doProcess(obj, ChartScale.class);
	}

	/**
	 * String values are leaves and, unlike the other mcore value types, are reported.
	 */
	private void doProcessInternal(StringValue obj) {
		if (obj == null) return;
		
		doProcess(obj, StringValue.class);
	}

	/**
	 * Reports the wrapper and then walks the value it holds.
	 */
	private void doProcessInternal(DesignTimeValueValue obj) {
		if (obj == null) return;
		
		doProcess(obj, DesignTimeValueValue.class);
		
		doProcessInternal(obj.getValue());
	}

	/**
	 * Design time values are leaves.
	 */
	private void doProcessInternal(DesignTimeValue obj) {
		if (obj == null) return;
		
		doProcess(obj, DesignTimeValue.class);
	}

	/**
	 * Choice parameters walk their items in every case.
	 */
	private void doProcessInternal(DataCompositionChoiceParameters obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionChoiceParameters.class);
		
		doProcessInternal(obj.getItems());
	}

	/**
	 * A choice parameter reports itself and then its value.
	 */
	private void doProcessInternal(DataCompositionChoiceParameter obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionChoiceParameter.class);
		
		doProcessInternal(obj.getValue());
	}

	/**
	 * User settings walk their items whether or not processChildObjects is set.
	 */
	private void doProcessInternal(DataCompositionUserSettings obj) {
		if (obj == null) return;
		
		doProcess(obj, DataCompositionUserSettings.class);
		
		doProcessInternal(obj.getItems());
	}
	
}
