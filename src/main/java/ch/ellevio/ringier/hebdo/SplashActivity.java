/*
 * Splash screen that shows an image, then an advertisement page in a WebView if the network is up,
 * and finally hands over to the app's home activity. Several paths can end the splash: a page URL
 * asking to hide, a load error, timers after loading, or no network. All of them call
 * prepareActivites, whose flag makes the setup and home launch happen only once. That setup
 * registers for push notifications, sets up navigation and the session manager, starts the home
 * activity and finishes this one.
 */
package ch.ellevio.ringier.hebdo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import ch.ellevio.lib.NetworkTester;
import ch.ellevio.lib.TemplateManager;
import ch.ellevio.notification.gcm.GCMRegister;
import ch.ellevio.ringier.gm.session.GMSessionManager;
import ch.ellevio.ringier.gm.session.GMTimestampSessionValidator;
import ch.ellevio.ringier.gm.utils.GMActivityPreparator;
import ch.ellevio.ringier.gm.utils.GMConfigNavigation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashActivity extends Activity {

    private ImageView img;
    private NetworkTester networkTester;
    private boolean isShowing = false;
    private boolean isAlredyPrepared = false;


    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The template update runs on its own thread so that building the splash layout does not
        // wait for it.
        new Thread(){

            @Override
            public void run() {
                TemplateManager.getInstance(SplashActivity.this).updateTempate();
            }
        }.start();

        img = (ImageView) findViewById(R.id.imageView);
    }

    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onStart() {
    	Log.i("SplashActivity", "onStart");
        super.onStart();

        final WebView webView = (WebView) findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                String url) {
        	
        	boolean handled = true;
            // Returning true for every URL keeps the WebView from loading the URL itself. A URL
            // starting with show reveals the view, one starting with hidden moves on at once, and
            // any other link goes to an outside app through ACTION_VIEW.
            if(url.startsWith("show")){
            	isShowing = true;
                view.setVisibility(View.VISIBLE);
            }
            else if(url.startsWith("hidden")){
                prepareActivites();
                isShowing = true;
            }
            else{
            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }

            return handled;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        	// Three seconds after the page finishes loading, the splash moves on even if the page
        	// never asks to be hidden.
        	new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    prepareActivites();
                }
            }, 3000);
        }  
        
        @Override
    	public void onReceivedError(WebView view, int errorCode,
    			String description, String failingUrl) {
    		super.onReceivedError(view, errorCode, description, failingUrl);
    		// A load error ends the splash right away instead of leaving a blank view.
    		prepareActivites();
    	}
    });


        networkTester = new NetworkTester(this, new Runnable() {

			@Override
			public void run() {
				// When connected, a second three-second timer moves on unless a show or hidden URL
				// has already set isShowing. Without a connection the splash ends at once.
				if(networkTester.isConnected()){
					webView.loadUrl("https://www.magazine.example/scripts/mobile/advertisement/ad.html");
					 new Handler().postDelayed(new Runnable() {

		                    @Override
		                    public void run() {
		                        if(!isShowing)
		                            prepareActivites();
		                    }
		                }, 3000);
				}
				else
					prepareActivites();
			}
		});
        
        // After two seconds the image is hidden and the network check runs on a new thread. If the
        // page never reports show or hidden, the splash ends about five seconds after onStart plus
        // the time the check takes.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                img.setVisibility(View.GONE);

                       new Thread(){

                            @Override
                            public void run() {
                                networkTester.run();
                                this.interrupt();
                            }
                        }.start();
            }
        }, 2000);
	}
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    }
    
	private void prepareActivites() {
    	Log.i("SplashActivity", "prepareActivites");

        // The flag is set before the rest of the setup, so later calls from the other timers and
        // callbacks do nothing.
        if(!isAlredyPrepared){
            // register the device for the push notification
            GCMRegister.register(this);
            isAlredyPrepared = true;
            // set instance of intent class
            GMConfigNavigation.setInstance(GMActivityPreparator.getInstance(this.getApplicationContext()).getActivities().get(0));
            // set instance of login activity
            GMConfigNavigation.getConfigNavigation().setLoggerClass(LoggerActivity.class);
            GMActivityPreparator activityPreparator = GMActivityPreparator.getInstance(this.getApplicationContext());
            // The session manager is created here with the application context and a timestamp
            // validator, before LoggerActivity asks for it with null arguments.
            GMSessionManager.getInstance(this.getApplicationContext(), new GMTimestampSessionValidator());
            activityPreparator.startHomeActivity(this);
            finish();
        }
    }


	
    @SuppressWarnings("unused")
	private void copyFolderFromAssetsToCache(String fileName){

        AssetManager assetManager = SplashActivity.this.getAssets();
        try {

            // list returns no entries for a plain file, so an empty result is copied as a file.
            // Otherwise the cache folder is created before recursing, which gives each deeper
            // level its parent directory first.
            String str[] = assetManager.list(fileName);
            if(str.length == 0){

                copyFile(fileName);
            }
            else{
                File dstLocationFolder = new File(getCacheDir(), fileName);
                if(! dstLocationFolder.exists()){
                    dstLocationFolder.mkdir();
                }

                for(int i = 0; i < str.length; i++){
                    copyFolderFromAssetsToCache(fileName + "/" + str[i]);
                }
            }
        } catch (IOException ex) {

            Log.e("tag", "I/O Exception", ex);
        }
    }
    private void copyFile(String fileName) {
        // ouvertures des flux
        AssetManager assetManager =  SplashActivity.this.getAssets();
        try {
            InputStream in = assetManager.open(fileName);

            File dstLocationFile = new File(getCacheDir(), fileName);
            OutputStream out = new FileOutputStream(dstLocationFile);

            // Copies in 1024-byte chunks until read returns -1, and any exception is only logged.
            byte[] buffer = new byte[1024];
            int read;
            while((read = in.read(buffer)) != -1){
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch ( Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

}
