/*
 * Checks expressions in the schema: translate on calculated fields, totals, data set links and a
 * user field's detail expression, collect on an NStr literal inside an expression, and resolve on
 * an expression feature. The translation and replace helpers come from QueryTranslationTest. The
 * session test builds model objects by hand, a new parameter and a type whose property is named in
 * English and Russian, sets a calculated field's expression and compares the session's
 * translation. It then loads the dependent Expressions model and asks the computed name service
 * about a field path.
 */
package com.e1c.langtool.v8.dt.dcs.translator;

import static com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings.Literals.NAME__CONTENT;
import static com.e1c.langtool.v8.dt.dcs.translator.QueryTranslationTest.translation;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.xtext.EcoreUtil2;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com._1c.g5.v8.dt.bm.xtext.IDependentModelProvider;
import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.dcs.expressions.model.Field;
import com._1c.g5.v8.dt.dcs.model.schema.DataCompositionSchema;
import com._1c.g5.v8.dt.dcs.model.schema.DcsFactory;
import com._1c.g5.v8.dt.mcore.McoreFactory;
import com._1c.g5.wiring.ServiceAccess;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.v8.dt.dcs.settings.DcsFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedNameTranslationService;

import host.SampleProject;
import host.SampleSession;

/** Expressions: translated, collected and resolved. */
class ExpressionTranslationTest
{
    private static final String SCHEMA = "Reports/Sales.dcs";
    /**
     * Key of a user field's detail expression in the main variant; one test appends Presentation
     * to it, another uses it as is.
     */
    private static final String MARGIN = "Variant/Main/Settings/UserField/UserFields.Margin/DetailExpression";
    /**
     * Feature settings of a calculated field's expression, passed to session.translate and used
     * for its EFeature when loading the dependent model.
     */
    private static final EFeatureSettings EXPRESSION =
        DcsFeatureSettings.Literals.DATA_COMPOSITION_SCHEMA_CALCULATED_FIELD__EXPRESSION;

    @TempDir
    Path dir;

    @Test
    void translateCollectAndResolveExpressions() throws Exception
    {
        SampleProject project = new SampleProject(dir);
        List<String> lines = project.run("translate", SCHEMA);
        assertEquals("Товар.Владелец.Наименование", translation(lines, "Calc/OwnerName/Expression"));
        // The function name Sum keeps its spelling while the field inside it is translated.
        assertEquals("Sum(Количество)", translation(lines, "Total/Quantity/Expression"));
        assertEquals("Номенклатура.Владелец", translation(lines, "DataSetLink/0/SourceExpression"));
        // In Details.Price the first segment becomes Подробности and the second Цена.
        assertEquals("Сумма - Подробности.Цена * Количество", translation(lines, MARGIN + "Presentation"));
        // The NStr literal's text is collected under the expression key with a NStr/Total/Value
        // suffix, with both stored languages.
        assertTrue(project.run("collect", SCHEMA).contains(
            "Calc/TotalCaption/Expression/NStr/Total/Value | NStrStringLiteral.value | Total | {en=Total, ru=Итого}"));
        // Resolving the expression feature prints the loaded model's type and the expression's
        // key.
        assertEquals(List.of("Expressions Calc/DoubleAmount/Expression"),
            project.run("resolve", SCHEMA, "Calc/DoubleAmount#expression"));
    }

    @Test
    void multiPartNameTakesItsSegmentFromTheEndOfTheFieldTranslation() throws Exception
    {
        SampleProject project = new SampleProject(dir);
        // Extra has no translation and stays; Code takes the last segment of the field's DataPath
        // translation, Код.
        QueryTranslationTest.replace(project, "Details.Price * Quantity", "Extra.Code * Quantity");
        project.append("storage/ru.properties", "DataSet/Goods/Field/Code/DataPath=Код");
        assertEquals("Сумма - Extra.Код * Количество",
            translation(project.run("translate", SCHEMA), MARGIN));
    }

    @Test
    void parameterOrNameWithoutMatchOrTranslationIsKept() throws Exception
    {
        // try-with-resources closes the session when the block ends.
        try (SampleSession session = new SampleSession(new SampleProject(dir), SCHEMA))
        {
            DataCompositionSchema schema = (DataCompositionSchema)session.schema;
            // A new parameter with no stored translation.
            var customer = DcsFactory.eINSTANCE.createDataCompositionSchemaParameter();
            customer.setName("Customer");
            schema.getParameters().add(customer);
            // Property named Description in English and Наименование in Russian, attached through
            // the type's context def below.
            var property = McoreFactory.eINSTANCE.createProperty();
            property.setName("Description");
            property.setNameRu("Наименование");
            var type = McoreFactory.eINSTANCE.createType();
            type.setContextDef(McoreFactory.eINSTANCE.createContextDef());
            type.getContextDef().getProperties().add(property);
            // Index 1 is the Owner parameter; both parameters get a value type holding the type
            // with that property.
            for (var parameter : List.of(schema.getParameters().get(1), customer))
            {
                parameter.setValueType(McoreFactory.eINSTANCE.createTypeDescription());
                parameter.getValueType().getTypes().add(type);
            }
            var field = schema.getCalculatedFields().get(2);
            // Period has no value type
            field.setExpression(
                "&Owner.Description + &Customer.Description + &Owner.Unknown + &Period.Day + Unknown");
            // Only &Owner.Description changes, as Owner has a translation and its type knows
            // Description; Customer lacks a translation, Unknown is no property, Period has no
            // type, and the bare Unknown matches nothing.
            assertEquals("&Владелец.Наименование + &Customer.Description + &Owner.Unknown + &Period.Day + Unknown",
                session.translate(field, EXPRESSION));
            IDependentModelProvider models = ServiceAccess.get(IDependentModelProvider.class);
            // Loads the parsed expression model of the field's expression feature.
            Expressions expressions = models.getDependentModel(field, EXPRESSION.getEFeature(), null, null);
            Field unknown = EcoreUtil2.getAllContentsOfType(expressions, Field.class).get(0);
            // The service must not count this field's path as a computed string.
            assertFalse(ServiceAccess.get(IComputedNameTranslationService.class).isComputedString(unknown.getPath(),
                NAME__CONTENT));
            // Unloads the dependent model so it is not left loaded after the test.
            models.unload(expressions);
        }
    }
}
