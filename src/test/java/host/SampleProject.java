package host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

/**
 * A copy of the sample project in a temporary folder, and the launcher run on it as from the command line.
 */
public final class SampleProject
{
    private final Path folder;

    public SampleProject(Path tempDir) throws IOException
    {
        folder = tempDir.resolve("project");
        Path sample = Path.of("stubs/example");
        try (var paths = Files.walk(sample))
        {
            for (Path path : (Iterable<Path>)paths::iterator)
            {
                Path target = folder.resolve(sample.relativize(path).toString());
                if (Files.isDirectory(path))
                    Files.createDirectories(target);
                else
                    Files.copy(path, target);
            }
        }
    }

    public Path getFolder()
    {
        return folder;
    }

    /** Appends lines to a file of the project (e.g. a storage file or project.properties). */
    public void append(String file, String... lines) throws IOException
    {
        Files.writeString(folder.resolve(file), "\n" + String.join("\n", lines) + "\n", StandardCharsets.UTF_8,
            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** Runs a launcher command with the project folder as its first operand and returns the printed lines. */
    public List<String> run(String command, String... operands) throws Exception
    {
        String[] args = new String[operands.length + 2];
        args[0] = command;
        args[1] = folder.toString();
        System.arraycopy(operands, 0, args, 2, operands.length);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int code = Launcher.run(args, new PrintStream(bytes, true, StandardCharsets.UTF_8));
        if (code != 0)
            throw new AssertionError("exit " + code + ": " + bytes.toString(StandardCharsets.UTF_8));
        return bytes.toString(StandardCharsets.UTF_8).lines().toList();
    }
}
