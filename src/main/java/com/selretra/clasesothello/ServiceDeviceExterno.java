/*
 * Fetches the text body of a URL on AsyncTask's background thread. doInBackground opens an
 * HttpURLConnection to its single String argument, reads the whole response line by line and
 * returns it. The other callbacks add no behaviour, and onPostExecute does not pass the result on.
 */
package com.selretra.clasesothello;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ServiceDeviceExterno extends AsyncTask<Object, Integer, String> {
	//constructor
	protected EntornoApp Entorno;
	/**
	 * Entorno is kept in a protected field, but none of this class's methods read it.
	 */
	public ServiceDeviceExterno(EntornoApp entorno){
		this.Entorno = entorno;
	}
	//--------------------------------------------------------------------------------------------------
    protected String doInBackground(Object... params) {
		String resultado="";
		// Only exactly one argument is handled, and any other count returns "". That argument must
		// be a String, because the cast below sits outside the try and a ClassCastException would
		// escape.
		if (params.length==1) {
			String web = (String)params[0]; 
			HttpURLConnection connection;
			URL url;
			BufferedReader reader = null;
			// resultado is set only after the whole body has been read, so any failure while
			// connecting or reading leaves it as "".
			try {
				url = new URL(web);
				connection = (HttpURLConnection) url.openConnection();
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String line = null;
				StringBuilder sb = new StringBuilder();
				while ((line = reader.readLine()) != null) {
					// Each line gets "\n" appended, so a body of "a\r\nb" comes back as "a\nb\n",
					// with a trailing newline.
					sb.append(line + "\n");
				}
				resultado = sb.toString();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The reader is closed in finally whether or not reading failed, and close errors
				// are only printed.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return resultado;
    }
	//--------------------------------------------------------------------------------------------------
	protected void onProgressUpdate(Integer... values) {
    }
	//--------------------------------------------------------------------------------------------------
    protected void onPreExecute() {
		super.onPreExecute();
    }
	//--------------------------------------------------------------------------------------------------
    protected void onPostExecute(String result) {
    }
	//--------------------------------------------------------------------------------------------------	
	//--------------------------------------------------------------------------------------------------	
}
