/*
 * Swing text highlighter whose constructor takes code and a line range.
 */
package org.oblavio.cleaner.gui;

import javax.swing.text.DefaultHighlighter;

class MyHighligher extends DefaultHighlighter {

    public MyHighligher(final String code, final int startLine, final int endLine) {
    }
}
