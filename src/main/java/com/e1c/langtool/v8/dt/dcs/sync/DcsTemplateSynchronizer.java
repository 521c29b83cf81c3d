/*
 * Registers the DCS template synchronizer under a fixed id and supplies the copier it uses.
 * createNewCopier finds the template's platform file, builds a DcsObjectCopier aimed at the
 * translated project's namespace, and injects its members before returning it.
 */
package com.e1c.langtool.v8.dt.dcs.sync;

import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.bm.core.IBmPlatformTransaction;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.platform.version.Version;
import com.e1c.langtool.v8.dt.internal.dcs.DcsPlugin;
import com.e1c.langtool.v8.dt.sync.AbstractBmObjectSynchronizer;
import com.e1c.langtool.v8.dt.sync.BmObjectCopier;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.inject.Inject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * Ensures the synchronization of the source and target DCS templates
 */
public class DcsTemplateSynchronizer extends AbstractBmObjectSynchronizer
{

	private static final String ID = "com.e1c.langtool.v8.dt.dcs.DcsTemplate"; //$NON-NLS-1$

	@Inject
	private IResourceLookup resourceLookup;

	@Override
	public String getId()
	{
		return ID;
	}

	@Override
	protected BmObjectCopier createNewCopier(IProject sourceProject, IBmPlatformTransaction sourceRootTransaction,
			IBmObject sourceTopObject, IProjectTranslationProvider translationProvider,
			IProject translatedTopObjectProject, Version runtimeVersion)
	{
		// The copier records this file in each presentation translation key.
		IFile sourceFile = resourceLookup.getPlatformResource(sourceTopObject);

		// The runtime version passed in becomes the copier's source version.
		DcsObjectCopier copier =
				new DcsObjectCopier(sourceProject, sourceRootTransaction, sourceFile, sourceTopObject, translationProvider,
						modelManager.getBmNamespace(translatedTopObjectProject), runtimeVersion);

		// The copier is created with new, so its @Inject fields stay null until this call fills
		// them from the plugin's injector. Without it, translating presentations, groups or
		// parameter names would fail.
		DcsPlugin.getDefault().getInjector().injectMembers(copier);

		return copier;
	}
}
