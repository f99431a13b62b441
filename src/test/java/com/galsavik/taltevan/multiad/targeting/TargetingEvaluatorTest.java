package com.galsavik.taltevan.multiad.targeting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The ad SDK needs no app of its own here: a plain Application, whichever the manifest names
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TargetingEvaluatorTest {

    private static TargetingEvaluator withParams(String... keyValues) throws Exception {
        TargetingEvaluator evaluator = new TargetingEvaluator();
        JSONObject params = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        evaluator.setTargetingParams(params);
        return evaluator;
    }

    @Test
    public void emptyExpressionAndCategoriesTargetEveryone() throws Exception {
        TargetingEvaluator evaluator = withParams();
        assertTrue(evaluator.evaluateTargeting(""));
        assertTrue(evaluator.evaluateTargeting("mdt('pcat', 'news', '==')"));
    }

    @Test
    public void equalsMatchesAnyListedValueOfAMatchingKey() throws Exception {
        TargetingEvaluator evaluator = withParams("gender", "m");
        assertTrue(evaluator.evaluateTargeting("mdt('gender', 'f, M', '==')"));
        assertFalse(evaluator.evaluateTargeting("mdt('gender', 'f', '==')"));
    }

    @Test
    public void notEqualsHoldsWithoutParamsOrWithOnlyOtherKeys() throws Exception {
        assertTrue(withParams().evaluateTargeting("mdt('city', 'pune', '!=')"));
        assertFalse(withParams().evaluateTargeting("mdt('city', 'pune', '==')"));
        assertTrue(withParams("age", "30").evaluateTargeting("mdt('city', 'pune', '!=')"));
        assertFalse(withParams("city", "pune").evaluateTargeting("mdt('city', 'pune', '!=')"));
    }

    @Test
    public void termsCombineWithAndOr() throws Exception {
        TargetingEvaluator evaluator = withParams("age", "18", "city", "delhi");
        assertFalse(evaluator.evaluateTargeting("mdt('age', '18', '==') and mdt('city', 'pune', '==')"));
        assertTrue(evaluator.evaluateTargeting("mdt('age', '18', '==') or mdt('city', 'pune', '==')"));
    }

    @Test
    public void trailingOperatorIsIgnored() {
        assertTrue(TargetingEvaluator.Companion.evaluateBooleanExpression("true && "));
        assertFalse(TargetingEvaluator.Companion.evaluateBooleanExpression("false || "));
    }
}
