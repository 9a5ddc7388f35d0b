/*
 * Renders a promotion's HTML description inside a list row. The delegate claims positions holding
 * a TextDescriptionType, inflates a row containing a WebView, and on bind passes the item's text,
 * optional style response and night-theme flag to the holder. The holder builds a complete HTML
 * page around the text, sends link taps to other apps instead of following them in place, and
 * loads the page over a transparent background so the row's own background shows through.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.delegates;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.melritix.mytts.R;
import com.melritix.mytts.features.promotions.newpromotiondetails.ResultItem;
import com.melritix.mytts.features.promotions.newpromotiondetails.types.TextDescriptionType;
import com.melritix.mytts.models.api.response.newpromotion.GetActionStyleResponse;

import java.util.List;

public class TextDescriptionDelegate extends AdapterDelegate<List<ResultItem>> {
    /**
     * Taken once from the activity and reused for every row this delegate creates.
     */
    private LayoutInflater inflater;

    public TextDescriptionDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<ResultItem> items, int position) {
        // The adapter-delegates manager asks each delegate in turn, so this type check decides
        // ownership of the position and must match the casts in onBindViewHolder.
        return items.get(position) instanceof TextDescriptionType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params of the XML root are applied.
        return new TextDescriptionDelegateHolder(inflater.inflate(R.layout.li_promotion_description_text, parent, false));
    }

    /**
     * The three casts rely on isForViewType having returned true for this position; payloads are
     * ignored, so partial updates rebind the whole page.
     */
    @Override
    public void onBindViewHolder(@NonNull List<ResultItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((TextDescriptionDelegateHolder) holder).setDescriptionText(((TextDescriptionType) items.get(position)).getTextDescription(), ((TextDescriptionType) items.get(position)).getGetActionStyleResponse(), ((TextDescriptionType) items.get(position)).isNightTheme());
    }

    static class TextDescriptionDelegateHolder extends RecyclerView.ViewHolder {
        private final TextView mDescriptionTextTv;
        private final WebView mWebView;

        public TextDescriptionDelegateHolder(View itemView) {
            super(itemView);
            mDescriptionTextTv = itemView.findViewById(R.id.tvDescriptionTextTv);
            mWebView = itemView.findViewById(R.id.webView);
        }

        /**
         * Wraps the description in a full HTML page. When a style response is present the page
         * gets its styles (loaded for the day or night theme); otherwise a built-in stylesheet in
         * the theme's text colour is added and nowrap spans are switched to normal wrapping.
         */
        public void setDescriptionText(String descriptionText, GetActionStyleResponse actionStyleResponse, boolean isNightTheme) {

            String webText;
            // These CSS colour keywords are used only by the built-in stylesheet; a style response
            // brings its own colours.
            String textColor = isNightTheme ? "white" : "black";

            if (actionStyleResponse != null) {
                webText = "<!DOCTYPE html>" + "<html lang=\"ru-RU\"> " + "<head> " + "<meta charset=\"UTF-8\"> " + "<meta " + "name=\"viewport\"" + "content=\"width=device-width, initial-scale=1\"> " + "<meta name=\"format-detection\" content=\"telephone=no\">" + "<style>" + actionStyleResponse.getStyles() + "</style> " + "</head> " + "<body>" + descriptionText +

                        "</body> " + "</html>";
            } else {

                // Here descriptionText must be non-null, since replace is called on it; the
                // other branch only concatenates it.
                webText = "<!DOCTYPE html>" + "<html lang=\"ru-RU\"> " + "<head> " + "<meta charset=\"UTF-8\"> " + "<meta " + "name=\"viewport\"" + "content=\"width=device-width, initial-scale=1\"> " + "<meta name=\"format-detection\" content=\"telephone=no\"> " + "<style> " + "body {" + "font-family: 'Roboto', sans-serif; color: " + textColor + "; font-size: 16px!important; ext-decoration: none; text-decoration-color: " + textColor + "; } " + "h1, h2, h3, h4 { color: " + textColor + "; font-weight: 500; } " + "h2 { font-size: 18px!important; } " + "img { width:100%; height: auto; display: block; margin: 0 auto; } " + "p {color: " + textColor + "; " +
                        " height:auto; text-decoration: none; text-decoration-color: " + textColor + "; appearance: none} " + "</style> " + "</head> " + "<body>" + descriptionText.replace("style=\"white-space:nowrap\"", "style=\"white-space:normal\"") +

                        "</body> " + "</html>";
            }

            // A new client is set on every bind, replacing the one from the holder's previous
            // item.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A tapped link becomes an ACTION_VIEW intent, and returning true stops the
                    // WebView from loading the URL itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        // If no installed app can handle the URL, the exception is swallowed and
                        // the tap does nothing.
                        itemView.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                }
            });

            // Without this the WebView paints its own default background over the row, which
            // clashes with the night theme.
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            // loadDataWithBaseURL takes raw markup, so characters such as '#' and '%' need no URL
            // encoding; with a null base URL, relative links and image paths are not resolved
            // against any site.
            mWebView.loadDataWithBaseURL(null, webText, "text/html", "utf-8", null);
        }
    }
}
