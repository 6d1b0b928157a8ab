/*
 * Handles the end of store setup for the inventory path. On failure it writes the error into
 * PurchaseProc.instance when one exists and marks setup done on its own PurchaseProc. On success
 * it starts an inventory query whose result goes to the listener held in setupListener.
 */
package lib.smart.frame.game;

//==================================================================================================
//
// セットアップ終了後にインベントリーを問い合わせるリスナ
//
class PurchaseSetupCheckListener implements OnSetupFinishedListener{
	//----------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	final PurchaseProc purchaseProc;
	
	PurchaseSetupCheckListener(PurchaseProc purchaseProc){
		this.purchaseProc = purchaseProc;
	}
	
	//----------------------------------------------------------------------------------------------
	//
	// セットアップが終了した
	//
	@Override
	public void onSetupFinished(ErrorDetail result){
		if (!result.isSuccess()){
			if (PurchaseProc.instance != null){
				// エラーが発生した
				PurchaseProc.instance.hasError = true;
				PurchaseProc.instance.step = 9;
				PurchaseProc.instance.errorMsg = result.getMessage();
				PurchaseProc.instance.errorCode = result.getResponse();
			}
			
			// Setup is marked done even on failure, so a caller waiting on setupDone stops
			// waiting.
			this.purchaseProc.setupDone = true;
		}
		else{
			GameLog.debug("PurchaseProc.java", "setupStep");
			// prepareQuery is called before each asynchronous query.
			this.purchaseProc.helper.prepareQuery();
			this.purchaseProc.helper.queryInventoryAsync(this.purchaseProc.setupListener);
		}
	}

}
