// Stand-in for AgentWeb (com.just.agentweb, not served on Maven Central): puts the given
// android.webkit.WebView into the given parent, keeps navigation inside it, and offers the calls
// the app makes (JS objects, JS calls, back, lifecycle).
package com.just.agentweb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    private final WebView webView;
    private final JsAccessEntrace jsAccessEntrace = new JsAccessEntrace();
    private final JsInterfaceHolder jsInterfaceHolder = new JsInterfaceHolder();
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();

    private AgentWeb(Activity activity, ViewGroup parent, ViewGroup.LayoutParams lp, WebView view) {
        webView = view != null ? view : new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) return false;
                // Other schemes (tel:, market:, ...) go to whichever app handles them.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (RuntimeException ignored) {
                }
                return true;
            }
        });
        if (parent != null) parent.addView(webView, lp);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /** Whether there was a page to go back to (and went back to it). */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return jsAccessEntrace;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams lp;
        private WebView webView;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.lp = lp;
            return this;
        }

        /** The stand-in draws no loading indicator. */
        public AgentBuilder useDefaultIndicator() {
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(activity, parent, lp, webView);
        }
    }

    public class JsAccessEntrace {
        /** Runs a JavaScript expression such as "f('a')" in the page, on the main thread. */
        public void callJs(String js) {
            if (Looper.myLooper() == Looper.getMainLooper()) webView.evaluateJavascript(js, null);
            else webView.post(() -> webView.evaluateJavascript(js, null));
        }
    }

    public class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }
}
