/*
 * Marks a data composition parameter's value string as computed when it equals a parameter name
 * known to DcsParameterValueProvider, and leaves values held under
 * DataCompositionDataParameterValues to the other translation provider. The lookup first uses the
 * grandparent's EClass name and the runtime version, then retries without the EClass name.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import com._1c.g5.v8.dt.dcs.model.core.DataCompositionParameter;
import com._1c.g5.v8.dt.dcs.model.settings.DataCompositionDataParameterValues;
import com._1c.g5.v8.dt.platform.version.IRuntimeVersionSupport;
import com._1c.g5.v8.dt.platform.version.Version;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.collector.IComputedStringFeatureProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.v8.dt.dcs.DcsParameterValueProvider;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.google.inject.Inject;

import org.eclipse.emf.ecore.EObject;

/**
 * Обработчик для строк с возможным внешним видом один в один соответствующим
 * именам параметров:
 * <ul>
 * <li><code>ИмяНовогоВидаСравнения</code> An dcs settings value connected to the
 * schema parameter 'ИмяНовогоВидаСравнения'</li>
 * </ul>
 */
public class DataCompositionParameterValueDuallyNamedComputedFeatureProvider
        implements IComputedStringFeatureProvider
{

    @Inject
    private DcsParameterValueProvider dcsParameterValueProvider;

    @Inject
    private IRuntimeVersionSupport runtimeVersionSupport;

    @Override
    public boolean isComputedString(EObject object, EFeatureSettings stringFeature)
    {
        // The cast assumes the object is a DataCompositionParameter, as isSupported requires;
        // short-circuit evaluation runs it only for the value feature.
        if (!stringFeature.equals(DcsFeatureSettings.Literals.DATA_COMPOSITION_PARAMETER__VALUE)
                || isDcsParameterValues((DataCompositionParameter) object))
            return false;

        String stringValue = (String) object
                .eGet(DcsFeatureSettings.Literals.DATA_COMPOSITION_PARAMETER__VALUE.getEFeature());
        if (stringValue == null)
            return false;

        // The grandparent, not the direct container, supplies the EClass name that narrows the
        // first lookup; a missing container leaves it null.
        EObject parent = object.eContainer();
        if (parent != null)
            parent = parent.eContainer();

        String parentEType = parent == null ? null : parent.eClass().getName();

        // Falls back to Version.LATEST when no runtime version is known for the object.
        Version version = runtimeVersionSupport.getRuntimeVersionOrDefault(object, Version.LATEST);

        String paramName = dcsParameterValueProvider.getParameterName(stringValue, parentEType, version, false);
        if (StringUtils.isNotEmpty(paramName))
        {
            return true;
        }

        paramName = dcsParameterValueProvider.getParameterName(stringValue, version, false);
        return StringUtils.isNotEmpty(paramName);
    }

    @Override
    public boolean isSupported(EObject object)
    {
        return object instanceof DataCompositionParameter;
    }

    /**
     * True when the grandparent container is DataCompositionDataParameterValues; a null container
     * gives false.
     */
    private boolean isDcsParameterValues(DataCompositionParameter object)
    {
        EObject parent = object.eContainer();
        if (parent != null)
        {
            parent = parent.eContainer();
        }
        return parent instanceof DataCompositionDataParameterValues;
    }

}
