/*
 * Shows the contacts that DBHandler reports as app users in a scrolling list, one row_chat row
 * each. The list is read once when the view is created and captured by an anonymous adapter. Each
 * bound row fills the name and picture, and a tap passes the contact's id, name and image to
 * ChatsAdapter.openChat.
 */
package com.app.cashchat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.R;
import com.app.cashchat.adapter.ChatsAdapter;
import com.app.cashchat.models.ContactsModel;

import java.util.List;

/**
 * The contact list of the new-chat screen: the synced contacts who use the app, each with the
 * picture and name that the chat list shows; a tap opens the chat with that contact.
 */
public class ContactFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_contact, container, false);
        // Read once here and captured by the adapter, so contacts added to the database later
        // appear only when the view is created again.
        final List<ContactsModel> contacts = new DBHandler(getActivity()).GetAppUsersFromDB();
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; rows
                // need no fields of their own because onBindViewHolder looks views up by id each
                // time.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_chat, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ContactsModel contact = contacts.get(position);
                ((TextView) holder.itemView.findViewById(R.id.txtName)).setText(contact.getName());
                ChatsAdapter.showPicture(getActivity(), contact.getImage(), holder.itemView.findViewById(R.id.contact_image));
                // The lambda captures this position's contact, and re-binding a recycled row
                // replaces the listener, so a tap always opens the contact the row currently
                // shows.
                holder.itemView.setOnClickListener(v -> ChatsAdapter.openChat(getActivity(), contact.getZoechatid(), "0", "",
                        contact.getName(), contact.getImage()));
            }

            @Override
            public int getItemCount() {
                // Counts the snapshot taken in onCreateView; an empty result gives an empty list
                // with no rows.
                return contacts.size();
            }
        });
        return list;
    }
}
