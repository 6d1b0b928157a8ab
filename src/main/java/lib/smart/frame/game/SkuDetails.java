/*
 * Holds one sale item built from a JSON object: the item type is given directly, and id, type,
 * price, title and description are read from the JSON text, which is kept for toString.
 */
package lib.smart.frame.game;

import org.json.JSONException;
import org.json.JSONObject;

//==================================================================================================
//
// 販売設定
//
//
class SkuDetails{
	String itemType;
	String productId;
	String type;
	String price;
	String title;
	String description;
	String json;
	
	//----------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	public SkuDetails(String jsonSkuDetails, String json) throws JSONException{
		itemType = jsonSkuDetails;
		this.json = json;
		// Text that is not a JSON object throws JSONException out of the constructor.
		JSONObject o = new JSONObject(this.json);
		// optString yields an empty string for a missing key, so absent fields never become null.
		productId = o.optString("productId");
		type = o.optString("type");
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
	}

	public String getProductId(){
		return productId;
	}
	
	public String getPrice(){
		return price;
	}
	
	public String getTitle(){
		return title;
	}
	
	@Override
	public String toString(){
		return "SkuDetails:" + json;
	}
}
