/*
 * Shows one web page whose URL, header text and back-button label come from the starting intent's
 * extras. A progress dialog opens when each page starts loading and closes when it finishes.
 * Cancelling the dialog stops the load and closes the screen, and so does the back button.
 */
package com.nordavex.leicestertigers.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nordavex.leicestertigers.R;

public class WebBrowserActivity extends Activity implements View.OnClickListener{
	
	private ProgressDialog dialog;
	private WebView webView;
	
	public static final String HEADER_KEY = "headerKey";
	public static final String URL_KEY = "urlKey";
	public static final String BACK_BUTTON_LABEL = "backButtonLabel";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_browser);
        
        // The label is read as a string resource id and set with setText(int). -1 means none was
        // supplied, so the layout's own text stays. The code expects getExtras() to be non-null.
        int back = this.getIntent().getExtras().getInt(BACK_BUTTON_LABEL, -1);
        if (back != -1){
        	((TextView)this.findViewById(R.id.navigation_back)).setText(back);
        }
        this.findViewById(R.id.navigation_back).setOnClickListener(this);
        
        String header = this.getIntent().getExtras().getString(HEADER_KEY);
        if (header != null){
        	((TextView)this.findViewById(R.id.header)).setText(header);
        }

        String url = this.getIntent().getExtras().getString(URL_KEY);

        
        // The dialog is created before the WebViewClient, because the client's callbacks use it
        // once loadUrl starts.
        this.dialog = new ProgressDialog(this);
    	this.dialog.setMessage("Loading...");
    	// Cancelling the dialog, for example with the back key while it shows, stops the page load
    	// and finishes the activity.
    	this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				webView.stopLoading();
				WebBrowserActivity.this.finish();
			}
		});
    	
        this.webView = (WebView) this.findViewById(R.id.web);
        webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				dialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
				// Focus goes back to the page once loading ends and the dialog is closed.
				webView.requestFocus();
			}
        	
        });
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.loadUrl(url);
        // The argument is a percentage, so pages open at half scale. Built-in zoom controls let
        // the user change it.
        this.webView.setInitialScale(50);
    }

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_back:
			this.finish();
			break;
		}
	}

}
