// Stand-in for the host's DCS expression parser. Subset: field paths (Name, Name.Name...; a Name and MultiPartName
// chain inside a Field), parameter references (&Name and &Name.Property), string literals in double quotes ("" for a
// quote), NStr("..") / НСтр("..") calls (an NStrStringLiteral holding the unescaped body), numbers, operators,
// keywords of both script variants, function calls (name before '('), parentheses and comments (// to the line end).
// Everything that is not a field path, parameter or NStr body is kept as text (it is recorded nowhere in the model).
// Value(..)/Значение(..) bodies are text. An unterminated string literal, a '&' without a name or unbalanced
// parentheses do not parse (null).
package com._1c.g5.v8.dt.bm.xtext;

import java.util.Locale;
import java.util.Set;

import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionsFactory;
import com._1c.g5.v8.dt.dcs.expressions.model.Field;
import com._1c.g5.v8.dt.dcs.expressions.model.MultiPartName;
import com._1c.g5.v8.dt.dcs.expressions.model.NStrStringLiteral;
import com._1c.g5.v8.dt.dcs.expressions.model.Name;
import com._1c.g5.v8.dt.dcs.expressions.model.Parameter;

/**
 * Parses one expression text; records the region of every Name and Parameter (its value, without '&') in the resource.
 */
public final class DcsExpressionParser
{
    private static final Set<String> KEYWORDS = Set.of("AND", "OR", "NOT", "CASE", "WHEN", "THEN", "ELSE", "END",
        "TRUE", "FALSE", "NULL", "UNDEFINED", "IS", "IN", "LIKE", "BETWEEN", "ESCAPE", "REFS", "HIERARCHY", "И", "ИЛИ",
        "НЕ", "ВЫБОР", "КОГДА", "ТОГДА", "ИНАЧЕ", "КОНЕЦ", "ИСТИНА", "ЛОЖЬ", "НЕОПРЕДЕЛЕНО", "ЕСТЬ", "В", "ПОДОБНО",
        "МЕЖДУ", "СПЕЦСИМВОЛ", "ССЫЛКА", "ИЕРАРХИИ");

    private static final Set<String> NSTR = Set.of("NSTR", "НСТР");

    private static final Set<String> VALUE = Set.of("VALUE", "ЗНАЧЕНИЕ");

    private final String text;
    private final DependentModelResource resource;
    private final ExpressionsFactory factory = ExpressionsFactory.eINSTANCE;
    private int pos;

    public DcsExpressionParser(String text, DependentModelResource resource)
    {
        this.text = text;
        this.resource = resource;
    }

    /**
     * @return the parsed expressions, or {@code null} when the text does not parse
     */
    public Expressions parse()
    {
        Expressions expressions = factory.createExpressions();
        int depth = 0;
        while (pos < text.length())
        {
            char c = text.charAt(pos);
            if (Character.isWhitespace(c))
                pos++;
            else if (c == '/' && pos + 1 < text.length() && text.charAt(pos + 1) == '/')
            {
                while (pos < text.length() && text.charAt(pos) != '\n')
                    pos++;
            }
            else if (c == '"')
            {
                if (skipString() < 0)
                    return null;
            }
            else if (c == '&')
            {
                Parameter parameter = parseParameter();
                if (parameter == null)
                    return null;
                expressions.getItems().add(parameter);
            }
            else if (isIdentifierStart(c))
            {
                if (!parseIdentifier(expressions))
                    return null;
            }
            else if (Character.isDigit(c))
            {
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
                    pos++;
            }
            else
            {
                if (c == '(')
                    depth++;
                else if (c == ')' && --depth < 0)
                    return null;
                pos++;
            }
        }
        return depth == 0 ? expressions : null;
    }

    private Parameter parseParameter()
    {
        int start = ++pos;
        if (pos >= text.length() || !isIdentifierStart(text.charAt(pos)))
            return null;
        readChain();
        Parameter parameter = factory.createParameter();
        parameter.setValue(text.substring(start, pos));
        resource.setRegion(parameter, null, start, pos - start);
        return parameter;
    }

