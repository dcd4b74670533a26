/*
 * Shows a message page in a WebView, either as inline HTML or by loading a URL, depending on the
 * type extra ("inline" or "url") and the message extra. Both values are restored from saved state
 * on recreation and written back in onSaveInstanceState. A loader view follows page loads, and
 * market links are sent to a store app. Back presses are ignored, so only the close button
 * dismisses the page.
 */
package tv.tok;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import tv.tok.util.StringUtils;

public class TokTvMessageActivity extends BaseActivity2
{
  private String messageType;
  private String messageText;

  public TokTvMessageActivity()
  {
    super(R.layout.toktv_activity_message);
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Saved state takes precedence over the intent, so a recreated activity keeps the message it
    // was showing.
    if(savedInstanceState != null)
    {
      messageType = savedInstanceState.getString("type");
      messageText = savedInstanceState.getString("message");
    }
    else
    {
      messageType = getIntent().getStringExtra("type");
      messageText = getIntent().getStringExtra("message");
    }

    // When isRecreating returns true, setup stops right after the fields are restored, and no
    // views are wired.
    if(isRecreating())
    {
      return;
    }

    final View loader = findViewById(R.id.toktv_loader);

    WebView webview = (WebView)findViewById(R.id.toktv_webview);
    webview.setWebViewClient(new WebViewClient()
    {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon)
      {
        super.onPageStarted(view, url, favicon);
        // The loader is shown at every page start and made invisible, not removed, when a page
        // finishes.
        loader.setVisibility(View.VISIBLE);
      }

      @Override
      public void onPageFinished(WebView view, String url)
      {
        super.onPageFinished(view, url);
        loader.setVisibility(View.INVISIBLE);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        // Any other scheme returns false, so the WebView loads the URL itself.
        boolean overriden = false;

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if(scheme.equals("market"))
        {
          try
          {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(url));
            Activity hostActivity = (Activity)view.getContext();
            hostActivity.startActivity(marketIntent);
            overriden = true;
          }
          catch(ActivityNotFoundException e)
          {
            // no store app installed, fall back to the web version of the store
            Uri uriUrl = Uri.parse(url);
            view.loadUrl("http://play.google.com/store/apps/" + uriUrl.getHost() + "?" + uriUrl.getQuery());
            overriden = true;
          }
        }

        return overriden;
      }
    });

    // Enables app cache, database and DOM storage, geolocation, JavaScript and automatic window
    // opening for the loaded page.
    webview.getSettings().setAppCacheEnabled(true);
    webview.getSettings().setDatabaseEnabled(true);
    webview.getSettings().setDomStorageEnabled(true);
    webview.getSettings().setGeolocationEnabled(true);
    webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webview.getSettings().setJavaScriptEnabled(true);

    // Any other type, or no type at all, leaves the WebView empty.
    if("inline".equals(messageType))
    {
      // Inline text is passed through StringUtils.toLoadableHtml before loadData, which is given
      // the text/html MIME type and UTF-8 encoding.
      webview.loadData(StringUtils.toLoadableHtml(messageText), "text/html", "UTF-8");
    }
    else if("url".equals(messageType))
    {
      webview.loadUrl(messageText);
    }

    Button closeButton = (Button)findViewById(R.id.toktv_button);
    closeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        finish();
      }
    });
  }

  /**
   * Back presses are ignored, so the close button is the only way to finish.
   */
  @Override
  public void onBackPressed()
  {
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putString("type", messageType);
    outState.putString("message", messageText);
  }
}
