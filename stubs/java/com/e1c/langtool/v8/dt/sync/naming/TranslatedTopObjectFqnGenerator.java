// Stand-in for the translation tool's generator of translated top object names: the source top object's name with
// its metadata type words in the target script variant and its names translated from the storage.
package com.e1c.langtool.v8.dt.sync.naming;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.bm.integration.IBmModel;
import com._1c.g5.v8.dt.core.platform.IBmModelManager;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.SegmentFeatureKey;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.storage.ITranslationStorageManager;
import com.e1c.langtool.storage.ITranslationStorageProvider.Storage;
import com.e1c.langtool.v8.dt.md.MdTranslateUtil;
import com.e1c.langtool.v8.dt.md.settings.MdFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

/**
 * Gives the name (FQN) a top object of the source project gets in the translated project. The source name is the one
 * the source project's repository namespace holds the top object under (e.g. {@code Report.Orders.Template.Layout}). Each segment that is a
 * metadata type word (in either script variant) is written in the translated project's script variant; each other
 * segment is a name, translated into the translated project's default language from the source project's storage
 * under the metadata key of the path so far ({@code Report/Orders/Template/Layout/Name}, the key of the metadata
 * object name), else kept.
 */
public class TranslatedTopObjectFqnGenerator
{
    private final IBmModelManager modelManager;
    private final ITranslationStorageManager storageManager;

    public TranslatedTopObjectFqnGenerator(IBmModelManager modelManager, ITranslationStorageManager storageManager)
    {
        this.modelManager = modelManager;
        this.storageManager = storageManager;
    }

    /**
     * @param sourceRoot the top object of the source project
     * @param translationProvider the translation provider of the translated project
     * @return the translated FQN, or {@code null} when the object has no name in its project
     */
    public String generateFqn(EObject sourceRoot, IProjectTranslationProvider translationProvider)
    {
        String sourceFqn = getSourceFqn(sourceRoot);
        if (StringUtils.isNullOrEmpty(sourceFqn))
            return null;
        ScriptVariant scriptVariant = translationProvider.getProject().getScriptVariant();
        Storage storage = storageManager.getStorage(translationProvider.getProject().getSourceProject().getProject());
        String nameSegment = StringUtils.capitalize(MdFeatureSettings.Literals.MD_OBJECT__NAME.getEFeature().getName());

        List<String> result = new ArrayList<>();
        FeatureKey key = SegmentFeatureKey.EMPTY;
        for (String segment : sourceFqn.split("\\.")) //$NON-NLS-1$
        {
            String typeWord = MdTranslateUtil.convertTypeWord(segment, scriptVariant);
            if (typeWord != null)
            {
                result.add(typeWord);
                key = key.append(MdTranslateUtil.convertTypeWord(segment, ScriptVariant.ENGLISH));
                continue;
            }
            key = key.append(segment);
            String translation = storage.getTranslation(key.append(nameSegment), translationProvider.getProject().getDefaultLanguage());
            result.add(StringUtils.isNullOrEmpty(translation) ? segment : translation);
        }
        return String.join(".", result); //$NON-NLS-1$
    }

    private String getSourceFqn(EObject sourceRoot)
    {
        if (sourceRoot == null)
            return null;
        EObject root = EcoreUtil.getRootContainer(sourceRoot);
        IBmModel model = modelManager.getModel(root);
        return model != null && root instanceof IBmObject bmObject ? model.getNamespace().getTopObjectFqn(bmObject)
            : null;
    }
}
