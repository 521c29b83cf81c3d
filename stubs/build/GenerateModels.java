// Build step for the stand-in host models: generates Java code for every stubs/model/*.ecore with EMF's own generator.
// Usage: java -cp <codegen classpath> GenerateModels.java <model folder> <output folder>

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.emf.codegen.ecore.generator.Generator;
import org.eclipse.emf.codegen.ecore.generator.GeneratorAdapterFactory;
import org.eclipse.emf.codegen.ecore.genmodel.GenJDKLevel;
import org.eclipse.emf.codegen.ecore.genmodel.GenModel;
import org.eclipse.emf.codegen.ecore.genmodel.GenModelFactory;
import org.eclipse.emf.codegen.ecore.genmodel.GenModelPackage;
import org.eclipse.emf.codegen.ecore.genmodel.GenPackage;
import org.eclipse.emf.codegen.ecore.genmodel.generator.GenBaseGeneratorAdapter;
import org.eclipse.emf.codegen.ecore.genmodel.generator.GenModelGeneratorAdapterFactory;
import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public class GenerateModels
{
    private static final String PROJECT = "models";

    public static void main(String[] args) throws Exception
    {
        File modelDir = new File(args[0]).getAbsoluteFile();
        File outDir = new File(args[1]).getAbsoluteFile();
        // Always a fresh folder: the generator would otherwise merge into the files of the last run.
        if (outDir.exists())
        {
            try (Stream<Path> paths = Files.walk(outDir.toPath()))
            {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }

        ResourceSet resourceSet = new ResourceSetImpl();
        var factories = resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap();
        factories.put("ecore", new EcoreResourceFactoryImpl());
        factories.put("genmodel", new XMIResourceFactoryImpl());

        File[] files = modelDir.listFiles((dir, name) -> name.endsWith(".ecore"));
        Arrays.sort(files);
        List<EPackage> packages = new ArrayList<>();
        for (File file : files)
        {
            Resource resource = resourceSet.getResource(URI.createFileURI(file.getPath()), true);
            packages.add((EPackage)resource.getContents().get(0));
        }
        EcoreUtil.resolveAll(resourceSet);
        for (Resource resource : resourceSet.getResources())
        {
            if (!resource.getErrors().isEmpty())
                throw new IllegalStateException(resource.getURI() + ": " + resource.getErrors());
        }

        GenModel genModel = GenModelFactory.eINSTANCE.createGenModel();
        genModel.initialize(packages);
        genModel.setCanGenerate(true);
        genModel.setModelName(PROJECT);
        genModel.setComplianceLevel(GenJDKLevel.JDK80_LITERAL);
        genModel.setRootExtendsInterface("com._1c.g5.v8.bm.core.IBmObject");
        genModel.setModelDirectory("/" + PROJECT);
        genModel.setModelPluginID(PROJECT);
        for (GenPackage genPackage : genModel.getGenPackages())
        {
            EAnnotation annotation = genPackage.getEcorePackage().getEAnnotation("stub");
            genPackage.setBasePackage(annotation.getDetails().get("basePackage"));
            genPackage.setPrefix(annotation.getDetails().get("prefix"));
        }
        resourceSet.createResource(URI.createFileURI(new File(outDir, PROJECT + ".genmodel").getPath()))
            .getContents().add(genModel);

        EcorePlugin.getPlatformResourceMap().put(PROJECT, URI.createFileURI(outDir.getPath() + "/"));
        GeneratorAdapterFactory.Descriptor.Registry.INSTANCE.addDescriptor(GenModelPackage.eNS_URI,
            GenModelGeneratorAdapterFactory.DESCRIPTOR);
        Generator generator = new Generator();
        generator.setInput(genModel);
        Diagnostic result =
            generator.generate(genModel, GenBaseGeneratorAdapter.MODEL_PROJECT_TYPE, new BasicMonitor());
        if (result.getSeverity() == Diagnostic.ERROR)
            throw new IllegalStateException(result.toString());
    }
}
