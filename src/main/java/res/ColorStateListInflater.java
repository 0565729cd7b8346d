/*
 * Turns selector XML into a ColorStateList. It skips to the root tag, demands that the root is a
 * selector, then reads each item directly below it. From each item it takes a colour, an alpha
 * that scales the colour, and a state spec built from the item's remaining attributes. The colours
 * and specs are kept in parallel lists in document order and handed to the ColorStateList
 * constructor together.
 */
package res;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import app.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ColorStateListInflater {
    /**
     * Reads a selector: each item gives a colour, an alpha that scales it (android:alpha, else
     * the app's alpha) and the states it stands for (android:state_x="true" or "false").
     */
    public static ColorStateList createFromXml(Resources resources, XmlPullParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        // The AttributeSet is a view over the parser, so it describes whichever tag the parser
        // stands on.
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // Skips the prologue, whitespace and comments up to the first tag.
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        // An empty document or a root other than selector throws with the parser's position.
        if (type != XmlPullParser.START_TAG || !"selector".equals(parser.getName())) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + parser.getName());
        }
        int depth = parser.getDepth();
        ArrayList<int[]> stateSpecs = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // Runs until the end tag at the selector's own depth, which closes the selector.
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
            // Only item tags one level below the selector count; deeper tags and other tags are
            // passed over.
            if (type != XmlPullParser.START_TAG || parser.getDepth() != depth + 1 || !"item".equals(parser.getName())) {
                continue;
            }
            // Without a theme, theme attribute references in the item are not resolved.
            TypedArray a = theme == null
                    ? resources.obtainAttributes(attrs, AppUtils.COLOR_ATTRS)
                    : theme.obtainStyledAttributes(attrs, AppUtils.COLOR_ATTRS, 0, 0);
            // An item with no colour gets magenta.
            int color = a.getColor(0, Color.MAGENTA);
            float alpha = a.hasValue(1) ? a.getFloat(1, 1.0f) : a.getFloat(3, 1.0f);
            a.recycle();
            int count = attrs.getAttributeCount();
            int[] stateSpec = new int[count];
            int states = 0;
            for (int i = 0; i < count; i++) {
                int attr = attrs.getAttributeNameResource(i);
                // every attribute but the ones read above is a state; COLOR_ATTRS is in ascending order
                if (AppUtils.binarySearchInts(AppUtils.COLOR_ATTRS.length, attr, AppUtils.COLOR_ATTRS) < 0) {
                    // A true state is stored as its attribute id and a false one as the negated
                    // id. For example, state_pressed="false" stores -state_pressed.
                    stateSpec[states++] = attrs.getAttributeBooleanValue(i, false) ? attr : -attr;
                }
            }
            // The spec is cut to the states actually found; an item with no states matches
            // everything.
            stateSpecs.add(StateSet.trimStateSet(stateSpec, states));
            // Clamped to 0 to 255. For example, colour alpha 128 with alpha 0.5 gives 64, so the
            // stored colour has alpha byte 0x40.
            int alphaByte = Math.min(255, Math.max(0, Math.round(Color.alpha(color) * alpha)));
            colors.add((color & 0xFFFFFF) | (alphaByte << 24));
        }
        // Unboxes the colours in the same order as stateSpecs, so index i of each belongs
        // together.
        int[] colorArray = new int[colors.size()];
        for (int i = 0; i < colorArray.length; i++) {
            colorArray[i] = colors.get(i);
        }
        return new ColorStateList(stateSpecs.toArray(new int[0][]), colorArray);
    }
}
