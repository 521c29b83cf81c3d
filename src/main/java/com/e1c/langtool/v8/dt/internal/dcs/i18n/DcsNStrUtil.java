package com.e1c.langtool.v8.dt.internal.dcs.i18n;

import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.ContextTranslationKeyImpl;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;

/**
 * Вспомогательный класс для работы с выражениями СКД, содержащими вызов глобальной
 * функции НСтр для локализации.
 */
public class DcsNStrUtil {
	
	/**
	 * Inside an expression string literal a double quote is written as two; these constants
	 * convert between the two forms.
	 */
	private static final String ONE_DOUBLE_QUOTE = "\""; //$NON-NLS-1$
	private static final String TWO_DOUBLE_QUOTES = "\"\""; //$NON-NLS-1$

	/**
	 * These stay in upper case because canContainNStr compares them against the upper-cased input.
	 * The pattern itself matches any case.
	 */
	private static final String NSTR_RU = "НСТР"; //$NON-NLS-1$
	private static final String NSTR_EN = "NSTR"; //$NON-NLS-1$

	private static final QName QNAME_EXPRESSION = new QName("expression"); //$NON-NLS-1$

	/**
	 * Регулярное выражение для поиска в выражении конструкции вида:
	 * 
	 * <pre>
	 * НСтр("ru = 'Текст на русском'; en ='Text in English'")
	 * </pre>
	 * 
	 * Группы:
	 * 
	 * <ul>
	 * <li>1: префикс до языковых вариантов, включая открывающую кавычку: "НСтр(""</li>
	 * <li>2: только языковые варианты, без обрамляющих двойных кавычек</li>
	 * <li>3: постфикс после языковых вариантов, включая закрывающую кавычку: "")"</li>
	 * </ul>
	 */
	private static final Pattern PATTERN_NSTR = Pattern.compile(
			"(\\b(?:" + NSTR_RU + "|" + NSTR_EN + ")\\s*\\(\\s*\")" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ "((?:" + TWO_DOUBLE_QUOTES + "|[^" + ONE_DOUBLE_QUOTE + "])+)" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ "(\"\\s*\\))", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE); //$NON-NLS-1$

	/**
	 * Одна запись в НСтр. Формат: код_языка = 'текст на языке'
	 */
	private static final String SINGLE_ENTRY_NSTR_TEMPLATE = "%s = '%s'"; //$NON-NLS-1$

	private static final String FEATURE_KEY_NSTR = "NStr"; //$NON-NLS-1$
	private static final String FEATURE_KEY_VALUE = "Value"; //$NON-NLS-1$

	/**
	 * Приватный конструктор, запрещает создавать экземпляры.
	 */
	private DcsNStrUtil() {
		super();
	}

