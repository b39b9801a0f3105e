/*
 * Static helpers for network checks, downloading a PDF and handing it to a viewer, turning month
 * numbers and date strings into display text, and checking or cleaning strings. The only shared
 * state is shouldStopDownloading. downloadPdfContent resets that flag when it starts, polls it
 * during the copy and sets it again when it ends.
 */
package br.com.gn1.ijcs.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ApplicationUtils {

	/**
	 * True only when there is an active network that is connected or connecting; it does not show
	 * that any server is reachable.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	/**
	 * Goes further than isOnline by requesting the journal's site with a 10-second connect
	 * timeout. It returns true only for HTTP 200, and false for any other code, an IO error or no
	 * network.
	 */
	public static boolean canConnect(Context context) {
		if (isOnline(context)) {
			try {
				HttpURLConnection urlc = (HttpURLConnection) (new URL(
						"http://www.journal.example/").openConnection());
				urlc.setRequestProperty("User-Agent", "Test");
				urlc.setRequestProperty("Connection", "close");
				urlc.setConnectTimeout(10000);
				urlc.connect();
				boolean ok = (urlc.getResponseCode() == HttpURLConnection.HTTP_OK);
				urlc.disconnect();
				return ok;
			} catch (IOException e) {
				Log.d("", "||Error checking internet connection", e);
			}
		} else {
			Log.d("", "||No network available!");
		}
		return false;
	}
	
	/**
	 * Returns the text after the last slash, e.g. a/b/c.pdf gives c.pdf. With no slash the whole
	 * string comes back, and a trailing slash gives an empty string.
	 */
	public static String getFileNameFromUrl(String url){			
		return url.substring(url.lastIndexOf('/') + 1, url.length());
	}
	
	/**
	 * Set true from elsewhere to stop downloadPdfContent after its current chunk. It is true again
	 * after every download ends, whether finished, stopped or failed.
	 */
	public static boolean shouldStopDownloading;
	
	public static void downloadPdfContent(Context context, String urlToDownload){
		shouldStopDownloading = false;
		try {
			String fileName = "x";
			String fileExtension = ".pdf";
	        final URL url = new URL(urlToDownload);
	        final HttpURLConnection c = (HttpURLConnection) url.openConnection();
	        // getResponseCode already sends the request, so the connect call after it changes
	        // nothing.
	        Log.d("", "LogDebug: connresponse: "+c.getResponseCode()+" respMsg: "+c.getResponseMessage());
	        c.connect();
	        String PATH = context.getExternalCacheDir()+"/temp/";
	        File file = new File(PATH);
	        file.mkdirs();
	        // Every download writes the same x.pdf in the temp folder of the external cache,
	        // replacing the previous one.
	        File outputFile = new File(file, fileName + fileExtension);
	        FileOutputStream fos = new FileOutputStream(outputFile);
	        InputStream is = c.getInputStream();
	        byte[] buffer = new byte[1024];
	        int len1 = 0;
	        while ((len1 = is.read(buffer)) != -1) {
		        fos.write(buffer, 0, len1);
		        // A stop request leaves the partly written file and returns without opening a
		        // viewer.
		        if(shouldStopDownloading){
			        fos.close();
			        is.close();
			        return;
		        } else {
			        Log.d("", "LogDebug: connresponse: 500");
		        }
	        }
	        fos.close();
	        is.close();
	        Log.d("", "LogDebug: "+ file.getAbsolutePath() +" + "+outputFile.getAbsolutePath());
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setDataAndType(Uri.fromFile(outputFile), "application/pdf");
	        context.startActivity(intent);
		} catch (Exception e) {
			Log.d("", "LogDebug: it isn't a pdf  "+ e.toString());
		}
		shouldStopDownloading = true;
		
	}
	
	/**
	 * Verifica se o dispositivo é capaz de visualizar PDFs
	 * 
	 * @param context
	 *            Contexto onde o método será verificado.
	 * @return Se o dispositivo é apto para ler PDFs
	 */
	public static boolean canDisplayPdf(Context context) {
		PackageManager packageManager = context.getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");
		// MATCH_DEFAULT_ONLY counts only activities that accept the default category, which an
		// implicit startActivity needs.
		if (packageManager.queryIntentActivities(testIntent,
				PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String getMonthName(int monthNumber, Locale locale) {
		String mi = Integer.toString(monthNumber);
		Locale mLocale;
		
		if (locale == null) {
			mLocale = Locale.getDefault();
		} else {
			mLocale = locale;
		}

		Date date = null;
		// SimpleDateFormat is lenient by default, so 13 yields the first month's name and 0 the
		// last. With a Portuguese locale, 3 gives Março after the first letter is raised.
		SimpleDateFormat formater = new SimpleDateFormat("MM");
		try {
			date = formater.parse(mi);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat formater1 = new SimpleDateFormat("MMMM", mLocale);
		mi = formater1.format(date);
		mi = mi.substring(0, 1).toUpperCase() + mi.substring(1);
		return mi;
	}

	/**
	 * Parses with dateFormat and writes with outPutDateFormat, both in the default locale, then
	 * raises the first letter, e.g. an output pattern of MMMM yyyy gives the month name before the
	 * year.
	 */
	public static String convertDataTo(String stringDate, String dateFormat, String outPutDateFormat) {

		Date date = null;
		SimpleDateFormat formater = new SimpleDateFormat(dateFormat);
		try {
			date = formater.parse(stringDate);
		} catch (ParseException e) {
			e.printStackTrace();
			// Shown as stored when it is not in the given format.
			return stringDate;
		}
		SimpleDateFormat formater1 = new SimpleDateFormat(outPutDateFormat);
		String outPutStringDate = formater1.format(date);
		outPutStringDate = outPutStringDate.substring(0, 1).toUpperCase() + outPutStringDate.substring(1);
		return outPutStringDate;
	}
	
	public static boolean isAValidEmailFormat(String email){
		// The whole string must match: a local part of letters, digits, underscore, hyphen and
		// plus in dot-separated runs, then @ and a domain that must end in a dot and at least two
		// letters.
		String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		return email.matches(emailPattern);
	}
	
    /**
     * The one-argument Html.fromHtml is deprecated, hence the suppression; tags are dropped and
     * entities decoded.
     */
    @SuppressWarnings("deprecation")
    public static String stripHtml(String html) {
        return Html.fromHtml(html).toString();
    }
    
	public static String capitalize(String string) {
		// Null or empty comes back unchanged; otherwise only the first character ends up upper
		// case, e.g. hELLO wORLD becomes Hello world.
		if(string == null || string.equals("")){
			return string;
		}
		return string.substring(0, 1).toUpperCase() + string.substring(1).toLowerCase();
	}
}
