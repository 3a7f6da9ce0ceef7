/*
 * When the download progress dialog is cancelled, this cancels the download task with interruption
 * allowed and shows a toast.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener
{
	private final DownloadTask downloadTask;
	final MTrussSDKHandlerGalN activity;

	DownloadCancelListener(MTrussSDKHandlerGalN gal, DownloadTask task)
	{
		activity = gal;
		downloadTask = task;
	}

	public void onCancel(DialogInterface dialog)
	{
		downloadTask.cancel(true);
		activity.showToast("Game download Cancelled.");
	}
}
