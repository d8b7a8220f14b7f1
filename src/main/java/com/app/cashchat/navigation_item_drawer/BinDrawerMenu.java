package com.app.cashchat.navigation_item_drawer;

/**
 * One row of the drawer's menu.
 */
public class BinDrawerMenu {

    /**
     * Only a title. FragmentDrawer picks a row's action by its position, not from this object.
     */
    private String menuTitle;

    public BinDrawerMenu(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public String getMenuTitle() {
        return menuTitle;
    }
}
