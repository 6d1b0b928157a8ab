/*
 * Receives the result of a purchase flow and records it in the static PurchaseProc.instance; when
 * instance is null, the result is dropped. A failure clears the purchase and stores step 9 with
 * the message and code, and a success stores the purchase.
 */
package lib.smart.frame.game;

//==================================================================================================
//
// 購入終了リスナ
//
class PurchaseFinishedListener implements OnPurchaseFinishedListener{
	//----------------------------------------------------------------------------------------------
	//
	// 購入が終了した
	//
	@Override
	public void onPurchaseFinished(ErrorDetail result, Purchase purchase){
		if (result.isFailure()){
			// 購入に失敗した
			if (PurchaseProc.instance != null){
				PurchaseProc.instance.purchase = null;
				PurchaseProc.instance.hasError = true;
				PurchaseProc.instance.step = 9;
				PurchaseProc.instance.errorMsg = result.getMessage();
				PurchaseProc.instance.errorCode = result.getResponse();

				// launchPending is cleared on both branches, so the flow counts as finished either
				// way.
				PurchaseProc.instance.launchPending = false;
			}
		}
		else{
			// 購入完了
			if (PurchaseProc.instance != null){
				PurchaseProc.instance.purchase = purchase;
				PurchaseProc.instance.launchPending = false;
			}
		}
	}
}
