/*
 * Downloads the file at params[0] on AsyncTask's background thread into the external cache as
 * temp/x.pdf, then opens it with a PDF viewer. onPreExecute locks the screen orientation and shows
 * a cancelable progress dialog. The dialog's listeners unlock the orientation, and cancelling the
 * dialog sets the flag that the copy loop reads after each chunk. Progress and completion go
 * through this class's own onProgressUpdate(int) and onDownloadComplete, which doInBackground
 * calls directly.
 */
package br.com.gn1.ijcs.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import br.com.gn1.ijcs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileFromUrl extends AsyncTask<String, String, String> {

	/**
	 * An Activity rather than a plain Context, since orientation locking and starting the viewer
	 * go through it.
	 */
	private Activity context;

	public DownloadFileFromUrl(Activity context) {
		this.context = context;
	}

	private ProgressDialog mProgressDialog;
	
	/**
	 * Set only by cancelDownload and never cleared, so once cancelled this task stays cancelled.
	 */
	private boolean cancelDownload = false; 
	
	public void cancelDownload() { 
		cancelDownload = true; 
	} 

	/**
	 * Before starting background thread Show Progress Bar Dialog
	 * */
	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Lock screen orientation acording with orientation change.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The sensor variants still allow turning the device upside down within the current
			// orientation.
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Downloading file..");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The back key cancels the dialog and with it the download, while touches outside the
		// dialog do nothing.
		mProgressDialog.setCancelable(true);
		mProgressDialog.setMax(100);
		// Replaces the message set above.
		mProgressDialog.setMessage(context.getString(R.string.download));
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Cancelling also dismisses the dialog, so this runs after onCancel as well.
				context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		});
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelDownload();
				context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		});
		mProgressDialog.show();
	}
	
	public String provideCacheDir(){
		return context.getExternalCacheDir() + "/temp/";
	}
	/**
	 * Updating progress bar
	 * */
	public void onProgressUpdate(int progress) {
		// This overload takes an int and is not AsyncTask's onProgressUpdate(String...), so no
		// publishProgress is involved.
		mProgressDialog.setProgress(progress);
	}

	/**
	 * After completing background task Dismiss the progress dialog
	 * **/
	public void onDownloadComplete(File file) {
		// dismiss the dialog after the file was downloaded
		mProgressDialog.dismiss();
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        context.startActivity(intent);
	}

	/**
	 * Downloading file in background thread
	 * */

	@Override
	protected String doInBackground(String... params) {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			String fileName = "x";
			String fileExtension = ".pdf";
	        final URL url = new URL(params[0]);
	        final HttpURLConnection c = (HttpURLConnection) url.openConnection();
	        // getResponseCode already sends the request, so the connect after it changes nothing.
	        Log.d("", "LogDebug: connresponse: "+c.getResponseCode()+" respMsg: "+c.getResponseMessage());
	        c.connect();
	        String PATH = provideCacheDir();
	        File file = new File(PATH);
	        file.mkdirs();
	        // The name is fixed, so each download replaces the previous x.pdf.
	        File outputFile = new File(file, fileName + fileExtension);
	        fos = new FileOutputStream(outputFile);
	        is = c.getInputStream();
	        byte[] buffer = new byte[1024];
	        int len1 = 0;
	        int lengthOfFile = c.getContentLength();
	        long total = 0;
	        while ((len1 = is.read(buffer)) != -1) {
		        fos.write(buffer, 0, len1);
		        // Checked after a chunk is written, so a cancel leaves a partial file and skips
		        // the viewer.
		        if(cancelDownload){
			        fos.close();
			        is.close();
			        return null;
		        } else {
			        Log.d("", "LogDebug: connresponse: 500");
		        }
                total += len1;
                // Without a content length (-1) the progress can't be told.
                if (lengthOfFile > 0) {
                    // total is a long, so total * 100 cannot overflow, e.g. 51200 of 102400 bytes
                    // gives 50.
                    onProgressUpdate((int) ((total * 100) / lengthOfFile));
                }
	        }
	        // Catches a cancel that came during the last read.
	        if(cancelDownload){
		        fos.close();
		        is.close();
		        return null;
	        } else {
		        fos.close();
		        is.close();
		        onDownloadComplete(outputFile);
	        }
	        return null;
		} catch (Exception e) {
			Log.d("", "LogDebug: it isn't a pdf  "+ e.toString());
			// Closing the dialog also unlocks the orientation (its dismiss listener).
			mProgressDialog.dismiss();
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (IOException ignored) {
			}
		}
		// Every path returns null, so the result carries nothing.
		return null;

	}

}
