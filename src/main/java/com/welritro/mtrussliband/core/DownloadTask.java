package com.welritro.mtrussliband.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads an APK into the external download folder and offers it for installation
class DownloadTask extends AsyncTask {
private String fileName = "";
private Context context;
private PowerManager.WakeLock wakeLock;
final MTrussSDKHandlerGalN host;
public DownloadTask(MTrussSDKHandlerGalN host, Context context) {
super();
this.host = host;
this.context = context;
}

/**
 * params[0] is the URL and params[1] the file name without ".apk". Returns null on success or
 * cancel, otherwise an error text for the user.
 */
protected String download(String... params) {
InputStream input = null;
OutputStream output = null;
HttpURLConnection connection = null;
try {
connection = (HttpURLConnection) new URL(params[0]).openConnection();
connection.connect();
// expect HTTP 200 OK, so we don't mistakenly save error report
// instead of the file
if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
return "Server returned HTTP " + connection.getResponseCode()
+ " " + connection.getResponseMessage();
}

// this will be useful to display download percentage
// might be -1: server did not report the length
int fileLength = connection.getContentLength();

// download the file
File folder = new File(Environment.getExternalStorageDirectory() + "/download/");
folder.mkdirs();
File file = new File(folder, params[1] + ".apk");
// Canonical paths reject names such as "../x" that would resolve outside the download folder.
if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
throw new IOException("Invalid file name: " + params[1]);
}

// may not exist yet, ignore failure to delete
if (file.exists()) file.delete();

// Set only after the name passed the folder check; showResult rebuilds the same path from it.
fileName = params[1];

input = connection.getInputStream();
output = new FileOutputStream(file);

byte data[] = new byte[4096];
long total = 0;
int count;
// read returns -1 at end of stream and may fill less than the buffer, so only count bytes are
// written.
while ((count = input.read(data)) != -1) {
// allow canceling with back button
if (isCancelled()) {
input.close();
// no half an APK is left behind
output.close();
file.delete();
return null;
}
total += count;
// publishing the progress....
if (fileLength > 0) // only if total length is known
publishProgress(new Integer[]{(int) (total * 100 / fileLength)});
output.write(data, 0, count);
}
} catch (Exception e) {
return e.toString();
} finally {
// disconnect still runs when closing a stream throws.
try {
if (output != null)
output.close();
if (input != null)
input.close();
} catch (IOException ignored) {
}

if (connection != null) connection.disconnect();
}
return null;
}

/**
 * called asynchronously when the task is done: check download result and advise user;
 * start intent to install application on success.
 */
protected void showResult(String result) {
wakeLock.release();
host.progressDialog.dismiss();
if (result != null) {
Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
} else {
Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();

///// this will start the package manager to install the application
Intent intent = new Intent(Intent.ACTION_VIEW);
// Must match the path built in download: download folder, fileName, ".apk".
intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/download/" + fileName + ".apk")), "application/vnd.android.package-archive");
intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
host.startActivity(intent);
}

}

/**
 * called asynchronously: update progress bar; the value is evaluated in onProgressUpdate
 * called on main UI thread.
 */
protected void updateProgress(Integer ... progress) {
super.onProgressUpdate(progress);
// Switches the dialog from a spinner to a 0 to 100 percent scale.
host.progressDialog.setIndeterminate(false);
host.progressDialog.setMax(100);
host.progressDialog.setProgress(progress[0]);
}


@Override
protected Object doInBackground(Object... params) {

return download((String[])params);
}

@Override
protected void onPostExecute(Object result) {
showResult((String) result);
}

// a cancelled task skips onPostExecute, so the lock and the dialog are released here
@Override
protected void onCancelled() {
wakeLock.release();
host.progressDialog.dismiss();
}

@Override
protected void onPreExecute() {
super.onPreExecute();

// take CPU lock to prevent CPU from going off if the user presses the power button
// during download
PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
// A partial lock keeps the CPU running but not the screen. It is released in showResult or
// onCancelled.
wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
wakeLock.acquire();

host.progressDialog.show();

}

@Override
protected void onProgressUpdate(Object... values) {

updateProgress((Integer[]) values);
}

}
