package app.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import app.support.internal.menu.InternalSubMenu;

/**
 * Adapts an InternalSubMenu to the framework SubMenu interface. Every method casts wrappedObject,
 * so it must always hold an InternalSubMenu.
 */
public class SubMenuWrapper extends MenuWrapperBase implements SubMenu {
    public SubMenuWrapper(Context context, InternalSubMenu subMenu) {
        super(context, subMenu);
    }

    @Override
    public void clearHeader() {
        ((InternalSubMenu) wrappedObject).clearHeader();
    }

    @Override
    public MenuItem getItem() {
        // The item goes through getMenuItemWrapper, so callers get a MenuItem and never the
        // internal item type.
        return getMenuItemWrapper(((InternalSubMenu) wrappedObject).getItem());
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        ((InternalSubMenu) wrappedObject).setHeaderIcon(iconRes);
        // Setters return the wrapper rather than the wrapped menu, so chained calls stay on the
        // wrapper.
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        ((InternalSubMenu) wrappedObject).setHeaderTitle(titleRes);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        ((InternalSubMenu) wrappedObject).setHeaderView(view);
        return this;
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        ((InternalSubMenu) wrappedObject).setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        ((InternalSubMenu) wrappedObject).setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        ((InternalSubMenu) wrappedObject).setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        ((InternalSubMenu) wrappedObject).setIcon(icon);
        return this;
    }
}
