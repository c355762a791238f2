/*
 * Shows the about screen with three actions. Rate opens the app's store page through a market Uri
 * and falls back to the web store page when no app handles that Uri. Contact builds a plain-text
 * send intent with a recipient and a subject and restricts it to a single mail package. Privacy
 * opens a dialog holding a WebView with the policy page, but only when a mobile or Wi-Fi network
 * reports CONNECTED; otherwise it shows a toast.
 */
package com.d2k.noteeditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class about extends AppCompatActivity {

    public Button contactButton;
    public Button rateButton;
    public Button privacyButton;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        rateButton = findViewById(R.id.rateapp);
        contactButton = findViewById(R.id.contact);
        privacyButton = findViewById(R.id.privacy);

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // startActivity throws ActivityNotFoundException when nothing handles the
                    // market scheme, which triggers the web fallback.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.d2k.noteeditor")));
                } catch (
                        ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.d2k.noteeditor")));
                }
            }
        });

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mail = new Intent(Intent.ACTION_SEND);
                mail.setData(Uri.parse("mailto:"));
                mail.setType("text/plain");
                // Restricts resolution of the send intent to that one package.
                mail.setPackage("com.google.android.gm");
                mail.putExtra(Intent.EXTRA_EMAIL, new String[]{"developers@notes-app.example"});
                mail.putExtra(Intent.EXTRA_SUBJECT, "About EditPad (com.d2k.noteeditor)");
                mail.putExtra(Intent.EXTRA_TEXT, "");

                startActivity(mail);
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                        .getSystemService(CONNECTIVITY_SERVICE);

                // getNetworkInfo returns null for a network type the device lacks, hence the null
                // checks before reading the state.
                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                        (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED))
                {

                    AlertDialog.Builder builder = new AlertDialog.Builder(about.this);
                    // Get the layout inflater
                    LayoutInflater inflater = getLayoutInflater();
                    View convertView = inflater.inflate(R.layout.webview, null);
                    WebView wv;
                    wv = convertView.findViewById(R.id.webview);
                    AlertDialog.Builder adb = new AlertDialog.Builder(getApplicationContext());
                    adb.create().setCanceledOnTouchOutside(false);
                    // A plain WebViewClient keeps page navigation inside this WebView instead of
                    // handing links to another app.
                    wv.setWebViewClient(new WebViewClient());
                    wv.loadUrl("https://www.notes-app.example/editpad/");
                    builder.setNegativeButton("Dismiss", null);
                    builder.setView(convertView);
                    // The dialog wraps the inflated layout, so the page load started above is
                    // displayed in it.
                    builder.show();
                }
                else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please check your internet connection!", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });

    }
}
