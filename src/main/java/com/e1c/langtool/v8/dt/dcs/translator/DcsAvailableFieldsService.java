/*
 * Gives each composition schema a single DcsAvailableFields cache by attaching an EMF adapter to
 * the schema and keeping the cache inside it, so the cache lives as long as the adapter stays in
 * the schema's adapter list. On first use the adapter builds a settings source from the schema's
 * project, its model and the injected index services, then wraps it for select field use. The
 * adapter ignores change notifications, so neither the source nor the cached fields are rebuilt
 * when the schema is edited.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.bm.integration.IBmModel;
import com._1c.g5.v8.dt.bm.index.emf.IBmEmfIndexManager;
import com._1c.g5.v8.dt.core.platform.IBmModelManager;
import com._1c.g5.v8.dt.core.platform.IV8Project;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com._1c.g5.v8.dt.dcs.DcsPlugin;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.settings.DcsAvailableSettingsSourceException;
import com._1c.g5.v8.dt.dcs.settings.DcsAvailableSettingsSourceForSchema;
import com._1c.g5.v8.dt.dcs.settings.SettingsContext;
import com._1c.g5.v8.dt.md.typeinfo.IMdTypeIndex;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * One shared instance; per-schema state lives in the adapters attached to the schemas, not in this
 * object.
 */
@Singleton
public class DcsAvailableFieldsService
{
        private final IV8ProjectManager v8ProjectManager;
        private final IMdTypeIndex mdTypeIndex;
        private final IBmModelManager bmModelManager;
        private final IBmEmfIndexManager emfIndexManager;

        @Inject
        public DcsAvailableFieldsService(IV8ProjectManager v8ProjectManager,
        		IMdTypeIndex mdTypeIndex,
        		IBmModelManager bmModelManager,
                IBmEmfIndexManager emfIndexManager)
        {
            this.v8ProjectManager = v8ProjectManager;
            this.mdTypeIndex = mdTypeIndex;
            this.bmModelManager = bmModelManager;
            this.emfIndexManager = emfIndexManager;
        }
        

        /**
         * Repeated calls for the same schema object return the same cache instance.
         */
        public DcsAvailableFields getDcsAvailableFields(DataCompositionSchema schema) {
        	DcsAvailableFieldsAdapter adapter = this.getOrCreateAdapter(schema);
            return adapter.getDcsAvailableFields();
        }
        
        /**
         * Returns the adapter attached to the schema, attaching a new one on first use.
         */
        private DcsAvailableFieldsAdapter getOrCreateAdapter(DataCompositionSchema schema) {
            // getExistingAdapter finds the adapter through isAdapterForType, which matches this
            // adapter's own class object.
            DcsAvailableFieldsAdapter adapter = (DcsAvailableFieldsAdapter) EcoreUtil.getExistingAdapter(
                schema, DcsAvailableFieldsAdapter.class);

            if (adapter == null) {
                adapter = new DcsAvailableFieldsAdapter();
                // Adding to eAdapters makes EMF call setTarget with the schema; setSchema then
                // stores the same schema again.
                schema.eAdapters().add(adapter);
                adapter.setSchema(schema);
            }

            return adapter;
        }

        /**
         * Holds the per-schema source and cache; both are created at most once per adapter.
         */
        private final class DcsAvailableFieldsAdapter implements Adapter {

        	// Source initialization
        	private DcsAvailableSettingsSourceForSchema source;

            private DataCompositionSchema schema;
            
            private DcsAvailableFields availableFields;

            /**
             * Schema changes are ignored, so cached entries stay after the schema is edited.
             */
            @Override
            public void notifyChanged(Notification notification) { }

            public void setSchema(DataCompositionSchema schema) {
                this.schema = schema;
            }

            /**
             * Builds the source once per adapter. It first clears the DCS plugin's shared local
             * query cache, which also drops entries cached for other schemas.
             */
            private DcsAvailableSettingsSourceForSchema getDcsAvailableSettingsSourceForSchema() {
            	// Source initialization
            	if (this.source == null) {
            		DcsPlugin.getDefault().getDcsDataSetInfoLocalQueryCache().clearAll();
            		
            		IV8Project v8project = DcsAvailableFieldsService.this.v8ProjectManager.getProject(schema);
            		IBmModel bmModel = DcsAvailableFieldsService.this.bmModelManager.getModel(v8project.getDtProject());
            	    
            		SettingsContext context = new SettingsContext(v8project.getDtProject(), bmModel,
            				DcsAvailableFieldsService.this.mdTypeIndex,
            	    		DcsAvailableFieldsService.this.emfIndexManager);
            	    
            	    this.source = new DcsAvailableSettingsSourceForSchema(context);

                    try {
                    	// A failed init is only logged. The source stays assigned, so later calls
                    	// return it without retrying init.
                    	this.source.init(v8project, schema,
                    			v8project.getDefaultLanguage().getLanguageCode(),
                    			v8project.getScriptVariant().getValue(),
                    			v8project.getVersion());
            		} catch (DcsAvailableSettingsSourceException e) {
            			com.e1c.langtool.v8.dt.internal.dcs.DcsPlugin.logError(e);
            		}
            	} // Source
            	
            	return this.source;
            }
            
            /**
             * The cache is created on the first call and reused afterwards, always for the eSelect
             * field use.
             */
            public DcsAvailableFields getDcsAvailableFields() {
                if (this.availableFields == null) {
                	DcsAvailableSettingsSourceForSchema source = getDcsAvailableSettingsSourceForSchema();
                    this.availableFields = new DcsAvailableFields(source, DcsAvailableSettingsSourceForSchema.FieldUse.eSelect);
                }
                return this.availableFields;
            }

            @Override
            public Notifier getTarget() {
                return this.schema;
            }

            @Override
            public void setTarget(Notifier newTarget)
            {
                // A null or non-schema target leaves the stored schema unchanged.
                if (newTarget instanceof DataCompositionSchema)
                    this.schema = (DataCompositionSchema) newTarget;
            }

            @Override
            public boolean isAdapterForType(Object type)
            {
                // Matching is by identity with this class object, the key that getOrCreateAdapter
                // passes to getExistingAdapter.
                if (type == this.getClass())
                    return true;

                return false;
            }
        }

}
