// Stand-in for the host's query language parser. Subset, in either script variant (keywords in any case):
//   batch     := query (';' query)* [';']
//   query     := select (UNION [ALL] select)* [ORDER BY expr [ASC|DESC], ...] [TOTALS ... (kept as text)]
//   select    := SELECT [ALLOWED] [DISTINCT] [TOP n] field, ... [INTO name] [FROM source, ...] [WHERE expr]
//                [GROUP BY expr, ...] [HAVING expr] [FOR UPDATE ...]
//   field     := expr [[AS] alias] | '*'
//   source    := table ([LEFT|RIGHT|FULL|INNER] [OUTER] JOIN table ON expr)*
//   table     := '(' query ')' [AS] alias | Type.Object[.VirtualTable|.TabularSection]['(' [expr] (',' [expr])* ')']
//                [[AS] alias] | TemporaryTable [[AS] alias]
//   expr      := any tokens up to a clause keyword, ',' or ')' at its level: field paths (a.b.c), &Parameters,
//                numbers, "strings" ("" for a quote), operators, keywords, function calls; VALUE(..) bodies are text.
// Comments (// to the end of a line) are skipped. A missing SELECT, a missing table, unbalanced parentheses or an
// unterminated string do not parse (null). Table names are resolved against the project's metadata (QlMetadata);
// an unknown table still parses, with no metadata object.
package com._1c.g5.v8.dt.ql.dcs.resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

import com._1c.g5.v8.dt.bm.xtext.DependentModelResource;
import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com._1c.g5.v8.dt.ql.model.AbstractQuerySchemaTable;
import com._1c.g5.v8.dt.ql.model.CommonExpression;
import com._1c.g5.v8.dt.ql.model.DbViewFromQuery;
import com._1c.g5.v8.dt.ql.model.MultiPartCommonExpression;
import com._1c.g5.v8.dt.ql.model.OperationExpression;
import com._1c.g5.v8.dt.ql.model.ParameterExpression;
import com._1c.g5.v8.dt.ql.model.QlFactory;
import com._1c.g5.v8.dt.ql.model.QuerySchema;
import com._1c.g5.v8.dt.ql.model.QuerySchemaExpression;
import com._1c.g5.v8.dt.ql.model.QuerySchemaMetadataTable;
import com._1c.g5.v8.dt.ql.model.QuerySchemaNestedQuery;
import com._1c.g5.v8.dt.ql.model.QuerySchemaOperator;
import com._1c.g5.v8.dt.ql.model.QuerySchemaQuerySourceJoin;
import com._1c.g5.v8.dt.ql.model.QuerySchemaSelectQuery;
import com._1c.g5.v8.dt.ql.model.QuerySchemaSource;
import com._1c.g5.v8.dt.ql.model.QuerySchemaTable;
import com._1c.g5.v8.dt.ql.typesystem.QlMetadata;

/**
 * Parses one query text into a query schema; records in the resource the region of every field path part,
 * parameter name (without '&'), metadata table name, table (name with its parameters), select field expression and
 * explicit alias of a table or select field (role "alias").
 */
public final class QueryParser
{
    private enum Kind
    {
        IDENT, NUMBER, STRING, PARAM, PUNCT
    }

    private record Token(Kind kind, String text, int start, int end)
    {
        String upper()
        {
            return text.toUpperCase(Locale.ROOT);
        }
    }

    private static final class ParseException
        extends Exception
    {
        private static final long serialVersionUID = 1L;
    }

    private static final String[] SELECT = { "SELECT", "ВЫБРАТЬ" };
    private static final String[] ALLOWED = { "ALLOWED", "РАЗРЕШЕННЫЕ" };
    private static final String[] DISTINCT = { "DISTINCT", "РАЗЛИЧНЫЕ" };
    private static final String[] TOP = { "TOP", "ПЕРВЫЕ" };
    private static final String[] AS = { "AS", "КАК" };
    private static final String[] INTO = { "INTO", "ПОМЕСТИТЬ" };
    private static final String[] FROM = { "FROM", "ИЗ" };
    private static final String[] WHERE = { "WHERE", "ГДЕ" };
    private static final String[] GROUP = { "GROUP", "СГРУППИРОВАТЬ" };
    private static final String[] BY = { "BY", "ПО" };
    private static final String[] HAVING = { "HAVING", "ИМЕЮЩИЕ" };
    private static final String[] UNION = { "UNION", "ОБЪЕДИНИТЬ" };
    private static final String[] ALL = { "ALL", "ВСЕ" };
    private static final String[] ORDER = { "ORDER", "УПОРЯДОЧИТЬ" };
    private static final String[] TOTALS = { "TOTALS", "ИТОГИ" };
    private static final String[] FOR = { "FOR", "ДЛЯ" };
    private static final String[] JOIN_KIND = { "LEFT", "RIGHT", "FULL", "INNER", "ЛЕВОЕ", "ПРАВОЕ", "ПОЛНОЕ",
        "ВНУТРЕННЕЕ" };
    private static final String[] OUTER = { "OUTER", "ВНЕШНЕЕ" };
    private static final String[] JOIN = { "JOIN", "СОЕДИНЕНИЕ" };
    private static final String[] ON = { "ON", "ПО" };
    private static final String[] DIRECTION = { "ASC", "DESC", "ВОЗР", "УБЫВ" };
    private static final String[] VALUE = { "VALUE", "ЗНАЧЕНИЕ" };

