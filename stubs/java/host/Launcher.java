// Stand-in for the host IDE's user: the command line that starts the bundle and runs one command per job on a
// project folder (see the README for the commands and the project folder's files).
package host;

import java.io.PrintStream;
import java.util.Arrays;

public final class Launcher
{
    private Launcher()
    {
    }

    public static void main(String[] args)
    {
        try
        {
            System.exit(run(args, System.out));
        }
        catch (Exception e)
        {
            System.err.println("error: " + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Runs one command and returns the exit code.
     */
    public static int run(String[] args, PrintStream out) throws Exception
    {
        if (args.length == 0)
        {
            out.println("usage: list");
            return 2;
        }
        Host host = Host.start();
        try
        {
            String[] rest = Arrays.copyOfRange(args, 1, args.length);
            switch (args[0])
            {
            case "list":
                for (Host.Contribution contribution : host.getContributions())
                    out.println(contribution.point() + " " + contribution.object().getClass().getName());
                return 0;
            default:
                out.println("unknown command: " + args[0] + " " + String.join(" ", rest));
                return 2;
            }
        }
        finally
        {
            host.stop();
        }
    }
}
