/*
 * Connects the chat screen to the chat repository: it loads history, pages older messages by id,
 * sends text and images, and turns socket events into view calls. openConnect subscribes to the
 * repository's event stream and closeConnect disposes it, together with the latest send. A failed
 * send or a disconnect is thrown into the stream so the shared RxDecor error handler shows the
 * network stub, whose retry calls openConnect again. A picked image waits in mPendingImage until
 * the next connection event arrives.
 */
package com.melritix.mytts.features.chat;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.chat.adapters.ChatScrollListener;
import com.melritix.mytts.models.api.chat.BaseMessage;
import com.melritix.mytts.models.api.chat.UserMessage;
import com.melritix.mytts.models.api.chat.chatevents.EventByteStringMessage;
import com.melritix.mytts.models.api.chat.chatevents.EventConnected;
import com.melritix.mytts.models.api.chat.chatevents.EventDisconnected;
import com.melritix.mytts.models.api.chat.chatevents.EventStringMessage;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.FileUtils;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ChatPresenter implements NetworkConnectionErrorClickListener, ChatScrollListener.ScrollCallback {
    private static final String SENT = "sent";
    private static final String RECEIVE = "receive";
    private static final String RECEIVE_PICTURE = "receive_picture";
    /**
     * Images the repository reported as sent are added here.
     */
    private List<UserMessage> mUserMessageList = new ArrayList<>();
    private final ChatView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    /**
     * The small, inline loader shown while older pages load, as opposed to the full loading
     * dialog.
     */
    private View mSmallLoadingView;
    /**
     * Holds only the most recent send or image subscription, which is what closeConnect disposes.
     */
    private Disposable mSendObserver;
    private Disposable mChatConnectObserver;
    // The picker pauses the screen, which closes the socket, and its result comes before onResume
    // reopens it, so a picked image waits here for the next connection.
    private UserMessage mPendingImage;

    public ChatPresenter(ChatView view,
                         LifecycleHandler lifecycleHandler,
                         ErrorView errorView,
                         NetworkConnectionErrorView connectionErrorView,
                         View smallLoadingView) {
        this.mView = view;
        this.mLifecycleHandler = lifecycleHandler;
        this.mErrorView = errorView;
        this.mConnectionErrorView = connectionErrorView;
        this.mSmallLoadingView = smallLoadingView;
    }

    public void handleAddPhoto() {
        mView.openAddPhotoScreen();
    }

    public synchronized void checkConnectAndSendMessage(UserMessage userMessage) {

    }

    /**
     * The view shows the message only when the repository returns true.
     */
    void sendMessage(BaseMessage baseMessage) {
        mSendObserver = RepositoryProvider.provideChatRepository()
                .sendMessage(baseMessage)
                .doOnNext(b -> Log.d("Message sent", baseMessage.toJson()))
                .subscribe(b -> {
                    if (b) {
                        mView.onMessageSend(baseMessage);
                    } else {
                        // A false result is thrown as a timeout so the shared errorForFlowable
                        // handler shows the connection error path.
                        throw new SocketTimeoutException();
                    }
                }, RxDecor.errorForFlowable(mErrorView, mConnectionErrorView));
    }

    /**
     * Resolves the URI to a file path through FileUtils and reads the whole file into a pending
     * message; nothing is sent here. If the info lookup returns null nothing happens, and a
     * missing file shows the toast.
     */
    public void sendFileWithThumbnail(Context context, Uri uri) {
        Log.d("Picture", uri.toString());
        Hashtable<String, Object> fileInfo = FileUtils.getFileInfo(context, uri);
        if (fileInfo != null) {
            String filePath = (String) fileInfo.get("path");
            File photo = new File(filePath);
            try {

                mPendingImage = new UserMessage(UserMessage.fullyReadFileToBytes(photo), SENT);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mView.showToast();
            }
        }
    }

    private Intent startImageExplorer() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent = intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;

    }

    /**
     * The image is added to mUserMessageList only on a true result; false goes to the error
     * handler as a timeout.
     */
    public void sendImage(UserMessage userMessage) {
        Log.d("Picture sending: ", userMessage.getImage().toString());
        mSendObserver = RepositoryProvider.provideChatRepository()
                .sendImage(userMessage)
                .subscribe(b -> {
                    if (b) {
                        mUserMessageList.add(userMessage);
                    } else {
                        throw new SocketTimeoutException();
                    }
                }, RxDecor.errorForFlowable(mErrorView, mConnectionErrorView));
        Log.d("Picture send: ", userMessage.getImage().toString());
    }

    /**
     * Loads the initial history with the full loading indicator and network stub; a null or empty
     * result leaves the view untouched.
     */
    public void getChatHistory() {
        RepositoryProvider.provideChatRepository()
                .getChatHistory()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_chat_history))
                .subscribe(baseMessageList -> {
                            // Because empty lists are filtered here, the view is called with
                            // non-empty history only.
                            if (baseMessageList != null && !baseMessageList.isEmpty()) {
                                mView.onMessageHistoryReceived(baseMessageList);
                            }
                        },
                        RxDecor.error(mErrorView, mConnectionErrorView));

    }

    /**
     * Loads the page before the given message id with the small loader; like the first load, an
     * empty page never reaches the view.
     */
    private void getChatHistoryById(String id) {
        RepositoryProvider.provideChatRepository()
                .getChatHistory(id)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.smallLoading(mSmallLoadingView))
                .compose(mLifecycleHandler.reload(R.id.get_chat_history))
                .subscribe(baseMessageList -> {
                            if (baseMessageList != null && !baseMessageList.isEmpty()) {
                                mView.onAdditionalMessagesReceived(baseMessageList);
                            }
                        },
                        RxDecor.error(mErrorView, mConnectionErrorView));

    }

    /**
     * Each event is checked against every type in turn; a connect event also flushes a waiting
     * image, and it is cleared after sendImage subscribes so it is sent only once.
     */
    public void openConnect() {
        mChatConnectObserver = RepositoryProvider
                .provideChatRepository()
                .openConnect(mView)
                .compose(RxDecor.networkConnectionErrorStubForFlowable(mConnectionErrorView))
                .compose(RxDecor.loadingForFlowable(mView))
                .subscribe(event -> {
                            if (event instanceof EventConnected && mPendingImage != null) {
                                sendImage(mPendingImage);
                                mPendingImage = null;
                            }
                            if (event instanceof EventStringMessage) {
                                BaseMessage baseMessage = ((EventStringMessage) event).getBaseMessage();
                                mView.onMessageReceived(baseMessage);
                                Log.d("Received Message: ", baseMessage.getMessage() + " Message type: " + baseMessage.getMessage());
                            }
                            if (event instanceof EventByteStringMessage) {
                                // Binary socket messages are treated as images from the other side
                                // and wrapped as received pictures.
                                mView.onImageReceived(new UserMessage(((EventByteStringMessage) event).getMessage(), RECEIVE_PICTURE));
                            }
                            if (event instanceof EventDisconnected) {
                                // A disconnect is thrown into the stream so errorForFlowable shows
                                // the connection stub; retry then calls openConnect again.
                                throw new NetworkErrorException();
                            }
                        },
                        RxDecor.errorForFlowable(mErrorView, mConnectionErrorView));
    }

    @Override
    public void onScrollStart(String messageId) {
        // A null or empty id means no anchor message, so no page is requested.
        if (messageId != null && !messageId.isEmpty()) {
            getChatHistoryById(messageId);
        }
    }

    public void closeConnect() {
        // Both checks allow closing before anything was opened or sent.
        if (mChatConnectObserver != null) {
            mChatConnectObserver.dispose();
        }
        if (mSendObserver != null) {
            mSendObserver.dispose();
        }
    }


    @Override
    public void onRepeatClicked() {
        openConnect();
    }
}
