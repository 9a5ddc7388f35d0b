/*
 * Native chat screen that shows messages from a socket-backed presenter and lets the user send
 * text and images. onCreate builds the presenter and views and loads history; onResume opens the
 * connection and onPause closes it, so messages arrive only while the screen is in front. The
 * presenter calls back through ChatView to add messages, show loaders and swap the chat for a
 * network-error stub. Older history is paged in by a scroll listener that is attached only after
 * the first history batch arrives. A picked image comes back through onActivityResult and is
 * handed to the presenter.
 */
package com.melritix.mytts.features.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.chat.adapters.ChatScrollListener;
import com.melritix.mytts.features.chat.adapters.MessageListAdapter;
import com.melritix.mytts.models.api.chat.BaseMessage;
import com.melritix.mytts.models.api.chat.UserMessage;
import com.melritix.mytts.utils.KeyboardUtil;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class ChatActivity extends AppCompatActivity implements ChatView {
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 13;
    private static final String SENT = "sent";
    private static final String USER = "User";
    private static final int INTENT_REQUEST_CHOOSE_MEDIA = 301;
    private ImageButton mButtonSend;
    private MessageListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ChatScrollListener mChatScrollListener;
    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private TextView mBtnLoadHistory;
    private View mChatBox;
    private EditText mMessageText;
    /**
     * Remembers whether the load-history button should show; it is applied only when the network
     * stub is hidden, through checkVisibleButtonShowHistory.
     */
    private boolean isShowBtnGetHistory = true;
    private ChatPresenter mPresenter;
    private LoadingView mLoadingView;
    private View mSmallLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChatActivity.class));
    }

    public static void startForResult(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), ChatActivity.class), RequestCode.CHAT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_chat);

        // The loading view and lifecycle handler must exist before the presenter, which takes them
        // in its constructor; the small loader is looked up here for the same reason.
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(ChatActivity.this, getSupportLoaderManager());
        mSmallLoadingView = findViewById(R.id.loadingView);
        mPresenter = new ChatPresenter(this,
                lifecycleHandler,
                RxError.view(this),
                this,
                mSmallLoadingView);
        // The stub helper gets the presenter as its click listener, so its retry button reopens
        // the connection.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        setupViews();
        setupToolbar();
        // Views and toolbar must be set up first, because the history callback touches the
        // adapter, list and button.
        mPresenter.getChatHistory();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connection is reopened on every resume, including after returning from the image
        // picker, which is when a pending image gets sent.
        mPresenter.openConnect();
    }

    @Override
    protected void onPause() {
        mPresenter.closeConnect();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Log.d("onActivityResult", requestCode + " " + resultCode + " " + data.toString());
        }
        // Only a successful pick from this screen's own chooser is handled; a cancelled pick or a
        // result without a data URI is ignored.
        if (requestCode == INTENT_REQUEST_CHOOSE_MEDIA && resultCode == RESULT_OK) {
            if (data == null) {
                Log.d("LOG_TAG", "data is null!");
            } else {
                if (data.getData() != null) {
                    mPresenter.sendFileWithThumbnail(this, data.getData());
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        mSmallLoadingView = null;
        super.onDestroy();
    }

    @Override
    public void showToast() {
        Toast.makeText(this, "File not found", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    /**
     * Hides every chat control, including the history button, so only the stub is visible.
     */
    @Override
    public void showNetworkErrorStub() {
        mChatBox.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mBtnLoadHistory.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mChatBox.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Restores the history button only if no history has been loaded yet.
        checkVisibleButtonShowHistory();
    }

    @Override
    public void onMessageSend(BaseMessage baseMessage) {
        // Runs only after the repository confirmed the send, so the typed text stays if sending
        // fails.
        mMessageText.setText("");
        mAdapter.addMessage(baseMessage);
        mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onMessageHistoryReceived(List<BaseMessage> baseMessage) {
        // After the first history batch the manual load button is no longer needed; further pages
        // come from scrolling.
        mBtnLoadHistory.setVisibility(View.GONE);
        isShowBtnGetHistory = false;
        mAdapter.addHistoryMessageReceived(baseMessage);
        // Guards the scroll target: with zero items, getItemCount() - 1 would be -1.
        if (mAdapter.getItemCount() > 0) {
            mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
        }
        // An empty batch removes all scroll listeners, so no further pages are requested.
        if (baseMessage.isEmpty()) {
            mRecyclerView.clearOnScrollListeners();
        } else {
            // The first message's id is stored in the scroll listener, which was built with the
            // presenter as its ScrollCallback; the presenter's onScrollStart uses that id to
            // request the next page.
            mChatScrollListener.updateMessageId(baseMessage.get(0).getId());
            // The listener is removed first, so repeated history loads keep a single copy.
            mRecyclerView.removeOnScrollListener(mChatScrollListener);
            mRecyclerView.addOnScrollListener(mChatScrollListener);
        }

    }

    @Override
    public void onAdditionalMessagesReceived(List<BaseMessage> baseMessagesList) {
        // Older messages go to the adapter's own insertion method rather than the end of the list.
        isShowBtnGetHistory = false;
        mAdapter.addAdditionalHistoryMessageReceived(baseMessagesList);
        // An empty page stops paging and lets the history button show again the next time the
        // network stub is hidden.
        if (baseMessagesList.isEmpty()) {
            mRecyclerView.removeOnScrollListener(mChatScrollListener);
            isShowBtnGetHistory = true;
        } else {
            mChatScrollListener.updateMessageId(baseMessagesList.get(0).getId());
        }

    }

    @Override
    public void onMessageReceived(BaseMessage baseMessage) {
        mAdapter.addMessageReceived(baseMessage);
        mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onImageReceived(UserMessage userMessage) {
        mAdapter.addImageReceived(userMessage);
        mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void openAddPhotoScreen() {
        // The picker opens only after the storage permission is granted; otherwise only the
        // request is made, and the user taps again afterwards.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermissions();
        } else {
            Intent choosePictureIntent = new Intent();
            // The type is broad while EXTRA_MIME_TYPES narrows the choice to images, for pickers
            // that honour that extra.
            choosePictureIntent.setType("*/*");
            choosePictureIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
            choosePictureIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(choosePictureIntent, "Select Media"), INTENT_REQUEST_CHOOSE_MEDIA);
        }
    }

    private void requestStoragePermissions() {
        // Asks on API 23+, where runtime permissions exist, also after an earlier denial;
        // otherwise nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_WRITE_EXTERNAL_STORAGE);
        }
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        mBtnLoadHistory = findViewById(R.id.tvLoadHistory);
        mChatBox = findViewById(R.id.layout_chatbox);
        mButtonSend = findViewById(R.id.btnChatboxSend);
        mMessageText = findViewById(R.id.etChatbox);
        findViewById(R.id.btnAddPhoto).setOnClickListener(v -> mPresenter.handleAddPhoto());
        mButtonSend.setOnClickListener(v -> {
            // Blank input is ignored; the message is sent as the user's, and the field is cleared
            // later in onMessageSend.
            if (mMessageText.getText() != null && !mMessageText.getText().toString().isEmpty()) {
                mPresenter.sendMessage(new BaseMessage(mMessageText.getText().toString(), USER));
            }
        });
        mBtnLoadHistory.setOnClickListener(v -> mPresenter.getChatHistory());
        KeyboardUtil.hideKeyboard(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MessageListAdapter();
        // Created here but attached to the list only once the first history batch is received.
        mChatScrollListener = new ChatScrollListener(mPresenter,mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle(R.string.chat_title);
            // A close icon replaces the back arrow; pressing it runs onBackPressed through
            // onOptionsItemSelected.
            mActionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        }

    }

    private void checkVisibleButtonShowHistory() {
        if (isShowBtnGetHistory) {
            mBtnLoadHistory.setVisibility(View.VISIBLE);
        } else {
            mBtnLoadHistory.setVisibility(View.GONE);
        }
    }
}
