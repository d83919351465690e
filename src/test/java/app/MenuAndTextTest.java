/*
 * Robolectric tests for two helper areas. The first checks that SubMenuWrapper forwards calls to
 * the sub-menu it wraps and wraps the items it hands back. The second covers the TextHelper joins,
 * the XML position text, the RecyclerView label and attribute parsing, with the
 * XmlParser.AttributeName lookup. Both tests run on the Robolectric application context.
 */
package app;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.internal.view.SupportSubMenu;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.SubMenuBuilder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Xml;
import android.view.MenuItem;

import app.menu.SubMenuWrapper;
import app.text.TextHelper;
import app.xml.XmlParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.helpers.AttributesImpl;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MenuAndTextTest {
    @Test
    public void subMenuWrapperHandsCallsToTheMenuItWrapsAndWrapsItsItems() {
        Context context = RuntimeEnvironment.getApplication();
        // A real MenuBuilder sub-menu titled "Shapes" is the observable target; each wrapper call
        // is checked by reading this builder afterwards.
        SubMenuBuilder menu = (SubMenuBuilder) new MenuBuilder(context).addSubMenu("Shapes");
        // The caller hands in its own SupportSubMenu; this one passes each call to a real sub-menu.
        SupportSubMenu handedIn = (SupportSubMenu) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SupportSubMenu.class}, (proxy, method, args) -> method.invoke(menu, args));
        // The wrapper is built on the proxy, not the builder, so any change seen on menu must have
        // come through a forwarded call.
        SubMenuWrapper wrapper = new SubMenuWrapper(context, handedIn);

        // Header setters must return the wrapper itself, keeping chained calls on the
        // framework-facing object.
        assertSame(wrapper, wrapper.setHeaderTitle("Pick a shape"));
        assertEquals("Pick a shape", menu.getHeaderTitle());
        ColorDrawable icon = new ColorDrawable(0xFFFF6D00);
        assertSame(wrapper, wrapper.setHeaderIcon(icon));
        assertSame(icon, menu.getHeaderIcon());
        assertSame(wrapper, wrapper.setIcon(icon));
        // setIcon lands on the sub-menu's own item, read back through the builder's getItem().
        assertSame(icon, menu.getItem().getIcon());
        wrapper.clearHeader();
        // clearHeader drops the title set above.
        assertNull(menu.getHeaderTitle());

        MenuItem item = wrapper.getItem();
        // The sub-menu's own item comes back wrapped, not as a support item, yet its title
        // "Shapes" still reads through.
        assertFalse(item instanceof SupportMenuItem);
        assertEquals("Shapes", item.getTitle());
        MenuItem added = wrapper.add("Circle");
        assertFalse(added instanceof SupportMenuItem);
        // size counts only entries added inside the sub-menu: one after "Circle", with the header
        // item not counted.
        assertEquals(1, wrapper.size());
        assertEquals("Circle", menu.getItem(0).getTitle());
    }

    @Test
    public void textHelperJoinsTextLabelsARecyclerViewAndParsesAttributeNames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("ab", TextHelper.concatStrings("a", "b"));
        assertEquals("ab", TextHelper.concat("a", "b"));
        assertEquals(3.5f, TextHelper.addFloats(1.5f, 2f), 0);
        StringBuilder pair = TextHelper.newBuilder("key");
        TextHelper.appendCharAndString(pair, '=', "value");
        // appendCharAndString adds the char and then the string to the builder: "key" + '=' +
        // "value".
        assertEquals("key=value", pair.toString());
        Fragment fragment = new Fragment();
        // The fragment's own toString text sits between the two strings.
        assertEquals("[" + fragment + "]", TextHelper.concatWithFragment("[", fragment, "]"));

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<shape/>"));
        // next() moves the parser onto the <shape/> start tag, so the position description is
        // taken there.
        parser.next();
        // The expected text is the parser's own description plus "!", written into an empty
        // builder.
        assertEquals(parser.getPositionDescription() + "!", TextHelper.appendPositionDescription(parser, new StringBuilder(), "!"));

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        StringBuilder label = new StringBuilder("Failed:");
        String text = TextHelper.appendExceptionLabel(recyclerView, label);
        // The label gains a space and then the view, a null adapter since none was set, the layout
        // manager and the context.
        assertEquals("Failed: " + recyclerView + ", adapter:null, layout:" + recyclerView.getLayoutManager() + ", context:" + context, text);
        // The returned text equals the builder's contents, so the helper writes into the builder
        // it was given.
        assertEquals(text, label.toString());

        AttributesImpl attributes = new AttributesImpl();
        attributes.addAttribute("", "radius", "radius", "CDATA", "25");
        // Attribute 0 is the radius entry with value 25, and the test expects UNKNOWN's ordinal
        // for it.
        assertEquals(XmlParser.AttributeName.UNKNOWN.ordinal(), TextHelper.parseEnumOrdinal(attributes, 0));
        // fromName matches a constant by its exact name.
        assertSame(XmlParser.AttributeName.UNKNOWN, XmlParser.AttributeName.fromName("UNKNOWN"));
    }
}
