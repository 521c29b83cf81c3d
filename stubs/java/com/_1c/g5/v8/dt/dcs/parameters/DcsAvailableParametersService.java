// Stand-in for the host's service of available data composition parameters: reads the stand-in catalogue
// (dcs-parameters.txt beside this class on the class path; one line per parameter: class | English name | Russian
// name | value types | optional first platform version) and hands out the parameters of one parameter class.
package com._1c.g5.v8.dt.dcs.parameters;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.dcs.path.DcsPath;
import com._1c.g5.v8.dt.dcs.path.DcsPathException;
import com._1c.g5.v8.dt.mcore.McoreFactory;
import com._1c.g5.v8.dt.mcore.Type;
import com._1c.g5.v8.dt.mcore.TypeDescription;
import com._1c.g5.v8.dt.platform.version.Version;

public final class DcsAvailableParametersService
{
    private static final String CATALOGUE = "dcs-parameters.txt";

    public static final DcsAvailableParametersService INSTANCE = new DcsAvailableParametersService();

    private List<Line> catalogue;

    private DcsAvailableParametersService()
    {
    }

    /**
     * The parameters of the class that exist in the version, each with an unset value. The catalogue has no titles,
     * so the language is not used; the owner (may be null) is not used either.
     *
     * @throws DcsPathException when the catalogue cannot be read or a name in it is not a data path
     */
    public <T extends DcsParameterValuesBase> T loadParameterValues(EObject owner, Class<T> type, Version version,
        String languageCode) throws DcsPathException
    {
        List<DcsAvailableParameter> parameters = new ArrayList<>();
        for (Line line : catalogue())
        {
            if (!line.className().equals(type.getSimpleName())
                || line.since() != null && !version.isAtLeast(line.since()))
                continue;
            TypeDescription description = McoreFactory.eINSTANCE.createTypeDescription();
            for (String typeName : line.types())
            {
                Type item = McoreFactory.eINSTANCE.createType();
                item.setName(typeName);
                description.getTypes().add(item);
            }
            parameters.add(new DcsAvailableParameter(new DcsParameterField(new DcsPath(line.name())),
                new DcsParameterField(new DcsPath(line.nameRu())), description));
        }
        T values;
        try
        {
            values = type.getConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalArgumentException("cannot create " + type.getName(), e);
        }
        values.load(new DcsAvailableParameters(new DcsAvailableParameterCollection(parameters)));
        return values;
    }

    private synchronized List<Line> catalogue() throws DcsPathException
    {
        if (catalogue == null)
        {
            List<Line> lines = new ArrayList<>();
            InputStream stream = DcsAvailableParametersService.class.getResourceAsStream(CATALOGUE);
            if (stream == null)
                throw new DcsPathException("no parameter catalogue " + CATALOGUE + " on the class path");
            try (BufferedReader in = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8)))
            {
                String text;
                while ((text = in.readLine()) != null)
                {
                    text = text.strip();
                    if (text.isEmpty() || text.startsWith("#"))
                        continue;
                    String[] columns = text.split("\\|");
                    if (columns.length < 4)
                        throw new DcsPathException("bad line of the parameter catalogue: " + text);
                    List<String> types = new ArrayList<>();
                    for (String typeName : columns[3].split(","))
                    {
                        if (!typeName.isBlank())
                            types.add(typeName.strip());
                    }
                    lines.add(new Line(columns[0].strip(), columns[1].strip(), columns[2].strip(), types,
                        columns.length > 4 && !columns[4].isBlank() ? Version.parse(columns[4]) : null));
                }
            }
            catch (IOException e)
            {
                throw new DcsPathException("cannot read the parameter catalogue: " + e.getMessage());
            }
            catalogue = List.copyOf(lines);
        }
        return catalogue;
    }

    private record Line(String className, String name, String nameRu, List<String> types, Version since)
    {
    }
}
