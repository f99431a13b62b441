package com.galsavik.taltevan.multiad.targeting

import android.text.TextUtils
import org.json.JSONObject
import java.util.Locale
import java.util.regex.Pattern

/**
 * Evaluates targeting expressions built from mdt('key', 'values', 'operator') terms joined by
 * and/or, using targetingParams.
 */
class TargetingEvaluator {

    var targetingParams: JSONObject = JSONObject()

    fun evaluateTargeting(mdtString: String): Boolean {
        // An empty or null expression targets everyone.
        if(TextUtils.isEmpty(mdtString)) return true
        // Regular expression to match attributes in mdt(key, values, operator) format
        val attributePattern = """mdt\('(.*?)',\s*'(.*?)',\s*'(.*?)'\)"""
        val regex = Pattern.compile(attributePattern)
        val matcher = regex.matcher(mdtString)
        val matches = mutableListOf<Pair<String, Boolean>>() // Store conditions and their results
        // Matching the attributes and evaluating them
        while (matcher.find()) {
            val mdt = matcher.group(1).trim() // targeting key
            val condition = matcher.group(2).trim() // comma separated values
            val pattern = matcher.group(3).trim() // operator: "==" or "!="

            // Rebuilt without spaces, so it matches the expression text once all spaces are
            // stripped.
            val fullCondition = "mdt('$mdt','$condition','$pattern')".replace("\"","")
            var result: Boolean = true

            if (mdt in listOf("pcat", "scat")) {
                // categories always evaluate as true
                result = true
            } else {
                // comma separated values, trimmed and upper-cased
                var updateCondition = false
                // For example, "a, b" becomes ["A", "B"].
                val patterns = condition.split(",").map { it.trim().uppercase(Locale.getDefault()) }
                var anyKeyExists = false
                var keyExists = false
                if (targetingParams.length() > 0) {
                    val keys = targetingParams.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // Keys are matched by case-insensitive substring, so mdt "age" also
                        // matches a key "agegroup".
                        if (key.contains(mdt, ignoreCase = true)) {
                            keyExists = true
                            if (pattern == "!=") {
                                val existingValue = targetingParams.getString(key) ?: ""
                                if (!matchesAnyPattern(existingValue, patterns)) {
                                    updateCondition = true
                                    break
                                }
                            }
                            if (pattern == "==") {
                                val existingValue = targetingParams.getString(key) ?: ""
                                if (matchesAnyPattern(existingValue, patterns)) {
                                    updateCondition = true
                                    break
                                }
                            }

                        } else {
                            // A non-matching key sets anyKeyExists for "!=", but keyExists for any
                            // other operator.
                            if (pattern == "!=") {
                                anyKeyExists = true
                            } else {
                                keyExists = true
                            }
                        }
                    }
                } else {
                    anyKeyExists = false
                    // With no params at all, "!=" holds and every other operator fails.
                    if (pattern == "!=") {
                        updateCondition = true
                    }
                }
                // "!=" also holds when only unrelated keys are present
                result = updateCondition || (!keyExists && anyKeyExists)
            }

            matches.add(Pair(fullCondition, result))
        }
        // Replace each attribute match with the result of its evaluation in the logical expression
        var booleanExpression = mdtString
            .replace(" and ", " && ")
            .replace(" or ", " || ")
            .replace(" ", "")
        // Each term is replaced by plain text substitution. Terms the regex did not parse stay in
        // place and later read as false.
        matches.forEach { (attr, result) ->
            val key = attr.replace("\"", "").replace(" ", "")
            val value = if (result) "true" else "false"
            booleanExpression = booleanExpression.replace(key, value)
        }

        // Puts spaces back around the operators so that split(" ") yields value and operator
        // tokens.
        val updatedBoolExp = booleanExpression.replace("&&", " && ").replace("||", " || ")
        return evaluateBooleanExpression(updatedBoolExp)
    }

    companion object {
        // Function to evaluate the final boolean expression after processing attributes
        fun evaluateBooleanExpression(expression: String): Boolean {
            val tokens = expression.trim().split(" ")
            if (tokens.isEmpty()) return false
            var result = tokens[0].toBoolean()
            var index = 1
            while (index < tokens.size) {
                if (index >= tokens.size) return result
                when (tokens[index]) {
                    "&&" -> {
                        // A trailing operator with no operand is ignored and leaves the result
                        // unchanged.
                        if (index + 1 >= tokens.size) return result
                        val nextValue =
                            tokens[index + 1].toBoolean()
                        result = result && nextValue
                        index += 2
                    }

                    "||" -> {
                        if (index + 1 >= tokens.size) return result
                        // 'and' binds tighter: everything after the 'or' is evaluated on its own.
                        return result || evaluateBooleanExpression(tokens.subList(index + 1, tokens.size).joinToString(" "))
                    }

                    else -> {
                        // Skips unknown tokens without evaluating them.
                        index++
                    }
                }
            }

            return result
        }

        /**
         * Treats the stored comma-separated value as an alternation regex, so "a,b" becomes ^A|B$
         * and is checked against each pattern. Each value is quoted, so "18+" matches only "18+".
         * Because the anchors bind only to the first and last alternatives, the inner
         * alternatives are unanchored.
         */
        fun matchesAnyPattern(value: String, patterns: List<String>): Boolean {
            return patterns.any { pattern ->
                ("^" + value.split(",").map { it.trim() }.joinToString("|") { Regex.escape(it.uppercase(Locale.getDefault())) } + "$")
                    .toRegex(setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE))
                    .matches(pattern)
            }
        }
    }
}
