/*
 * Lets framework code drive a support-library submenu: each SubMenu call is forwarded to the
 * wrapped SupportSubMenu. Setters return this wrapper rather than the support object's own return
 * value, so chained calls stay on the framework type.
 */
package app.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import android.support.v4.internal.view.SupportSubMenu;

/**
 * Adapts a SupportSubMenu to the framework SubMenu interface. Every method casts wrappedObject,
 * so it must always hold a SupportSubMenu.
 */
public class SubMenuWrapper extends MenuWrapperBase implements SubMenu {
    public SubMenuWrapper(Context context, SupportSubMenu subMenu) {
        super(context, subMenu);
    }

    @Override
    public void clearHeader() {
        ((SupportSubMenu) wrappedObject).clearHeader();
    }

    @Override
    public MenuItem getItem() {
        // getItem is the item that stands for this submenu in its parent menu; it is returned
        // through getMenuItemWrapper, so callers get a framework MenuItem rather than the support
        // one.
        return getMenuItemWrapper(((SupportSubMenu) wrappedObject).getItem());
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        ((SupportSubMenu) wrappedObject).setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        ((SupportSubMenu) wrappedObject).setHeaderTitle(titleRes);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        ((SupportSubMenu) wrappedObject).setHeaderView(view);
        return this;
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        ((SupportSubMenu) wrappedObject).setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        ((SupportSubMenu) wrappedObject).setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        ((SupportSubMenu) wrappedObject).setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        ((SupportSubMenu) wrappedObject).setIcon(icon);
        return this;
    }
}
