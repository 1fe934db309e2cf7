/*
 * Downloads one URL to a file on a background thread, reporting progress through the static notice
 * dialog that BaseActivity owns. doInBackground resolves the target directory, performs an HTTP
 * GET, buffers the whole body in memory and writes it to the file in one go. It returns "success"
 * or "fail". onPostExecute turns that result into a toast, using the path field that
 * doInBackground set.
 */
package com.milazo.hardwareassistant.lib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.milazo.hardwareassistant.BaseActivity;
import com.milazo.hardwareassistant.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadTask extends AsyncTask<String, Integer, String> {

	private String TAG = "DownloadTask";
	private Context mContext;
	
	/**
	 * Set only after an HTTP 200 reply, as save_path followed by save_filename.
	 */
	public String path ="";
	public String download_path ="";
	public String save_filename="";
	public String save_path="";

	
	public DownloadTask(Context context) {
        this.mContext = context;
    }

	@Override
	protected String doInBackground(String... params) {
		// At least two parameters are required: the URL and the file name. A third, holding the
		// directory, is optional, and if it is absent or empty the app folder on external storage
		// is used. Because the directory and file name are joined directly, a supplied directory
		// must end with a separator.
		setDownloadPath(params[0]);
		setSaveFilename(params[1]);
		if(params.length < 3 || params[2].equals(""))
        {       
			setSaveFilePath(Environment.getExternalStorageDirectory()+"/"+BaseActivity.directoryName+"/");
        }
		else{
			setSaveFilePath(params[2]);
		}
		
		
		InputStream is = null;
		FileOutputStream fileOutput = null;
		HttpClient httpClient = new DefaultHttpClient();
		ByteArrayOutputStream baos= new ByteArrayOutputStream();
		HttpGet get = new HttpGet(download_path);
		try {
			HttpResponse response = httpClient.execute(get);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 returns "fail" without creating a file.
			if (statusCode == HttpStatus.SC_OK) {
				path = save_path + save_filename;
				// The output file is created before any of the body is read.
				fileOutput = new FileOutputStream(path);
				is = response.getEntity().getContent();
				
				long total = response.getEntity().getContentLength();
				int len;
				int currentSize = 0;
				byte[] data = new byte[1024];
				while ((len = is.read(data)) != -1) {
					currentSize += len;
                    // Progress is a percentage of the declared content length. Example: 512 of
                    // 1024 bytes gives 50. Without a declared length it stays 0 until the end.
                    int currentProgress = total > 0 ? (int) (((float) currentSize / (float) total) * 100f) : 0;
                    publishProgress(currentProgress);
                    // Chunks are collected in memory and written to the file only after the whole
                    // response has been read.
                    baos.write(data,0,len);
				}
				byte[] body = baos.toByteArray();  
				fileOutput.write(body, 0, body.length);  
				if (total <= 0) {
					publishProgress(100);
				}
				return "success";
			}
			else{
				return "fail";
			}
		} catch (Exception e) {
			return "fail";
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fileOutput != null) {
				try {
					fileOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void onPreExecute() {
        Log.v(TAG, "start");
       	// BaseActivity.noticeDialogSingle_title must already exist when the task runs, since this
       	// method and onProgressUpdate write to it.
       	BaseActivity.noticeDialogSingle_title.setText(mContext.getResources().getString(R.string.downloading) + "0%");
    }
	
	@Override
    protected void onPostExecute(String result) {
        Log.v(TAG, "result : " + result);
        if(result.equals("success")){
        	Toast.makeText(mContext, mContext.getResources().getString(R.string.att_path) + path, Toast.LENGTH_LONG).show();
        }
        else{
        	Toast.makeText(mContext, R.string.downloading_failed, Toast.LENGTH_SHORT).show();
        }
    }
	
    @Override
    protected void onProgressUpdate(Integer... values){
    	BaseActivity.noticeDialogSingle_title.setText(mContext.getResources().getString(R.string.downloading) + values[0] + "%");
    	if(values[0] == 100){
    		// When progress reaches 100, the notice dialog is closed for jpg, png and gif files.
    		// For other files, its button text changes to the "open" string.
    		if(path.endsWith("jpg") || path.endsWith("png") || path.endsWith("gif")){
    			BaseActivity.cancelNoticeDialogSingle();
    		}
    		else{
    			BaseActivity.noticeDialogSingle_btn.setText(mContext.getResources().getString(R.string.open));
    		}
    	} 
    }
    
    
    public void setDownloadPath(String download_path){
    	this.download_path = download_path;
    }
   
    public void setSaveFilename(String save_filename){
    	this.save_filename = save_filename;	
    }
    
    public void setSaveFilePath(String save_path){
    	this.save_path = save_path;		    	
    }
}
