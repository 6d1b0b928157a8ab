/*
 * Receives the result of a consume request and writes it into the shared PurchaseProc: a failure
 * sets the error flag, step 9, and the message and response code. Either way consumePending is
 * cleared afterwards.
 */
package lib.smart.frame.game;

//==================================================================================================
//
// Consume 終了リスナ
//
class PurchaseConsumeListener implements OnConsumeFinishedListener{
	// メンバ
	final PurchaseProc purchaseProc;

	//----------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	PurchaseConsumeListener(PurchaseProc purchaseProc){
		this.purchaseProc = purchaseProc;
	}

	//----------------------------------------------------------------------------------------------
	//
	// コンシュームの終了
	//
	@Override
	public void onConsumeFinished(final Purchase purchase, ErrorDetail result){
		GameLog.debug("Purchase", "Consumption finished. Purchase: " + purchase + ", result: " + result);

		// コンシュームが問題ないか確認する
		if (result.isSuccess()){
			// 問題ない
			GameLog.debug("Purchase", "Consumption successful. Provisioning.");
		}
		else{
			this.purchaseProc.hasError = true;
			// Step 9 is the value every failure path in these purchase listeners writes.
			this.purchaseProc.step = 9;
			this.purchaseProc.errorMsg = result.getMessage();
			this.purchaseProc.errorCode = result.getResponse();
		}
		GameLog.debug("Purchase", "End consumption flow.");
		// Cleared on success and on failure, so code polling this flag stops waiting in both
		// cases.
		this.purchaseProc.consumePending = false;
	}
}
