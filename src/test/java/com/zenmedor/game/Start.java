/*
 * Drives MainActivity by hand from the command line: it starts the activity, prints the URL that
 * was loaded, then feeds each URL from the page property to the WebView client. After each URL the
 * main looper is run until idle, so that posted work such as JavaScript answers and dialogs has
 * taken place, and then the latest JavaScript, toast and alert are printed.
 */
package com.zenmedor.game;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs MainActivity on Robolectric, the Android host here, then hands each URL of
 * -Dpage="url1 url2 ..." to the WebView's client as the game page does when it navigates.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        System.out.println("loaded: " + page.getLastLoadedUrl());
        // The property defaults to empty and is split on runs of whitespace; an empty property
        // yields one empty string, which the next line skips.
        for (String url : System.getProperty("page", "").trim().split("\\s+")) {
            if (url.isEmpty()) continue;
            boolean taken = page.getWebViewClient().shouldOverrideUrlLoading(webView, url);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(url + (taken ? " (taken)" : " (loads as usual)"));
            System.out.println("  js: " + page.getLastEvaluatedJavascript());
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog == null) continue;
            StringBuilder buttons = new StringBuilder();
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                // Hidden buttons are left out, so an alert whose OK text is blank lists only its
                // Cancel button.
                if (button != null && button.isShown()) buttons.append(" [").append(button.getText()).append("]");
            }
            System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + buttons);
        }
    }
}
