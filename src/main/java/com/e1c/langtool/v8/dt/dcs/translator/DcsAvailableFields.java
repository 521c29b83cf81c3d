/*
 * Caches field descriptions for one composition schema, keyed by data path string, and fills the
 * cache lazily from a settings source. Both lookups check the map first and then ask the source.
 * Each answer from the source is stored under both of the data paths it reports, and a child-field
 * query stores every sibling at once, so later lookups of neighbouring fields hit the map. A null
 * source makes every uncached lookup return null without caching anything.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.core.DataCompositionField;
import com._1c.g5.v8.dt.dcs.path.DcsPath;
import com._1c.g5.v8.dt.dcs.path.DcsPathException;
import com._1c.g5.v8.dt.dcs.settings.DcsAvailableFieldInfo;
import com._1c.g5.v8.dt.dcs.settings.DcsAvailableSettingsSourceException;
import com._1c.g5.v8.dt.dcs.settings.DcsAvailableSettingsSourceForSchema;
import com.e1c.langtool.v8.dt.internal.dcs.DcsPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.WrappedException;

/**
 * Кеш доступных полей
 */
public class DcsAvailableFields {
	public static final String AUTO_FIELD_PATH = "{19A414D5-35DE-4dc6-92E2-7C97BBCCB551}";
	private DcsAvailableSettingsSourceForSchema source;	
	private DcsAvailableSettingsSourceForSchema.FieldUse use;
	/**
	 * Key: DataPath
	 * Value: DcsAvailableFieldInfo
	 */
	private Map<String, DcsAvailableFieldInfo> availableFields = new HashMap<>();
	
	public DcsAvailableFields(DcsAvailableSettingsSourceForSchema source, DcsAvailableSettingsSourceForSchema.FieldUse use) {
		this.source = source;
		this.use = use;
	}
	
	/**
	 * Looks a field up by its raw value string. On a miss it loads all siblings of that path, then
	 * stores null for the name if it was not among them, so a repeated miss costs only a map
	 * lookup. Path parse errors are rethrown unchecked as WrappedException.
	 */
	public DcsAvailableFieldInfo findField(DataCompositionField field) {
		if (field == null) {
			return null;
		}
		
		String name = field.getValue();
		if (this.availableFields.containsKey(name)) {
			return this.availableFields.get(name);
		}
		
		if (source == null) {
			return null;
		}
		try {
			DcsPath path = new DcsPath(name);
			computeForChild(path);
		} catch (DcsPathException e) {
			throw new WrappedException(e);
		}
		
		if (!this.availableFields.containsKey(name)) {
			this.availableFields.put(name, null);
		}
		
		return this.availableFields.get(name);
	}
	
	/**
	 * Asks the source for the exact path first, and loads siblings only when the source reports no
	 * data path at all. Checked source and path errors are logged and cached as null. The
	 * WrappedException thrown by computeForChild is unchecked, so it is not caught here and
	 * reaches the caller.
	 */
	public DcsAvailableFieldInfo getFieldInfo(DcsPath path) {
		if (path.isEmpty()) {
			return null;
		}
		String name = path.toString();
		if (this.availableFields.containsKey(name)) {
			return this.availableFields.get(name);
		}
		
		if (source == null) {
			return null;
		}
		
		try {
			DcsAvailableFieldInfo fieldInfo = new DcsAvailableFieldInfo();
			this.source.getFieldInfo(new DcsPath(), this.use, path, fieldInfo);
			
			if (fieldInfo.dataPath[0] != null) {
				this.availableFields.put(fieldInfo.dataPath[0].toString(), fieldInfo);
			}
			if (fieldInfo.dataPath[1] != null) {
				this.availableFields.put(fieldInfo.dataPath[1].toString(), fieldInfo);
			}
			
			// If they did not return to anything, then continue to look for it in selection
			if (fieldInfo.dataPath[0] == null && fieldInfo.dataPath[1] == null) {
				computeForChild(path);
			}
			
			// The info is keyed by the paths the source reports, which may differ from name; in
			// that case this returns null and leaves name uncached.
			return this.availableFields.get(name);
		} catch (DcsAvailableSettingsSourceException | DcsPathException e) {
			DcsPlugin.logError(e);
		}
		// Reached only after a logged exception; the null entry stops the source being queried
		// again for this name.
		this.availableFields.put(name, null);
		return null;
	}
	
	/**
	 * Fetches the children of the path's nearest parent and caches each one under both of its data
	 * paths, so one call fills the cache for every sibling of path. Source errors are rethrown as
	 * WrappedException.
	 */
	private void computeForChild(DcsPath path) throws DcsPathException {
		List<DcsAvailableFieldInfo> childFields = new ArrayList<>();
		
		try {
			var parentPath = path.nearParentPath();
			this.source.getChildFields(
					new DcsPath(),
					this.use, parentPath, childFields,
					1,
					DcsAvailableSettingsSourceForSchema.OrderType.eOBTitle,
					true);
			} catch (DcsAvailableSettingsSourceException e) {
				throw new WrappedException(e);
			}			
			
			for (DcsAvailableFieldInfo fieldInfo : childFields) {
				if (fieldInfo.dataPath[0] != null) {
					this.availableFields.put(fieldInfo.dataPath[0].toString(), fieldInfo);
				}
				if (fieldInfo.dataPath[1] != null) {
					this.availableFields.put(fieldInfo.dataPath[1].toString(), fieldInfo);
				}
			}
	} // computeForChild(path)
}