    private boolean parseIdentifier(Expressions expressions)
    {
        int start = pos;
        int parts = readChain();
        String first = text.substring(start, pos).toUpperCase(Locale.ROOT);
        int next = skipWhitespace(pos);
        boolean call = next < text.length() && text.charAt(next) == '(';
        if (parts == 1 && call && NSTR.contains(first))
            return parseNStr(expressions, next);
        if (parts == 1 && call && VALUE.contains(first))
            return skipToClosing(next);
        if (call || parts == 1 && KEYWORDS.contains(first))
            return true;
        expressions.getItems().add(createField(start, pos));
        return true;
    }

    /**
     * NStr("body") becomes an NStrStringLiteral; any other argument list is scanned as ordinary text.
     */
    private boolean parseNStr(Expressions expressions, int open)
    {
        int quote = skipWhitespace(open + 1);
        if (quote >= text.length() || text.charAt(quote) != '"')
            return true;
        pos = quote;
        int end = skipString();
        if (end < 0)
            return false;
        int close = skipWhitespace(pos);
        if (close >= text.length() || text.charAt(close) != ')')
        {
            pos = open;
            return true;
        }
        NStrStringLiteral literal = factory.createNStrStringLiteral();
        literal.setValue(text.substring(quote + 1, end).replace("\"\"", "\""));
        expressions.getItems().add(literal);
        pos = close + 1;
        return true;
    }

    private Field createField(int start, int end)
    {
        Name path = null;
        int partStart = start;
        for (int i = start; i <= end; i++)
        {
            if (i == end || text.charAt(i) == '.')
            {
                Name name;
                if (path == null)
                    name = factory.createName();
                else
                {
                    MultiPartName multiPart = factory.createMultiPartName();
                    multiPart.setPrev(path);
                    name = multiPart;
                }
                name.setContent(text.substring(partStart, i));
                resource.setRegion(name, null, partStart, i - partStart);
                path = name;
                partStart = i + 1;
            }
        }
        Field field = factory.createField();
        field.setPath(path);
        return field;
    }

    /**
     * Reads identifier ('.' identifier)* from pos.
     *
     * @return the number of parts
     */
    private int readChain()
    {
        int parts = 0;
        while (true)
        {
            while (pos < text.length() && isIdentifierPart(text.charAt(pos)))
                pos++;
            parts++;
            if (pos + 1 < text.length() && text.charAt(pos) == '.' && isIdentifierStart(text.charAt(pos + 1)))
                pos++;
            else
                return parts;
        }
    }

    /**
     * Skips a string literal starting at pos (a quote).
     *
     * @return the index of the closing quote, or -1 when the literal is not closed
     */
    private int skipString()
    {
        int i = pos + 1;
        while (i < text.length())
        {
            if (text.charAt(i) == '"')
            {
                if (i + 1 < text.length() && text.charAt(i + 1) == '"')
                    i += 2;
                else
                {
                    pos = i + 1;
                    return i;
                }
            }
            else
                i++;
        }
        return -1;
    }

    private boolean skipToClosing(int open)
    {
        int level = 0;
        for (int i = open; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '"')
            {
                pos = i;
                int end = skipString();
                if (end < 0)
                    return false;
                i = end;
            }
            else if (c == '(')
                level++;
            else if (c == ')' && --level == 0)
            {
                pos = i + 1;
                return true;
            }
        }
        return false;
    }

    private int skipWhitespace(int from)
    {
        int i = from;
        while (i < text.length() && Character.isWhitespace(text.charAt(i)))
            i++;
        return i;
    }

    private static boolean isIdentifierStart(char c)
    {
        return Character.isLetter(c) || c == '_';
    }

    private static boolean isIdentifierPart(char c)
    {
        return Character.isLetterOrDigit(c) || c == '_';
    }
}
