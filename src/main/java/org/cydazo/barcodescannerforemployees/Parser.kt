/*
 * Turns scanned label text into an AbstractProduct. It finds the net weight with the first unit
 * pattern that matches, removes that weight from the text to leave the name, and maps the unit to
 * the numeric id that getUnitNameById reads.
 */
package org.cydazo.barcodescannerforemployees

import org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct

class Parser {
    fun findNetWeightInText(text: String, regexes: List<Regex>): Triple<String, Double, String> {
        for (regex in regexes) {
            val matchResult = regex.find(text)
            if (matchResult != null) {
                val weightText = matchResult.groupValues[0]
                // The first regex in list order wins. For "Молоко 1,5 л" the result is name
                // "Молоко " (trailing space kept), weight 1.5 and unit text "1,5 л".
                return Triple(text.replace(weightText, ""), stripNetWeight(weightText), weightText)
            }
        }
        // With no match, parse gets an empty unit and falls through to id 4.
        return Triple("", 0.0, "")
    }

    fun parse(text: String): AbstractProduct {
        val (name, netWeight, unit) = findNetWeightInText(
            text, listOf(
                Regex("[0-9]+((,?)|(\\.?))+[0-9]*\\s*((кг)|(КГ)|(Кг))"),
                Regex("[0-9]+((,?)|(\\.?))+[0-9]*\\s*((мл)|(МЛ)|(Мл))"),
                Regex("[0-9]+((,?)|(\\.?))+[0-9]*\\s*(г)"),
                Regex("[0-9]+((,?)|(\\.?))+[0-9]*\\s*(л)"),
                Regex("[0-9]+((,?)|(\\.?))+[0-9]*\\s*((шт)|(ШТ))")
            )
        )
        // Lowercasing and dropping every character outside а-я and ё turns "1,5 Кг" into "кг".
        val unitName = Regex("[^а-яё]").replace(unit.lowercase(), "").trim()
        // Unit id as used by getUnitNameById; unknown units count as pieces
        val unitType = when (unitName) {
            "кг" -> 0

            "г" -> 1

            "л" -> 2

            "мл" -> 3

            "шт" -> 4

            else -> 4
        }
        // Only the name, net weight and unit id come from the text.
        return AbstractProduct(0, "", name, netWeight, "", 0, unitType)
    }
}
