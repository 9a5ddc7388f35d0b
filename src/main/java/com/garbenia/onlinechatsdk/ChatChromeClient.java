/*
 * Lets a page in a WebView pick a file through the system content picker started from the parent
 * activity. When the page asks for a file, the WebView callback and its parameters are stored and
 * a GET_CONTENT intent for any type is launched with request code 0. The picked file must then be
 * handed back through onReceiveValue, and the no-argument onShowFileChooser can launch the picker
 * again with the stored request. A separate helper checks the media or storage permissions for the
 * running Android version and asks for any that are missing.
 */
package com.garbenia.onlinechatsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class ChatChromeClient extends WebChromeClient {
    private Activity parent;
    /**
     * Set only by onShowFileChooser, and kept after the picker closes.
     */
    private WebChromeClient.FileChooserParams fileChooserParams;
    private ValueCallback<Uri[]> filePathCallback;
    private WebView webView;

    ChatChromeClient(Activity parentActivity){
        super();
        this.parent = parentActivity;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {

        super.onPermissionRequest(request);
    }

    /**
     * Returns true only when every permission checked for this SDK level is granted. Otherwise it
     * requests the missing ones with code 0 and returns false, so the caller must check again
     * after the user answers.
     */
    private boolean checkStoragePermission(){
        if(this.parent == null) return false;
        List<String> permissions = new ArrayList<>();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this.parent, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            if (ActivityCompat.checkSelfPermission(this.parent, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.READ_MEDIA_AUDIO);
            if (ActivityCompat.checkSelfPermission(this.parent, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            if (ActivityCompat.checkSelfPermission(this.parent, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }else{
            if (ActivityCompat.checkSelfPermission(this.parent, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (ActivityCompat.checkSelfPermission(this.parent, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if(!permissions.isEmpty()){
            String[] array = new String[permissions.size()];
            permissions.toArray(array);
            ActivityCompat.requestPermissions(this.parent, array,0);
            return false;
        }
        return true;
    }

    /**
     * The page always gets a one-element array; a null uri is replaced by Uri.parse("") rather
     * than passed through.
     */
    void onReceiveValue(Uri uri){
        if(this.filePathCallback != null) {
            Uri[] u = null;
            if (uri == null)
                uri = Uri.parse("");
            u = new Uri[1];
            u[0] = uri;
            this.filePathCallback.onReceiveValue(u);
        }
    }

    /**
     * Does nothing until a page has made a chooser request.
     */
    void onShowFileChooser(){
        if(this.filePathCallback == null)
            return;
        this.onShowFileChooser(this.webView, this.filePathCallback,this.fileChooserParams);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning false tells the WebView the request was not handled.
        if(this.parent == null) return false;
        this.webView = webView;
        this.filePathCallback = filePathCallback;
        this.fileChooserParams = fileChooserParams;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // The parent activity must route the result for code 0 to onReceiveValue.
        this.parent.startActivityForResult(intent, 0);
        return true;
    }
}
