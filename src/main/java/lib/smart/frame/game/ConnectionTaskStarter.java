/*
 * Wraps the start of an HttpConnectionTask in a Runnable, so the request can be handed to any
 * thread or queue that accepts Runnables.
 */
package lib.smart.frame.game;

import android.os.AsyncTask;

//================================================================================================
//
//  接続タスクの開始を行うルーチン
//
class ConnectionTaskStarter implements Runnable{
	// メンバ
	final CoreHttpClientConnection connection;
	
	//--------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	ConnectionTaskStarter(CoreHttpClientConnection connection){
		// メンバの初期化
		this.connection = connection;
	}
	
	//-------------------------------------------------------------------------------------------
	//
	// 実行
	//
	@Override
	public void run(){
		// The thread pool executor lets several connections run at the same time instead of
		// queuing behind each other on the default serial executor.
		new HttpConnectionTask(this.connection).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
