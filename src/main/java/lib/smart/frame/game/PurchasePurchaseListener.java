/*
 * Stores the queried purchase items as PurchaseProc's SKU detail map and raises purchaseItemReady;
 * the result argument is not consulted.
 */
package lib.smart.frame.game;

import java.util.Map;

//==================================================================================================
//
// 購入リストを設定
//
class PurchasePurchaseListener implements OnPurchaseItemsQueriedListener{
	// メンバ
	final PurchaseProc purchaseProc;
	
	//-----------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	PurchasePurchaseListener(PurchaseProc purchaseProc){
		this.purchaseProc = purchaseProc;
	}
	
	//-----------------------------------------------------------------------------------------------
	//
	// 購入アイテムが設定された
	//
	@Override
	public void onPurchaseItemsQueried(ErrorDetail result, Map purchaseItems){
		this.purchaseProc.skuDetails = purchaseItems;
		// Set after the map, so the map is in place when the flag turns true.
		this.purchaseProc.purchaseItemReady = true;
	}
}