    /** Words that end an expression at its own level. */
    private static final Set<String> CLAUSES = Set.of("AS", "КАК", "INTO", "ПОМЕСТИТЬ", "FROM", "ИЗ", "WHERE", "ГДЕ",
        "GROUP", "СГРУППИРОВАТЬ", "HAVING", "ИМЕЮЩИЕ", "UNION", "ОБЪЕДИНИТЬ", "ORDER", "УПОРЯДОЧИТЬ", "TOTALS", "ИТОГИ",
        "LEFT", "RIGHT", "FULL", "INNER", "OUTER", "JOIN", "ЛЕВОЕ", "ПРАВОЕ", "ПОЛНОЕ", "ВНУТРЕННЕЕ", "ВНЕШНЕЕ",
        "СОЕДИНЕНИЕ", "FOR", "ДЛЯ", "ASC", "DESC", "ВОЗР", "УБЫВ", "SELECT", "ВЫБРАТЬ");

    /** Words of expressions that are not field names. */
    private static final Set<String> OPERATORS = Set.of("AND", "OR", "NOT", "CASE", "WHEN", "THEN", "ELSE", "END",
        "TRUE", "FALSE", "NULL", "UNDEFINED", "IS", "IN", "LIKE", "BETWEEN", "ESCAPE", "REFS", "HIERARCHY", "ON", "BY",
        "И", "ИЛИ", "НЕ", "ВЫБОР", "КОГДА", "ТОГДА", "ИНАЧЕ", "КОНЕЦ", "ИСТИНА", "ЛОЖЬ", "НЕОПРЕДЕЛЕНО", "ЕСТЬ", "В",
        "ПОДОБНО", "МЕЖДУ", "СПЕЦСИМВОЛ", "ССЫЛКА", "ИЕРАРХИИ", "ПО");

    private final String text;
    private final DependentModelResource resource;
    private final List<EObject> metadata;
    private final QlFactory factory = QlFactory.eINSTANCE;
    private final List<Token> tokens = new ArrayList<>();
    private int index;

    /**
     * @param metadata the top metadata objects table names resolve against
     */
    public QueryParser(String text, DependentModelResource resource, List<EObject> metadata)
    {
        this.text = text;
        this.resource = resource;
        this.metadata = metadata;
    }

