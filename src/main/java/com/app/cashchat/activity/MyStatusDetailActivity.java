/*
 * Lists my statuses, read from DBHandler against the server time, and lets each one be opened or
 * deleted. A tap starts ViewStatus_Activity with my id, a MY_STATUS marker and the status image. A
 * confirmed long press removes the status from the database and the shown list, then asks
 * ServiceClasss.Emitters to delete it under my id as well.
 */
package com.app.cashchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.R;
import com.app.cashchat.Service.ServiceClasss;
import com.app.cashchat.adapter.MyStatusDetailAdapter;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.models.MyStatusModel;

import java.util.ArrayList;

/**
 * My statuses of the last day, through MyStatusDetailAdapter; a tap opens the viewer on that
 * status, and a long press offers to delete it, here and for my contacts.
 */
public class MyStatusDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_status_detail);
        setTitle(R.string.my_status);
        final String me = SharedHelper.getKey(this, "my_zoe_id");
        final DBHandler db = new DBHandler(this);
        // The server time, not the device clock, is passed to decide which statuses are listed.
        final ArrayList<MyStatusModel> statuses = db.getMyStatusList(me, SharedHelper.getServerTime(this));
        MyStatusDetailAdapter adapter = new MyStatusDetailAdapter(this, statuses);
        // The viewer gets my own id as zoe_chat_id, so it opens my status and not a contact's.
        adapter.SetOnItemClickListener((view, position, model) -> startActivity(new Intent(this, ViewStatus_Activity.class)
                .putExtra("zoe_chat_id", me).putExtra("FROM", "MY_STATUS").putExtra("MESSAGE_CONTENT", model.getImg())));
        adapter.SetOnLongItemClickListener((view, position, model) -> new AlertDialog.Builder(this)
                .setMessage(R.string.delete_status)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    db.deleteStatus(model.getId());
                    // The same list object was given to the adapter, so after removal
                    // notifyDataSetChanged redraws without the deleted row.
                    statuses.remove(model);
                    adapter.notifyDataSetChanged();
                    // The local delete is already done before this emit is sent.
                    new ServiceClasss.Emitters(this).deleteStatus(me, model.getId());
                })
                .setNegativeButton(R.string.cancel, null)
                .show());
        RecyclerView list = findViewById(R.id.rvMyStatus);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }
}
