/*
 * Shows a list of drawer menu entries in a RecyclerView, one inflated row per entry with the
 * entry's title as its text. onCreateViewHolder creates rows and onBindViewHolder fills them by
 * reading the list at the given position. getItemCount reports the list's size, so RecyclerView
 * never asks for a position outside it.
 */
package com.app.cashchat.navigation_item_drawer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.cashchat.R;

import java.util.ArrayList;

public class NavDrawerMenuAdapter extends RecyclerView.Adapter<NavDrawerMenuAdapter.MenuItemHolder> {
    private Activity mActivity;
    private ArrayList<BinDrawerMenu> menuItemList;
    private RecyclerTouchListener.OnItemClickListener clickListener;

    /**
     * Keeps the caller's list itself rather than a copy, so changes to that list reach the screen
     * only after the adapter is notified of them.
     */
    public NavDrawerMenuAdapter(Activity mActivity, ArrayList<BinDrawerMenu> menuItemList) {
        this.mActivity = mActivity;
        this.menuItemList = menuItemList;
    }

    @Override
    public MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // parent supplies layout parameters; attachToRoot is false because RecyclerView adds the
        // row to itself.
        return new MenuItemHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_nav_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuItemHolder holder, int position) {

        holder.txtMenuItem.setText(menuItemList.get(position).getMenuTitle());
    }

    public void setItemClickListener(RecyclerTouchListener.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return menuItemList.size();
    }

    public class MenuItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtMenuItem)
        TextView txtMenuItem;
        @BindView(R.id.rlMenuItem)
        RelativeLayout rlMenuItem;
        @BindView(R.id.llItemRow1)
        LinearLayout llItemRow1;


        public MenuItemHolder(View itemView)
        {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
