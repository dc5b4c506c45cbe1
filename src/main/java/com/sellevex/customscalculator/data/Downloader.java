package com.sellevex.customscalculator.data;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.SocketException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class Downloader {

	private static final String SERVER = "ftp.toll.no";
	private static final String FILE_CURRENCIES = "/omkurser.txt";
	
	/**
	 * Downloads current List of Currencies file and returns it as a String.
	 * 
	 * @return String
	 */
	public static String getCurrencyFile() {
		FTPClient ftp = new FTPClient();
		String result = "";
		try {
			ftp.connect(SERVER);
			// This is an anonymous FTP login with an empty password.
			ftp.login("anonymous", "");
			// Passive mode makes the client open the data connection itself, which is needed on
			// networks where the server cannot connect back.
			ftp.enterLocalPassiveMode();
			// Binary mode transfers the bytes unchanged, and decoding happens later in
			// makeStreamToString.
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			InputStream is = ftp.retrieveFileStream(FILE_CURRENCIES);
			// If the transfer fails to start, retrieveFileStream returns null and the result stays
			// an empty string.
			if (is != null) {
				result = makeStreamToString(is);
				is.close();
				ftp.completePendingCommand();
			}

		} catch (SocketException e) {
			Log.e("Importkalkulator", "Socket exception in Downloader");
		} catch (IOException e) {
			Log.e("Importkalkulator", "IO exception in Downloader");
		}
		finally {
			try {
				// Logout and disconnect run even after a failed connect. Their IOException is
				// logged here, so callers only ever see a result string, which is empty on
				// failure.
				ftp.logout();
				ftp.disconnect();
			} catch (IOException e) {
				Log.e("Importkalkulator", "IO exception in Downloader");
			}
		}
		

		
		// An empty string means the download failed. No exception reaches the caller.
		return result;
	}
	
	
	/**
	 * Converts an InputStream to String with ISO-8859-1 encoding.
	 * 
	 * @param is The InputStream.
	 * @return String with converted content of the InputStream.
	 * @throws IOException
	 */
	private static String makeStreamToString(InputStream is) throws IOException {
		StringWriter writer = new StringWriter();
		// The file is decoded as ISO-8859-1, so every byte maps to one character and no input
		// fails to decode.
		IOUtils.copy(is, writer, "ISO-8859-1");
		return writer.toString();
	}
	

}
