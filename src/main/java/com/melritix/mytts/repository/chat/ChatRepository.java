/*
 * Provides the chat: past messages come from two HTTP calls through ChatService, while live
 * traffic runs over one OkHttp WebSocket opened by openConnect. The Flowable from openConnect
 * opens the socket on subscription and turns listener callbacks into Event objects. It keeps the
 * socket in mWebSocket and tracks the open state in isConnectOpen, and disposing it closes the
 * socket. sendMessage and sendImage write to that stored socket, so openConnect must have been
 * subscribed first. The LoadingView given to openConnect is shown or hidden as the socket state
 * changes.
 */
package com.melritix.mytts.repository.chat;

import android.util.Log;

import com.melritix.mytts.api.ApiFactory;
import com.melritix.mytts.api.WebSocketFactory;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.chat.BaseMessage;
import com.melritix.mytts.models.api.chat.UserMessage;
import com.melritix.mytts.models.api.chat.chatevents.Event;
import com.melritix.mytts.models.api.chat.chatevents.EventByteStringMessage;
import com.melritix.mytts.models.api.chat.chatevents.EventConnected;
import com.melritix.mytts.models.api.chat.chatevents.EventDisconnected;
import com.melritix.mytts.models.api.chat.chatevents.EventStringMessage;
import com.melritix.mytts.models.api.request.GetChatHistoryByMessageIdRequest;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.SocketException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import rx.Observable;

public class ChatRepository {
    /**
     * 1000 is the WebSocket status code for a normal closure; it and the reason text are sent when
     * the subscription is disposed.
     */
    private static final int NORMAL_CLOSE = 1000;
    private static final String NORMAL_CLOSE_TIP = "normal close";
    private final ChatService mApi;
    private final OkHttpClient mClient;
    /**
     * Replaced with a fresh factory on every openConnect subscription, while mClient keeps the
     * client taken from the constructor's factory.
     */
    private WebSocketFactory mWebSocketFactory;
    /**
     * Written from the listener callbacks and the disposable, read by isConnectOpen(); true from
     * an open or a message until closing, close, failure or dispose.
     */
    private boolean isConnectOpen = false;
    /**
     * Socket created by the latest openConnect subscription; null until the first one, and each
     * new subscription replaces it.
     */
    private WebSocket mWebSocket;


    public ChatRepository(ChatService api, WebSocketFactory webSocketFactory) {
        mApi = api;
        mWebSocketFactory = webSocketFactory;
        mClient = mWebSocketFactory.getClient();
    }

