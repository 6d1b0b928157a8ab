/*
 * Stores the result of an inventory query in PurchaseProc: it marks setup done, keeps the
 * inventory and copies its SKU detail map. The result argument is not consulted.
 */
package lib.smart.frame.game;

//==================================================================================================
//
// インベントリーを設定
//
class PurchaseInventoryListener implements OnQueryInventoryFinishedListener{
	// メンバ
	final PurchaseProc purchaseProc;
	
	//----------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	PurchaseInventoryListener(PurchaseProc purchaseProc){
		this.purchaseProc = purchaseProc;
	}
	
	//----------------------------------------------------------------------------------------------
	//
	// インベントリーが終了した
	//
	@Override
	public void onQueryInventoryFinished(ErrorDetail result, Inventory inv){
		this.purchaseProc.setupDone = true;
		this.purchaseProc.inventory = inv;
		// The map is read back through the inventory field just set.
		this.purchaseProc.skuDetails = purchaseProc.inventory.getSkuDetailsMap();
	}
}