    /**
     * @return the query schema, or {@code null} when the text does not parse
     */
    public QuerySchema parse()
    {
        try
        {
            tokenize();
            QuerySchema schema = factory.createQuerySchema();
            while (index < tokens.size())
            {
                if (isPunct(";"))
                {
                    index++;
                    continue;
                }
                schema.getQueries().add(parseQuery());
                // A statement that is not a SELECT, such as the query language's DROP (УНИЧТОЖИТЬ)
                // of a temporary table, or an INDEX BY (ИНДЕКСИРОВАТЬ ПО) clause after a select
                // with INTO, ends up here or at the expected SELECT as a parse failure, so the
                // whole text gives null, whereas the platform's query language accepts both.
                if (index < tokens.size() && !isPunct(";"))
                    throw new ParseException();
            }
            return schema.getQueries().isEmpty() ? null : schema;
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    private QuerySchemaSelectQuery parseQuery() throws ParseException
    {
        QuerySchemaSelectQuery query = factory.createQuerySchemaSelectQuery();
        query.getOperators().add(parseOperator());
        while (accept(UNION))
        {
            accept(ALL);
            query.getOperators().add(parseOperator());
        }
        if (accept(ORDER))
        {
            expect(BY);
            do
            {
                query.getExpressions().add(parseExpression());
                accept(DIRECTION);
            }
            while (acceptPunct(","));
        }
        if (accept(TOTALS))
            skipToEnd();
        return query;
    }

    private QuerySchemaOperator parseOperator() throws ParseException
    {
        expect(SELECT);
        QuerySchemaOperator operator = factory.createQuerySchemaOperator();
        accept(ALLOWED);
        accept(DISTINCT);
        if (accept(TOP))
            expectKind(Kind.NUMBER);
        do
            operator.getSelectFields().add(parseSelectField(operator.getSelectFields().size() + 1));
        while (acceptPunct(","));
        if (accept(INTO))
            expectKind(Kind.IDENT);
        if (accept(FROM))
        {
            do
                parseSource(operator);
            while (acceptPunct(","));
        }
        if (accept(WHERE))
            operator.getExpressions().add(parseExpression());
        if (accept(GROUP))
        {
            expect(BY);
            do
                operator.getExpressions().add(parseExpression());
            while (acceptPunct(","));
        }
        if (accept(HAVING))
            operator.getExpressions().add(parseExpression());
        if (accept(FOR))
            skipToEnd();
        return operator;
    }

    private QuerySchemaExpression parseSelectField(int position) throws ParseException
    {
        QuerySchemaExpression field = factory.createQuerySchemaExpression();
        Token first = current();
        EObject expression;
        if (acceptPunct("*"))
        {
            OperationExpression all = factory.createOperationExpression();
            all.setText("*");
            expression = all;
        }
        else
            expression = parseExpression();
        field.setExpression(expression);
        resource.setRegion(field, null, first.start(), tokens.get(index - 1).end() - first.start());
        Token alias = null;
        if (accept(AS))
            alias = expectKind(Kind.IDENT);
        else if (isAliasWithoutAs())
            alias = tokens.get(index++);
        // An unnamed expression field gets the English default alias Field plus its position even
        // in a Russian script text, where the platform names such a field Поле plus its position.
        if (alias != null)
        {
            field.setAlias(alias.text());
            resource.setRegion(field, "alias", alias.start(), alias.end() - alias.start());
        }
        else if (expression instanceof CommonExpression path)
            field.setAlias(path.getContent());
        else if (!(expression instanceof OperationExpression operation && "*".equals(operation.getText())))
            field.setAlias("Field" + position);
        return field;
    }

    private void parseSource(QuerySchemaOperator operator) throws ParseException
    {
        QuerySchemaSource source = factory.createQuerySchemaSource();
        operator.getSources().add(source);
        source.setSource(parseTable(operator));
        while (true)
        {
            int start = index;
            boolean kind = accept(JOIN_KIND);
            boolean outer = accept(OUTER);
            if (!accept(JOIN))
            {
                if (kind || outer)
                    throw new ParseException();
                index = start;
                return;
            }
            QuerySchemaSource joined = factory.createQuerySchemaSource();
            operator.getSources().add(joined);
            joined.setSource(parseTable(operator));
            expect(ON);
            QuerySchemaQuerySourceJoin join = factory.createQuerySchemaQuerySourceJoin();
            join.setSource(joined);
            join.setCondition(parseExpression());
            source.getJoins().add(join);
        }
    }

    private AbstractQuerySchemaTable parseTable(QuerySchemaOperator operator) throws ParseException
    {
        DbViewFromQuery view = factory.createDbViewFromQuery();
        if (acceptPunct("("))
        {
            QuerySchemaNestedQuery nested = factory.createQuerySchemaNestedQuery();
            nested.setQuery(parseQuery());
            expectPunct(")");
            accept(AS);
            Token alias = expectKind(Kind.IDENT);
            nested.setAlias(alias.text());
            view.setName(alias.text());
            view.setMdObject(nested);
            operator.getDbViewByFrom().add(view);
            return nested;
        }
        Token first = expectKind(Kind.IDENT);
        List<String> parts = new ArrayList<>(List.of(first.text()));
        while (isPunct(".") && index + 1 < tokens.size() && tokens.get(index + 1).kind() == Kind.IDENT
            && tokens.get(index).start() == tokens.get(index - 1).end())
        {
            index++;
            parts.add(tokens.get(index++).text());
        }
        int nameEnd = tokens.get(index - 1).end();
        QuerySchemaTable table = factory.createQuerySchemaTable();
        QuerySchemaMetadataTable metadataTable = factory.createQuerySchemaMetadataTable();
        table.setTable(metadataTable);
        metadataTable.setName(text.substring(first.start(), nameEnd));
        resource.setRegion(metadataTable, null, first.start(), nameEnd - first.start());
        resolve(metadataTable, parts);
        if (acceptPunct("("))
        {
            while (!isPunct(")"))
            {
                if (!isPunct(","))
                    metadataTable.getParameters().add(parseExpression());
                if (!acceptPunct(","))
                    break;
            }
            expectPunct(")");
        }
        resource.setRegion(table, null, first.start(), tokens.get(index - 1).end() - first.start());
        Token alias = null;
        if (accept(AS))
            alias = expectKind(Kind.IDENT);
        else if (current() != null && current().kind() == Kind.IDENT && !isWord(CLAUSES) && !is(ON))
            alias = tokens.get(index++);
        if (alias != null)
        {
            table.setAlias(alias.text());
            resource.setRegion(table, "alias", alias.start(), alias.end() - alias.start());
        }
        else
            table.setAlias(String.join("", parts.subList(parts.size() > 1 ? 1 : 0, parts.size())));
        view.setName(table.getAlias());
        view.setMdObject(metadataTable);
        operator.getDbViewByFrom().add(view);
        return table;
    }

    /**
     * Type.Object is a metadata object, Type.Object.X its virtual table X or else its tabular section X.
     */
    private void resolve(QuerySchemaMetadataTable table, List<String> parts)
    {
        if (parts.size() < 2 || parts.size() > 3)
            return;
        MdObject object = QlMetadata.findObject(metadata, parts.get(0), parts.get(1));
        if (object == null || parts.size() == 2)
        {
            table.setMdObject(object);
            return;
        }
        if (QlMetadata.findVirtualTable(object, parts.get(2)) != null)
        {
            table.setMdObject(object);
            table.setVirtualTable(parts.get(2));
        }
        else
            table.setMdObject(QlMetadata.findTabularSection(object, parts.get(2)));
    }

    /**
     * An expression up to a clause word, ',' or ')' of its own level, or an alias written without AS. A single field
     * path or parameter is returned as it is, anything else as an operation holding its text and its paths and
     * parameters.
     */
    private EObject parseExpression() throws ParseException
    {
        List<EObject> operands = new ArrayList<>();
        int start = index;
        int depth = 0;
        boolean operandEnded = false;
        while (index < tokens.size())
        {
            Token token = current();
            if (depth == 0 && (isPunct(",") || isPunct(")") || isPunct(";") || isWord(CLAUSES)
                || operandEnded && token.kind() == Kind.IDENT && !isWord(OPERATORS)))
                break;
            operandEnded = false;
            if (token.kind() == Kind.PUNCT)
            {
                if (token.text().equals("("))
                    depth++;
                else if (token.text().equals(")"))
                {
                    depth--;
                    operandEnded = depth == 0;
                }
                index++;
            }
            else if (token.kind() == Kind.PARAM)
            {
                ParameterExpression parameter = factory.createParameterExpression();
                parameter.setName(token.text());
                resource.setRegion(parameter, null, token.start(), token.end() - token.start());
                operands.add(parameter);
                index++;
                operandEnded = true;
            }
            else if (token.kind() == Kind.IDENT)
            {
                if (is(VALUE) && index + 1 < tokens.size() && tokens.get(index + 1).text().equals("("))
                    skipParentheses(index + 1);
                else if (index + 1 < tokens.size() && tokens.get(index + 1).text().equals("("))
                    index++;
                else if (isWord(OPERATORS))
                    index++;
                else
                {
                    operands.add(parsePath());
                    operandEnded = true;
                }
            }
            else
            {
                index++;
                operandEnded = true;
            }
        }
        if (index == start || depth != 0)
            throw new ParseException();
        if (operands.size() == 1 && index - start == tokenCount(operands.get(0)))
            return operands.get(0);
        OperationExpression operation = factory.createOperationExpression();
        operation.setText(text.substring(tokens.get(start).start(), tokens.get(index - 1).end()));
        operation.getOperands().addAll(operands);
        return operation;
    }

    private int tokenCount(EObject operand)
    {
        int count = 1;
        for (EObject part = operand; part instanceof MultiPartCommonExpression multiPart; part =
            multiPart.getSourceTable())
            count += 2;
        return count;
    }

    /**
     * a.b.c gives MultiPart(c, source MultiPart(b, source Common(a))).
     */
    private CommonExpression parsePath()
    {
        Token token = tokens.get(index++);
        CommonExpression path = factory.createCommonExpression();
        path.setContent(token.text());
        resource.setRegion(path, null, token.start(), token.end() - token.start());
        while (isPunct(".") && index + 1 < tokens.size() && tokens.get(index + 1).kind() == Kind.IDENT)
        {
            Token part = tokens.get(index + 1);
            index += 2;
            MultiPartCommonExpression multiPart = factory.createMultiPartCommonExpression();
            multiPart.setContent(part.text());
            multiPart.setSourceTable(path);
            resource.setRegion(multiPart, null, part.start(), part.end() - part.start());
            path = multiPart;
        }
        return path;
    }

    private void skipParentheses(int open) throws ParseException
    {
        int depth = 0;
        for (int i = open; i < tokens.size(); i++)
        {
            if (tokens.get(i).text().equals("(") && tokens.get(i).kind() == Kind.PUNCT)
                depth++;
            else if (tokens.get(i).text().equals(")") && tokens.get(i).kind() == Kind.PUNCT && --depth == 0)
            {
                index = i + 1;
                return;
            }
        }
        throw new ParseException();
    }

    /**
     * Skips to the end of the query (the next ';' of the top level or the end of the text).
     */
    private void skipToEnd()
    {
        int depth = 0;
        while (index < tokens.size() && !(depth == 0 && (isPunct(";") || isPunct(")"))))
        {
            if (isPunct("("))
                depth++;
            else if (isPunct(")"))
                depth--;
            index++;
        }
    }

    private boolean isAliasWithoutAs()
    {
        Token token = current();
        return token != null && token.kind() == Kind.IDENT && !isWord(CLAUSES) && !isWord(OPERATORS);
    }

    private Token current()
    {
        return index < tokens.size() ? tokens.get(index) : null;
    }

    private boolean is(String[] words)
    {
        Token token = current();
        if (token == null || token.kind() != Kind.IDENT)
            return false;
        for (String word : words)
        {
            if (word.equals(token.upper()))
                return true;
        }
        return false;
    }

    private boolean isWord(Set<String> words)
    {
        Token token = current();
        return token != null && token.kind() == Kind.IDENT && words.contains(token.upper());
    }

    private boolean accept(String[] words)
    {
        if (!is(words))
            return false;
        index++;
        return true;
    }

    private void expect(String[] words) throws ParseException
    {
        if (!accept(words))
            throw new ParseException();
    }

    private Token expectKind(Kind kind) throws ParseException
    {
        Token token = current();
        if (token == null || token.kind() != kind || kind == Kind.IDENT && (isWord(CLAUSES) || isWord(OPERATORS)))
            throw new ParseException();
        index++;
        return token;
    }

    private boolean isPunct(String punct)
    {
        Token token = current();
        return token != null && token.kind() == Kind.PUNCT && token.text().equals(punct);
    }

    private boolean acceptPunct(String punct)
    {
        if (!isPunct(punct))
            return false;
        index++;
        return true;
    }

    private void expectPunct(String punct) throws ParseException
    {
        if (!acceptPunct(punct))
            throw new ParseException();
    }

    private void tokenize() throws ParseException
    {
        int pos = 0;
        while (pos < text.length())
        {
            char c = text.charAt(pos);
            int start = pos;
            if (Character.isWhitespace(c))
                pos++;
            else if (c == '/' && pos + 1 < text.length() && text.charAt(pos + 1) == '/')
            {
                while (pos < text.length() && text.charAt(pos) != '\n')
                    pos++;
            }
            else if (c == '"')
            {
                pos++;
                while (true)
                {
                    if (pos >= text.length())
                        throw new ParseException();
                    if (text.charAt(pos) == '"')
                    {
                        if (pos + 1 < text.length() && text.charAt(pos + 1) == '"')
                            pos += 2;
                        else
                            break;
                    }
                    else
                        pos++;
                }
                pos++;
                tokens.add(new Token(Kind.STRING, text.substring(start, pos), start, pos));
            }
            else if (c == '&')
            {
                pos++;
                if (pos >= text.length() || !isIdentifierStart(text.charAt(pos)))
                    throw new ParseException();
                int nameStart = pos;
                while (pos < text.length() && isIdentifierPart(text.charAt(pos)))
                    pos++;
                tokens.add(new Token(Kind.PARAM, text.substring(nameStart, pos), nameStart, pos));
            }
            else if (isIdentifierStart(c))
            {
                while (pos < text.length() && isIdentifierPart(text.charAt(pos)))
                    pos++;
                tokens.add(new Token(Kind.IDENT, text.substring(start, pos), start, pos));
            }
            else if (Character.isDigit(c))
            {
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'
                    && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1))))
                    pos++;
                tokens.add(new Token(Kind.NUMBER, text.substring(start, pos), start, pos));
            }
            else
            {
                pos++;
                if ((c == '<' || c == '>') && pos < text.length() && (text.charAt(pos) == '=' || c == '<'
                    && text.charAt(pos) == '>'))
                    pos++;
                tokens.add(new Token(Kind.PUNCT, text.substring(start, pos), start, pos));
            }
        }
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