	/**
	 * Проверяет, может ли выражение содержать вызов функции НСтр. Проверка грубая: результат {@code true}
	 * не гарантирует наличия вызова, результат {@code false} гарантирует его отсутствие.
	 * 
	 * @param value проверяемая строка выражения, может быть {@code null}
	 * @return {@code true}, если строка содержит слово {@code нстр} или {@code nstr} без учета регистра,
	 *          {@code false} - если строка равна {@code null} или таких слов в ней нет
	 */
	public static boolean canContainNStr(String value) {
		if (value != null) {
			String uppercaseValue = value.toUpperCase();
			// This is a plain substring test, so any word containing these letters passes. For
			// example, "Монстр" upper-cases to "МОНСТР", which contains НСТР.
			if (!uppercaseValue.contains(NSTR_RU) && !uppercaseValue.contains(NSTR_EN)) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Проверяет, является ли строка {@code value} выражением, которое может содержать строку,
	 * локализованную через функцию НСтр. В отличие от {@link #canContainNStr(String)} дополнительно
	 * проверяется, что строка находится в XML-элементе {@code expression}.
	 * 
	 * @param value строка выражения, может быть {@code null}
	 * @param elementName полное имя XML-элемента, в котором находится строка
	 * @return {@code true}, если имя элемента равно {@code expression} без пространства имен и строка
	 *          может содержать вызов НСтр, иначе {@code false}
	 */
	public static boolean isExpressionWithNStr(String value, QName elementName) {
		// QName equality compares the namespace and the local name, so an expression element in
		// any namespace, such as the area-template one, never matches here.
		if (value != null && QNAME_EXPRESSION.equals(elementName)) {
			return canContainNStr(value);
		}
		return false;
	}

	/**
	 * Обрабатывает строку {@code expression} выражения формата НСтр с помощью функции {@code processor}.
	 * <p>
	 * Содержимое каждого найденного вызова НСтр передается функции {@code processor}, которая
	 * преобразует его. Метод не выполняет сам никакую локализацию, обработка значения полностью
	 * выполняется функцией {@code processor}.
	 * <p>
	 * Если строка {@code expression} не содержит вызов НСтр, то функция {@code processor} не будет вызвана.
	 * 
	 * @param fieldFeatureKey ключ свойства, в котором находится выражение
	 * @param expression выражение, содержащее вызовы НСтр
	 * @param processor обработчик содержимого вызова НСтр
	 * @return возвращает результирующее выражение
	 */	
	public static String processExpressionWithNStr(FeatureKey fieldFeatureKey, String expression,
			BiFunction<FeatureKey, String, String> processor) {

		// The expression must not be null, because Pattern.matcher rejects null.
		Matcher matcher = PATTERN_NSTR.matcher(expression);

		StringBuilder builder = new StringBuilder();

		// Group 2 needs at least one character, so an empty НСтр("") is never matched and stays as
		// it is.
		while (matcher.find()) {
			/*
			 * Список вариантов содержит конструкции <код языка> = '<текст на языке>'
			 */
			String unescapedStringBody = matcher.group(2).replace(TWO_DOUBLE_QUOTES, ONE_DOUBLE_QUOTE);
			// The processor sees the body with doubled quotes collapsed, so ru = 'Say ""hi""'
			// arrives as ru = 'Say "hi"'. Its result is escaped back before reinsertion so the
			// string literal stays well formed.
			String processedStringBody = processor.apply(fieldFeatureKey, unescapedStringBody);
			String escapedStringBody = processedStringBody.replace(ONE_DOUBLE_QUOTE, TWO_DOUBLE_QUOTES);
			// quoteReplacement is required because the processed text may contain $ or \, which
			// appendReplacement would otherwise read as group references.
			matcher.appendReplacement(builder,
					Matcher.quoteReplacement(matcher.group(1) + escapedStringBody + matcher.group(3)));
		}

		// Copies the text after the last call; with no match, the whole expression is returned
		// unchanged.
		matcher.appendTail(builder);

		return builder.toString();
	}

	/**
	 * Entries are joined in the map's iteration order, and single quotes inside texts are doubled,
	 * so {en=It's} gives en = 'It''s'. An empty map gives an empty string.
	 */
	public static String formatNStr(Map<String, String> strings) {
		return strings.entrySet().stream()
				.map(entry -> String.format(SINGLE_ENTRY_NSTR_TEMPLATE, entry.getKey(), entry.getValue().replace("'", "''"))) //$NON-NLS-1$ //$NON-NLS-2$
				.collect(Collectors.joining("; ")); //$NON-NLS-1$
	}

	public static ContextTranslationKey buildNStrContextTranslationKey(IFile file, URI fileURI, FeatureKey featureKey,
			String sourceString) {
		// The default-language text is part of the key path, so editing that text yields a
		// different key instead of updating the old one.
		FeatureKey featureNStrKey = featureKey.append(FEATURE_KEY_NSTR).append(sourceString)
				.append(FEATURE_KEY_VALUE);
		return new ContextTranslationKeyImpl(file, featureNStrKey,
				DcsExprFeatureSettings.Literals.NSTR_STRING_LITERAL__VALUE, sourceString);
	}
}
