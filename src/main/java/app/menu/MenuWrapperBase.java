/*
 * Adapts a support-library menu to the framework Menu interface by delegating every call to one
 * support menu held for the object's lifetime. Calls that return an item or a sub-menu route the
 * result through getMenuItemWrapper or getSubMenuWrapper. Those two wrap support types through
 * MenuWrapperFactory and hand anything else back as it is. Calls that return a count, a flag or
 * nothing forward directly with their arguments untouched. The context serves only to build those
 * wrappers.
 */
package app.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.internal.view.SupportMenu;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.internal.view.SupportSubMenu;
import android.support.v7.view.menu.MenuWrapperFactory;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

/**
 * Hands each framework Menu call to the wrapped support menu. Items and sub-menus that it returns
 * are wrapped as well, so callers never see the support types.
 */
public class MenuWrapperBase implements Menu {
    /**
     * Passed to MenuWrapperFactory each time a returned support item or sub-menu is wrapped;
     * nothing else reads it.
     */
    public final Context context;
    /**
     * The single delegate for every Menu call; final, so the target cannot change after
     * construction.
     */
    public final SupportMenu wrappedObject;

    public MenuWrapperBase(Context context, SupportMenu menu) {
        this.context = context;
        this.wrappedObject = menu;
    }

    /**
     * A null item fails the instanceof test and comes back as null, so a lookup that finds nothing
     * stays null for the caller.
     */
    public MenuItem getMenuItemWrapper(MenuItem item) {
        if (item instanceof SupportMenuItem) {
            return MenuWrapperFactory.wrapSupportMenuItem(context, (SupportMenuItem) item);
        }
        return item;
    }

    /**
     * Same rule as for items: only a SupportSubMenu is wrapped, and a null or plain framework
     * sub-menu passes through.
     */
    public SubMenu getSubMenuWrapper(SubMenu subMenu) {
        if (subMenu instanceof SupportSubMenu) {
            return MenuWrapperFactory.wrapSupportSubMenu(context, (SupportSubMenu) subMenu);
        }
        return subMenu;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Each add overload wraps the new item, so the caller receives the framework-facing form
        // rather than the support item.
        return getMenuItemWrapper(wrappedObject.add(title));
    }

    @Override
    public MenuItem add(int titleRes) {
        return getMenuItemWrapper(wrappedObject.add(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return getMenuItemWrapper(wrappedObject.add(groupId, itemId, order, title));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return getMenuItemWrapper(wrappedObject.add(groupId, itemId, order, titleRes));
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        // The sub-menu overloads mirror add, wrapping the returned sub-menu through
        // getSubMenuWrapper.
        return getSubMenuWrapper(wrappedObject.addSubMenu(title));
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return getSubMenuWrapper(wrappedObject.addSubMenu(titleRes));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return getSubMenuWrapper(wrappedObject.addSubMenu(groupId, itemId, order, title));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return getSubMenuWrapper(wrappedObject.addSubMenu(groupId, itemId, order, titleRes));
    }

    /**
     * Returns the wrapped menu's count unchanged; the arrays are passed through without copying.
     */
    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        return wrappedObject.addIntentOptions(groupId, itemId, order, caller, specifics, intent, flags, outSpecificItems);
    }

    /**
     * Removal, group and state calls return nothing, so they forward with no wrapping step.
     */
    @Override
    public void removeItem(int id) {
        wrappedObject.removeItem(id);
    }

    @Override
    public void removeGroup(int groupId) {
        wrappedObject.removeGroup(groupId);
    }

    @Override
    public void clear() {
        wrappedObject.clear();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        wrappedObject.setGroupCheckable(group, checkable, exclusive);
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        wrappedObject.setGroupVisible(group, visible);
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        wrappedObject.setGroupEnabled(group, enabled);
    }

    @Override
    public boolean hasVisibleItems() {
        return wrappedObject.hasVisibleItems();
    }

    @Override
    public MenuItem findItem(int id) {
        // A missing id gives back whatever the wrapped menu returns, and null stays null through
        // getMenuItemWrapper.
        return getMenuItemWrapper(wrappedObject.findItem(id));
    }

    @Override
    public int size() {
        return wrappedObject.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // The index goes to the wrapped menu unchecked, so its range rules are the wrapped menu's.
        return getMenuItemWrapper(wrappedObject.getItem(index));
    }

    @Override
    public void close() {
        wrappedObject.close();
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        // Shortcut and action calls return the wrapped menu's boolean as is.
        return wrappedObject.performShortcut(keyCode, event, flags);
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return wrappedObject.isShortcutKey(keyCode, event);
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return wrappedObject.performIdentifierAction(id, flags);
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
        wrappedObject.setQwertyMode(isQwerty);
    }
}
