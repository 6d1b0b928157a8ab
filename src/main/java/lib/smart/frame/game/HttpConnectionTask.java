/*
 * Runs one HTTP request held by a CoreHttpClientConnection on a background thread and reports each
 * stage to native code through GameJNILib, keyed by the connection's parentHandle. The background
 * step writes any pending POST body and connects. It then reports the status code, the header
 * text, running byte counts and finally the whole body. Afterwards onPostExecute on the main
 * thread sends the end notice, clears the handle and drops the connection object.
 */
package lib.smart.frame.game;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

//================================================================================================
//
// HTTPの接続タスク
//
public class HttpConnectionTask extends AsyncTask<Void, Void, Void>{
	// メンバ
	final CoreHttpClientConnection connection;
	
	//-------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	public HttpConnectionTask(CoreHttpClientConnection connection){
		// メンバの初期化
		this.connection = connection;
	}
	//-------------------------------------------------------------------------------------------
	//
	// 実装
	//
	protected Void executeConnection(Void... params){
		// With no connection object nothing is sent, though onPostExecute still runs afterwards.
		if (this.connection.connection == null)
			return null;
		
		BufferedInputStream in = null;
		ByteArrayOutputStream out = null;

		try{
			// 送信データがある場合は書き込む
			if (this.connection.pendingPostData != null){
				// Output must be enabled before the output stream is requested, and the body must
				// be written before connect.
				this.connection.connection.setDoOutput(true);
				OutputStream os = this.connection.connection.getOutputStream();
				os.write(this.connection.pendingPostData.getBytes("UTF-8"));
				os.flush();
				os.close();
			}
			
			// 接続
			this.connection.connection.connect();
			int statusCode = this.connection.connection.getResponseCode();
			// A negative status code is not reported.
			if (statusCode >= 0){
				// ステータスコードの通知
				if (this.connection.parentHandle != 0)
					GameJNILib.httpClientNotifyResponseStatusCode(this.connection.parentHandle, statusCode);
			}
			// ヘッダ部分の取得
			Map<String, List<String>> headers = this.connection.connection.getHeaderFields();
			String header = "";
			for (Object key : headers.keySet()){
				if (!header.isEmpty())
					header += "\n";
				
				String value = headers.get(key).toString();
				int len = value.length();
				// A value list prints as "[a, b]", so stripping the outer brackets turns a header
				// with values a and b into the line "key: a, b".
				if (len > 0 && value.charAt(0) == '[' && value.charAt(len - 1) == ']')
					value = value.substring(1, len - 1);
				header += key + ": " + value;
			}
			
			// ヘッダの通知
			if (this.connection.parentHandle != 0)
				GameJNILib.httpClientNotifyReceiveResponseHeaderComplete(this.connection.parentHandle, header);
			
			// ボディデータの取得
			in = new BufferedInputStream(this.connection.connection.getInputStream(), 32768);
				
			out = new ByteArrayOutputStream();
			// The body is read in 32 KiB chunks and kept whole in memory until read returns 0 or
			// less.
			byte[] buffer = new byte[32768];
			int size;
			
			while (true){
				size = in.read(buffer, 0, buffer.length);
				if (size <= 0)
					break;
		
				// The running total is reported after each chunk, e.g. 32768 after one full chunk,
				// then 65536.
				out.write(buffer, 0, size);
				
				// データー受信の途中経過を通知
				if (this.connection.parentHandle != 0)
					GameJNILib.httpClientNotifyReceiveResponseDataProgress(this.connection.parentHandle, out.size());
			}
		
			// データーの終了
			if (this.connection.parentHandle != 0)
				GameJNILib.httpClientNotifyReceiveResponseDataComplete(this.connection.parentHandle, out.toByteArray());
		}catch(Exception e){
			// ステータスコードの通知
			GameJNILib.httpClientNotifyResponseStatusCode(this.connection.parentHandle, 0);
			
			// Any exception in these steps is reported as status 0, and no body-complete notice
			// follows.
			e.printStackTrace();
		}finally{
			try{
				if (out != null)
					out.close();
				
				if (in != null)
					in.close();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				// Disconnect runs even when closing a stream throws.
				this.connection.connection.disconnect();
			}
		}
		return null;
	}
	
	//-------------------------------------------------------------------------------------------
	//
	// 終了
	//
	protected void onConnectionClosed(Void param){
		// A handle of 0 means no native listener; clearing it after the end notice stops further
		// notices to that handle.
		if (this.connection.parentHandle != 0){
			GameJNILib.httpClientNotifyEndConnection(this.connection.parentHandle);
			this.connection.parentHandle = 0;
		}
		// Dropping the connection makes any later run of executeConnection on it return at once.
		this.connection.connection = null;
	}

	//-------------------------------------------------------------------------------------------
	//
	// バックグラウンドで接続を実行します。
	//
	@Override
	protected Void doInBackground(Void... params){
		return this.executeConnection(params);
	}

	//-------------------------------------------------------------------------------------------
	//
	// 接続終了の処理を行います。
	//
	@Override
	protected void onPostExecute(Void param){
		// Runs on the main thread after doInBackground returns.
		this.onConnectionClosed(param);
	}
}
