/*
 * Static helpers that build strings, mostly by concatenation or by appending to a caller's
 * StringBuilder, plus one that turns an XML attribute name into an enum ordinal.
 */
package app.text;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import app.xml.XmlParser;

import org.xml.sax.Attributes;
import org.xmlpull.v1.XmlPullParser;

public class TextHelper {
    public static int parseEnumOrdinal(Attributes attributes, int i) {
        return XmlParser.AttributeName.fromName(attributes.getLocalName(i)).ordinal();
    }
    public static Float addFloats(Float num, float amounts) {
        // num is unboxed, so a null num throws NullPointerException.
        return num + amounts;
    }
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // Appends to the caller's builder, so sb keeps the added text, and returns the builder's
        // whole content, not just the new part.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }
    public static String concatWithFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }
    public static String concatStrings(String s1, String s2) {
        StringBuilder stringBuilder = new StringBuilder(s1);
        stringBuilder.append(s2);

        return stringBuilder.toString();
    }

    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder sb, String str) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }
    /**
     * Returns the builder itself so callers can keep appending, as the delete log in
     * ActionDialogListener does.
     */
    public static StringBuilder newBuilder(String text) {

        return new StringBuilder().append(text);
    }
    public static void appendCharAndString(StringBuilder sb, char c, String str) {
        sb.append(c);
        sb.append(str);
        sb.toString();
    }
    public static String concat(String s2, String s) {
        // The first argument comes first in the result.
        return s2 + s;
    }

}
