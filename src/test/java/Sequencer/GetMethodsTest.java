/*
 * Runs RenvaZa.populateFlaggedMethods on the fixtures under src/test/resources/Sequencer/flags.
 * The result must equal EXPECTED as a whole map, so any extra, missing or differently flagged
 * method fails the test.
 */
package Sequencer;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

import renvaza.RenvaZa;

public class GetMethodsTest {

    /**
     * Keys are JHawk's "getClassName() getSimpleMethodName()", values "sequence\tflag"; each flag
     * shows up once, TESTCODE for a test folder and for a *Test class.
     */
    private static final String[] EXPECTED = {
        "UNKNOWN.Plain sum(II)", "VARIABLE RETURN\tNORMAL",
        "p.Listener heard(J)", "\tINTERFACE",
        "p.Shape Shape()", "\tEMPTY_CONSTRUCTOR",
        "p.Shape Shape(I)", "EXPRESSION_STATEMENT\tCONSTRUCTOR",
        "p.Shape draw([LT;LList;)", "\tABSTRACT",
        "p.Shape getSize()", "RETURN\tGETTER",
        "p.Shape later(I)", "IF BLOCK RETURN RETURN METHOD BLOCK EXPRESSION_STATEMENT\tNORMAL",
        "p.Shape nothing()", "\tEMPTY_METHOD",
        "p.Shape poke()", "\tUNDEFINED",
        "p.Shape setSize(I)", "EXPRESSION_STATEMENT\tSETTER",
        "p.Shape$1 run()", "EXPRESSION_STATEMENT\tANONYMOUS",
        "p.ShapeTest size()", "RETURN\tTESTCODE",
        "p.Size twice()", "RETURN\tENUM",
        "q.Check checks()", "\tTESTCODE",
    };

    @Test
    public void flagsEveryMethodUnderTheNamesRenvaZaLooksUp() {
        HashMap<String, String> expected = new HashMap<String, String>();
        // Walks EXPECTED two entries at a time, each key followed by its value.
        for (int i = 0; i < EXPECTED.length; i += 2) {
            expected.put(EXPECTED[i], EXPECTED[i + 1]);
        }
        // The path is relative, so the test must run from the project root; map equality ignores
        // order, and the second argument is null.
        assertEquals(expected, RenvaZa.populateFlaggedMethods("src/test/resources/Sequencer/flags", null));
    }
}
