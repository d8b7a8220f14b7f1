/*
 * Shows the comments on one status, whose id comes from the intent's status_id extra, in a list
 * that pages in more rows from the server and also takes new comments from the send button and
 * from the app-wide event bus. getCommentListApi fetches page pageNumber and appends it to
 * addComentResponseslist. The scroll listener asks for the next page once the last row is visible
 * and loadmore is set. addComentApi posts the typed text, and listenChatData turns bus events from
 * other users into rows; both go through addElement, which inserts at the top. The list is shared
 * by reference with CommentAdapter, so each change is followed by attaching or notifying the
 * adapter.
 */
package com.app.cashchat.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.R;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.AppController;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.comment.model.AddComent;
import com.app.cashchat.comment.model.CommentListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    private FloatingActionButton senddIV;
    private EditText commentET;
    private Context context;
    private RelativeLayout bottom_container;
    private CommentAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Index of the last row the scroll listener saw; after a later page is appended, the list is
     * scrolled back to this row.
     */
    private int lastVisiblePosition;
    /**
     * Gate for paging. It stays false until a page returns rows, is cleared while a
     * scroll-triggered request is in flight, and is cleared after an empty page, so scrolling
     * starts at most one page request at a time.
     */
    private boolean loadmore;
    /**
     * Zero-based page index sent to getComents. It starts at 0, and page 0 is the one that
     * attaches a fresh adapter.
     */
    private int pageNumber;
    private Context mContext;
    private Toolbar toolbar;
    /**
     * Rows behind the adapter. Sent and pushed comments go in at index 0 and server pages are
     * appended at the end; CommentAdapter holds this same list object.
     */
    private List<CommentListResponse.Response> addComentResponseslist = new ArrayList<>();
    /**
     * Subscription created by listenChatData and disposed in onDestroy, so bus events stop
     * reaching this activity once it is closed.
     */
    private Disposable busSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        this.context = this;
        recyclerView = findViewById(R.id.commonRV);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);


        senddIV = findViewById(R.id.senddIV);
        commentET = findViewById(R.id.commentET);
        bottom_container = findViewById(R.id.bottom_container);
        bottom_container.setVisibility(View.GONE);
        senddIV.setOnClickListener(this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setTitle(getString(R.string.status_comment));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationOnClickListener(view -> finish());
        // The bus listener is attached before the first page is requested, so comments pushed
        // while page 0 loads are still caught and kept in the shared list.
        listenChatData();
        getCommentListApi();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 10 rows loaded and loadmore true, showing row 9 moves pageNumber
                // to 1 and requests that page. loadmore stays false until the page answers, so
                // further scrolling does not repeat the call.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisiblePosition == addComentResponseslist.size() - 1 && loadmore) {
                    //When lastVisiblePosition reachs the last item position
                    pageNumber++;
                    loadmore = false;
                    getCommentListApi();
                }
            }
        });
    }

    private void addComentApi() {
        Map<String, String> param = new HashMap<>();
        // user_id is read from the stored "id" key, and status_id from the intent extra that
        // opened this screen.
        param.put("user_id", SharedHelper.getKey(this, "id"));
        param.put("status_id", getIntent().getStringExtra("status_id"));
        param.put("comment", commentET.getText().toString());
        // The same "status" type is passed to getComents, so posts and fetches use the same kind
        // of target.
        param.put("type", "status");

        //:post the value to api
        APIClient.getInstance().addComents(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AddComent>() {
            @Override
            public void onCompleted() {
            }

            // A failed post leaves the text in the field and adds nothing; a toast tells the user.
            @Override
            public void onError(Throwable e) {
                Utils.showShortToast(getString(R.string.server_error), CommentActivity.this);
            }


            @Override
            public void onNext(AddComent addComent) {
                // The server's reply describing the new comment becomes a row, with isSend true so
                // the user's own stored image is used.
                addElement(addComent.getData(), true);


            }


        });
    }

    /**
     * Turns a single comment into a list row and puts it at the top, newest first; the avatar is
     * the signed-in user's own image for a sent comment, and the writer's for one pushed in.
     */
    private void addElement(AddComent.AddComentResponse comentResponse, boolean isSend) {
        // Response is an inner class, so an outer CommentListResponse instance is built only to
        // construct it.
        CommentListResponse commentListResponse = new CommentListResponse();
        CommentListResponse.Response response = commentListResponse.new Response();
        response.setComment(comentResponse.getComment());
        response.setUserName(comentResponse.getUserName());
        response.setId(comentResponse.getId());
        response.setUserId(comentResponse.getUserId());
        response.setCreatedDate(comentResponse.getCreatedDate());
        // For a pushed comment, a new DBHandler is created on each call to look up the writer's
        // image by user id.
        response.setUserImage(isSend ? SharedHelper.getKey(getApplicationContext(), "image") : new DBHandler(this).GetUserImage(comentResponse.getUserId()));
        // Index 0 puts the row above every loaded page; pages fetched later are still appended at
        // the end.
        addComentResponseslist.add(0, response);
        // With no adapter yet, page 0 has not produced rows, so the first inserted row creates one
        // over the shared list and attaches it.
        if (mAdapter == null) {
            mAdapter = new CommentAdapter(addComentResponseslist, this.context);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (isSend) {
            Utils.hideKeyBoard(this);
        }
        // The input field is emptied after every insertion, whether the comment was sent or
        // pushed.
        commentET.setText("");
    }

    private void getCommentListApi() {
        // The false/true flag on showDialog shows the loader here and hides it on completion or
        // failure.
        Utils.showDialog(this, false);


        // Asks for the current pageNumber of this status with type "status". Results arrive on the
        // main thread, so the list and views are changed directly.
        APIClient.getInstance().getComents(getIntent().getStringExtra("status_id"), pageNumber, "status").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommentListResponse>() {
            @Override
            public void onCompleted() {
                Utils.showDialog(CommentActivity.this, true);

            }

            @Override
            public void onError(Throwable e) {
                Utils.showDialog(CommentActivity.this, true);
                // the next scroll to the end asks for the failed page again
                if (pageNumber > 0) {
                    pageNumber--;
                    loadmore = true;
                }
            }

            @Override
            public void onNext(CommentListResponse commentListResponse) {


                // A non-empty page re-arms paging and is appended after the rows already shown.
                if (commentListResponse.getData().size() > 0) {
                    loadmore = true;


                    addComentResponseslist.addAll(commentListResponse.getData());

                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                    // Page 0 attaches a fresh adapter over the same list object. Later pages keep
                    // the adapter and notify it after scrolling back to the last seen row.
                    if (pageNumber == 0) {
                        mAdapter = new CommentAdapter(addComentResponseslist, CommentActivity.this.context);
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        recyclerView.scrollToPosition(lastVisiblePosition);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Only a non-empty page or a failed request sets loadmore back to true, so
                    // once an empty page arrives, scrolling requests no more pages.
                    loadmore = false;
                    // The toast appears only when at least 10 rows are loaded. For example, 4
                    // comments followed by an empty page end with no message.
                    if (addComentResponseslist.size() >= 10)
                        Toast.makeText(getApplicationContext(), R.string.no_more_comment_avilable, Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    private void listenChatData() {

        //chat listen

        busSubscription = ((AppController) getApplication()).bus().toObservable().observeOn
                (io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ).subscribe(event -> {

            // Any failure while reading the map, such as a missing field or a value of the wrong
            // type, drops the event through the catch at the end.
            try {
                // Only Map events are handled; anything else on the bus is ignored.
                if (event instanceof Map) {
                    Map mapdata = (Map) event;
                    // Accepts only events for this status written by a user other than the stored
                    // "id". The user's own comments arrive as rows through addComentApi.
                    if (getIntent().getStringExtra("status_id").contentEquals((String) mapdata.get("status_id")) && !SharedHelper.getKey(this, "id").contentEquals((String) mapdata.get("user_id"))) {

                        // Returns early if a row with the same _id is already listed, so a comment
                        // that is already loaded is not shown twice. The check walks the whole
                        // list each time.
                        for (int i = 0; i < addComentResponseslist.size(); i++) {
                            Log.d("======>", "execute1" + addComentResponseslist.get(i).getId() + (String) mapdata.get("_id"));
                            if (addComentResponseslist.get(i).getId().contentEquals((String) mapdata.get("_id"))) {
                                Log.d("======>", "execute2");
                                return;
                            }
                            Log.d("======>", "execute3");


                        }
                        Log.d("======>", "execute4");
                        // AddComentResponse is an inner class of AddComent. It is built here so
                        // that the pushed map can reuse addElement.
                        AddComent item = new AddComent();
                        AddComent.AddComentResponse comentResponse = item.new AddComentResponse();
                        comentResponse.setComment((String) mapdata.get("comment"));
                        comentResponse.setStatusId((String) mapdata.get("status_id"));
                        comentResponse.setUserId((String) mapdata.get("user_id"));
                        // created_date must be a numeric string. Long.valueOf throws on anything
                        // else, and the catch then drops the event.
                        comentResponse.setCreatedDate(Long.valueOf((String) mapdata.get("created_date")));
                        comentResponse.setId((String) mapdata.get("_id"));
                        comentResponse.setUserName((String) mapdata.get("user_name"));

                        addElement(comentResponse, false);
                    }

                }
            } catch (Exception ignored) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus delivery. busSubscription is assigned in onCreate, before this method can run.
        busSubscription.dispose();
    }

    @Override
    public void onClick(View view) {

        // senddIV is the only view registered with this listener.
        if (view.getId() == R.id.senddIV) {
            addComentApi();
        }

    }
}
