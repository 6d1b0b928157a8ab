/*
 * Handles the end of store setup for the purchase-item path. On failure it writes the error into
 * PurchaseProc.instance when one exists and raises purchaseItemReady. On success it queries the
 * items in skusList, reporting to the listener held in consumeFinishListener.
 */
package lib.smart.frame.game;

//==================================================================================================
//
// セットアップ終了後に購入アイテムを問い合わせるリスナ
//
class PurchaseSetupListener implements OnSetupFinishedListener{
	//----------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	final PurchaseProc purchaseProc;
	
	PurchaseSetupListener(PurchaseProc purchaseProc){
		this.purchaseProc = purchaseProc;
	}
	
	//----------------------------------------------------------------------------------------------
	//
	// セットアップが終了した
	//
	@Override
	public void onSetupFinished(ErrorDetail result){
		if (!result.isSuccess()){
			// エラーが発生した
			if (PurchaseProc.instance != null){
				PurchaseProc.instance.hasError = true;
				PurchaseProc.instance.step = 9;
				PurchaseProc.instance.errorMsg = result.getMessage();
				PurchaseProc.instance.errorCode = result.getResponse();
			}
			
			// Raised on failure too, so a caller waiting on purchaseItemReady stops waiting.
			this.purchaseProc.purchaseItemReady = true;
		}
		else{
			this.purchaseProc.helper.prepareQuery();
			// The query follows prepareQuery, as on the inventory path.
			this.purchaseProc.helper.queryPurchaseItemsAsync(this.purchaseProc.skusList, this.purchaseProc.consumeFinishListener);
		}
	}

}
