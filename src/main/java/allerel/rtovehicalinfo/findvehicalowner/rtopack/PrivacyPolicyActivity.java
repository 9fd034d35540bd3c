package allerel.rtovehicalinfo.findvehicalowner.rtopack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import allerel.rtovehicalinfo.findvehicalowner.R;

/**
 * Shows the info page whose link MainActivityAdapter passes in the "year" extra.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView webView = findViewById(R.id.webview);
        // Links followed on the page open inside this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("year"));
    }
}