    public Observable<List<BaseMessage>> getChatHistory() {
        return RxDecor.authenticatedObservableApi(mApi.getChatHistory()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async())
                .flatMap(getChatHistoryResponse -> Observable.just(getChatHistoryResponse.getBaseMessageList()))
        );
    }

    /**
     * Same as getChatHistory() but sends the given message id in a request body to the same
     * endpoint.
     */
    public Observable<List<BaseMessage>> getChatHistory(String messageID) {
        return RxDecor.authenticatedObservableApi(mApi.getChatHistoryByMessageId(new GetChatHistoryByMessageIdRequest(messageID))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async())
                .flatMap(getChatHistoryResponse -> Observable.just(getChatHistoryResponse.getBaseMessageList()))
        );
    }

    /**
     * Nothing connects until the returned Flowable is subscribed, and each subscription opens a
     * separate socket. If the subscriber falls behind, events are buffered without bound (BUFFER)
     * before passing through the flowable error check and async scheduling.
     */
    public Flowable<Event> openConnect(LoadingView loadingView) {
        return Flowable.create(new FlowableOnSubscribe<Event>() {
            @Override
            public void subscribe(FlowableEmitter<Event> emitter) {
                // The factory is asked again on each connect, so the socket carries the current
                // access token, not the one saved when this repository was made.
                mWebSocketFactory = ApiFactory.getWebSocketFactoryInstance();
                // The listener runs on OkHttp's threads. Each callback updates isConnectOpen and
                // the loading indicator, but only the open, message and failure callbacks emit
                // events.
                final WebSocket socket = mClient.newWebSocket(mWebSocketFactory.getRequest(), new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        isConnectOpen = true;
                        Log.d("WebSocket(Connected): ", response.toString());
                        loadingView.hideLoadingIndicator();
                        emitter.onNext(new EventConnected(webSocket));
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        // A text frame also shows the connection is live, so the flag is set again
                        // here.
                        isConnectOpen = true;
                        Log.d("WebSocket(onMessage): ", text);
                        loadingView.hideLoadingIndicator();
                        emitter.onNext(new EventStringMessage(webSocket, text));
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        isConnectOpen = true;
                        Log.d("WebSocket", "Message bytes");
                        loadingView.hideLoadingIndicator();
                        // Binary frames are wrapped as they are in an EventByteStringMessage; only
                        // text frames are logged with their content.
                        emitter.onNext(new EventByteStringMessage(webSocket, bytes));
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        // Closing and closed emit no event and do not complete the stream; they
                        // only clear the flag and show the loading indicator.
                        isConnectOpen =
                                false;
                        Log.d("WebSocket", "Closing");
                        loadingView.showLoadingIndicator();
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        isConnectOpen = false;
                        Log.d("WebSocket", "Closed");
                        loadingView.showLoadingIndicator();
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t,
                                          Response response) {
                        // A failure that carries an HTTP response, such as a refused upgrade, only
                        // emits EventDisconnected and leaves the stream open; without a response
                        // the stream also ends in onError.
                        isConnectOpen = false;
                        Log.d("Websocket", "Failure");
                        loadingView.hideLoadingIndicator();
                        if (response != null) {
                            Log.d("WebSocket", "Failure :" + response.message());
                            emitter.onNext(new EventDisconnected(t));
                        } else {
                            emitter.onNext(new EventDisconnected(t));
                            // This process-wide handler replaces any RxJava error handler set
                            // elsewhere and receives errors that no subscriber can take any more;
                            // it is installed again on each such failure.
                            RxJavaPlugins.setErrorHandler(e -> {
                                // An UndeliverableException is unwrapped to its cause, and the
                                // checks below are matched against that cause.
                                if (e instanceof UndeliverableException) {
                                    e = e.getCause();
                                    e.printStackTrace();
                                }
                                // I/O failures are reported as another disconnect event through
                                // this subscription's emitter; with no return here, they also
                                // reach the warning log at the end.
                                if ((e instanceof IOException) || (e instanceof SocketException)) {
                                    emitter.onNext(new EventDisconnected(e));
                                }
                                if (e instanceof InterruptedException) {
                                    e.printStackTrace();
                                    return;
                                }
                                // Null-pointer, illegal-argument and illegal-state errors are
                                // handed to the current thread's uncaught-exception handler.
                                if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                                    e.printStackTrace();
                                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                    return;
                                }
                                if (e instanceof IllegalStateException) {
                                    e.printStackTrace();
                                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                    return;
                                }
                                Log.w("Undeliverable exception", "Undeliverable exception received, not sure what to do", e);
                            });
                            // Ends the Flowable with the original failure after the disconnect
                            // event above.
                            emitter.onError(t);
                        }
                    }
                });
                // Stored for sendMessage and sendImage right after newWebSocket returns, while the
                // connection may still be opening.
                mWebSocket = socket;

                // Runs when the subscription is cancelled or terminates.
                emitter.setDisposable(new Disposable() {
                    private boolean isDisposed = false;

                    @Override
                    public void dispose() {
                        // Cancels every queued and running call on the client's dispatcher, not
                        // only this socket, since mClient is the same client for every connect of
                        // this repository.
                        mClient.dispatcher().cancelAll();
                        // OkHttp's close returns false when the socket is already closing or
                        // closed, so isDisposed can stay false after dispose.
                        isDisposed = (socket.close(NORMAL_CLOSE, NORMAL_CLOSE_TIP));
                        isConnectOpen = false;
                        emitter.onComplete();
                    }

                    @Override
                    public boolean isDisposed() {
                        return isDisposed;
                    }
                });
            }
        }, BackpressureStrategy.BUFFER)
                .compose(RxError.checkOnErrorForFlowable())
                .compose(RxUtils.asyncForFlowable());
    }

    /**
     * Serializes the message with toJson and queues it as a text frame; the Boolean is OkHttp's
     * send result, false when the socket is closing or closed or its outgoing buffer is full. If
     * openConnect was never subscribed, mWebSocket is null and the Flowable errors.
     */
    public Flowable<Boolean> sendMessage(BaseMessage message) {
        return Flowable.fromCallable(() -> mWebSocket.send(message.toJson()))
                .compose(RxUtils.asyncForFlowable());
    }

    /**
     * Sends whatever getImage returns through the matching WebSocket send overload, with the same
     * Boolean result and precondition as sendMessage.
     */
    public Flowable<Boolean> sendImage(UserMessage userMessage) {
        return Flowable.fromCallable(() -> mWebSocket.send(userMessage.getImage()))
                .compose(RxUtils.asyncForFlowable());
    }

    /**
     * Reports the flag kept by the listener; false before any connection and after closing,
     * failure or dispose.
     */
    public Boolean isConnectOpen() {
        return isConnectOpen;
    }

}
