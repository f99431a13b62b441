/*
 * Checks TargetingEvaluator's parsing of mdt('key','values','op') terms joined by "and"/"or"
 * against viewer parameters set from a JSONObject. It also checks the static
 * evaluateBooleanExpression on its own.
 */
package com.galsavik.taltevan.multiad.targeting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Targeting: mdt('key','values','op') terms against the viewer's parameters, joined by and/or. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TargetingEvaluatorTest {

    @Test
    public void termsMatchValuesCaseInsensitivelyAndCombine() throws Exception {
        TargetingEvaluator evaluator = new TargetingEvaluator();
        // Viewer parameters for these checks: gender "M", age "25".
        evaluator.setTargetingParams(new JSONObject().put("gender", "M").put("age", "25"));

        // An empty expression matches every viewer.
        assertTrue(evaluator.evaluateTargeting(""));
        // A value list is comma-separated and compared case-insensitively, so "M" matches "m".
        assertTrue(evaluator.evaluateTargeting("mdt('gender', 'f, m', '==')"));
        assertFalse(evaluator.evaluateTargeting("mdt('gender', 'F', '==')"));
        assertTrue(evaluator.evaluateTargeting("mdt('gender', 'F', '!=')"));
        assertTrue(evaluator.evaluateTargeting("mdt('gender', 'F', '==') or mdt('age', '25', '==')"));
        assertFalse(evaluator.evaluateTargeting("mdt('gender', 'M', '==') and mdt('age', '30', '==')"));
        // "and" binds tighter than "or"
        assertTrue(evaluator.evaluateTargeting("mdt('gender', 'M', '==') or mdt('gender', 'F', '==') and mdt('age', '30', '==')"));
        // a key the viewer has no value for: "!=" holds
        assertTrue(evaluator.evaluateTargeting("mdt('gender', 'M', '==') and mdt('city', 'delhi', '!=')"));
        // a value is taken literally, not as a regex
        evaluator.setTargetingParams(new JSONObject().put("age", "18+"));
        // Matches, so the "+" is not treated as a regex quantifier.
        assertTrue(evaluator.evaluateTargeting("mdt('age', '18+', '==')"));
    }

    @Test
    public void withoutParametersOnlyExclusionsHold() {
        TargetingEvaluator evaluator = new TargetingEvaluator();
        // With no parameters set, an "==" term on gender fails.
        assertFalse(evaluator.evaluateTargeting("mdt('gender', 'M', '==')"));
        assertTrue(evaluator.evaluateTargeting("mdt('gender', 'M', '!=')"));
        // categories are not targeted on the device
        assertTrue(evaluator.evaluateTargeting("mdt('pcat', 'sports', '==')"));
    }

    @Test
    public void aTrailingOperatorIsIgnored() {
        // The dangling "&&" is dropped, leaving "true".
        assertTrue(TargetingEvaluator.Companion.evaluateBooleanExpression("true && "));
        // Likewise "false || " reduces to false.
        assertFalse(TargetingEvaluator.Companion.evaluateBooleanExpression("false || "));
    }
}
