/*
 * Turns text with $ and $$ markers into HTML for Html.fromHtml. Plain characters are escaped, and
 * each formula goes through a small recursive-descent parser. Its cursor pos and its source are
 * instance state shared by math, sequence, atom and skipSpaces. sequence collects atoms and wraps
 * the one after ^ or _ in sup or sub tags. atom handles groups, minus signs, escaped characters,
 * the commands frac, sqrt, vec and hat, and the SYMBOLS table.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A TextView for the formula sheets: text with inline $…$ and display $$…$$ formulas in the
 * LaTeX subset they use (fractions, roots, vectors, hats, Greek letters, arrows, super- and
 * subscripts), shown as text. A display formula stands on its own line.
 */
public class FormulaTextView extends TextView {
    /**
     * Keys are command names without the backslash. left and right map to empty, so \left( shows
     * only the bracket.
     */
    private static final Map<String, String> SYMBOLS = new HashMap<>();

    static {
        String[] pairs = {"alpha", "\u03b1", "lambda", "\u03bb", "omega", "\u03c9", "Delta", "\u0394",
                "phi", "\u03c6", "Phi", "\u03a6", "pi", "\u03c0", "mu", "\u03bc", "rho", "\u03c1",
                "eta", "\u03b7", "neq", "\u2260", "approx", "\u2248", "Rightarrow", "\u21d2",
                "bot", "\u22a5", "vert", "|", "quad", "\u2003", "left", "", "right", ""};
        // pairs alternates name and value, so it must have an even length.
        for (int i = 0; i < pairs.length; i += 2) {
            SYMBOLS.put(pairs[i], pairs[i + 1]);
        }
    }

    private String source;
    private int pos;

    public FormulaTextView(Context context) {
        super(context);
    }

    public void setDisplayText(String text) {
        StringBuilder html = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            boolean display = text.startsWith("$$", i);
            if (text.charAt(i) == '$') {
                int start = i + (display ? 2 : 1);
                // An unclosed formula runs to the end of the text, so "a $x^2" renders x with a
                // superscript 2 as its last part.
                int end = text.indexOf(display ? "$$" : "$", start);
                if (end < 0) end = text.length();
                if (display) {
                    while (html.length() > 0 && html.charAt(html.length() - 1) == ' ') html.setLength(html.length() - 1);
                    if (html.length() > 0 && !endsWithBreak(html)) html.append("<br>");
                }
                html.append(math(text.substring(start, end)));
                if (display) html.append("<br>");
                i = Math.min(text.length(), end + (display ? 2 : 1));
            } else {
                char c = text.charAt(i++);
                // Whitespace right after a break is skipped, which drops the space that follows a
                // display formula.
                if (!(Character.isWhitespace(c) && endsWithBreak(html))) html.append(escape(c));
            }
        }
        // Cuts one trailing break, since 4 is the length of "<br>".
        if (endsWithBreak(html)) html.setLength(html.length() - 4);
        setText(Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY));
    }

    private static boolean endsWithBreak(StringBuilder html) {
        return html.length() >= 4 && html.lastIndexOf("<br>") == html.length() - 4;
    }

    private static String escape(char c) {
        return c == '<' ? "&lt;" : c == '>' ? "&gt;" : c == '&' ? "&amp;" : String.valueOf(c);
    }

    /** Renders one formula as HTML. */
    private String math(String latex) {
        source = latex;
        pos = 0;
        // Runs of spaces collapse to one and the ends are trimmed, because atom keeps spaces in
        // the formula as plain characters.
        return sequence(false).replaceAll(" {2,}", " ").trim();
    }

    /** Atoms up to the end, or up to the closing brace of a group. */
    private String sequence(boolean group) {
        StringBuilder out = new StringBuilder();
        while (pos < source.length()) {
            char c = source.charAt(pos);
            // A '}' outside a group is not matched here, and atom prints it as an ordinary
            // character.
            if (c == '}' && group) {
                pos++;
                break;
            } else if (c == '^' || c == '_') {
                pos++;
                String tag = c == '^' ? "sup" : "sub";
                // Only one atom is raised, so x^10 gives x<sup>1</sup>0, and x^{10} is needed to
                // raise both digits.
                out.append('<').append(tag).append('>').append(atom()).append("</").append(tag).append('>');
            } else {
                out.append(atom());
            }
        }
        return out.toString();
    }

    /** One character, group or command with its arguments. */
    private String atom() {
        if (pos >= source.length()) return "";
        char c = source.charAt(pos++);
        if (c == '{') return sequence(true);
        if (c == '-') return "\u2212";
        if (c != '\\') return escape(c);
        int start = pos;
        while (pos < source.length() && Character.isLetter(source.charAt(pos))) pos++;
        // A backslash before a non-letter prints that character, so \{ gives {. A backslash at the
        // very end gives nothing.
        if (start == pos) return pos < source.length() ? escape(source.charAt(pos++)) : "";
        String name = source.substring(start, pos);
        switch (name) {
            case "frac":
                // Each argument skips leading spaces and is then bracketed by compound if it has
                // more than one term. For example, \frac{a+b}{2} gives (a+b)/2.
                String numerator = compound(skipSpaces().atom());
                return numerator + "/" + compound(skipSpaces().atom());
            case "sqrt":
                return "\u221a" + compound(skipSpaces().atom());
            case "vec":
                // The combining mark is appended after the unbracketed argument, so it sits on
                // that argument's last character.
                return skipSpaces().atom() + "\u20d7";
            case "hat":
                return skipSpaces().atom() + "\u0302";
            default:
                String symbol = SYMBOLS.get(name);
                // An unknown command prints its bare name, so \sin gives sin.
                return symbol != null ? symbol : name;
        }
    }

    private FormulaTextView skipSpaces() {
        while (pos < source.length() && source.charAt(pos) == ' ') pos++;
        return this;
    }

    /** Brackets a part of more than one term, so a/(b + c) reads right. */
    private static String compound(String html) {
        // Tags are stripped before the test, so x<sup>2</sup> (text "x2") stays unbracketed. The
        // class lists space, plus, the minus sign, equals, slash, two dot operators and comma.
        String text = html.replaceAll("<[^>]*>", "").trim();
        return text.matches(".*[ +\u2212=/\u22c5\u00b7,].*") ? "(" + html.trim() + ")" : html;
    }
}
