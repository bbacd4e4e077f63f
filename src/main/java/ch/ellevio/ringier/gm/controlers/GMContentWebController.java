/*
 * Builds the WebView for one entry of a list of web content items, picking the entry's URL by
 * position and choosing how to show it. URLs ending in "pdf" go to an installed PDF app, after a
 * one-time download into external storage. Other pages are fetched on a background thread when the
 * activity reports a connection, optionally wrapped in a cached HTML template, and saved in the
 * cache dir under the URL's hash. They are then loaded from that cached copy on the UI thread;
 * offline, the cached copy is loaded directly. getView must run first, since it sets the items,
 * template name and WebView that every other method uses.
 */
package ch.ellevio.ringier.gm.controlers;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ch.ellevio.lib.ChromeClient;
import ch.ellevio.lib.CustomImageView;
import ch.ellevio.lib.FileDownloader;
import ch.ellevio.ringier.gm.GMContentActivity;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMContentWeb;
import ch.ellevio.ringier.gm.utils.GMConfigNavigation;
import ch.ellevio.ringier.hebdo.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GMContentWebController {

	/**
	 * Created in showPDF just before PdfDowloader starts; the downloader's callbacks show, update
	 * and dismiss it.
	 */
	private ProgressDialog mProgressDialog;
	public WebChromeClient.CustomViewCallback callback;
	private GMContentActivity activity;
	private ChromeClient wcClient;
	private WebView webView = null;
	private CustomImageView gmLoader;
	private int position;
	/**
	 * Index-aligned with items, so urls[position] matches the tapped entry; entries that are not
	 * GMContentWeb stay null.
	 */
	private String[] urls;
	private String url;
	/**
	 * Name of a template file in the cache dir; when non-empty, downloaded pages are wrapped in it
	 * before saving.
	 */
	private String templateName;
	private Runnable loadAfterSave;
	/**
	 * Kept as a field so that showPDF(null), called after a download succeeds, can reuse the
	 * intent built before the download.
	 */
	private Intent pdfReader;
	private ArrayList<GMBaseAdapter> items;

	public GMContentWebController(GMContentActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public WebView getView(final ArrayList<GMBaseAdapter> webs, final int position, final LinearLayout container, final String fileName) {

		this.items = webs;
		this.position = position;
		// Falls back to "template.html" when the requested template file is not in the cache dir.
		this.templateName = checkTemplateName(fileName);
		// Must follow the assignment of items, which getUrls reads.
		getUrls();
		webView = new WebView(activity);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollbarFadingEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);

		wcClient = new ChromeClient(activity, container);

		webView.setWebChromeClient(wcClient);

		gmLoader = new CustomImageView(activity);
		gmLoader.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		gmLoader.setLayoutParams(new RelativeLayout.LayoutParams(50, 50));
		// The loader image is a child of the WebView and is hidden once the first page finishes
		// loading.
		webView.addView(gmLoader);

		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {

				gmLoader.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the app handled the link; it stays true for
				// every custom branch, even when nothing is launched.
				boolean intentOverride = true;
				if (url.startsWith("sms")) {
					// For "sms:0791234567?body=Hello%20there" the split gives "sms:0791234567" and
					// "body=Hello%20there"; substring(5) drops "body=", and only %20 is decoded,
					// giving "Hello there". Without a "?" nothing is started.
					String[] urlSplit = url.split("\\?");
					if (urlSplit.length > 1) {

						String message = (urlSplit[1].substring(5)).replace("%20", " ");
						Uri smsNum = Uri.parse(urlSplit[0]);
						Intent smsIntent = new Intent(Intent.ACTION_VIEW, smsNum);
						smsIntent.putExtra("sms_body", message);
						try {
							activity.startActivity(smsIntent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(activity, "Vous n'avez pas d'application permettant d'envoyer un sms.", Toast.LENGTH_LONG).show();

						}

					}
				} else if (url.startsWith("share")) {
					String sharingUrl = url.substring(8);
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_TEXT, sharingUrl);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(i);
				} else if (url.equals("gmlogin:")) {
					activity.startActivity(GMConfigNavigation.getConfigNavigation().getLoggerActivity());
				} else if (url.startsWith("http://")) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					activity.startActivity(i);
				} else if (url.startsWith("http://youtu")) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					activity.startActivity(i);
				} else
					intentOverride = super.shouldOverrideUrlLoading(view, url);

				return intentOverride;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(activity, description, Toast.LENGTH_LONG).show();
			}
		});
		url = urls[this.position];
		if (url.endsWith("pdf"))
			showPDF(url);
		else {
			if (activity.isConnected)
				downloadWebPage(url);
			else
				loadWebPage(url);
		}
		return webView;
	}

	private void getUrls() {
		// Sized like items so positions map one to one.
		urls = new String[items.size()];
		for (int x = 0; x < items.size(); x++)

			if (items.get(x) instanceof GMContentWeb) {
				GMContentWeb web = (GMContentWeb) items.get(x);
				urls[x] = web.getUri();
			}

	}

	/**
	 * Runs a FileDownloader over a map of URL to target file. Portrait is locked while it runs and
	 * released when it ends. On success it opens the PDF app, on failure it shows an error, and in
	 * both cases it then closes the activity.
	 */
	class PdfDowloader extends FileDownloader {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mProgressDialog.show();
		}

		@Override
		protected void onPostExecute(Boolean pSuccess) {
			super.onPostExecute(pSuccess);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			mProgressDialog.dismiss();
			if (pSuccess) {
				// Null means "open the already prepared pdfReader intent".
				showPDF(null);
			} else {
				Toast.makeText(activity.getBaseContext(), activity.getString(R.string.error_download), Toast.LENGTH_SHORT).show();
			}
			activity.finish();
		}

		@Override
		protected void onProgressUpdate(Integer... pProgress) {
			super.onProgressUpdate(pProgress);
			// Progress is a percentage, matching the dialog maximum of 100.
			mProgressDialog.setProgress(pProgress[0]);
		}

		@Override
		protected void onCancelled() {
			mProgressDialog.dismiss();
			Toast.makeText(activity, activity.getString(R.string.error_download), Toast.LENGTH_LONG).show();
			super.onCancelled();
		}
	}

	/**
	 * With a URL, opens the PDF from its local copy, downloading it first if needed. With null,
	 * launches the intent prepared by an earlier call.
	 */
	private void showPDF(String urlFile) {
		if (urlFile != null) {
			File pdfFolder = new File(activity.getExternalFilesDir(null).getAbsolutePath() + "/pdf/");
			// The file name is the URL's hashCode, e.g. "-12345.pdf", so the same URL always maps
			// to the same file and later visits skip the download.
			File pdfFile = new File(pdfFolder.getAbsoluteFile(), String.valueOf(urlFile.hashCode()) + ".pdf");
			pdfFolder.mkdirs();
			PackageManager packageManager = activity.getPackageManager();
			pdfReader = createIntentPDF(pdfFile);
			// Checks whether any activity can open an application/pdf file URI before deciding
			// between the local file and the online viewer.
			List<ResolveInfo> list = packageManager.queryIntentActivities(pdfReader, PackageManager.MATCH_DEFAULT_ONLY);
			if (list.size() > 0) {
				if (!pdfFile.exists()) {
					HashMap<URL, File> fileToDownload = new HashMap<URL, File>();
					try {
						// On a malformed URL the map stays empty and the downloader still runs
						// with it.
						fileToDownload.put(new URL(urlFile), pdfFile);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}

					mProgressDialog = new ProgressDialog(activity);
					mProgressDialog.setMessage(activity.getString(R.string.progress_downloading));
					mProgressDialog.setIndeterminate(false);
					mProgressDialog.setMax(100);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					new PdfDowloader().execute(fileToDownload);
				} else {
					// Already downloaded: open it straight away and close this screen.
					activity.startActivity(pdfReader);
					activity.finish();
				}
			}

			// No pdf reader installed: show the pdf through the online viewer
			else {
				webView.loadUrl("https://docs.google.com/viewer?url=" + urlFile);
				Log.d("pdf", urlFile);
			}
		} else {
			activity.startActivity(pdfReader);
			activity.finish();
		}
	}

	private Intent createIntentPDF(File pdfFile) {
		Uri path = Uri.fromFile(pdfFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(path, "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * Only the requested name is checked for existence; the "template.html" fallback is returned
	 * without checking.
	 */
	private String checkTemplateName(String fileName) {
		File templateFile = new File(activity.getCacheDir(), fileName);
		if (!templateFile.exists())
			fileName = "template.html";
		return fileName;

	}

	/**
	 * Fetches the page on a worker thread, writes it to cache/<hash>.dat, then posts loadAfterSave
	 * to the UI thread, where the WebView may be touched.
	 */
	private void downloadWebPage(final String url) {
		loadAfterSave = new Runnable() {
			public void run() {
				loadWebPage(url);
			}
		};
		new Thread() {
			@Override
			public void run() {
				HttpGet getReq = new HttpGet(url);
				DefaultHttpClient http = new DefaultHttpClient();
				File cacheDir = activity.getCacheDir();
				// Same hash as loadWebPage computes, so both sides agree on the cache file name.
				String urlHash = String.valueOf(url.hashCode());
				if (!cacheDir.exists())
					cacheDir.mkdirs();
				File file = new File(cacheDir, urlHash + ".dat");
				if (templateName != null && !templateName.matches(""))// if
																		// there's
																		// a
																		// template,
																		// we
																		// try
																		// to
																		// format
																		// the
																		// data
																		// before
																		// saving
				{
					try {

						// The body bytes are decoded with the platform default charset by
						// toString.
						InputStream instream = http.execute(getReq).getEntity().getContent();
						ByteArrayOutputStream bout = new ByteArrayOutputStream();
						byte[] buf = new byte[1024];
						int len;
						while ((len = instream.read(buf)) > 0) {
							bout.write(buf, 0, len);
						}
						String body = bout.toString();
						instream.close();

						File templateFile = new File(activity.getCacheDir(), templateName);
						InputStream FIS = new FileInputStream(templateFile);

						ByteArrayOutputStream templateBytes = new ByteArrayOutputStream();
						buf = new byte[1024];

						while ((len = FIS.read(buf)) > 0) {
							templateBytes.write(buf, 0, len);
						}
						String template = templateBytes.toString();

						FIS.close();

						templateBytes.flush();
						templateBytes.close();

						// Every "%@" in the template is replaced with the whole response body.
						template = template.replace("%@", body);

						OutputStreamWriter streamWritter = new OutputStreamWriter(new FileOutputStream(file));

						streamWritter.write(template);
						streamWritter.flush();
						streamWritter.close();

					} catch (IOException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						// This case ends the thread without loading anything; an IOException
						// instead still falls through to loading whatever is cached.
						return;
					}

				}

				else
					// else we save the page as given by the server

				{
					try {

						InputStream instream = http.execute(getReq).getEntity().getContent();
						ByteArrayOutputStream bout = new ByteArrayOutputStream();
						byte[] buf = new byte[1024];
						int len;
						while ((len = instream.read(buf)) > 0) {
							bout.write(buf, 0, len);
						}
						String body = bout.toString();
						instream.close();
						bout.flush();
						bout.close();

						OutputStreamWriter streamWritter = new OutputStreamWriter(new FileOutputStream(file));

						streamWritter.write(body);
						streamWritter.flush();
						streamWritter.close();

					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				// Runs after either branch, so a failed fetch still shows an older cached copy if
				// one exists.
				activity.runOnUiThread(loadAfterSave);

			}
		}.start();
	}

	/**
	 * Picks one of three cases: a templated cache file loaded by file URL, a raw cache file loaded
	 * as HTML text, or a blank page with a notice.
	 */
	private void loadWebPage(String url)

	{

		File cacheDir = activity.getCacheDir();
		String urlHash = String.valueOf(url.hashCode());
		File webPage = new File(cacheDir, urlHash + ".dat");

		if (webPage.exists()&& templateName != null && !templateName.matches("")) {

			// The templated file is a complete page, so it is loaded by its file path.
			webView.loadUrl("file:///" + webPage.getAbsolutePath());// we load
																					// the
																					// formatted
																					// page
		} 
		else  if (webPage.exists()) {
			FileInputStream fIn = null;
			try {
				fIn = new FileInputStream(webPage);
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			}
			BufferedReader r = new BufferedReader(new InputStreamReader(fIn));
			String line;
			StringBuilder total = new StringBuilder();
			try {
				while ((line = r.readLine()) != null) {
					// Lines are rejoined with '\n', so original line endings are normalised.
					total.append(line).append('\n');
				}
				r.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			String readString = total.toString();

			// The original URL is the base, so relative links and resources in the cached HTML
			// resolve against the server.
			webView.loadDataWithBaseURL(url, readString, "text/html", "utf-8", null);



		}

		else {

			// Nothing cached for this URL yet.
			Toast.makeText(activity, "file doesn't exist", Toast.LENGTH_SHORT).show();
			webView.loadUrl("about:blank");
		}

	}

}
