// Stand-in for the host's parser of parameter strings such as an NStr body: "ru = 'text'; en = 'text'" with '' for a
// quote inside a text, spaces around '=' and ';' optional, a trailing ';' allowed.
package com._1c.g5.v8.dt.core.platform;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class V8ParametersStringParser
{
    private static final String PLUGIN_ID = "com._1c.g5.v8.dt.core";

    private final Map<String, String> parameters = new LinkedHashMap<>();
    private final IStatus status;

    /**
     * Parses the text at once. Anything that is not one or more {@code name = 'text'} pairs gives a status that is
     * not OK (and no parameters).
     */
    public V8ParametersStringParser(String text)
    {
        status = parse(text == null ? "" : text);
        if (!status.isOK())
            parameters.clear();
    }

    public IStatus getStatus()
    {
        return status;
    }

    /**
     * The parameters in the order of the text (a repeated name keeps its first position and its last text); the map
     * is the parser's own and may be changed.
     */
    public Map<String, String> getParameters()
    {
        return parameters;
    }

    private IStatus parse(String text)
    {
        int i = skipSpaces(text, 0);
        while (i < text.length())
        {
            int start = i;
            while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_'))
                i++;
            if (i == start)
                return error("a parameter name expected at " + start, text);
            String name = text.substring(start, i);
            i = skipSpaces(text, i);
            if (i >= text.length() || text.charAt(i) != '=')
                return error("'=' expected after " + name, text);
            i = skipSpaces(text, i + 1);
            if (i >= text.length() || text.charAt(i) != '\'')
                return error("a quoted text expected for " + name, text);
            StringBuilder value = new StringBuilder();
            i++;
            while (true)
            {
                if (i >= text.length())
                    return error("unterminated text of " + name, text);
                char c = text.charAt(i++);
                if (c == '\'')
                {
                    if (i < text.length() && text.charAt(i) == '\'')
                    {
                        value.append('\'');
                        i++;
                        continue;
                    }
                    break;
                }
                value.append(c);
            }
            parameters.put(name, value.toString());
            i = skipSpaces(text, i);
            if (i < text.length())
            {
                if (text.charAt(i) != ';')
                    return error("';' expected after the text of " + name, text);
                i = skipSpaces(text, i + 1);
            }
        }
        if (parameters.isEmpty())
            return error("no parameters", text);
        return Status.OK_STATUS;
    }

    private static int skipSpaces(String text, int i)
    {
        while (i < text.length() && Character.isWhitespace(text.charAt(i)))
            i++;
        return i;
    }

    private static IStatus error(String message, String text)
    {
        return new Status(IStatus.ERROR, PLUGIN_ID, message + ": " + text);
    }
}
