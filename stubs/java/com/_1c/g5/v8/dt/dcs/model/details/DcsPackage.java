// Stand-in for the host's data composition details model, which has no classes here: only its package instance is used.
package com._1c.g5.v8.dt.dcs.model.details;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public final class DcsPackage
    extends EPackageImpl
{
    public static final DcsPackage eINSTANCE = new DcsPackage();

    private DcsPackage()
    {
        setName("details");
        setNsPrefix("dcsdetails");
        setNsURI("http://stub/dcs/details");
        EPackage.Registry.INSTANCE.put(getNsURI(), this);
    }
}
